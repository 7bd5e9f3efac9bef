package ttec.aao.fw.excepciones;

import java.util.HashMap;

import ttec.aao.util.MensajeUtil;

/**
 *  Clase excepción de base de datos.
 * Se emplea para todos los mensajes de error referentes a acceso a base de datos
 * 
 */
public class BBDDException extends CargableException
{  
    /**
     * Crea una nueva excepción de tipo base de datos, con todos los valores posibles
     * @param nwErrorNum Número del error
     * @param nwErrorMsg Mensaje de excepción del error
     * @param listaErrores Lista de errores asociados a la excepción
     */
    public BBDDException(int nwErrorNum,String nwErrorMsg,HashMap listaErrores)
    {
        // listaErrores is stored as given, so a null map is returned as null by getListaErrores.
        super(nwErrorNum,nwErrorMsg,listaErrores);
    }

    /**
     * Crea una nueva excepción de tipo base de datos, con todos los valores posibles
     * @param nwErrorNum Número del error
     * @param nwErrorMsg Mensaje de excepción del error
     * @param listaErrores Lista de errores asociados a la excepción
     * @param th Terable causante
     */
    public BBDDException(int nwErrorNum, String nwErrorMsg,
            HashMap listaErrores, Throwable th){
        super(nwErrorNum,nwErrorMsg,listaErrores,th);
    }

    /**
     * Crea una nueva excepción de base de datos con un mensaje por defecto
     * y la excepción causante.
     * @param ex Excepción causante
     */
    public BBDDException(Exception ex){
        // The message comes from key aao.error.3.corto and ex is kept as the cause. errorNum is
        // ERROR_GENERAL, not ERROR_ACCESO.
        super(MensajeUtil.getMensaje("aao.error.3.corto"),ex);
    }

    /**
     * Crea una nueva excepción de base de datos con el nùmero de error, el mensaje
     * de excepción y no enlaza el mensaje con una excepción existente
     * @param nwErrorNum Número del error
     * @param nwErrorMsg Mensaje de excepción
     */
    public BBDDException(int nwErrorNum,String nwErrorMsg)
    {
        // The superclass replaces listaErrores with a new empty map.
        super(nwErrorNum,nwErrorMsg);
    }

    /**
     * Crea una nueva excepción de base de datos con el mensaje
     * de excepción y no enlaza el mensaje con una excepción existente
     * @param nwErrorMsg Mensaje de excepción para el error
     */
    public BBDDException(String nwErrorMsg){
        // errorNum becomes ERROR_GENERAL, and listaErrores keeps its empty default map.
        super(nwErrorMsg);
    }

    /**
     * Crea una nueva excepción con el mensaje recibido, y se enlaza con la Exception
     * causante del fallo en la ejecución de la acción.
     * @param nwErrorMsg Mensaje de excepción para el error
     * @param ex Exception causante de la Excepción
     */
    public BBDDException(String nwErrorMsg, Exception ex){
        super(nwErrorMsg,ex);
    }

    /**
     * Crea una nueva excepción de base de datos, con un mensaje de error por defecto.
     * En general, se podría predefinir más fino y seguir un estándar
     */
    public BBDDException(){
        // Uses the long key aao.error.3 and leaves errorNum as ERROR_GENERAL, like the other
        // message-only constructors.
        super(MensajeUtil.getMensaje("aao.error.3"));
    }
}
