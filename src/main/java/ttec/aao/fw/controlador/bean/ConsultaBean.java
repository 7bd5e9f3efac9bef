package ttec.aao.fw.controlador.bean;

import java.util.ArrayList;

/**
 * Clase que almacena los datos correspondientes a una consulta.
 * Contiene los siguientes parámetros:
 * 
 * <ul>idConexion,</ul>
 * <ul>nombreResultado,</ul>
 * <ul>sentenciaSQL, y</ul>
 * <ul>Arreglo de parámetros.</ul> 
 *
 */

public class ConsultaBean {
	
	/** Conexión utilizada */
	private String idConexion = "";
	/** Nombre del resultado obtenido*/
	private String nombreResultado = "";
	/** Consulta a realizarse */
	private String sentenciaSQL = "";

	/** Referencia al objeto tipo ArrayList que contiene los parámetros necesarios pasados hacia la consulta*/
	private ArrayList parametros = null;	

    /**
     * The list is created here and never replaced, so getParametros always returns a list, which
     * is empty when no parameter was added.
     */
    public ConsultaBean() {
        parametros = new ArrayList();        
    }
    
	/**
	 * Método que permite determinar el identificador de la conexión asociado a esta consulta
	 * @param idConexion Identificador de la conexión asociado a la consulta
	 */
	public void setIdConexion(String idConexion){
		this.idConexion = idConexion;
	}

	/**
	 * Método que permite obtener el identificador de la conexión asociado a esta consulta
	 * @return Identificador de la conexión asociado a la consulta
	 */
	public String getIdConexion(){
		return this.idConexion;
	}
	
	/**
	 * Método que permite establecer el nombre de la consulta.
	 * @param nombreResultado Nombre identificador de la consulta
	 */
	public void setNombreResultado(String nombreResultado){
		this.nombreResultado = nombreResultado;
	}

	/**
	 * Método que permite obtener el nombre de la consulta
	 * @return Nombre identificador de la consulta
	 */
	public String getNombreResultado(){
		return this.nombreResultado;
	}

	/**
	 * Método que permite establecer la sentencia SQL
	 * @param sentenciaSQL Sentencia SQL a ejecutar.
	 */
	public void setSentenciaSQL(String sentenciaSQL){
		this.sentenciaSQL = sentenciaSQL;
	}
	
	/**
	 * Método que permite obtener la sentencia SQL
	 * @return Sentencia SQL a ejecutarse.
	 */	
	public String getSentenciaSQL(){
		return this.sentenciaSQL;
	}
	
	/**
	 * Método que permite agregar parámetros necesarios para la consulta
	 * @param parametro Objeto tipo ParametroBean correspondiente al parámetro
	 */
	public void incluirParametro(ParametroBean parametro){
		// Parameters keep insertion order. The orden value of each ParametroBean does not affect
		// its position in this list.
		this.parametros.add(parametro);
	}
	
	/**
	 * Método que permite obtener el conjunto de parámetros asociado a esta consulta
	 * @return Conjunto de parámetros usados en la consulta (no importa si hay o no parámetros)
	 */
	public ArrayList getParametros(){
		return this.parametros;
	}
	
	/**
	 * Método que permite obtener un parámetro en particular utilizado en la consulta
	 * @param indice Número del índice correspondiente al parámetro
	 * @return Objeto el parámetro asociado al índice especificado
	 */
	public ParametroBean getParametro(int indice){
		// The index runs from 0 to the number of parameters minus one, and outside that range the
		// list throws IndexOutOfBoundsException. The cast fails if something other than a
		// ParametroBean was added through the list returned by getParametros.
		return (ParametroBean)this.parametros.get(indice);
	}	
	
}
