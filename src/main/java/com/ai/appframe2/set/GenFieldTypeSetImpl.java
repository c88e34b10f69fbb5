/*
 * Writes the rows of a query as XML, an HTML table, Excel binary, Excel XML worksheets or
 * tab-separated text, with columns taken from a field-type set. Each public entry point wraps its
 * input in an AIResult: a row array goes through DcResult, a JDBC ResultSet through
 * AIResultFactory. A private writer then walks the rows, and for each column looks up the field,
 * the attribute name, the value and the text. The set is loaded lazily and cached on first use.
 * getHeaderString and getText share fSetHeader and m_Field_Ds, so a list data source registered by
 * one is reused by the other. Every writer closes the result after its last row.
 */
package com.ai.appframe2.set;

import com.ai.appframe2.common.AIDataBase;
import com.ai.appframe2.common.AIException;
import com.ai.appframe2.common.AIResult;
import com.ai.appframe2.common.DBGridInterface;
import com.ai.appframe2.common.DataType;
import com.ai.appframe2.common.GenFieldTypeSet;
import com.ai.appframe2.common.Util;
import com.ai.appframe2.listdatasource.CashedObject;
import com.ai.appframe2.listdatasource.CashedObjectFactory;
import com.ai.appframe2.util.AIExcelWriter;

import java.io.StringWriter;
import java.io.Writer;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.lang.StringUtils;

/**
 * Renders rows by the fields of a field-type set. A column is a field of the set: its value is the row's
 * attribute (the field's BO attribute, else its name); its text is the option text of the field's list
 * data source (a static one), else the row's display attribute (the field's BO display attribute), else
 * the value as text in the field's data type. A column that is no field of the set gives the row's
 * attribute of that name as value and text.
 */
public class GenFieldTypeSetImpl implements GenFieldTypeSet
{
  /**
   * field name -&gt; ListDataSourceField: the list boxes of the fields, filled by fSetHeader
   */
  public HashMap m_Field_Ds = new HashMap();

  /**
   * the list boxes of the set, each under a name unique in the page
   */
  public FieldTypeSetHeader fSetHeader = new FieldTypeSetHeader();

  /**
   * The set's name, handed to the factory on loading and written as the FullName of a row set.
   */
  private String m_setName;

  /**
   * Stays null until getFieldTypeSetDB loads it, unless the second constructor supplies it.
   */
  private FieldTypeSetDB m_setDB;

  /**
   * the worksheets written by getRowSetAsExcelByVM
   */
  private int m_sheetCount = 0;

  public GenFieldTypeSetImpl(String setName)
  {
    m_setName = setName;
  }

  /**
   * Passing a set here skips the load from the factory.
   */
  public GenFieldTypeSetImpl(String setName, FieldTypeSetDB fieldTypeSetDB)
  {
    m_setName = setName;
    m_setDB = fieldTypeSetDB;
  }

  /**
   * The set, loaded from its .set file on first use.
   */
  public FieldTypeSetDB getFieldTypeSetDB() throws AIException
  {
    // Loading happens only while no set is held, so later calls reuse the same instance.
    if (m_setDB == null)
      m_setDB = FieldTypeSetDBFactory.getFieldTypeSet(m_setName, true);
    return m_setDB;
  }

  /**
   * A value as text in the data type of the field (dates as yyyy-MM-dd HH:mm:ss, or yyyy-MM-dd for Date);
   * "" for null.
   */
  public static String transFieldTypeValueToString(Object value, FieldTypeDB field)
  {
    if (value == null)
      return "";
    // A missing field or data type gives a null type name, which uses the untyped conversion
    // below.
    String typeName = (field == null || field.getDataType() == null) ? null : field.getDataType().getName();
    if (typeName == null || typeName.trim().equals(""))
      return DataType.getAsString(value);
    try
    {
      return DataType.transferToString(value, typeName);
    }
    catch (RuntimeException ex)
    {
      // a value that does not fit the field's type is shown as it is
      return DataType.getAsString(value);
    }
  }

  /**
   * Renders an empty row array over all fields, so the result is a RowSet element with no Row
   * elements; checked exceptions are rethrown unchecked.
   */
  public String toString()
  {
    StringWriter writer = new StringWriter();
    try
    {
      toString(writer, new AIDataBase[0], null);
    }
    catch (Exception ex)
    {
      throw new RuntimeException(ex);
    }
    return writer.toString();
  }

  public void toString(Writer writer, AIDataBase[] rows, String[] cols) throws Exception
  {
    writeRowSet(writer, new DcResult(rows), cols);
  }

  public void toString(Writer writer, ResultSet rs, String[] cols) throws Exception
  {
    writeRowSet(writer, AIResultFactory.getInstance(rs), cols);
  }

