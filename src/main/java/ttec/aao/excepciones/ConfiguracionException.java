/*
 * Unchecked counterpart of ConfigException: the same codes map to the same MensajeUtil keys,
 * prefixed with "ConfiguracionException: ". AAORuntimeException builds the text in getMessage each
 * time it is read, so parameters set with setParametros after construction still appear in the
 * message.
 */
package ttec.aao.excepciones;

import ttec.aao.util.MensajeUtil;

/**
 * Clase que describe los distintos errores de configuracion.
 */
public class ConfiguracionException extends AAORuntimeException {

    /**
     * Constantes de configuracion*/
    public static final int CONFIG_FICHERO_NO_ENCONTRADO = 300;
    public static final int CONFIG_FICHERO_NO_VALIDO = 301;
    /**
     * Constantes de peticion de datos*/
    public static final int PARAM_NO_ENCONTRADO = 400;
    public static final int PARAM_NO_VALIDO = 401;
    /**
     * Constantes de parametros de configuracion*/
    public static final int PARAM_CONFIG_NO_ENCONTRADO = 500;

    /**
     * This gets code 1 and no text, so getMessage returns only the short generic text from the
     * default case.
     */
    public ConfiguracionException () {
    }

    /**
     * The text goes straight to RuntimeException, so getMessage returns it and obtenerMensajeError
     * is never called.
     */
    public ConfiguracionException (String nwMsgError) {
        super ("ConfiguracionException: " + nwMsgError);
    }

    public ConfiguracionException (int nwCodError) {
        super (nwCodError);
    }

    /**
     * AAORuntimeException stores this code and text exactly as passed. The texts below are built
     * when getMessage is read.
     */
    public ConfiguracionException (int nwCodError, String nwMsgError) {
        super (nwCodError, nwMsgError);
    }

    /**
     * Example: code 400 with {"puerto"} gives "ConfiguracionException: " plus the
     * initparam.noencontrado text obtained with that array. Nothing follows it, since mensajeError
     * stays empty.
     */
    public ConfiguracionException (int nwCodError, String[] params) {
        super (nwCodError, params);
    }

    public ConfiguracionException (int nwCodError,
                                   String nwMsgError,
                                   String[] params) {
        super (nwCodError, nwMsgError, params);
    }

    /**
     * Obtiene el mensaje de error asociado al código de error especificado.
     *
     * @param ErrorCode código de error.
     */
    protected String obtenerMensajeError (int ErrorCode, String txtError) {
        // Receives mensajeError from getMessage. Null is treated as no text, and non-blank text
        // goes on a new line after the code's message.
        if (txtError == null) {
            txtError = "";
        }
        if (!txtError.trim ().equals ("")) {
            txtError = "\n" + txtError;
        }
        String mensaje = "";

        switch (ErrorCode) {
        case CONFIG_FICHERO_NO_ENCONTRADO:
            mensaje = "ConfiguracionException: " +
                      MensajeUtil.getMensaje ("config.error.300");
            break;
        case CONFIG_FICHERO_NO_VALIDO:
            mensaje = "ConfiguracionException: " +
                      MensajeUtil.getMensaje ("config.error.301");
            break;
        case PARAM_NO_ENCONTRADO:
            mensaje = "ConfiguracionException: " +
                      MensajeUtil.getMensaje ("initparam.noencontrado",
                                              this.getParametros ());
            break;
        case PARAM_NO_VALIDO:
            mensaje = "ConfiguracionException: " +
                      MensajeUtil.getMensaje ("initparam.novalido",
                                              this.getParametros ());
            break;
        case PARAM_CONFIG_NO_ENCONTRADO:
            mensaje = "ConfiguracionException: " +
                      MensajeUtil.getMensaje ("config.error.100",
                    this.getParametros ());
            break;
        // Codes outside the five constants, including 1, get the generic short text with no class
        // prefix.
        default:
            mensaje = MensajeUtil.getMensaje ("aao.error.1.corto");
            break;
        }

        mensaje = mensaje + txtError;
        return mensaje;
    }
}
