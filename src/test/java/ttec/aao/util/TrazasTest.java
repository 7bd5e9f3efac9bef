package ttec.aao.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.apache.logging.log4j.Level;
import org.junit.Test;

/**
 * Trazas de la aplicaci&oacute;n en el fichero de trazas.path al nivel de trazas.nivel.
 */
public class TrazasTest {

    @Test
    public void lasTrazasDelNivelConfiguradoLleganAlFichero() throws Exception {
        File fichero = new File("target/logs/trazas-prueba.log");
        fichero.delete();
        Config.put("trazas.path", fichero.getPath());
        Config.put("trazas.nivel", "INFO");
        Trazas.permiso();

        Trazas.impLog("mensaje de prueba");
        Trazas.impExc("Clase", "metodo", "fallo de prueba", Level.ERROR);
        Trazas.impLog("detalle de depuracion", Level.DEBUG);

        String log = new String(Files.readAllBytes(fichero.toPath()), "UTF-8");
        assertTrue(log, log.contains("[LOG]mensaje de prueba"));
        assertTrue(log, log.contains("Clase: Clase || Método: metodo || Mensaje: [ERROR]fallo de prueba"));
        assertFalse(log, log.contains("detalle de depuracion"));
    }
}
