/*
 * Contract for a column value as implemented by Col: accessors for name, ids, old and new text,
 * action, status and data, plus four one-letter status code constants.
 */
package com.ai.appframe2.web.RowSetXml;

public interface ColInterface {
	public final static String STS_NEW = "N";
	public final static String STS_DEL = "D";
	public final static String STS_UPDATE = "U";
	public final static String STS_OLD = "O";
		
	public String getName();
	public String getID();
	public String getOldID();
	public String getOldText();
	public String getNewText();
	public String getSts();
	public String getData();
	public String getAction();
	
	public void setName(String value_);
	public void setID(String value_);
	public void setOldID(String value_);
	public void setOldText(String value_);
	public void setNewText(String value_);
	public void setSts(String value_);
	public void setData(String value_);
	public void setAction(String value_);
}
