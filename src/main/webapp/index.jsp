<%@ page contentType="text/html; charset=UTF-8" %>
<html><head><title>appframe2</title></head>
<body><h1>appframe2</h1><p>The web application is running.</p></body></html>
