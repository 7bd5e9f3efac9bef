package ttec.aao.fw.controlador.bean;

import java.util.HashMap;

/**
 * Clase que maneja las páginas dentro del FW.
 * Almacena los nombres de las plantillas y los contenidos a utilizarse
 * 
 */
public class FwPagina {
    /**Indica que la ruta hacia el archivo se especificará desde la raíz de la aplicación*/
    public static final int URL_ABSOLUTA = 1;
    /**Indica que la ruta hacia el archivo se especificará con respecto a la ruta actual*/
    public static final int URL_RELATIVA = 2;
    /**Indica que la ruta especificará algún archivo a partir de una ubicación fuera*/
    public static final int URL_EXTERNA = 3;

    /**Referencia a los contenidos de la página que serán enviados en la salida*/
    private HashMap mapaContenidos = null;
    /**Nombre de la vista*/
    private String nombreVista = "";
    /**Referencia a la plantilla a ser utilizada*/
    private FwPlantilla plantilla = null;    
    /**Referencia si se debe cargar la vista o no*/
    private boolean cargarPagina = true;
    /**Indica el tipo de URL que utilizará la página como destino*/
    private int tipoRuta = URL_RELATIVA;
    
    
    /**
     * This constructor leaves the content map null and the view name empty. The methods that add
     * or query contents throw NullPointerException until setMapaContenidos supplies a map.
     */
    public FwPagina(boolean cargarPagina){
        this.cargarPagina = cargarPagina;
    }
    
    /**
     * Constructor
     * @param vista Nombre de la vista
     * @param plant Plantilla a utilizarse
     * @param mapa Contenidos
     */
    public FwPagina(String vista, FwPlantilla plant, HashMap mapa){
        // The map is stored as given, without copying, and its keys are not trimmed. Lookups
        // through this page trim their argument, so a key stored with spaces is not found by
        // obtenerContenido.
        this.nombreVista = vista;
        this.plantilla = plant;
        this.mapaContenidos = mapa;
    }    
    
    /**
     * Constructor
     * @param vista Nombre de la vista
     * @param nombrePlantilla Nombre de la plantilla asociado
     * @param valorPlantilla Valor de la plantilla asociado
     * @param mapa Contenidos
     */
    public FwPagina(String vista, String nombrePlantilla, String valorPlantilla, HashMap mapa){
        this.nombreVista = vista;
        // FwPlantilla trims both template arguments, so neither may be null.
        this.plantilla = new FwPlantilla(nombrePlantilla, valorPlantilla);
        this.mapaContenidos = mapa;
    }

    /**
     * Constructor
     * @param vista Nombre de la vista
     * @param plant Plantilla a utilizarse
     */    
    public FwPagina(String vista, FwPlantilla plant){
        // A null view name throws NullPointerException here.
        this.nombreVista = vista.trim();
        this.plantilla = plant;
        this.mapaContenidos = new HashMap();
    }    

    /**
     * Constructor
     * @param vista Nombre de la vista
     */    
    public FwPagina(String vista){
        this.nombreVista = vista.trim();
        this.mapaContenidos = new HashMap();
    }    

    /**
     * Define el nombre de la vista
     * @param vista Descripción del a vista
     */
    public void setNombreVista(String vista){
        this.nombreVista = vista.trim();
    }

    /**
     * Obtiene el nombre de la vista
     * @return Descripción del a vista
     */    
    public String getNombreVista(){
        // The name is trimmed again on read because the map-based constructors store it untrimmed.
        return this.nombreVista.trim();
    }

    /**
     * Define la plantilla
     * @param plant Objeto tipo plantilla
     */    
    public void setPlantilla(FwPlantilla plant){
        this.plantilla = plant;
    }

    /**
     * Obtiene la plantilla
     * @return Plantilla
     */        
    public FwPlantilla getPlantilla(){
        return this.plantilla;
    }

    /**
     * Hace la asignación del mapa de contenidos
     * @param mapa de Contenidos
     */    
    public void setMapaContenidos(HashMap mapa){
        this.mapaContenidos = mapa;
    }

    /**
     * Obtiene e mapa de contenidos
     * @return mapa de contenidos
     */
    public HashMap getMapaContenidos(){
        return this.mapaContenidos;
    }
        
    /**
     * Añade un contenido al mapa de contenidos
     * @param claveContenido  Clave con la que se identificará el contenido
     * @param valorContenido Valor del contenido (nombre del fichero si se trata de importación)
     */
    public void añadirContenido(String claveContenido, String valorContenido){
        // Key and value are trimmed before storing, and every lookup trims its argument, so " a "
        // and "a" name the same content. This behaves the same as incluirContenido.
        this.mapaContenidos.put(claveContenido.trim(),valorContenido.trim());
    }

    /**
     * Añade un contenido al mapa de contenidos
     * @param claveContenido  Clave con la que se identificará el contenido
     * @param valorContenido Valor del contenido (nombre del fichero si se trata de importación)
     */
    public void incluirContenido(String claveContenido, String valorContenido){
        this.mapaContenidos.put(claveContenido.trim(),valorContenido.trim());
    }
        
    /**
     * Obtiene el valor del contenido
     * @param claveContenido  Clave por la cuál se identificará el contenido
     * @return valor del contenido (nombre del fichero si se trata de importación)
     */
    public String obtenerContenido(String claveContenido){
        return (String)this.mapaContenidos.get(claveContenido.trim());
    }

    /**
     * Verificación de la existencia de la clave de un contenido
     * @param claveContenido  Clave por la cuál se identificará el contenido
     * @return "true" si existe un contenido con esa clave
     */
    public boolean existeClaveContenido(String claveContenido){
        return mapaContenidos.containsKey(claveContenido.trim());
    }
    
    /**
     * Verificación de la existencia de contenidos
     * @param nombreContenido  Nombre del valor del contenido
     * @return "true" si existe un contenido con ese valor
     */
    public boolean existeContenido(String nombreContenido){
        // Searches the values, not the keys.
        return mapaContenidos.containsValue(nombreContenido.trim());
    }
    
    /**
     * Define si se debe de cargar realmente la página
     * @param bCargar Valor "true" si se debe cargar la página
     */
    public void setCargarPagina(boolean bCargar){
        // With false, RedireccionadorAcciones sets no attributes and makes no forward.
        this.cargarPagina = bCargar;
    }

    /**
     * Indica si se debe de cargar realmente la página
     * @return Valor "true" si se debe cargar la página
     */
    public boolean getCargarPagina(){
        return cargarPagina;
    }
    
    /**
     * Obtiene el tipo de URL que se utiliza
     * @return Tipo de URL asociada.
     */
    public int getTipoRuta() {
		return tipoRuta;
	}

    
    /**
     * Define el tipo de URL que se asociará
     * @param tipoRuta Tipo de Ruta
     */	
	public void setTipoRuta(int tipoRuta) {
		// The value is stored without checking that it is URL_ABSOLUTA, URL_RELATIVA or
		// URL_EXTERNA (1 to 3).
		this.tipoRuta = tipoRuta;
	}
	
}
