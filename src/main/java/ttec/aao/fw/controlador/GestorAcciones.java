package ttec.aao.fw.controlador;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import ttec.aao.excepciones.XMLException;
import ttec.aao.fw.controlador.bean.AccionBean;
import ttec.aao.fw.controlador.bean.ConsultaBean;
import ttec.aao.fw.controlador.bean.ContenidoBean;
import ttec.aao.fw.controlador.bean.ParametroBean;
import ttec.aao.util.Config;
import ttec.aao.util.Trazas;
import ttec.aao.util.xml.GestorXML;

/**
 * Gestor de acciones.  Basado en el patrón de diseño Singleton
 * <p/>
 * <p/>
 */
public class GestorAcciones {
	private static final String ATRIBUTO_TIPO_ACCION = "tipo";
	private static final String ELEMENTO_ACCION = "accion";
	private static final String ATRIBUTO_NOMBRE_ACCION = "nombre";
	private static final String ELEMENTO_REQUIERE_CONEXION = "requiereConexion";
	private static final String ELEMENTO_ACTUALIZABLE = "actualizable";
	private static final String ELEMENTO_ID_CONEXION = "id.conexion";
	private static final String ELEMENTO_CONSULTAS = "consultas";
	private static final String ELEMENTO_CONSULTA = "consulta";
	private static final String ATRIBUTO_RESULTADO_CONSULTA = "resultado";
	private static final String ELEMENTO_SENTENCIA_SQL = "sentencia.sql";
	private static final String ELEMENTO_PARAMETROS = "parametros";
	private static final String ELEMENTO_PARAMETRO = "parametro";
	private static final String ATRIBUTO_ORDEN_PARAMETRO = "orden";
	private static final String ELEMENTO_NOMBRE_PARAMETRO = "nombre.parametro";
	private static final String ELEMENTO_CLASE_PARAMETRO = "clase.parametro";
	private static final String ELEMENTO_PAGINA_SALIDA = "pagina.salida";
	private static final String ATRIBUTO_NOMBRE_PAGINA = "nombre";
	private static final String ELEMENTO_PAGINA_PLANTILLA = "pagina.plantilla";
	private static final String ATRIBUTO_NOMBRE_PLANTILLA = "nombre";
	private static final String ELEMENTO_CONTENIDOS = "contenidos";
	private static final String ELEMENTO_CONTENIDO = "contenido";
	private static final String ATRIBUTO_NOMBRE_CONTENIDO = "nombre";

	/**
	 * Registry shared by all callers, keyed by action name. Entries are only ever added or
	 * replaced, never removed, so reloading keeps actions that the new file no longer defines.
	 */
	private static HashMap mapaAcciones = new HashMap();

	private GestorAcciones() {

	}

	/**
	 * Añade una acción definida al gestor de acciones.
	 *
	 * @param accion AccionBean
	 */
	public static void incluirAccion(AccionBean accion) {
		// A second action with the same name replaces the first, so the last definition read wins.
		mapaAcciones.put(accion.getNombreAccion(), accion);
	}

	/**
	 * Obtiene la definición de una acción dada su nombre
	 *
	 * @param nombreAccion String
	 * @return AccionBean
	 */
	public static AccionBean obtenerAccion(String nombreAccion) {
		// Returns null when no action has that name. Opcion then falls back to loading a class
		// named after the option.
		return (AccionBean) mapaAcciones.get(nombreAccion);
	}

