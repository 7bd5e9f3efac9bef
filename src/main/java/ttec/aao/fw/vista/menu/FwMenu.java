package ttec.aao.fw.vista.menu;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import ttec.aao.excepciones.XMLException;
import ttec.aao.fw.excepciones.CargableException;
import ttec.aao.fw.vista.menu.bean.GrupoOpciones;
import ttec.aao.fw.vista.menu.bean.OpcionMenu;
import ttec.aao.util.Config;
import ttec.aao.util.MensajeUtil;
import ttec.aao.util.xml.GestorXML;

/** Clase para manejo de menús del Framework
 * P. ej.: Crear Opciones de Menú, crear Grupos de Opciones, Setear todos los valores de cada ítem del menú, obtener el menú en HTML, etc.
 */
public class FwMenu {

	/** El gestor de ficheros XML */
	private GestorXML gestorXml = null;

	/** Nombre del elemento raíz */
	public static final String ELEMENT_ROOT_NAME 			= "menu";

	/** Nombre del elemento de una opción */
	public static final String ELEMENT_OPCION_NAME 			= "opciones";

	/** Nombre del elemento de un grupo de opciones */
	public static final String ELEMENT_GRUPO_OPCIONES_NAME 	= "grupo_opciones";

	// Opción
	/** Nombre del atributo ID */
	public static final String ATTRIBUTE_ID_OPCION_NAME 	= "id";

	/**
	 * Attribute holding "S" when the option is active and "N" otherwise.
	 */
	public static final String ATTRIBUTE_ACTIVADA_OPCION_NAME 	= "activada";

	/**
	 * Attribute holding "S" when the option is visible and "N" otherwise.
	 */
	public static final String ATTRIBUTE_VISIBLE_OPCION_NAME 	= "visible";

	/**
	 * Attribute holding the option code as given.
	 */
	public static final String ATTRIBUTE_CODIGO_OPCION_NAME 	= "codigo";

	/** Nombre del elemento imagen */
	public static final String ELEMENT_IMAGEN_OPCION_NAME 	= "imagen";

	/** Nombre del elemento url */
	public static final String ELEMENT_URL_OPCION_NAME 	= "url";

	/** Nombre del elemento descripción */
	public static final String ELEMENT_DESCRIPCION_OPCION_NAME 	= "descripcion";

	/** Nombre del elemento orden */
	public static final String ELEMENT_ORDEN_OPCION_NAME 	= "orden";

	// Grupo de opciones
	/** Nombre del atributo ID */
	public static final String ATTRIBUTE_ID_GRUPO_NAME 		= "id";

	/**
	 * Attribute holding "S" when the group is active and "N" otherwise. Its name equals the
	 * option's, so one lookup matches both.
	 */
	public static final String ATTRIBUTE_ACTIVADA_GRUPO_NAME 	= "activada";

	/**
	 * Attribute holding "S" when the group is visible and "N" otherwise.
	 */
	public static final String ATTRIBUTE_VISIBLE_GRUPO_NAME 	= "visible";

	/**
	 * Attribute holding the group code as given.
	 */
	public static final String ATTRIBUTE_CODIGO_GRUPO_NAME 	= "codigo";

	/** Nombre del elemento imagen */
	public static final String ELEMENT_IMAGEN_GRUPO_NAME 	= "imagen";

	/** Nombre del elemento url */
	public static final String ELEMENT_URL_GRUPO_NAME 	= "url";

	/** Nombre del elemento descripción */
	public static final String ELEMENT_DESCRIPCION_GRUPO_NAME 	= "descripcion";

	/** Nombre del elemento orden */
	public static final String ELEMENT_ORDEN_GRUPO_NAME 	= "orden";

//	 Fin Grupo de opciones


	// Constructores
	/** Constructor de un Menú sin inicializar ningún valor. <br/>
 	 * Este caso es útil cuando se va a crear un Menú desde cero, p. ej. al generar el menú de la aplicación
	 */
	public FwMenu() throws XMLException {
		// Every constructor ends with crearRoot, so each instance has a root named "menu" whatever
		// its source.
		gestorXml = new GestorXML();
		crearRoot();
	}

