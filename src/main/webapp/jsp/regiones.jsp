<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="/WEB-INF/aao.tld" prefix="aao" %>
<aao:definicionRegion id="paginaRegiones" plantilla="/jsp/plantillas/regiones.jsp">
    <aao:put seccion="titulo">Página de regiones</aao:put>
    <aao:put seccion="cuerpo" contenedor="/jsp/contenidos/cuerpoRegiones.jsp"/>
</aao:definicionRegion>
<aao:render region="paginaRegiones"/>
