package ttec.aao.fw.conexion.transacciones.bean;

import java.util.ArrayList;

/**
 * Ordered list of procedure parameters; each one keeps the position in which it was added,
 * starting at 0.
 */
public class ListaParametros {
	ArrayList aLista = null;

	public ListaParametros() {
		aLista = new ArrayList();
	}

	public ParametroProcedimiento getParametro(int indice) {
		ParametroProcedimiento param = null;
		// An index at or past the end gives null instead of an exception, but a negative index on
		// a non-empty list reaches get and throws IndexOutOfBoundsException.
		if (!aLista.isEmpty() && aLista.size() > indice) {
			param = (ParametroProcedimiento) aLista.get(indice);
		}
		return param;
	}

	public int getSize() {
		return aLista.size();
	}

	/**
	 * The añadir and incluir methods build identical parameters, so either set can be used.
	 */
	public void añadirParametroEntrada(Object valor) {
		ParametroEntrada param = new ParametroEntrada(valor);
		aLista.add(param);
	}

	public void añadirParametroSalida(int tipoDatoSQL) {
		ParametroSalida param = new ParametroSalida(tipoDatoSQL);
		aLista.add(param);
	}

	public void añadirParametroEntradaSalida(Object valor, int tipoDatoSQL) {
		ParametroEntradaSalida param = new ParametroEntradaSalida(valor,
				tipoDatoSQL);
		aLista.add(param);
	}

	/* A esta versión que acepta objetos correspondientes a los wrappers de tipos primitivos
	 * (por ejemplo Integer, Float,...)
	 * También admitimos valors null
	 */
	public void incluirParametroEntrada(Object valor) {
		ParametroEntrada param = new ParametroEntrada(valor);
		aLista.add(param);
	}
	
	/* A esta version le vamos a indicar el tipo de dato que recibiremos como respuesta  
	 * (por ejemplo Types.INTEGER)
	 * 
	 */
	public void incluirParametroSalida(int tipoDatoSQL) {
		ParametroSalida param = new ParametroSalida(tipoDatoSQL);
		aLista.add(param);
	}
	
	/* Esta versión incluye a la información del tipo de dato un valor incial que puede ser distinto
	 * a null  
	 * 
	 */
	public void incluirParametroEntradaSalida(Object valor, int tipoDatoSQL) {
		ParametroEntradaSalida param = new ParametroEntradaSalida(valor,
				tipoDatoSQL);
		aLista.add(param);
	}

}
