/*
 * Runs each example action through real HTTP requests against one embedded Jetty, started once
 * before the tests. It checks bodies, status codes and headers. All tests share that server, its
 * session store, the ProcesoLento counter, the database rows and target/ficheros. Tests that need
 * a session first take the cookie from an Inicio.do response and send it back.
 */
package ttec.aao.ejemplo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.junit.BeforeClass;
import org.junit.Test;

import ttec.aao.ServidorPruebas;
import ttec.aao.ServidorPruebas.Respuesta;

/**
 * Los trabajos web de la aplicaci&oacute;n de ejemplo, con peticiones reales al Jetty embebido.
 */
public class AplicacionEjemploTest {

    @BeforeClass
    public static void arrancar() throws Exception {
        // ServidorPruebas.arrancar starts the server only once per JVM, so later calls just return
        // the same base URL.
        ServidorPruebas.arrancar();
    }

    @Test
    public void laPrimeraPeticionNoMuestraErrorDeInicio() throws Exception {
        Respuesta r = ServidorPruebas.get("Inicio.do");
        assertEquals(200, r.estado);
        assertTrue(r.cuerpo, r.cuerpo.contains("ListaProductos.do?categoria=1"));
        // The short-message element must not appear, so the first request of the application
        // renders without a startup error.
        assertFalse(r.cuerpo, r.cuerpo.contains("mensajeCorto"));
    }

    @Test
    public void accionSimpleCalculaElTextoConPlantillaYContenido() throws Exception {
        Respuesta r = ServidorPruebas.get("Saludo.do?nombre=Ana");
        assertTrue(r.cuerpo, r.cuerpo.contains("<p id=\"saludo\">Hola, Ana</p>"));
        // The page prints its resolved template and content paths, showing that "basica" and
        // "saludo" map to /jsp/plantillas and /jsp/contenidos.
        assertTrue(r.cuerpo, r.cuerpo.contains("Plantilla: /jsp/plantillas/basica.jsp | Contenido: /jsp/contenidos/saludo.jsp"));
    }

    @Test
    public void consultaGenericaConParametroTipado() throws Exception {
        Respuesta r = ServidorPruebas.get("ListaProductos.do?categoria=1");
        assertTrue(r.cuerpo, r.cuerpo.contains("1 Tornillo") && r.cuerpo.contains("2 Tuerca"));
        assertFalse(r.cuerpo, r.cuerpo.contains("Martillo"));

        // "uno" cannot be read as the typed category, so the action fails with a short message.
        r = ServidorPruebas.get("ListaProductos.do?categoria=uno");
        assertTrue(r.cuerpo, r.cuerpo.contains("<p id=\"mensajeCorto\">Error al ejecutar la acción.</p>"));
        // No bracketed message key may appear, so the error text was resolved from the bundle.
        assertFalse(r.cuerpo, r.cuerpo.contains("[accion."));
    }

    @Test
    public void altaGenericaSeConfirmaYUnFalloLaDeshace() throws Exception {
        Respuesta r = ServidorPruebas.get("AltaProducto.do?nombre=Alicates&categoria=3&cantidad=4");
        assertTrue(r.cuerpo, r.cuerpo.contains("Alta realizada: Alicates"));
        // La segunda sentencia falla despu&eacute;s de la primera: no queda nada de la primera
        r = ServidorPruebas.get("AltaProducto.do?nombre=Sierra&categoria=3&cantidad=muchas");
        assertTrue(r.cuerpo, r.cuerpo.contains("mensajeCorto"));

        // Alicates stays after its commit, while nothing from the failed Sierra insert remains.
        r = ServidorPruebas.get("ListaProductos.do?categoria=3");
        assertTrue(r.cuerpo, r.cuerpo.contains("Alicates"));
        assertFalse(r.cuerpo, r.cuerpo.contains("Sierra"));
    }

    @Test
    public void consultaGenericaSobreElDataSourceJndi() throws Exception {
        // This listing uses the JNDI DataSource and is not filtered by category, so products from
        // categories 1 and 3 both appear.
        Respuesta r = ServidorPruebas.get("ListaProductosFuente.do");
        assertTrue(r.cuerpo, r.cuerpo.contains("1 Tornillo") && r.cuerpo.contains("3 Martillo"));
    }

    @Test
    public void accionExternaRedirigeALaVista() throws Exception {
        Respuesta r = ServidorPruebas.get("Externa.do");
        // The 302 is visible here only because ServidorPruebas.get disables following redirects.
        assertEquals(302, r.estado);
        assertTrue(r.conexion.getHeaderField("Location").endsWith("/ejemplo/Saludo.do?nombre=redirigido"));
    }

    @Test
    public void opcionSinClaseNiAccionMuestraLaPaginaDeError() throws Exception {
        Respuesta r = ServidorPruebas.get("NoExiste.do");
        assertTrue(r.cuerpo, r.cuerpo.contains("<h1>Error de aplicación</h1>"));
        assertTrue(r.cuerpo, r.cuerpo.contains("No se ha podido instanciar la acción solicitada."));
    }

    @Test
    public void paginaDeRegionesConSusSeccionesYTexto() throws Exception {
        Respuesta r = ServidorPruebas.get("Regiones.do");
        assertTrue(r.cuerpo, r.cuerpo.contains("<h1 id=\"titulo\">Página de regiones</h1>"));
        assertTrue(r.cuerpo, r.cuerpo.contains("Cuerpo incluido en la región."));
        assertTrue(r.cuerpo, r.cuerpo.contains("<p id=\"bienvenida\">Bienvenido al ejemplo</p>"));
    }

