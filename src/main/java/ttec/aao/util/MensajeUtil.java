package ttec.aao.util;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 *
 *	Clase MensajeUtil
 *	Esta clase está diseñada como un envoltorio de la clase
 *	ResourceBundle y permite la obtención de cadenas. Proviene
 *	de la necesidad de acceso a información mediante Bundles en
 *	un servidor J2EE con ámbito de aplicación dependiendo del
 *	contexto en el que se ejecute el programa
 *
 */
public class MensajeUtil
{

	/**
	 * Fichero mensajes de la APP definida en el Config, var. aplicacion.mensajes
	 */
    public static final String PROP_MENSAJES = "aplicacion.mensajes";

    /**
	 * Fichero de mensajes del FWK por defecto
	 */
    public static final String BASE_NAME_FWK="ttec.aao.fw.recursos.texto.mensajes";

    /**
	* Obtener mensaje
	* @param key Clave
	* @return	Se devuelve un mensaje dependiendo tanto
	*			de la clave como de la configuración propia
	*			del navegador del usuario. Para su utilización
	*			las cadenas deben estar en ficheros properties.
	*/
	public static String getMensaje(String key)
	{
		return getMensaje(key,Locale.getDefault());
	}

	/**
	* Método getMensaje
	* @param baseName	Nombre del fichero properties
	* @param key		Cadena de entrada
	* Obtener mensaje en el idioma por defecto
	* @return		Se devuelve un mensaje dependiendo de la clave.
	*/
	public static String getMensaje(String baseName, String key)
	{
		return getMensaje(baseName,key,Locale.getDefault());
	}

	/**
	* Método getMensaje
	* @param baseName	Nombre del fichero properties
	* @param key		Cadena de entrada
	* @param parameters	Argumentos del mensaje
	* Obtener mensaje en el idioma por defecto con parametros
	* @return		Se devuelve un mensaje dependiendo de la clave y el locale del usuario.
	*/
	public static String getMensaje(String baseName, String key, Object[] parameters)
	{
		return getMensaje(baseName,key,Locale.getDefault(),parameters);
	}

	/**
	* Obtener mensaje
	* @param key Clave
	* @return	Se devuelve un mensaje dependiendo tanto
	*			de la clave como de la configuración propia
	*			del navegador del usuario. Para su utilización
	*			las cadenas deben estar en ficheros properties.
	*/
	public static String getMensaje(String key, Locale locale)
	{
		// Looks in the bundle named by aplicacion.mensajes, or in BASE_NAME_FWK when that is not
		// configured. A missing key or bundle falls back to the framework bundle.
		String msg = null;

	    // Localizamos el bundle de la aplicación (definido por config), si no utilizamos el del fwk
	    String baseName = BASE_NAME_FWK;
	    if( Config.existeVariable(PROP_MENSAJES) )
	       baseName = Config.get(PROP_MENSAJES);

		try
		{
			// baseName here is never null, so the fallback always runs. If the framework bundle
			// also lacks the key, the result is "[key]".
			msg = getBundle(locale).getString(key);


		}//try
		catch(MissingResourceException e)
		{
			// Si no se encuentra se busca en el fichero properties general del fwk
			if( baseName != null )
				msg = getMensaje(BASE_NAME_FWK,key,locale);
		}//catch

		catch(NullPointerException e)
		{
			if( baseName != null )
				msg = getMensaje(BASE_NAME_FWK,key,locale);
		}

		return msg;
	}

	/**
	* Método getMensaje
	* @param baseName	Nombre del fichero properties
	* @param key		Cadena de entrada
	* @param locale		Locale
	* Obtener mensaje
	* @return		Se devuelve un mensaje dependiendo tanto
	*				de la clave como del contexto específico
	*				del usuario
	*/
	public static String getMensaje(String baseName,String key, Locale locale)
	{
		// Does not fall back. A missing key or bundle gives "[key]", and any other exception is
		// logged and gives null.
		String msg = null;
		try
		{
			msg = getBundle(baseName,locale).getString(key);

		}//try
		catch(MissingResourceException e)
		{
			// The bracketed key makes a missing text visible in the output instead of returning
			// null.
			msg="["+key+"]";

		}//catch
		catch(Exception e)
		{
			Trazas.imprimeErrorExtendido(e);
		}
		return msg;
	}

	/**
	* Obtener mensaje, en el locale por defecto
	* @param key		cadena de entrada
	* @param parameters	Argumentos del mensaje
	* @return		Se devuelve un mensaje dependiendo de la clave.
	*/
	public static String getMensaje(String key, Object[] parameters)
	{
		return getMensaje(key,Locale.getDefault(),parameters);
	}

