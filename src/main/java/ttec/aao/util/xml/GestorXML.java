package ttec.aao.util.xml;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMResult;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.apache.xerces.parsers.DOMParser;
import org.apache.xml.serialize.OutputFormat;
import org.apache.xml.serialize.XMLSerializer;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.DefaultHandler;

import ttec.aao.excepciones.XMLException;
import ttec.aao.util.MensajeUtil;
import ttec.aao.util.xml.bean.ParametroXSL;

public class GestorXML
{
	/* Class ErrorChecker */
	public class ErrorChecker extends DefaultHandler
	{
		private GestorXML gestorXML = null;
		
		public ErrorChecker(GestorXML gXml){
			gestorXML = gXml;
		}
		
		public void error(SAXParseException e){
			System.out.println("Line " + e.getLineNumber() +
					"...");
			System.out.println(e.getMessage());
			System.out.println();
			gestorXML.setValido(false);
		}
	}

	/** String con el encoding del XML a procesar */
	private String sEncoding 	= "ISO-8859-1";
	
	private Document docXML 	= null;
	
	private boolean valido		= true;

	/**
	 * Establece la instancia del documento XML
	 * @param documentoXML
	 */
	public GestorXML(Document documentoXML)
	{
		docXML = documentoXML;
	}

	/**
	 * Crea un documento para editar por codigo
	 */
	public GestorXML() throws XMLException	{
		try
		{
			docXML = DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.newDocument();
		} catch (Exception e)
		{
			throw new XMLException (XMLException.ERROR_CREAR_XML,
					MensajeUtil.getMensaje("xml.error.508") + "\n" + e.getMessage());
		}
	}
	
	/**
	 * Crea un doc XML con el elemento pasado como hijo raíz
	 * @param elemento
	 * @throws XMLException
	 */
	public GestorXML(Node elemento) throws XMLException
	{
		this();
		try
		{
			Element eBody = docXML.createElement(elemento.getNodeName());
			eBody = (Element) docXML.importNode(elemento,true);
			docXML.appendChild(eBody);
		}catch(Exception e){
			throw new XMLException (XMLException.ERROR_CREAR_XML,
					MensajeUtil.getMensaje("xml.error.509") + "\n " + e.getMessage());
		}
	}
	
	/**
	 * Construye un documento XML a partir de un InputStream.
	 * @param istr InputStream con datos XML a procesar.
	 * @throws XMLException Excepcion de XML.
	 */
	public GestorXML(InputStream istr) throws XMLException
	{
		crearXMLdesdeInputStream(istr);
	}
	
	/**
	 * Construye un documento XML a partir de un ByteArrayInputStream indicando
	 * si está comprimido.
	 * @param iArrayBytes
	 * @param bZip boolean indidcando si está comprimido
	 * @throws XMLException
	 */
	public GestorXML(ByteArrayInputStream iArrayBytes, boolean bZip) throws XMLException
	{
		if (bZip){
			ByteArrayInputStream istr = unzipInputStream(iArrayBytes);
			crearXMLdesdeInputStream(istr); 
		}
		else {
			crearXMLdesdeInputStream(iArrayBytes);
		}
	}

	/**
	 * Construye un documento XML a partir de un String.
	 * @param sXML Cadena con la estructura XML a parsear.
	 * @throws XMLException Excepcion de XML.
	 */
	public GestorXML(String sXML) throws XMLException
	{
		this();
		try
		{
			StringReader xmlDoc = new StringReader(sXML);
			DocumentBuilderFactory factory = DocumentBuilderFactory
					.newInstance();
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			DocumentBuilder builder = factory.newDocumentBuilder();
			docXML = builder.parse(new InputSource(xmlDoc));
		} catch (Exception e)
		{
			throw new XMLException (XMLException.ERROR_CREAR_XML,
					MensajeUtil.getMensaje("xml.error.510") + "\n " + e.getMessage());
		}
	}
	
	public GestorXML(Source s) throws XMLException
	{
		this();
		try
		{
			DOMResult target = new DOMResult(docXML);
			TransformerFactory tf = TransformerFactory.newInstance();
			tf.setAttribute(XMLConstants.ACCESS_EXTERNAL_DTD, "");
			tf.setAttribute(XMLConstants.ACCESS_EXTERNAL_STYLESHEET, "");
			Transformer transformer = tf.newTransformer();
			transformer.setOutputProperty(OutputKeys.METHOD, "xml");
			transformer.setOutputProperty(OutputKeys.ENCODING, sEncoding);
			transformer.setOutputProperty(OutputKeys.INDENT, "yes");
			transformer.transform(s, target);
		} catch (Exception e)
		{
			throw new XMLException (XMLException.ERROR_CREAR_XML,
					MensajeUtil.getMensaje("xml.error.511")+ "\n" + e.getMessage());
		}
	}


