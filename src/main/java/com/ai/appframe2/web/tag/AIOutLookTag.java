/*
 * Outer container for the outlook panel. doStartTag registers the outlook script and opens a div
 * with the fixed id outlook_id, sized by width and height. The body, usually item tags, is then
 * included. doEndTag closes the div and schedules init for that id after a 300 ms timeout.
 */
package com.ai.appframe2.web.tag;

import java.io.Writer;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;

public class AIOutLookTag extends BodyTagSupport
{

  private String width = null;

  private String height = null;

  private String id = null;
  
  public static String DEWidth="200px" ;
  
  private String isshow=null;
  
  public String testid;

  public int doStartTag() throws JspException
  {
    //放入Js
    JSHelper.processJS(this.pageContext,
                       (HttpServletRequest) this.pageContext.getRequest(),
                       "AIOutLook_Tag_Js");
    Writer writer = pageContext.getOut();
    StringBuilder outlookstr = new StringBuilder();
    try
    {

      outlookstr.append("<div id=\"outlook_id\"");
      // Width falls back to DEWidth, "200px", when blank. Height is always written as given, even
      // when null.
      if (width != null && width.trim().length() > 0)
        outlookstr.append("style=\"width:" + width+";height:"+height + "\"");
      else
        outlookstr.append("style=\"width:" + DEWidth+";height:"+height + "\"");
      outlookstr.append(">");
      writer.write(outlookstr.toString());

      return EVAL_BODY_INCLUDE;
    }
    catch (Exception ex)
    {
      throw new JspException(ex);
    }
  }

  public int doEndTag() throws JspException
  {
    Writer writer = pageContext.getOut();
    StringBuilder outlookstr1 = new StringBuilder();
    try
    {
      outlookstr1.append("</div>");
		  // height and isshow are inserted as unquoted JavaScript literals. For example, height
		  // "400" and isshow "true" give init("outlook_id",400,true), and a null field becomes the
		  // literal null.
		  outlookstr1.append("<script>window.setTimeout('init(\"outlook_id\","+height+","+isshow+")',300); </script>");
		 
      writer.write(outlookstr1.toString());

      return EVAL_BODY_INCLUDE;

    }
    catch (Exception ex1)
    {

      throw new JspException(ex1);
    }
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

  public String getHeight()
  {
    return height;
  }

  public void setHeight(String height)
  {
    this.height = height;
  }

  public String getWidth()
  {
    return width;
  }

  public void setWidth(String width)
  {
    this.width = width;
  }

  public String getIsshow() {
    return isshow;
  }

  public void setIsshow(String isshow) {
    this.isshow = isshow;
  }

}
