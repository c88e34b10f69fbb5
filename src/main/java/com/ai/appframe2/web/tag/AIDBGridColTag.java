/*
 * Registers one column with the nearest enclosing AIDBGridTag when the tag closes; it writes no
 * markup itself. Attribute values are kept as raw strings and only interpreted in doEndTag, where
 * each setting goes to the grid keyed by the upper-cased field name, e.g. "custName" becomes
 * "CUSTNAME".
 */
package com.ai.appframe2.web.tag;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.Tag;

/**
 * <p>
 * Description: AppFrame2内置列标签
 * </p>
 */
public class AIDBGridColTag extends AbstractAITag
{
    /**
     * Column field name
     */
    private String fieldname;
    /**
     * Column visible flag
     */
    private String visible;
    private String editable;
    /**
     * Column field width
     */
    private String width;
    /**
     * Column edit type
     */
    private String edittype = null;

    /**
     * Column title
     */
    private String title = null;
    
    /**
     * 提示符
     */
    private String prompt;

    /**
     * 是否合计
     */
    private String total;

    public AIDBGridColTag()
    {
        super();
    }

    public String getTitle()
    {
        return this.getI18nText(title);
    } 
    public void setTitle(String title)
    {
        this.title = title;
    }
    public String getFieldname()
    {
        return fieldname;
    }

    public void setFieldname(String fieldname)
    {
        this.fieldname = fieldname;
    }

    public String getVisible()
    {
        return visible;
    }

    public void setVisible(String hidden)
    {
        this.visible = hidden;
    }

    public String getWidth()
    {
        return width;
    }

    public void setWidth(String width)
    {
        this.width = width;
    }
    public String getEditable()
    {
        return editable;
    }

    public void setEditable(String editable)
    {
        this.editable = editable;
    } 

    public String getEdittype() {
        return edittype;
    }

    public void setEdittype(String edittype) {
        this.edittype = edittype;
    }

	public String getPrompt() 
	{
		return prompt;
	}

	public void setPrompt(String prompt) 
	{
		this.prompt = prompt;
	}

    @Override
	public int doEndTag() throws JspException
    {

        // The grid may be any ancestor, not only the direct parent; without one the tag fails with
        // a JspException.
        AIDBGridTag grid = this.getParentTag();

        if (grid == null)
        {
            throw new JspException("[error]AIDBGridColTag.class:can't get AIDBgridTag in ColTag");
        }

        if (edittype != null && !edittype.equals("")) {
            grid.setColEditType(fieldname.toUpperCase(), edittype);            
        }

        // Title goes through getTitle, so the grid receives the i18n text rather than the raw
        // attribute; a null result is not passed on.
        String title = getTitle();
         if (title != null) {
             grid.setColTitle(fieldname.toUpperCase(), title);
         }
         
         // The prompt is trimmed and skipped when blank.
         if(getPrompt() != null && !getPrompt().trim().equals(""))
         {
        	 grid.setColPrompt(fieldname.toUpperCase(), getPrompt().trim());
         }

        // 缺省为true
        boolean visible = true;
        // Columns are visible unless visible is "FALSE" in any case, so omitting the attribute
        // shows the column.
        if (getVisible() != null && getVisible().equalsIgnoreCase("FALSE")) {
            visible = false;
        }
        grid.AddCol(fieldname.toUpperCase(),visible);
        // Only total "TRUE" (trimmed, case ignored) marks the column for a total; any other value
        // leaves it out.
        if(getTotal() != null && getTotal().trim().equalsIgnoreCase("TRUE"))
        {
        	grid.setColTotal(fieldname.toUpperCase());
        }

        // Width is passed even when null, unlike title and prompt.
        grid.setColWidths(fieldname.toUpperCase(),getWidth());
        
        // 设置是否可编辑
        if (getEditable() != null && getEditable().equalsIgnoreCase("TRUE")) {
            // Editable is three-way: "TRUE" and "FALSE" in any case become the upper-case strings,
            // and everything else, null included, becomes an empty string.
            grid.setColEditable(fieldname.toUpperCase(), "TRUE");
        } else if (getEditable() != null && getEditable().equalsIgnoreCase("FALSE")) {
            grid.setColEditable(fieldname.toUpperCase(), "FALSE");
        } else {
            grid.setColEditable(fieldname.toUpperCase(), "");
        }
        return SKIP_BODY;
    }

    /**
     * Walks up the parent chain and returns the first AIDBGridTag found, or null when the tag is
     * not nested in one.
     */
    private AIDBGridTag getParentTag()
    {
        Object tag = this;
        while (((Tag) tag).getParent() != null) {
            tag = ((Tag) tag).getParent();
            if (tag instanceof AIDBGridTag) {
                return (AIDBGridTag) tag;
            }
        }

        return null;
    }
    public String getTotal() {
		return total;
	}

	public void setTotal(String total) {
		this.total = total;
	}

}
