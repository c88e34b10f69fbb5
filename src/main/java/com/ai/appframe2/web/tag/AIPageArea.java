/*
 * Marks a region of the page: the body is included unchanged and nothing else is written, while
 * remark is only stored.
 */
package com.ai.appframe2.web.tag;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * 页面区域分割tag
 *
 */
public class AIPageArea extends TagSupport
{
  String remark = "";

  public AIPageArea()
  {
  }

  public int doStartTag() throws JspException
  {
    return EVAL_BODY_INCLUDE;
  }

  public int doEndTag() throws JspException
  {
    return EVAL_PAGE;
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
