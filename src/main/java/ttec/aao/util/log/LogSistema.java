/*
 * Wraps a Log4j core logger so callers can write messages tagged with a class name and method name
 * at a chosen level. Each constructor binds the wrapper to a named logger in the current
 * LoggerContext, either attaching a given appender and level or just forcing INFO. Every traza
 * method checks whether its level is enabled first. Only then does imprimirTraza build the text
 * through obtenerMensaje and call the logger method for that level. The level can later be changed
 * with modificarNivel and read back with obtenerNivel.
 */
package ttec.aao.util.log;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Properties;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.core.Appender;
import org.apache.logging.log4j.core.LoggerContext;
import org.apache.logging.log4j.core.config.Configuration;
import org.apache.logging.log4j.spi.StandardLevel;

public class LogSistema  {

    /**
     * *************************************************
     * Declaracion de variables
     *
     * *************************************************
     */
    private static Properties properties = new Properties();

    /**
     * These come from StandardLevel, so they equal Level.FATAL.intLevel() and so on; imprimirTraza
     * compares against them to turn an int back into a logger call.
     */
    private final static int FATAL_INT = StandardLevel.FATAL.intLevel();
    private final static int ERROR_INT = StandardLevel.ERROR.intLevel();
    private final static int WARN_INT = StandardLevel.WARN.intLevel();
    private final static int INFO_INT = StandardLevel.INFO.intLevel();
    private final static int DEBUG_INT = StandardLevel.DEBUG.intLevel();
    
    /**
     * Both are set by every constructor, and the logging methods assume they are non-null.
     */
    private LoggerContext lc = null;
    private org.apache.logging.log4j.core.Logger log = null;

    /**
     * *************************************************
     * Declaracion de metodos
     *
     * *************************************************
     */
    public LogSistema(Appender pAppender, String nombreLog, Level pLevel) {        
        // The casts assume the Log4j core implementation backs the API.
        lc = (LoggerContext) LogManager.getContext(false);        
        // This changes the root logger too, so it affects every logger in the context that takes
        // its level from root.
        lc.getRootLogger().setLevel(pLevel);
        Configuration config = lc.getConfiguration();
        // The appender is registered and started before it is attached to the logger, so no event
        // reaches it while it is stopped.
        config.addAppender(pAppender);
        pAppender.start();
        config.start();
        log = (org.apache.logging.log4j.core.Logger) lc.getLogger(nombreLog);
        log.addAppender(pAppender);
        // getLoggerConfig returns the closest config for the name, and updateLoggers pushes the
        // new level to the live loggers.
        lc.getConfiguration().getLoggerConfig(nombreLog).setLevel(pLevel);
        lc.updateLoggers();
    }

    /**
     * No appender is added here, so output goes wherever the context's configuration sends this
     * logger name; root and this logger are both forced to INFO.
     */
    public LogSistema(String nombreLog) {
    	lc = (LoggerContext) LogManager.getContext(false);
	lc.getRootLogger().setLevel(Level.INFO);
        log = (org.apache.logging.log4j.core.Logger) lc.getLogger(nombreLog);
        log.setLevel(Level.INFO);
        log.info("Log Inicializado, Configuracion --> " + nombreLog);
    }

    public LogSistema(Class clase) {
        // The logger name is the class's canonical name, for example ttec.aao.util.log.LogSistema.
        this(clase.getCanonicalName());
    }

    /**
     * Each level overload checks enablement before calling imprimirTraza, so the stack trace is
     * only rendered when the message will be logged.
     */
    public void trazaError(String clase, String metodo, String mensaje, Throwable th) {
        if (log.isEnabled(Level.ERROR)) {
            imprimirTraza(clase, metodo, mensaje, th, ERROR_INT);
        }
    }

    public void trazaError(String clase, String metodo, String mensaje) {
        if (log.isEnabled(Level.ERROR)) {
            imprimirTraza(clase, metodo, mensaje, null, ERROR_INT);
        }
    }

    public void trazaWarn(String clase, String metodo, String mensaje, Throwable th) {
        if (log.isEnabled(Level.WARN)) {
            imprimirTraza(clase, metodo, mensaje, th, WARN_INT);
        }
    }

    public void trazaWarn(String clase, String metodo, String mensaje) {
        if (log.isEnabled(Level.WARN)) {
            imprimirTraza(clase, metodo, mensaje, null, WARN_INT);
        }
    }

    public void trazaInfo(String clase, String metodo, String mensaje, Throwable th) {
        if (log.isInfoEnabled()) {
            imprimirTraza(clase, metodo, mensaje, th, INFO_INT);
        }
    }