  /**
   * Example output for one row whose STATE value 1 has the option text "Yes": <Row ID="0"
   * Sts="O"><Col Name="STATE" ID="1">Yes</Col></Row>. The ID attribute of each Col holds the typed
   * value and its body holds the display text.
   */
  private void writeRowSet(Writer writer, AIResult result, String[] cols) throws Exception
  {
    FieldTypeSetDB set = getFieldTypeSetDB();
    String[] names = getColNames(cols);
    writer.write("<RootInfo><RowSet Name=\"" + Util.checkAndTransStr(set.getName()) + "\" FullName=\""
        + Util.checkAndTransStr(m_setName) + "\">");
    int row = 0;
    while (result.next())
    {
      // Row IDs count up from 0 in the order the result returns its rows.
      writer.write("<Row ID=\"" + (row++) + "\" Sts=\"O\">");
      for (int i = 0; i < names.length; i++)
      {
        // The field is null for a column outside the set; the column name is then the attribute
        // read, and its text is the plain value.
        FieldTypeDB field = set.getField(names[i]);
        Object value = result.getObject(getAttrName(field, names[i]));
        writer.write("<Col Name=\"" + Util.checkAndTransStr(names[i]) + "\" ID=\""
            + Util.checkAndTransStr(transFieldTypeValueToString(value, field)) + "\">"
            + Util.checkAndTransStr(getText(result, field, names[i], value)) + "</Col>");
      }
      writer.write("</Row>");
    }
    // The result is closed here, so callers must not read it again afterwards.
    result.close();
    writer.write("</RowSet></RootInfo>");
  }

  /**
   * Writes a FIELD element for each requested column that is a field of the set, and skips the
   * other columns. Returns a map from field name to the list-box name for every field that has a
   * list data source. The list boxes gathered in fSetHeader are written after the fields, inside
   * the same HEAD element.
   */
  public HashMap getHeaderString(Writer writer, String[] cols) throws Exception
  {
    FieldTypeSetDB set = getFieldTypeSetDB();
    String[] names = getColNames(cols);
    HashMap result = new HashMap();
    writer.write("<HEAD>");
    for (int i = 0; i < names.length; i++)
    {
      FieldTypeDB field = set.getField(names[i]);
      if (field == null)
        continue;
      writer.write("<FIELD COLNAME=\"" + Util.checkAndTransStr(field.getName()) + "\"");
      writer.write(" ALIAS=\"" + Util.checkAndTransStr(field.getTitle()) + "\"");
      writer.write(" NULLABLE=\"" + (field.getIsNull() ? "1" : "0") + "\"");
      writer.write(" DEFAULTVALUE=\"" + Util.checkAndTransStr(field.getDefaultValue()) + "\"");
      if (field.getDataType() != null)
      {
        writer.write(" DATATYPE=\"" + Util.checkAndTransStr(field.getDataType().getName()) + "\"");
        writer.write(" LENGTH=\"" + Util.checkAndTransStr(field.getDataType().getMaxLength()) + "\"");
        writer.write(" PRECISION=\"" + Util.checkAndTransStr(field.getDataType().getDecimal()) + "\"");
      }
      if (field.getDefaultEditType() != null)
        writer.write(" EDITTYPE=\"" + Util.checkAndTransStr(field.getDefaultEditType().getName()) + "\"");
      // A field is read-only only when its authority is "R", in any letter case.
      writer.write(" READONLY=\"" + ("R".equalsIgnoreCase(field.getAuthority()) ? "1" : "0") + "\"");
      if (hasListSource(field))
      {
        // Registering the list also stores it in m_Field_Ds under the field name, so getOptions
        // can find it later without registering it again.
        String selName = fSetHeader.add(field.getListDataSource(), field.getName(), m_Field_Ds);
        writer.write(" DS=\"" + Util.checkAndTransStr(selName) + "\"");
        result.put(field.getName(), selName);
      }
      writer.write("/>");
    }
    writer.write(fSetHeader.toString());
    writer.write("</HEAD>");
    return result;
  }

  /**
   * With no columns given, returns the grid-visible fields in set order. Otherwise returns only
   * the given columns that are fields of the set, each under the field's own name.
   */
  public List getShowCols(DBGridInterface grid, String[] cols) throws Exception
  {
    FieldTypeSetDB set = getFieldTypeSetDB();
    List result = new ArrayList();
    if (cols == null)
    {
      FieldTypeDB[] fields = set.getFieldList();
      for (int i = 0; fields != null && i < fields.length; i++)
        if (fields[i].isGridVisible())
          result.add(fields[i].getName());
      return result;
    }
    for (int i = 0; i < cols.length; i++)
      if (set.getField(cols[i]) != null)
        result.add(set.getField(cols[i]).getName());
    return result;
  }