	/** Constructor de un Menú a partir de su representación en formato String
	 * @param sXML String con el menú en formato XML
 	 * @throws XMLException Si no se puede crear el Menú
 	 */
	public FwMenu(String sXML) throws XMLException {
		gestorXml = new GestorXML(sXML);
		crearRoot();
	}

	/** Constructor de un Menú a partir de un inputstream que contenga su representación en formato XML
	 * @param ioXML Stream con el menú en formato XML
 	 * @throws XMLException
 	 */
	public FwMenu(InputStream ioXML) throws XMLException {
		gestorXml = new GestorXML(ioXML);
		crearRoot();
	}

	/** Constructor de un Menú a partir del DOM Document de su representación en formato XML
	 * @param docXML Document de DOM con la representación en formato XML
 	 * @throws XMLException
 	 */
	public FwMenu(Document docXML) throws XMLException {
		gestorXml = new GestorXML(docXML);
		crearRoot();
	}
	// Fin constructores


	/** Obtener el GestorXML del menú */
	public GestorXML getGestorXml() {
		// Returns the live manager, not a copy. Changes made through it alter this menu.
		return gestorXml;
	}


	// Creación y configuración
	/** Crear un grupo de opciones del menú y lo añade al menú, en el nivel raíz.<br/>
	 * La variable gOpciones debe contener todos los datos del grupo de opciones, incluidas las opciones hijas
	 * @param gOpciones GrupoOpciones con el grupo de opciones
	 */
	public void creaGrupoOpcionesMenu(GrupoOpciones gOpciones) {
		// Obtener el elemento raíz del menú
		Element eRoot = gestorXml.obtenerElementoRaiz();

		// Crear el elemento para el grupo de opciones
		Element eGrupo = obtenerXMLGrupoOpcion(gOpciones);

		// Añadirlo al elemento raíz
		GestorXML.agregarElemento(eRoot, eGrupo);

	}// Fin de creaGrupoOpcionesMenu(GrupoOpciones)

	/** Crear una opción del menú y lo añade al menú, en el nivel raíz.<br/>
	 * La variable opcion debe contener todos los datos de la opción
	 * @param opcion OpcionMenu con la opcion
	 */
	public void crearOpcionMenu(OpcionMenu opcion) {
		// Obtener el elemento raíz del menú
		Element eRoot = gestorXml.obtenerElementoRaiz();

		// Crear el elemento para la opción
		Element eOpcion = obtenerXMLOpcion(opcion);

		// Añadirlo al elemento raíz
		GestorXML.agregarElemento(eRoot, eOpcion);

	}// Fin de crearOpcionMenu(OpcionMenu)

	/** Crear un grupo de opciones del menú y lo añade al menú, en el nivel indicado por idGrupoPadre.<br/>
	 * La variable gOpciones debe contener todos los datos del grupo de opciones, incluidas las opciones hijas
	 * @param idGrupoPadre String con el id del grupo de opciones al cual se debe anadir el grupo de opción
	 * @param gOpciones GrupoOpciones con el grupo de opciones
	 */
	public void creaGrupoOpcionesMenu(String idGrupoPadre, GrupoOpciones gOpciones) {
		// Obtener el elemento del grupo padre
		Element eGrupoPadre = gestorXml.obtenerPrimerElementoPorAtributo(ATTRIBUTE_ID_GRUPO_NAME, idGrupoPadre);

		// Crear el elemento para el grupo de opciones
		Element eGrupo = obtenerXMLGrupoOpcion(gOpciones);

		// Añadirlo al grupo padre
		GestorXML.agregarElemento(eGrupoPadre, eGrupo);

	}// Fin de creaGrupoOpcionesMenu(String, GrupoOpciones)

	/** Crear una opción del menú y lo añade al menú, en el nivel indicado por idGrupoPadre.<br/>
	 * La variable opcion debe contener todos los datos de la opción
	 * @param idGrupoPadre String con el id del grupo de opciones al cual se debe anadir la opción
	 * @param opcion OpcionMenu con la opcion
	 */
	public void crearOpcionMenu(String idGrupoPadre, OpcionMenu opcion) {
		// Obtener el elemento del grupo padre
		Element eGrupoPadre = gestorXml.obtenerPrimerElementoPorAtributo(ATTRIBUTE_ID_GRUPO_NAME, idGrupoPadre);

		// Crear el elemento para la opción
		Element eOpcion = obtenerXMLOpcion(opcion);

		// Añadirlo al grupo padre
		GestorXML.agregarElemento(eGrupoPadre, eOpcion);

	}// Fin de crearOpcionMenu(String, OpcionMenu)