	/**
	 * Crea un XML a partir de un Stream
	 * @param istr
	 * @throws XMLException
	 */
	private void crearXMLdesdeInputStream(InputStream istr)
			throws XMLException
	{
		try
		{
			DocumentBuilderFactory factory = DocumentBuilderFactory
					.newInstance();
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			DocumentBuilder builder = factory.newDocumentBuilder();
			ErrorChecker errors = new ErrorChecker(this);
			builder.setErrorHandler(errors);
			docXML = builder.parse(istr);
		} catch (Exception e)
		{
			throw new XMLException (XMLException.ERROR_CREAR_XML,
					MensajeUtil.getMensaje("xml.error.507") + "\n " + e.getMessage());
		}

	}

	/**
	 * Devuelve el DOM de la instancia
	 * @return
	 */
	public Document obtenerDocumento()
	{
		return docXML;
	}

	/**
	 * Cambiar el encoding por defecto del documento XML.
	 * @param sEncoding Nombre del encoding del documento XML.
	 */
	public void modificarEncodingXML(String sEncoding)
	{
		this.sEncoding = sEncoding;
	}

	/**
	 * Agrega de hijo un elemento sin nodos hijos.
	 * @param sElemento
	 *            Elemento hijo a agregar.
	 * @param sValor
	 *            Valor del nodo que se quiere agregar.
	 * @param padre
	 *            Elemento padre donde se quiere agregar el hijo.
	 */
	public Element agregarHijo(String sElemento, String sValor, Element padre)
	{
		Element elemento = docXML.createElement(sElemento);
		if (sValor != null && !sValor.trim().equals(""))
		{
			elemento.appendChild(docXML.createTextNode(sValor));
		}
		padre.appendChild(elemento);
		return elemento;
	}
	
	/**
	 * Importa el nodo al documento
	 * @param nodo
	 */
	public void importarNodo(Node nodo)
	{
		docXML.appendChild(docXML.importNode(nodo,true));
	}
	
	/**
	 * Añade un elemento hijo al padre indicado.
	 * @param padre
	 * @param hijo
	 */
	public static void agregarElemento(Element padre, Element hijo)
	{
		padre.appendChild(hijo);
	}
	
	/**
	 * Añade el atributo indicado al elemento del XML
	 * @param sAtributo
	 * @param sValor
	 * @param eElemento
	 */
	public static void agregarAtributo(String sAtributo, String sValor, Element eElemento)
	{
		eElemento.setAttribute(sAtributo, sValor);
	}
	
	/**
	 * Borra del XML el elemento indicado
	 * @param eNodo
	 */
	public static void borrarElemento(Element eNodo)
	{
		eNodo.getParentNode().removeChild(eNodo);
	}
	
	/**
	 * Devuelve la concatenación de los nodos hijos de tipo texto.
	 * Se puede utilizar para obtener el texto de un elemento de JSP
	 * <bk:campoJSP ... >Texto<bk:campoJSP>
	 * En este caso el valor obtenido sería Texto
	 * @param elemento
	 * @return
	 */
	public static String obtenerValorElemento(Element elemento){
		String texto  = "";
		
		if (elemento != null){
			NodeList listaNodos = elemento.getChildNodes();
			for (int i=0;i<listaNodos.getLength();i++){
				Node nodo = listaNodos.item(i);
				if (nodo.getNodeType()==Node.TEXT_NODE){
					texto += nodo.getNodeValue();
				}
			}
			return texto;
		}
		return texto;			
	}
	
