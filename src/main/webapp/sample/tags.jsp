<%@ page contentType="text/html; charset=UTF-8"
         import="java.util.HashMap, com.ai.appframe2.common.SessionManager, com.ai.appframe2.web.tag.DefaultDataModelInputData" %>
<%@ taglib uri="http://www.asiainfo.com/appframe2" prefix="ai" %>
<%--
  The tags on the sample data (the desktop icons of user 1 in domain 1, table SYS_USER_DESKTOP):
  a grid of the icons, two rows a page; a grid of the recent functions of the user, rows read by the page and given
  to the grid (DefaultDataModelInputData); a simple grid of the same functions, read by the service UserVisitControl
  with the parameters of recentCondition; a form and an auto form bound to one icon (parameter deskId, 1 when
  absent); an empty auto form of a recent function, its state a dynamic select; a list box of the functions under
  function 1 (list data source com.ai.frame.loginmgr.ds.SysFunction).
  The grids are refreshed, paged and exported by /DBGridRefreshServlet (the simple grid by its TableInfo and
  Condition blocks, with isSTable=true), the forms refreshed by /DBFormRefresh.
--%>
<%
    request.setAttribute("desktopCondition", "USER_ID = 1 AND DOMAIN_ID = 1 ORDER BY DESK_PICT_ID");
    request.setAttribute("iconCondition", "USER_ID = 1 AND DESK_PICT_ID = :DESK_ID");
    HashMap iconParams = new HashMap();
    iconParams.put("DESK_ID", request.getParameter("deskId") == null ? "1" : request.getParameter("deskId"));
    request.setAttribute("iconParams", iconParams);
    request.setAttribute(DefaultDataModelInputData.PAPRAMETER_NAME, SessionManager.getRemoteDataStore().retrieve(
            "SELECT MENU_ID, MENU_NAME, URL_ADDR FROM SYS_USER_RECENT_FUNC WHERE USER_ID = 1 AND DOMAIN_ID = 1"
            + " ORDER BY STATE_DATE DESC", null));
    request.setAttribute("recentCondition", "DOMAIN_ID=1&USER_ID=1&NUMBER=5");
%>
<ai:html>
<head><title>appframe2 tags</title></head>
<body>
<ai:error/>

<h3>Grid</h3>
<ai:dbgrid tableid="desktopGrid" setname="com.ai.frame.desktopui.bo.SysUserDesktop" conditionname="desktopCondition"
           pagesize="2" width="600" needrefresh="true">
  <ai:dbgridcol fieldname="DESK_PICT_ID" title="Icon id"/>
  <ai:dbgridcol fieldname="DISP_TEXT" width="200"/>
  <ai:dbgridcol fieldname="FUNC_ID"/>
  <ai:dbgridcol fieldname="STATE"/>
</ai:dbgrid>

<h3>Recent functions</h3>
<ai:dbgrid tableid="recentGrid" setname="com.ai.frame.desktopui.bo.SysUserRecentFunc"
           tablemodel="com.ai.appframe2.web.tag.DefaultDataModelInputData">
  <ai:dbgridcol fieldname="MENU_NAME"/>
  <ai:dbgridcol fieldname="URL_ADDR"/>
</ai:dbgrid>

<h3>Simple grid</h3>
<ai:simplegrid tableid="recentSimpleGrid" setname="com.ai.frame.desktopui.bo.SysUserRecentFunc" needrefresh="true"
               invoke_type="service" invoke_name="com.ai.frame.desktopui.service.UserVisitControl"
               invoke_querymethod="getUserRecentFuncValues(UserInfoInterface $USERINFO, long DOMAIN_ID, long USER_ID, long NUMBER)"
               conditionname="recentCondition">
  <ai:dbgridcol fieldname="MENU_NAME"/>
</ai:simplegrid>

<h3>Form</h3>
<ai:dbform formid="iconForm" setname="com.ai.frame.desktopui.bo.SysUserDesktop" conditionname="iconCondition"
           parametersname="iconParams">
  <table>
    <tr><td>Icon</td><td><ai:dbformfield formid="iconForm" fieldname="DESK_PICT_ID"/></td></tr>
    <tr><td>Text</td><td><ai:dbformfield formid="iconForm" fieldname="DISP_TEXT" width="200"/></td></tr>
    <tr><td>State</td><td><ai:dbformfield formid="iconForm" fieldname="STATE"/></td></tr>
  </table>
</ai:dbform>

<h3>Auto form</h3>
<ai:dbautoform formid="iconAutoForm" setname="com.ai.frame.desktopui.bo.SysUserDesktop" conditionname="iconCondition"
               parametersname="iconParams" colNum="2">
  <ai:dbautoformfield fieldname="DESK_PICT_ID" editable="false"/>
  <ai:dbautoformfield fieldname="DISP_TEXT"/>
  <ai:dbautoformfield fieldname="FUNC_ID" colspan="2"/>
  <ai:dbautoformfield fieldname="STATE" visible="false"/>
</ai:dbautoform>

<h3>Recent function</h3>
<ai:dbautoform formid="recentForm" setname="com.ai.frame.desktopui.bo.SysUserRecentFunc" initial="false">
  <ai:dbautoformfield fieldname="MENU_NAME"/>
  <ai:dbautoformfield fieldname="STATE"/>
</ai:dbautoform>

<h3>List box</h3>
<ai:listbox id="funcList" ds="com.ai.frame.loginmgr.ds.SysFunction" parameters="PARENT_ID=1" width="200"
            nullid="-1" nulltext="(none)"/>
</body>
</ai:html>
