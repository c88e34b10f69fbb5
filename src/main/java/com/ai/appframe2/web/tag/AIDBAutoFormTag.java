package com.ai.appframe2.web.tag;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.ServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.Tag;

/**
 * The dbautoform tag: a form laid out by a Velocity template (DBAutoFormImpl): the fields given by the
 * dbautoformfield tags of its body, in their order (all the fields of the set when it has none), in colNum
 * columns. Its attributes are those of the dbform tag, and templatename (a template on the classpath; the
 * default is template/aidbautoform/defaultTemplete.vm), colNum and templateEchoClassName (an
 * IDBAutoFormEchoClass that adds to the template's context). The body is read first, so the form is written
 * at the end of the tag, followed by what the body wrote.
 */
public class AIDBAutoFormTag extends AIDBFormTag {
    /** The fields of the body, given to the form once it has its builder. */
    private final List m_fields = new ArrayList();

    protected DBFormImpl createForm() {
        m_fields.clear();
        return new DBAutoFormImpl() {
            protected void initForm(ServletRequest request, String[] initCols) throws Exception {
                super.initForm(request, initCols);
                for (int i = 0; i < m_fields.size(); i++) {
                    addFieldItem((FieldItemInterface) m_fields.get(i));
                }
            }
        };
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
        ((DBAutoFormImpl) m_form).setTemplatename(templatename);
    }

    public void setColNum(String colNum) {
        ((DBAutoFormImpl) m_form).setColNum(colNum);
    }

    public void setTemplateEchoClassName(String templateEchoClassName) {
        ((DBAutoFormImpl) m_form).setTemplateEchoClassName(templateEchoClassName);
    }
}
