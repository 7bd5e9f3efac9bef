/*
 * Serves every request of a web application through one abstract servlet. init loads the
 * application parameters into Config, builds the database connection manager from an XML file or
 * from those parameters, and loads the action definitions. service reloads either file when its
 * modification time changes and runs the request filters. It then lets one copy of a request per
 * session and page name run at a time, while a duplicate waits and replays the stored result.
 * Subclasses supply ejecutarOpcion and may override the configuration file name and package.
 * Static fields hold state shared by all instances, including any init error, which each later
 * request reports instead of running.
 */
package ttec.aao.fw.controlador;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.logging.log4j.Level;

import ttec.aao.excepciones.ConfiguracionException;
import ttec.aao.fw.accion.Accion;
import ttec.aao.fw.bundle.ResourceBundleCache;
import ttec.aao.fw.conexion.ConfiguracionConexion;
import ttec.aao.fw.conexion.ConfiguracionMulticonexion;
import ttec.aao.fw.conexion.GestorMulticonexion;
import ttec.aao.fw.controlador.bean.FwPagina;
import ttec.aao.fw.controlador.filtro.FiltroManejador;
import ttec.aao.fw.excepciones.CargableException;
import ttec.aao.fw.peticion.GestorPeticiones;
import ttec.aao.fw.peticion.beans.Peticion;
import ttec.aao.util.Config;
import ttec.aao.util.MensajeUtil;
import ttec.aao.util.Trazas;
import ttec.aao.util.local.Local;

public abstract class ControladorMultiConexion extends HttpServlet {
    /**
     * Static and shared by every instance; set in init before any path lookup, because getPathReal
     * and getWebHome both read it.
     */
    protected static ServletContext contexto;
    /**
     * Name of the parameter file under WEB-INF/conf/. A blank value makes init read parameters
     * from the java:comp/env environment and makes service skip the reload check.
     */
    protected String ficheroConfiguracion="configuracion.conf";
    /**
     * URL-form base of the application, ending in '/', to which the WEB-INF/conf/ paths are
     * appended.
     */
    protected String webHome;
    protected ConfiguracionMulticonexion configMulti;
    protected GestorMulticonexion dbManager;
    /**
     * Modification times of the two files as last loaded. Each request compares them with the
     * file's current time and reloads on any difference.
     */
    private static long ultimaModificacion=0;
    private static long ultimaModificacionBBDD=0;
    /**
     * Set from bd.requiere_conexion, true when that parameter is absent. When false, no connection
     * manager is built and service does no commit, rollback or release.
     */
    private static boolean conexionRequerida;
    private static boolean esMultiidioma;
    /**
     * Failure kept from init; while it is set, service sends every request to the error page and
     * runs no action.
     */
    private static Exception excepcionInit;
    /**
     * Maps session id plus page name to true while a request with that key runs and to false after
     * it ends; every access synchronizes on the map itself.
     */
    private static HashMap mapaFlags;
    private static String FICH_CONF_BBDD = "bbdd_configuration.xml"; 
    /**
     * Text bundle cache placed in the servlet context as labelTexto at the end of a successful
     * init.
     */
    private static ResourceBundleCache textos;

