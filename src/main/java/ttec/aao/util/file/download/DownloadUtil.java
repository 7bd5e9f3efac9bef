package ttec.aao.util.file.download;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.sql.Blob;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Iterator;
import java.util.Map;

import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletResponse;

import ttec.aao.fw.excepciones.BBDDException;
import ttec.aao.fw.excepciones.CargableException;
import ttec.aao.util.MensajeUtil;
import ttec.aao.util.file.FileUtil;
import ttec.aao.util.file.bean.BBDDItem;
import ttec.aao.util.file.bean.BBDDTable;

/**
 * 
 * Clase de utiles para la descarga de ficheros guardados en BBDD o disco
 */
public class DownloadUtil {
	
	/**
	 * Obtiene un fichero de la base de datos. Necesita pasar un BBDDTable con las claves y 
	 * valores del registro a descargar. 
	 * Posteriormente devolvera otro objeto BBDDTable  con los valores del registro cargados, incluyendo
	 * en los items correspondientes a campos blob su correspondiente valor.
	 * 
	 * @param con  conexión a base de datos
	 * @param tabla BBDDTable con la tabla que vamos a utilizar para consultar en BBDD incluyendo las claves en items primarykeys
	 * @return objeto de la clase BBDDTable con los valores del registro descargado, sin items si no hay registros con las claves que hemos proporcionado.
	 * @throws BBDDException
	 * @throws CargableException
	 */
	
	public static BBDDTable getFileFromBBDD(Connection con,BBDDTable tabla)  throws BBDDException,CargableException {
		ResultSet rsSelect=null;
		PreparedStatement pstmt=null;
		BBDDTable tablaAux=new BBDDTable(tabla.getName());
		byte[] file=null;
		InputStream is = null;
		String[] primaryItems=tabla.getPrimaryKeysNames();
		String[] fileItems=tabla.getFileNames();
		String[] campos=tabla.getAllItemNames();
		
		String nombresCampos="";
		String filtroClaves="";
		for (int i=0;i<campos.length;i++) {
			String nombre=campos[i];
			nombresCampos+=nombre+", ";
		}
		// At least one primary key is needed; with none, filtroClaves is empty, the substring
		// below throws, and the call ends in BBDDException.
		for (int i=0;i<primaryItems.length;i++) {
			filtroClaves+=primaryItems[i]+"= ? AND ";
		}

		//Quitamos la ultima , del listado de nombres
		nombresCampos=nombresCampos.substring(0,nombresCampos.length() - 2);
		//Quitamos el ultimo AND
		filtroClaves=filtroClaves.substring(0,filtroClaves.length() - 4);

		// Example: key ID, plain field NOMBRE and file field DOC give "SELECT ID, NOMBRE, DOC FROM
		// T WHERE ID= ? ".
		String select="SELECT "+nombresCampos+" FROM "+tabla.getName()+" WHERE "+filtroClaves;

		try {
			pstmt=con.prepareStatement(select);
			// Binding walks the same primaryItems array used to build the WHERE clause, so
			// placeholder i+1 always matches key i.
			for (int i=0;i<primaryItems.length;i++) {
				String nombre=primaryItems[i];
				BBDDItem item=tabla.getItem(nombre);
				pstmt.setObject(i+1,item.getValue());
			}
			
			rsSelect=pstmt.executeQuery();
			// Only the first matching row is read; with no row tablaAux stays empty.
			if (rsSelect.next()) {
				for (int i=0;i<campos.length;i++) {
					BBDDItem item=tabla.getItem(campos[i]);
					BBDDItem itemAux=null;
					
					if (item.isCampoFichero()) {
						// A NULL column leaves blobFichero null and the call ends in
						// BBDDException; the blob length is cast to int. The stream is read until
						// the array is full and closed before the next file field.
						Blob blobFichero=rsSelect.getBlob(item.getName());
						file=new byte[(int)blobFichero.length()];
						is = blobFichero.getBinaryStream();
						new DataInputStream(is).readFully(file);
						is.close();
						itemAux=BBDDItem.getInstanceFileItem(item.getName(), file);
					}
					else {
						Object value=rsSelect.getObject(item.getName());
						// The item kind is taken from the request table, so the result keeps the
						// same split into keys, files and plain fields.
						if (item.isClavePrimaria()) {
							itemAux=BBDDItem.getInstancePrimaryItem(item.getName(),value);
						}
						else {
							itemAux=BBDDItem.getInstanceItem(item.getName(),value);
						}
						
					}
					tablaAux.addItemBBDD(itemAux);
				}		
			}
		
		}
		catch (Exception e) {
			// Any exception, SQL errors included, becomes BBDDException; an Error becomes
			// CargableException.
			throw new BBDDException(MensajeUtil.getMensaje("bbdd.error.121"),e);
		}
		catch (Error e) {
			throw new CargableException(MensajeUtil.getMensaje("error.desconocido"),e);
		}
		finally {
			// Each close has its own guard, so a null reference or a failing close does not skip
			// the others.
			try {
				rsSelect.close();
			} catch (Exception c){}
			try {
				pstmt.close();
			} catch (Exception e){}
			try {
				is.close();
			} catch (Exception c){} 
		}
        return tablaAux;
	}	
	
