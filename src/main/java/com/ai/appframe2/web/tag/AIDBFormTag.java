package com.ai.appframe2.web.tag;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.Tag;
import javax.servlet.jsp.tagext.BodyTagSupport;

/**
 * The dbform tag: a form bound to one row of a field-type set (DBFormImpl). It writes the form's head
 * (&lt;xml id="FormXml_&lt;formid&gt;"&gt;) and puts its DBFormBuilder in the request attribute named by the
 * formid, for the dbformfield tags of its body (or anywhere after it in the page); at its end it writes the
 * form's info (&lt;textarea id="DBFormTagInfo_&lt;formid&gt;"&gt;&lt;FormInfo .../&gt;) that DBFormRefresh reads.
 */
public class AIDBFormTag extends BodyTagSupport {
    protected DBFormImpl m_form;

    private int startResult;

    public void setPageContext(PageContext pageContext) {
        m_form = createForm();
        super.setPageContext(pageContext);
    }

    /** The form that the tag writes. */
    protected DBFormImpl createForm() {
        return new DBFormImpl();
    }

    public int doStartTag() throws JspException {
        startResult = m_form.doStartTag(pageContext);
        return startResult == Tag.EVAL_BODY_INCLUDE ? Tag.EVAL_BODY_INCLUDE : Tag.SKIP_BODY;
    }

    public int doEndTag() throws JspException {
        try {
            if (startResult == Tag.SKIP_PAGE) {
                return Tag.SKIP_PAGE;
            }
            if (m_form.builder == null) {
                return Tag.EVAL_PAGE;
            }
            return m_form.doEndTag(pageContext);
        } finally {
            m_form = null;
        }
    }

    public void setFormid(String formid) {
        m_form.setFormid(formid);
    }

    public void setSetname(String setname) {
        m_form.setSetname(setname);
    }

    public void setDatamodel(String datamodel) {
        m_form.setDatamodel(datamodel);
    }

    public void setEditable(String editable) {
        m_form.setEditable(editable);
    }

    public void setInitial(String initial) {
        m_form.setInitial(initial);
    }

    public void setConditionname(String conditionname) {
        m_form.setConditionname(conditionname);
    }

    public void setParametersname(String parametersname) {
        m_form.setParametersname(parametersname);
    }

    public void setOnvalchange(String onvalchange) {
        m_form.setOnvalchange(onvalchange);
    }

    public void setOndblink(String ondblink) {
        m_form.setOndblink(ondblink);
    }

    public void setOnkeypress(String onkeypress) {
        m_form.setOnkeypress(onkeypress);
    }

    public void setOnkeydown(String onkeydown) {
        m_form.setOnkeydown(onkeydown);
    }

    public void setOnbeforepaste(String onbeforepaste) {
        m_form.setOnbeforepaste(onbeforepaste);
    }

    public void setOnfocusin(String onfocusin) {
        m_form.setOnfocusin(onfocusin);
    }

    /** The attribute onfocusout (the form's setter is spelled setOnfoucsout). */
    public void setOnfocusout(String onfocusout) {
        m_form.setOnfoucsout(onfocusout);
    }

    public void setCacheid(String cacheid) {
        m_form.setCacheid(cacheid);
    }

    public void setMo(String mo) {
        m_form.setMo(mo);
    }

    public void setOperator(String operator) {
        m_form.setOperator(operator);
    }

    public void setModealtype(String modealtype) {
        m_form.setModealtype(modealtype);
    }

    public void setImplservice_name(String implservice_name) {
        m_form.setImplservice_name(implservice_name);
    }

    public void setImplservice_querymethod(String implservice_querymethod) {
        m_form.setImplservice_querymethod(implservice_querymethod);
    }

    public void setImplservice_countmethod(String implservice_countmethod) {
        m_form.setImplservice_countmethod(implservice_countmethod);
    }

    public void setIsquerycount(String isquerycount) {
        m_form.setIsquerycount(isquerycount);
    }

    public void setPagesize(String pagesize) {
        m_form.setPagesize(pagesize);
    }
}