    /**
     * Order matters: the context is set before the path lookups, and Config is loaded before
     * Trazas and before the database, language and action settings read from it. Errors are not
     * rethrown but kept in excepcionInit, so the servlet still starts and each request shows the
     * error.
     */
    @Override
    public void init(ServletConfig config) throws ServletException {
        super.init(config);
        mapaFlags=new HashMap();
        textos= new ResourceBundleCache();
        // Goes through the overridable getter so a subclass can name another file; the default
        // returns the field's initial value.
        ficheroConfiguracion=getFicheroConfiguracion();
        setContexto(config.getServletContext());
        //cargamos la configuración
        try {
            String pathReal = getPathReal();
            webHome=getWebHome(pathReal);
            
            if (!ficheroConfiguracion.trim().equals("")) {
                // The URL's path part reaches the file on disk only to record its modification
                // time for the reload check in service; the content itself is read through the URL
                // stream.
                String path = (new URL(webHome)).getPath();
                File f = new File(path + "WEB-INF/conf/" + ficheroConfiguracion);
                ultimaModificacion = f.lastModified();
    
                //Carga de fichero de configuración con los parametros de la aplicación
                URL webPath = new URL(webHome + "WEB-INF/conf/" +
                                      ficheroConfiguracion);
                Config.cargaConfig(webPath.openStream(), true);
            } else {
                // With no file name, parameters come from the JNDI environment entries under
                // java:comp/env.
                Config.cargaParametrosEntorno("java:comp/env");
            }
            // Later code finds bbdd_configuration.xml and acciones.xml through
            // configuracion.directorio, so this key must be set before those steps.
            Config.put("configuracion.directorio", webHome + "WEB-INF/conf/");
            Config.put("WEB_HOME", webHome);
            Config.put("REAL_PATH", getPathReal());
            
            Trazas.permiso();
            Trazas.impServlet("Controlador", "init()", "Iniciado el controlador",5);
            Trazas.impServlet("Controlador","init()", "El parámetro WEB_HOME es: " + Config.get("WEB_HOME"),5);
        
            //Tiene el acceder a base de datos?:
            try {
                String conReq=Config.get("bd.requiere_conexion");
                // A missing parameter throws ConfiguracionException, and the catch falls back to
                // requiring a connection.
                conexionRequerida=GestorInitParam.isConexionRequerida(conReq);
            } catch (ConfiguracionException e) {
                Trazas.impLog(">> No se ha encontrado el parámetro: requiere_conexion. Por defecto: true",Level.WARN);
                conexionRequerida=true;
            }
            
            if (conexionRequerida) {    
                // The database file sits in the same conf directory. Its timestamp is stored only
                // when parsing succeeds, so after a failed parse an existing file differs from the
                // stored time and the next request retries it.
                URL path = new URL(Config.get("configuracion.directorio")+FICH_CONF_BBDD);
                File file = new File(path.getPath());
                ConfiguracionMulticonexion configMulti = null;
                // Any error opening or parsing the file is swallowed here, and an empty
                // configuration is used instead.
                try {
                    configMulti = new ConfiguracionMulticonexion(path.openStream());
                    ultimaModificacionBBDD = file.lastModified();
                } catch (Exception e) {                
                }
                if (configMulti == null)
                    configMulti = new ConfiguracionMulticonexion();
                
                // With no connection types, a single type named generico is built from the general
                // application parameters, so the manager gets at least one type.
                if (configMulti.numeroConfiguraciones()==0) {
                    ConfiguracionConexion configCon=new ConfiguracionConexion(Config.getConfig());
                    configMulti.incluirConfiguracion("generico",configCon);
                }
                //Inicializamos la carga de la configuración de base de datos
                dbManager = new GestorMulticonexion(configMulti);
            }
            
            try {
                // A missing aplicacion.multiidioma means false; the value is passed to each
                // request as the esMultiidioma attribute.
                esMultiidioma=GestorInitParam.esMultiIdioma(Config.get("aplicacion.multiidioma"));
            } catch (ConfiguracionException e) {
                Trazas.impLog(">> No se ha encontrado el parámetro: aplicacion.multiidioma. Por defecto: false",Level.WARN);
                esMultiidioma=false;
            }
            //1.- Carga de acciones
            URL pathAcciones = new URL(Config.get("configuracion.directorio")+"acciones.xml");
            // Action definitions are loaded from acciones.xml in the conf directory.
            GestorAcciones.cargarAcciones(pathAcciones);
            
            getContexto().setAttribute("labelTexto", textos);
        } catch (ConfiguracionException e) {
            e.printStackTrace();
            excepcionInit = e;
        } catch (Exception e) {
            // Other failures are wrapped in a CargableException with the config.error.1 message,
            // which mostrarErrores shows as the short message under the application error title.
            e.printStackTrace();
            Trazas.impLog("Error"+e);
            excepcionInit = new CargableException(MensajeUtil.getMensaje("config.error.1"), e);
        }
        
    }


    /**
     * Overridable; returning a blank name switches init to environment parameters.
     */
    protected  String getFicheroConfiguracion(){
        return ficheroConfiguracion;
    }

