<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<ul>
    <li><a href="Saludo.do?nombre=Ana">Saludo.do?nombre=Ana</a></li>
    <li><a href="ListaProductos.do?categoria=1">ListaProductos.do?categoria=1</a></li>
    <li><a href="AltaProducto.do?nombre=Llave&amp;categoria=1&amp;cantidad=3">AltaProducto.do?nombre=Llave&amp;categoria=1&amp;cantidad=3</a></li>
    <li><a href="ListaProductosFuente.do">ListaProductosFuente.do</a></li>
    <li><a href="Externa.do">Externa.do</a></li>
    <li><a href="Regiones.do">Regiones.do</a></li>
    <li><a href="ProcesoLento.do">ProcesoLento.do</a></li>
    <li><a href="Descarga.do?nombre=ejemplo.txt">Descarga.do?nombre=ejemplo.txt</a></li>
    <li><a href="Regiones.do?AAO_IDIOMA=en">Regiones.do?AAO_IDIOMA=en</a></li>
</ul>
<form action="Subida.do" method="post" enctype="multipart/form-data">
    <input type="file" name="fichero"/> <input type="submit" value="Subir"/>
</form>
