/*
 * Writes a date input for a JSP page. In doEndTag it outputs a text box followed by a button whose
 * click calls getNewDate on that box, with the initial value HTML-escaped in both. doStartTag
 * writes nothing, and any failure while writing is logged rather than thrown.
 */
package com.ai.appframe2.web.tag;

import java.io.Writer;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 日期输入标签，输出输入框和选择日期的按钮
 */
public class AIDateTag extends BodyTagSupport{
    private static transient Log log = LogFactory.getLog(AIDateTag.class);

    /**
     * Width in pixels, held as text. The input box is drawn 20 narrower than this value.
     */
    private String width="100";
    private String value = "";
    /**
     * 标签结束
     */
    public int doEndTag() throws JspException {
        try{
            Writer writer = pageContext.getOut();
            // The box width is the numeric width minus 20, so the default of 100 gives width:80.
            writer.write("<input id=\"" + this.getId() + "\" " + "type=\"text\"" + 
                    " value=\"" + StringEscapeUtils.escapeHtml(this.getValue()) + "\" "+ 
                    "class=\"dbform_dbdate_input_style\" style=\"width:"+(Integer.parseInt(this.getWidth())-20)+
                    "\"/>");
            
            // The button is labelled with the same escaped initial value and finds the box through
            // the tag id.
            writer.write("<button  id=\"" + this.getId() + "_button" + "\" " +
                    " display:inline " + " class=\"dbform_dbdate_btn_style\" " + 
                    "onclick=\"" + "getNewDate(document.all(" + 
                    "'" + this.getId() + "'" + "));" + "\">" + 
                    StringEscapeUtils.escapeHtml(this.value) + "</button>");
        }catch(Exception ex){
            log.error(ex);
        }
        return EVAL_PAGE;
    }

    /**
     * 标签开始
     */
    public int doStartTag() throws JspException {
        return EVAL_PAGE;
    }
    
    public String getWidth() {
        return width;
    }
    
    /**
     * 设置控件宽度
     * @param width
     */
    public void setWidth(String width){
        try{
            // Null, blank, zero or negative widths fall back to 100. Text that is not a number
            // makes parseLong throw, so the error is logged and the previous width is kept.
            if(width == null || width.trim().length()==0 || Long.parseLong(width) <= 0){
                this.width = "100";
            } else {
                this.width = width;
            }
        }catch(Exception ex){
           log.error(ex); 
        }
        
    }

    /**
     * 取得控件初始输入日期
     * @return
     */
    public String getValue() {
        return value;
    }

    /**
     * 设置控件初始输入日期
     * @param string
     */
    public void setValue(String string) {
        value = string;
    }

}
