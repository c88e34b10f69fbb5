/*
 * Writes a multipart upload form that posts into a hidden iframe. The markup is split across the
 * tag's start and end so that the tag body ends up inside the form. doStartTag registers the
 * upload script through JSHelper and writes the iframe and the opening form tag. doEndTag appends
 * hidden inputs for the save path, the form XML parameter name and the save-path style, then
 * closes the form. Both phases read the attribute fields, so the setters must run before
 * doStartTag.
 */
package com.ai.appframe2.web.tag;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 参数：
 * Name
 * SubmitFuncName
 * FileSavePath
 * FormXmlParamName
 * SavePathStyle
 * onFinishFuncName
 * ShowProcessBar
 */
public class AIFileUploadTag extends BodyTagSupport
{
    private static transient Log log = LogFactory.getLog(AIFileUploadTag.class);

    private String name;

    private String submitFuncName;

    private String fileSavePath;

    private String formXmlParamName;

    private String savePathStyle;

    private String onFinishFuncName;

    private String showProcessBar;

    public void setName(String name)
    {
        this.name = name;
    }

    public void setSubmitFuncName(String submitFuncName)
    {
        this.submitFuncName = submitFuncName;
    }

    public void setFileSavePath(String fileSavePath)
    {
        this.fileSavePath = fileSavePath;
    }

    public void setFormXmlParamName(String formXmlParamName)
    {
        this.formXmlParamName = formXmlParamName;
    }

    public void setSavePathStyle(String savePathStyle)
    {
        this.savePathStyle = savePathStyle;
    }

    public void setonFinishFuncName(String onFinishFuncName)
    {
        this.onFinishFuncName = onFinishFuncName;
    }

    public String getName()
    {
        return name;
    }

    public String getSubmitFuncName()
    {
        return submitFuncName;
    }

    public String getFileSavePath()
    {
        return fileSavePath;
    }

    public String getFormXmlParamName()
    {
        return formXmlParamName;
    }

    public String getSavePathStyle()
    {
        return savePathStyle;
    }

    public String getonFinishFuncName()
    {
        return onFinishFuncName;
    }

    public int doStartTag() throws JspException
    {
        try
        {
            //放入Js
            JSHelper.processJS(this.pageContext, (HttpServletRequest) this.pageContext.getRequest(), "AIFile_Upload_Js");

            String aContextPath = ((HttpServletRequest) this.pageContext.getRequest()).getContextPath();

            StringBuilder aCont = new StringBuilder();
            aCont.append("<iframe id='APPFRAME_UPLOAD_TARGET_IFRAME' name='APPFRAME_UPLOAD_TARGET_IFRAME' src='' \n");
            // The iframe gets an onFinishFuncName attribute only when the value is non-blank after
            // trimming. mainformid always carries the form name, which ties the iframe to the form
            // written below.
            if (onFinishFuncName != null && !onFinishFuncName.trim().equals("")) aCont.append(" onFinishFuncName='" + onFinishFuncName + "' ");
            aCont.append(" mainformid='" + getName() + "' ");
            aCont.append(" style='display: none'>\n");
            aCont.append("</iframe>\n");
            aCont.append("<form enctype='multipart/form-data' name='" + getName() + "' method='post' " + "\n");
            // A javascript: action means the browser does not post by itself; submission is
            // whatever the named function on the parent page does.
            aCont.append("action='javascript:parent." + getSubmitFuncName() + "();' " + "\n"); //表示页面中明确指定了执行的函数的行为

            String onsubmitFunc = "";
            // Only the text "false", in any case, turns the progress check off. For example,
            // "FALSE" leaves onsubmit empty, while null gives return
            // startAppUploadStatusCheck("/ctx") for context path /ctx.
            if(StringUtils.equalsIgnoreCase(this.showProcessBar, "false") == true) {
                onsubmitFunc = "";
            } else {
                onsubmitFunc = "return startAppUploadStatusCheck(\"" + aContextPath + "\");";
            }
            // The target matches the iframe name written above, so the server response loads into
            // the hidden frame instead of replacing the page.
            aCont.append("onsubmit='" + onsubmitFunc + "' target='APPFRAME_UPLOAD_TARGET_IFRAME' >" + "\n");

            this.pageContext.getOut().write(aCont.toString());

        }
        catch (Exception ex)
        {
            // Any failure here is only logged and the body is still included, so the page can
            // render without the opening form markup.
            log.error(ex);
        }

        // EVAL_BODY_INCLUDE writes the body straight into the output, placing the tag's content
        // between the form tags written here and in doEndTag.
        return (EVAL_BODY_INCLUDE);
    }

    public int doEndTag() throws JspException
    {
        try
        {
            StringBuilder aCont = new StringBuilder();
            // These inputs are written just before the closing form tag, so they are submitted
            // together with the body's fields. The form XML field gets identical id and name and
            // has no value.
            aCont.append("<input type='hidden' name='APPFRAME_TARGET_UPLOAD_PATH'  value ='" + getFileSavePath() + "' >" + "\n");

            aCont.append("<input type='hidden' id='" + getFormXmlParamName() + "' name='" + getFormXmlParamName() + "'>" + "\n");
            aCont.append("<input type='hidden' id='APPFRAME_SAVE_PATH_STYLE' name='APPFRAME_SAVE_PATH_STYLE' value='" + getSavePathStyle() + "'>" + "\n");

            aCont.append("</form>\n");
            this.pageContext.getOut().write(aCont.toString());
            return EVAL_PAGE;

        }
        catch (IOException ex)
        {
            // Unlike doStartTag, an output failure here stops the page with a JspException that
            // keeps only the message.
            throw new JspException(ex.getMessage());
        }
    }

    public String getShowProcessBar() {
      return showProcessBar;
    }

    public void setShowProcessBar(String showProcessBar) {
      this.showProcessBar = showProcessBar;
    }
}
