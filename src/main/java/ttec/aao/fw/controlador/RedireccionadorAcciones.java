package ttec.aao.fw.controlador;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Properties;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import ttec.aao.fw.controlador.bean.FwPagina;
import ttec.aao.fw.controlador.bean.FwPlantilla;
import ttec.aao.fw.excepciones.AccionException;
import ttec.aao.util.Config;
import ttec.aao.util.MensajeUtil;
import ttec.aao.util.Trazas;

/**
 * Esta clase es la encarga de realizar la redirección a la página que será representada
 * correspondiendo con la acción que se ejecutó.
 * Esta clase carga los siguientes ficheros:
 * 
 * <ul>Un fichero que contiene las acciones o atributos
 * y su correspondencia con las página a mostrar, llamaremos a este fichero Fichero de Redireccionamiento de Acciones.</ul> 
 * 
 * <ul>Un segundo fichero que contiene las plantillas con sus correspondientes códigos HTML o el nombre de un fichero o archivo que contiene el código HTML.</ul>
 * 
 * <ul>Un tercer fichero que contiene los contenidos asociados a las páginas.</ul>
 *
 */

public class RedireccionadorAcciones {
        
	/**Objeto Properties que carga el fichero de redireccionamiento de Acciones*/
    private Properties mVistas = null;
	/**Objeto Properties que carga el fichero de plantillas*/
    private Properties mPlantillas = null;
	/**Objeto Properties que carga el fichero de contenidos*/
    private Properties mContenidos = null;
	/**Referencia al nombre de las clases que no se pueden integrar*/
    private String[] clasesNoIntegrables;
    
    /* Tiempos de última carga (en milisegundos desde el 1 de enero de 1970) de los ficheros exteriores
     * El valor inicial (-1) obliga a la carga inicial de cada fichero
     * */
    /** Tiempo de última carga del fichero de vistas */
    private long tiempoVistas = -1;
    /** Tiempo de última carga del fichero de plantillas */
    private long tiempoPlantillas = -1;
	/** Tiempo de última carga del fichero de contenidos */
	private long tiempoContenidos = -1;
    
    /**
     * Referencia del tipo RedireccionadorAcciones que indica si de forma global ya se ha inicializado
     * el objeto.
     */
	private static RedireccionadorAcciones redireccionador = null;


	/** 
     * Constructor de la clase, el cuál carga los ficheros de acciones --&gt; vistas, las plantillas y los contenidos.
     * @throws AccionException si ocurre algún error al cargar los ficheros. 
     */	
	private RedireccionadorAcciones() throws AccionException {
		// Each load replaces its Properties object with the one read from the file, so an entry
		// removed from a file is dropped.
		mVistas = new Properties();		
		mPlantillas = new Properties();
		mContenidos = new Properties();
		
		// The initial timestamps of -1 never match File.lastModified, which is zero or positive,
		// so this first call always reads all three files.
		cargarFicheros();
	}

	
	/**
     * Método estático público mediante el cual se obtiene la referencia a la clase.
     * Se utiliza para evitar que se generen varias referencias de la clase al mismo tiempo 
     * (patrón singleton) (pero permitiendo su recarga).
     * @return RedireccionadorAcciones La referencia a la clase.
     * @throws AccionException Si ocurre algún error Interno
	 */
	public static synchronized RedireccionadorAcciones getRedireccionador() throws AccionException{
		// The instance is built only once. Every later call re-checks the file timestamps, so
		// edits to the files are picked up without a restart.
		if(redireccionador==null){
			redireccionador = new RedireccionadorAcciones();
		} 
		else {
			// Only files whose modification time differs from the one recorded at their last
			// successful load are read again.
			redireccionador.cargarFicheros();
		}
		return redireccionador;
	}
	
