/*
 * Declares the getter and setter pairs a form field object must offer, so code can both configure
 * a field and read back its settings without depending on DBFormField, the implementation shown
 * here.
 */
package com.ai.appframe2.web.tag;

public interface DBFormFieldInterface {
    public String getFieldName();
    public String getFormid();
    public String getHeight();
    public String getTabindex();
    public String getWidth();
    /**
     * In DBFormField both flags start as true until a setter changes them.
     */
    public boolean isEditable();
    public boolean isVisible();

    public void setEditable(boolean value);
    public void setFieldName(String value);
    public void setFormid(String value);
    public void setHeight(String value);
    public void setTabindex(String value);
    public void setVisible(boolean value);
    public void setWidth(String value);
	
	/**
	 * @param pShowMask The isShowMask to set.
	 */
	public void setShowMask(boolean pShowMask);
	
	/**
	 * @return Returns the isShowMask.
	 */
	public boolean isShowMask();
	/**
	 * @param placeholder The placeholder to set.
	 */
	public void setPlaceholder(String placeholder);
	
	/**
	 * @return Returns the placeholder.
	 */
	public String getPlaceholder();

    public String getColEditType();
    public void setColEditType(String colEditType);

    public String getTitle();
    public void setTitle(String title);

    public String getDataType();
    public void setDataType(String dataType);

    /**
     * These return primitive ints, so an implementation has no null to signal a value that was
     * never set.
     */
    public int getMaxLen();
    public void setMaxLen(int maxLen);

    public int getDecimal();
    public void setDecimal(int decimal);

    public boolean isAllowNull();
    public void setAllowNull(boolean allowNull);

    public String getListDataSourceName();
    public void setListDataSourceName(String listDataSourceName);
}
