package ttec.aao.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Stack;
import java.util.StringTokenizer;

import javax.naming.Binding;
import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.servlet.http.HttpServletRequest;

import ttec.aao.excepciones.ConfiguracionException;

/**
 * All state is static and shared by the whole process. It holds key=value lines, include
 * directives, brace groups and semicolon lists read from a file, plus String entries from the JNDI
 * environment.
 */
public class Config
{
	private static String nombreFichero;
	private static Map propiedades = new HashMap();
	private static List nombresFicheros = new LinkedList();
	/**
	 * Set from whether propiedades is non-empty after each load. While true, cargaConfig does
	 * nothing unless forzar is set.
	 */
	private static boolean cargado = false;

	/**
	 * Caracterizado por las llaves
	 */
	private static boolean entreLlaves = false;
	/**
	 * Group parsing state lives between lines and also across files loaded through include,
	 * because it is static.
	 */
	private static String grupoActual = "";
	private static Map elementosGrupo = new HashMap();

	/**
	 * Pila donde se alojará los estados de grupos anteriores al actual
	 * Caracterizados por la apertura de las llaves
	 */
	private static Stack pilaGrupoAbiertos = new Stack();

        public static final String ENTORNO_WEB = "java:comp/env";


	private Config(){}

	/**
	* Propiedad del sistema
	* @return	Indica si se imprimen las trazas
	*/
    public static boolean isVerbose()
    {
    	// Any value of sistemas.verbose other than "true" (case-insensitive), or no value, gives
    	// false.
    	return new Boolean(System.getProperty("sistemas.verbose","false")).booleanValue();
    }

	/**
	*	Método cargaParametrosEntorno
	*	@param entorno Raiz del entorno
	*	Obtiene los parametros contenidos en el JNDI
	*/
	public static void cargaParametrosEntorno(String entorno) throws ConfiguracionException
	{
		// Only String bindings whose name is not already a key are added, so values read from a
		// file win over JNDI entries.
		try
		{
			Context initCtx = new InitialContext();

			Context envCtx = (Context)initCtx.lookup( entorno );
			// The root name is recorded like a file name, so an include of the same name is later
			// skipped.
			nombresFicheros.add( entorno );

				// Recorrido de los parametros del ENV
			NamingEnumeration nameEnum = envCtx.listBindings( "" );
			while(nameEnum.hasMoreElements())
			{
				// next element
				Binding e = (Binding)nameEnum.nextElement();
				// Si tiene valor se carga
				if((e.getObject()instanceof String)&&(!propiedades.containsKey(e.getName())))
					propiedades.put(e.getName(),e.getObject());
			}// while
		}// try
		catch (NamingException e)
		{
		   	Trazas.impSystem( "Config", "cargaParametrosEntorno", "Error al cargar los parámetros del entorno " + entorno + ">" + e);
		   	// The finally block still runs first, so cargado reflects whatever was loaded before
		   	// the failure.
		   	throw new ConfiguracionException(ConfiguracionException.CONFIG_FICHERO_NO_VALIDO);
		}// catch
	   	finally
	   	{
			cargado = !propiedades.isEmpty();
	   	}// finally
	}

/**
 * This variant does not change nombreFichero; it records whatever name was set last, which may be
 * null.
 */
public static void cargaConfig ( InputStream nwFichero, boolean forzar) throws ConfiguracionException{
		int numeroLinea = 0;
		if( forzar || !cargado)
		{
			String  linea  = "";
			try
			{
				nombresFicheros.add(nombreFichero);
				BufferedReader reader = new BufferedReader(new InputStreamReader( nwFichero ));
			      linea = reader.readLine();
				while( linea != null )
				{
		              numeroLinea ++;
		              if( linea.trim().startsWith("#") || linea.trim().equals("") )
		            	  	linea = reader.readLine();
		              else
		              {
		                   int indiceIgual = linea.indexOf("=");
		                   // The include check runs first, so directive lines never reach the
		                   // key=value split. A plain line without "=" makes substring throw
		                   // StringIndexOutOfBoundsException, which ends the parse at that line.
		                   if( !compruebaPalabraClave(linea) && ! compruebaValorCompuesto(linea) )
		                   {
		                       String key = linea.substring(0,indiceIgual).trim();
		                       // Only one %clave% reference is expanded, and only against keys
		                       // already loaded, so the referenced key must appear earlier or in
		                       // an earlier include.
		                       String ele = procesaElemento( linea.substring(indiceIgual+1).trim(), propiedades );
		                       propiedades.put(key,ele);
		                   }
		                   linea = reader.readLine();
		              }
		            }
				// The environment is loaded after the file, so file keys take precedence.
				cargaParametrosEntorno("java:comp/env");
			}
			catch (FileNotFoundException fnfe)
			{
				Trazas.impSystem("Config", "cargaConfig", "Fichero no Encontrado>" + fnfe.getMessage());
				cargaParametrosEntorno("java:comp/env");
			}
			catch (IOException ioe)
			{
				Trazas.impSystem("Config", "cargaConfig", "Error al leer el fichero>" + ioe + "\n"+"Error en la linea: " + numeroLinea);
				cargaParametrosEntorno("java:comp/env");
			}
	         //Error en el intento de cargar el fichero de la configuración
	         catch (StringIndexOutOfBoundsException ex)
	         {
	            // Keys read before the bad line are kept, and the environment is still loaded.
	            Trazas.impSystem("Error al leer el fichero de configuracion en la linea: " + numeroLinea);
				cargaParametrosEntorno("java:comp/env");
	         }
	         catch (ConfiguracionException e)
	         {
	         	throw e;
	         }
	         finally
	         {
	         	cargado = !propiedades.isEmpty();
	         }
		}
	}

