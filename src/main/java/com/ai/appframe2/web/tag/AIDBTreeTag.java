/*
 * Exposes the dbtree JSP tag by forwarding its attributes to an AIDBTreeImpl that does the work.
 * setPageContext builds a fresh delegate each time, so the attribute setters rely on the container
 * calling it first. doStartTag emits the tree script resource before the delegate writes its XML
 * data and template output. doEndTag takes the delegate's result, drops the delegate and flushes
 * the page output.
 */
package com.ai.appframe2.web.tag;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.BodyTagSupport;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 客户端用动态树标签。模板：template/dbtree.vm
 */
public class AIDBTreeTag extends BodyTagSupport {
    private static transient Log log = LogFactory.getLog(AIDBTreeTag.class);
    /**
     * Package-visible delegate. It is null between doEndTag and the next setPageContext.
     */
    AIDBTreeImpl dbTreeImpl = null;

    /**
     * Always replaces the delegate, which discards any settings left from a previous use of this
     * tag instance.
     */
    public void setPageContext(PageContext pageContext) {
        dbTreeImpl = new AIDBTreeImpl();
        super.setPageContext(pageContext);
    }

    public int doEndTag() throws JspException {
        int reVal = dbTreeImpl.doEndTag(pageContext);
        dbTreeImpl = null;

        // Flushes the page output, wrapping an IOException in a JspException.
        try {
            pageContext.getOut().flush();
        } catch (IOException ex) {
            throw new JspException(ex);
        }

        return reVal;
    }

    /**
     * The script resource is written first so that it comes before the tree markup. The delegate
     * may return SKIP_PAGE when the tree id or set name is missing.
     */
    public int doStartTag() throws JspException {
        JSHelper.processJS(pageContext, (HttpServletRequest) pageContext.getRequest(),
                           "DBTree_Tag_Js");

        return dbTreeImpl.doStartTag(pageContext);
    }

    public void setTreeid(String treeid) {
        dbTreeImpl.setTreeid(treeid);
    }

    public void setRootid(String rootid) {
        dbTreeImpl.setRootid(rootid);
    }

    public void setRoottext(String roottext) {
        dbTreeImpl.setRoottext(roottext);
    }

    public void setIdcolname(String idcolname) {
        dbTreeImpl.setIdcolname(idcolname);
    }

    public void setTextcolname(String textcolname) {
        dbTreeImpl.setTextcolname(textcolname);
    }

    public void setHiberarchycols(String hiberarchycols) {
        dbTreeImpl.setHiberarchycols(hiberarchycols);
    }

    public void setDatamodel(String datamodel) {
        dbTreeImpl.setDatamodel(datamodel);
    }

    public void setConditionname(String conditionname) {
        dbTreeImpl.setConditionname(conditionname);
    }

    public void setParametersname(String parametersname) {
        dbTreeImpl.setParametersname(parametersname);
    }

    public void setWidth(String treewidth) {
        dbTreeImpl.setWidth(treewidth);
    }

    public void setHeight(String treeheight) {
        dbTreeImpl.setHeight(treeheight);
    }

    public void setOnchange(String onchange) {
        dbTreeImpl.setOnchange(onchange);
    }

    public void setSetname(String setname) {
        dbTreeImpl.setSetname(setname);
    }

    public void setMultiselect(String multiselect) {
        dbTreeImpl.setMultiselect(multiselect);
    }

    public boolean isMultiSel() {
        return dbTreeImpl.isMultiSel();
    }
}
