<%@ page contentType="text/html; charset=UTF-8" session="false" %>
<%-- The login page of the single sign-on auth server: it posts to SSOAuth, which logs in and sets the cookie
     AppframeSSOAuth; the applications redirect here with ?goto=<their URL>. --%>
<html><head><title>appframe2 single sign-on</title><link rel="stylesheet" href="<%= request.getContextPath() %>/css/appframe.css"></head>
<body><h1>appframe2 single sign-on</h1>
<form method="post" action="<%= request.getContextPath() %>/SSOAuth">
  <input type="hidden" name="DomainId" value="1">
  <p><label>User <input name="UserName"></label></p>
  <p><label>Password <input type="password" name="PassWord"></label></p>
  <p><input type="submit" value="Log in"></p>
</form>
</body></html>