	/**
    * Método cargaConfig
    * @param nwFichero Nombre del fichero
    * @param forzar Recargar aunque ya se haya cargado la configuración
    * Realiza la carga del fichero de configuración, de forma
    * que generalmente la llamada a este método es previa
    */
	public static void cargaConfig(String nwFichero, boolean forzar ) throws ConfiguracionException
	{
		int numeroLinea = 0;
		// A null argument keeps the previous file name, which allows a forced reload of the same
		// file.
		if(nwFichero!=null) nombreFichero = nwFichero;
		if( forzar || !cargado)
		{
			String  linea  = "";
			BufferedReader reader = null;
			try
			{
				Trazas.impSistemas("Nombre del fichero de configuracion: " + nombreFichero);
				File f = new File( nombreFichero );
				// A missing file throws 300 here before any environment load, and the exception
				// propagates. The finally block still updates cargado.
				if( !f.exists() )
					throw new ConfiguracionException(ConfiguracionException.CONFIG_FICHERO_NO_ENCONTRADO);
				nombresFicheros.add(nombreFichero);
				reader = new BufferedReader(new FileReader( f ));
			      linea = reader.readLine();
				while( linea != null )
				{
		              numeroLinea ++;
		              if( linea.trim().startsWith("#") || linea.trim().equals("") )
		            	  	linea = reader.readLine();
		              else
		              {
		                   int indiceIgual = linea.indexOf("=");
		                   if( !compruebaPalabraClave(linea) && ! compruebaValorCompuesto(linea) )
		                   {
		                       String key = linea.substring(0,indiceIgual).trim();
		                       String ele = procesaElemento( linea.substring(indiceIgual+1).trim(), propiedades );
		                       propiedades.put(key,ele);
		                   }
		                   linea = reader.readLine();
		              }
		            }
				cargaParametrosEntorno("java:comp/env");
			}// Si no se encuentra el fichero se cargan solo los parametros del entorno
			catch (FileNotFoundException fnfe)
			{
				Trazas.impSystem("Config", "cargaConfig", "Fichero no Encontrado>" + fnfe.getMessage());
				cargaParametrosEntorno("java:comp/env");
			}// Error al leer el fichero, aun cuando existe
			catch (IOException ioe)
			{
				Trazas.impSystem("Config", "cargaConfig", "Error al leer el fichero>" + ioe + "\n"+"Error en la linea: " + numeroLinea);
				cargaParametrosEntorno("java:comp/env");
			}// Error en el intento de cargar el fichero de la configuración
	         catch (StringIndexOutOfBoundsException ex)
	         {
	            Trazas.impSystem("Error al leer el fichero de configuracion en la linea: " + numeroLinea);
	            cargaParametrosEntorno("java:comp/env");
	         }
	         finally
	         {
	         	cargado = !propiedades.isEmpty();
	         	// The file is closed on every path; reader is still null if it was never opened.
	         	try { reader.close(); } catch (Exception e) {}
	         }
		}
	}

