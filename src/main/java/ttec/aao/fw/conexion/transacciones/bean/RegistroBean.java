package ttec.aao.fw.conexion.transacciones.bean;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Bean que almacena una fila de resultado de una consulta SQL.
 */

public class RegistroBean implements Serializable {

	/**
	 * Keyed by field name, so a second field with the same name replaces the first.
	 */
	HashMap mapaCampos = null;

	/**
	 * Crea un nuevo objeto de la clase RegistroBean.
	 */
	public RegistroBean() {
		mapaCampos = new HashMap();
	}

	/**
	 * Obtiene los nombres de los campos de la fila.
	 * @return Nombres de los campos de la fila.
	 */
	public Iterator obtenerNombresCampos() {
		// HashMap order applies, so names do not come back in column order.
		return mapaCampos.keySet().iterator();
	}

	/**
	 * Incluye un nuevo objeto de la clase CampoBean a la lista. 
	 * @param campo CampoBean a incluir.
	 */
	public void incluirCampo(CampoBean campo) {
		// A null campo throws NullPointerException here.
		mapaCampos.put(campo.getNombreCampo(), campo);
	}

	/**
	 * Obtiene el valor de un campo.
	 * @param nombre Nombre del campo a obtener.
	 * @return Valor del campo solicitado.
	 */
	public Object obtenerValorCampo(String nombre) {
		// Returns null when no field has that name.
		CampoBean campo = (CampoBean) mapaCampos.get(nombre);
		return campo == null ? null : campo.getValorCampo();
	}

	/**
	 * Obtiene un objeto de la clase CampoBean.
	 * @param nombre Nombre del campo a obtener.
	 * @return CampoBean Objeto CampoBean con el campo solicitado.
	 */
	public CampoBean obtenerCampo(String nombre) {
		// Returns null when no field has that name.
		CampoBean campo = (CampoBean) mapaCampos.get(nombre);
		return campo;
	}
}
