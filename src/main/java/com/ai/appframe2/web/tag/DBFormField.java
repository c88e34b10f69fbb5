/*
 * Holds the display and data settings of one form field as plain mutable state, read and written
 * through the accessor pairs declared by DBFormFieldInterface. No setter checks or converts its
 * argument, so null strings and negative numbers are stored as given. Values never set keep their
 * initial state: editable and visible start true, the mask flag and allowNull start false, maxLen
 * and decimal start at 0, and each String field starts null.
 */
package com.ai.appframe2.web.tag;

public class DBFormField implements DBFormFieldInterface {
    private String formid;
    private String fieldName;
    /**
     * Starts true, so a field counts as editable unless setEditable(false) is called.
     */
    private boolean editable=true;
    /**
     * Kept as a String rather than a number, so whatever text is set is returned unchanged by
     * getWidth.
     */
    private String width;
    private String height;
    /**
     * Starts true, so a field counts as visible unless setVisible(false) is called.
     */
    private boolean visible=true;
    private String tabindex;
    private boolean isShowMask=false; //是否显示掩码
    private String placeholder; //控件的默认提示文本
    private String title;
    private String dataType; //字段的类型
    /**
     * An int with no explicit start value, so it reads 0 until setMaxLen is called and an unset
     * length cannot be told apart from a length of 0.
     */
    private int maxLen; //最大字段长度
    private int decimal; //小数点位数
    /**
     * Starts false as an unset boolean, unlike editable and visible, which are set to true.
     */
    private boolean allowNull; //是否允许为空
    private String listDataSourceName; //列表数据源名称

	private String colEditType=null;	//列编辑格式
	
	public String getFieldName() {
        return fieldName;
    }

    public String getFormid() {
        return formid;
    }

    public String getHeight() {
        return height;
    }

    public String getTabindex() {
        return tabindex;
    }

    public String getWidth() {
        return width;
    }

    public boolean isVisible() {
        return visible;
    }

    public boolean isEditable() {
        return editable;
    }

    public void setFieldName(String fieldName) {
        this.fieldName = fieldName;
    }

    public void setFormid(String formid) {
        this.formid = formid;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public void setTabindex(String tabindex) {
        this.tabindex = tabindex;
    }

    public void setWidth(String width) {
        this.width = width;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

	/**
	 * @param pShowMask The isShowMask to set.
	 */
	public void setShowMask(boolean pShowMask) {
		// Writes the same field that isShowMask() returns, so the two stay paired even though the
		// parameter name differs.
		isShowMask = pShowMask;
	}
	
	/**
	 * @return Returns the isShowMask.
	 */
	public boolean isShowMask() {
		return isShowMask;
	}

	/**
	 * @return Returns the placeholder.
	 */
	public String getPlaceholder() {
		return placeholder;
	}
	/**
	 * @param placeholder The placeholder to set.
	 */
	public void setPlaceholder(String placeholder) {
		this.placeholder = placeholder;
	}

    public String getColEditType() {
        return colEditType;
    }

    public void setColEditType(String colEditType) {
        this.colEditType = colEditType;
    }

    public String getDataType() {
        return dataType;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    public int getDecimal() {
        return decimal;
    }

    public void setDecimal(int decimal) {
        this.decimal = decimal;
    }

    public int getMaxLen() {
        return maxLen;
    }

    public void setMaxLen(int maxLen) {
        this.maxLen = maxLen;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isAllowNull() {
        return allowNull;
    }

    public void setAllowNull(boolean allowNull) {
        this.allowNull = allowNull;
    }

    public String getListDataSourceName() {
        return listDataSourceName;
    }

    public void setListDataSourceName(String listDataSourceName) {
        this.listDataSourceName = listDataSourceName;
    }
}
