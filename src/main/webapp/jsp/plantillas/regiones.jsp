<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="/WEB-INF/aao.tld" prefix="aao" %>
<html>
<head><title>Regiones</title></head>
<body>
<h1 id="titulo"><aao:render seccion="titulo"/></h1>
<div id="cuerpo"><aao:render seccion="cuerpo"/></div>
<p id="bienvenida"><aao:texto clave="ejemplo.bienvenida"/></p>
</body>
</html>
