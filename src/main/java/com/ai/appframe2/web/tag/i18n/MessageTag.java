/*
 * Custom JSP tag that writes a localized message to the page. The res and key attributes select a
 * resource entry, nested argument tags fill the argument list, and doEndTag looks up the text and
 * writes it. All instance state is reset after each use.
 */
package com.ai.appframe2.web.tag.i18n;

import com.ai.appframe2.util.locale.AppframeLocaleFactory;

import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;


public class MessageTag extends BodyTagSupport {
    private static transient Log log = LogFactory.getLog(MessageTag.class);

    private String res = null;

    private String key = null;

    private List arguments = new ArrayList();;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getRes() {
        return res;
    }

    public void setRes(String res) {
        this.res = res;
    }

    public void addArg(Object arg) {
        this.arguments.add(arg);
    }

    public void setArguments(List list) {
        arguments = list;
    }

    public int doStartTag() throws JspException {
        // Including the body lets nested argument tags run and call addArg before doEndTag does
        // the lookup.
        return EVAL_BODY_INCLUDE;
    }

    public int doEndTag() throws JspException {
        try {
            String key = this.getKey();
            String res = this.getRes();

            // The key itself is the fallback output. It is written when res is blank or when the
            // lookup throws, since that error is only logged.
            String value = key;

            if (StringUtils.isNotBlank(res)) {
                try {

                    // Arguments are passed only when at least one was added. A null or empty list
                    // uses the plain lookup.
                    if (this.arguments != null && this.arguments.size() > 0) {
                        Object[] objs = this.arguments.toArray();
                        value = AppframeLocaleFactory.getResource(res, key, objs);
                    } else {
                        value = AppframeLocaleFactory.getResource(res, key);
                    }
                } catch (Throwable t) {
                    log.error(t.getMessage());
                }
            }

            Writer writer = pageContext.getOut();
            writer.write(value);
        } catch (Exception ex) {
            log.error(ex.getMessage(), ex);
            throw new JspException(ex);
        } finally {
            // Reset runs on success and on failure, so a reused tag instance does not carry the
            // last bundle, key or arguments into its next use.
            clear();
        }
        return EVAL_PAGE;
    }

    public void clear() {
        this.setRes(null);
        this.setKey(null);
        this.setArguments(new ArrayList());
    }

}