	/** Crear un grupo de opciones del menú y lo añade al menú, en el nivel indicado por eGrupoPadre.<br/>
	 * La variable gOpciones debe contener todos los datos del grupo de opciones, incluidas las opciones hijas
	 * @param eGrupoPadre Element con el elemento XML que correspondiente al grupo de opciones al cual se debe anadir el grupo de opción
	 * @param gOpciones GrupoOpciones con el grupo de opciones
	 */
	public void creaGrupoOpcionesMenu(Element eGrupoPadre, GrupoOpciones gOpciones) {
		// Crear el elemento para el grupo de opciones
		Element eGrupo = obtenerXMLGrupoOpcion(gOpciones);

		// Añadirlo al grupo padre
		GestorXML.agregarElemento(eGrupoPadre, eGrupo);

	}// Fin de creaGrupoOpcionesMenu(Element, GrupoOpciones)

	/** Crear una opción del menú y lo añade al menú, en el nivel indicado por eGrupoPadre.<br/>
	 * La variable opcion debe contener todos los datos de la opción
	 * @param eGrupoPadre Element con el elemento XML que correspondiente al grupo de opciones al cual se debe anadir la opción
	 * @param opcion OpcionMenu con la opcion
	 */
	public void crearOpcionMenu(Element eGrupoPadre, OpcionMenu opcion) {
		// Crear el elemento para la opción
		Element eOpcion = obtenerXMLOpcion(opcion);

		// Añadirlo al grupo padre
		GestorXML.agregarElemento(eGrupoPadre, eOpcion);

	}// Fin de crearOpcionMenu(Element, OpcionMenu)


	/** Borrar una opción el menú cuyo id sea el indicado por la variable idOpcion
	 * @param idOpcion String con el ID de la opción que se debe borrar
	 */
	public void borrarOpcionMenu(String idOpcion) {
		// Obtener el elemento de la opción
		Element eOpcion = gestorXml.obtenerPrimerElementoPorAtributo(ATTRIBUTE_ID_GRUPO_NAME, idOpcion);

		// Eliminarlo del documento XML.
		GestorXML.borrarElemento(eOpcion);
	}

	/** Borrar un grupo de opciones el menú cuyo id sea el indicado por la variable idGrupoOpcion
	 * @param idGrupoOpcion String con el ID del grupo de opciones que se debe borrar
	 */
	public void borrarGrupoOpcionesMenu(String idGrupoOpcion) {
		// Obtener el elemento del grupo de opciones
		Element eGrupoOpcion = gestorXml.obtenerPrimerElementoPorAtributo(ATTRIBUTE_ID_GRUPO_NAME, idGrupoOpcion);

		// Eliminarlo del documento XML.
		GestorXML.borrarElemento(eGrupoOpcion);
	}

	/** Borrar una opción del menú por el elemento XML que la representa
	 * @param eOpcion Element con la opción XML que se debe borrar
	 */
	public void borrarOpcionMenu(Element eOpcion) {
		// Eliminarlo del documento XML.
		GestorXML.borrarElemento(eOpcion);
	}

	/** Borrar un grupo de opciones del menú por el elemento XML que lo representa
	 * @param eGrupoOpcion Element con el grupo de opciones XML que se debe borrar
	 */
	public void borrarGrupoOpcionesMenu(Element eGrupoOpcion) {
		// Eliminarlo del documento XML.
		GestorXML.borrarElemento(eGrupoOpcion);
	}

	/** Crear el elemento root si no existe, o renombrarlo si no se llama como debe */
	private void crearRoot() {
		// Obtener el elemento raíz actual
		Element eRoot = gestorXml.obtenerElementoRaiz();

		// A root is created only when the document has none. An existing root is never replaced.
		if (eRoot == null) {
			gestorXml.crearElementoRaiz(ELEMENT_ROOT_NAME);
		} else {
			// Surrounding whitespace in the name is ignored. A root named "menus" would be renamed
			// to "menu".
			if (!eRoot.getNodeName().trim().equals(ELEMENT_ROOT_NAME)) {
				gestorXml.cambiarNombreRaiz(ELEMENT_ROOT_NAME);
			}
		}
	}

