package com.ai.appframe2.web.tag;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.ServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.BodyTagSupport;
import javax.servlet.jsp.tagext.Tag;

/**
 * The dbautoform tag: a form laid out by a Velocity template (DBAutoFormImpl): the fields given by the
 * dbautoformfield tags of its body, in their order (all the fields of the set when it has none), in colNum
 * columns. Its attributes are those of the dbform tag, and templatename (a template on the classpath; the
 * default is template/aidbautoform/defaultTemplete.vm), colNum and templateEchoClassName (an
 * IDBAutoFormEchoClass that adds to the template's context). The body is read first, so the form is written
 * at the end of the tag, followed by what the body wrote.
 */
public class AIDBAutoFormTag extends BodyTagSupport {
    private DBAutoFormImpl m_form;

    /** The fields of the body, given to the form once it has its builder. */
    private final List m_fields = new ArrayList();

    public void setPageContext(PageContext pageContext) {
        m_fields.clear();
        m_form = new DBAutoFormImpl() {
            protected void initForm(ServletRequest request, String[] initCols) throws Exception {
                super.initForm(request, initCols);
                for (int i = 0; i < m_fields.size(); i++) {
                    addFieldItem((FieldItemInterface) m_fields.get(i));
                }
            }
        };
        super.setPageContext(pageContext);
    }

    /** Called by the dbautoformfield tags of the body. */
    public void addFieldItem(FieldItemInterface fieldItem) {
        m_fields.add(fieldItem);
    }

    public int doStartTag() throws JspException {
        return EVAL_BODY_BUFFERED;
    }

    public int doEndTag() throws JspException {
        try {
            m_form.doStartTag(pageContext);
            if (bodyContent != null && bodyContent.getString().trim().length() > 0) {
                pageContext.getOut().write(bodyContent.getString());
            }
            return m_form.builder == null ? Tag.EVAL_PAGE : m_form.doEndTag(pageContext);
        } catch (java.io.IOException ex) {
            throw new JspException(ex);
        } finally {
            m_fields.clear();
        }
    }

    public void setTemplatename(String templatename) throws JspException {
        m_form.setTemplatename(templatename);
    }

    public void setColNum(String colNum) {
        m_form.setColNum(colNum);
    }

    public void setTemplateEchoClassName(String templateEchoClassName) {
        m_form.setTemplateEchoClassName(templateEchoClassName);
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