	/**
    * Método cargaConfig
    * @param nombreFich Nombre del fichero
    * Realiza la carga del fichero de configuración, de forma
    * que generalmente la llamada a este método es previa
    */
    public static void cargaConfig(String nombreFich) throws ConfiguracionException
    {
    	// The single-argument form always forces a reload.
    	cargaConfig(nombreFich,true);
    }

   /**
    * Método get
    * @param clave Identificador
    * Devuelve el valor en la configuración del parametro cuyo
    * parametro coincide con el referido en clave
    * @return	Valor del Elemento
    */
   public static String get(String clave)
   {
	   	// Walks the dotted key, growing the prefix while nothing matches and descending into group
	   	// maps. Example: "db = { host = x }" stores propiedades["db"] = {"db.host"="x"}.
	   	// get("db.host") finds the map at "db", then looks up "db.host" inside it and returns "x".
	   	// A String[] is returned joined with ";".
	   	Map hTemp = propiedades;
	   	String prefijoClave = "";
	   	String claveTemporal = "";
	   	String resultado = null;
	   	boolean stop = false;
		StringTokenizer st = new StringTokenizer (clave, ".", false);
		while (st.hasMoreElements() && !stop)
		{
			claveTemporal = (String) st.nextElement();
			Object obj = hTemp.get(prefijoClave + claveTemporal);
			if(obj instanceof Map){
				hTemp = (Map)obj;
				prefijoClave = prefijoClave + claveTemporal + ".";
			}else if(obj == null){
				prefijoClave = prefijoClave + claveTemporal +".";
			}else
			{
				if (obj instanceof String[])
				{
					resultado = "";
					for(int i = 0; i < ((String[])obj).length; i ++ )
						resultado += ((String[])obj)[i] + ";";
					resultado = resultado.substring(0,resultado.length()-1);
				}else
					resultado = obj.toString();
				stop = true;
			}
		}
		if(resultado == null){
			// A null file name becomes "" only for the error message.
			nombreFichero= nombreFichero == null? "" : nombreFichero;
			String [] paramMsg = {clave,nombreFichero};
			// The message lookup calls Config.existeVariable rather than get, so a missing key
			// does not recurse back here.
			throw new ConfiguracionException(MensajeUtil.getMensaje("config.error.100",paramMsg));
		}
		return resultado;
	}

   public static Object getGrupoElementos(String clave)
   {
	   	// As in get, after descending into a map the prefix keeps the path so far, since a group
	   	// map holds full dotted keys. A map at the last segment is returned as is, and the result
	   	// can be a Map, a String or a String[].
	   	Map hTemp = propiedades;
	   	String prefijoClave = "";
	   	String claveTemporal = "";
	   	Object resultado = null;
	   	boolean stop = false;
		StringTokenizer st = new StringTokenizer (clave, ".", false);
		while (st.hasMoreElements() && !stop)
		{
			claveTemporal = (String) st.nextElement();
			Object obj = hTemp.get(prefijoClave + claveTemporal);
			if(obj instanceof Map && st.hasMoreElements()){
				hTemp = (Map)obj;
				prefijoClave = prefijoClave + claveTemporal + ".";
			}else if(obj == null){
				prefijoClave = prefijoClave + claveTemporal +".";
			}else
			{
				resultado = obj;
				stop = true;
			}
		}
		if(resultado == null){
			String [] paramMsg = {clave,nombreFichero};
			throw new ConfiguracionException(MensajeUtil.getMensaje("config.error.100",paramMsg));
		}
		return resultado;
	}

