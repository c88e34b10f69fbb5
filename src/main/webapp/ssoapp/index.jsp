<%@ page contentType="text/html; charset=UTF-8" import="org.apache.commons.lang.StringEscapeUtils" %>
<%-- A page of the single sign-on application side: SSOFilterForAppServer lets it be shown once the auth server has
     confirmed the cookie AppframeSSOAuth, and keeps the auth id in the session. --%>
<html><head><title>appframe2</title></head>
<body><h1>appframe2</h1>
<p>Signed on: <%= StringEscapeUtils.escapeHtml(String.valueOf(session.getAttribute("$AUTH-ID"))) %></p>
</body></html>