	/**
	 * Busca el primer elemento con el sElemento indicado
	 * @param sElemento
	 * @return
	 */
	public Element obtenerPrimerElemento(String sElemento){
		Element elemento = null;
		
		NodeList listaNodo = docXML.getElementsByTagName(sElemento);
			
		if (listaNodo.getLength() > 0)
		{
			elemento = (Element) listaNodo.item(0);
		}
		
		return elemento;
	}
	
	
	/**
	 * Devuelve el primero elemento que tenga el nombreElemento pasado como parámetro.
	 * @param listaHijos, lista donde se buscará el elemento.
	 * @param nombreElemento, elemento a buscar.
	 * @return Element encontrado.
	 */
	public static Element obtenerPrimerElemento(NodeList listaHijos, String nombreElemento)
	{	
		Element eEncontrado = null;
		String nombre = "";
		for (int i=0;eEncontrado == null && i<listaHijos.getLength(); i++){
			Node nodo = listaHijos.item(i);
			if (nodo.getNodeType()==Node.ELEMENT_NODE){
				Element eNodo = (Element)nodo;
				
				nombre = (eNodo.getNodeName() == null)? "" : eNodo.getNodeName();
				if (nombreElemento.trim().equals(nombre.trim())){
					//Si lo encontramos salimos de los bucles anidados
					eEncontrado = eNodo;				
				}			
				else {
					//Miramos en el elemento actual y recorremos sus nodos hijos
					NodeList listaNodosHijos = eNodo.getChildNodes();
					//Buscamos el elemento en los nodos descendientes del actual.
					eEncontrado = obtenerPrimerElemento(listaNodosHijos, nombreElemento);							
				}
			}
		}
		return eEncontrado;
	}
	
	/**
	 * Obtiene todos los elementos del XML con el nombre indicado
	 * @param sElemento
	 * @return
	 */
	public NodeList obtenerTodosLosElementos(String sElemento)
	{
		return docXML.getElementsByTagName(sElemento);	
	}
	
	/**
	 * Devuelve todos los elemento hijos del sElementoHijo que correspondan al elemento pasado en el primer parámetro.
	 * @param elemento
	 * @param sElementoHijo
	 * @return
	 */
	public ArrayList obtenerTodosLosHijos(Element elemento,String sElementoHijo)
	{
		ArrayList nodosHijos = new ArrayList();
		NodeList nodos    = elemento.getChildNodes();
		for (int i=0;i<nodos.getLength();i++)
		{
			Node nodo = nodos.item(i);
			if ((nodo.getNodeType() == Node.ELEMENT_NODE) && nodo.getNodeName().trim().equalsIgnoreCase(sElementoHijo))
			{
				Element e = (Element)nodo;
				nodosHijos.add(e);
			}
		}
		return nodosHijos;
	}
	
	
	/**
	 * Devuelve el primer elemento hijo del elemento que tenga el nombre sElementoHijo.
	 * @param elemento
	 * @param sElementoHijo
	 * @return
	 */
	public Element obtenerPrimerElementoHijo(Element elemento, String sElementoHijo)
	{
		Element hijo = null;
		NodeList nodos = elemento.getChildNodes();
		for (int i=0;i<nodos.getLength();i++)
		{
			Node nodo = nodos.item(i);
			if ((nodo.getNodeType() == Node.ELEMENT_NODE) && nodo.getNodeName().trim().equalsIgnoreCase(sElementoHijo))
			{
				hijo = (Element)nodo;
				return hijo;
			}
		}
		return hijo;
	}
	
	/**
	 * Obtiene el elemento con la referencia ID indicada
	 * @param idElemento
	 * @return
	 */
	public Element obtenerElementoPorReferenciaId(String idElemento)
	{
		return docXML.getElementById(idElemento);
	}
	
	/**
	 * Devuelve el primero elemento que tenga el atributo indicado, dónde 
	 * nombreAtributo = Valor de ese atributo
	 * @param nombreAtributo
	 * @param valorAtributo
	 * @return
	 */
	public Element obtenerPrimerElementoPorAtributo(String nombreAtributo, String valorAtributo){		
		Element eEncontrado = null;
		
		//Miramos en el raiz
		Element eRoot = docXML.getDocumentElement();
		String valor = (eRoot.getAttribute(nombreAtributo) == null)? "" : eRoot.getAttribute(nombreAtributo) ;
		if (valorAtributo.trim().equals(valor.trim())){
			eEncontrado = eRoot;				
		}			
		else {
			//Miramos en el elemento actual y recorremos sus nodos hijos
			NodeList listaHijos = eRoot.getChildNodes();
			//Buscamos el elemento en los nodos descendientes del actual.
			eEncontrado = obtenerPrimerElementoPorAtributo(listaHijos, nombreAtributo, valorAtributo);							
		}
		return eEncontrado;
	}

	
	/**
	 * Devuelve el primero elemento que tenga el atributo indicado, dónde 
	 * nombreAtributo = Valor de ese atributo
	 * @param listaHijos
	 * @param nombreAtributo
	 * @param valorAtributo
	 * @return
	 */
	public static Element obtenerPrimerElementoPorAtributo(NodeList listaHijos, String nombreAtributo, String valorAtributo)
	{		
		Element eEncontrado = null;
		String valor = "";
		for (int i=0;eEncontrado == null && i<listaHijos.getLength(); i++){
			Node nodo = listaHijos.item(i);
			if (nodo.getNodeType()==Node.ELEMENT_NODE){
				Element eNodo = (Element)nodo;				
				valor = (eNodo.getAttribute(nombreAtributo) == null)? "" : eNodo.getAttribute(nombreAtributo) ;
				if (valorAtributo.trim().equals(valor.trim())){
					//Si lo encontramos salimos de los bucles anidados
					eEncontrado = eNodo;				
				}			
				else {
					//Miramos en el elemento actual y recorremos sus nodos hijos
					NodeList listaNodosHijos = eNodo.getChildNodes();
					//Buscamos el elemento en los nodos descendientes del actual.
					eEncontrado = obtenerPrimerElementoPorAtributo(listaNodosHijos, nombreAtributo, valorAtributo);							
				}
			}
		}
		return eEncontrado;
	}
	
