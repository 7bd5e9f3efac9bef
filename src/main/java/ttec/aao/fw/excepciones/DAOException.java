package ttec.aao.fw.excepciones;

import ttec.aao.excepciones.AAOException;
import ttec.aao.util.MensajeUtil;

 /**
  * Esta Clase es la excepción generica de errores que se producen 
  * en la capa DAO
  *
  */
 

public class DAOException extends AAOException 
{
    /** Campo no encontrado en request*/
    public static final int FILEUPLOAD_CAMPO_NO_ENCONTRADO          = 100;
    /** Campo no encontrado en request*/
    public static final int FILEUPLOAD_CAMPO_NO_FILE                = 101;
    /** Error al buscar el final del archivo*/
    public static final int FILEUPLOAD_FINAL_ARCHIVO_NO_ENCONTRADO  = 102;
    
    /** No se encuentra la clase:Driver especificado */
    public static final int POOLCONEXIONES_DRIVER_NO_ENCONTRADO    = 200;
    /** Datos necesarios para la conexion no especificados */
    public static final int POOLCONEXIONES_CONFIGURACION_NO_CARGADA = 201;
    /** La conexión permanece ocupada durante más tiempo del permitido */
    public static final int POOLCONEXIONES_CONEXION_FUERA_DE_TIEMPO = 203;
    /** Error al liberar la conexión del pool de conexiones*/
    public static final int POOLCONEXIONES_ERROR_AL_LIBERAR_LA_CONEXION = 204;
    /** Error al conectarse a la base de datos*/
    public static final int POOLCONEXIONES_ERROR_AL_CONECTAR = 205;

    /** Aplicacion inexistente */
    public static final int ACCESO_CODIGO_APLICACION_INEXISTENTE = 400;
    /** Aplicacion cerrada */
    public static final int ACCESO_APLICACION_CERRADA = 401;
    
    public DAOException()
    {
      super();
    }

    public DAOException(int errorCode)
    {
     super(errorCode);     
    }
    
    public DAOException(String mensaje){
        super(mensaje);
    }
    
    public DAOException(int errorCode, String mensaje){
        super(errorCode, mensaje);
    }
    
    /**
     * Builds the text for a code. Known codes get a fixed prefix plus the MensajeUtil text for
     * their key, and a non-blank txtError is appended on a new line. Example: code 205 with
     * "timeout" gives "PoolConexionesException: " + dao.error.205 text + "\ntimeout". A null
     * txtError is treated as empty.
     */
    protected String  obtenerMensajeError(int ErrorCode, String txtError){
        String mensaje="";

        if (txtError == null)
          txtError = "";
        // Whitespace-only text gets no newline, but it is still appended unchanged by the return
        // below.
        if (!txtError.trim().equals("")) 
          txtError = "\n" + txtError;

        // Codes with no case here, 202 included, fall to default: the aao.error.1.corto text with
        // no prefix.
        switch (ErrorCode) {
          case FILEUPLOAD_CAMPO_NO_ENCONTRADO:
            mensaje = "FileUploadException: " +
              MensajeUtil.getMensaje("dao.error.100");
            break;
          case FILEUPLOAD_CAMPO_NO_FILE:
            mensaje = "FileUploadException: " +
              MensajeUtil.getMensaje("dao.error.101");
            break;
          case FILEUPLOAD_FINAL_ARCHIVO_NO_ENCONTRADO:
            mensaje = "FileUploadException: " +
              MensajeUtil.getMensaje("dao.error.102");
            break;
    
          case POOLCONEXIONES_DRIVER_NO_ENCONTRADO:
            mensaje = "PoolConexionesException: " + 
              MensajeUtil.getMensaje("dao.error.200");
            break;
          case POOLCONEXIONES_CONFIGURACION_NO_CARGADA:
            mensaje = "PoolConexionesException: " +
              MensajeUtil.getMensaje("dao.error.201");
            break;

          case POOLCONEXIONES_CONEXION_FUERA_DE_TIEMPO:
            mensaje = "PoolConexionesException: " +
              MensajeUtil.getMensaje("dao.error.203");
            break;
          case POOLCONEXIONES_ERROR_AL_LIBERAR_LA_CONEXION:
            mensaje = "PoolConexionesException: " +
              MensajeUtil.getMensaje("dao.error.204");
            break;

          case POOLCONEXIONES_ERROR_AL_CONECTAR:
            mensaje = "PoolConexionesException: " +
              MensajeUtil.getMensaje("dao.error.205");
            break;

          // The access codes 400 and 401 take no class-name prefix, unlike the file upload and
          // pool codes.
          case ACCESO_CODIGO_APLICACION_INEXISTENTE:
              mensaje =  MensajeUtil.getMensaje("dao.error.400");
              break;
          case ACCESO_APLICACION_CERRADA :
              mensaje =  MensajeUtil.getMensaje("dao.error.401");
              break;

          default: 
            mensaje = MensajeUtil.getMensaje("aao.error.1.corto");
          }
        
          return mensaje + txtError;
    }
   
}
