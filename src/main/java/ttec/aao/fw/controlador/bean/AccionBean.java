package ttec.aao.fw.controlador.bean;

import java.util.ArrayList;

/**
 * Clase contenedora de toda la información referente a la petición de la acción
 */

public class AccionBean {

    /** Nombre de la acción a ejecutar */
    private String nombreAccion = "";
	/** Tipo de la acción (simple o genérica) */
	private String tipoAccion = "Simple";
    /** Valor de "true" si requiere una conexión para ejecutarse */
    private boolean requiereConexion = true;
    /** Valor de "true" si la acción sirve para actualizar alguna fuente de datos */
    private boolean actualizable = false;
	/** Nombre de la página que debería mostrarse */
	private String paginaSalida = "";
    /* Información de la plantilla a usarse */
	/** Nombre de la plantilla usado*/
	private String nombrePlantilla = "";
	/** Valor de la plantilla 
	 * Como valor se puede incluir el nombre del fichero que contiene el código
	 * a importar.
	 */
	private String plantilla = "";
	
    /** Referencia al objeto tipo ArrayList que almacena referencias a las consultas a realizarse*/
    private ArrayList consultas = null;
    
    /** Referencia al objeto tipo ArrayList que almacena referencias a los contenidos a realizarse a esta acción */
    private ArrayList contenidos = null;

	/** Constante estática que tiene el valor "Simple" del tipo de acción */
	public static final String TIPO_ACCION_SIMPLE = "Simple";
	/** Constante estática que tiene el valor "Generica" del tipo de acción */
	public static final String TIPO_ACCION_GENERICA = "Generica";

	/**
	 * Both lists are created here and have no setter, so getConsultas and getContenidos never
	 * return null.
	 */
	public AccionBean() {
		consultas = new ArrayList();
		contenidos = new ArrayList();
	}
	
	public void setTipoAccion(String tipoAccion) {
		this.tipoAccion = tipoAccion;
	}
	
	/**
	 * Defaults to "Simple", which equals TIPO_ACCION_SIMPLE. The setter stores any string without
	 * checking it against the two constants.
	 */
	public String getTipoAccion() {
		return tipoAccion;
	}

	public void setRequiereConexion(boolean requiereConexion) {
		this.requiereConexion = requiereConexion;
	}

	public boolean isRequiereConexion() {
		return this.requiereConexion;
	}

	public void setActualizable(boolean actualizable) {
		this.actualizable = actualizable;
	}

	public boolean isActualizable() {
		return this.actualizable;
	}

	public void setNombreAccion(String nombreAccion) {
		this.nombreAccion = nombreAccion;
	}

	public String getNombreAccion() {
		return this.nombreAccion;
	}

    /**
     * Métodos para la consulta de datos
     */
	public void incluirConsulta(ConsultaBean consulta){
		this.consultas.add(consulta);
	}

	/**
	 * Returns the internal list itself, so changes made by the caller alter this bean's queries.
	 * Entries keep insertion order.
	 */
	public ArrayList getConsultas() {
		return this.consultas;
	}

	/**
     * Métodos para obtener la información de la página que debería mostrarse
     */
	public void setPaginaSalida(String paginaSalida){
		this.paginaSalida = paginaSalida;		
	}
	
	public String getPaginaSalida(){
		return this.paginaSalida;
	}
	
    /**
     * Métodos para los contenidos adicionales
     */
	public void incluirContenido(ContenidoBean contenido){
		this.contenidos.add(contenido);
	}

	/**
	 * Returns the internal list itself. Contents stay in the order they were added.
	 */
	public ArrayList getContenidos() {
		return this.contenidos;
	}


    /**
     * Métodos para el manejo de la plantilla
     */
    public void setNombrePlantilla(String nombrePlantilla){
    	this.nombrePlantilla = nombrePlantilla;
    }
    
    public String getNombrePlantilla(){
    	return this.nombrePlantilla;
    }
    
    public void setPlantilla(String plantilla){
    	this.plantilla = plantilla;
    }	
    
    public String getPlantilla(){
    	return this.plantilla;
    }

}
