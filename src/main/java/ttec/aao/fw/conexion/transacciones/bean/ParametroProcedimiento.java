/*
 * Holds which kind a procedure parameter is, as one of the three TIPO_PARAMETRO codes; each
 * subclass passes its own code to the constructor.
 */
package ttec.aao.fw.conexion.transacciones.bean;

public class ParametroProcedimiento {

	public static final int TIPO_PARAMETRO_ENTRADA = 1;
	public static final int TIPO_PARAMETRO_SALIDA = 2;
	public static final int TIPO_PARAMETRO_ENTRADA_SALIDA = 3;

	// corresponde a uno de los valores TIPO_PARAMETRO_XXX anteriores 
	protected int tipoParametro = TIPO_PARAMETRO_ENTRADA;

	public ParametroProcedimiento(int tipo) {
		// A code outside 1..3 is ignored and the field keeps its default, so passing 0 or 4 leaves
		// TIPO_PARAMETRO_ENTRADA (1).
		if ((tipo >= ParametroProcedimiento.TIPO_PARAMETRO_ENTRADA)
				&& (tipo <= ParametroProcedimiento.TIPO_PARAMETRO_ENTRADA_SALIDA)) {
			this.tipoParametro = tipo;
		}
	}

	public int getTipoParametro() {
		return this.tipoParametro;
	}

	public void setTipoParametro(int tipo) {
		this.tipoParametro = tipo;
	}

}