  public void getRowSetAsHTMLTableStr(Writer writer, DBGridInterface grid, AIDataBase[] rows, String[] cols)
      throws Exception
  {
    writeHTMLTable(writer, grid, new DcResult(rows), cols);
  }

  public void getRowSetAsHTMLTableStr(Writer writer, DBGridInterface grid, ResultSet rs, String[] cols)
      throws Exception
  {
    writeHTMLTable(writer, grid, AIResultFactory.getInstance(rs), cols);
  }

  /**
   * Writes a header row of column titles, then one tr per row; each td carries the typed value in
   * its value attribute and the display text as its body.
   */
  private void writeHTMLTable(Writer writer, DBGridInterface grid, AIResult result, String[] cols) throws Exception
  {
    FieldTypeSetDB set = getFieldTypeSetDB();
    String[] names = getColNames(cols);
    writer.write("<table");
    // The id attribute is written only when a grid with a table id is given.
    if (grid != null && grid.getTableid() != null)
      writer.write(" id=\"" + Util.checkAndTransStrForHTML(grid.getTableid()) + "\"");
    writer.write("><tr>");
    for (int i = 0; i < names.length; i++)
      writer.write("<th name=\"" + Util.checkAndTransStrForHTML(names[i]) + "\">"
          + Util.checkAndTransStrForHTML(getTitle(grid, null, names[i])) + "</th>");
    writer.write("</tr>");
    while (result.next())
    {
      writer.write("<tr>");
      for (int i = 0; i < names.length; i++)
      {
        FieldTypeDB field = set.getField(names[i]);
        Object value = result.getObject(getAttrName(field, names[i]));
        writer.write("<td value=\"" + Util.checkAndTransStrForHTML(transFieldTypeValueToString(value, field)) + "\">"
            + Util.checkAndTransStrForHTML(getText(result, field, names[i], value)) + "</td>");
      }
      writer.write("</tr>");
    }
    result.close();
    writer.write("</table>");
  }

  public void getRowSetAsExcelBinary(AIExcelWriter excelWriter, DBGridInterface grid, AIResult result,
      String[] cols, HashMap titles, List showCols) throws Exception
  {
    writeExcelBinary(excelWriter, grid, result, cols, titles, showCols, false);
  }

  /**
   * An exportType of 1 exports raw typed values; any other exportType exports display texts. The
   * AIResult variant above always exports texts.
   */
  public void getRowSetAsExcelBinary(AIExcelWriter excelWriter, DBGridInterface grid, AIDataBase[] rows,
      String[] cols, HashMap titles, List showCols, int exportType) throws Exception
  {
    writeExcelBinary(excelWriter, grid, new DcResult(rows), cols, titles, showCols, exportType == 1);
  }

  private void writeExcelBinary(AIExcelWriter excelWriter, DBGridInterface grid, AIResult result, String[] cols,
      HashMap titles, List showCols, boolean values) throws Exception
  {
    // Writes the titles as the first row, then one row per result row.
    String[] names = getExportCols(grid, cols, showCols);
    excelWriter.writeStringArray(getTitles(grid, titles, names));
    while (result.next())
      excelWriter.writeStringArray(getTexts(result, names, values));
    result.close();
  }

  public void getRowSetAsExcelByVM(Writer writer, DBGridInterface grid, AIResult result, String[] cols,
      HashMap titles, List showCols, boolean isLast) throws Exception
  {
    String[] names = getExportCols(grid, cols, showCols);
    // The sheet number keeps counting across calls on the same instance, giving Sheet1, Sheet2 and
    // so on.
    writer.write("<Worksheet ss:Name=\"Sheet" + (++m_sheetCount) + "\"><Table>\n");
    writeExcelXmlRow(writer, getTitles(grid, titles, names));
    while (result.next())
      writeExcelXmlRow(writer, getTexts(result, names, false));
    result.close();
    writer.write("</Table></Worksheet>\n");
  }

  private void writeExcelXmlRow(Writer writer, String[] cells) throws Exception
  {
    writer.write("<Row>");
    for (int i = 0; i < cells.length; i++)
      writer.write("<Cell><Data ss:Type=\"String\">" + Util.checkAndTransStr(cells[i]) + "</Data></Cell>");
    writer.write("</Row>\n");
  }

  public void getRowSetAsTXT(Writer writer, DBGridInterface grid, AIResult result, String[] cols,
      HashMap titles, List showCols, boolean showTitle) throws Exception
  {
    String[] names = getExportCols(grid, cols, showCols);
    // The title line is written only when showTitle is true; cells are tab-separated and each line
    // ends with a newline.
    if (showTitle)
      writer.write(StringUtils.join(getTitles(grid, titles, names), "\t") + "\n");
    while (result.next())
      writer.write(StringUtils.join(getTexts(result, names, false), "\t") + "\n");
    result.close();
  }

