package ttec.aao.fw.controlador;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.URL;
import java.sql.Connection;
import java.util.HashMap;
import java.util.Locale;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import ttec.aao.excepciones.ConfiguracionException;
import ttec.aao.fw.accion.Accion;
import ttec.aao.fw.bundle.ResourceBundleCache;
import ttec.aao.fw.conexion.ConexionInfo;
import ttec.aao.fw.conexion.PoolConexionesBBDD;
import ttec.aao.fw.controlador.filtro.FiltroManejador;
import ttec.aao.fw.excepciones.CargableException;
import ttec.aao.util.Config;
import ttec.aao.util.MensajeUtil;
import ttec.aao.util.Trazas;
import ttec.aao.util.local.Local;

/**
 * Representa el Servlet principal  por el que se procesa una petici&oacute;n.
 * Carga la configuraci&oacute;n de la aplicacion y se encarga de instanciar
 * las Acciones
 * 
 */

public abstract class Controlador extends HttpServlet
{
	/**
	 * Static, so every controller instance in the application shares it; each init overwrites it
	 * with its own servlet context.
	 */
	protected static ServletContext contexto; // Contexto de aplicacion
	protected String ficheroConfiguracion = "configuracion.conf";
	protected String webHome; // Ruta a la carpeta raiz de la web
	protected PoolConexionesBBDD pool; // Pool de conexiones
	/**
	 * Static and shared by all instances. Holds the configuration file's timestamp at its last
	 * load; service reloads the file whenever the timestamp differs.
	 */
	private static long ultimaModificacion; // Fecha de modificacion del fichero
	// de configuracion
	private static boolean conexionRequerida; // Indica si para esta aplicacion
	// es necesario el uso de
	// conexiones
	private static boolean esMultiidioma; // Indica si esta es una apliaci&oacute;n
	// multiidioma
	private static Exception excepcionInit;
	/**
	 * Maps a session id to "EN EJECUCION" while an action runs for that session, or to "" once it
	 * ends. Always read and set inside a block synchronized on this map.
	 */
	private static HashMap mapaAcciones;
	private static ResourceBundleCache textos;

