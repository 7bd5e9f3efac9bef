<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<html>
<head><title>Ejemplo ttec.aao</title></head>
<body>
<p>Plantilla: ${plantilla} | Contenido: ${cuerpo}</p>
<jsp:include page="${cuerpo}"/>
<p id="sesion">Sesión: ${pageContext.session.maxInactiveInterval} s</p>
</body>
</html>
