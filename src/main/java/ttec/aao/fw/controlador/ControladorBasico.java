package ttec.aao.fw.controlador;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import ttec.aao.fw.accion.Accion;
import ttec.aao.fw.excepciones.CargableException;

public class ControladorBasico extends ControladorMultiConexion
{

	/**
	 * Realiza la llamada a la ejecuci&oacute;n de la opci&oacute;n.
	 * 
	 * @param peticion
	 *            Petici&oacute;n realizada por el usuario.
	 * @param respuesta
	 *            Respuesta dada por el servlet.
	 * @param accionCargada
	 *            Acci&oacute;n que debe ser ejecutada al procesar la
	 *            petici&oacute;n.
	 * @param gestorMulti
	 *            Gestor de las conexiones que se utilizan en el procesamiento.
	 * 
	 * @exception CargableException
	 *                Si ocurre alg&uacute;n error al ejecutar la opci&oacute;n.
	 * 
	 * @see ejecutarOpcion
	 */
	@Override
	protected void ejecutarOpcion(HttpServletRequest peticion, HttpServletResponse respuesta, Accion accionCargada, GestorMulticonexionControlador gestorMulti) throws CargableException
	{
		// A new Opcion is built for each request, so no per-request state is kept in this servlet.
		// Errors from the action go up to the caller as CargableException.
		Opcion opcion = new Opcion(peticion, respuesta, accionCargada, gestorMulti);
		opcion.ejecutar();
	}

}
