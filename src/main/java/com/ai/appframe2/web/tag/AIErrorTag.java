/*
 * Writes an empty red div with a fixed id to hold error messages and records that id in a request
 * attribute. It then lets the tag body be included after the div. Any failure is logged and
 * rethrown as a JspException.
 */
package com.ai.appframe2.web.tag;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/** 
 * 错误提示标签
 */
public class AIErrorTag extends TagSupport {
    private static transient Log log = LogFactory.getLog(AIErrorTag.class);
    
    private final String AI_APPFRAME_ERROR_TAG = "AI_AppFrame_Error_Tag_Info";
    
    public int doStartTag() throws JspException {
        try {
            String outPrintContent = "<div style=\"color: #FF0000\" " +
                    "id='" + AI_APPFRAME_ERROR_TAG + "'" +
                    "></div>";
            
            // The attribute key is the literal text AI_APPFRAME_ERROR_TAG, while the attribute
            // value is the div id.
            pageContext.getRequest().setAttribute("AI_APPFRAME_ERROR_TAG",AI_APPFRAME_ERROR_TAG);
            
            pageContext.getOut().write(outPrintContent);
            
            return EVAL_BODY_INCLUDE;
        } catch(Exception e) {
            log.error(e.getMessage());
            throw new JspException(e);
        }
    }
}