	/**
	 * Devuelve los elementos que tenga el atributo indicado, dónde 
	 * nombreAtributo = Valor de ese atributo
	 * @param nombreAtributo
	 * @param valorAtributo
	 * @return
	 */
	public List obtenerElementosPorAtributo(String nombreAtributo, String valorAtributo){		
		ArrayList listaNodos = new ArrayList();
		
		//Miramos en el raiz
		Element eRoot = docXML.getDocumentElement();
		String valor = (eRoot.getAttribute(nombreAtributo) == null)? "" : eRoot.getAttribute(nombreAtributo) ;
		if (valorAtributo.trim().equals(valor.trim())){
			listaNodos.add(0,eRoot);
		}
		//Miramos en el elemento actual y recorremos sus nodos hijos
		NodeList listaHijos = eRoot.getChildNodes();
		//Buscamos el elemento en los nodos descendientes del actual.
 		listaNodos.addAll(obtenerElementosPorAtributo(listaHijos, nombreAtributo, valorAtributo));
		
		return listaNodos;
	}
	
	
	/**
	 * Devuelve los elementos que tenga el atributo indicado, dónde 
	 * nombreAtributo = Valor de ese atributo
	 * @param listaHijos
	 * @param nombreAtributo
	 * @param valorAtributo
	 * @return
	 */
	public ArrayList obtenerElementosPorAtributo(NodeList listaHijos, String nombreAtributo, String valorAtributo)
	{		
		ArrayList lista = new ArrayList();
		String valor = "";
		for (int i=0;i<listaHijos.getLength(); i++)
		{
			// Only element nodes carry attributes; text and other nodes are skipped.
			if (listaHijos.item(i).getNodeType()!=Node.ELEMENT_NODE) continue;
			Element eNodo = (Element)listaHijos.item(i);
			
			valor = (eNodo.getAttribute(nombreAtributo) == null)? "" : eNodo.getAttribute(nombreAtributo) ;
			if (valorAtributo.trim().equals(valor.trim()))
			{
				lista.add(eNodo);				
			}			
			else
			{
				//Miramos en el elemento actual y recorremos sus nodos hijos
				NodeList listaNodosHijos = eNodo.getChildNodes();
				//Buscamos el elemento en los nodos descendientes del actual.
				lista.addAll(obtenerElementosPorAtributo(listaNodosHijos, nombreAtributo, valorAtributo));							
			}
		}
		return lista;
	}
	
	/**
	 * Devuelve el elemento hijo sElemento del Root del XML y su valor
	 * @param sElemento. Elemento a analizar.
	 * @return
	 */
	public String obtenerValorElemento(String sElemento){
		String texto  = "";
		Element elemento = null;
		//Buscamos en el mensaje el elemento indicado
		Element eRoot = docXML.getDocumentElement();
		NodeList listaNodo = eRoot.getElementsByTagName(sElemento);
			
		if (listaNodo.getLength() > 0)
		{
			elemento = (Element) listaNodo.item(0);
		}
		if (elemento != null){
			NodeList listaElementos = elemento.getChildNodes();
			for (int i=0;i<listaElementos.getLength();i++){
				Node nodo = listaElementos.item(i);
				if (nodo.getNodeType()==Node.TEXT_NODE){
					texto += nodo.getNodeValue();
				}
			}
			return texto;
		}
		return texto;			
	}
	