	/**
	 * Método que carga las definiciones de acciones para un servidor determinado
	 *
	 * @param path String Ruta del fichero de definición de acciones
	 */
	public static void cargarAcciones(String path) {
		// Errors are logged and swallowed. A missing or broken file leaves the registry as it was,
		// plus any actions read before the failure.
		try {

			File file = new File(path);
			FileInputStream fis = new FileInputStream(file);
			cargarAcciones(fis);
			fis.close();
		}
		catch (FileNotFoundException e) {
			Trazas.impExc("Controlador", "cargarAcciones",
					"No se encuentra el fichero de descripción de acciones en la ruta " + path + "\n" + e.getMessage()
					, 1);
			Trazas.imprimeErrorExtendido(e);
		}
		catch (Exception e) {
			Trazas.impExc("Controlador", "cargarAcciones",
					"Error al cargar del fichero de descripción de acciones acciones.xml " + e.getMessage(),
					1);
			Trazas.imprimeErrorExtendido(e);
		}
		catch (Error e) {
			Trazas.impExc("Controlador", "cargarAcciones",
					"Error en tiempo de ejecución al cargar del fichero de descripción de acciones acciones" +
					".xml " + e.getMessage(), 1);
			Trazas.imprimeErrorExtendido(e);
		}
	}


	/**
	 * Carga las definiciones de acciones del fichero indicado
	 *
	 * @param path URL URL del fichero de definiciones de acciones
	 */
	public static void cargarAcciones(URL path) {

		try {
			// An IOException from opening the URL is reported as a file that cannot be found.
			InputStream is = path.openStream();
			cargarAcciones(is);
			is.close();
		}
		catch (IOException e) {
			Trazas.impExc("Controlador", "cargarAcciones",
					"No se encuentra el fichero de descripción de acciones en la ruta " + path.getPath() + "\n" +
					e.getMessage(), 1);
			Trazas.imprimeErrorExtendido(e);
		}
		catch (Exception e) {
			Trazas.impExc("Controlador", "cargarAcciones",
					"Error al cargar del fichero de descripción de acciones acciones.xml " + e.getMessage(),
					1);
			Trazas.imprimeErrorExtendido(e);
		}
		catch (Error e) {
			Trazas.impExc("Controlador", "cargarAcciones",
					"Error en tiempo de ejecución al cargar del fichero de descripción de acciones acciones" +
					".xml " + e.getMessage(), 1);
			Trazas.imprimeErrorExtendido(e);
		}
	}


	/**
	 * Carga las definiciones de acciones del fichero indicado
	 *
	 * @param is InputStream Stream de datos del fichero de definiciones de acciones
	 */
	public static void cargarAcciones(InputStream is) {
		// Each action is registered as soon as it is read. An exception part way through stops the
		// loop, keeping earlier actions and skipping later ones.
		try {
			GestorXML xml = new GestorXML(is);
			NodeList acciones = xml.obtenerTodosLosElementos(ELEMENTO_ACCION);


			//Recorrer cada acción e inicializar el objeto acción y sus atributos
			for (int i = 0; i < acciones.getLength(); i++) {
				Element e = (Element) acciones.item(i);

				// A missing tipo attribute means Simple. Any value other than Generica (trimmed,
				// any case) is treated as Simple as well.
				String tipoAccion = xml.obtenerAtributo(ATRIBUTO_TIPO_ACCION, e);

				if (tipoAccion == null)
					tipoAccion = "Simple";

				if (tipoAccion.trim().equalsIgnoreCase("Generica")) {

					AccionBean accion = leerAccionGenerica(xml, e);
					// The type is stored in this exact spelling whatever case the file used.
					// Opcion compares it ignoring case.
					accion.setTipoAccion("Generica");
					incluirAccion(accion);

				}
				else {

					AccionBean accion = leerAccionSimple(xml, e);
					accion.setTipoAccion("Simple");
					incluirAccion(accion);

				}


			}
		}
		catch (XMLException e) {
			Trazas.impExc("Controlador", "cargarAcciones",
					"Error al leer del fichero de descripción de acciones acciones.xml " + e.getMessage(),
					1);
			Trazas.imprimeErrorExtendido(e);
		}
		catch (Exception e) {
			Trazas.impExc("Controlador", "cargarAcciones",
					"Error al cargar del fichero de descripción de acciones acciones.xml " + e.getMessage(),
					1);
			Trazas.imprimeErrorExtendido(e);
		}
		catch (Error e) {
			Trazas.impExc("Controlador", "cargarAcciones",
					"Error en tiempo de ejecución al cargar del fichero de descripción de acciones acciones" +
					".xml " + e.getMessage(), 1);
			Trazas.imprimeErrorExtendido(e);
		}
	}

