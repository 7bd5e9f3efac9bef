package ttec.aao.fw.accion;

import java.sql.Connection;
import java.util.HashMap;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import ttec.aao.fw.conexion.ConexionInfo;
import ttec.aao.fw.conexion.ConfiguracionMulticonexion;
import ttec.aao.fw.controlador.GestorMulticonexionControlador;
import ttec.aao.fw.excepciones.AccionException;
import ttec.aao.fw.excepciones.BBDDException;
import ttec.aao.fw.peticion.HttpServletRequestFw;

/**
 * State is per instance: the wrapped request, the response, the pool and the cached connections.
 * clone() creates a fresh instance that carries none of them.
 */
public abstract class Accion implements IAccion{

    protected HttpServletRequestFw request;
    protected HttpServletResponse response;

    protected GestorMulticonexionControlador gestorPool;
    protected boolean requiereConexion=true;
    
    /**
     * Key: connection type name. Value: the last Connection obtained for that type. This class
     * never closes or returns these connections, and clear() does nothing.
     */
    private HashMap conexiones=null;
    public Accion() {
        conexiones=new HashMap();
    }
    /**
     * Must run before preprocesar, obtenerConexion or the attribute helpers. Until then request
     * and gestorPool are null, and getAtributo or preprocesarComun throw NullPointerException.
     */
    public void inicializar(GestorMulticonexionControlador gestorPoolCon,HttpServletRequest request, HttpServletResponse response) throws AccionException
    {
        /** 
         * Convertimos las peticiones iniciales a las, 
         * peticiones que trabaja el framework HttpServletRequestFw
         */
        this.request=new HttpServletRequestFw(request);
        this.response=response;
        this.gestorPool=gestorPoolCon;
    }
    
    public void clear() {
    }
    
    public boolean requiereConexion () {
        return requiereConexion;
    }
    
    public void setRequiereConexion (boolean requiere) {
        requiereConexion=requiere;
        
    }

    
    @Override
    public Object clone() {
        try {
            // Builds a new object through the public no-arg constructor instead of copying fields,
            // so the copy has an empty connection cache and no request. Returns null when the
            // class cannot be instantiated that way.
            return this.getClass().newInstance();
        } catch (IllegalAccessException ex) {
            return null;           
        } catch (InstantiationException ex) {
            return null;
        }
    }
    
    /**
     * Obtiene una conexion por defecto. Es la primera en especificarse en las 
     * configuraciones de BBDD
     * @return
     * @throws BBDDException
     */
    public Connection obtenerConexion() throws BBDDException {
        // Returns null instead of throwing when no connection is required, no pool is set, or no
        // BBDD configuration type exists.
        if (requiereConexion()) {
            if (gestorPool!=null) {
                ConfiguracionMulticonexion conf=gestorPool.obtenerConfiguracionesBBDD();
                Object[] tipos=conf.obtenerTiposConfiguracion();
                if (tipos.length>0) {
                    // The default type is the first configured one; the cast assumes configuration
                    // types are Strings.
                    String tipo=(String)tipos[0];
                    /**
                     * Si ha solicitado la misma conexion, ahora la devuelve, sino, las obtiene.
                     */
                    if (conexiones.containsKey(tipo)) {
                        return (Connection)conexiones.get(tipo);
                    }
                    else {
                        ConexionInfo conInfo=gestorPool.obtenerConexion(tipo);
                        // Cached under the type, so later calls for the same type on this instance
                        // get the same Connection.
                        conexiones.put(tipo, conInfo.getConexion());
                        return conInfo.getConexion();
                    }
                }
                else return null;
            }
            else return null;
        }
        else return null;
    }
    
