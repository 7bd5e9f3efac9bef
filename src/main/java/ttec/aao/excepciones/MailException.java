package ttec.aao.excepciones;

import ttec.aao.util.MensajeUtil;

/**
 * Checked exception whose message is fixed by the AAOException constructor, from the code and the
 * texts chosen below.
 */
public class MailException
    extends AAOException {

    /**
     * Constantes generales de error
     **/
    public static final int MAIL_CONEXION_NO_REALIZADA = 100;
    public static final int MAIL_ERROR_SMTP = 110;
    public static final int MAIL_USUARIO_INCORRECTO = 553;

    /**
     * Constructor
     *
     * @param codigoError int
     * @param explica String
     */
    public MailException (int codigoError, String explica) {
        super (codigoError, explica);
    }

    /**
     * Constructor
     *
     * @param codigoError int
     */
    public MailException (int codigoError) {
        super (codigoError);
    }

    /**
     * Constructor
     *
     * @param explica String
     */
    public MailException (String explica) {
        // Uses ERROR_GENERAL, which matches no case here. The message is the generic short text
        // followed by explica on a new line, with no "MailException: " prefix.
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
        if (txtError == null) {
            txtError = "";
        }
        if (!txtError.trim ().equals ("")) {
            txtError = "\n" + txtError;
        }
        String mensaje = "";

        // Each code maps to the key with the same number, e.g. 553 to mail.error.553; none of them
        // substitute parameters.
        switch (ErrorCode) {
        case MAIL_CONEXION_NO_REALIZADA:
            mensaje = "MailException: " +
                      MensajeUtil.getMensaje ("mail.error.100");
            break;
        case MAIL_ERROR_SMTP:
            mensaje = "MailException: " +
                      MensajeUtil.getMensaje ("mail.error.110");
            break;
        case MAIL_USUARIO_INCORRECTO:
            mensaje = "MailException: " +
                      MensajeUtil.getMensaje ("mail.error.553");
            break;
        default:
            // Any other code, including ERROR_GENERAL, gives the generic short text without the
            // class prefix.
            mensaje = MensajeUtil.getMensaje ("aao.error.1.corto");
            break;
        }
        mensaje = mensaje + txtError;
        return mensaje;
    }
}
