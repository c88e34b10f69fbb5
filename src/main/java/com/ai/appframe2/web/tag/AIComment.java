/*
 * Wraps the tag's body output in an HTML comment, so the enclosed JSP content reaches the browser
 * but is not rendered. doStartTag writes the opening marker with author and date, the container
 * then includes the body, and doEndTag closes the comment.
 */
package com.ai.appframe2.web.tag;

import java.io.IOException;
import java.io.Writer;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * <p>
 * Description:HTML注释标签
 * </p>
 */
public class AIComment extends TagSupport
{
    private String author = "";
    private String date = "";

    public AIComment()
    {
        super();
    }

    @Override
	public int doStartTag() throws JspException
    {
        try
        {
            Writer out = this.pageContext.getOut();

            // With author "A" and date "B" this writes "<!--A", a tab, "B" and a newline; both
            // values are empty strings when the attributes are omitted.
            out.write("<!--" + author + "\t" + date + "\n");
        }
        catch (IOException ex)
        {
            throw new JspException(ex.getMessage());
        }

        return EVAL_BODY_INCLUDE;
    }

    @Override
	public int doEndTag() throws JspException
    {
        try
        {
            Writer out = pageContext.getOut();

            out.write("\n-->");
        }
        catch (IOException ex)
        {
            throw new JspException(ex.getMessage());
        }
        return EVAL_PAGE;
    }

    public String getAuthor()
    {
        return author;
    }

    public String getDate()
    {
        return date;
    }

    public void setDate(String string)
    {
        date = string;
    }

    public void setAuthor(String string)
    {
        author = string;
    }
}
