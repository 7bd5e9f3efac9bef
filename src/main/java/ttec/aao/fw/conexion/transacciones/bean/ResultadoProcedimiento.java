package ttec.aao.fw.conexion.transacciones.bean;

import java.util.ArrayList;

/**
 * Clase que contiene los datos devueltos por un procedimiento.
 * Se contemplan dos tipos de resultado:
 * 	- El propio que devuelve el procedimiento, si lo hace (según su definición).
 * 	- Los parametros definidos como "OUT", que devuelven información.
 */
public class ResultadoProcedimiento extends Resultado {

	private ArrayList listaResultados = null;
	
	public ResultadoProcedimiento(ArrayList lista){
		// A null list throws NullPointerException here; the list is kept by reference, and later
		// additions do not update numRegistrosTotales.
		super(lista.size());
		this.listaResultados=lista;
	}
	
	/**
	 * numRegistrosTotales stays 0 here, however many results are added afterwards.
	 */
	public ResultadoProcedimiento(){
		this.listaResultados = new ArrayList();
	}

	public ArrayList getListaResultados(){
		return this.listaResultados;
	}
	
	public void setListaResultados(ArrayList lista){
		this.listaResultados=lista;
	}
	
	public void añadirResultado(Object valor) {
		listaResultados.add(valor);
	}		

	public void incluirResultado(Object valor) {
		listaResultados.add(valor);
	}
	
	public Object obtenerResultado(int index) {
		return listaResultados.get(index);
	}
	
	public int getSize() {
		return listaResultados.size();
	}
	

}