	/**
	* Obtener mensaje
	* @param key
	* @param locale
	* @param  parameters Argumentos del mensaje
	* @return	Se devuelve un mensaje dependiendo tanto
	*			de la clave como de la configuración propia
	*			del navegador del usuario. Para su utilización
	*			las cadenas deben estar en ficheros properties.
	*/
	public static String getMensaje(String key,Locale locale, Object[] parameters)
	{
		String msg = null;

		 // As in the form without parameters, a key missing from the bundle falls back to the
		 // framework bundle, which gives "[key]" when it lacks the key too.
		 String baseName = BASE_NAME_FWK;
		 if( Config.existeVariable(PROP_MENSAJES) )
			baseName = Config.get(PROP_MENSAJES);

			/***
		    * Comprobación de que la linea objeto de búsqueda se encuentra
			* Si no se ha encontrado la linea se vuelve a lanzar la subrutina
			* sobre el fichero properties general del fwk
			*/
		try
		{
			msg = getBundle(locale).getString(key);
			// MessageFormat replaces {0}, {1}… with parameters and treats single quotes as escape
			// characters.
			msg = MessageFormat.format(msg,parameters);

		}//try
		catch(MissingResourceException e)
		{
		    /***
		     * Comprobación de que la linea objeto de búsqueda se encuentra
			 * Si no se ha encontrado la linea se vuelve a lanzar la subrutina
			 * sobre el fichero properties general del fwk
			 */

			if( baseName != null )
				msg = getMensaje(BASE_NAME_FWK,key,locale,parameters);
		}//catch

		catch(NullPointerException e)
		{
			if( baseName != null )
				msg = getMensaje(BASE_NAME_FWK,key,locale,parameters);
		}



		return msg;
	}

	/**
	* Método getMensaje con parametros
	* @param baseName
	* @param key
	* @param locale
	* @param  parameters	Argumentos del mensaje
	* Obtener mensaje
	* @return		Se devuelve un mensaje dependiendo tanto
	*				de la clave como del contexto específico
	*				del usuario
	*/
        public static String getMensaje(String baseName,String key, Locale locale, Object[] parameters)
        {
            String msg = null;
            try
            {
                msg = getBundle(baseName,locale).getString(key);
                msg = MessageFormat.format(msg,parameters);

            }//try
            catch(MissingResourceException e)
            {
                    // The same "[key]" placeholder is used as in the form without parameters; the
                    // parameters are not applied to it.
                    msg="["+key+"]";
            }//catch
            catch(Exception e)
            {
            	Trazas.imprimeErrorExtendido(e);
            }


            return msg;
        }

	/**
	* Método getNombreBundleApp
	* Obtención del nombre del bundle de la aplicación
	* @return		Nombre del bundle de la aplicación
	*/
        public static String getNombreBundleApp()
        {
	    // The result is never null; without aplicacion.mensajes it is BASE_NAME_FWK.
	    String baseName = BASE_NAME_FWK;
       	    if( Config.existeVariable(PROP_MENSAJES) )
			baseName = Config.get(PROP_MENSAJES);

           return baseName;
        }


        /**
    	* Método getBundle
    	* Obtención del bundle
    	* @param locale
    	* @return		ResourceBundle
    	*						Obtención del bundle
    	*/
    	public static ResourceBundle getBundle(Locale locale)
    	{
    		ResourceBundle res = null;
    		String baseName = BASE_NAME_FWK;
    		if( Config.existeVariable(PROP_MENSAJES) )
    			baseName = Config.get(PROP_MENSAJES);
    		// A null locale uses the JVM default locale through the single-argument getBundle.
    		if( locale != null )
    			res = ResourceBundle.getBundle(baseName,locale);
    		else
    			res = ResourceBundle.getBundle(baseName);
    		return res;
    	}

        /**
    	* Método getBundle
    	* Obtención del bundle
    	* @param baseName
    	* @param locale
    	* @return		ResourceBundle
    	*						Obtención del bundle
    	*/
    	public static ResourceBundle getBundle(String baseName,Locale locale)
    	{
    		ResourceBundle res = null;
    		// Same null-locale rule as above, but with the caller's baseName.
    		if( locale != null )
    			res = ResourceBundle.getBundle(baseName,locale);
    		else
    			res = ResourceBundle.getBundle(baseName);
    		return res;
    	}


}