	/**
	 * Carga la configuracion de la aplicacion
	 * 
	 * @param config
	 *            Parametros de inicializacion del servlet
	 */
	@Override
	public void init(ServletConfig config) throws ServletException
	{
		super.init(config);
		// Each init replaces these shared objects, so all instances use the ones built by the last
		// init.
		mapaAcciones = new HashMap();
		textos = new ResourceBundleCache();

		// Subclasses name the file here. A blank name means configuration comes from JNDI and is
		// never reloaded.
		this.ficheroConfiguracion = this.getFicheroConfiguracion();

		this.setContexto(config.getServletContext());

		URL webPath;	
		try
		{
			/*************************************
			 * CARGA FICHERO DE CONFIGURACION
			 **************************************/
			// Obtener la direccion real en la que se encuentra la web.
			// -----------------------------------------------------
			webPath = this.getContexto().getResource("/");

			// Extraer el valor de la url y comprobar que esta correctamente rellena.
			// -----------------------------------------------------------------------
			this.webHome = webPath.toString();

			// The trailing slash lets "WEB-INF/conf/" be appended directly, e.g. "file:/srv/app"
			// becomes "file:/srv/app/".
			if (!this.webHome.endsWith("/"))
			{
				this.webHome = this.webHome + "/";
			}

			// Se sustituyen las '\' de Windows por '/' para poder usar la ruta como URL.
			this.webHome = this.webHome.replace('\\', '/');

			// Calculo de ruta a fichero a leer.
			// ----------------------------------
			if (!this.ficheroConfiguracion.trim().equals(""))
			{
				// Keeps only the path part of the URL so File gets a disk path, e.g.
				// "file:/srv/app/" gives "/srv/app/".
				String path = new URL(webHome).getPath();

				File f = new File(path + "WEB-INF/conf/" + this.ficheroConfiguracion);
				// Read before loading so service can detect later edits. File.lastModified gives 0
				// if the file is missing.
				this.ultimaModificacion = f.lastModified();
				webPath = new URL(this.webHome + "WEB-INF/conf/" + this.ficheroConfiguracion);

				// Cargar la configuracion.
				// ---------------------------
				Config.cargaConfig(webPath.openStream(), true);
			}
			else
			{
				// Sin fichero de configuracion se cargan las variables de entorno JNDI.
				// ------------------------------------------------------------------------------
				String jndiName = "java:comp/env";

				// Without a file name, parameters come from the JNDI environment.
				Config.cargaParametrosEntorno(jndiName);
			}

			// Cargar en la configuracion el directorio de trabajo y la home de la web.
			// ----------------------------------------------------------
			Config.put("configuracion.directorio", this.webHome + "WEB-INF/conf/");
			// Set after loading, so these values replace any keys of the same name in the file.
			Config.put("WEB_HOME", this.webHome);

			// Ruta real en disco de la aplicacion desplegada
			String pathReal = (this.getContexto().getRealPath("/") == null ? "" : this.getContexto().getRealPath("/").replace('\\', '/'));
			// getRealPath returns null when the web is not deployed as a directory; an empty
			// string is stored then.
			Config.put("REAL_PATH", pathReal);

			// Mostrar informacion inicial
			// --------------------------------------------
			Trazas.permiso();
			Trazas.impServlet("Controlador", "init()", "Iniciado el controlador", 5);
			Trazas.impServlet("Controlador", "init()", "El parámetro WEB_HOME es: " + Config.get("WEB_HOME"), 5);

			// CARGA  DE DATOS ESPECÍFICOS DEL FICHERO DE CONFIGURACIÓN
			// ----------------------------------------------------------
			// Determinar si es necesario utilizar el pool de conexiones.
			try
			{
				// A missing key throws ConfiguracionException, and the catch below falls back to
				// requiring connections.
				String conReq = Config.get("bd.requiere_conexion");
				conexionRequerida = GestorInitParam.isConexionRequerida(conReq);
			} catch (ConfiguracionException e)
			{
				conexionRequerida = true;
			}

			// The pool exists only in this case; service checks pool for null before returning
			// connections.
			if (conexionRequerida)
			{
				// Crear el pool de conexiones a partir de la configuracion ya cargada
				// ---------------------------------------------------------------------
				pool = PoolConexionesBBDD.getPoolConexionesBBDD(Config.getConfig());

			}

			// ----------------------------------------------------------
			// CARGA DE DATOS ESPECÍFICOS DEL FICHERO DE CONFIGURACIÓN FIN
			// ----------------------------------------------------------	

			// Determinar si la aplicacion es multidioma.
			// -------------------------------------------
			try
			{
				// A missing key means the application is single-language.
				esMultiidioma = GestorInitParam.esMultiIdioma(Config.get("aplicacion.multiidioma"));
			} catch (ConfiguracionException e)
			{
				esMultiidioma = false;
			}

			// Cargar el mapa de acciones. El fichero contiene un mapa de opciones.
			// Una opcion contiene una accion y un forward asociados.
			// -------------------------------------------------------------------------
			URL pathAcciones = null;
			// Depends on "configuracion.directorio" having been set above.
			pathAcciones = new URL(Config.get("configuracion.directorio") + "acciones.xml");
			GestorAcciones.cargarAcciones(pathAcciones);

			// JSPs read the text cache from this context attribute.
			this.getContexto().setAttribute("labelTexto", textos);

		} catch (ConfiguracionException e)
		{
			// The error is stored, not thrown, so the servlet still starts and each request can
			// show it on the error page.
			e.printStackTrace();
			// El error se muestra en la siguiente peticion.
			// -----------------------------
			excepcionInit = e;
		} catch (Exception e)
		{
			// Mostrar los mensajes de error.
			// -----------------------------
			Trazas.impExc(this.getClass().getName(), "init", "Error al cargar la configuración>" + e, 0);
			Trazas.imprimeErrorExtendido(e);
			e.printStackTrace();
			// Other failures are wrapped so mostrarErrores shows them as application errors with
			// the "config.error.1" text.
			excepcionInit = new CargableException(MensajeUtil.getMensaje("config.error.1"), e);
		}
	}

