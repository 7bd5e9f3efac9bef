package ttec.aao.fw.excepciones;

import java.lang.reflect.Field;
import java.util.HashMap;

import ttec.aao.util.MensajeUtil;
import ttec.aao.util.Trazas;

/**
 * CargableException.java
 * <p/>
 * Excepción generica cargable de errores que se producen en la aplicación
 * Esta excepción es adecuada para procesos que procesan listas de valores en errores
 */
public class CargableException extends Exception
{

    /** Error General */
    public static final int ERROR_GENERAL = 1;
    /** Error de validación de datos */
    public static final int ERROR_VALIDACION = 2;
    /** Error de accesso a base de datos */
    public static final int ERROR_ACCESO = 3;
    /** Error de PDF */
    public static final int ERROR_PDF = 666;
    /** Error de lista de datos con 0 regitros */
    public static final int LISTA_VALORES_SIN_REGISTROS = 1001;
    /** Acción Invalida */
    public static final int ACCION_INVALIDA = 2001;
    /** Número de error que identifica la excepción */
    private int errorNum = 0;
    /** Mensaje de la excepción */
    private String errorMsg = "";
    /** Array que guarda la lista de datos para procesar los errores */
    private HashMap listaErrores = new HashMap();

    /**
     * Constructor con el número de error.
     * Por mantener por compatibilidad ya que se recomienda tirar siempre
     * una excepción con un mensaje explicativo de la misma
     *
     * @param nwErrorNum Número del error
     */
    public CargableException(int nwErrorNum)
    {
        // Only ERROR_GENERAL, ERROR_VALIDACION and ERROR_ACCESO get a message. Any other number
        // leaves errorMsg as "", so getMessage returns "".
        errorNum = nwErrorNum;
        switch (errorNum)
        {
            case CargableException.ERROR_GENERAL:
                errorMsg = MensajeUtil.getMensaje("aao.error.1");
                break;
            case CargableException.ERROR_VALIDACION:
                errorMsg = MensajeUtil.getMensaje("aao.error.2");
                break;
            case CargableException.ERROR_ACCESO:
                errorMsg = MensajeUtil.getMensaje("aao.error.3");
                break;
            default:
        }
    }

    /**
     * Crea una nueva CargableException, con todos los valores posibles
     * @param nwErrorNum Número del error
     * @param nwErrorMsg Mensaje de excepción del error
     * @param listaErrores Lista de errores asociados a la excepción
     */
    public CargableException(int nwErrorNum, String nwErrorMsg,
            HashMap listaErrores)
    {
        // Replaces the default map. A null argument is stored as null.
        super(nwErrorMsg);
        errorNum = nwErrorNum;
        errorMsg = nwErrorMsg;
        this.listaErrores = listaErrores;
    }

    /**
     * Crea una nueva CargableException, con todos los valores posibles
     * @param nwErrorNum Número del error
     * @param nwErrorMsg Mensaje de excepción del error
     * @param listaErrores Lista de errores asociados a la excepción
     * @param th Terable causante
     */
    public CargableException(int nwErrorNum, String nwErrorMsg,
            HashMap listaErrores, Throwable th)
    {
        super(nwErrorMsg, th);
        errorNum = nwErrorNum;
        errorMsg = nwErrorMsg;
        this.listaErrores = listaErrores;
    }

    /**
     * Crea una nueva excepción cargable con el nùmero de error, el mensaje
     * de excepción y no enlaza el mensaje con una excepción existente
     * @param nwErrorNum Número del error
     * @param nwErrorMsg Mensaje de excepción
     */
    public CargableException(int nwErrorNum, String nwErrorMsg)
    {
        super(nwErrorMsg);
        errorNum = nwErrorNum;
        errorMsg = nwErrorMsg;
        // Always starts with a fresh empty map, never a shared one.
        listaErrores = new HashMap();
    }

    /**
     * Crea una nueva CargableException con el mensaje
     * de excepción y no enlaza el mensaje con una excepción existente
     * @param nwErrorMsg Mensaje de excepción para el error
     */
    public CargableException(String nwErrorMsg)
    {
        super(nwErrorMsg);
        // Constructors that take only a message imply ERROR_GENERAL.
        errorNum = CargableException.ERROR_GENERAL;
        errorMsg = nwErrorMsg;
    }

