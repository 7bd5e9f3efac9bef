package ttec.aao.fw.controlador;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import ttec.aao.fw.accion.Accion;
import ttec.aao.fw.excepciones.CargableException;

/**
 * Este controlador es utilizado para gestionar las peticiones de las aplicaciones que
 * requieren de mas de una conexion a BD.
 *
 */
public class ControladorBasicoMulticonexion extends ControladorMultiConexion {

	/**
     * Realiza la llamada a la ejecuci&oacute;n de la opci&oacute;n.
     * 
     * @param peticion Petici&oacute;n realizada por el usuario.
     * @param respuesta Respuesta dada por el servlet.
     * @param accionCargada Acci&oacute;n que debe ser ejecutada al procesar la
     * petici&oacute;n.
     * @param gestorPool Gestor de las conexiones que se utilizan en el procesamiento.
     * 
     * @exception CargableException Si ocurre alg&uacute;n error al ejecutar la
     * opci&oacute;n.
     * 
     * @see ejecutarOpcion
     */
	@Override
	protected void ejecutarOpcion(HttpServletRequest peticion, HttpServletResponse respuesta, Accion accionCargada, GestorMulticonexionControlador gestorPool) throws CargableException
	{
	    // A new Opcion is built for each request, and the same gestorPool is passed to it. Any
	    // CargableException from the action is not caught here and goes up to the caller.
	    Opcion opcion = new Opcion(peticion, respuesta, accionCargada, gestorPool);
	    opcion.ejecutar();
	}
	
}
