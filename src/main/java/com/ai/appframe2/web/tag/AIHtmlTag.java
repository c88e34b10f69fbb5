/*
 * Writes the html start and end tags around the page body. At the end it can also emit a script
 * that fills an element with initialization error messages. The element id comes from the request
 * attribute AI_APPFRAME_ERROR_TAG, and the messages come from a HashMap stored in
 * AI_AppFrame_Initial_Error. Both attributes must be set on the request before doEndTag runs.
 */
package com.ai.appframe2.web.tag;

import com.ai.appframe2.util.locale.AppframeLocaleFactory;

import java.io.IOException;
import java.io.Writer;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.servlet.ServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 *
 * 输出页面的html标签，并根据请求中是否存在错误，输出客户端错误提示SCRIPT
 */
public class AIHtmlTag extends BodyTagSupport
{
    private static transient Log log = LogFactory.getLog(AIHtmlTag.class);

    /**
     * 输出页面的开始标签<html>
     * @return int
     * @throws JspException
     */
    public int doStartTag() throws JspException
    {
        try
        {
            Writer writer = pageContext.getOut();
            writer.write("<html>\n");
            return EVAL_BODY_INCLUDE;
        }
        catch (IOException ex)
        {
            log.error(ex.getMessage());
            throw new JspException(ex.getMessage());
        }
    }

    /**
     * 判断在服务器的初始化过程中是否发生异常,如果存在则将该异常作为客户端初始化脚本的一部份返回
     * @return int
     * @throws JspException
     */
    public int doEndTag() throws JspException
    {
        try
        {
            ServletRequest req = pageContext.getRequest();
            String excepData = "";
            Writer writer = pageContext.getOut();
            //输出异常信息
            StringBuilder outPrintContent = new StringBuilder();

            // The script is written only when the attribute is present and is not an empty string;
            // otherwise just the closing html tag follows.
            if ((req.getAttribute("AI_APPFRAME_ERROR_TAG") == null || req.getAttribute("AI_APPFRAME_ERROR_TAG").equals("")) == false)
            {
                outPrintContent.setLength(0);
                outPrintContent.append("<script language=\"JavaScript\">\n").append("  document.getElementById(\"").append(req.getAttribute("AI_APPFRAME_ERROR_TAG")).append("\").innerText = ");
                if (req.getAttribute("AI_AppFrame_Initial_Error") != null)
                {
                    HashMap hm = (HashMap) req.getAttribute("AI_AppFrame_Initial_Error");
                    Set set  = hm.entrySet();
                    Iterator it = set.iterator();

                    while( it.hasNext() ) {

                        Map.Entry me = (Map.Entry)it.next();

                        //错误的组件信息
                        String [] componentInfoList = ((String) me.getKey()).split("_");

                        //组成JavaSCript消息错误
                        String msg = AppframeLocaleFactory.getResource("com.ai.appframe2.web.tag.tag_exception", new String[]{componentInfoList[0], componentInfoList[1], me.getValue().toString()});
                        // Each message is preceded by a space and followed by a backslash-n pair.
                        // Inside the JavaScript string this becomes a line break, so with two
                        // entries the element shows two lines.
                        excepData = excepData + " " + msg + "\\n";
                    }
                }
                // The text is wrapped in single quotes. With no error map the element is set to an
                // empty string.
                outPrintContent.append("'").append(excepData).append("';\n").append("</script>\n");
                writer.write(outPrintContent.toString());
            }
            writer.write("\n</html>");

            return SKIP_BODY;
        }
        catch (IOException ex)
        {
            log.error(ex.getMessage());
            throw new JspException(ex.getMessage());
        }
        catch (Exception ex1)
        {
            // Besides output errors, this catches runtime failures such as a map value or key of
            // the wrong type, rethrowing them with only the message.
            log.error(ex1.getMessage());
            throw new JspException(ex1.getMessage());
        }
    }

}
