package ttec.aao.fw.conexion.transacciones.bean;

import java.io.Serializable;

/**
 * Esta clase define el objeto que contiene el resultado de una transaccion de 
 * la base de datos. Es una base para las clases que recogen los datos de una
 * operación específica.
 * Contiene el numero total de lineas devueltas por la transaccion.
 */
public abstract class Resultado implements Serializable {

	// Numero de registros afectados por la operacion
	protected int numRegistrosTotales = 0;
	
	/**
	 * Crea un nuevo objeto de la clase Resultado
	 */
	public Resultado() {
	}

		
	/**
	 * Crea un nuevo objeto de la clase Resultado
	 * @param num Numero de registros totales tratados en la operacion
	 */
	public Resultado(int num) {
		// The meaning depends on the subclass: rows read for a query, rows affected for an update,
		// list size for a procedure result.
		this.numRegistrosTotales = num;
	}


	/**
	 * Obtiene el numero total de registros tratados en la operacion.
	 * En el caso de una consulta, es equivalente al 'numRegistros';
	 * En el caso de una actualizacion, se corresponde al valor devuelto
	 * por executeUpdate.
	 * @return int Numero de registros tratados en la operacion.
	 */
	public int getNumRegistrosTotales() {
		// Subclasses also write the protected field directly, so the setter is not the only
		// writer.
		return this.numRegistrosTotales;
	}

	/**
	 * Inserta el numero total de registros tratados en la operacion.
	 * En el caso de una consulta, es equivalente al 'numRegistros';
	 * En el caso de una actualizacion, se corresponde al valor devuelto
	 * por executeUpdate.
	 * @param num Numero de registros tratados en la operacion.
	 */
	public void setNumRegistrosTotales(int num) {
		// Stored as given, with no range check.
		this.numRegistrosTotales = num;
	}

}
