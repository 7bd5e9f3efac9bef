package ttec.aao.fw.conexion.transacciones.bean;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.util.ArrayList;
import java.util.HashMap;

import ttec.aao.fw.excepciones.BBDDException;
import ttec.aao.util.MensajeUtil;

/**
 * Objeto que contiene el resultado de una transacción del tipo actualización (UPDATE,
 * INSERT o DELETE).
 * Contiene los datos devueltos por la operación SQL de acceso a la base de datos.
 */
public class ResultadoActualizacion extends Resultado {
	
	//Lista con todas las columnas con valor autoincrementado
	private ArrayList listaClaves = null;
	
	/**
	 * Crea un nuevo objeto de la clase ResultadoActualizacion.
	 * @param numReg Número de registros afectador por la transacción.	
	 * @param claves ResultSet con las claves generadas por la transacción.
	 */
	public ResultadoActualizacion(int numReg, ResultSet claves) throws BBDDException {
		super(numReg);
		HashMap mRegistro =null;
		
		try{
			// Created before anything else, so after this constructor the list is empty, never
			// null, when claves is null or has no rows.
			listaClaves = new ArrayList();
			if (claves!=null){
				ResultSetMetaData metaData = claves.getMetaData();
				String nombreColumna = "";
				while( claves.next() ) {
					// Each generated-key row becomes its own map from column name to value; a
					// repeated column name keeps only the last value put.
					mRegistro = new HashMap();
					for( int i=1;i<=metaData.getColumnCount();i++ ) {
						nombreColumna = metaData.getColumnName(i);
						mRegistro.put(nombreColumna, claves.getObject(nombreColumna));
					}
					listaClaves.add(mRegistro);
				}
			}
	  	}catch (Exception e){
	  		// Any failure while reading the keys is rethrown as BBDDException, with the original
	  		// exception as cause.
	  		throw new BBDDException( MensajeUtil.getMensaje("bbdd.error.118"), e);
	  	}
	}	

	/**
	 * listaClaves stays null here until setListaClaves is called.
	 */
	public ResultadoActualizacion(int numReg) {
		super(numReg);
	}	
	
	/**
	 * Incluye la lista de columnas con autoincrementado claves. 
	 * @param alista lista de claves
	 */	
	public void  setListaClaves(ArrayList alista){
		listaClaves=alista;
	}
	
	/**
	 * Obtiene la lista de columnas con autoincrementado claves. 
	 * @return lista de claves
	 */		
	public ArrayList  getListaClaves(){
		return this.listaClaves;
	}
}
