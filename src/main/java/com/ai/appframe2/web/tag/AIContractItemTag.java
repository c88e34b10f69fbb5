/*
 * Renders one collapsible item inside an AIContractFrameTag, writing a fixed start template before
 * its body and an end template after it. The end template is filled from the nearest enclosing
 * AIContractFrameTag, so the item takes that frame's id, content type, height and closed state
 * instead of having its own. Both templates are loaded once in GBK at class initialisation.
 */
package com.ai.appframe2.web.tag;

import com.ai.appframe2.common.SessionManager;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;
import javax.servlet.jsp.tagext.Tag;

import org.apache.velocity.Template;
import org.apache.velocity.VelocityContext;
import org.apache.velocity.app.Velocity;

/**
 * <p>
 * Description: 收缩内容条目
 * </p>
 */
public class AIContractItemTag extends BodyTagSupport
{
    private static Template  start_template = null;
    private static Template  end_template = null;
    static
    {
        try
        {
        start_template = Velocity.getTemplate("template/contractItem_start.vm","GBK");
        end_template = Velocity.getTemplate("template/contractItem_end.vm","GBK");
        }
        catch(Throwable e)
        {
            throw new RuntimeException(e);
        }
    }

    @Override
	public int doStartTag() throws JspException
    {
        try
        {
            // No context is passed, so the opening markup depends on no attribute and not on the
            // enclosing frame.
            start_template.merge(null,pageContext.getOut());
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
        AIContractFrameTag tag = getParentTag();

        VelocityContext context = new VelocityContext();
        if(tag.getContenttype() != null && !tag.getContenttype().trim().equalsIgnoreCase("table"))
            context.put("isForm", Boolean.TRUE);
        else
           context.put("isForm", Boolean.FALSE);
        context.put("frameId",tag.getId());
        // Built up piece by piece: height "200px" with a closed frame gives
        // "height:200px;display:none;", which is then wrapped as
        // style="height:200px;display:none;"; with neither set it stays an empty string.
        String contentStyle = "";
        if(tag.getHeight() != null && !tag.getHeight().equals(""))
        {
            contentStyle += "height:"+tag.getHeight()+";";
        }
        if(tag.isFormClosed())
        {
            contentStyle += "display:none;";
        }
        context.put("isFrameClosed", new Boolean(tag.isFormClosed()));
        if(!contentStyle.equals(""))
        {
            contentStyle = "style=\""+contentStyle+"\"";
        }
        context.put("contentStyle",contentStyle);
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
     * Values are discarded because doEndTag takes content type, collapse and height settings from
     * the enclosing frame tag.
     */
    public void setContenttype(String pcontenttype)
    {
        //不需要做任何操作，只是防止标签校验报错
    }

    public void setAllowcontract(String pallowcontract)
    {
        //不需要做任何操作，只是防止标签校验报错
    }

    public void setFrameclosed(String pframeclosed)
    {
        //不需要做任何操作，只是防止标签校验报错
    }

    public void setHeight(String height)
    {
        //不需要做任何操作，只是防止标签校验报错
    }

    /**
     * Walks up the parent chain and returns the first AIContractFrameTag, passing over any other
     * tags in between; returns null when there is none.
     */
    private AIContractFrameTag getParentTag()
    {
        Object tag = this;
        while(((Tag)tag).getParent()!=null)
        {
            tag = ((Tag)tag).getParent();
            if(tag instanceof AIContractFrameTag)
                return (AIContractFrameTag)tag;
        }
        return null;
    }
}
