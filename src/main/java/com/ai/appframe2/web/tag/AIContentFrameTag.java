/*
 * Renders a titled content frame around its JSP body using two Velocity templates, one written by
 * the start tag and one by the end tag. Both templates are loaded once, when the class is
 * initialised, and shared by all instances. Each tag call builds a fresh Velocity context from the
 * tag attributes with the same keys at start and end, so both halves see the same frame id, title,
 * width, form flag and context name.
 */
package com.ai.appframe2.web.tag;

import com.ai.appframe2.common.SessionManager;
import com.ai.appframe2.util.charset.CharsetFactory;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;

import org.apache.velocity.Template;
import org.apache.velocity.VelocityContext;
import org.apache.velocity.app.Velocity;

/**
 * <p>
 * Description: 内容框架
 * </p>
 */
public class AIContentFrameTag extends AbstractAITag
{
    private String id = null;
    private String width;
    private String title;
    private String contenttype;

    private static final String DEFAULT_WIDTH = "770";
    private static Template  start_template = null;
    private static Template  end_template = null;
    /**
     * A template that cannot be loaded surfaces as a RuntimeException here, which makes class
     * initialisation fail and the tag unusable.
     */
    static
    {
        try
        {
        start_template = Velocity.getTemplate("template/contentFrame_start.vm",CharsetFactory.getDefaultCharset());
        end_template = Velocity.getTemplate("template/contentFrame_end.vm",CharsetFactory.getDefaultCharset());
        }
        catch(Throwable e)
        {
            throw new RuntimeException(e);
        }
    }
    @Override
	public int doStartTag() throws JspException
    {
        // Runs before any frame markup is written, passing the request and this tag's fixed script
        // key.
        JSHelper.processJS(pageContext, (HttpServletRequest)pageContext.getRequest(), "AIContentFrame_Tag_Js");


        VelocityContext context = new VelocityContext();
        // The frame is treated as a form unless contenttype is absent or equals "table" after
        // trimming, ignoring case; so "Table " gives false and "form" gives true.
        if(contenttype!=null&&!contenttype.trim().equalsIgnoreCase("table"))
            context.put("isForm", Boolean.TRUE);
        else
            context.put("isForm", Boolean.FALSE);
        context.put("frameId",getId());
        context.put("frameTitle",getTitle());
        context.put("frameWidth",getWidth());
        context.put("ContextName",SessionManager.getContextName());
        try
        {
        	start_template.merge(context,pageContext.getOut());
        }
        catch(Throwable e)
        {
            e.printStackTrace();
            throw new JspException(e.getMessage());
        }
        return EVAL_BODY_INCLUDE;
    }


    @Override
	public int doEndTag() throws JspException
    {
        VelocityContext context = new VelocityContext();
        if(contenttype!=null&&!contenttype.trim().equalsIgnoreCase("table"))
            context.put("isForm", Boolean.TRUE);
        else
           context.put("isForm", Boolean.FALSE);
        context.put("frameId",getId());
        context.put("frameTitle",getTitle());
        context.put("frameWidth",getWidth());
        context.put("ContextName",SessionManager.getContextName());
        try
        {
            end_template.merge(context,pageContext.getOut());
        }
        catch(Throwable e)
        {
            e.printStackTrace();
            throw new JspException(e.getMessage());
        }

        return EVAL_PAGE;

    }



    /**
     * An absent width falls back to "770", which is also stored so later calls return the same
     * value.
     */
    public String getWidth()
    {
        if(width == null)
            width = DEFAULT_WIDTH;
        return width;
    }
    public void setWidth(String width)
    {
        this.width = width;
    }

    public String getTitle()
    {
        return this.getI18nText(title);
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    public String getContenttype()
    {
        return contenttype;
    }

    public void setContenttype(String contenttype)
    {
        this.contenttype = contenttype;
    }
    @Override
	public String getId()
    {
        return id;
    }

    @Override
	public void setId(String id)
    {
        this.id = id;
    }
}