    /**
     * Crea una nueva CargableException con el mensaje recibido, y se enlaza con la Exception
     * causante del fallo en la ejecución de la acción.
     * @param nwErrorMsg Mensaje de excepción para el error
     * @param th Causa de la Excepción
     */
    public CargableException(String nwErrorMsg, Throwable th)
    {
        super(nwErrorMsg, th);
        errorNum = CargableException.ERROR_GENERAL;
        errorMsg = nwErrorMsg;
    }

    /**
     * Crea una nueva CargableException, con un mensaje de error por defecto.
     * En general, se podría predefinir más fino y seguir un estándar
     */
    public CargableException()
    {
        // The aao.error.1 text is the general error, so errorNum is ERROR_GENERAL.
        super(MensajeUtil.getMensaje("aao.error.1"));
        errorNum = CargableException.ERROR_GENERAL;
        errorMsg = super.getMessage();
    }

    /**
     * Retorna el número de error que genera la excepción
     *
     * @return int Número correspondiente al error
     */
    public int getErrorNum()
    {
        return errorNum;
    }

    /**
     * Retorna la lista de errores contenidas en la excepción
     *
     * @return HashMap Lista de errores
     */
    public HashMap getListaErrores()
    {
        return listaErrores;
    }

    /**
     * Retorna el mensaje exacto de la excepción
     *
     * @return String Texto con la descripción del error
     */
    public String getMessage()
    {
        // Returns errorMsg rather than the text passed to Throwable, and toString and
        // getLocalizedMessage use this value too. The two differ only for the int-only
        // constructor.
        return errorMsg;
    }

    /**
     * Devuelve el valor del código propiedad de la clase a partir de la
     * descripción del mismo.
     * Se emplea en las subclases de CargableException ya que las constantes
     * de los mensajes de excepción son propiedades de las excepciones.
     * El método emplea Reflection para obtener dichas propiedades, y por
     * eso es muy lento.
     * Se emplea en algunas interfaces que dependen de errores existentes
     * en determinados lugares y que componen varias acciones.
     * @param desc  corto identificador del error o descripción del error.
     * @return  valor de la constante (propiedad) de la clase referente al tipo
     * de error recibido
     */
    public int getCodigo(String desc)
    {
        int valor = 0;
        try
        {
            Class excepcion = this.getClass();
            // getField sees only public fields, including inherited ones. So subclass constants
            // and the codes declared here can both be looked up. Example: getCodigo("ERROR_PDF")
            // returns 666.
            Field campo = excepcion.getField(desc);
            // If the field is unknown or not convertible to int, the error is logged and 0 is
            // returned. That 0 cannot be told apart from a real lookup result of 0.
            valor = campo.getInt(this);
        } catch (IllegalArgumentException ex)
        {
            Trazas.imprimeErrorExtendido(ex);
        } catch (IllegalAccessException ex)
        {
            Trazas.imprimeErrorExtendido(ex);
        } catch (NoSuchFieldException ex)
        {
            Trazas.imprimeErrorExtendido(ex);
        } catch (SecurityException ex)
        {
            Trazas.imprimeErrorExtendido(ex);
        }
        return valor;
    }

    /**
     * Devuelve la descripción (en realidad es la descripción corta asociada al número
     * de error de la propiedad que identifica a un tipo de error,
     * recibido como parámetro
     * Se emplea en las subclases de CargableException ya que las constantes
     * de los mensajes de excepción son propiedades de las excepciones.
     * El método emplea Reflection para obtener dichas propiedades, y por
     * eso es muy lento.
     * Se emplea en algunas interfaces que dependen de errores existentes
     * en determinados lugares y que componen varias acciones.
     * @param valor valor de la constante (propiedad) de la clase referente al tipo y error
     * @return nombre de la constante con ese valor, o cadena vacía si no existe
     */
    public String getDescripcionCodigoError(int valor)
    {
        String retorno = "";
        try
        {
            Class excepcion = this.getClass();
            Field[] campos = excepcion.getFields();
            // The loop stops at the first public field holding the value. getFields has no defined
            // order, so when two constants share a value either name may be returned.
            for (int i = 0; i < campos.length && retorno.equals(""); i++)
            {
                // A public field that cannot be read as int throws, which ends the whole search.
                // The result is then "" unless a match was already found.
                if (campos[i].getInt(this) == valor)
                {
                    retorno = campos[i].getName();
                }
            }
        } catch (IllegalArgumentException ex)
        {
            Trazas.imprimeErrorExtendido(ex);
        } catch (IllegalAccessException ex)
        {
            Trazas.imprimeErrorExtendido(ex);
        } catch (SecurityException ex)
        {
            Trazas.imprimeErrorExtendido(ex);
        }
        return retorno;
    }
}