    /**
     * Retorna la carpeta real de la aplicación. Puede devolver cadena vacia, no devuelve nunca null
     * @return String con path real
     */
    private String getPathReal() {
        // Backslashes become '/' and a trailing '/' is added. Example: C:\web\app gives
        // C:/web/app/, and a null real path gives "/" rather than an empty string.
        String path =(getContexto().getRealPath("/") == null) ? "" : getContexto().getRealPath("/").replace('\\', '/');

        if (!path.endsWith("/")) {
            path += "/";
        }
        return path;
    }

    private String getWebHome(String pathReal) throws MalformedURLException{
        String webHome = "";

        URL webPath = getContexto().getResource("/");
        //Si no estamos en el contexto del contenedor
        if (webPath == null) {
            //Se obtiene la parte WEB_HOME directamente
            if (pathReal.length() == 0) {
                webPath = getClass().getResource("/");
            } else {
                webPath =new URL("file://" + pathReal);
            }
        }
        webHome = webPath.toString();
        //añadimos el última '/' .. si no la tiene
        if (!webHome.endsWith("/"))webHome+="/";
        webHome=webHome.replace('\\', '/');
        return webHome;
    }
    
    /**
     * Per request: expire timed-out requests, reload the database configuration if its file
     * changed, and stop on an init error. Then run the filters and reload the parameter file if
     * changed. Last, run the action, or wait for the running duplicate and replay its result.
     */
    public void service(HttpServletRequest request, HttpServletResponse response) throws ServletException,IOException {
        GestorPeticiones.comprobarPeticionesTimeOut();
        
        comprobarConfiguracionBBDD();            
        
        if (excepcionInit!=null){ 
            mostrarErrores(request, response, excepcionInit);
            return;
        }        
        // Set before the filters run, so filters and pages can read it.
        request.setAttribute("esMultiidioma",Boolean.valueOf(esMultiidioma));
            
        // A false result ends the request without running an action or touching the duplicate map.
        if (!FiltroManejador.procesarFiltros(request,response)) {
            return;
        }        
        
        // Per-request wrapper over the shared connection manager. It is created even when
        // bd.requiere_conexion is false, in which case dbManager is null.
        GestorMulticonexionControlador gestorDB=new GestorMulticonexionControlador(request,dbManager,false);
            //Comprobamos si el fichero de configuración ha cambiado
            if (!ficheroConfiguracion.trim().equals("")){
                String path = (new URL(webHome)).getPath();
                File f = new File(path + "WEB-INF/conf/" + ficheroConfiguracion);
                
                // Compared on every request. Any difference from the stored timestamp, including a
                // deleted file (0), starts a reload. The check and the reload run under the class
                // lock, so concurrent requests reload a change once.
                synchronized (ControladorMultiConexion.class) {
                    if (ultimaModificacion != f.lastModified()) { //hay cambios en fichero de configuración
                        try {
                            ultimaModificacion=f.lastModified();
                            // The file is opened before clearing, so a removed or unreadable file
                            // keeps the configuration already loaded.
                            URL webPath= new URL(webHome + "WEB-INF/conf/" + ficheroConfiguracion);
                            InputStream fichero=webPath.openStream();
                            Config.limpiaConfiguracion();
                            //Carga de fichero de configuración con los parametros de la aplicación
                            Config.cargaConfig(fichero,true);
                            // Clearing the configuration removes these derived keys too, so they
                            // are put back at once; comprobarConfiguracionBBDD needs
                            // configuracion.directorio on the next request.
                            Config.put("configuracion.directorio",webHome + "WEB-INF/conf/");
                            Config.put("WEB_HOME", getWebHome(getPathReal()));
                            Config.put("REAL_PATH",getPathReal());    
                            Trazas.impLog(">> Se ha modificado el fichero de configuración <<",Level.INFO);                    
                        } catch (Exception e) {
                            Trazas.impExc(getClass().getName(), "init", "Error al cargar la configuración>"+ e,0);
                            Trazas.imprimeErrorExtendido(e);
                            e.printStackTrace();
                        }
                    }
                }
          
            }
            HttpSession sesion = request.getSession (false);
                   
            Boolean flag=false;
            String idSesion =sesion.getId();
            String urlPeticion = request.getRequestURL().toString();
            urlPeticion = urlPeticion.substring(urlPeticion.lastIndexOf("/") + 1,urlPeticion.lastIndexOf("."));
            String clavePeticion = idSesion + urlPeticion;
            boolean ejecutaAccion=true;
            
            //Control de duplicidades: si la misma petición ya se está ejecutando, se espera a su resultado
            synchronized (mapaFlags) {
                if (mapaFlags.containsKey(clavePeticion)) {
                    flag=(Boolean)mapaFlags.get(clavePeticion);
                }
                if (!flag.booleanValue()) {
                    mapaFlags.put(clavePeticion, Boolean.valueOf(true));
                    ejecutaAccion=true;
                } else {
                    ejecutaAccion=false;
                }
            }
    
            if (ejecutaAccion) {
                Accion accion=null;
                try {
                    //2.- Determinar la accion a ejecutar
                    String paquete=getPaquete();
                    // The package prefix from getPaquete is passed to Opcion together with the
                    // request to choose and create the action.
                    accion=Opcion.instanciaAccion(request,paquete);
                    
                    //4.- Generar e invocar metodo ejecutar
                    ejecutarOpcion(request,response,accion,gestorDB);
    
                    // Commits only when the application uses connections and the action says it
                    // needs one; a commit error is logged and the request still ends normally.
                    if (conexionRequerida && accion.requiereConexion()) {
                        try {
                            gestorDB.commitConexiones();
                        } catch (Exception ex) {
                            Trazas.impExc("Ha habido un error al hacer el commit de todas las conexiones con id: "+gestorDB.getIdSesion());
                            Trazas.imprimeErrorExtendido(ex);
                        }
                    }
                } catch (CargableException e) {
                    // Both catch branches roll back, log and send the error page. mostrarErrores
                    // titles a CargableException as an application error and anything else as a
                    // system error.
                    try {
                        if (conexionRequerida && accion.requiereConexion()) {
                            gestorDB.rollbackConexiones();
                        }
                    } catch (Exception ex) {
                        Trazas.impExc("Ha habido un error al hacer el rollback de todas las conexiones con id: "+gestorDB.getIdSesion());
                        Trazas.imprimeErrorExtendido(ex);
                    }
                    Trazas.impExc(getClass().getName(), "service", "Error de aplicacion" + e,0);
                    Trazas.imprimeErrorExtendido(e);
                    mostrarErrores(request, response, e);
                } catch (Exception e) {
                    try {
                        if (conexionRequerida && accion.requiereConexion()) {
                            gestorDB.rollbackConexiones();
                        }
                    } catch (Exception ex) {
                        Trazas.impExc("Ha habido un error al hacer el rollback de todas las conexiones con id: "+gestorDB.getIdSesion());
                        Trazas.imprimeErrorExtendido(ex);
                    }
                    Trazas.impExc(getClass().getName(), "service", "Error de aplicacion" + e,0);
                    Trazas.imprimeErrorExtendido(e);
                    mostrarErrores(request, response, e);
                } finally {
                    // The flag is cleared before the connections are released, so a waiting
                    // duplicate can wake while the release is still under way.
                    synchronized (mapaFlags) {
                        mapaFlags.put(clavePeticion, Boolean.valueOf(false));
                    }
                    
                    try {
                        // Release runs whatever the outcome, under the same condition as commit
                        // and rollback.
                        if (conexionRequerida && accion.requiereConexion()) {
                            gestorDB.liberarConexiones();
                        }
                    } catch (Exception e) {
                        Trazas.impExc("Ha habido un error al liberar todas las conexiones con id: "+gestorDB.getIdSesion());
                        Trazas.imprimeErrorExtendido(e);
                    }                
                }
            } else {
                // Polls every 100 ms until the running request clears its flag. The flag is read
                // under the map's lock, as it is written. Any exception while waiting is ignored,
                // and the code goes on to look up the stored result.
                try {
                    Boolean ejecucion;
                    synchronized (mapaFlags) {
                        ejecucion=(Boolean)mapaFlags.get(clavePeticion);
                    }
                    while (ejecucion.booleanValue()) {
                        Thread.sleep(100);
                        synchronized (mapaFlags) {
                            ejecucion=(Boolean)mapaFlags.get(clavePeticion);
                        }
                    }
                } catch (Exception e) {}
    
                // Looks up the result stored under the same key. When none is found, this request
                // ends without writing anything here.
                Peticion peticion=GestorPeticiones.obtenerPeticion(clavePeticion);
    
                if (peticion!=null) {
                    try {
                        // Copies every attribute saved from the first request into this one before
                        // redirecting, so the view sees the same data.
                        HashMap atributos=peticion.getAtributosRequest();
    
                        Iterator it=atributos.keySet().iterator();
                            while (it.hasNext()) {
                            String clave=(String)it.next();
                            request.setAttribute(clave,atributos.get(clave));
                        }
    
                        RedireccionadorAcciones redireccionador=RedireccionadorAcciones.getRedireccionador();
                        FwPagina pagina=peticion.getPagina();
    
                        // An external route redirects by view name. Any other value redirects with
                        // the whole page object.
                        if (pagina.getTipoRuta()==FwPagina.URL_EXTERNA) {
                            redireccionador.redirecciona(pagina.getNombreVista(),request,response);
                            return;
                        } else {
                            redireccionador.redirecciona(pagina,request,response);
                            return;
                        }
                    } catch (Exception ce) {
                        // A failure while replaying sends this request to the error page.
                        mostrarErrores(request,response,ce);
                    }
                }
            }
    }
    
