package ttec.aao.util.file.upload;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.sql.Blob;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import ttec.aao.fw.excepciones.BBDDException;
import ttec.aao.fw.excepciones.CargableException;
import ttec.aao.fw.ficheros.FwFichero;
import ttec.aao.util.MensajeUtil;
import ttec.aao.util.file.bean.BBDDItem;
import ttec.aao.util.file.bean.BBDDTable;

/**
 * Ayudas en el tratamiento de ficheros. 
 */
public class UploadUtil {
	
	/**
	 * Hace la inserci&oacute;n de una entrada en una tabla de la BBDD
	 * junto con los ficheros asociados a ella.
	 *
	 * @param con conexi&oacute;n para acceso a la BBDD relacional en que se hacen las operaciones.
	 * @param tabla contenedor de la informaci&oacute;n a insertar en BD.
	 */
	public static void insertFileToBBDD (Connection con, BBDDTable tabla) throws 
					BBDDException, CargableException {
		PreparedStatement pstmt = null;
		PreparedStatement pstmtSelect = null;
		ResultSet rsSelect = null ;
		
		OutputStream bout = null;
		BufferedOutputStream bos = null ;
		
		String[] nombreItems = tabla.getAllItemNames();
		String[] camposFicheros = tabla.getFileNames();
		String nombresCampos = "";
		String valoresCampos = "";
		String valoresFicheros = "";
		String nombresFicheros = "";
		String filtroClaves = "";

		
		for (int i = 0; i < nombreItems.length; i++) {
			String nombreItem = nombreItems[i];
			BBDDItem item = tabla.getItem(nombreItem);
			
			// A file column that is also a primary key never joins the key filter, because the
			// file test comes first.
			if (item.isCampoFichero()) {
				nombresFicheros += nombreItem + ", ";
				valoresFicheros += "?, ";
			} else if (item.isClavePrimaria()) {
				// Only non-file primary keys form the WHERE filter. Their order here must match
				// the binding order through indiceClave below.
				filtroClaves += " " + nombreItem + " = ? AND ";
			}
			
			nombresCampos += nombreItem + ", ";
			valoresCampos += "?, ";
		}
		
		// At least one file column is required. Without one, this throws before any statement is
		// prepared.
		if (!nombresFicheros.trim().equals("")) {
			nombresFicheros = nombresFicheros.substring(0, nombresFicheros.length() - 2);
		} else {
			throw new CargableException("No se ha indicado ningún fichero que se desee insertar en BBDD.");
		}
		
		// Drops the trailing ", " left by the loop, e.g. "a, b, " becomes "a, b".
		nombresCampos = nombresCampos.substring(0, nombresCampos.length() - 2);
		valoresFicheros = valoresFicheros.substring(0, valoresFicheros.length() - 2);
		if (!filtroClaves.trim().equals("")) {
			// Drops the trailing "AND " but keeps the space before it, e.g. " a = ? AND  b = ? AND
			// " becomes " a = ? AND  b = ? ".
			filtroClaves = filtroClaves.substring(0, filtroClaves.length() - 4);
		}
		valoresCampos = valoresCampos.substring(0, valoresCampos.length() - 2);
		
		String insert = "INSERT INTO " + tabla.getName() + " (" + nombresCampos + ") VALUES (" + valoresCampos + ") ";
		String selectUpdated = 
			"SELECT " + nombresFicheros 
			+ " FROM " + tabla.getName() + " WHERE " 
			+ filtroClaves + " FOR UPDATE ";

		// Nothing here commits or rolls back. The caller owns the transaction, and the row lock
		// taken by FOR UPDATE lasts until the caller ends it.
		try {
			pstmt = con.prepareStatement(insert);
			pstmtSelect = con.prepareStatement(selectUpdated);
			
		// En primer lugar, obligaremos que los ficheros se manden inicializados a la tabla.
		// Se preparará el PreparedStatement de inserción de registros en BBDD.
			int indice = 1;
			int indiceClave = 1;
			for (int i = 0; i < nombreItems.length; i++) {
				String nombreItem = nombreItems[i];
				BBDDItem item = tabla.getItem(nombreItem);
				
				// Los campos fichero se insertan con un byte de relleno y se escriben después.
				if (item.isCampoFichero()) {
					// The one-byte placeholder lets the INSERT succeed with every file column
					// filled. The SELECT ... FOR UPDATE below then fetches those BLOBs and locks
					// the row before the real bytes are streamed in.
					byte[] bits = {0x01};
					pstmt.setObject(indice, bits);
				} else if (item.isClavePrimaria()) {
					pstmt.setObject(indice, item.getValue());
					pstmtSelect.setObject(indiceClave, item.getValue());
					indiceClave ++;
				} else {
					pstmt.setObject(indice, item.getValue());
				}
				
				indice ++;
			}

			// Se ejecuta el insert con los ficheros como arrays de un solo byte.
			pstmt.executeUpdate();
			rsSelect = pstmtSelect.executeQuery();
			
			// If the SELECT finds no row, nothing is written and no error is raised.
			if (rsSelect.next()) {
				for(int i=0; i < camposFicheros.length; i++){
					BBDDItem item = tabla.getItem(camposFicheros[i]);
					Blob blob = rsSelect.getBlob(item.getName());
					// The Oracle class is looked up by name, so there is no compile-time
					// dependency on the driver. Class.forName runs for every BLOB, so without that
					// driver on the classpath every call ends in a BBDDException.
					if (Class.forName("oracle.sql.BLOB").isInstance(blob)) {
						Method metodo = Class.forName("oracle.sql.BLOB").getMethod("getBinaryOutputStream", null);
						bout = (OutputStream) metodo.invoke(blob, null);
						bos= new BufferedOutputStream(bout);
						// The item value must be a byte[]. Any other type causes a
						// ClassCastException, which surfaces as a BBDDException.
						bos.write((byte[]) item.getValue());
						bos.flush();
						try{
							bos.close();
						}catch (Exception e) { // $codepro.audit.disable
						  //No hacer nada.  Excepción generada por closed y puede ocurrir habitualmente, no es una excepción y no es funcionalmente necesario 
						}
						try{
							bout.close();
						}catch (Exception e) { // $codepro.audit.disable
						  //No hacer nada.  Excepción generada por closed y puede ocurrir habitualmente, no es una excepción y no es funcionalmente necesario 
						}
					} else {
						byte[] fichero=(byte[])item.getValue();						
						bout = blob.setBinaryStream(0);
						bos= new BufferedOutputStream(bout);
						bout.flush();
						bos.write(fichero);					
						bos.flush();
						try{
							bos.close();
						}catch (Exception e) { // $codepro.audit.disable
						  //No hacer nada.  Excepción generada por closed y puede ocurrir habitualmente, no es una excepción y no es funcionalmente necesario 
						}
						try{
							bout.close();
						}catch (Exception e) { // $codepro.audit.disable
						  //No hacer nada.  Excepción generada por closed y puede ocurrir habitualmente, no es una excepción y no es funcionalmente necesario 
						}
					}	
				}
			}
			
		} catch (Exception e) {
			// Checked and runtime failures, including reflection and I/O, surface as
			// BBDDException. Errors surface as CargableException.
			throw new BBDDException(MensajeUtil.getMensaje("bbdd.error.12"), e);
		} catch (Error e) {
			throw new CargableException(MensajeUtil.getMensaje("error.desconocido"), e);
		} finally {
			// A resource still null after an early failure makes close() throw. That exception is
			// swallowed like any other close failure.
			try { rsSelect.close(); } catch (Exception e) {} // $codepro.audit.disable
			try { pstmtSelect.close(); } catch (Exception e) {} // $codepro.audit.disable
			try { pstmt.close(); } catch (Exception e) {} // $codepro.audit.disable
			try { bos.close(); } catch (Exception e) {} // $codepro.audit.disable
			try { bout.close(); } catch (Exception e) {} // $codepro.audit.disable
		}
		
		
	}