	/**
     * Método público para redireccionar la aplicación a una página HTML   
     * teniendo en cuenta el nombre de la acción ejecutada.
     * @param sNombrePagina Nombre de la página HTML
     * @param request Objeto "request" asociado a la petición
     * @param response Objeto "response" asociado a la petición
	 * @throws AccionException Por algún error interno
	 */
	public void redirecciona(String sNombrePagina, HttpServletRequest request, HttpServletResponse response)
		throws AccionException {
		
		//Obtenemos la página asociada a la acción
		String nombrePagina = getPaginaVista(sNombrePagina);
			
		//Controlamos las Trazas
		Trazas.impSistemas("Página asociada a "+sNombrePagina+" '"+nombrePagina+"'");

		//Si no se obtiene la página pues lanzamos una excepción informando del incidente
		if(nombrePagina == null){
			//Obtenemos así el nombre que aparecerá en la excepción
			nombrePagina = sNombrePagina;
			
			// Outside verbose mode, an action with no entry in the vistas file returns without
			// redirecting and without throwing. The response is left untouched.
			if(Config.isVerbose()){
				//Mostramos el mensaje en la pantalla
				Trazas.impSistemas("No se ha encontrado la página para '"+sNombrePagina +"'");
				//Lanzamos la excepción
	    		throw new AccionException(MensajeUtil.getMensaje("accion.error.101")+"(\""+nombrePagina+"\")");	    	
			}
		}
		else {
		    //Si todo ha ido bien pues redireccionamos la página		    
		    try{
		      // The mapped value is sent as it is, without trimming. Trailing spaces after a value
		      // in the vistas file become part of the redirect location.
		      response.sendRedirect(nombrePagina);
		    }		    
		    catch(Exception ex){
				//Imprimimos el error para su investigación, controlando las trazas
				Trazas.impExc("Error al enrutar la petición ('"+
					          ex.getMessage()+"'): "+ex.getLocalizedMessage());
				Trazas.imprimeErrorExtendido(ex);
				
				// The cause is logged separately so the underlying error is not hidden behind the
				// wrapper.
				Throwable cause = ex.getCause();
			    if(cause != null){
			    	Trazas.impExc("**************Causa del error**************");
			    	Trazas.imprimeErrorExtendido(cause);
			    }
				
				//Y lanzamos una excepción avisando de algún error
				throw new AccionException(ex);		    	
		    }
		}		
	}
	
	
	
	
	/**
     * Método público para redireccionar la aplicación a una página HTML   
     * teniendo en cuenta el nombre de la acción ejecutada.
     * @param pagina Objeto tipo FwPagina
     * @param request Objeto "request" asociado a la petición
     * @param response Objeto "response" asociado a la petición
	 * @throws AccionException Por algún error interno
     * @throws ServletException Por algún error interno
     * @throws IOException Por algún error interno
	 */
	public void redirecciona(FwPagina pagina,  HttpServletRequest request, HttpServletResponse response)
		throws AccionException, ServletException, IOException {
		// Both start as empty strings so the catch block can trim nombrePagina even when the
		// failure happens before a view is resolved.
		String sNombrePagina = "";
		String nombrePagina = "";

		// When the page is marked not to load, nothing happens here: no attributes are set and no
		// forward is made.
		if (pagina.getCargarPagina()){
			// This is set just before forward. Exceptions raised by the target page itself are
			// only logged, while anything thrown earlier is rethrown as AccionException.
			boolean forward = false;
			try{
				//Objeto tipo *RequestDispatcher* encargado de gestionar la información a la URL especificada.
		        RequestDispatcher requestDispatcher = null;
				
				//Obtenemos la información del FwPagina			
				sNombrePagina = pagina.getNombreVista();		
					
				//Controlamos las Trazas
				Trazas.impSistemas("Nombre Vista: "+sNombrePagina);

			    //Si el nombre de la página es la de error  			    
			    if (sNombrePagina.trim().equals(Config.get("aplicacion.pagina.error"))){
			        // The configured error page is used directly as the path, with no lookup in
			        // the vistas file.
			        nombrePagina = sNombrePagina;
			    }
			    else {
				    //Si no tiene datos la vista lanzamos la excepción de vista no encontrada.
				    if (mVistas.getProperty(sNombrePagina) == null){
				        // This exception is caught below and rethrown under a generic message. The
				        // specific text survives only as the cause.
				        String[] paramMsg = {sNombrePagina};				    
				        throw new AccionException(MensajeUtil.getMensaje("accion.error.101", paramMsg));
				    }			
			    	
				    //Obtenemos la vista asociada				
				    nombrePagina = mVistas.getProperty(sNombrePagina).trim();	
			    }
				
				//Controlamos las Trazas
				Trazas.impSistemas("Vista: "+nombrePagina);
				
                /**
                 * Sección para permitir el manejo de plantillas
                 */
                //Obtenemos el objeto de plantilla de la página
				FwPlantilla plantilla = pagina.getPlantilla();
                
				//Si tenemos información...
				if(plantilla != null){
				    //Obtenemos los datos de la plantilla
					String sNombrePlantilla = plantilla.getNombrePlantilla();
				    // Name and value arrive already trimmed by FwPlantilla.
				    String sValorPlantilla = plantilla.getValorPlantilla();
				    
				    //Controlamos las Trazas
				    Trazas.impSistemas("Nombre Plantilla: "+sNombrePlantilla);
					Trazas.impSistemas("Valor Plantilla: "+sValorPlantilla);

                    /**
                     * En caso de no existir ningún código como plantilla entonces se le asigna una cadena vacía.
                     */
                    String valorPlantilla = "";
                    // An empty value sets the attribute to an empty string. A non-empty value must
                    // be a key in the plantillas file. If it is absent, getProperty returns null,
                    // and the resulting exception reaches the caller wrapped by the catch block.
                    if (!sValorPlantilla.trim().equals("")){
                        //Obtenemos el nombre del fichero que contiene el código especificado en el valorPlantilla
                        //y lo asignamos al atributo plantilla
                        valorPlantilla = mPlantillas.getProperty(sValorPlantilla).trim();
                    }
                    
                    //Controlamos las Trazas
                    Trazas.impSistemas("Plantilla: "+valorPlantilla);                 
                    
                    //Pasamos parámetros
                    request.setAttribute(sNombrePlantilla,valorPlantilla);
				}
				
				
                /**
                 * Sección para permitir el manejo de Contenidos
                 */
				
				//Obtenemos el mapa de contenidos de la página
				HashMap mapaContenidos = pagina.getMapaContenidos();
                
				//Si tenemos datos significa que ha añadido información
				if (mapaContenidos != null && mapaContenidos.size()>0){
					// Map keys and values must be Strings or the casts below throw. Each value is
					// a key into the contenidos file, and the text it maps to becomes a request
					// attribute under the same key.
					Iterator it = mapaContenidos.keySet().iterator();
					while (it.hasNext()){
                        String clave = (String)it.next();
                        
                        //Obtenemos el valor del contenido asociado a la clave
                        String contenido = (String)mapaContenidos.get(clave.trim());
                        
                        //Quitamos espacios en blanco
                        contenido = contenido.trim();
						
                        //Obtenemos el valor asociado al contenido en el fichero de contenidos
						String cont = mContenidos.getProperty(contenido);

                        
						//Si no tiene asociado ningún valor, entonces indicamos la página de error
						if (cont == null){
						    // A missing content entry does not stop the forward. The attribute
						    // receives the error page path and one shared "mensaje" attribute is
						    // set, so several missing entries leave a single message.
						    cont = Config.get("aplicacion.pagina.error");
                            request.setAttribute("mensaje", MensajeUtil.getMensaje("accion.error.102"));
						}
                        
						//Pasamos parámetros
                        request.setAttribute(clave.trim(), cont.trim());
					}
				}
                
                /** Redireccionamos a la página correspondiente de acuerdo al nombre de la vista */      				
				
				//Controlamos las Trazas
				Trazas.impSistemas("Página asociada a "+sNombrePagina+" '"+nombrePagina+"'");
               			
				//Si no se obtiene la página informamos del incidente
				if(nombrePagina == null){
					//Obtenemos así el nombre que aparecerá en el mensaje
					nombrePagina = sNombrePagina;
					
					if(Config.isVerbose()){
						//Mostramos el mensaje en la pantalla
			    		Trazas.impSistemas(MensajeUtil.getMensaje("accion.error.101")+"(\""+nombrePagina+"\")");	    	
					}
				}
                
					
				//Obtenemos el objeto que controla las vistas
				requestDispatcher = request.getRequestDispatcher(nombrePagina.trim());		            	
				
				//Si no tiene datos el "requestDispatcher" entonces indicamos que no se pudo obtener la página esperada
				if (requestDispatcher==null){			
					// This is thrown inside the try block, so it also reaches the caller wrapped
					// by the catch below.
					throw new AccionException(MensajeUtil.getMensaje("accion.error.101")+"(\""+nombrePagina+"\")");
				}
				else{
        			forward = true;
					// Finalmente se hace el direccionamiento de la aplicación a la página Web asociada
					requestDispatcher.forward(request, response);
				}		
			}		
			catch(Exception ex){
				// nombrePagina is still empty here when the failure happened before the view was
				// resolved.
				Trazas.impExc("Error al enrutar la petición ('"+nombrePagina.trim()+"'): "+ex.getLocalizedMessage());
				Trazas.imprimeErrorExtendido(ex);
				
				Throwable cause = ex.getCause();
			    if(cause != null){
			    	Trazas.impExc("**************Causa del error**************");
			    	Trazas.imprimeErrorExtendido(cause);
			    }
				//Y lanzamos una excepción avisando de algún error solamente si no se ha realizado el forward
				if(!forward)
					throw new AccionException("Error al intentar redireccionar la acción.",ex);		    	
			}		
		}		
	}
	