    @Test
    public void peticionDuplicadaEsperaYRecibeElMismoResultado() throws Exception {
        // Both requests must share a session, because stored results are keyed by session id plus
        // page.
        String cookie = ServidorPruebas.cookieSesion(ServidorPruebas.get("Inicio.do"));
        ExecutorService hilos = Executors.newFixedThreadPool(2);
        try {
            Future primera = hilos.submit(() -> ServidorPruebas.get("ProcesoLento.do", cookie));
            // The 300 ms pause lets the first request enter its 1000 ms sleep before the duplicate
            // arrives.
            Thread.sleep(300);
            Future segunda = hilos.submit(() -> ServidorPruebas.get("ProcesoLento.do", cookie));
            String cuerpoPrimera = ((Respuesta) primera.get()).cuerpo;
            String cuerpoSegunda = ((Respuesta) segunda.get()).cuerpo;
            // This extracts the execution number, for example "Ejecución número 7" yields "7". The
            // "<" in the assertions keeps 7 from matching 70.
            String numero = cuerpoPrimera.replaceAll("(?s).*Ejecución número (\\d+).*", "$1");
            assertTrue(cuerpoSegunda, cuerpoSegunda.contains("Ejecución número " + numero + "<"));
            // La segunda no se ejecut&oacute;: la siguiente ejecuci&oacute;n es la inmediata
            int siguiente = Integer.parseInt(numero) + 1;
            assertTrue(ServidorPruebas.get("ProcesoLento.do", cookie).cuerpo.contains("Ejecución número " + siguiente + "<"));
        } finally {
            hilos.shutdown();
        }
    }

    @Test
    public void idiomaDeLaSesionParaTextoTag() throws Exception {
        // AAO_IDIOMA selects English for this request.
        Respuesta r = ServidorPruebas.get("Regiones.do?AAO_IDIOMA=en");
        assertTrue(r.cuerpo, r.cuerpo.contains("<p id=\"bienvenida\">Welcome to the example</p>"));
        // El idioma queda en la sesi&oacute;n para las peticiones siguientes
        r = ServidorPruebas.get("Regiones.do", ServidorPruebas.cookieSesion(r));
        assertTrue(r.cuerpo, r.cuerpo.contains("Welcome to the example"));
        // Without a cookie a new session starts in the default language, so Spanish returns.
        assertTrue(ServidorPruebas.get("Regiones.do").cuerpo.contains("Bienvenido al ejemplo"));
    }

    @Test
    public void timeoutDeSesionDeLaConfiguracion() throws Exception {
        String cookie = ServidorPruebas.cookieSesion(ServidorPruebas.get("Inicio.do"));
        Respuesta r = ServidorPruebas.get("Inicio.do", cookie);
        // The second request reuses the session, and its page shows the configured 1200 s timeout.
        assertTrue(r.cuerpo, r.cuerpo.contains("Sesión: 1200 s"));
    }

    @Test
    public void unaSesionCaducadaMuestraLaPaginaDeSesionExpiradaYLaNuevaSigue() throws Exception {
        // An id the server does not know is treated as an expired session.
        Respuesta r = ServidorPruebas.get("Saludo.do?nombre=Ana", "JSESSIONID=caducada");
        assertTrue(r.cuerpo, r.cuerpo.contains("<p id=\"mensajeCorto\">Su sesión ha caducado. Inicie una nueva sesión.</p>"));
        assertFalse(r.cuerpo, r.cuerpo.contains("Hola, Ana"));
        // The response to the expired request sets a fresh session cookie, and with it the action
        // runs normally.
        r = ServidorPruebas.get("Saludo.do?nombre=Ana", ServidorPruebas.cookieSesion(r));
        assertTrue(r.cuerpo, r.cuerpo.contains("Hola, Ana"));
    }

    @Test
    public void subidaDeFicheroAlDirectorioConfigurado() throws Exception {
        // The zero and 255 bytes check that binary content is stored unchanged.
        byte[] contenido = {0, 1, 2, (byte) 255, 'f', 'i', 'n'};
        Respuesta r = ServidorPruebas.postFichero("Subida.do", "subida-prueba.bin", contenido);
        assertTrue(r.cuerpo, r.cuerpo.contains("Fichero guardado: subida-prueba.bin"));
        assertArrayEquals(contenido, Files.readAllBytes(new File("target/ficheros/subida-prueba.bin").toPath()));

        // This sends only the text field, with no file part.
        r = ServidorPruebas.postFichero("Subida.do", null, null);
        assertTrue(r.cuerpo, r.cuerpo.contains("mensajeCorto"));
    }

    @Test
    public void descargaDeFicheroYRutaFueraDelDirectorio() throws Exception {
        File fichero = new File("target/ficheros/descarga-prueba.txt");
        // The directory may not exist yet if this test runs before the upload test.
        fichero.getParentFile().mkdirs();
        Files.write(fichero.toPath(), "contenido de prueba".getBytes("UTF-8"));
        Respuesta r = ServidorPruebas.get("Descarga.do?nombre=descarga-prueba.txt");
        assertEquals("attachment; filename=descarga-prueba.txt", r.conexion.getHeaderField("Content-disposition"));
        assertEquals("contenido de prueba", r.cuerpo);

        // A name that climbs out of the directory must produce the error page and must never
        // return the project file's contents.
        r = ServidorPruebas.get("Descarga.do?nombre=../../pom.xml");
        assertTrue(r.cuerpo, r.cuerpo.contains("<h1>Error de aplicación</h1>"));
        assertFalse(r.cuerpo, r.cuerpo.contains("<project"));
    }
}
