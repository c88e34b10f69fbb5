<%@ page contentType="text/html; charset=UTF-8" session="false" import="com.ai.appframe2.web.BaseServer" %>
<%-- Logs out (the session ends); LoginFilter also shows this page to a request without a login. --%>
<% BaseServer.processLogout(request); %>
<html><head><title>appframe2</title><link rel="stylesheet" href="<%= request.getContextPath() %>/css/appframe.css"></head>
<body><h1>appframe2</h1><p>You are not logged in.</p>
<p><a href="<%= request.getContextPath() %>/login.jsp">Log in</a></p></body></html>
