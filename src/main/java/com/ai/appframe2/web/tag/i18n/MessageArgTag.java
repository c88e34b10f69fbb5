/*
 * JSP tag that passes its value attribute to the message tag directly around it, which adds it to
 * its list of message arguments. The work happens in the attribute setter, so arguments are added
 * in the order the tags appear in the body.
 */
package com.ai.appframe2.web.tag.i18n;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.Tag;
import javax.servlet.jsp.tagext.TagSupport;


public class MessageArgTag extends TagSupport {

    public MessageArgTag() {
        super();
    }

    public void setValue(Object argumentValue) throws JspException {
        Tag parentTag = getParent();
        if (parentTag == null) {
            String errString = "MessageArgTag must be nested inside a MessageTag"
                    + "; this one wasn't nested at all.";
            throw new JspException(errString);
        }

        MessageTag messageTag;
        try {
            // The null check above catches a tag with no parent at all. This cast catches a parent
            // of any other tag type, and the error message names that parent's class.
            messageTag = (MessageTag) parentTag;
        } catch (ClassCastException e) {
            String errString = "MessageArgTag must be nested inside a MessageTag, "
                    + "this one was nested inside a " + parentTag.getClass().getName();
            throw new JspException(errString);
        }

        messageTag.addArg(argumentValue);
    }
}
