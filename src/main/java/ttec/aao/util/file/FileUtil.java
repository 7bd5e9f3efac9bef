/*
 * Builds file paths from configuration values read through Config and keeps no state of its own.
 * getPathLogAplicacion tries the WEB_HOME URL first, then the REAL_PATH directory, then the user's
 * home directory. The helpers split a path into its name or its directory, and
 * getPathLogAplicacionTraza returns the configured value unchanged.
 */
package ttec.aao.util.file;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;

import ttec.aao.util.Config;

public class FileUtil {

	public FileUtil() {
	}

	public static String getNombreFichero(String path)
	{
		String nombre="";
		
		File fichero=new File(path);
	    nombre=fichero.getName();
		
		return nombre;
	}
	public static String getDirectorioFichero(String path)
	{
		// The separator is turned into '/' before the search, so only forward slashes split the
		// path: "a/b/c.log" gives "a/b". A path with no '/' makes lastIndexOf return -1, and
		// substring then throws StringIndexOutOfBoundsException.
		String dir = path.substring(0,path.lastIndexOf(File.separator.replace('\\','/')));
		return dir;
	}

	

	/**
	 * 
	 * @param propiedadPath Nombre de fichero/variable de configuracion con el path
	 * @return Devuelve el path del fichero. Si no localiza el directorio configurado
	 *         lo obtiene de la propiedad user.home.
	 */
	public static String getPathLogAplicacion(String propiedadPath) {
		String path = "";
		String pathFichero = "";
		File fichero;
		boolean existe = false;
	
		if (Config.existeVariable("WEB_HOME")) {
			try {
				pathFichero = new URL(Config.get("WEB_HOME") + Config.get(propiedadPath)).getPath();
				fichero = new File(new URL(Config.get("WEB_HOME")).getPath());
				existe = fichero.exists();
				if (fichero.isDirectory() && existe) {
					path = new File(pathFichero).getAbsolutePath();
				}
			} catch (MalformedURLException mue) {
				existe = false;
			}

		}

		if(!existe) { 
			if (Config.existeVariable("REAL_PATH")) {
				pathFichero = Config.get("REAL_PATH") + Config.get(propiedadPath);
				// se comprueba el directorio, no el fichero
				fichero = new File(Config.get("REAL_PATH"));
				existe = fichero.exists();
			}

			if (existe) {
				path = pathFichero;
			} else {
				// This is the last fallback. With user.home "/home/u" and a configured
				// "logs/app.log", only the name is kept, giving "/home/u/app.log", and any
				// backslashes become '/'.
				path = System.getProperty("user.home") == null ? "" : System.getProperty("user.home");
				path = path + File.separator + getNombreFichero(Config.get(propiedadPath));
				path = path.replace('\\', '/');
			}
		}

		return path;
	}
	
	public static String getPathLogAplicacionTraza(String propiedadPath) {
		return Config.get(propiedadPath);
	}
	
}