	/** Obtener el elemento que representa un grupo de opciones
	 * @param gOpciones GrupoOpciones con el grupo de opciones
	 * @return Element con el grupo de opciones
	 */
	private Element obtenerXMLGrupoOpcion(GrupoOpciones gOpciones) {
		// Crear el elemento para el grupo de opciones
		Element eGrupoOpcion = gestorXml.crearElemento(ELEMENT_GRUPO_OPCIONES_NAME);

		// Anadir el id como un atributo
		eGrupoOpcion.setAttribute(ATTRIBUTE_ID_GRUPO_NAME, gOpciones.getIdGrupo());

		// Anadir si es visible el grupo
		String visible = "S";
		// Booleans are stored as "S"/"N", not "true"/"false".
		if (!gOpciones.esVisible()) {
			visible = "N";
		}
		eGrupoOpcion.setAttribute(ATTRIBUTE_VISIBLE_GRUPO_NAME, visible);

		// Anadir si este grupo de opciones está activo o no
		String activada = "S";
		if (!gOpciones.estaActivada()) {
			activada = "N";
		}
		eGrupoOpcion.setAttribute(ATTRIBUTE_ACTIVADA_GRUPO_NAME, activada);

		// Anadir el codigo
		eGrupoOpcion.setAttribute(ATTRIBUTE_CODIGO_GRUPO_NAME, gOpciones.getCodigo());

		// Crear los elementos hijos con sus valores en formato texto
			gestorXml.agregarHijo(ELEMENT_URL_GRUPO_NAME, gOpciones.getUrl(), eGrupoOpcion);

			// The fixed children are always added in this order: url, descripcion, imagen, orden.
			gestorXml.agregarHijo(ELEMENT_DESCRIPCION_GRUPO_NAME, gOpciones.getDescripcion(), eGrupoOpcion);

			gestorXml.agregarHijo(ELEMENT_IMAGEN_GRUPO_NAME, gOpciones.getImagen(), eGrupoOpcion);

			// The number is written as text, e.g. an orden of 3 becomes "3".
			gestorXml.agregarHijo(ELEMENT_ORDEN_GRUPO_NAME, String.valueOf(gOpciones.getOrden()), eGrupoOpcion);

		// Anadir los datos adicionales que tenga
		HashMap listaDatos = (HashMap) gOpciones.obtenerDatosAdicionales();
		// Each key becomes a child element name, so it must be a valid XML name. The cast requires
		// a HashMap whose values are Strings. HashMap order is unspecified, so the order of these
		// children can vary.
		Iterator it = listaDatos.keySet().iterator();
		while (it.hasNext()) {
			String nombreDato	= (String) it.next();
			String valorDato	= (String) listaDatos.get(nombreDato);

			gestorXml.agregarHijo(nombreDato, valorDato, eGrupoOpcion);
		}

		// Anadir los atributos adicionales que tenga
		HashMap listaAtributos = (HashMap) gOpciones.obtenerAtributosAdicionales();
		// Extra attributes are added after the fixed ones. The cast requires a HashMap of String
		// values.
		Iterator it1 = listaAtributos.keySet().iterator();
		while (it1.hasNext()) {
			String nombreAtributo	= (String) it1.next();
			String valorAtributo	= (String) listaAtributos.get(nombreAtributo);

			GestorXML.agregarAtributo(nombreAtributo, valorAtributo, eGrupoOpcion);
		}

		// Anadir los subelementos al elemento grupo opción
		HashMap mapaOpciones = gOpciones.getListaOpciones();
		// Options are appended before nested groups. Within each kind, sibling order follows
		// HashMap iteration rather than insertion; the orden child records the intended position.
		Iterator itOpciones = mapaOpciones.keySet().iterator();
		while (itOpciones.hasNext()) {
			String idOpcion = (String) itOpciones.next();

			OpcionMenu opcionAux = (OpcionMenu) mapaOpciones.get(idOpcion);

			Element eOpcionAux = obtenerXMLOpcion(opcionAux);

			eGrupoOpcion.appendChild(eOpcionAux);
		}

		HashMap mapaGrupoOpciones = gOpciones.getListaGrupoOpciones();
		Iterator itGrupos = mapaGrupoOpciones.keySet().iterator();
		while (itGrupos.hasNext()) {
			String idGrupo = (String) itGrupos.next();

			GrupoOpciones grupoAux = (GrupoOpciones) mapaGrupoOpciones.get(idGrupo);

			// Recursion follows the group nesting. A group that contains itself, directly or
			// through descendants, never terminates and ends in StackOverflowError.
			Element eGrupoAux = obtenerXMLGrupoOpcion(grupoAux);

			eGrupoOpcion.appendChild(eGrupoAux);
		}


		return eGrupoOpcion;
	}// Fin de obtenerXMLGrupoOpcion(GrupoOpciones)


