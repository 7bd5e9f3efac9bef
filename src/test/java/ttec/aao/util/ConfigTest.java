/*
 * Loads one configuration file that has a comment, an include, a %name% reference, a semicolon
 * list and nested brace groups, then reads it back through Config. The class setup binds a string
 * in java:comp/env, writes both files and loads the main one once, so every test reads that shared
 * static Config. The other tests cover printing, building the web root from a request, the trace
 * for a malformed line, JNDI values and missing keys or files.
 */
package ttec.aao.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.file.Files;
import java.util.Map;
import java.util.regex.Pattern;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.servlet.http.HttpServletRequest;

import org.junit.BeforeClass;
import org.junit.Test;

import ttec.aao.Descriptores;
import ttec.aao.excepciones.ConfiguracionException;

/**
 * Lectura de ficheros de configuraci&oacute;n con Config, con el entorno JNDI de Jetty.
 */
public class ConfigTest {

    @BeforeClass
    public static void cargar() throws Exception {
        // Needs an InitialContext on the test classpath where java:comp resolves to a writable
        // Context.
        Context comp = (Context) new InitialContext().lookup("java:comp");
        comp.createSubcontext("env").bind("desde.jndi", "valor jndi");

        File incluido = new File("target/config-prueba/incluido.conf");
        incluido.getParentFile().mkdirs();
        // base is defined only in the included file, so when log.dir resolves %base% it shows that
        // included values are visible to the lines after the include.
        Files.write(incluido.toPath(), "base=/opt/app\n".getBytes("UTF-8"));
        File principal = new File("target/config-prueba/principal.conf");
        // Nested groups flatten to dotted keys: bd.usuario, bd.pool.max and bd.url. Spaces around
        // "=" and after ";" are dropped, so "uno; dos;tres" is read as "uno;dos;tres".
        Files.write(principal.toPath(), ("# comentario\n"
                + "include \"" + incluido.getPath() + "\"\n"
                + "log.dir=%base%/log\n"
                + "servidores=uno; dos;tres\n"
                + "bd = {\n"
                + "  usuario = sa\n"
                + "  pool = {\n"
                + "    max = 5\n"
                + "  }\n"
                + "  url = jdbc:prueba\n"
                + "}\n").getBytes("UTF-8"));
        Config.cargaConfig(principal.getPath());
        // Descriptores.abierto is asked whether each file is still open after loading, and both
        // must report false.
        assertFalse(Descriptores.abierto(principal));
        assertFalse(Descriptores.abierto(incluido));
    }

    @Test
    public void includeGrupoListaYReferencia() throws Exception {
        assertEquals("/opt/app", Config.get("base"));
        assertEquals("/opt/app/log", Config.get("log.dir"));
        assertEquals("uno;dos;tres", Config.get("servidores"));
        // A list value comes back as a String[] split on ";". A single value such as bd.usuario
        // comes back as a plain String.
        assertArrayEquals(new String[] {"uno", "dos", "tres"}, (String[]) Config.getGrupoElementos("servidores"));
        assertEquals("sa", Config.get("bd.usuario"));
        assertEquals("sa", Config.getGrupoElementos("bd.usuario"));
        assertEquals("5", Config.get("bd.pool.max"));
        assertTrue(Config.existeVariable("bd.url"));
        assertFalse(Config.existeVariable("bd.password"));

        // getConfig returns the flat map of dotted keys, and the group name bd is not a key of its
        // own.
        Map plano = Config.getConfig();
        assertEquals("jdbc:prueba", plano.get("bd.url"));
        assertFalse(plano.containsKey("bd"));
    }

    @Test
    public void impresionRaizWebYTrazaDeUnaLineaMala() throws Exception {
        StringWriter texto = new StringWriter();
        Config.print(new PrintWriter(texto, true));
        // Each printed line is the key, a tab, "= " and the value, followed by the platform line
        // separator.
        assertTrue(texto.toString(), texto.toString().contains("servidores\t= uno;dos;tres" + System.lineSeparator()));

        HttpServletRequest peticion = mock(HttpServletRequest.class);
        when(peticion.getRequestURL()).thenReturn(new StringBuffer("http://localhost:8080/app/Saludo.do"));
        when(peticion.getScheme()).thenReturn("http");
        assertEquals("http://localhost:8080/app", Config.getWebRoot(peticion));

        // La traza de la l&iacute;nea sin "=" nombra la clase y la l&iacute;nea de Config que la escribe
        File mala = new File("target/config-prueba/mala.conf");
        // A line without "=" does not make cargaConfig throw. It writes a trace to System.out
        // instead, which is why standard output is captured here.
        Files.write(mala.toPath(), "sin igual\n".getBytes("UTF-8"));
        PrintStream salidaOriginal = System.out;
        ByteArrayOutputStream salida = new ByteArrayOutputStream();
        System.setOut(new PrintStream(salida, true));
        try {
            Config.cargaConfig(mala.getPath());
        } finally {
            // Restored in finally so a failing load cannot leave System.out pointing at the buffer
            // for later tests.
            System.setOut(salidaOriginal);
        }
        // The trace starts a line with class>method[number]>message. MULTILINE lets ^ match any
        // line of the captured output.
        assertTrue(salida.toString(), Pattern.compile("^ttec\\.aao\\.util\\.Config>cargaConfig\\[\\d+\\]>Error al leer",
                Pattern.MULTILINE).matcher(salida.toString()).find());
    }

    @Test
    public void lasCadenasDelEntornoJndiSeLeenDespuesDelFichero() throws Exception {
        // The string bound in java:comp/env during setup is returned by Config.get just like a key
        // from the file.
        assertEquals("valor jndi", Config.get("desde.jndi"));
    }

    @Test
    public void unaClaveQueNoExisteTerminaEnConfiguracionException() throws Exception {
        try {
            // An unknown key throws ConfiguracionException, and its message contains the key.
            Config.get("no.existe");
            fail();
        } catch (ConfiguracionException e) {
            assertTrue(e.getMessage(), e.getMessage().contains("no.existe"));
        }
        try {
            // A missing file gives the code CONFIG_FICHERO_NO_ENCONTRADO and a fixed message that
            // does not name the path.
            Config.cargaConfig("target/config-prueba/no-existe.conf");
            fail();
        } catch (ConfiguracionException e) {
            assertEquals(ConfiguracionException.CONFIG_FICHERO_NO_ENCONTRADO, e.getCodigoError());
            assertEquals("ConfiguracionException: No se encuentra el fichero de configuración.", e.getMessage());
        }
    }
}