	/**
	 * Hace la actualizaci&oacute;n de los ficheros asociados a una
	 * entrada en una tabla de la BBDD.
	 *
	 * @param con conexi&oacute;n para acceso a la BBDD relacional en que se hacen las operaciones.
	 * @param tabla contenedor de la informaci&oacute;n a actualizar en BD.
	 */
	public static void updateFileInBBDD (Connection con, BBDDTable tabla) throws 
					BBDDException, CargableException {

		PreparedStatement pstmt = null;

		// Unlike the insert, the filter uses every primary key from getPrimaryKeysNames, bound in
		// that same order at i + 1.
		String[] primaryItems = tabla.getPrimaryKeysNames();
		String[] camposFicheros = tabla.getFileNames();
		String nombresFicheros = "";
		String filtroClaves = "";
		
		for (int i = 0; i < camposFicheros.length; i++){
			String nombreFich = camposFicheros[i];
			nombresFicheros += nombreFich + ", ";
		}

		for (int i = 0; i < primaryItems.length; i++) {
			filtroClaves += primaryItems[i] + "= ? AND ";
		}
		
		if (!nombresFicheros.trim().equals("")) {
			nombresFicheros = nombresFicheros.substring(0, nombresFicheros.length() - 2);
		} else {
			throw new CargableException("No se ha indicado ningún fichero que se desee insertar en BBDD.");
		}
		
		// Removes the trailing "AND ", e.g. "a= ? AND b= ? AND " becomes "a= ? AND b= ? ".
		if (!filtroClaves.trim().equals(""))
			filtroClaves = filtroClaves.substring(0, filtroClaves.length() - 4);
			
		String selectUpdated = 
			"SELECT " + nombresFicheros + " FROM " + tabla.getName() 
			+ " WHERE " + filtroClaves + " FOR UPDATE";
		
		ResultSet rsSelect = null ;
		OutputStream bout = null;
		BufferedOutputStream bos = null ;
		
		try{
			System.out.println("selectUpdated: " + selectUpdated);
			pstmt = con.prepareStatement(selectUpdated);
						
			for (int i = 0; i < primaryItems.length; i++) {
				String nombre = primaryItems[i];
				BBDDItem item = tabla.getItem(nombre);
	
				pstmt.setObject(i + 1, item.getValue());
			}
			
			rsSelect = pstmt.executeQuery();
			
			// With no matching row, nothing is updated and no error is raised.
			if (rsSelect.next()){
				for (int i = 0; i < camposFicheros.length; i++){
					BBDDItem item = tabla.getItem(camposFicheros[i]);
					Blob blob = rsSelect.getBlob(item.getName());
					if (Class.forName("oracle.sql.BLOB").isInstance(blob)) {
						Method metodo = Class.forName("oracle.sql.BLOB").getMethod("getBinaryOutputStream", null);
						bout = (OutputStream) metodo.invoke(blob, null);
						bout.flush();
						bos= new BufferedOutputStream(bout);
						bos.write((byte[]) item.getValue());
						bos.flush();
						try{
							bos.close();
						}catch (Exception e) { // $codepro.audit.disable
						  //No hacer nada.  Excepción generada por closed y puede ocurrir habitualmente, no es una excepción y no es funcionalmente necesario 
						}
						try{
							bout.close();
						}catch (Exception e) { // $codepro.audit.disable
						  //No hacer nada.  Excepción generada por closed y puede ocurrir habitualmente, no es una excepción y no es funcionalmente necesario 
						}
					} else {
						// Truncating first stops a shorter new file from leaving trailing bytes of
						// the old content.
						blob.truncate(0);
						bout = blob.setBinaryStream(0);
						bos= new BufferedOutputStream(bout);
						bout.flush();
						bos.write((byte[]) item.getValue());
						bos.flush();
						try{
							bos.close();
						}catch (Exception e) { // $codepro.audit.disable
						  //No hacer nada.  Excepción generada por closed y puede ocurrir habitualmente, no es una excepción y no es funcionalmente necesario 
						}
						try{
							bout.close();
						}catch (Exception e) { // $codepro.audit.disable
						  //No hacer nada.  Excepción generada por closed y puede ocurrir habitualmente, no es una excepción y no es funcionalmente necesario 
						}
					}	
				}
			}
			
		} catch (Exception e) {
			throw new BBDDException(MensajeUtil.getMensaje("bbdd.error.124"), e);
		} catch (Error e) {
			throw new CargableException(MensajeUtil.getMensaje("error.desconocido"), e);
		} finally {
			try { rsSelect.close(); } catch (Exception e) {} // $codepro.audit.disable
			try { pstmt.close(); } catch (Exception e) {} // $codepro.audit.disable
			try { bos.close(); } catch (Exception e) {} // $codepro.audit.disable
			try { bout.close(); } catch (Exception e) {} // $codepro.audit.disable
		}

	}

/**
 * Sube un fichero al servidor.
 *
 * @param pathDestino Indica la ruta donde debe guardarse el fichero.
 * @param fichero Contiene el bytes[] a subir al servidor.
 *
 * @throws CargableException
 */
	public static void uploadFileToServer (final String pathDestino, final byte[] fichero) throws CargableException {
		FileOutputStream fos = null;
		BufferedOutputStream bos = null;
		
		try {
			File file = new File(pathDestino);
			// getParent() is null for a bare file name. new File(null) then throws
			// NullPointerException, which ends in a CargableException.
			File dir = new File(file.getParent());
			
			dir.mkdirs();
			// The results of mkdirs and createNewFile are ignored. An existing file is truncated
			// and overwritten when FileOutputStream opens it.
			file.createNewFile();
			
			fos = new FileOutputStream(file);
			bos = new BufferedOutputStream(fos);
			
			fos.flush();
			bos.flush();
			
			bos.write(fichero);
			// The last buffered bytes are written here, so a write failure is reported.
			bos.flush();
			
		} catch (Exception e) {
			throw new CargableException(MensajeUtil.getMensaje("bbdd.error.125"), e);
		} catch (Error e) {
			throw new CargableException(MensajeUtil.getMensaje("error.desconocido"), e);
		} finally {
			// bos is closed before fos, which it wraps.
			try {bos.close();} catch (Exception e) {} // $codepro.audit.disable
			try {fos.close();} catch (Exception e) {} // $codepro.audit.disable
		}
	}

	/**
	 * Sube un fichero al servidor.
	 *
	 * @param pathDestino Indica la ruta donde debe guardarse el fichero.
	 * @param fichero de tipo FwFichero.
	 *
	 * @throws CargableException
	 */
		public static void uploadFileToServer (final String pathDestino, final FwFichero fichero) throws CargableException {
			try {
				File file = new File(pathDestino);

				// Any failure from escribir, including a null fichero, is reported with the same
				// message key as the byte[] overload.
				fichero.escribir(file);
			} catch (Exception e) {
				throw new CargableException(MensajeUtil.getMensaje("bbdd.error.125"), e);
			} catch (Error e) {
				throw new CargableException(MensajeUtil.getMensaje("error.desconocido"), e);
			}
		}

}
