/*
 * Output procedure parameter: the constructor sets its kind to TIPO_PARAMETRO_SALIDA and keeps the
 * SQL type code expected back.
 */
package ttec.aao.fw.conexion.transacciones.bean;

public class ParametroSalida extends ParametroProcedimiento {
	private int tipoDato;

	public ParametroSalida(int tipoDatoSQL) {
		super(ParametroProcedimiento.TIPO_PARAMETRO_SALIDA);
		this.tipoDato = tipoDatoSQL;
	}

	public int getTipoDato() {
		return tipoDato;
	}

	public void setTipoDato(int tipo) {
		this.tipoDato = tipo;
	}

}