	/** Obtener el elemento que representa una opción
	 * @param opcion OpcionMenu con la opción
	 * @return Element con la opción
	 */
	private Element obtenerXMLOpcion(OpcionMenu opcion) {
		// Crear el elemento para la opción
		Element eOpcion = gestorXml.crearElemento(ELEMENT_OPCION_NAME);

		// Anadir el id como un atributo
		eOpcion.setAttribute(ATTRIBUTE_ID_OPCION_NAME, opcion.getIdOpcion());

		// Anadir si es visible la opción
		String visible = "S";
		if (!opcion.esVisible()) {
			visible = "N";
		}
		eOpcion.setAttribute(ATTRIBUTE_VISIBLE_OPCION_NAME, visible);

		// Anadir si esta opción está activa o no
		String activada = "S";
		if (!opcion.estaActivada()) {
			activada = "N";
		}
		eOpcion.setAttribute(ATTRIBUTE_ACTIVADA_OPCION_NAME, activada);

		// Anadir el codigo
		eOpcion.setAttribute(ATTRIBUTE_CODIGO_OPCION_NAME, opcion.getCodigo());

		// Crear los elementos hijos con sus valores en formato texto
			gestorXml.agregarHijo(ELEMENT_URL_OPCION_NAME, opcion.getUrl(), eOpcion);

			gestorXml.agregarHijo(ELEMENT_DESCRIPCION_OPCION_NAME, opcion.getDescripcion(), eOpcion);

			gestorXml.agregarHijo(ELEMENT_IMAGEN_OPCION_NAME, opcion.getImagen(), eOpcion);

			gestorXml.agregarHijo(ELEMENT_ORDEN_OPCION_NAME, String.valueOf(opcion.getOrden()), eOpcion);

		// Anadir los datos adicionales que tenga
		HashMap listaDatos = (HashMap) opcion.obtenerDatosAdicionales();
		// Keys become child element names, so each must be a valid XML name. Values must be
		// Strings or the cast fails.
		Iterator it = listaDatos.keySet().iterator();
		while (it.hasNext()) {
			String nombreDato	= (String) it.next();
			String valorDato	= (String) listaDatos.get(nombreDato);

			gestorXml.agregarHijo(nombreDato, valorDato, eOpcion);
		}

		// Anadir los atributos adicionales que tenga
		HashMap listaAtributos = (HashMap) opcion.obtenerAtributosAdicionales();
		// Extra attributes follow the fixed id, visible, activada and codigo attributes.
		Iterator it1 = listaAtributos.keySet().iterator();
		while (it1.hasNext()) {
			String nombreAtributo	= (String) it1.next();
			String valorAtributo	= (String) listaAtributos.get(nombreAtributo);

			GestorXML.agregarAtributo(nombreAtributo, valorAtributo, eOpcion);
		}


		return eOpcion;
	}// Fin de obtenerXMLOpcion(OpcionMenu)

	// Fin de creación y configuración


	// Obtener representación HTML
	/** Obtener el menú de esta instancia con formato HTML
	 * @param isXSL Stream con el XSL que se debe aplicar al menú para poder obtener el HTML
	 * @return String con el menú HTML
	 */
	public String obtenerMenuHTML(InputStream isXSL) throws XMLException {
		// The stream is not closed here. The caller keeps ownership of isXSL.
		return gestorXml.obtenerHTML(isXSL);
	}