	/**
	 * Dado el nombre de un atributo en un elemento, devuelve su valor.
	 * @param sAtributo
	 * @param eElemento
	 * @return
	 */
	public static String obtenerAtributo(String sAtributo, Element eElemento)
	{
		return eElemento.getAttribute(sAtributo);
	}

	/**
	 * Serializa el XML a un String con el encoding del XML actual.
	 * @return Cadena con el XML serializado.
	 * @throws XMLException Excepcion de XML.
	 */
	public String serializarDocumento() throws XMLException
	{
		try
		{
			StringWriter sw = new StringWriter();
			XMLSerializer serDocMensaje = new XMLSerializer(sw,	new OutputFormat(docXML, sEncoding, true));
			serDocMensaje.serialize(docXML);
			String sXML = sw.toString();
			return sXML;
		} catch (IOException io)
		{
			throw new XMLException(XMLException.ERROR_SERIALIZAR_XML,
					MensajeUtil.getMensaje("xml.error.512") + "\n" + io.getMessage());
		}
	}
	
	/**
	 * Descarga el XML al destino proporcionado.
	 * @param salida OutputStream con el destino elegido.
	 * @throws XMLException Excepcion de XML.
	 */
	public void descargarXMLDestino(OutputStream salida) throws XMLException
	{
		try
		{
			salida.write(serializarDocumento().getBytes(sEncoding));
		} catch (Exception e)
		{
			throw new XMLException(XMLException.ERROR_CARGAR_FICHERO_A_XML,
					MensajeUtil.getMensaje("xml.error.513") + "\n " + e.getMessage());
		}
	}
	