    /**
	 * Añadir un nuevo elemento a la configuración
	 * a partir de una clave y cadena. Pueden existir
	 * conflictos con ficheros de configuración si no se
	 * toman las suficientes precauciones y debe usarse con precaución.
	 * @param clave	Clave para el almacenamiento y acceso del elemento
	 * @param valor	Valor
	*/
	public static void put (String clave, String valor)
	{
		propiedades.put(clave,valor);
	}

    /**
	 * Obtener configuración
	 * @return		Configuración.
	*/
	public static Map getConfig ()
	{
		// Shallow copy. Each top-level group map is flattened one level: its "grupo.elemento" keys
		// go to the top, and the group key is removed.
		Map hTemporal = (Map)((HashMap)propiedades).clone();
		// Iterates over a snapshot of the keys because the copy is modified inside the loop.
		Iterator enumTemporal = new ArrayList(hTemporal.keySet()).iterator();
		while( enumTemporal.hasNext() )
		{
			Object key = enumTemporal.next();
			if (hTemporal.get(key) instanceof Map)
			{
				hTemporal.putAll((Map)hTemporal.get(key));
				hTemporal.remove(key);
			}
		}
		return hTemporal;
	}

	public static boolean configuracionCargada(){
		return cargado;
	}

	/**
	* Método limpiaConfiguración
	* Método encargado de limpiar la configuración y permitir recargar el fichero
	*/
	public static void limpiaConfiguracion()
	{
		if(propiedades != null)
		{
			synchronized(propiedades)
			{
				// Clearing lets the next cargaConfig reload without forzar. nombresFicheros is not
				// cleared, so an include of a file loaded before is still skipped.
				propiedades.clear();
				cargado = false;
			}
		}
	}

	/**
	* Imprimir elementos de la configuración en modo de propiedades
	* @param out	Stream de salida
	*/
	public static void print(java.io.PrintWriter out){
		// Only String and String[] values are printed; group maps are left out.
		Iterator enu = propiedades.keySet().iterator();
		while( enu.hasNext() )
		{
			Object obj = enu.next();
			if(propiedades.get(obj) instanceof String)
			{
				String key = String.valueOf(obj);
				out.println(key + "\t= " + propiedades.get(key));
			}
			else
				if(propiedades.get(obj) instanceof String[])
				{
					String key = String.valueOf(obj);
					String[] array = (String[])propiedades.get(key);
					out.print(key + "\t= ");
					for (int i = 0; i < array.length ; i++){
						if( i < array.length-1)
							out.print(array[i] + ";");
						else
							out.println(array[i]);
					}
				}
		}
	}

	/**
	 * Sustituye la primera referencia %clave% del elemento por su valor en la configuración
	 */
	private static String procesaElemento( String elemento, Map propiedades)
	{
		// Example: "%BASE%/log" with BASE=/opt gives "/opt/log". A key that is not loaded, or an
		// unclosed "%", leaves the text unchanged.
		int indiceInicio = elemento.indexOf("%");
		if(indiceInicio > -1)
		{
			int indiceFin = elemento.indexOf("%",indiceInicio+1);
			if(indiceFin>-1)
			{
				String clave = elemento.substring( indiceInicio+1, indiceFin);
				if(propiedades.get(clave)!=null)
					elemento = elemento.substring(0, indiceInicio) + propiedades.get(clave) + elemento.substring(indiceFin+1);
			}
		}
		return elemento;
	}