    public void trazaInfo(String clase, String metodo, String mensaje) {
        if (log.isInfoEnabled()) {
            imprimirTraza(clase, metodo, mensaje, null, INFO_INT);
        }
    }

    public void trazaDebug(String clase, String metodo, String mensaje, Throwable th) {
        if (log.isDebugEnabled()) {
            imprimirTraza(clase, metodo, mensaje, th, DEBUG_INT);
        }
    }

    public void trazaDebug(String clase, String metodo, String mensaje) {
        if (log.isDebugEnabled()) {
            imprimirTraza(clase, metodo, mensaje, null, DEBUG_INT);
        }
    }

    public void trazaFatal(String clase, String metodo, String mensaje, Throwable th) {
        if (log.isEnabled(Level.FATAL)) {
            imprimirTraza(clase, metodo, mensaje, th, FATAL_INT);
        }
    }

    public void trazaFatal(String clase, String metodo, String mensaje) {
        if (log.isEnabled(Level.FATAL)) {
            imprimirTraza(clase, metodo, mensaje, null, FATAL_INT);
        }
    }

    /**
     * The Level argument is reduced to its intLevel for dispatch, so it only matches the five
     * constants when its int value matches theirs.
     */
    public void traza(String clase, String metodo, String mensaje, Throwable th, Level nivel) {
        if (log.isEnabled(nivel)) {
            imprimirTraza(clase, metodo, mensaje, th, nivel.intLevel());
        }
    }

    public void traza(String clase, String metodo, String mensaje, Level nivel) {
        if (log.isEnabled(nivel)) {
            imprimirTraza(clase, metodo, mensaje, null, nivel.intLevel());
        }
    }

    /**
     * With no class or method given, the text shows "Undefined Class" and "Undefined Method".
     */
    public void traza(String mensaje, Level nivel) {
        if (log.isEnabled(nivel)) {
            imprimirTraza(null, null, mensaje, null, nivel.intLevel());
        }
    }

    public void traza(String mensaje, Throwable th, Level nivel) {
        if (log.isEnabled(nivel)) {
            imprimirTraza(null, null, mensaje, th, nivel.intLevel());
        }
    }

    /**
     * For example, Level.WARN gives 300, which matches WARN_INT and goes to log.warn; TRACE (600)
     * or any unlisted value goes to log.trace.
     */
    private void imprimirTraza(String clase, String metodo, String mensaje, Throwable th, int nivel) {
        String texto = obtenerMensaje(clase, metodo, mensaje, th);

        if (nivel == FATAL_INT) {
            log.fatal(texto);        	
        } else if (nivel == ERROR_INT) {
            log.error(texto);
        } else if (nivel == WARN_INT) {
            log.warn(texto);
        } else if (nivel == INFO_INT) {
            log.info(texto);
        } else if (nivel == DEBUG_INT) {
            log.debug(texto);
        } else {            	
            // The stack trace is already part of texto.
            log.trace(texto);
        }

    }

    /**
     * For example, clase "Foo", metodo null and mensaje "x" give "Clase: Foo || Método: Undefined
     * Method || Mensaje: x". A null mensaje prints as "null". A Throwable appends " || Excepción:
     * " followed by its full multi-line printStackTrace output.
     */
    private String obtenerMensaje(String clase, String metodo, String mensaje, Throwable th) {
        String nombreClase = "Undefined Class";
        if (clase != null) {
            nombreClase = clase;
        }

        String nombreMetodo = "Undefined Method";
        if (metodo != null) {
            nombreMetodo = metodo;
        }

        String texto = "Clase: " + nombreClase + " || ";
        texto = texto + "Método: " + nombreMetodo + " || ";
        texto = texto + "Mensaje: " + mensaje;

        if (th != null) {
            StringWriter sw = new StringWriter();
            PrintWriter print = new PrintWriter(sw);
            th.printStackTrace(print);
            texto = texto + " || Excepción: " + sw.toString();
        }

        return texto;
    }

    /**
     * Changes the level of this logger's own LoggerConfig and applies it to the logger, so
     * obtenerNivel returns the new level.
     */
    public void modificarNivel(Level nivel) {    	
    	lc.getConfiguration().getLoggerConfig(log.getName()).setLevel(nivel);
    	lc.updateLoggers();
    }

    /**
     * This reads the level the logger currently uses, which updateLoggers refreshes after
     * modificarNivel.
     */
    public Level obtenerNivel() {
        return log.getLevel();
    }

    private void incluirConfiguracion(Properties propiedades) {
        properties.putAll(propiedades);
    }
}
