<%@ page contentType="text/html; charset=UTF-8" import="com.ai.appframe2.web.BaseServer,org.apache.commons.lang.StringEscapeUtils" %>
<%-- The login page: posted to itself, it logs in through BaseServer.processLogin (UserName, PassWord, DomainId,
     VertifyCode) and goes on to the start page; a refused login is shown here. --%>
<%
    String error = null;
    if ("POST".equalsIgnoreCase(request.getMethod())) {
        try {
            BaseServer.processLogin(request, response);
            response.sendRedirect(request.getContextPath() + "/index.jsp");
            return;
        } catch (Exception ex) {
            error = ex.getMessage();
        }
    }
%>
<html><head><title>appframe2 login</title><link rel="stylesheet" href="css/appframe.css"></head>
<body><h1><img src="images/logo.gif" alt=""> appframe2</h1>
<% if (error != null) { %><p class="error"><%= StringEscapeUtils.escapeHtml(error) %></p><% } %>
<form method="post" action="login.jsp">
  <input type="hidden" name="DomainId" value="1">
  <p><label>User <input name="UserName"></label></p>
  <p><label>Password <input type="password" name="PassWord"></label></p>
  <p><label>Code <input name="VertifyCode" size="5"></label>
    <img src="VertifyCodeServlet" alt="code" onclick="this.src='VertifyCodeServlet?' + new Date().getTime()"></p>
  <p><input type="submit" value="Log in"></p>
</form>
</body></html>
