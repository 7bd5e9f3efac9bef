/*
 * Checked exception for XML work. Codes 500 to 506 each map to the MensajeUtil key "xml.error."
 * followed by the code, prefixed with "XMLException: ", and any caller text is added on a new
 * line. The message is resolved once in AAOException's constructor, and no case passes parameters
 * to MensajeUtil.
 */
package ttec.aao.excepciones;

import ttec.aao.util.MensajeUtil;

public class XMLException
    extends AAOException {

    /**
     * Constantes generales de error
     **/
    public static final int ERROR_CREAR_XML = 500;
    public static final int ERROR_SERIALIZAR_XML = 501;
    public static final int ERROR_CARGAR_FICHERO_A_XML = 502;
    public static final int ERROR_COMPRIMIR_XML = 503;
    public static final int ERROR_DESCOMPRIMIR_XML = 504;
    public static final int ERROR_TRANSFORMAR_XML_HTML = 505;
    public static final int ERROR_VALIDANDO_XML = 506;

    /**
     * Constructor
     *
     * @param codigoError int
     * @param explica String
     */
    public XMLException (int codigoError, String explica) {
        super (codigoError, explica);
    }

    /**
     * Constructor
     *
     * @param codigoError int
     */
    public XMLException (int codigoError) {
        super (codigoError);
    }

    /**
     * Constructor
     *
     * @param explica String
     */
    public XMLException (String explica) {
        // This uses code 1, which has no case here. The message is the short generic text, then a
        // new line and this text.
        super (explica);
    }

    /**
     * Obtiene el mensaje de error asociado al código de error especificado.
     *
     * @param ErrorCode int
     * @return String
     * @param txtError String
     */
    protected String obtenerMensajeError (int ErrorCode, String txtError) {
        // For example, code 506 with "linea 3" yields "XMLException: " plus the xml.error.506
        // text, a line break and "linea 3". Blank text is appended unchanged.
        if (txtError == null) {
            txtError = "";
        }
        if (!txtError.trim ().equals ("")) {
            txtError = "\n" + txtError;
        }
        String mensaje = "";

        // The switch belongs to this class, so 500 here means ERROR_CREAR_XML, even though the
        // configuration exceptions use 500 for PARAM_CONFIG_NO_ENCONTRADO.
        switch (ErrorCode) {
        case ERROR_CREAR_XML:
            mensaje = "XMLException: " +
                      MensajeUtil.getMensaje ("xml.error.500");
            break;
        case ERROR_SERIALIZAR_XML:
            mensaje = "XMLException: " +
                      MensajeUtil.getMensaje ("xml.error.501");
            break;
        case ERROR_CARGAR_FICHERO_A_XML:
            mensaje = "XMLException: " +
                      MensajeUtil.getMensaje ("xml.error.502");
            break;
        case ERROR_COMPRIMIR_XML:
            mensaje = "XMLException: " +
                      MensajeUtil.getMensaje ("xml.error.503");
            break;
        case ERROR_DESCOMPRIMIR_XML:
            mensaje = "XMLException: " +
                      MensajeUtil.getMensaje ("xml.error.504");
            break;
        case ERROR_TRANSFORMAR_XML_HTML:
            mensaje = "XMLException: " +
                      MensajeUtil.getMensaje ("xml.error.505");
            break;
        case ERROR_VALIDANDO_XML:
            mensaje = "XMLException: " +
                      MensajeUtil.getMensaje ("xml.error.506");
            break;
        // Any other code gets the generic short text without the XMLException prefix.
        default:
            mensaje = MensajeUtil.getMensaje ("aao.error.1.corto");
            break;
        }
        mensaje = mensaje + txtError;
        return mensaje;
    }
}
