/*
 * Renders a dropdown or list select whose options come from SessionManager's list source factory,
 * using the ds name and the parsed parameters. doStartTag only registers the listbox script; all
 * markup is written in doEndTag. The browser's change, click and double-click events go to the
 * shared g_ListBoxTag_* functions, and the tag's own handlers are stored as OnItem* attributes.
 * Several getters normalize their field: showtype becomes "listbox" unless it is "list",
 * multiselect becomes "false" unless it is "true", and listsize defaults to "2" and must parse as
 * an integer.
 */
package com.ai.appframe2.web.tag;

import com.ai.appframe2.common.SessionManager;
import com.ai.appframe2.util.locale.AppframeLocaleFactory;

import java.io.IOException;
import java.io.Writer;
import java.util.HashMap;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspTagException;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 显示下拉框或列表
 *
 *
 * 多选时，还没有做服务端的时间强制验证。
 *
 */
public class AIListBoxTag extends AbstractAITag
{
  private static transient Log log = LogFactory.getLog(AIListBoxTag.class);

  private String onchange;

  private String onclick;

  private String ondblclick;

  private String width;

  private String ds;

  private String nullid;

  private String nulltext;

  private String parameters;

  private String showtype;

  private String listsize; // 列表的长度

  private String multiselect; //是否多选

  private String styleclass; // 设置css风格

  /**
   * Defaults to true. Only setInitial with "false" stops the options from being written.
   */
  private boolean initial = true;

  public int doEndTag() throws JspException
  {
    try
    {
      Writer writer = pageContext.getOut();
      writer.write("<span class='selectspan'>");
      // The default class appears here only when styleclass is blank; otherwise the combined class
      // is written further on, so exactly one class attribute results. A size attribute is added
      // only for the "list" type, and getListsize can throw for a non-numeric value, which the
      // catch below rethrows.
      writer.write("<select id=\"" + this.getId() + "\""
               + (StringUtils.isBlank(this.getStyleclass()) ? " class='DBListBox_normal_style'" : "")
               + " showtype=\"" + this.getShowtype() + "\""
               + " ds=\"" + this.getDs() + "\""
               + (this.getShowtype().equalsIgnoreCase("list")?" size=\"" + this.getListsize() + "\"": " ")
               + " style=\"width:" + this.getWidth() + "px\" "
               + "onchange='g_ListBoxTag_OnChange(\"" + this.getId() + "\")' "
         + "onclick='g_ListBoxTag_OnClick(\"" + this.getId() + "\")' "
         + "ondblclick='g_ListBoxTag_OnDblClick(\"" + this.getId() + "\")' "
               );

      //处理多选
      if (getMultiselect().equalsIgnoreCase("true") && getShowtype().equalsIgnoreCase("list"))
      {
        // Multiple selection needs both multiselect "true" and the "list" type, so a dropdown is
        // never multi-select.
        writer.write(" multiple=\"true\" ");
      }

      //处理class
      if (!StringUtils.isBlank(this.getStyleclass()))
        writer.write(" class=\"DBListBox_normal_style " + this.getStyleclass() + "\" ");

      //自定义的onchange函数
      if (this.getOnchange() != null && !this.getOnchange().equals(""))
      {
          writer.write("OnItemChange='" + this.getOnchange() + "' ");
      }
      if (this.getOnclick() != null && !this.getOnclick().equals(""))
      {
        writer.write("OnItemClick='" + this.getOnclick() + "' ");
      }
      if (this.getOndblclick() != null && !this.getOndblclick().equals(""))
      {
        writer.write("OnItemDblClick='" + this.getOndblclick() + "' ");
      }

      // hasNull is set for any non-null nullid, including an empty one. nullId and nullText are
      // written only when non-empty and without quotes. For example, nullid="" gives hasNull=true
      // with no nullId attribute.
      boolean hasNull = false;
      //是否有Null值
      if (this.getNullid() != null)
      {
        hasNull = true;
        writer.write("hasNull=true ");
      }
      String nullId = this.getNullid();
      // The null text is taken after i18n lookup through getNulltext.
      String nullText = this.getNulltext();
      if (nullId != null && !nullId.equals(""))
      {
        writer.write("nullId=" + nullId + " ");
      }
      if (nullText != null && !nullText.equals(""))
      {
        writer.write("nullText=" + nullText + " ");
      }

      writer.write(">" + "\n");

      if (initial)
      {
        HashMap map = new HashMap();
        if (this.getParameters() != null)
        {
          // Pairs are split on '&', and empty pieces are dropped. Each piece is cut at its first
          // '=' and both sides are trimmed, so "a=1& b= x=y" gives a→"1" and b→"x=y". Pieces
          // without '=' are ignored.
          String[] list = StringUtils.split(this.getParameters(),'&');
          int index;
          for (int i = 0; i < list.length; i++)
          {
            index = list[i].indexOf("=");
            if (index != -1)
            {
              String name = list[i].substring(0, index);
              String value = list[i].substring(index + 1, list[i].length());
              map.put(name.trim(), value.trim());
            }
          }
        }
        // The writer is passed in so that the factory streams the option markup straight into the
        // open select element.
        SessionManager.getListSrcFactory().getStaticOutputOptions(writer,
            this.getDs(), map, hasNull, nullId, nullText);
      }
      writer.write("</select>" + "\n");
      writer.write("</span>");

    }
    catch (Exception ex)
    {
      log.error(ex);
      throw new JspException(ex.getMessage(), ex.getCause());
    }
    try
    {
      // The flush is in a separate try, so a flush failure is reported as its own JspException.
      pageContext.getOut().flush();
    }
    catch (IOException ex1)
    {
      throw new JspException(ex1);
    }
    return EVAL_PAGE;
  }

