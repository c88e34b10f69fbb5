/*
 * Minimal contract for a row set: name, full name and action accessors, plus listing and adding
 * rows.
 */
package com.ai.appframe2.web.RowSetXml;

public interface RowSetInterface {
	public String getName();
	public String getFullName();
	public String getAction();
	public RowInterface[] getRows();
	public void setName(String name);
	public void setFullName(String fullName);
	public void setAction(String action);
	public boolean addRow(RowInterface row);
}
