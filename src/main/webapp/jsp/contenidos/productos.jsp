<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ page import="ttec.aao.fw.conexion.transacciones.bean.ResultadoConsulta" %>
<% ResultadoConsulta productos = (ResultadoConsulta) request.getAttribute("productos"); %>
<p>Productos: <%= productos.getNumRegistros() %></p>
<ul>
<% for (int i = 0; i < productos.getNumRegistros(); i++) { %>
    <li><%= productos.obtenerValor(i, "ID") %> <%= productos.obtenerValor(i, "NOMBRE") %></li>
<% } %>
</ul>