    /**
     * Método que comprueba si la configuración de base de datos ha cambiado y hace las iniciaciones/modificaciones de acuerdo a los cambios
     */
    private void comprobarConfiguracionBBDD() {
        // Edits the existing manager's configuration in place rather than replacing it. Types
        // missing from the new file are removed with their connections. Each new type is then
        // added, or if compare finds its settings changed, its old connections are dropped and the
        // new settings stored.
        try {
            if (conexionRequerida) {     
                URL path = new URL(Config.get("configuracion.directorio")+FICH_CONF_BBDD);
                File f = new File(path.getPath()); 
                // A missing file gives 0, so once a time is stored, deleting the file also counts
                // as a change and leaves only the generico type.
                if (ultimaModificacionBBDD != f.lastModified()) { //hay cambios en fichero de configuración de base de datos
                    Trazas.impLog(">> Se ha modificado el fichero de configuración de BBDD <<",Level.INFO);
                    ConfiguracionMulticonexion config = null;
                    ConfiguracionMulticonexion configMulti=dbManager.getConfMulticonexion();
                    
                    try {
                        // Any error opening or parsing the file is swallowed, and the
                        // empty-configuration fallback below is used.
                        config = new ConfiguracionMulticonexion(path.openStream());
                    } catch (Exception e) {
                    }
                    if (config == null)
                        config = new ConfiguracionMulticonexion();
                    // As in init, a file without types gives the "generico" type from the general
                    // parameters, so a malformed file does not remove every connection.
                    if (config.numeroConfiguraciones()==0) {
                        config.incluirConfiguracion("generico",new ConfiguracionConexion(Config.getConfig()));
                    }
                    
                    //Comprobamos si se ha eliminado alguna configuración y eliminamos las conexiones necesarias    
                    Object[] clavesMulti=configMulti.obtenerTiposConfiguracion();
                    for (int i=0; i<clavesMulti.length;i++) {
                        String tipoMulti=(String)clavesMulti[i];
                        if (!config.exiteTipoConexion(tipoMulti)) {
                            configMulti.eliminarConfiguracion(tipoMulti);
                            dbManager.eliminarConexion(tipoMulti);
                        }                        
                    }                                        
                    
                    //Comprobamos si ha habido añadido/modificación configuración
                    Object[] claves=config.obtenerTiposConfiguracion();
                    for (int i=0; i<claves.length;i++) {
                        String tipo=(String)claves[i];
                        ConfiguracionConexion confNew=config.obtenerConfiguracion(tipo);
                        ConfiguracionConexion confOld=configMulti.obtenerConfiguracion(tipo);
                        if (confOld!=null) {
                            if (!confNew.compare(confOld)){
                                dbManager.eliminarConexion(tipo);
                                configMulti.incluirConfiguracion(tipo,confNew);
                            }                                                    
                        } else {
                            configMulti.incluirConfiguracion(tipo,confNew);
                        }
                    }
                    // Stored only after both passes finish; an exception skips it, so the next
                    // request retries the whole comparison.
                    ultimaModificacionBBDD = f.lastModified();
                }
            }
        } catch (Exception e) {
            Trazas.impExc(getClass().getName(), "init", "Error al cargar la configuración>"+ e,0);
            Trazas.imprimeErrorExtendido(e);
            e.printStackTrace();
        }
    }