	/**
	 * Descarga el XML al destino proporcionado, indicando el DTD de validación
	 * para el XML que se indica en el parámetro.
	 * @param salida
	 * @param urlDTD
	 * @throws XMLException
	 */
	public void descargarXMLDestino(OutputStream salida, String urlDTD) throws XMLException
	{
		try
		{
			DocumentBuilderFactory factory = DocumentBuilderFactory
				.newInstance();
			factory.setExpandEntityReferences(true);
			factory.setValidating(true);
			factory.setIgnoringElementContentWhitespace(true);
		
			DOMSource domSource = new DOMSource(docXML);

			//Creamos el transformador
			javax.xml.transform.TransformerFactory tf = javax.xml.transform.TransformerFactory.newInstance();
			Transformer transformer = tf.newTransformer();
			transformer.setOutputProperty(OutputKeys.METHOD, "xml");
			transformer.setOutputProperty(OutputKeys.ENCODING, sEncoding);
			transformer.setOutputProperty(OutputKeys.INDENT, "yes");
			transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "4");
			if (urlDTD != null){
				transformer.setOutputProperty(OutputKeys.DOCTYPE_SYSTEM, urlDTD);
			}
						
			StreamResult target = new StreamResult(salida);
			//Realizamos la transformación
			transformer.transform(domSource, target);	
		}
		catch (Exception e)
		{
			throw new XMLException(XMLException.ERROR_CARGAR_FICHERO_A_XML, 
					MensajeUtil.getMensaje("xml.error.513")+ "\n " + e.getMessage());
		}
	}
	
	/**
	 * Devuelve el mensaje resultante comprimido.
	 * @return ByteArrayOutputStream
	 * @throws XMLException
	 */
	public ByteArrayOutputStream descargarXMLDestinoZip() throws XMLException
	{
		ByteArrayOutputStream salida = new ByteArrayOutputStream();
		descargarXMLDestino(salida);
		return zipOutputStream(salida);
	}
	
	/**
	 * Descarga el mensaje en el fichero indicado.
	 * @param sFichero, ruta completa del fichero donde se desea crear el mensaje.
	 * @throws XMLException
	 */
	public void descargarXMLFichero(String sFichero) throws XMLException
	{
		FileOutputStream fos = null;
		try
		{
			fos = new FileOutputStream(sFichero);
			fos.write(serializarDocumento().getBytes(sEncoding));
		} catch (Exception e)
		{
			throw new XMLException(XMLException.ERROR_CARGAR_FICHERO_A_XML,
					MensajeUtil.getMensaje("xml.error.513") + "\n " + e.getMessage());
		} finally
		{
			try
			{
				fos.close();
			} catch (Exception e)
			{
			}
		}
	}
	
	/**
	 * Descarga el mensaje en el fichero indicado.
	 * @param sFichero, ruta completa del fichero donde se desea crear el mensaje.
	 * @param urlDTD, DTD de definición del XML
	 * @throws XMLException
	 */
	public void descargarXMLFichero(String sFichero, String urlDTD) throws XMLException
	{
		FileOutputStream fichero = null;
		try
		{
			fichero = new FileOutputStream(sFichero);
			descargarXMLDestino(fichero, urlDTD);
		} catch (Exception e)
		{
			throw new XMLException(XMLException.ERROR_CARGAR_FICHERO_A_XML,
					MensajeUtil.getMensaje("xml.error.513") + "\n " + e.getMessage());
		} finally
		{
			try
			{
				fichero.close();
			} catch (Exception e)
			{
			}
		}
	}
	
	/**
	 * Comprime el contenido indicado en un ByteArrayOutputStream con formato zip.
	 * @param baos Mensaje a comprimir.
	 * @return Mensaje en ByteArrayOutputStream comprimido.
	 * @throws XMLException
	 */
	public ByteArrayOutputStream zipOutputStream(ByteArrayOutputStream baos) throws XMLException
	{
		ByteArrayOutputStream zbaos = new ByteArrayOutputStream();
		try
		{
			ZipOutputStream zos = new ZipOutputStream(zbaos);
			zos.putNextEntry(new ZipEntry("Documento.XML"));
			zos.write(baos.toByteArray());
			zos.close();
		} catch (IOException e)
		{
			throw new XMLException(XMLException.ERROR_COMPRIMIR_XML,
					MensajeUtil.getMensaje("xml.error.514") + "\n" + e.getMessage());
		}

		return zbaos;
	}
	
	public ByteArrayInputStream unzipInputStream(ByteArrayInputStream bais) throws XMLException
	{
		ByteArrayInputStream baisRet = null;
		try
		{
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			byte[] bis = new byte[8192];
			int x;
			while ((x = bais.read(bis)) != -1)
			{
				baos.write(bis,0,x);
			}
			ByteArrayInputStream bais2 = new ByteArrayInputStream(baos.toByteArray());
			baos.reset();
			ZipInputStream zis = new ZipInputStream(bais2);
			ZipEntry ze = zis.getNextEntry();
			
			if (ze != null)
			{
				while ((x = zis.read(bis)) != -1)
				{
					baos.write(bis,0,x);
				}
				zis.close();
				baisRet = new ByteArrayInputStream(baos.toByteArray());
			}
		}
		catch (IOException e)
		{
			throw new XMLException(XMLException.ERROR_DESCOMPRIMIR_XML,
					MensajeUtil.getMensaje("xml.error.514") + "\n" + e.getMessage());
		}		
		return baisRet;
	}
	
	
	private String limpiarCadenaHtml(String cad)
	{
		int index = cad.indexOf("<?xml");
		if (index >= 0)
		{
			int indexFin = cad.indexOf("?>");
			if (indexFin > index)
			{
				cad = cad.substring(0,index) + cad.substring(indexFin + 2);				
			}
		}
		return cad;
	}
	
	/**
	 * Obtiene la visualización HTML del documento XML
	 * transformado con la estructura indicada en el inputStream plantillaXsl
	 * @param plantillaXsl
	 * @return
	 */
	public String obtenerHTML(InputStream plantillaXsl) throws XMLException{	
		String cadena = "";
		StringWriter sw = null;
		try{
    		
    		DOMSource origen = new DOMSource(docXML);
    		
    		sw = new StringWriter();
    		StreamResult resultado = new StreamResult(sw);				
    		javax.xml.transform.TransformerFactory tFactory = javax.xml.transform.TransformerFactory.newInstance();            
            Transformer transformer = tFactory.newTransformer(new StreamSource(plantillaXsl));							          
            transformer.transform(origen,resultado);
            cadena = sw.toString();
            cadena = limpiarCadenaHtml(cadena);
            
    	} catch (Exception e){    		
    		throw new XMLException(XMLException.ERROR_TRANSFORMAR_XML_HTML,
    					MensajeUtil.getMensaje("xml.error.515") + e.getMessage());
    	} finally {
    		    		
    		try{	    		
				if (sw != null){
					sw.flush();
					sw.close();
				}
			}catch(Exception e){					
			}   		
    	}  
           
        return cadena;	
	}
	
	/**
	 * Obtiene la visualización HTML del documento XML
	 * transformado con la estructura indicada en el fichero de nombre pathXsl
	 * @param pathXsl
	 * @return
	 */
	 public String obtenerHTML(String pathXsl) throws XMLException{
    	
		String cadena = "";	
		StringWriter sw = null;
		FileInputStream plantillaXsl = null;
    	try{
    		File fXsl = new File(pathXsl);
    		plantillaXsl = new FileInputStream(fXsl);
    		
    		DOMSource origen = new DOMSource(docXML);
    		
    		sw = new StringWriter();
    		StreamResult resultado = new StreamResult(sw);				
    		javax.xml.transform.TransformerFactory tFactory = javax.xml.transform.TransformerFactory.newInstance();            
            Transformer transformer = tFactory.newTransformer(new StreamSource(plantillaXsl));							          
            transformer.transform(origen,resultado);
            cadena = sw.toString();
            cadena = limpiarCadenaHtml(cadena);
    	}  
    	catch (Exception e){    		
    		throw new XMLException(XMLException.ERROR_TRANSFORMAR_XML_HTML,
    					MensajeUtil.getMensaje("xml.error.515") + e.getMessage());
    	} finally {
    		try{	    		
				if (sw != null){
					sw.flush();
					sw.close();
				}
			}catch(Exception e){					
			}    		
    		try{
    			plantillaXsl.close();
    		}catch(Exception e){
    		}
    	} 
           
        return cadena;	
    }
	 
	 /**
	  * Obtiene la visualización HTML del documento XML
	  * similar a obtenerHTML(pathXsl) pero añadiendo parámetros.
	  * @param pathXsl
	  * @param listaParametros array de ParametroXsl con los parámetros
	  * a pasar para la transformación.
	  * @return cadena con el HTML generado con la transformación.
	  * @throws XMLException
	  */
	 public String obtenerHTML(String pathXsl, List listaParametros) throws XMLException
	 {	    	
			String cadena = "";
			StringWriter sw = null;
			FileInputStream plantillaXsl = null;
	    	try
	    	{
	    		File fXsl = new File(pathXsl);
	    		plantillaXsl = new FileInputStream(fXsl);
	    		
	    		DOMSource origen = new DOMSource(docXML);	    		
	    		
	    		sw = new StringWriter();
	    		StreamResult resultado = new StreamResult(sw);	    	
	    		javax.xml.transform.TransformerFactory tFactory = javax.xml.transform.TransformerFactory.newInstance();            
	            Transformer transformer = tFactory.newTransformer(new StreamSource(plantillaXsl));
	            //Añadimos todos los parámetros													          		
	            if (listaParametros != null)
	            {
	            	for (int i=0;i<listaParametros.size();i++)
	            	{
	            		ParametroXSL parametro = (ParametroXSL)listaParametros.get(i);	  	            			
	            		transformer.setParameter(parametro.getNombreParametro(), parametro.getValorParametro());
	            	}
	            }	            
	            transformer.transform(origen,resultado);
	            cadena = sw.toString();
	            cadena = limpiarCadenaHtml(cadena);
	    	}  
	    	catch (Exception e)
	    	{    		
	    		throw new XMLException(XMLException.ERROR_TRANSFORMAR_XML_HTML,
	    					MensajeUtil.getMensaje("xml.error.515") + e.getMessage());
	    	} finally {
	    		try{	    		
					if (sw != null){
						sw.flush();
						sw.close();
					}
				}catch(Exception e){					
				}    		
	    		try{
	    			plantillaXsl.close();
	    		}catch(Exception e){
	    		}
	    	}   
	           
	        return cadena;		    	 
	 }
	 
	 /**
	  * Obtiene la visualización HTML del documento XML
	  * similar a obtenerHTML(plantillaXsl) pero añadiendo parámetros.
	  * @param plantillaXsl InputStream con la plantilla XSL.
	  * @param listaParametros array de ParametroXsl con los parámetros
	  * a pasar para la transformación.
	  * @return cadena con el HTML generado con la transformación.
	  * @throws XMLException
	  */
	 public String obtenerHTML(InputStream plantillaXsl, List listaParametros) throws XMLException
	 {	    	
			String cadena = "";
			StringWriter sw = null;
	    	try
	    	{	    		
	    		DOMSource origen = new DOMSource(docXML);	    	
	    		sw = new StringWriter();
	    		StreamResult resultado = new StreamResult(sw);	    	
	    		javax.xml.transform.TransformerFactory tFactory = javax.xml.transform.TransformerFactory.newInstance();            
	            Transformer transformer = tFactory.newTransformer(new StreamSource(plantillaXsl));
	            //Añadimos todos los parámetros													          		
	            if (listaParametros != null)
	            {
	            	for (int i=0;i<listaParametros.size();i++)
	            	{
	            		ParametroXSL parametro = (ParametroXSL)listaParametros.get(i);	  	            			
	            		transformer.setParameter(parametro.getNombreParametro(), parametro.getValorParametro());
	            	}
	            }	            
	            transformer.transform(origen,resultado);
	            cadena = sw.toString();
	            cadena = limpiarCadenaHtml(cadena);
	    	}  
	    	catch (Exception e)
	    	{    		
	    		throw new XMLException(XMLException.ERROR_TRANSFORMAR_XML_HTML,
	    					MensajeUtil.getMensaje("xml.error.515") + e.getMessage());
	    	} finally {
	    		try{	    		
					if (sw != null){
						sw.flush();
						sw.close();
					}
				}catch(Exception e){					
				}    		
	    	}   
	           
	        return cadena;		    	 
	 }
	  
	 /**
	  * Valida el documento XML contra la definición de estructura XSD indicada
	  * @param pathXsd
	  * @throws XMLException
	  */
	 public void validarDocumentXML(String pathXsd) throws XMLException
	 {
    	try{
    		DOMParser parser = new DOMParser();
    		parser.setFeature("http://xml.org/sax/features/validation",true);
    		parser.setFeature("http://apache.org/xml/features/validation/schema",true);
    		parser.setProperty("http://apache.org/xml/properties/schema/external-noNamespaceSchemaLocation",
    				pathXsd);
    		
    		ErrorChecker errors = new ErrorChecker(this);
    		parser.setErrorHandler(errors);
    		
    		StringReader reader = new StringReader(serializarDocumento());
    		InputSource is = new InputSource(reader);
    		parser.parse(is);      		
    	}
    	catch (Exception e){    		
    		throw new XMLException (XMLException.ERROR_VALIDANDO_XML,
    				MensajeUtil.getMensaje("xml.error.515") + e.getMessage());
    	}
	}
	
	/**
	 * @param ok The valido to set.
	 */
	public void setValido(boolean ok)
	{
		valido = ok;
	}

	/**
	 * @return Returns the valido.
	 */
	public boolean isValido()
	{
		return valido;
	}
	
	/**
	 * Obtiene el primer elemento raiz del XML
	 * @return
	 */
	public Element obtenerElementoRaiz()
	{		
		return docXML.getDocumentElement();
	}
	
	/**
	 * Crea el nuevo elemento raíz con el nombre indicado
	 * @param nodoRaiz
	 * @return
	 */
	public Element crearElementoRaiz(String nodoRaiz)
	{		
		Element eRoot = docXML.createElement(nodoRaiz);
		docXML.appendChild(eRoot);
		return eRoot;
	}
	
	/**
	 * Crea un nuevo elemento XML
	 * @param nodo
	 * @return
	 */
	public Element crearElemento(String nodo)
	{		
		Element eNodo = docXML.createElement(nodo);		
		return eNodo;
	}
	
	/**
	 * Cambia en el nombre raíz del XML manteniendo todos los elementos hijos "bajo" él
	 * @param nuevoRaiz
	 */
	public void cambiarNombreRaiz(String nuevoRaiz)
	{
		Element eNuevo = docXML.createElement(nuevoRaiz);
		Element eRoot = obtenerElementoRaiz();
		
		NodeList nodosHijos = eRoot.getChildNodes();
		
		//La lista es dinámica: cada nodo movido desaparece de eRoot
		while (nodosHijos.getLength() > 0)
		{
			Node nodo = nodosHijos.item(0);
			eNuevo.appendChild(nodo);			
		}
		
		docXML.replaceChild(eNuevo, eRoot);
		
	}
	
	/**
	 * Método de prueba internar para hacer pruebas unitarias con la clase
	 * @param args
	 */
	public static void main(String args[]){
		try{			
			File ficheroXML = new File("C:/menu.xml");
			FileInputStream fisXML = new FileInputStream(ficheroXML);
									
			GestorXML gXmlPrueba = new GestorXML(fisXML);
			Element el = gXmlPrueba.obtenerPrimerElementoPorAtributo("id","1531000");
			borrarElemento(el);
			
			System.out.println("XML: " + gXmlPrueba.serializarDocumento());
			
			File fileXSL = new File("C:/plantilla.xsl");
			FileInputStream fisXSL = new FileInputStream(fileXSL);
						
			System.out.println("HTML: " + gXmlPrueba.obtenerHTML(fisXSL));
			
			
		}catch(Exception e){
			e.printStackTrace();
		}
	}
}
