package ttec.aao.fw.excepciones;

import java.util.HashMap;

import ttec.aao.util.MensajeUtil;

/**
 * Clase excepción de acción.
 * Se emplea cuando en una acción, se produce una excepción que no deja continuar
 * con el flujo de procedimiento
 */
public class AccionException extends CargableException
{   
    /**
     * Crea una nueva excepción de acción, con todos los valores posibles
     * @param nwErrorNum Número del error
     * @param nwErrorMsg Mensaje de excepción del error
     * @param listaErrores Lista de errores asociados a la excepción
     */
    public AccionException(int nwErrorNum,String nwErrorMsg,HashMap listaErrores)
    {
        // listaErrores is stored as given, so a null map is returned as null by getListaErrores.
        super(nwErrorNum,nwErrorMsg,listaErrores);
    }

    /**
     * Crea una nueva excepción de acción, con todos los valores posibles
     * @param nwErrorNum Número del error
     * @param nwErrorMsg Mensaje de excepción del error
     * @param listaErrores Lista de errores asociados a la excepción
     * @param th Terable causante
     */
    public AccionException(int nwErrorNum, String nwErrorMsg,
            HashMap listaErrores, Throwable th){
        super(nwErrorNum,nwErrorMsg,listaErrores,th);
    }

    /**
     * Crea una nueva excepción de acción con un mensaje por defecto
     * y la excepción causante.
     * @param ex Excepción causante
     */
    public AccionException(Exception ex){
        // The message comes from key aao.error.1.corto, errorNum becomes ERROR_GENERAL, and ex is
        // kept as the cause.
        super(MensajeUtil.getMensaje("aao.error.1.corto"),ex);
    }

    /**
     * Crea una nueva excepción de acción con el nùmero de error, el mensaje
     * de excepción y no enlaza el mensaje con una excepción existente
     * @param nwErrorNum Número del error
     * @param nwErrorMsg Mensaje de excepción
     */
    public AccionException(int nwErrorNum,String nwErrorMsg)
    {
        // The superclass replaces listaErrores with a new empty map.
        super(nwErrorNum,nwErrorMsg);
    }

    /**
     * Crea una nueva excepción de acción con el mensaje
     * de excepción y no enlaza el mensaje con una excepción existente
     * @param nwErrorMsg Mensaje de excepción para el error
     */
    public AccionException(String nwErrorMsg){
        // errorNum becomes ERROR_GENERAL, and listaErrores keeps its empty default map.
        super(nwErrorMsg);
    }

    /**
     * Crea una nueva excepción con el mensaje recibido, y se enlaza con la Exception
     * causante del fallo en la ejecución de la acción.
     * @param nwErrorMsg Mensaje de excepción para el error
     * @param ex Exception causante de la Excepción
     */
    public AccionException(String nwErrorMsg, Exception ex){
        super(nwErrorMsg,ex);
    }

    /**
     * Crea una nueva excepción de acción, con un mensaje de error por defecto.
     * En general, se podría predefinir más fino y seguir un estándar
     */
    public AccionException(){
        // Uses the long key aao.error.1, while the Exception constructor uses aao.error.1.corto.
        // errorNum becomes ERROR_GENERAL.
        super(MensajeUtil.getMensaje("aao.error.1"));
    }

}
