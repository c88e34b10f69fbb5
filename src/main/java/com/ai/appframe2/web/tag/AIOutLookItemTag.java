/*
 * Renders one item of an outlook-style panel: a title div followed by an opening ul, with the tag
 * body as the list content. doEndTag then closes the ul. The item registers the same outlook
 * script as AIOutLookTag.
 */
package com.ai.appframe2.web.tag;

import java.io.Writer;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;

public class AIOutLookItemTag extends AbstractAITag
{

  public String width = null;

  public String height = null;

  public String id = null;

  public String classname = null;

  public String title = null;

  public String icon = null;

  /**
   * Class names and the width used when the matching attribute is blank or null.
   */
  public static String ClassName = "titleitem";

  public static String ClassName1 = "content";

  public static String DEWidth = "100%";

  public int doStartTag() throws JspException
  {
    //放入Js
    JSHelper.processJS(this.pageContext,
                       (HttpServletRequest) this.pageContext.getRequest(),
                       "AIOutLook_Tag_Js");

    Writer writer = pageContext.getOut();
    StringBuilder outlookitemstr = new StringBuilder();
    try
    {
      // Every item uses this fixed div id, not the value held in the id field.
      outlookitemstr.append("<div id=\"outlookitemdiv\"");
      if (classname != null && classname.trim().length() > 0)
        outlookitemstr.append(" class=\"" + classname + "\"");
      else
        outlookitemstr.append(" class=\"" + ClassName + "\"");
      if (width != null && width.trim().length() > 0)
        outlookitemstr.append(" style=\"width:" + width + "\"");
      else
        outlookitemstr.append(" style=\"width:" + DEWidth + "\"");

      outlookitemstr.append(">");
      if (icon != null && icon.trim().length() > 0)
        outlookitemstr.append("<img align=\"absmiddle\" src=\"" +  ( (HttpServletRequest) this.pageContext.getRequest()).getContextPath() + icon + "\"/>&nbsp;");

      // The title goes through i18n lookup in getTitle and is written unescaped. A blank title
      // leaves the div with only the icon, if one is set.
      String title = getTitle();
      if (title != null && title.trim().length() > 0)
        outlookitemstr.append(title);
      else
        outlookitemstr.append("");

      outlookitemstr.append("</div>");
      // The list starts hidden, and the body's content is written inside it until doEndTag closes
      // it.
      outlookitemstr.append("<ul class=\"" + ClassName1 + "\" style=\"width:100%;display:none\";>");
      writer.write(outlookitemstr.toString());
      return EVAL_BODY_INCLUDE;
    }
    catch (Throwable ex)
    {
      ex.printStackTrace();
      throw new JspException(ex.getMessage());
    }
  }

  public int doEndTag() throws JspException
  {
    Writer writer = pageContext.getOut();
    StringBuilder outlookitemstr1 = new StringBuilder();
    try
    {
      outlookitemstr1.append("</ul>");
      writer.write(outlookitemstr1.toString());

      return EVAL_BODY_INCLUDE;

    }
    catch (Exception ex)
    {
      throw new JspException(ex);
    }
  }

  /**
   * These accessors use this class's own public id field, which shadows the inherited id.
   */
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

  public String getWidth()
  {
    return width;
  }

  public void setWidth(String width)
  {
    this.width = width;
  }

  public String getHeight()
  {
    return height;
  }

  public void setHeight(String height)
  {
    this.height = height;
  }

  public String getClassname()
  {
    return classname;
  }

  public void setClassname(String classname)
  {
    this.classname = classname;
  }

  public String getTitle()
  {
    return getI18nText(title);
  }

  public void setTitle(String title)
  {
    this.title = title;
  }

  public String getIcon()
  {
    return icon;
  }

  public void setIcon(String icon)
  {
    this.icon = icon;
  }

}
