/*
 * Holds one name and value pair as a mutable bean; the fields start as empty strings, but the only
 * constructor overwrites them, so null arguments stay null.
 */
package ttec.aao.util.xml.bean;

public class ParametroXSL {

	private String nombreParametro = "";

	private String valorParametro = "";
	
	public ParametroXSL(String nombre,String valor) {
		this.nombreParametro = nombre;
		this.valorParametro = valor;
	}

	public String getValorParametro() {
		return valorParametro;
	}

	public void setValorParametro(String valorParametro) {
		this.valorParametro = valorParametro;
	}

	public String getNombreParametro() {
		return nombreParametro;
	}

	public void setNombreParametro(String nombreParametro) {
		this.nombreParametro = nombreParametro;
	}

}
