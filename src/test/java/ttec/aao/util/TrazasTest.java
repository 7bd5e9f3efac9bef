package ttec.aao.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;

import org.apache.logging.log4j.Level;
import org.junit.BeforeClass;
import org.junit.Test;

import ttec.aao.fw.conexion.transacciones.GestorSentenciasBD;

/**
 * Trazas de la aplicaci&oacute;n en el fichero de trazas.path al nivel de trazas.nivel.
 */
public class TrazasTest {

    private static final File FICHERO = new File("target/logs/trazas-prueba.log");

    @BeforeClass
    public static void configurar() throws Exception {
        FICHERO.delete();
        Config.put("trazas.path", FICHERO.getPath());
        Config.put("trazas.nivel", "INFO");
        Trazas.permiso();
    }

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
        assertTrue(log, log.contains("Clase: Clase || Método: metodo || Mensaje: [ERROR]fallo de prueba"));
        assertFalse(log, log.contains("detalle de depuracion"));
    }

    @Test
    public void elLogDeSentenciasNoCambiaElNivelDeLasTrazasYTomaSuNuevoNivel() throws Exception {
        File sentencias = new File("target/logs/sentencias-trazas.log");
        sentencias.delete();
        Config.put("logBD.path", sentencias.getPath());
        Config.put("logBD.nivel", "INFO");
        Connection con = DriverManager.getConnection("jdbc:h2:mem:trazas", "sa", "");
        new GestorSentenciasBD(con).ejecutarConsulta("SELECT 1", null);
        Trazas.impLog("traza tras el log de sentencias");
        assertTrue(leer(FICHERO).contains("[LOG]traza tras el log de sentencias"));

        Config.put("logBD.nivel", "ERROR");
        new GestorSentenciasBD(con).ejecutarConsulta("SELECT 2", null);
        String log = leer(sentencias);
        assertTrue(log, log.contains("Consulta --> SELECT 1"));
        assertFalse(log, log.contains("Consulta --> SELECT 2"));
    }
}