    public ServletContext getContexto() {
        return contexto;
    }
    
    private void setContexto(ServletContext contextoAux) {
        contexto = contextoAux;
    }
    
    /**
     * Returns the fixed relative folder jsp/, which subclasses can override.
     */
    protected String getDirectorioPlantillas() {
        return "jsp/";
    }
    
    /**
     * Uses aplicacion.paquete when set, otherwise the first segment of the subclass's class name,
     * and makes the result end with a dot. Example: class org.demo.web.Ctrl with no parameter
     * gives org.
     */
    protected String getPaquete() {
        String paquete="";
        
        if (Config.existeVariable("aplicacion.paquete")) {
            paquete=Config.get("aplicacion.paquete");
        } else {
            paquete=this.getClass().getName().substring(0,this.getClass().getName().indexOf("."));
        }
        
        if (!paquete.endsWith(".")){
            paquete+=".";            
        }
        return paquete;
    }
    
    /**
     * Método que muestra los errores y redirige a la jsp de error que se indica en el fichero de configuración. 
     * Si hay alguna excepción al redirigir, el error se registra en las trazas.
     */
    private void mostrarErrores(HttpServletRequest request,
                                HttpServletResponse response, Exception e) {
        // Builds a title and a short message in the user's locale from the exception type, plus
        // the full stack trace as the long message, and forwards to the page named by
        // aplicacion.pagina.error.
        try {
            String titulo = "";
            String mensaje = "";
            String mensajeCorto = "";

            Locale localUsr = Local.obtenerLocaleUsuario(request);

            if (e != null) {
                if (e instanceof CargableException) {
                    titulo = MensajeUtil.getMensaje("error.aplicacion", localUsr);
                    if (e.getMessage() != null && e.getMessage().trim().length() > 0) {
                        mensajeCorto = e.getMessage();
                    } else {
                        mensajeCorto = MensajeUtil.getMensaje("error.desconocido", localUsr);
                    }
                } else {
                    titulo = MensajeUtil.getMensaje("error.sistema", localUsr);
                    mensajeCorto = MensajeUtil.getMensaje("error.desconocido", localUsr);
                }
                StringWriter sw=new StringWriter();
                PrintWriter print=new PrintWriter(sw);
                e.printStackTrace(print);
                mensaje = "Excepción:\n"+sw.toString();
            }

            // The long message is empty only when e is null, and then this fixed text is used.
            if (mensaje == null || mensaje.trim().equals("")) {
                mensaje = "Error Interno.";
            }

            request.setAttribute("titulo", titulo);
            request.setAttribute("mensajeCorto", mensajeCorto);
            request.setAttribute("mensaje", mensaje);
            RequestDispatcher rd = request.getRequestDispatcher(Config.get("aplicacion.pagina.error"));
            rd.forward(request, response);

            //Marcamos la petición como acabada
            FwPagina pagina = new FwPagina(Config.get("aplicacion.pagina.error"));
            // After forwarding, a Peticion with the error page is stored under the same
            // session-plus-page key, so a duplicate waiting in service replays the error page.
            String urlPeticion = request.getRequestURL().toString();
            urlPeticion = urlPeticion.substring(urlPeticion.lastIndexOf("/") + 1,urlPeticion.lastIndexOf("."));
            String clavePeticion = request.getSession().getId()+urlPeticion;
            Peticion peticion = new Peticion(clavePeticion, request, pagina);
            GestorPeticiones.incluirPeticion(peticion);
        } catch (Exception ex) {
            Trazas.impExc(getClass().getName(), "service","Error al redireccionar a la jsp de error." + ex,0);
            Trazas.imprimeErrorExtendido(ex);
            ex.printStackTrace();
        }

    }
    
    /**
     * Called by service with the created action and the per-request connection wrapper. A
     * CargableException thrown here leads to rollback and the error page.
     */
    protected abstract void ejecutarOpcion(HttpServletRequest request,HttpServletResponse response,Accion accion,GestorMulticonexionControlador gestorDB) throws CargableException; 
}
