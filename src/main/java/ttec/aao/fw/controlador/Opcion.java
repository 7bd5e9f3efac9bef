package ttec.aao.fw.controlador;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import ttec.aao.fw.accion.Accion;
import ttec.aao.fw.accion.AccionGenerica;
import ttec.aao.fw.controlador.bean.AccionBean;
import ttec.aao.fw.controlador.bean.FwPagina;
import ttec.aao.fw.excepciones.AccionException;
import ttec.aao.fw.excepciones.CargableException;
import ttec.aao.fw.peticion.GestorPeticiones;
import ttec.aao.fw.peticion.beans.Peticion;
import ttec.aao.util.Config;
import ttec.aao.util.MensajeUtil;
import ttec.aao.util.Trazas;

/**
 * Clase que maneja acceso a una acción individual
 * <p/>
 * <p/>
 */

public class Opcion {

	protected String opcion;
	/**
	 * Objeto HTTPServletRequest que representa la petición del cliente
	 */
	protected HttpServletRequest request;
	/**
	 * Objeto HTTPServletResponse que representa la respuesta al cliente
	 */
	protected HttpServletResponse response;
	protected String paquete;
	protected Accion accion;

	protected GestorMulticonexionControlador gestorPool;


	/**
	 * Devuelve la opción que está siendo tratada
	 */
	public String toString() {
		return opcion;
	}


	public Opcion(HttpServletRequest request, HttpServletResponse response, Accion accion,
			GestorMulticonexionControlador gestorPoolCon) {
		this.accion = accion;
		this.opcion = leerOpcion(request);
		this.request = request;
		this.response = response;
		this.gestorPool = gestorPoolCon;
	}


	/**
	 * Inicializa y preprocesa la acción, registra la petición y redirige a la vista resultante.
	 *
	 * @throws ttec.aao.fw.excepciones.CargableException
	 */
	public Accion ejecutar() throws CargableException {
		// Evento preprocesado en su acción
		try {
			Trazas.impSistemas("Opcion a ejecutar '" + opcion + "'", 1);
			if (accion == null)
				throw new AccionException(CargableException.ACCION_INVALIDA, MensajeUtil.getMensaje("error.accion.invalida"));

			// pedir al cargable que se inicialice
			accion.inicializar(gestorPool, request, response);

			try {
				FwPagina pagina = accion.preprocesar();

				String urlPeticion = request.getRequestURL().toString();
				urlPeticion = urlPeticion.substring(urlPeticion.lastIndexOf("/") + 1, urlPeticion.lastIndexOf("."));

				// Obtenemos la petición del usuario
				// La clave de la petición será idSesion + página (urlPeticion)
				Peticion peticion = new Peticion(request.getSession().getId() + urlPeticion, request, pagina);
				GestorPeticiones.incluirPeticion(peticion);

				// Redirigir a la vista solicitada
				RedireccionadorAcciones redireccionador = RedireccionadorAcciones.getRedireccionador();
				// An external route is redirected by view name alone. Every other type passes the
				// whole page.
				if (pagina.getTipoRuta() == FwPagina.URL_EXTERNA) {
					redireccionador.redirecciona(pagina.getNombreVista(), request, response);
				}
				else {
					redireccionador.redirecciona(pagina, request, response);
				}
			}
			catch (UnsupportedOperationException uoe) {
				Trazas.impSistemas("[AVISO] La clase " + accion + " no es un Accion sino una clase cargable.");
			}

		}
		catch (Exception ce) {
			throw new AccionException(MensajeUtil.getMensaje("accion.error.1"), ce);
		}
		finally {
			// clear runs on every path, so the returned action has already been cleared.
			if (accion != null) {
				accion.clear();
			}
		}
		return accion;
	} //ejecutar


	public static String leerOpcion(HttpServletRequest request) {
		String opcion;

		// Read the opcion from the path
		// e.g. /testservlet/details.do -> details
		String path = request.getRequestURI();
		int slash = path.lastIndexOf('/');
		int period = path.lastIndexOf('.');
		// Without a dot after the last slash, the whole URI is returned, e.g. /app/detalle stays
		// /app/detalle.
		if (period > 0 && period > slash) {
			path = path.substring(slash + 1, period);
		}
		opcion = path;

		return opcion;
	}

	public static Accion instanciaAccion(HttpServletRequest request, String paquete)
			throws CargableException {
		if (!paquete.endsWith(".")) paquete += ".";
		Accion accion = null;
		// Obtain our current operation
		String opcion = leerOpcion(request);

		if (opcion == null) {
			// No opcion was found, use default
			opcion = Config.get("aplicacion.opcion.defecto");
		}
		else {

			// 1.- Buscar la acción en el descriptor de acciones
			AccionBean accionBean = GestorAcciones.obtenerAccion(opcion);
			if (accionBean == null) {
				accion = getInstance(paquete, opcion);
				// Actions without a descriptor entry take the global setting, here matched as
				// exactly "true" without ignoring case.
				String conReq = Config.get("bd.requiere_conexion");
				accion.setRequiereConexion(conReq.trim().equals("true"));

			}
			else if (accionBean.getTipoAccion().trim().equalsIgnoreCase("Generica")) {
				accion = new AccionGenerica(accionBean);
				accion.setRequiereConexion(accionBean.isRequiereConexion());
			}
			else {
				accion = getInstance(paquete, opcion);
				accion.setRequiereConexion(accionBean.isRequiereConexion());

			}
		}
		return accion;
	}


	private static Accion getInstance(String paquete, String className)
			throws AccionException {
		Accion accion = null;
		try {
			if (!paquete.endsWith("."))
				paquete = paquete + ".";
			String rutaClase = paquete + className;
			// The option name is used as the simple class name as it stands, so its case must
			// match the class.
			accion = (Accion) Class.forName(rutaClase).newInstance();
		}
		catch (Exception ex) {
			Trazas.impExc("No se ha podido instanciar la clase Accion: " + paquete + className);
			Trazas.imprimeErrorExtendido(ex);
			// If the class cannot be created, the default option's class in the same package is
			// tried. Only a failure of that second attempt is thrown.
			className = Config.get("aplicacion.opcion.defecto");
			String rutaClase = paquete + className;
			Trazas.impLog("Intentamos cargar la acción por defecto " + rutaClase);
			try {
				accion = (Accion) Class.forName(rutaClase).newInstance();
			}
			catch (Exception e) {
				Trazas.impExc("No se ha podido instanciar la clase Accion por defecto: " + paquete + className);
				Trazas.imprimeErrorExtendido(e);
				throw new AccionException(MensajeUtil.getMensaje("accion.error.100"), e);
			}
		}
		return accion;
	}
} //class