    /**
     * Para obtener una conexion por defecto. Es la primera en especificarse en las 
     * configuraciones de BBDD.
     * Si nueva esta a false, busca si se tiene almacenada una de ese tipo. 
     * Si recibe un true obtiene una nueva.
     * @throws BBDDException
     */
    public Connection obtenerConexion(boolean nueva) throws BBDDException {
        if (requiereConexion()) {
            if (gestorPool!=null) {
                ConfiguracionMulticonexion conf=gestorPool.obtenerConfiguracionesBBDD();
                Object[] tipos=conf.obtenerTiposConfiguracion();
                if (tipos.length>0) {
                    String tipo=(String)tipos[0];
                    /**
                     * Si ha solicitado la misma conexion, ahora la devuelve, sino, las obtiene.
                     */
                    if (!nueva) {
                        if (conexiones.containsKey(tipo)) {
                            return (Connection)conexiones.get(tipo);
                        }
                        else {
                            ConexionInfo conInfo=gestorPool.obtenerConexion(tipo);
                            conexiones.put(tipo, conInfo.getConexion());
                            return conInfo.getConexion();
                        }
                    }
                    else {
                        // nueva=true always asks the pool and overwrites the cached entry. Later
                        // non-new calls then return this newest connection, and the previous one
                        // is no longer tracked here.
                        ConexionInfo conInfo=gestorPool.obtenerConexion(tipo);
                        conexiones.put(tipo, conInfo.getConexion());
                        return conInfo.getConexion();
                    }
                }
                else return null;
            }
            else return null;
        }
        else return null;
    }
    
    /**
     * Like obtenerConexion() but for a named type; the name is not checked against the
     * configuration here.
     */
    public Connection obtenerConexion(String tipoConexion) throws BBDDException {
        if (requiereConexion()) {
            if (gestorPool!=null) {
                /**
                 * Si ha solicitado la misma conexion, ahora la devuelve, sino, las obtiene.
                 */
                if (conexiones.containsKey(tipoConexion)) {
                    return (Connection)conexiones.get(tipoConexion);
                }
                else {
                    ConexionInfo conInfo=gestorPool.obtenerConexion(tipoConexion);
                    conexiones.put(tipoConexion, conInfo.getConexion());
                    return conInfo.getConexion();
                }
            }
            else return null;
        }
        else return null;
    }
    
    /**
     * Para obtener una conexion de tipo tipoConexion. 
     * -Si nueva esta a true, se generara una nueva siempre.
     * -Si nueva esta a false, buscara una conexion de ese tipo, si esta ya generada, la devolvera, 
     * sino, la genera y la devuelve. 
     * @throws BBDDException
     */
    public Connection obtenerConexion(String tipoConexion,boolean nueva) throws BBDDException {
        if (requiereConexion()) {
            if (gestorPool!=null) {
                    /**
                    * Si ha solicitado la misma conexion, ahora la devuelve, sino, las obtiene.
                    */
                   if (!nueva) {
                       if (conexiones.containsKey(tipoConexion)) {
                           return (Connection)conexiones.get(tipoConexion);
                       }
                       else {
                           ConexionInfo conInfo=gestorPool.obtenerConexion(tipoConexion);
                           conexiones.put(tipoConexion, conInfo.getConexion());
                           return conInfo.getConexion();
                       }
                   }
                   else {
                       ConexionInfo conInfo=gestorPool.obtenerConexion(tipoConexion);
                       conexiones.put(tipoConexion, conInfo.getConexion());
                       return conInfo.getConexion();
                   }
            }
            else return null;
        }
        else return null;
    }
    
    /**
     * Null when the action declares it needs no connection, even if a pool was set.
     */
    public GestorMulticonexionControlador obtenerGestorMulticonexion() {
        if (requiereConexion()) {
            return gestorPool;
        }
        else return null;
    }
    
    public HttpServletRequestFw getRequest () {
        return request;
    }
    
    public Object getAtributo (String nombre) {
        return request.getAttribute (nombre);
    }
    
    public void setAtributo (String nombre,Object objeto) {
        request.setAttribute (nombre,objeto);
    }
    
    /**
     * Para realizar el preprocesado de las peticiones html que se reciben
     * en la HttpServletRequestFw 
     */
    public void preprocesarComun() throws AccionException {
        // Requires inicializar first. Both preprocesar implementations call this before procesar.
        request.procesarRequest();
    }
    
}