	private static boolean compruebaPalabraClave(String linea) throws ConfiguracionException
	{
		boolean palabraClave = false;
		linea = linea.trim();
		// Posicion del espacio en blanco
		int indiceEspacio = linea.indexOf(" ");
		// The keyword is the text before the first space, so "include=x" is not treated as a
		// directive.
		if(indiceEspacio<0) return palabraClave;
		// Se extrae la palabra correspondiente a la clave almacenada en la propiedad
		String key = linea.substring(0,indiceEspacio);
		key = key.trim();
		// Se comprueba si la palabra corresponde a una de las claves reservadas
		if(key.equals("include"))
		{
			palabraClave = true;
			trataInclude(linea);
		}
		return palabraClave;
	}
	/**
	 * Returns true when the line was consumed as group content or as a semicolon list, and so must
	 * not be stored as a plain key=value.
	 */
	private static boolean compruebaValorCompuesto(String linea) throws ConfiguracionException
	{
		boolean valorCompuesto = false;
		int indiceLlave = linea.indexOf("{");
		// Dentro de un grupo, una linea con "=" es un elemento del grupo
		if(entreLlaves && linea.indexOf("=")>-1)
		{
			// Inside a group, "x = y" is stored as grupoActual + ".x" with value "y", dropping a
			// trailing "}".
			valorCompuesto = true;
			int indiceIgual = linea.indexOf("=");
			String clave = linea.substring(0, indiceIgual).trim();
			String valor = linea.substring(indiceIgual+1).trim();
			if(valor.trim().endsWith("}"))
			{
				valor = valor.trim();
				valor = valor.substring(0,valor.length()-1);
			}
            
			elementosGrupo.put( grupoActual + "." + clave , valor );
		}
		// Si se encuentra se entra entre llaves
		if(indiceLlave>= 0)
		{
			// An opening brace while already inside a group pushes a copy of the current group,
			// with its name under "nombre", and starts an empty one.
			if(entreLlaves)
			{
				elementosGrupo.put("nombre",grupoActual);
				pilaGrupoAbiertos.push(((HashMap)elementosGrupo).clone());
				elementosGrupo.clear();
			}
			valorCompuesto = true;
			entreLlaves = true;
			int indiceIgual = linea.indexOf("=");
			// Si existe un grupo de elementos concatenamos el nombre del nuevo
			if(!grupoActual.equals("")) grupoActual = grupoActual + "." + linea.substring(0, indiceIgual).trim();
			else grupoActual = linea.substring(0, indiceIgual).trim();
			// Text after "{" on the same line becomes the first element of the group.
			String lineaPostLlave = linea.substring(indiceLlave+1).trim();
			if(lineaPostLlave.trim().length()> 0)
			{
				indiceIgual = lineaPostLlave.indexOf("=");
				// With no "=" after the brace, false is returned, so the caller also stores the
				// whole line as a plain key=value.
				if(indiceIgual<0) return false;
				String clave = lineaPostLlave.substring(0, indiceIgual).trim();
				String valor = lineaPostLlave.substring(indiceIgual+1).trim();
				elementosGrupo.put(grupoActual + "." + clave , valor );
			}
		}
		if(linea.indexOf("}")>-1)
		{
			valorCompuesto = true;
			// The group is stored as a copy, so clearing elementosGrupo afterwards does not empty
			// it.
			propiedades.put(grupoActual,((HashMap)elementosGrupo).clone());
			boolean hayTemporal = false;
			if(!pilaGrupoAbiertos.isEmpty())
			{
				Map hTemporal = (Map)pilaGrupoAbiertos.pop();
				hTemporal.put(grupoActual,elementosGrupo);
				// The enclosing group's full name was stored under "nombre" when this group opened.
				grupoActual = (String)hTemporal.get("nombre");
				hTemporal.remove("nombre");
				hayTemporal = true;
				elementosGrupo = hTemporal;
			}
			if(!hayTemporal)
			{
				elementosGrupo.clear();
				grupoActual = "";
				entreLlaves = false;
			}
		}
		// Si la linea contiene punto y coma el valor corresponde a un grupo de elementos
		// separados por punto y coma
		if(linea.indexOf(";")!= -1)
		{
			// This check runs after the group checks, so any line with ";" is also stored at top
			// level under the text before "=". Example: "lista = a; b;c" gives {"a","b","c"};
			// StringTokenizer drops empty tokens.
			String lineaDatos = linea.substring(linea.indexOf("=")+1);
			StringTokenizer st = new StringTokenizer( lineaDatos, ";" );
			int numeroElementos = st.countTokens();
	         String[] temp = new String[numeroElementos];
	         int x=0;
	         while( st.hasMoreElements() )
	         {
	         	temp[x++] = String.valueOf(st.nextElement()).trim();
	         }
			String key = linea.substring( 0, linea.indexOf("=")).trim();
			propiedades.put( key, temp );
			valorCompuesto = true;
			return valorCompuesto;
		}
		return valorCompuesto;
	}
	/**
	 * Modificador Nombre Fichero
	 * @param	nombreFich
	 */
	private static void setNombreFichero(String nombreFich)
	{
		nombreFichero = nombreFich;
	}
	/***
	 * Método trataInclude
	 * Carga el fichero indicado entre comillas en la directiva include
	 * @param linea	Linea con la directiva include
	 */
	private static void trataInclude(String linea) throws ConfiguracionException
	{
		String ficheroOld = nombreFichero;
		// The name is taken between the first and last double quote. A line with no quotes throws
		// StringIndexOutOfBoundsException, which the loading loop reports as an error at that
		// line.
		String fichero = linea.substring(linea.indexOf("\"")+1, linea.lastIndexOf("\""));
		fichero = procesaElemento(fichero,propiedades);
		// Files already loaded are skipped, which stops include cycles.
		if( !nombresFicheros.contains(fichero) )
		{
			// The nested load changes nombreFichero, so the name is restored afterwards for error
			// messages.
			cargaConfig(fichero,true);
			nombresFicheros.add(fichero);
		}
		setNombreFichero(ficheroOld);
	}

