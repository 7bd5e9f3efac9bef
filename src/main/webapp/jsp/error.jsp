<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<html>
<head><title>Error</title></head>
<body>
<h1>${titulo}</h1>
<p id="mensajeCorto">${mensajeCorto}</p>
<pre>${mensaje}</pre>
</body>
</html>