	/**
	 * Debe indicar el fichero de configuraci&oacute;n con el que se cargan los
	 * datos para la ejecuci&oacute;n de la aplicaci&oacute;n
	 * 
	 * @return Cadena con el nombre del fichero de configuraci&oacute;n
	 * 
	 * @see ficheroConfiguracion
	 */
	protected String getFicheroConfiguracion()
	{
		return ficheroConfiguracion;
	}

	/**
	 * Recibe todas las peticiones. En esta llamada se recupera la opci&oacute;n
	 * a la que se quiere acceder de entre todas las posibilidades de la
	 * aplicacion. Se realiza esta busqueda y se ejecuta si existe dicha opcion.
	 * 
	 * @param request
	 *            Petici&oacute;n del usuario
	 * @param response
	 *            Respuesta del servidor
	 */
	public void service(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException
	{
		// While an init error is stored, it is shown on each request.
		if (this.excepcionInit != null)
		{
			// Mostrar los mensajes de error.
			// -----------------------------
			mostrarErrores(request, response, this.excepcionInit);
			return;
		}

		// En los jsp se determinara si el multidioma es visible en funcion de este atributo.
		request.setAttribute("esMultiidioma", esMultiidioma);

		// Aplicar filtros.
		if (!FiltroManejador.procesarFiltros(request, response))
		{
			// Por alguna razon no se quiere que la aplicacion siga ejecutando.
			// Los filtros contienen la forma de avisar de los errores y saltos a la JSP final.
			// ---------------------------------------------------------------------------------
			return;
		}

		// Recargar la configuracion si el fichero ha sido modificado.
		// ----------------------------------------------------------
		if (!this.ficheroConfiguracion.trim().equals(""))
		{
			// Carga del webHome para obtener la ruta al archivo de configuracion.
			// ---------------------------------------------------------------------
			String path = new URL(this.webHome).getPath();
			File f = new File(path + "WEB-INF/conf/" + this.ficheroConfiguracion);

			// Any difference counts, including a removed file (0), and triggers a reload. The check
			// and the reload run under the class lock, so concurrent requests reload a change once.
			synchronized (Controlador.class)
			{
				if (ultimaModificacion != f.lastModified())
				{
					try
					{
						// Se aplican los cambios realizados en el fichero de configuracion.
						// ----------------------------------------------------------------
						this.ultimaModificacion = f.lastModified();

						// The file is opened before clearing, so a removed or unreadable file keeps the
						// configuration already loaded.
						URL webPath = new URL(this.webHome + "WEB-INF/conf/" + this.ficheroConfiguracion);
						InputStream fichero = webPath.openStream();

						// Clearing first means keys deleted from the file do not survive the reload.
						Config.limpiaConfiguracion();

						// Realizar la carga nuevamente del fichero de configuracion en el Config.
						Config.cargaConfig(fichero, true);

						// Cargar en la configuracion el directorio de trabajo y la home de la web.
						// ----------------------------------------------------------
						Config.put("configuracion.directorio", this.webHome + "WEB-INF/conf/");
						Config.put("WEB_HOME", this.webHome);
						// As in init, a web not deployed as a directory has no real path and stores "".
						Config.put("REAL_PATH", this.getContexto().getRealPath("/") == null ? "" : this.getContexto().getRealPath("/").replace('\\', '/'));
					} catch (Exception e)
					{
						// Mostrar los mensajes de error.
						// -----------------------------
						Trazas.impExc(this.getClass().getName(), "init", "Error al cargar la configuración>" + e, 0);
						Trazas.imprimeErrorExtendido(e);
						e.printStackTrace();
					}
				}
			}
		}

		// Obtener la sesion del usuario.
		// -------------------------------
		HttpSession sesion = request.getSession(false);

		// Evitar doble clic.
		String flag = "";

		String idSesion = sesion.getId();

		boolean ejecutaAccion = true;
		// Ver si ya se esta ejecutando una accion en esta session
		synchronized (mapaAcciones)
		{
			if (mapaAcciones.containsKey(idSesion))
			{
				flag = (String) mapaAcciones.get(idSesion);
			}

			// A second request from a session that already has an action running is not executed
			// and gets no forward from this method.
			if (flag.trim().equals(""))
			{
				// No hay acciones en ejecucion para esta sesion
				mapaAcciones.put(idSesion, "EN EJECUCION");
				ejecutaAccion = true;
			} else
			{
				ejecutaAccion = false;
			}
		}

		if (ejecutaAccion)
		{
			Accion accion = null;
			ConexionInfo conInfo = null;

			try
			{
				String paquete = getPaquete();
				// Instanciar el objeto de la Clase que responde a la accion.
				// ----------------------------------------------------------
				accion = Opcion.instanciaAccion(request, paquete);
				Connection con = null;
				// si se deben usar conexiones y esta opcion las necesita, se coge una del pool
				if (conexionRequerida && accion.requiereConexion())
				{
					// Autocommit is off so the action's work is committed only after
					// ejecutarOpcion returns, and rolled back if it throws.
					conInfo = pool.getConnection();
					conInfo.getConexion().setAutoCommit(false);
					con = conInfo.getConexion();
				}

				// Ejecutar la opcion
				ejecutarOpcion(request, response, accion, con);

				// Hacer los commit necesarios.
				if (conexionRequerida && accion.requiereConexion())
				{
					conInfo.getConexion().commit();
				}

			} catch (CargableException e)
			{
				try
				{
					// If instanciaAccion failed, accion is still null. The exception this raises
					// here is swallowed by the empty catch so that the error page is still shown.
					// Rollback failures are ignored the same way.
					if (conexionRequerida && (accion.requiereConexion()) && (!conInfo.isClosed()))
					{
						// Hacer los rollback necesarios.
						conInfo.getConexion().rollback();
					}
				} catch (Exception e1)
				{
				}

				// Mostrar los mensajes de error.
				// -----------------------------
				Trazas.impExc(this.getClass().getName(), "service", "Error de aplicacion" + e, 0);
				Trazas.imprimeErrorExtendido(e);
				mostrarErrores(request, response, e);
			} catch (Exception e)
			{
				try
				{
					if (conexionRequerida && (accion.requiereConexion()) && (!conInfo.isClosed()))
					{
						// Hacer los rollback necesarios.
						conInfo.getConexion().rollback();
					}
				} catch (Exception e1)
				{
				}

				// Mostrar los mensajes de error.
				// -----------------------------
				Trazas.impExc(this.getClass().getName(), "service", "Error de aplicacion" + e, 0);
				Trazas.imprimeErrorExtendido(e);
				mostrarErrores(request, response, e);
			} finally
			{
				// Liberar la sesion para permitir nuevas acciones.
				synchronized (mapaAcciones)
				{
					mapaAcciones.put(idSesion, "");
				}
				// Sin conexiones requeridas no se crea el pool
				if (this.pool != null)
				{
					// conInfo is still null when the action needed no connection.
					this.pool.returnConnection(conInfo);
				}
			}
		}
	}

	/**
	 * Devuelve el contexto de la aplicacion
	 * 
	 * @return Contexto de la aplicacion
	 * 
	 * @see contexto
	 */
	public ServletContext getContexto()
	{
		return contexto;
	}

	private void setContexto(ServletContext contextoAux)
	{
		contexto = contextoAux;
	}

	/**
	 * Obtiene el paquete de las acciones que acepta
	 * 
	 * @return Paquete de las acciones terminado en punto
	 */
	protected String getPaquete()
	{
		String paquete = "";

		if (Config.existeVariable("aplicacion.paquete"))
		{
			paquete = Config.get("aplicacion.paquete");
		} else
		{
			// The default is the first segment of the class name:
			// "ttec.aao.fw.controlador.ControladorBasico" gives "ttec", which becomes "ttec.".
			paquete = this.getClass().getName().substring(0, this.getClass().getName().indexOf("."));
		}
		// The trailing dot lets a class name be appended directly to the package.
		if (!paquete.endsWith("."))
		{
			paquete += ".";
		}
		return paquete;
	}

	/**
	 * Muestra en la JSP de error los errores.
	 * 
	 * @param request
	 *            Peticion actual.
	 * @param response
	 *            Respuesta actual.
	 * @param e
	 *            Excepcion que se debe mostrar.
	 * 
	 * @see service
	 */
	private void mostrarErrores(HttpServletRequest request, HttpServletResponse response, Exception e)
	{
		try
		{
			String titulo = "";
			String mensaje = "";
			String mensajeCorto = "";

			Locale localUsr = Local.obtenerLocaleUsuario(request);
			if (e != null)
			{
				// Only CargableException shows its own message to the user. Other types get the
				// generic system texts.
				if (e instanceof CargableException)
				{
					titulo = MensajeUtil.getMensaje("error.aplicacion", localUsr);

					if ((e.getMessage() != null) && (e.getMessage().trim().length() > 0))
					{
						mensajeCorto = e.getMessage();
					} else
					{
						mensajeCorto = MensajeUtil.getMensaje("error.desconocido", localUsr);
					}
				} else
				{
					titulo = MensajeUtil.getMensaje("error.sistema", localUsr);
					mensajeCorto = MensajeUtil.getMensaje("error.desconocido", localUsr);
				}

				// The full stack trace goes into "mensaje" for the error JSP.
				StringWriter sw = new StringWriter();
				PrintWriter print = new PrintWriter(sw);
				e.printStackTrace(print);

				mensaje = "Excepción:\n" + sw.toString();
			}

			// Only empty when e is null.
			if ((mensaje == null) || (mensaje.trim().equals("")))
			{
				mensaje = "Error Interno.";
			}

			request.setAttribute("titulo", titulo);
			request.setAttribute("mensajeCorto", mensajeCorto);
			request.setAttribute("mensaje", mensaje);

			// Obtener el objeto RequestDispatcher y redireccionar la llamada a la jsp de error.
			// --------------------------------------------------------------------------------
			RequestDispatcher rd = request.getRequestDispatcher(Config.get("aplicacion.pagina.error"));
			// Failures, such as a response that is already committed, are only logged, so nothing
			// is thrown back to service.
			rd.forward(request, response);
		} catch (Exception ex)
		{
			// Mostrar los mensajes de error.
			// -----------------------------
			Trazas.impExc(this.getClass().getName(), "service", "Error al redireccionar a la jsp de error." + ex, 0);
			Trazas.imprimeErrorExtendido(ex);
			ex.printStackTrace();
		}
	}

	/**
	 * Debe ejecutar la acci&oacute;n solicitada si tiene disponible el modelo
	 * de ejecuci&oacute;n de dicha acci&oacute;n
	 * 
	 * @param peticion
	 *            Peticion del usuario
	 * @param respuesta
	 *            Respuesta del servidorsobre la petici&oacute;n
	 * @param accionCargada
	 *            Acci&oacute;n solicitada
	 * @param con
	 *            Conexi&oacute;n a la BBDD, o null si no se requiere
	 */
	protected abstract void ejecutarOpcion(HttpServletRequest peticion, HttpServletResponse respuesta,
			Accion accionCargada, Connection con) throws CargableException;

} // Fin de Controlador
