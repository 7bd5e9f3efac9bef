/*
 * Input-output procedure parameter: the constructor sets its kind to TIPO_PARAMETRO_ENTRADA_SALIDA
 * and keeps both a starting value and an SQL type code, neither of which is checked here.
 */
package ttec.aao.fw.conexion.transacciones.bean;

public class ParametroEntradaSalida extends ParametroProcedimiento {
	private int tipoDato;
	private Object valor = null;

	public ParametroEntradaSalida(Object val,int tipoDatoSQL) {
		super(ParametroProcedimiento.TIPO_PARAMETRO_ENTRADA_SALIDA);
		this.valor = val;
		this.tipoDato = tipoDatoSQL;
	}

	public Object getValor() {
		return valor;
	}

	public void setValor(Object val) {
		this.valor = val;
	}

	public int getTipoDato() {
		return tipoDato;
	}

	public void setTipoDato(int tipo) {
		this.tipoDato = tipo;
	}
}