	/**
	 * Construye el objeto AccionBean leyendo el elemento <code>accion</code> del descriptor
	 *
	 * @param xml GestorXML Gestor de XML
	 * @param e   Element Elemento acción
	 * @return AccionBean Acción extraída del documento
	 */
	private static AccionBean leerAccionSimple(GestorXML xml, Element e) {
		String nombreAccion = xml.obtenerAtributo(ATRIBUTO_NOMBRE_ACCION, e);
		AccionBean accion = new AccionBean();
		accion.setNombreAccion(nombreAccion);

		NodeList nodos = e.getChildNodes();

		//---------------------------------
		//La acción puede ser actualizable. Esto significa que se mira siempre en el servidor
		//si hay nuevas definiciones de la acción. Si la acción es no actualizable se utilizará la última
		//definida. Esta opción se utilizará en entornos de producción con acciones SQL cargadas
		//------------------------------------
		Element nodoActualizable = xml.obtenerPrimerElemento(nodos, ELEMENTO_ACTUALIZABLE);
		// An empty value counts as true. Anything other than "true" (any case) makes the action
		// not actualizable.
		String valor = xml.obtenerValorElemento(nodoActualizable);
		if (valor.trim().equals(""))
			valor = "true";
		accion.setActualizable(valor.trim().equalsIgnoreCase("true"));

		//---------------------------------------------------------------------
		//La acción puede necesitar conexión a BBDD o no
		//Primero se mira si la acción requiere conexión o no, lo cual viene indicado por un init-param del descriptor de despliegue
		//Si bd.requiere_conexion=true la acción es válida, ahora se mira si dicha acción requiere conexion o no exactamente
		//Si la acción requiere conexión (viene marcada por una etiqueta del descriptor) se carga.
		//En caso contrario la acción no requiere conexión.  setRequiereConexion = FALSE
		//----------------------------------------------------------------------
		Element nodoConexion = xml.obtenerPrimerElemento(nodos, ELEMENTO_REQUIERE_CONEXION);
		valor = xml.obtenerValorElemento(nodoConexion);
		// The global bd.requiere_conexion setting overrides the element: when it is not "true", no
		// action requires a connection. When it is "true", an empty element falls back to it. For
		// example, global true with element false gives false, and global false with element true
		// also gives false.
		boolean requiereConexion = Config.get("bd.requiere_conexion").trim().equalsIgnoreCase("true");
		if (!requiereConexion)
			valor = "false";
		else
			valor = valor.trim().equals("") ? Config.get("bd.requiere_conexion") : valor;
		accion.setRequiereConexion(valor.trim().equalsIgnoreCase("true"));

		return accion;
	}