	/**
	 * Descarga desde base de datos
	 * @param con conexión a base de datos
	 * @param nombreTabla tabla BD
	 * @param nombreCampoFichero nombre del campo
	 * @param mapaClaves campos clave con sus valores
	 * @return contenido del fichero descargado, null si no hay registro
	 * @throws BBDDException
	 * @throws CargableException
	 */
	public static byte[] getFileFromBBDD(Connection con,String nombreTabla,String nombreCampoFichero,Map mapaClaves)  throws BBDDException,CargableException {
		ResultSet rsSelect=null;
		PreparedStatement pstmt=null;
		String select="SELECT "+nombreCampoFichero+" FROM "+nombreTabla+" ";
		byte[] file=null;
		InputStream is = null;

		try {
			String filtro=" WHERE ";
			// With an empty mapaClaves the filter is cut to " WH", the statement cannot be
			// prepared, and the call ends in BBDDException.
			Iterator it=mapaClaves.keySet().iterator();
			while (it.hasNext()) {
				String nombreClave=(String)it.next();
				filtro+=nombreClave+"= ? AND ";
			}
			//Quitamos el ultimo AND
			filtro=filtro.substring(0,filtro.length() - 4);
			
			select+=" "+filtro+" ";
			
			pstmt=con.prepareStatement(select);
			// The key set is walked a second time to bind values, so placeholders line up only
			// while the map keeps the same order in both passes.
			it=mapaClaves.keySet().iterator();
			int indice=1;
			while (it.hasNext()) {
				String nombreClave=(String)it.next();
				pstmt.setObject(indice,mapaClaves.get(nombreClave));
				indice++;
			}		
			
			rsSelect=pstmt.executeQuery();
			if (rsSelect.next()) {
				// Column 1 is nombreCampoFichero, the only selected column; null is returned when
				// no row matches.
				Blob blobFichero=rsSelect.getBlob(1);
				file=new byte[(int)blobFichero.length()];
				is = blobFichero.getBinaryStream();
				new DataInputStream(is).readFully(file);
			}
		
		}
		catch (Exception e) {
			throw new BBDDException(MensajeUtil.getMensaje("bbdd.error.121"),e);
		}
		catch (Error e) {
			throw new CargableException(MensajeUtil.getMensaje("error.desconocido"),e);
		}
		finally {
			try {
				rsSelect.close();
			} catch (Exception c){}
			try {
				pstmt.close();
			} catch (Exception e){}
			try {
				is.close();
			} catch (Exception c){} 
		}
        return file;
	}	
	
	
	/**
	 * Descarga un fichero cuyo contenido está proporcionado 
	 * @param file fichero binario
	 * @param response response de la aplicación
	 * @param fileName nombre del fichero a crear
	 * @param contentType tipo del fichero
	 * @throws CargableException
	 */
	public static void download(byte[] file,HttpServletResponse response,String fileName,String contentType) throws CargableException
	{
		download(file,response,fileName,contentType,true);
	}
	
