package ttec.aao.fw.conexion.transacciones.bean;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.util.ArrayList;

import ttec.aao.fw.excepciones.BBDDException;
import ttec.aao.util.MensajeUtil;

/**
 * Objeto que contiene el resultado de una transacción del tipo consulta (SELECT).
 * Contiene el numero total de registros seleccionados en la consulta, así como
 * todos los datos devueltos por la operación SQL de acceso a la base de datos.
 * Tambien contiene la información necesaria para realizar un acceso paginado
 * a los datos.
 */
public class ResultadoConsulta extends Resultado {

	// Número de registros con información devueltos por la transacción
	private int numRegistros = 0;
	
	// Número de registros por página. Si vale 0 entonces el resultado no es paginado.
	private int numRegistrosPorPagina = 0;
	
	// Indica si el resultado es paginado, o no. Por defecto es no paginado.
	private boolean paginado = false;
	
	// Indica en qué página nos encontramos (solo en los resultados paginados)
	private int numPagina = 0;
	
	// Lista con todos los registros devueltos por la transacción
	private ArrayList listaRegistros = null;
	
	/**
	 * Crea un nuevo objeto de la clase ResultadoConsulta.
	 * NO será un resultado paginado
	 * @param resultado ResultSet con el information devuelto por la base de datos.	
	 */
	public ResultadoConsulta(ResultSet resultado) throws BBDDException {
		
		// Reads every row by moving forward only; the ResultSet is not closed here, so the caller
		// still owns it.
		try{
			listaRegistros = new ArrayList();
			this.paginado=false;
			this.numRegistrosPorPagina=0;
			this.numPagina=0;
	
			// A null ResultSet gives an empty result with both counts at 0 instead of an error.
			if (resultado!=null){
				ResultSetMetaData metaData = resultado.getMetaData();
				String nombreColumna = "";
				while( resultado.next() ) {
					RegistroBean registro = new RegistroBean();
					for( int i=1;i<=metaData.getColumnCount();i++ ) {
						nombreColumna = metaData.getColumnName(i);
						// Values are fetched by column name, and the row map keeps one entry per
						// name, so two columns sharing a name yield a single field.
						CampoBean campo = new CampoBean(nombreColumna, resultado.getObject(nombreColumna));
						registro.incluirCampo(campo);
					}
					listaRegistros.add(registro);
				}
			    this.numRegistros=listaRegistros.size();
			    // When not paged, the total and the number of rows held are always equal.
			    this.numRegistrosTotales = this.numRegistros;
			}else{
			    this.numRegistros=0;
			    this.numRegistrosTotales =0;
			}
	  	}catch (Exception e){
	  		throw new BBDDException( MensajeUtil.getMensaje("bbdd.error.119"), e);
	  	}
	}
	
	/**
	 * Crea un nuevo objeto de la clase ResultadoConsulta.
	 * WILL be a PAGINATED answer
	 * @param resultado ResultSet con el information devuelto por la base de datos.
	 * @param pagina La página de resultados a mostrar
	 * @param registrosPagina Número de registros por página
	 */
	public ResultadoConsulta(ResultSet resultado, int pagina, int registrosPagina) 
			throws BBDDException {
	
		try{
			listaRegistros = new ArrayList();
			// La respuesta ES paginada
			this.paginado=true;
			
			// Indicada el número de página y registros por página
			this.numPagina=pagina;
			this.numRegistrosPorPagina=registrosPagina;
			

			// Needs a scrollable ResultSet, since last() and absolute() throw on a forward-only
			// one; that failure, like a null ResultSet, surfaces as BBDDException.
			resultado.last();
			// After last(), getRow is the whole result's row count; it is 0 for an empty result,
			// so no page is read.
			this.numRegistrosTotales=resultado.getRow();
			
			// Número del primer registro a mostrar
			int numInicial = ((pagina-1)*registrosPagina)+1;
			
			// Pages are 1-based. Example: pagina 3 and registrosPagina 10 give numInicial 21; with
			// 25 rows, numFinal 31 is cut to 26, so rows 21 to 25 are read, 5 in all. A page past
			// the end leaves the list empty but still records the full total.
			if (numInicial<=this.numRegistrosTotales){			
				// Número siguiente al último registro a mostrar
				int numFinal = numInicial + registrosPagina;
				
				// numFinal is exclusive, hence the limit of total plus one.
				if (numFinal>this.numRegistrosTotales+1){
					numFinal=this.numRegistrosTotales+1;
				}
				ResultSetMetaData metaData = resultado.getMetaData();
				String nombreColumna = "";
				for (int j = numInicial; j < numFinal ; j++) {
					// If absolute returns false the row is skipped, not treated as an error.
					if (resultado.absolute(j)) {
						RegistroBean registro = new RegistroBean();
						for( int i=1;i<=metaData.getColumnCount();i++ ) {
							nombreColumna = metaData.getColumnName(i);
							CampoBean campo = new CampoBean(nombreColumna, resultado.getObject(nombreColumna));
							registro.incluirCampo(campo);
						}
						listaRegistros.add(registro);
					}
				}				
			}
		    // Here numRegistros counts only the rows of this page, while numRegistrosTotales keeps
		    // the count for the whole result.
		    this.numRegistros=listaRegistros.size();
	  	}catch (Exception e){
	  		throw new BBDDException( MensajeUtil.getMensaje("bbdd.error.120"), e);
	  	}
	}
	
