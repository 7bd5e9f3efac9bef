package ttec.aao.fw.peticion.beans;

import java.util.Enumeration;
import java.util.HashMap;

import javax.servlet.http.HttpServletRequest;

import ttec.aao.fw.controlador.bean.FwPagina;

/**
 * Resultado de una petici&oacute;n ejecutada: los atributos de la petici&oacute;n y la p&aacute;gina
 * resultante, guardados bajo la clave idSesion + p&aacute;gina.
 */
public class Peticion {

    private String clave;
    private HashMap atributosRequest;
    private FwPagina pagina;
    private long tiempoCreacion;

    /**
     * Copia los atributos que tiene la petici&oacute;n en este momento.
     */
    public Peticion(String clave, HttpServletRequest request, FwPagina pagina) {
        this.clave = clave;
        this.pagina = pagina;
        this.tiempoCreacion = System.currentTimeMillis();
        atributosRequest = new HashMap();
        Enumeration nombres = request.getAttributeNames();
        while (nombres.hasMoreElements()) {
            String nombre = (String) nombres.nextElement();
            atributosRequest.put(nombre, request.getAttribute(nombre));
        }
    }

    public String getClave() {
        return clave;
    }

    public HashMap getAtributosRequest() {
        return atributosRequest;
    }

    public FwPagina getPagina() {
        return pagina;
    }

    /**
     * @return Momento en que se guard&oacute; la petici&oacute;n, en milisegundos
     */
    public long getTiempoCreacion() {
        return tiempoCreacion;
    }
}
