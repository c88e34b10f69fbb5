/*
 * Writes the current user as one self-closing USER element with the fixed id AIFRAME2_LOGIN_USER,
 * carrying staff and organization attributes. The user is read from BaseServer.getCurUser during
 * doEndTag. If there is no user, nothing is written and an error is logged. Any exception is
 * logged rather than thrown, so the page always continues.
 */
package com.ai.appframe2.web.tag;

import com.ai.appframe2.privilege.UserInfoInterface;
import com.ai.appframe2.util.locale.AppframeLocaleFactory;
import com.ai.appframe2.web.BaseServer;

import java.io.Writer;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 将当前登陆的用户信息截获，并且放在HTML的一个DATAISLAND中，便于EBA流程处理。
 * 
 */
public class AILoginUserTag extends BodyTagSupport
{
  private static transient Log log = LogFactory.getLog(AILoginUserTag.class);
  
  public int doEndTag() throws JspException
  {
    Writer writer = pageContext.getOut();
    try
    {
      UserInfoInterface user = BaseServer.getCurUser((HttpServletRequest) pageContext.getRequest());
      if (user != null)
      {
        writer.write("<USER ID=\"AIFRAME2_LOGIN_USER\" ");
        writer.write("STAFF_ID=\"" + user.getID() + "\" ");
        writer.write("STAFF_NAME=\"" + user.getName() + "\" ");
        writer.write("STAFF_CODE=\"" + user.getCode() + "\" ");
        writer.write("ORG_ID=\"" + user.getOrgId() + "\" ");
        // A null organization name is written as an empty attribute. The other values are
        // concatenated as-is, so a null there appears as the text null.
        if (user.getOrgName() == null)
          writer.write("ORG_NAME=\"" + "" + "\"");
        else
          writer.write("ORG_NAME=\"" + user.getOrgName() + "\" ");
            
        writer.write("/>");
      }
      else
        log.error(AppframeLocaleFactory.getResource("com.ai.appframe2.web.tag.AILoginUserTag.login_obtain_error"));
    }
    catch (Exception ex)
    {
      log.debug(AppframeLocaleFactory.getResource("com.ai.appframe2.web.tag.AILoginUserTag.get_user_debug"));
      log.error(ex);
    }
    
    return EVAL_PAGE;
  }
}