	/**
	 * Descarga un fichero cuyo contenido está proporcionado
	 * @param file fichero binario
	 * @param response response de la aplicación
	 * @param fileName nombre del fichero a crear
	 * @param contentType contentType tipo del fichero
	 * @param confirmacion si vale false, utilizamos un Content-disposition tipo inline, es decir,intenta mostrar el fichero en 
	 * el explorador.
	 * @throws CargableException
	 */
	public static void download(byte[] file,HttpServletResponse response,String fileName,String contentType,boolean confirmacion) throws CargableException
	{
		ServletOutputStream bufferSalida=null;
		BufferedOutputStream bos=null;
		try {
			String fichName=FileUtil.getNombreFichero(fileName);
			// Headers are set before the output stream is taken and flushed; that flush commits
			// the response, and later header changes are ignored.
			response.setContentType(contentType);
			// Content length is the array length; a null file throws here and ends in
			// BBDDException.
			response.setContentLength(file.length);
			if (confirmacion) {
				response.setHeader("Content-disposition", "attachment; filename=" + fichName);
			}
			else {
				response.setHeader("Content-disposition", "inline; filename=" + fichName);
			}
			bufferSalida = response .getOutputStream();
            bos = new BufferedOutputStream(bufferSalida);
            bufferSalida.flush();
			bos.write(file);
			bos.flush();
		}
		catch (Exception e) {
			throw new BBDDException(MensajeUtil.getMensaje("bbdd.error.122"),e);
		}
		catch (Error e) {
			throw new CargableException(MensajeUtil.getMensaje("error.desconocido"),e);
		}
		finally {
			// Closing bos also closes the servlet stream, so nothing more can be written to the
			// response after this call.
			try {
				bos.close();
			} catch (Exception c){}
			try {
				bufferSalida.close();
			} catch (Exception e){}
		}
	}

	/**
	 * Descarga un fichero a través de un response
	 * @param response respuesta de la aplicación
	 * @param pathFile ruta completa
	 * @param fileName nombre del fichero a descargar 
	 * @param contentType contentType del fichero a descargar
	 * @param confirmacion si vale false, utilizamos un Content-disposition tipo inline, es decir,intenta mostrar el fichero en 
	 * el explorador.
	 * @throws CargableException
	 */
	public static void download(HttpServletResponse response,String pathFile,String fileName,String contentType,boolean confirmacion) throws CargableException {
		InputStream is=null;
		String ficheroReport="";
		try {
			// The trailing slash lets pathFile and fileName be joined by plain concatenation.
			if (!pathFile.endsWith("/")) {
				pathFile+="/";
			}
			/**
			 * Si estamos en windows ponemos las barras
			 */
			pathFile=pathFile.replace('\\','/');
			ficheroReport=pathFile+fileName;
			File fich=new File(ficheroReport);
			// Rejects names that resolve outside pathFile, such as "../x"; the caller sees this as
			// file not found.
			if (!estaDentroDe(new File(pathFile), fich)) {
				throw new FileNotFoundException(ficheroReport);
			}

			is = new BufferedInputStream(new FileInputStream(fich));
			// The whole file is read into memory; its length is cast to int.
			byte[] fichero = new byte[(int)fich.length()];
			is.read(fichero);

			/**
			 * Descargamos el fichero
			 */
			download(fichero, response, fileName, contentType,confirmacion);
				
		} 
		catch (FileNotFoundException e) {
			throw new CargableException("No se encuentra el fichero "+ficheroReport,e);
		}	
		catch (IOException e) {
			throw new CargableException("Error al descargar el fichero "+ficheroReport,e);
		}
		finally {
			try {
				is.close();
			} catch (Exception c){}
		}
	}	
	
	/**
	 * Descarga un fichero a través de un response
	 * @param response respuesta de la aplicación
	 * @param pathFile ruta completa
	 * @param fileName nombre del fichero a descargar 
	 * @param contentType contentType del fichero a descargar
	 * @throws CargableException
	 */
	public static void download(HttpServletResponse response,String pathFile,String fileName,String contentType) throws CargableException {
		download(response,pathFile,fileName,contentType,true);
	}
	
	/**
	 * Canonical paths resolve "..", "." and symbolic links before the prefix comparison.
	 */
	private static boolean estaDentroDe(File base, File fich) throws IOException {
		String rutaBase = base.getCanonicalPath();
		// Appending the separator stops a sibling such as "/data/base2/a" from matching the base
		// "/data/base".
		if (!rutaBase.endsWith(File.separator)) {
			rutaBase += File.separator;
		}
		return fich.getCanonicalPath().startsWith(rutaBase);
	}
	
	
}
