/*
 * Checked configuration error that turns codes 300, 301, 400, 401 and 500 into texts from
 * MensajeUtil, each prefixed with "ConfigException: ", and puts the caller's text on its own line
 * after it. The message is fixed when AAOException's constructor calls obtenerMensajeError.
 * Parameters for 400, 401 and 500 therefore reach it only through the constructors that take an
 * array.
 */
package ttec.aao.excepciones;

import ttec.aao.util.MensajeUtil;

public class ConfigException extends AAOException {

    public static final int CONFIG_FICHERO_NO_ENCONTRADO    = 300;
    public static final int CONFIG_FICHERO_NO_VALIDO        = 301;
    public static final int PARAM_NO_ENCONTRADO             = 400;
    public static final int PARAM_NO_VALIDO                 = 401;
    public static final int PARAM_CONFIG_NO_ENCONTRADO      = 500;

    /**
     * This goes through code 1, which has no case below. The result is the short generic text,
     * then a new line and "ConfigException: " plus this text.
     */
    public ConfigException(String nwMsgError) {
        super("ConfigException: " + nwMsgError);
    }

    public ConfigException(int nwCodError) {
        super(nwCodError);
    }

    public ConfigException(int nwCodError,String nwMsgError) {
        super(nwCodError,nwMsgError);
    }

    public ConfigException(int nwCodError, String[] params) {
        super(nwCodError, params);
    }

    public ConfigException(int nwCodError,String nwMsgError, String[] params) {
        super(nwCodError, nwMsgError, params);
    }

    /**
     * Obtiene el mensaje de error asociado al código de error especificado.
     *
     * @param ErrorCode código de error.
     */
    protected String obtenerMensajeError(int ErrorCode,String txtError) {
        // Null counts as no text. Non-blank text gets a leading line break, so "app.xml" becomes
        // "\napp.xml", while blank text is appended as it stands.
        if (txtError==null) txtError="";
        if (!txtError.trim().equals("")) txtError="\n"+txtError;
        String mensaje;
        switch (ErrorCode) {
            case CONFIG_FICHERO_NO_ENCONTRADO :
                mensaje = "ConfigException: " + MensajeUtil.getMensaje("config.error.300");
                break;
            case CONFIG_FICHERO_NO_VALIDO :
                mensaje = "ConfigException: " + MensajeUtil.getMensaje("config.error.301");
                break;
            case PARAM_NO_ENCONTRADO :
                mensaje = "ConfigException: " + MensajeUtil.getMensaje("initparam.noencontrado", this.getParametros());
                break;
            case PARAM_NO_VALIDO :
                mensaje = "ConfigException: " + MensajeUtil.getMensaje("initparam.novalido", this.getParametros());
                break;
            case PARAM_CONFIG_NO_ENCONTRADO :
                mensaje = "ConfigException: " + MensajeUtil.getMensaje("config.error.100", this.getParametros());
                break;
            // Unknown codes, including 1, get the generic text without the class prefix.
            default :
                mensaje =  MensajeUtil.getMensaje("aao.error.1.corto");
                break;
        }

        mensaje = mensaje + txtError;
        return mensaje;
    }

}