	public static boolean existeVariable(String variable){
		// Same walk as get, but returns false instead of throwing when nothing matches.
		Map hTemp = propiedades;
		String prefijoClave = "";
		String claveTemporal = "";
	   	String resultado = null;
	   	boolean stop = false;
		StringTokenizer st = new StringTokenizer(variable, ".", false);
		while (st.hasMoreElements() && !stop){
			claveTemporal = (String) st.nextElement();
			Object obj = hTemp.get(prefijoClave + claveTemporal);
			if(obj instanceof Map){
				hTemp = (Map)obj;
				prefijoClave = prefijoClave + claveTemporal + ".";
			}else if(obj == null){
				prefijoClave = prefijoClave + claveTemporal +".";
			}else{
				if (obj instanceof String[]){
					resultado = "";
					for(int i = 0; i < ((String[])obj).length; i ++ )
						resultado += ((String[])obj)[i] + ";";
					resultado = resultado.substring(0,resultado.length()-1);
				}else
					resultado = obj.toString();
				stop = true;
			}
		}
		if(resultado != null)
			return true;
		else
			return false;
	}

	/**
	 * Obtener web root
	 * @return		la raíz de la aplicación a partir del request
	*/
	public static String getWebRoot(HttpServletRequest request){

    		String webRoot="";
    		String requestUri=request.getRequestURL().toString();
    		String protocolo=request.getScheme();
    		int indiceFinProtocolo=(protocolo+"://").length();
    		int indiceFinServidor=request.getRequestURL().indexOf("/",indiceFinProtocolo);


    		if (existeVariable("WEB_ROOT")){
    			webRoot=Config.get("WEB_ROOT");
    			//buscamos el primer / pasado el protocolo
    			int indiceFinProtocoloVar=webRoot.indexOf("://")+3;
    			int indiceFinServidorVar=webRoot.indexOf("/",indiceFinProtocoloVar);
    			webRoot=request.getRequestURL().substring(0,indiceFinServidor)+webRoot.substring(indiceFinServidorVar);
    		}
    		else{
    			//Hay que calcular la webRoot
    			//buscamos el segundo / pasado el protocolo
    			int indiceFinAplicacion=requestUri.indexOf("/",indiceFinServidor+1);
    			webRoot+=requestUri.substring(0,indiceFinAplicacion);
    		}
    		return webRoot;
    	}
}
