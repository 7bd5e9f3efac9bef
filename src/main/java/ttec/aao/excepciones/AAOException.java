/*
 * Base checked exception that turns a numeric error code and optional text into a message while it
 * is being built, by calling the subclass's obtenerMensajeError, and keeps the code, message and
 * parameters for later reading. Every constructor wraps the resolved message in a plain Exception
 * and sets it as the cause. The Exception's own detail message stays unset, so the text is read
 * with getMensajeError or getCause, not getMessage.
 */
package ttec.aao.excepciones;

/**
 * Clase genérica.
 * expandida por cada proyecto para generar los mensajes sobre excepciones
 * especificas del proyecto.
 */
public abstract class AAOException
    extends Exception {

    /** Constantes generales de errores */
    public static final int ERROR_GENERAL = 1;

    /**
     * Holds the code passed to the constructor, or ERROR_GENERAL (1) when none is given. None of
     * the shown subclasses has a case for 1, so it falls to their default text.
     */
    private int errorCode;
    private String mensajeError = "";
    /** Información adicional, para sustituir en el mensaje */
    private String[] parametros = null;

    public AAOException () {
        this.mensajeError = this.obtenerMensajeError (ERROR_GENERAL);
        this.errorCode = ERROR_GENERAL;
        // The cause can be set only once, so a later initCause on this exception throws
        // IllegalStateException.
        this.initCause (new Exception (mensajeError));
    }

    public AAOException (String mensaje) {
        this.mensajeError = this.obtenerMensajeError (ERROR_GENERAL, mensaje);
        this.errorCode = ERROR_GENERAL;
        this.initCause (new Exception (mensajeError));
    }

    public AAOException (String mensaje, String[] params) {
        this.mensajeError = this.obtenerMensajeError (ERROR_GENERAL, mensaje);
        this.errorCode = ERROR_GENERAL;
        this.parametros = params;
        this.initCause (new Exception (mensajeError));
    }

    public AAOException (int ErrorCode, String mensaje) {
        this.mensajeError = this.obtenerMensajeError (ErrorCode, mensaje);
        this.errorCode = ErrorCode;
        this.initCause (new Exception (mensajeError));
    }

    public AAOException (int ErrorCode, String mensaje, String[] params) {
        // Parameters are stored first, as in the (int, String[]) constructor, so the override can
        // substitute them.
        this.parametros = params;
        this.mensajeError = this.obtenerMensajeError (ErrorCode, mensaje);
        this.errorCode = ErrorCode;
        this.initCause (new Exception (mensajeError));
    }

    public AAOException (int ErrorCode) {
        this.mensajeError = this.obtenerMensajeError (ErrorCode);
        this.errorCode = ErrorCode;
        this.initCause (new Exception (mensajeError));
    }

    public AAOException (int ErrorCode, String[] params) {
        this.errorCode = ErrorCode;
        this.parametros = params;
        this.mensajeError = this.obtenerMensajeError (ErrorCode);
        this.initCause (new Exception (mensajeError));
    }

    /**
     * An empty text means the overrides append nothing after the code's message.
     */
    private String obtenerMensajeError (int ErrorCode) {
       return obtenerMensajeError(ErrorCode,"");
    }

    protected abstract String obtenerMensajeError (int codigoError, String txtError);

    public int getCodigoError () {
        return this.errorCode;
    }

    public String getMensajeError () {
        return this.mensajeError;
    }

    public void setParametros (String parametros[]) {
        this.parametros = parametros;
    }

    public String[] getParametros () {
        return this.parametros;
    }
}
