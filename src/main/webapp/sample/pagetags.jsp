<%@ page contentType="text/html; charset=UTF-8" import="com.ai.appframe2.common.SessionManager" %>
<%@ taglib uri="http://www.asiainfo.com/appframe2" prefix="ai" %>
<%--
  The page tags on the sample data: the trees of the menu functions (table SYS_FUNCTION), the tabs, frames,
  outlook bar, date, file upload, script, error, login user and message tags (bundle sample/messages.properties).
  The dbtree tree is refreshed by /DBTreeRefreshServlet; the children of a dbtreenew node come from /DBTreeServlet
  (the tree kept in the session, or built again from the page's parameters for a model with a local cache).
  The tab "Delete icons" needs the operator DELETE on DESKTOP (table SYS_STAFF_PRIVILEGE), which staff 1 lacks.
--%>
<%
    request.setAttribute("funcCondition", "FUNC_TYPE = 'H' ORDER BY FUNC_ID");
%>
<ai:html>
<head><title><ai:message res="sample.messages" key="sample.title"/></title></head>
<body>
<ai:error/>
<ai:loginuser/>
<p id="welcome"><ai:message res="sample.messages" key="sample.welcome">
  <ai:messagearg value="<%= SessionManager.getUser().getName() %>"/>
  <ai:messagearg value="<%= new Integer(5) %>"/>
</ai:message></p>

<ai:script id="doUpload" parameters="">
  document.forms["uploadForm"].submit();
</ai:script>

<h3>Trees</h3>
<ai:dbtree treeid="funcRows" setname="com.ai.frame.loginmgr.impl.SysFunction" conditionname="funcCondition"
           rootid="1" roottext="Appframe" idcolname="FUNC_ID" textcolname="NAME" hiberarchycols="PARENT_ID"/>
<ai:dbtreenew treeid="menuTree" datamodel="com.ai.frame.desktopui.web.DBTreeModelMenu" isHaveLine="true"/>
<ai:dbtreenew treeid="funcTree" datamodel="com.ai.appframe2.web.tag.demo.FunctionTreeModel" initial="false"/>
<ai:dbtreenew treeid="localTree" datamodel="com.ai.appframe2.web.tag.demo.FunctionTreeLocalModel"
              multiselect="true"/>

<h3>Tabs</h3>
<ai:tab id="sampleTab" type="H" width="600" height="200">
  <ai:tabitem id="desktopItem" i18nRes="sample.messages" title="sample.tab.desktop" src="tags.jsp" mo="DESKTOP"
              operator="VIEW" initial="true"/>
  <ai:tabitem id="deleteItem" i18nRes="sample.messages" title="sample.tab.delete" src="tags.jsp" mo="DESKTOP"
              operator="DELETE"/>
  <ai:tabitem id="startItem" title="Start" src="../index.jsp"/>
</ai:tab>

<h3>Frames</h3>
<ai:contentframe id="contentFrame" title="Content" width="600" contenttype="form">
  <ai:date id="startDate" value="2024-01-01" width="120"/>
</ai:contentframe>
<ai:contractframe id="contractFrame" title="Folding" width="600px" frameclosed="true">
  <ai:contractitem>Folded content</ai:contractitem>
</ai:contractframe>

<h3>Outlook</h3>
<ai:outlook id="sampleOutlook" width="200px" height="200" isshow="true">
  <ai:outlookitem id="functionsItem" title="Functions">
    <li>Staff</li>
    <li>Organizations</li>
  </ai:outlookitem>
</ai:outlook>

<h3>File upload</h3>
<ai:fileupload name="uploadForm" submitFuncName="doUpload" fileSavePath="/tmp/appframe2/upload"
               formXmlParamName="uploadXml" savePathStyle="ABSOLUTE" showProcessBar="false">
  <input type="file" name="uploadFile"/>
  <input type="submit" value="Upload"/>
</ai:fileupload>
</body>
</ai:html>