    /**Método que controla la carga de ficheros externos*/
	private void cargarFicheros() throws AccionException {
        // Modification times come from local files built from the path part of WEB_HOME, while
        // contents are read through the WEB_HOME URL itself. Both must refer to the same files for
        // reloading to work. If WEB_HOME is not a valid URL, the call fails as error 103.
        try{
        	File fVistas = null;
        	File fPlantillas = null;
        	File fContenidos = null;
        	
            /* Obtenemos la ruta donde se encuentran los ficheros (WEBHOME) 
             * y su puntero a ellos*/
        	String webHome = Config.get("WEB_HOME");
    	    URL path = new URL(webHome);
            
    	    // The file name is appended directly to the path, so WEB_HOME must end with a
    	    // separator. For example, "file:/app/web/" plus "vistas.properties" gives
    	    // "/app/web/vistas.properties".
    	    fVistas = new  File(path.getPath() + Config.get("FICHERO_VISTAS"));
    	    fPlantillas = new File(path.getPath() + Config.get("FICHERO_PLANTILLAS"));
    	    fContenidos = new File(path.getPath() + Config.get("FICHERO_CONTENIDOS"));
    	    
	    	//Si se modifica o es la primera vez que se carga, entonces se debe leer las últimas actualizaciones del fichero
	    	//Ficheros que contiene las acciones y las plantillas
        	/**
        	 * Realizamos esta parte si el tiempo de la última vez que se modifico el fichero cambió, lo cual quiere decir que el fichero fue modificado
        	 */
        	if (tiempoVistas != fVistas.lastModified()){
        	    // A missing file reports lastModified as 0, which differs from the initial -1. The
        	    // load is therefore attempted, and its failure surfaces as error 103.
        	    URL webPath = new URL(Config.get("WEB_HOME")+Config.get("FICHERO_VISTAS"));
        	    mVistas = leerPropiedades(webPath);
        	    // The timestamp is recorded only after a successful load, so a failed read is
        	    // retried on the next call.
        	    tiempoVistas = fVistas.lastModified();
        	}

        	//Cargamos el fichero de plantillas
        	if (tiempoPlantillas != fPlantillas.lastModified()){
				//Cargamos todo lo que se encuentra en el fichero de plantillas
				URL webPath = new URL(Config.get("WEB_HOME")+Config.get("FICHERO_PLANTILLAS"));
				// This runs only if the vistas file did not fail. A failure there skips the
				// plantillas and contenidos files until the next call.
				mPlantillas = leerPropiedades(webPath);
				tiempoPlantillas = fPlantillas.lastModified();
			}	
			
			//Cargamos el fichero de contenidos si tiene modificaciones
        	if (tiempoContenidos != fContenidos.lastModified()){
        	    URL webPath = new URL(Config.get("WEB_HOME")+Config.get("FICHERO_CONTENIDOS"));
        		mContenidos = leerPropiedades(webPath);
        		tiempoContenidos = fContenidos.lastModified();
        	}
        }
        catch(Exception e){
            //Controlamos la excepción y lanzamos la AccionException adecuada
            throw new AccionException(MensajeUtil.getMensaje("accion.error.103") + "\n " +
        							  e.getMessage());
        }
    }
    
	/**
	 * Lee en un objeto Properties nuevo el fichero de la URL, que queda cerrado.
	 * @param url URL del fichero de propiedades
	 * @return Propiedades del fichero
	 * @throws IOException Si no se puede leer el fichero
	 */
	private static Properties leerPropiedades(URL url) throws IOException {
		Properties propiedades = new Properties();
		try (InputStream is = url.openStream()) {
			propiedades.load(is);
		}
		return propiedades;
	}

	/**
	 * Método que obtiene la página que corresponde con el nombre de la página	  
	 * @param vista Nombre de la página que se debería mostrar
	 * @return  Nombre de la página asociada
	 */	
	public String getPaginaVista(String vista){
		// Returns null when the action has no entry in the vistas file.
		return mVistas.getProperty(vista);
	}

}
