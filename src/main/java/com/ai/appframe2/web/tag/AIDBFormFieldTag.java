/*
 * Writes one database-backed form field into the page, delegating the HTML to a DBFormBuilder
 * stored as a request attribute keyed by the form id. A fresh field descriptor is created whenever
 * the page context is set, each attribute setter writes into it, and doEndTag validates it,
 * renders it through the builder and then drops it. The order therefore matters: setPageContext
 * must run before any setter, which the JSP tag lifecycle provides.
 */
package com.ai.appframe2.web.tag;

import com.ai.appframe2.util.locale.AppframeLocaleFactory;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.BodyTagSupport;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * <p>
 * Description: 根据数据库动态生成表单</p>
 */
public class AIDBFormFieldTag extends BodyTagSupport {
    // Log
    private static transient Log log = LogFactory.getLog(AIDBFormFieldTag.class);

    // 动态表单信息接口类
    protected DBFormFieldInterface dbFormField = null;

    /**
     * 是否可编辑
     */
    protected String editableStr = "";
    
    /**
     * Keeps the name as given, only to decide whether edittype applies; the descriptor receives an
     * upper-cased copy.
     */
    private  String fieldName = "";
    
    /**
     * 列编辑类型
     */
    private String edittype = "";


    public String getEdittype() {
		return edittype;
	}


	public void setEdittype(String edittype) {
		this.edittype = edittype;
	}


	public int doEndTag() throws JspException {

        // Form id and field name are both required; either one blank is logged and ends the page
        // with a JspException.
        if (StringUtils.isBlank(dbFormField.getFormid())) {
            // from id不能为空！
            log.error(AppframeLocaleFactory.getResource(
                    "com.ai.appframe2.web.tag.AIDBFormFieldTag.from_id_notnull"));
            throw new JspException(AppframeLocaleFactory.getResource(
                    "com.ai.appframe2.web.tag.AIDBFormFieldTag.from_id_notnull"));
        }

        if (StringUtils.isBlank(dbFormField.getFieldName())) {
            // 字段名称不能为空！
            log.error(AppframeLocaleFactory.getResource(
                    "com.ai.appframe2.web.tag.AIDBFormFieldTag.field_name_notnull"));
            throw new JspException(AppframeLocaleFactory.getResource(
                    "com.ai.appframe2.web.tag.AIDBFormFieldTag.field_name_notnull"));
        }        
        
        DBFormBuilder formBuilder = this.getFormBuilder();
        // Without a builder under this form id nothing is written for the field and no error is
        // raised.
        if(formBuilder!=null)
        {
            if(fieldName!=null&&!fieldName.equals(""))
            {
                // The edit type is passed to the descriptor only when a field name was also given
                // through setFieldname.
                if(edittype!=null&&!edittype.equals("")){
                    dbFormField.setColEditType(edittype);
                }
            }
            try {
                
                // A blank value or anything other than "false" (case ignored) makes the field
                // editable.
                if(StringUtils.isNotBlank(editableStr)){
                    if ("false".equalsIgnoreCase(editableStr)) {
                        dbFormField.setEditable(false);
                    }else{
                        dbFormField.setEditable(true);    
                    }
                }else{
                    dbFormField.setEditable(true);
                }
               
                formBuilder.getHtmlStr(pageContext.getOut(), dbFormField);
            } catch (Exception e) {
                // Rendering failures are only logged, so the page continues without this field.
                log.error(e);
            }
        }

        // After this the descriptor is gone, so a new one from setPageContext is needed before the
        // tag can be used again.
        dbFormField = null;
        return EVAL_PAGE;
    }

    public void setFormid(String formid) {
        dbFormField.setFormid(formid);
    }
    
    public void setFieldname(String fieldName) {
        // "custName" is stored as "CUSTNAME"; a null name stays null.
        dbFormField.setFieldName(fieldName==null?null:fieldName.toUpperCase());
        this.fieldName = fieldName;
    }

    public void setEditable(String editable) {
        editableStr = editable;
    }

    public void setWidth(String width) {
        dbFormField.setWidth(width);
    }

    public void setHeight(String height) {
        dbFormField.setHeight(height);
    }

    public void setVisible(String visible) {
        if (StringUtils.isNotBlank(visible) && visible.equalsIgnoreCase("false")) {
            dbFormField.setVisible(false);
        }else{
            dbFormField.setVisible(true);
        }
    }
    
    public void setTabindex(String tabIndex){
        dbFormField.setTabindex(tabIndex);
    }
    
    public void setPlaceholder(String placeholder){
        dbFormField.setPlaceholder(placeholder);
    }

    @Override
	public void setPageContext(PageContext pageContext) {
        dbFormField = DBFormBuilder.getNewDBFormField();
        super.setPageContext(pageContext);
    }
    
    protected DBFormBuilder getFormBuilder()
    {
        if(pageContext.getRequest().getAttribute(dbFormField.getFormid())!=null){
            DBFormBuilder formBuilder = (DBFormBuilder)pageContext.getRequest().getAttribute(dbFormField.getFormid());
            return formBuilder;
        }
        return null;
        
    }
}