	/** Obtener el menú de esta instancia con formato HTML
	 * @param isXSL String con el nombre del XSL que se debe aplicar al menú para poder obtener el HTML.<br/>
	 * Este nombre debe indicarse sin la ruta, ya que automáticamente se anadirá de acuerdo al WEB_HOME
	 * @return String con el menú HTML
	 */
	public String obtenerMenuHTML(String isXSL) throws XMLException, CargableException {
		// Starts empty so the error message below can always be built, even when reading WEB_HOME
		// fails.
		String path = "";
		try {
			// Obtener la ruta de las plantillas
			path = new URL(Config.get("WEB_HOME")).getPath();

			// WEB_HOME is a URL, as the controllers store it; its path part is used. A WEB_HOME of
			// "file:/app/" becomes "/app/templates/menu.xsl". A missing or malformed WEB_HOME
			// throws and is caught below.
			if (!path.endsWith("/")) {
				path += "/";
			}
			path = path.replace('\\', '/');
			path += "templates/" + isXSL;

			// Validar el fichero del XSL
			File ficheroXSL = new File(path);

			// This CargableException is caught by the catch below. The caller therefore receives
			// the XMLException with code 505 instead.
			if (!ficheroXSL.exists()) {
				// El fichero XSL no existe
				String[] paramMsg = {path};
				throw new CargableException(MensajeUtil.getMensaje("file.error.100" , paramMsg));
			}

			// Cargar el XSl
			try (FileInputStream fis = new FileInputStream(ficheroXSL)) {
				return gestorXml.obtenerHTML(fis);
			}
		} catch (Exception e) {
			String[] paramMsg = {path};
			// Every failure (missing setting, missing file, transformation error) ends here with
			// the same code 505 and the resolved path in the message.
			throw new XMLException(XMLException.ERROR_TRANSFORMAR_XML_HTML,  MensajeUtil.getMensaje("menu.error.100", paramMsg));
		}
	}

	/** Obtener el menú de esta instancia con formato HTML
	 * @param isXSL Stream con el XSL que se debe aplicar al menú para poder obtener el HTML
	 * @param listaParametros List con los parámetros que se deben enviar al XSL
	 * @return String con el menú HTML
	 */
	public String obtenerMenuHTML(InputStream isXSL, List listaParametros) throws XMLException {
		// The stream is not closed here. The caller keeps ownership of isXSL.
		return gestorXml.obtenerHTML(isXSL, listaParametros);
	}

	/** Obtener el menú de esta instancia con formato HTML
	 * @param isXSL String con el nombre del XSL que se debe aplicar al menú para poder obtener el HTML
	 * Este nombre debe indicarse sin la ruta, ya que automáticamente se anadirá de acuerdo al WEB_HOME
	 * @param listaParametros List con los parámetros que se deben enviar al XSL
	 * @return String con el menú HTML
	 */
	public String obtenerMenuHTML(String isXSL, List listaParametros) throws XMLException, CargableException {
		// Same path resolution and error handling as the single-argument version. The parameters
		// are passed on to the transformation.
		String path = "";
		try {
			// Obtener la ruta de las plantillas
			path = new URL(Config.get("WEB_HOME")).getPath();

			if (!path.endsWith("/")) {
				path += "/";
			}
			path = path.replace('\\', '/');
			path += "templates/" + isXSL;

			// Validar el fichero del XSL
			File ficheroXSL = new File(path);

			// Caught below and reported as XMLException 505, like any other failure.
			if (!ficheroXSL.exists()) {
				// El fichero XSL no existe
				String[] paramMsg = {path};
				throw new CargableException(MensajeUtil.getMensaje("file.error.100" , paramMsg));
			}

			// Cargar el XSl
			try (FileInputStream fis = new FileInputStream(ficheroXSL)) {
				return gestorXml.obtenerHTML(fis, listaParametros);
			}
		} catch (Exception e) {
			String[] paramMsg = {path};
			// All failures share code 505 and the resolved path, whatever their cause.
			throw new XMLException(XMLException.ERROR_TRANSFORMAR_XML_HTML,  MensajeUtil.getMensaje("menu.error.100", paramMsg));
		}
	}


	// Fin de obtener representación HTML

	/** Devolver el menú en formato XML.
	 * @return String con el menú en formato XML.
	 */
	public String serializarMenu() throws XMLException {
		try {
			return gestorXml.serializarDocumento();
		} catch (XMLException e) {
			throw e;
		}
	}// Fin del método serializarMenu


}// Fin de la clase FwMenu