	/**
	 * Obtiene el número de página que se muestra
	 * @return int Número de página.
	 */
	public int getNumPagina() {
		return this.numPagina;
	}
	
	/**
	 * Inserta el número de página que se muestra
	 * @param num Número de página.
	 */
	public void setNumPagina(int num) {
		this.numPagina = num;
	}
	
	/**
	 * Obtiene el número de registros en el resultado.
	 * @return int Número de registros con datos en el resultado.
	 */
	public int getNumRegistros() {
		return this.numRegistros;
	}

	/**
	 * Define el número de registros en el resultado.
	 * @param num Número de registros con datos en el resultado.
	 */
	public void setNumRegistros(int num) {
		this.numRegistros = num;
	}

	/**
	 * Obtiene el número de registros por página en el resultado.
	 * @return int Número de registros por página en el resultado.
	 */
	public int getNumRegistrosPorPagina() {
		return this.numRegistrosPorPagina;
	}

	/**
	 * Inserta el número de registros por página en el resultado.
	 * @param num Número de registros por página en el resultado.
	 */
	public void setNumRegistrosPorPagina(int num) {
		this.numRegistrosPorPagina = num;
	}

	
	/**
	 * Obtiene el número de registros devueltos en la consulta (sobre el total).
	 * @return int Número de registros devueltos.
	 */
	@Override
	public int getNumRegistrosTotales() {
		// In paged results this is the whole-result count, not the page size.
		return this.numRegistrosTotales;
	}

	/**
	 * Inserta el número de registros devueltos en la consulta (sobre el total).
	 * @param num Número de registros devueltos.
	 */
	@Override
	public void setNumRegistrosTotales(int num) {
		this.numRegistrosTotales = num;
	}
	
	
	/**
	 * Indica si el resultado es paginado, o no.
	 * @return boolean 
	 * 			VERDADERO: Si el resultado es paginado
	 * 			FALSO: Resultado no paginado (todas las filas)
	 */
	public boolean esPaginado() {
		return this.paginado;
	}
	
	/**
	 * Insertar si el resultado es, o no, paginado
	 * @param ok 
	 * 			VERDADERO: Si el resultado es paginado
	 * 			FALSO: Resultado no paginado (todas las filas)
	 */
	public void setPaginado(boolean ok) {
		this.paginado=ok;
	}
	
	/**
	 * Obtiene la lista de registros del resultado.
	 * @return ArrayList Con todos los registros devueltos.
	 */
	public ArrayList getListaRegistros() {
		// This is the internal list itself; changes made through it are seen here but do not
		// update numRegistros.
		return this.listaRegistros;
	}
	
	/**
	 * Obtiene el valor de un campo en una línea determinada.
	 * @param indice Línea del resultado de donde se desea
	 * 		el campo.
	 * @param nombreColumna Campo devuelto.
	 * @return Object Valor de la celda solicitada. 
	 */
	public Object obtenerValor(int indice, String nombreColumna) {
		// indice is 0-based within the rows held, which for a paged result is the page, not the
		// whole result; an index out of range throws IndexOutOfBoundsException.
		RegistroBean registro = (RegistroBean)listaRegistros.get(indice);
		CampoBean campo = registro.obtenerCampo(nombreColumna);
		// An unknown column name gives null, the same as a column holding SQL NULL.
		return campo != null ? campo.getValorCampo() : null;
	}
	
	public RegistroBean obtenerRegistro(int indice) {
		return (RegistroBean)this.listaRegistros.get(indice);
	}
}
