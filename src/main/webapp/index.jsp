<%@ page contentType="text/html; charset=UTF-8" %>
<html><head><title>appframe2</title></head>
<body><h1>appframe2</h1><p>The web application is running.</p>
<p><a href="sample/tags.jsp">Grid, form and list box tags</a></p>
<p><a href="sample/pagetags.jsp">Tree, tab, frame and page tags</a></p></body></html>