  public int doStartTag() throws JspException
  {
    //放入Js
    JSHelper.processJS(this.pageContext,
                       (HttpServletRequest) this.pageContext.getRequest(),
                       "AIListbox_Tag_Js");

    return EVAL_PAGE;
  }

  public String getOnchange()
  {
    return onchange;
  }

  public void setOnchange(String onchange)
  {
    this.onchange = onchange;
  }

  public String getWidth()
  {
    return width;
  }

  /**
   * Blank or non-positive values become "100", so "0" gives "100" and "250" stays "250".
   * Non-numeric text makes parseLong throw, which is only logged and leaves the previous width in
   * place.
   */
  public void setWidth(String width)
  {
    try
    {
      if (width == null || width.trim().length() == 0 || Long.parseLong(width) <=
          0)
      {
        this.width = "100";
      }
      else
      {
        this.width = width;

      }
    }
    catch (Exception ex)
    {
      log.error(ex);
    }
  }

  public String getDs()
  {
    return ds;
  }

  public void setDs(String ds)
  {
    this.ds = ds;
  }

  public String getNullid()
  {
    return nullid;
  }

  public void setNullid(String nullid)
  {
    this.nullid = nullid;
  }

  public String getNulltext()
  {
    /** 国际化处理 */
    return getI18nText(nulltext);
  }

  public void setNulltext(String nulltext)
  {
    this.nulltext = nulltext;
  }

  public String getParameters()
  {
    return parameters;
  }

  public void setParameters(String parameters)
  {
    this.parameters = parameters;
  }

  public String getShowtype()
  {
    // The normalized value is written back into the field, so later calls return "listbox" or
    // "list" directly.
    if (showtype == null || !showtype.equalsIgnoreCase("list"))
    {
      showtype = "listbox";
    }
    return showtype;
  }

  public void setShowtype(String showtype)
  {
    this.showtype = showtype;

  }


  /**
   * Parsing only validates the value; the original string is returned. For example, "abc" raises a
   * JspTagException built from the prop_check_error resource with "list_size".
   */
  public String getListsize() throws JspTagException
  {
    try
    {
      if (listsize == null || StringUtils.isBlank(listsize))
      {
        listsize = "2";
      }
      Integer.parseInt(listsize);
    }
    catch (Exception ex)
    {
      String msg = AppframeLocaleFactory.getResource(
          "com.ai.appframe2.web.tag.prop_check_error", new String[] {"list_size"});
      throw new JspTagException(msg);
    }
    return listsize;
  }

  public void setListsize(String listsize)
  {
    this.listsize = listsize;

  }

  public String getMultiselect()
  {
    // Any value other than "true", in any case, including null, is stored as "false".
    if (multiselect == null || !multiselect.equalsIgnoreCase("true"))
    {
      multiselect = "false";
    }
    return multiselect;
  }

  public void setMultiselect(String multiselect)
  {
    this.multiselect = multiselect;
  }

  public String getStyleclass()
  {
    return styleclass;
  }

  public void setStyleclass(String styleClass)
  {
    this.styleclass = styleClass;
  }

  public void setInitial(String pInitStr) {
    // Only "false", in any case, disables option loading; null, blank or any other text keeps it
    // enabled.
    if(StringUtils.isNotBlank(pInitStr) && StringUtils.equalsIgnoreCase(pInitStr, Boolean.toString(false))) {
      this.initial = false;
    } else {
      this.initial = true;
    }
  }

  public String getOnclick() {
    return onclick;
  }

  public void setOnclick(String onclick) {
    this.onclick = onclick;
  }

  public String getOndblclick() {
    return ondblclick;
  }

  public void setOndblclick(String ondblclick) {
    this.ondblclick = ondblclick;
  }
}
