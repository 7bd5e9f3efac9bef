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
     * constructors receive.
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
     * getMessage() stays null here; only errorCode carries the information.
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

    public void setParametros (String parametros[]) {
        this.parametros = parametros;
    }

    public String[] getParametros () {
        return this.parametros;
    }
}
