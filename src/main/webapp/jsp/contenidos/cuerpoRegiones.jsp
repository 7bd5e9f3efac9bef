<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<p>Cuerpo incluido en la región.</p>
