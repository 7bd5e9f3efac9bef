package ttec.aao.fw.conexion.transacciones.bean;

import java.io.Serializable;

/**
 * Bean que datos de los campos devueltos por una consulta SQL.
 */

public class CampoBean implements Serializable {

	/**
	 * Defaults to the empty string rather than null, so a bean built with the no-argument
	 * constructor is keyed by "" once added to a RegistroBean.
	 */
	private String nombreCampo = "";
	/**
	 * Null here is how a SQL NULL read through getObject arrives; the value must also be
	 * Serializable for this bean to serialize.
	 */
	private Object valorCampo = null;
	
	/**
	 * Crea un nuevo objeto de la clase CampoBean.
	 */
	public CampoBean() {
	}

	/**
	 * Crea un nuevo objeto de la clase CampoBean.
	 * Este constructor es tipicamente usado dentro del campo de un
	 * resultado de una consulta SQL.
	 * @param nombre Nombre del campo.
	 * @param valor Valor devuelto por el campo.
	 */	
	public CampoBean(String nombre, Object valor) {
		// The name becomes the lookup key in RegistroBean, so lookups must match it exactly, case
		// included.
		nombreCampo = nombre;
		valorCampo = valor;
	}

	/**
	 * Introduce el nombre del campo.
	 * @param nombreCampo Nombre del campo.
	 */
	public void setNombreCampo(String nombreCampo) {
		this.nombreCampo = nombreCampo;
	}

	/**
	 * Obtiene el nombre del campo.
	 * @return String Con el nombre del campo.
	 */
	public String getNombreCampo() {
		return nombreCampo;
	}
	
	/**
	 * Inserta el valor devuelto por el campo.
	 * @param valorCampo Valor devuelto por el campo.
	 */
	public void setValorCampo(Object valorCampo) {
		this.valorCampo = valorCampo;
	}

	/**
	 * Obtiene el valor del campo.
	 * @return Object Valor devuelto por el campo.
	 */
	public Object getValorCampo() {
		return valorCampo;
	}
}
