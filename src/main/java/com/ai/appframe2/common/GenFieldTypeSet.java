package com.ai.appframe2.common;

import com.ai.appframe2.util.AIExcelWriter;

import java.io.Writer;
import java.sql.ResultSet;
import java.util.HashMap;
import java.util.List;

/**
 * Renders rows by the fields of a field-type set (.set): as RowSet XML, as an HTML table, as Excel or
 * TXT. Each field takes its value from the row's attribute (the field's BO attribute, or its name) and its
 * display text from its list data source or its BO display attribute. The columns are field names; null
 * columns mean all fields of the set. The grid may be null: then the set's titles are used.
 */
public interface GenFieldTypeSet {
    /** The set's rows of nothing: an empty RowSet of this set. */
    public String toString();

    /** Writes the rows as RowSet XML: &lt;RootInfo&gt;&lt;RowSet&gt;&lt;Row&gt;&lt;Col Name ID&gt;text&lt;/Col&gt;... */
    public void toString(Writer writer, AIDataBase[] rows, String[] cols) throws Exception;

    /** Writes the rows of a ResultSet (columns named as the fields' attributes) as RowSet XML. */
    public void toString(Writer writer, ResultSet rs, String[] cols) throws Exception;

    /** Writes the fields as &lt;HEAD&gt;&lt;FIELD .../&gt;...&lt;/HEAD&gt; with their list boxes; gives field -&gt; list box name. */
    public HashMap getHeaderString(Writer writer, String[] cols) throws Exception;

    /** The names of the columns that are fields of the set, in the order of cols. */
    public List getShowCols(DBGridInterface grid, String[] cols) throws Exception;

    /** Writes the rows as an HTML table: a title row, then one row per data row. */
    public void getRowSetAsHTMLTableStr(Writer writer, DBGridInterface grid, AIDataBase[] rows, String[] cols)
            throws Exception;

    public void getRowSetAsHTMLTableStr(Writer writer, DBGridInterface grid, ResultSet rs, String[] cols)
            throws Exception;

    /** Writes a title row (titles from titles, else the grid, else the set) and then the display texts. */
    public void getRowSetAsExcelBinary(AIExcelWriter excelWriter, DBGridInterface grid, AIResult result,
            String[] cols, HashMap titles, List showCols) throws Exception;

    /** As above; exportType 1 writes the values instead of the display texts. */
    public void getRowSetAsExcelBinary(AIExcelWriter excelWriter, DBGridInterface grid, AIDataBase[] rows,
            String[] cols, HashMap titles, List showCols, int exportType) throws Exception;

    /** Writes a worksheet of Excel XML (after the head of template/export/VMXls.vm); isLast is unused. */
    public void getRowSetAsExcelByVM(Writer writer, DBGridInterface grid, AIResult result, String[] cols,
            HashMap titles, List showCols, boolean isLast) throws Exception;

    /** Writes the rows as tab-separated lines, after a title line when showTitle. */
    public void getRowSetAsTXT(Writer writer, DBGridInterface grid, AIResult result, String[] cols,
            HashMap titles, List showCols, boolean showTitle) throws Exception;
}
