<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<ul>
    <li><a href="Saludo.do?nombre=Ana">Saludo.do?nombre=Ana</a></li>
    <li><a href="ListaProductos.do?categoria=1">ListaProductos.do?categoria=1</a></li>
    <li><a href="AltaProducto.do?nombre=Llave&amp;categoria=1&amp;cantidad=3">AltaProducto.do?nombre=Llave&amp;categoria=1&amp;cantidad=3</a></li>
    <li><a href="ListaProductosFuente.do">ListaProductosFuente.do</a></li>
    <li><a href="Externa.do">Externa.do</a></li>
    <li><a href="Regiones.do">Regiones.do</a></li>
</ul>
