package ttec.aao.fw.controlador.bean;

/**
 * Holds one parameter of a query kept in ConsultaBean.
 */
public class ParametroBean {

	/** Nombre del parámetro */
	private String nombreParametro = null;

	/** Tipo de clase correspondiente
	 * La clase debe de ser de tipo java.lang.Integer, java.lang.String, java.lang.Float....
	 * */
	private String claseParametro = "";

	/** Orden del parámetro */
	private int orden = 0;
	 

	 /**
	  * The name starts as null, unlike the class name, which starts empty. The order starts at 0.
	  */
	 public ParametroBean() {
	}
	
	/**
	 * Método que permite determinar la clase del parámetro   
	 * @param claseParametro Clase asociado al parámetro
	 */
	public void setClaseParametro(String claseParametro){
	    // The string is stored without checking that it names an existing class.
	    this.claseParametro = claseParametro;
	}

	/**
	 * Método que permite obtener la clase del parámetro   
	 * @return Clase asociado al parámetro
	 */
	public String getClaseParametro(){
	     return this.claseParametro;
	}


	/**
	 * Método que permite determinar el nombre del parámetro   
	 * @param nombreParametro Nombre del parámetro
	 */
	public void setNombreParametro(String nombreParametro){
	    this.nombreParametro = nombreParametro;
	}

	/**
	 * Método que permite obtener el nombre del parámetro   
	 * @return Nombre del parámetro
	 */
	public String getNombreParametro(){
	     return this.nombreParametro;
	}


	/**
	 * Any int is accepted, including negative or repeated values.
	 */
	public void setOrden(int orden){
	    this.orden = orden;
	}

	public int getOrden(){
		return this.orden;
	}

}
