/*
 * Input procedure parameter: the constructor sets its kind to TIPO_PARAMETRO_ENTRADA and stores a
 * value, which may be null.
 */
package ttec.aao.fw.conexion.transacciones.bean;

public class ParametroEntrada extends ParametroProcedimiento {
	private Object valor = null;

	public ParametroEntrada(Object val) {
		super(ParametroProcedimiento.TIPO_PARAMETRO_ENTRADA);
		this.valor = val;
	}

	public Object getValor() {
		return valor;
	}

	public void setValor(Object val) {
		this.valor = val;
	}

}
