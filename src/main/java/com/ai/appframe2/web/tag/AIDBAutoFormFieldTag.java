/*
 * Describes one field of an enclosing AIDBAutoFormTag: setters collect its attributes and, when
 * the tag closes, they are copied into a new field item that is handed to the parent form. The tag
 * produces no output and skips its body, leaving all rendering to the parent. Attribute strings
 * are normalised as they arrive, with unknown values falling back to defaults.
 */
package com.ai.appframe2.web.tag;

import com.ai.appframe2.util.locale.AppframeLocaleFactory;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * <p>
 * Description:AIDBAutoForm中显示属性的标签
 * </p>
 */
public class AIDBAutoFormFieldTag extends BodyTagSupport {
    
    // 是否可编辑
    private boolean editable = true;

    // 是否可显示
    private boolean visible = true;

    // 要显示的field名称 注：field名称必须是表对应的column名称
    private String name;

    // 标题位置
    private String titlepostion = "LEFT";

    // 输入框的记录行数
    private String height;

    // 输入框的字符数
    private String width;

    // 该列所占行数
    private int colSpan = 1;

    // 该列是否需要合计
    private boolean isTotle = false;
    // Log
    private static transient Log log = LogFactory.getLog(AIDBAutoFormFieldTag.class);

    /**
     * end标签。
     * 	
     * @throws JspException
     */
    public int doEndTag() throws JspException {

        // 只有AIDBAutoFormTag才可包含AIDBAutoFormField标签
        if (getParent() instanceof AIDBAutoFormTag) {

            // 生成AIField的实例对象.
            FieldItemInterface field = (FieldItemImpl) FieldItemFactory
                    .getNewInstance();

            // 检查必要的属性
            if (StringUtils.isBlank(name)) {
                // A missing, empty or whitespace-only fieldname is logged and rejected with a
                // JspException before anything is added to the parent.
                log
                        .error(AppframeLocaleFactory
                                .getResource("com.ai.appframe2.web.tag.AIDBAutoFormFieldTag.name_not_null"));
                throw new JspException(AppframeLocaleFactory
                        .getResource("com.ai.appframe2.web.tag.AIDBAutoFormFieldTag.name_not_null"));
            }

            // 为field对象赋值
            field.setFieldName(name);
            // The already normalised values are copied; width and height stay as given, possibly
            // null when those attributes were omitted.
            field.setEditable(editable);
            field.setVisible(visible);
            field.setWidth(width);
            field.setHeight(height);
            field.setTitlePosition(titlepostion);
            field.setColSpan(colSpan);

            // 将field实例增加到父节点FormTag对象中
            ((AIDBAutoFormTag) getParent()).addFieldItem(field);
        }
        // 从属关系不对时，提示错误信息
        else {
            // Only the immediate parent is checked, so the tag fails even when an AIDBAutoFormTag
            // is a more distant ancestor.
            String msg = AppframeLocaleFactory.getResource(
                    "com.ai.appframe2.web.tag.tag_level_error", new String[] {
                            "AIDBAutoFormField", "AIDBAutoForm" });
            throw new JspException(msg);
        }

        return EVAL_PAGE;
    }

    /**
     * start标签，什么也不做。
     * 	
     * @throws JspException
     */
    public int doStartTag() throws JspException {
        return SKIP_BODY;
    }

    /**
     * 该列所占行数
     * 
     * @param pColspan
     *            int
     */
    public void setColspan(String pColspan) {
        try {
            // Zero or negative numbers are kept as parsed, e.g. "0" gives 0; only non-numbers such
            // as "abc", or null, fall back to 1.
            colSpan = Integer.parseInt(pColspan);
        }
        // NumberFormatException可能抛出。如果为非数字则设置为默认值1
        catch (NumberFormatException e) {
            colSpan = 1;
        }
    }

    /**
     * 输入框的记录行数
     * 
     * @param height
     *            String
     */
    public void setHeight(String height) {
        this.height = height;
    }

    /**
     * 要显示的field名称
     * 
     * @param name
     *            String
     */
    public void setFieldname(String name) {
        this.name = name;
    }

    /**
     * 标题位置
     * 
     * @param titleposition
     *            String
     */
    public void setTitleposition(String titleposition) {
        // Only "RIGHT" in any case selects the right side, so "right" becomes "RIGHT", and every
        // other value, null included, becomes "LEFT".
        if ("RIGHT".equalsIgnoreCase(titleposition)) {
            this.titlepostion = "RIGHT";
        } else {
            this.titlepostion = "LEFT";
        }
    }

    /**
     * 是否可显示
     * 
     * @param visible
     *            String
     */
    public void setVisible(String visible) {
        // Only "false" in any case hides the field; null, empty or "no" all leave it visible.
        if (Boolean.toString(false).equalsIgnoreCase(visible)) {
            this.visible = false;
        } else {
            this.visible = true;
        }
    }

    /**
     * 是否可编辑
     * 
     * @param editable
     *            String
     */
    public void setEditable(String editable) {
        // Same rule as visibility: only "false", case ignored, makes the field read-only.
        if (Boolean.toString(false).equalsIgnoreCase(editable)) {
            this.editable = false;
        } else {
            this.editable = true;
        }
    }

    /**
     * 输入框的字符数
     * 
     * @param width
     *            String
     */
    public void setWidth(String width) {
        this.width = width;
    }
}