	/**
	 * Contruye el objeto AccionBean con los datos contenidos en el XML mediante el elemento  <code>accion</code>
	 *
	 * @param xml GestorXML Gestor de XML
	 * @param e   Element Elemento XML  que contiene la información sobre una acción
	 * @return AccionBean Objeto AccionBean que contiene información sobre una acción
	 */
	private static AccionBean leerAccionGenerica(GestorXML xml, Element e) {
		AccionBean accion = leerAccionSimple(xml, e);
		NodeList nodos = e.getChildNodes();

		//---------------------------------
		// 	Las consultas SQL de una acción se cargan sólo si la acción requiere conexión
		//------------------------------------
		if (accion.isRequiereConexion()) {
			// Recoger todas las consultas definidas para la acción

			Element eConsultas = xml.obtenerPrimerElemento(nodos, ELEMENTO_CONSULTAS);
			// With bd.requiere_conexion off, a generic action therefore has no queries at all.
			ArrayList nodosConsulta = xml.obtenerTodosLosHijos(eConsultas, ELEMENTO_CONSULTA);
			for (int i = 0; i < nodosConsulta.size(); i++) {
				Element nodoConsulta = (Element) nodosConsulta.get(i);
				ConsultaBean consulta = new ConsultaBean();
				consulta.setNombreResultado(xml.obtenerAtributo(ATRIBUTO_RESULTADO_CONSULTA, nodoConsulta));

				Element eIdConexion = xml.obtenerPrimerElementoHijo(nodoConsulta, ELEMENTO_ID_CONEXION);
				consulta.setIdConexion(xml.obtenerValorElemento(eIdConexion));

				Element eSQL = xml.obtenerPrimerElementoHijo(nodoConsulta, ELEMENTO_SENTENCIA_SQL);
				consulta.setSentenciaSQL(xml.obtenerValorElemento(eSQL));

				Element eParametros = xml.obtenerPrimerElementoHijo(nodoConsulta, ELEMENTO_PARAMETROS);
				ArrayList nodosParametro = xml.obtenerTodosLosHijos(eParametros, ELEMENTO_PARAMETRO);
				for (int j = 0; j < nodosParametro.size(); j++) {
					Element eParametro = (Element) nodosParametro.get(j);
					String orden = xml.obtenerAtributo(ATRIBUTO_ORDEN_PARAMETRO, eParametro);
					// A missing orden becomes 0. A non-numeric orden makes parseInt below throw,
					// which stops loading of this action and all later ones.
					orden = orden.trim().equals("") ? "0" : orden;
					Element eNombre = xml.obtenerPrimerElementoHijo(eParametro, ELEMENTO_NOMBRE_PARAMETRO);
					String nombre = xml.obtenerValorElemento(eNombre);
					// Parameters without a name are skipped silently, and their orden is never
					// parsed.
					if (!nombre.trim().equals("")) {
						ParametroBean parametro = new ParametroBean();
						Element eClase = xml.obtenerPrimerElementoHijo(eParametro, ELEMENTO_CLASE_PARAMETRO);
						// Without a clase.parametro element the parameter is a String. An element
						// that is present keeps its text even when empty.
						String clase = "java.lang.String";
						if (eClase != null)
							clase = xml.obtenerValorElemento(eClase);
						parametro.setNombreParametro(nombre);
						parametro.setClaseParametro(clase);
						parametro.setOrden(Integer.parseInt(orden));
						consulta.incluirParametro(parametro);
					}
				}
				accion.incluirConsulta(consulta);
			}
		}
		//---------------------------------
		//Leer definición de página de salida
		//----------------------------------
		Element ePagina = xml.obtenerPrimerElemento(nodos, ELEMENTO_PAGINA_SALIDA);
		String paginaSalida = xml.obtenerAtributo(ATRIBUTO_NOMBRE_PAGINA, ePagina);
		accion.setPaginaSalida(paginaSalida);
		//Recoger elementos de la página
		NodeList nodosPagina = ePagina.getChildNodes();
		//Leer nombre y plantilla
		Element ePlantilla = xml.obtenerPrimerElemento(nodosPagina, ELEMENTO_PAGINA_PLANTILLA);
		String paginaPlantilla = xml.obtenerValorElemento(ePlantilla);
		accion.setPlantilla(paginaPlantilla);
		// The template keeps both the element text and its nombre attribute.
		accion.setNombrePlantilla(xml.obtenerAtributo(ATRIBUTO_NOMBRE_PLANTILLA, ePlantilla));

		//Leer contenidos para la plantilla definida previamente
		Element eContenidos = xml.obtenerPrimerElemento(nodosPagina, ELEMENTO_CONTENIDOS);
		ArrayList nodosContenido = xml.obtenerTodosLosHijos(eContenidos, ELEMENTO_CONTENIDO);

		// Contents are added in document order.
		for (int h = 0; h < nodosContenido.size(); h++) {
			Element eContenido = (Element) nodosContenido.get(h);
			ContenidoBean contenido = new ContenidoBean();
			String nombreContenido = xml.obtenerAtributo(ATRIBUTO_NOMBRE_CONTENIDO, eContenido);
			String valorContenido = xml.obtenerValorElemento(eContenido);
			contenido.setNombreContenido(nombreContenido);
			contenido.setValorContenido(valorContenido);
			accion.incluirContenido(contenido);
		}


		return accion;
	}

}
