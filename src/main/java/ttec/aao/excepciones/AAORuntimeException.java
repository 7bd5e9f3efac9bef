package ttec.aao.excepciones;

/**
 * Clase genérica
 * expandida por cada proyecto para generar los mensajes sobre excepciones
 * especificas del proyecto.
 */
public abstract class AAORuntimeException extends java.lang.RuntimeException {
    /**
     * Constantes generales de errores*/
    public static final int ERROR_GENERAL = 1;
    private int errorCode;
    private String mensajeError = "";
    /**
     * Información adicional, para sustituir en el mensaje*/
    private String[] parametros = null;

    /**
     * Unlike AAOException, these constructors never call obtenerMensajeError. The text goes
     * straight to RuntimeException, and mensajeError only holds what the (int, String)
     * constructors receive. Without a text, getMessage builds it from the code.
     */
    public AAORuntimeException () {
        super ();
        this.errorCode = this.ERROR_GENERAL;
    }

    public AAORuntimeException (String mensaje) {
        super (mensaje);
        this.errorCode = this.ERROR_GENERAL;
    }

    /**
     * getMessage() builds the text from errorCode through obtenerMensajeError.
     */
    public AAORuntimeException (int ErrorCode) {
        this.errorCode = ErrorCode;
    }

    public AAORuntimeException (int ErrorCode, String mensaje) {
        this (ErrorCode);
        this.mensajeError = mensaje;
    }

    public AAORuntimeException (int ErrorCode, String[] params) {
        this (ErrorCode);
        this.parametros = params;
    }

    public AAORuntimeException (String mensaje, String[] params) {
        this (mensaje);
        this.parametros = params;
    }

    public AAORuntimeException (int ErrorCode, String mensaje, String[] params) {
        this (ErrorCode, mensaje);
        this.parametros = params;
    }

    protected abstract String obtenerMensajeError (int codigoError, String txtError);

    /**
     * El texto recibido o, si no hay ninguno, el mensaje del código de error con mensajeError y
     * los parámetros.
     */
    public String getMessage () {
        String mensaje = super.getMessage ();
        return mensaje != null ? mensaje : this.obtenerMensajeError (this.errorCode, this.mensajeError);
    }

    public int getCodigoError () {
        return this.errorCode;
    }

    public void setParametros (String parametros[]) {
        this.parametros = parametros;
    }

    public String[] getParametros () {
        return this.parametros;
    }
}
