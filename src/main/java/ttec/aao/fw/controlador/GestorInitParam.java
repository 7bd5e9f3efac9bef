package ttec.aao.fw.controlador;

import ttec.aao.excepciones.ConfiguracionException;

/**
 * Clase pública para asistir al controlador en la gestión de los parámetros de inicialización del Servlet Controlador
 */
public class GestorInitParam {
	/**
	 * Indica si está activada la conexión a la BBDD
	 */
	public static final String INIT_PARAM_CONEXION_REQ = "bd.requiere_conexion";
	/**
	 * Indica que la aplicación requiere conexión a BBDD
	 */
	public static final String VALOR_INIT_PARAM_CONEXION_REQUERIDA = "true";
	/**
	 * Indica que la aplicación no requiere conexión a BBDD
	 */
	public static final String VALOR_INIT_PARAM_CONEXION_NO_REQUERIDA = "false";

	/**
	 * Indica si la aplicación es multiidioma
	 */
	public static final String CLAVE_MULTIIDIOMA = "aplicacion.multiidioma";
	/**
	 * Indica que la aplicación es multiidioma
	 */
	public static final String VALOR_CLAVE_MULTIIDIOMA_SI = "true";
	/**
	 * Indica que la aplicación no es multiidioma
	 */
	public static final String VALOR_CLAVE_MULTIIDIOMA_NO = "false";

	/**
	 * Determina si está activa la conexión a BBDD
	 *
	 * @param param String Valor recuperado del fichero de configuración del Servlet Controlador
	 * @return boolean Indica si la aplicación necesita o no conexión
	 * @throws ConfiguracionException Error de configuración
	 */
	public static boolean isConexionRequerida(String param)
			throws ConfiguracionException {
		// A null value means a connection is required. The match ignores case but not spaces, so "
		// true" is rejected with error 401 naming the parameter.
		boolean req = true;
		if (param != null) {
			if (param.equalsIgnoreCase(VALOR_INIT_PARAM_CONEXION_REQUERIDA)) {
				req = true;
			}
			else if (param.equalsIgnoreCase(VALOR_INIT_PARAM_CONEXION_NO_REQUERIDA)) {
				req = false;
			}
			else {
				String[] paramsMsg = {INIT_PARAM_CONEXION_REQ};
				throw new ConfiguracionException(ConfiguracionException.PARAM_NO_VALIDO, paramsMsg);
			}
		}
		return req;
	}

	/**
	 * Determina si la aplicación es multiidioma
	 *
	 * @param param String Valor recuperado del fichero de configuración del Servlet Controlador
	 * @return boolean Indica si la aplicación es o no multiidioma
	 * @throws ConfiguracionException Error de configuración
	 */
	public static boolean esMultiIdioma(String param)
			throws ConfiguracionException {
		// A null value means single-language. Any value other than true or false (any case, no
		// spaces) throws error 401 naming aplicacion.multiidioma.
		boolean es = false;
		if (param != null) {
			if (param.equalsIgnoreCase(VALOR_CLAVE_MULTIIDIOMA_SI)) {
				es = true;
			}
			else if (param.equalsIgnoreCase(VALOR_CLAVE_MULTIIDIOMA_NO)) {
				es = false;
			}
			else {
				String[] paramsMsg = {CLAVE_MULTIIDIOMA};
				throw new ConfiguracionException(ConfiguracionException.PARAM_NO_VALIDO, paramsMsg);
			}
		}
		return es;
	}
}
