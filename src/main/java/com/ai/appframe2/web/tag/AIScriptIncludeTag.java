/*
 * JSP tag that writes a script include for the file named by its src attribute, resolved against
 * the request's context path. The container sets src through setSrc, then calls doEndTag, which
 * hands the context path and src to JSHelper.writeScript; a blank src or any failure in writing is
 * logged and rethrown as a JspException.
 */
package com.ai.appframe2.web.tag;

import com.ai.appframe2.util.locale.AppframeLocaleFactory;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 *  脚本获取标签。该标签将脚本文件从公共区域拽到客户页面中。如果没有这个标签，将需要手工敲入这样长串的代码:<
 * br>&nbsp;&nbsp;&nbsp;<SCRIPT language="javascript" src="<%=request.getContextPath()%><nobr><%=request.getContextPath()%>/js/xxxxxx.js">
 * </SCRIPT><br> 标签参数: <li> src 脚本文件的名字，注意要带上全名。符合相对路径的方式，例如：myfile/xxxx.js <br>
 */
public class AIScriptIncludeTag extends BodyTagSupport {
    private static transient Log log = LogFactory.getLog(AIScriptIncludeTag.class);

    /**  属性 */
    private String src = null;

    public AIScriptIncludeTag() {
    }

    /**  标签结束后回调，用来显示标签的内容 */
    public int doEndTag() throws JspException {
        try {
            // A null, empty or whitespace-only src is rejected here so it falls into the catch
            // below and reaches the page as a JspException.
            if (StringUtils.isBlank(src)) throw new Exception("src attribute is not allow null or blank");
            //javascript
            JSHelper.writeScript(pageContext, ((HttpServletRequest) pageContext.getRequest()).getContextPath(), src);
        } catch (Exception ex) {
            log.error(AppframeLocaleFactory.getResource("com.ai.appframe2.web.tag.AIScriptIncludeTag.construct_error"), ex);
            //打印异常信息
            String msg;
            msg = AppframeLocaleFactory.getResource("com.ai.appframe2.web.tag.output_script_error");
            // The localized message is joined with the cause's message as "<msg>.ex:<cause>", and
            // the original exception is kept as the cause.
            throw new JspException(msg + ".ex:" + ex.getMessage(), ex);
        }
        // EVAL_PAGE lets the rest of the JSP keep rendering after the script line.
        return EVAL_PAGE;
    }

    public void setSrc(String src) {
        this.src = src;
    }
}