  /**
   * The columns to render: the given ones, or all fields of the set.
   */
  private String[] getColNames(String[] cols) throws Exception
  {
    // Given columns are returned unchanged, including names that are not fields of the set.
    if (cols != null)
      return cols;
    FieldTypeDB[] fields = getFieldTypeSetDB().getFieldList();
    // A set with no field list yields an empty array, and no columns are rendered.
    String[] result = new String[fields == null ? 0 : fields.length];
    for (int i = 0; i < result.length; i++)
      result[i] = fields[i].getName();
    return result;
  }

  private String[] getExportCols(DBGridInterface grid, String[] cols, List showCols) throws Exception
  {
    // Without explicit show columns, the export uses the columns getShowCols picks.
    if (showCols == null)
      showCols = getShowCols(grid, cols);
    return (String[]) showCols.toArray(new String[0]);
  }

  private String[] getTitles(DBGridInterface grid, HashMap titles, String[] names) throws Exception
  {
    String[] result = new String[names.length];
    for (int i = 0; i < names.length; i++)
      result[i] = getTitle(grid, titles, names[i]);
    return result;
  }

  /**
   * The title of a column: from the given titles, else the grid's, else the field's, else its name.
   */
  private String getTitle(DBGridInterface grid, HashMap titles, String name) throws Exception
  {
    // A blank title at one step passes to the next. Example: titles maps NAME to "", the grid
    // gives null, and the field title is "Name", so the result is "Name".
    String title = titles == null ? null : (String) titles.get(name);
    if (StringUtils.isBlank(title) && grid != null)
      title = grid.getColTitle(name);
    FieldTypeDB field = getFieldTypeSetDB().getField(name);
    if (StringUtils.isBlank(title) && field != null)
      title = field.getTitle();
    return StringUtils.isBlank(title) ? name : title;
  }

  private String[] getTexts(AIResult result, String[] names, boolean values) throws Exception
  {
    String[] texts = new String[names.length];
    for (int i = 0; i < names.length; i++)
    {
      FieldTypeDB field = getFieldTypeSetDB().getField(names[i]);
      Object value = result.getObject(getAttrName(field, names[i]));
      // With values true, the cell holds the typed value rather than the option or display text.
      texts[i] = values ? transFieldTypeValueToString(value, field) : getText(result, field, names[i], value);
    }
    return texts;
  }

  private static String getAttrName(FieldTypeDB field, String name)
  {
    // A blank BO attribute name falls back to the column name, as it does for columns outside the
    // set.
    if (field == null || StringUtils.isBlank(field.getBOAttrName()))
      return name;
    return field.getBOAttrName();
  }

  private static boolean hasListSource(FieldTypeDB field)
  {
    // Only a list data source of type LDS_TYPE_DS with a non-blank name counts as a list source.
    return field != null && field.getListDataSource() != null
        && field.getListDataSource().getType() == ListDataSourceDB.LDS_TYPE_DS
        && StringUtils.isNotBlank(field.getListDataSource().getName());
  }

  /**
   * The display text of a value of a field in the current row.
   */
  private String getText(AIResult result, FieldTypeDB field, String name, Object value) throws Exception
  {
    // Option lookup applies only to non-null values of static lists. A value with no matching
    // option falls through to the display attribute and then to the typed value.
    if (value != null && hasListSource(field) && !field.getListDataSource().getIsDynamic())
    {
      CashedObject options = getOptions(field);
      Object text = options == null ? null : options.getTextById(value);
      if (text != null)
        return text.toString();
    }
    if (field != null && StringUtils.isNotBlank(field.getBODisplayAttrName()))
    {
      Object text = result.getDispalyAttr(getAttrName(field, name), field.getBODisplayAttrName());
      if (text != null)
        return text.toString();
    }
    return transFieldTypeValueToString(value, field);
  }

  /**
   * The options of the static list data source of a field, loaded once per field.
   */
  private CashedObject getOptions(FieldTypeDB field)
  {
    // If getHeaderString has not yet registered this field's list, it is registered here, and the
    // stored entry is read back.
    ListDataSourceField list = (ListDataSourceField) m_Field_Ds.get(field.getName());
    if (list == null)
    {
      fSetHeader.add(field.getListDataSource(), field.getName(), m_Field_Ds);
      list = (ListDataSourceField) m_Field_Ds.get(field.getName());
    }
    // When no options are held yet, toString is called on the list before m_object is read.
    if (list.m_object == null)
      list.toString();
    // A SelfCashRowSet gives null, so getText goes on to the display attribute or the typed value.
    if (list.m_object instanceof CashedObjectFactory.SelfCashRowSet)
      return null;
    return list.m_object;
  }
}
