package ttec.aao.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

import javax.naming.Context;
import javax.naming.InitialContext;

import org.junit.BeforeClass;
import org.junit.Test;

import ttec.aao.excepciones.ConfiguracionException;

/**
 * Lectura de ficheros de configuraci&oacute;n con Config, con el entorno JNDI de Jetty.
 */
public class ConfigTest {

    @BeforeClass
    public static void cargar() throws Exception {
        Context comp = (Context) new InitialContext().lookup("java:comp");
        comp.createSubcontext("env").bind("desde.jndi", "valor jndi");

        File incluido = new File("target/config-prueba/incluido.conf");
        incluido.getParentFile().mkdirs();
        Files.write(incluido.toPath(), "base=/opt/app\n".getBytes("UTF-8"));
        File principal = new File("target/config-prueba/principal.conf");
        Files.write(principal.toPath(), ("# comentario\n"
                + "include \"" + incluido.getPath() + "\"\n"
                + "log.dir=%base%/log\n"
                + "servidores=uno; dos;tres\n"
                + "bd = {\n"
                + "  usuario = sa\n"
                + "  url = jdbc:prueba\n"
                + "}\n").getBytes("UTF-8"));
        Config.cargaConfig(principal.getPath());
    }

    @Test
    public void includeGrupoListaYReferencia() throws Exception {
        assertEquals("/opt/app", Config.get("base"));
        assertEquals("/opt/app/log", Config.get("log.dir"));
        assertEquals("uno;dos;tres", Config.get("servidores"));
        assertArrayEquals(new String[] {"uno", "dos", "tres"}, (String[]) Config.getGrupoElementos("servidores"));
        assertEquals("sa", Config.get("bd.usuario"));
        assertTrue(Config.existeVariable("bd.url"));
        assertFalse(Config.existeVariable("bd.password"));

        Map plano = Config.getConfig();
        assertEquals("jdbc:prueba", plano.get("bd.url"));
        assertFalse(plano.containsKey("bd"));
    }

    @Test
    public void lasCadenasDelEntornoJndiSeLeenDespuesDelFichero() throws Exception {
        assertEquals("valor jndi", Config.get("desde.jndi"));
    }

    @Test
    public void unaClaveQueNoExisteTerminaEnConfiguracionException() throws Exception {
        try {
            Config.get("no.existe");
            fail();
        } catch (ConfiguracionException e) {
            assertTrue(e.getMessage(), e.getMessage().contains("no.existe"));
        }
        try {
            Config.cargaConfig("target/config-prueba/no-existe.conf");
            fail();
        } catch (ConfiguracionException e) {
            assertEquals(ConfiguracionException.CONFIG_FICHERO_NO_ENCONTRADO, e.getCodigoError());
            assertEquals("ConfiguracionException: No se encuentra el fichero de configuración.", e.getMessage());
        }
    }
}
