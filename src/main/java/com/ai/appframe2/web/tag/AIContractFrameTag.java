/*
 * Renders a collapsible frame around its JSP body with two Velocity templates, loaded once in GBK
 * at class initialisation. The start tag fills a context with id, title, an optional width style,
 * collapse permission and closed state, while the end template is merged without a context. Height
 * and content type are also kept for nested AIContractItemTag instances, which read them from this
 * tag when they finish.
 */
package com.ai.appframe2.web.tag;

import com.ai.appframe2.common.SessionManager;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;

import org.apache.velocity.Template;
import org.apache.velocity.VelocityContext;
import org.apache.velocity.app.Velocity;

/**
 * <p>
 * Description: 收缩内容框架
 * </p>
 */
public class AIContractFrameTag extends AbstractAITag
{
    private String id = null;
    private String width = null;
    private String title = null;
    private String height = null;
    private String contenttype = null;
    private String allowcontract = "";
    private String frameclosed = "";

    private static Template  start_template = null;
    private static Template  end_template = null;
    static
    {
        try
        {
        start_template = Velocity.getTemplate("template/contractFrame_start.vm","GBK");
        end_template = Velocity.getTemplate("template/contractFrame_end.vm","GBK");
        }
        catch(Throwable e)
        {
            throw new RuntimeException(e);
        }
    }
    @Override
	public int doStartTag() throws JspException
    {
        JSHelper.processJS(pageContext, (HttpServletRequest)pageContext.getRequest(), "AIContractFrame_Tag_Js");


        VelocityContext context = new VelocityContext();
        // A non-null contenttype other than "table" (trimmed, case ignored) marks the frame as a
        // form.
        if(contenttype != null && !contenttype.trim().equalsIgnoreCase("table"))
            context.put("isForm", Boolean.TRUE);
        else
            context.put("isForm", Boolean.FALSE);
        context.put("frameId",getId());
        context.put("frameTitle",getTitle());
        // frameWidth is set only for a non-empty width and already holds a full attribute, e.g.
        // width "90%" becomes style="width:90%"; otherwise the key is absent from the context.
        if (getWidth() != null && !getWidth().equals("")) {
            context.put("frameWidth", "style=\"width:" + getWidth() + "\"");
        }
        boolean isAllowStract = true;
        // Collapsing is allowed unless allowcontract is "false" in any case; the empty default and
        // any other value keep it allowed.
        if (getAllowcontract() != null && getAllowcontract().equalsIgnoreCase("false"))
        {
            isAllowStract = false;
        }
        context.put("isAllowStract", new Boolean(isAllowStract));
        // new Boolean(String) is true only for "true" ignoring case, so the empty default and null
        // both give a closed state of false.
        context.put("isFrameClosed",new Boolean(frameclosed));
        context.put("ContextName",SessionManager.getContextName());
        try
        {
            getStartTemplate().merge(context,pageContext.getOut());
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
        try
        {
            // The closing template gets a null context, so it receives none of the values placed
            // in the start context.
            getEndTemplate().merge(null,pageContext.getOut());
        }
        catch(Throwable e)
        {
            e.printStackTrace();
            throw new JspException(e.getMessage());
        }

        return EVAL_PAGE;

    }

	Template getStartTemplate()
	{
		return start_template;
	}

	Template getEndTemplate()
	{
		return end_template;
	}

    public String getWidth()
    {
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

    public String getAllowcontract()
    {
        return allowcontract;
    }

    public void setAllowcontract(String allowcontract)
    {
        this.allowcontract = allowcontract;
    }

    public String getFrameclosed()
    {
        return frameclosed;
    }

    public String getHeight() {
        return height;
    }

    public void setFrameclosed(String frameclosed)
    {
        this.frameclosed = frameclosed;
    }

    public void setHeight(String height) {
        this.height = height;
    }


    /**
     * Parses frameclosed with the same rule as doStartTag, so items inside the frame agree with
     * the frame's own closed state.
     */
    public boolean isFormClosed()
    {
        return new Boolean(frameclosed).booleanValue();
    }
}
