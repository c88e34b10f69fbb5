/*
 * Wraps its body in a script element, and unless type is INITIAL in any case, also in a JavaScript
 * function named by the tag id. For example, id "check" with parameters "a,b" gives function
 * check(a,b){ body }. A non-empty remark is written as a line comment at the top of the script.
 */
package com.ai.appframe2.web.tag;

import java.io.IOException;
import java.io.Writer;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * 在AppFrame的管理下，创建front端的脚本
 */
public class AIScript extends TagSupport
{
  public static String TYPE_INITIAL = "INITIAL"; //它是初始化执行的代码，在函数中不再包装为function

  public static String TYPE_OBJECT = "OBJECT";

  private String parameters = "";

  private String type = "";

  private String remark = "";

  public AIScript()
  {
  }

  public int doStartTag() throws JspException
  {
    try
    {
      Writer writer = pageContext.getOut();
      writer.write("<script language=\"JavaScript\">\n\n");
      if (remark.length() > 0)
        writer.write("//" + remark + "\n");
      // type defaults to an empty string, so wrapping in a function is the default.
      if (!TYPE_INITIAL.equalsIgnoreCase(type))
      {
        writer.write("function " + id + "(" + parameters + "){\n");
      }
      return EVAL_BODY_INCLUDE;
    }
    catch (IOException ex)
    {
      throw new JspException(ex.getMessage());
    }
  }

  public int doEndTag() throws JspException
  {
    try
    {
      // This repeats doStartTag's test so the braces balance; type must not change between the two
      // calls.
      if (!TYPE_INITIAL.equalsIgnoreCase(type))
      {
        pageContext.getOut().write("\n}\n");
      }
      pageContext.getOut().write("</script>");
      return EVAL_PAGE;
    }
    catch (IOException ex)
    {
      throw new JspException(ex.getMessage());
    }
  }

  public String getType()
  {
    return type;
  }

  public void setType(String type)
  {
    this.type = type;
  }

  public String getParameters()
  {
    return parameters;
  }

  public void setParameters(String parameters)
  {
    this.parameters = parameters;
  }

  public String getRemark()
  {
    return remark;
  }

  public void setRemark(String remark)
  {
    this.remark = remark;
  }

}
