<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<p id="ejecucion">Ejecución número ${ejecucion}</p>
