/*
 * Checks the application traces written through Trazas. The class setup deletes the trace file,
 * points trazas.path at it with level INFO, and calls Trazas.permiso() to apply those values. One
 * test checks that INFO and ERROR lines reach the file and DEBUG lines do not. Another runs SQL
 * through GestorSentenciasBD with its own logBD settings and checks that the traces keep working
 * while the statement log follows logBD.nivel. The last test builds a LogSistema over an in-memory
 * writer at TRACE and checks that an exception's stack appears exactly once.
 */
package ttec.aao.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.StringWriter;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.core.Appender;
import org.apache.logging.log4j.core.LoggerContext;
import org.apache.logging.log4j.core.appender.WriterAppender;
import org.apache.logging.log4j.core.layout.PatternLayout;
import org.junit.BeforeClass;
import org.junit.Test;

import ttec.aao.fw.conexion.transacciones.GestorSentenciasBD;
import ttec.aao.util.log.LogSistema;

/**
 * Trazas de la aplicaci&oacute;n en el fichero de trazas.path al nivel de trazas.nivel.
 */
public class TrazasTest {

    private static final File FICHERO = new File("target/logs/trazas-prueba.log");

    @BeforeClass
    public static void configurar() throws Exception {
        // Deleting the file first means earlier runs cannot satisfy or break the contains and
        // does-not-contain checks.
        FICHERO.delete();
        Config.put("trazas.path", FICHERO.getPath());
        Config.put("trazas.nivel", "INFO");
        // Called after both puts, so it picks up this path and level.
        Trazas.permiso();
    }

    /**
     * The tests read the file right after logging, so each trace must already be written to disk
     * when this runs.
     */
    private static String leer(File fichero) throws Exception {
        return new String(Files.readAllBytes(fichero.toPath()), "UTF-8");
    }

    @Test
    public void lasTrazasDelNivelConfiguradoLleganAlFichero() throws Exception {
        Trazas.impLog("mensaje de prueba");
        Trazas.impExc("Clase", "metodo", "fallo de prueba", Level.ERROR);
        Trazas.impLog("detalle de depuracion", Level.DEBUG);

        String log = leer(FICHERO);
        assertTrue(log, log.contains("[LOG]mensaje de prueba"));
        // impExc writes "Clase: X || Método: Y || Mensaje: [LEVEL]text", where LEVEL is the level
        // that was passed in.
        assertTrue(log, log.contains("Clase: Clase || Método: metodo || Mensaje: [ERROR]fallo de prueba"));
        assertFalse(log, log.contains("detalle de depuracion"));
    }

    @Test
    public void elLogDeSentenciasNoCambiaElNivelDeLasTrazasYTomaSuNuevoNivel() throws Exception {
        File sentencias = new File("target/logs/sentencias-trazas.log");
        sentencias.delete();
        Config.put("logBD.path", sentencias.getPath());
        Config.put("logBD.nivel", "INFO");
        // A named H2 in-memory database, which exists only while a connection to it is open.
        Connection con = DriverManager.getConnection("jdbc:h2:mem:trazas", "sa", "");
        new GestorSentenciasBD(con).ejecutarConsulta("SELECT 1", null);
        Trazas.impLog("traza tras el log de sentencias");
        // A trace written after the statement log was set up still reaches the trace file at INFO.
        assertTrue(leer(FICHERO).contains("[LOG]traza tras el log de sentencias"));

        // Raising logBD.nivel to ERROR after the first query takes effect on the next one, so the
        // INFO line for SELECT 2 is not written.
        Config.put("logBD.nivel", "ERROR");
        new GestorSentenciasBD(con).ejecutarConsulta("SELECT 2", null);
        String log = leer(sentencias);
        assertTrue(log, log.contains("Consulta --> SELECT 1"));
        assertFalse(log, log.contains("Consulta --> SELECT 2"));
    }

    @Test
    public void unaTrazaTraceConExcepcionLlevaSuPilaUnaVez() throws Exception {
        StringWriter salida = new StringWriter();
        // Writes each event as message plus newline into salida. Log4j's PatternLayout also
        // appends a logged throwable by default, and the final check allows the stack to appear
        // only once in total.
        Appender escritor = WriterAppender.createAppender(PatternLayout.newBuilder().withPattern("%m%n").build(),
                null, salida, "escritor-trace", false, true);
        LoggerContext contexto = (LoggerContext) LogManager.getContext(false);
        // The root level is saved and restored in finally, with updateLoggers to apply it, so a
        // TRACE level used here does not carry over to other tests.
        Level nivelRaiz = contexto.getConfiguration().getRootLogger().getLevel();
        try {
            new LogSistema(escritor, "TRAZAS-TRACE", Level.TRACE)
                    .traza("Clase", "metodo", "fallo", new IllegalStateException("pila de prueba"), Level.TRACE);
        } finally {
            contexto.getConfiguration().getRootLogger().setLevel(nivelRaiz);
            contexto.updateLoggers();
        }
        String texto = salida.toString();
        assertTrue(texto, texto.contains("IllegalStateException: pila de prueba"));
        // contains already proved at least one match, so equal first and last positions mean
        // exactly one.
        assertEquals(texto, texto.indexOf("IllegalStateException"), texto.lastIndexOf("IllegalStateException"));
    }
}
