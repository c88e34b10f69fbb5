/*
 * Read-side contract for a row: attribute accessors, column value lookups by name, child column
 * and row-set access, plus the single-letter STS_ constants N, O, D and U.
 */
package com.ai.appframe2.web.RowSetXml;

public interface RowInterface {
	 public final static String STS_NEW="N";
	 public final static String STS_OLD="O";
	 public final static String STS_DEL="D";
	 public final static String STS_UPDATE="U";
	 public String getID();
	 public String getColValue(String colName);
	 public String getColOldValue(String colName);
	 public String getColNewValue(String colName);
	 public String getColText(String colName);
	 public String getSts();
	 public ColInterface[] getCols();
	 public String getAction();
	 public RowSetInterface[] getRowSets();
	 public void setID(String value);
	 public void setSts(String sts);
	 public void setAction(String action);
	 public boolean addCol(ColInterface col);
	 public boolean addRowSet(RowSetInterface rowSet);
}
