/*
 * Runs end-to-end checks against a throwaway copy of the example web application, so tests can
 * rewrite its configuration files and JSPs while the server is running. The class setup rebuilds
 * target/copia-web from src/main/webapp and starts it under /copia. Each test then edits files
 * through modificar or Files.write and sends requests through ServidorPruebas to see whether the
 * running application picks up the change. All tests share that one copy, so an edit not undone in
 * a finally block stays in place for whichever tests run afterwards.
 */
package ttec.aao.ejemplo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.Comparator;
import java.util.stream.Stream;

import org.eclipse.jetty.webapp.WebAppContext;
import org.junit.BeforeClass;
import org.junit.Test;

import ttec.aao.ServidorPruebas;
import ttec.aao.ServidorPruebas.Respuesta;

/**
 * Trabajos sobre una copia de la aplicaci&oacute;n de ejemplo que la prueba puede modificar.
 */
public class CopiaAplicacionTest {

    /**
     * Root of the copy; every file path given to modificar and Files.write is resolved against it.
     */
    private static final Path COPIA = Paths.get("target/copia-web");

    @BeforeClass
    public static void arrancar() throws Exception {
        // Removes any copy left by an earlier run so that stale or edited files do not carry over
        // into this one.
        if (Files.exists(COPIA)) {
            try (Stream<Path> rutas = Files.walk(COPIA)) {
                // Reverse order puts each entry before the directory that contains it, because
                // File.delete only removes empty directories; for example,
                // target/copia-web/jsp/a.jsp sorts ahead of target/copia-web/jsp.
                rutas.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
            }
        }
        Path origen = Paths.get("src/main/webapp");
        try (Stream<Path> rutas = Files.walk(origen)) {
            // Files.walk visits a directory before its contents, so a directory is copied first as
            // an empty directory and the files that follow have a parent to land in. The root
            // itself relativizes to an empty path, which resolves to COPIA and creates it.
            for (Path ruta : (Iterable<Path>) rutas::iterator) {
                Files.copy(ruta, COPIA.resolve(origen.relativize(ruta).toString()), StandardCopyOption.REPLACE_EXISTING);
            }
        }
        // The copy is served instead of src/main/webapp, so every edit the tests make is resolved
        // under COPIA.
        ServidorPruebas.arrancar(new WebAppContext(COPIA.toString(), "/copia"));
    }

    /** Sustituye un texto en un fichero de la copia y cambia su fecha de modificaci&oacute;n. */
    private static void modificar(String fichero, String antes, String despues) throws Exception {
        File f = COPIA.resolve(fichero).toFile();
        long fecha = f.lastModified();
        String texto = new String(Files.readAllBytes(f.toPath()), "UTF-8");
        // Asserting that the old text is present makes a mistyped target fail the test, instead of
        // leaving the file unchanged and the check meaningless.
        assertTrue(texto.contains(antes));
        Files.write(f.toPath(), texto.replace(antes, despues).getBytes("UTF-8"));
        // Sets the modification date 5000 ms past the date read before writing, so the file looks
        // newer than before the edit even if the rewrite falls within the same timestamp tick;
        // each further edit pushes the date forward again.
        f.setLastModified(fecha + 5000);
    }

    @Test
    public void unCambioEnConfiguracionConfSeAplicaEnLaSiguientePeticion() throws Exception {
        // This first request sets the baseline: with the untouched configuration, an unknown
        // action shows the standard error page.
        assertTrue(ServidorPruebas.get("NoExiste.do").cuerpo.contains("<h1>Error de aplicación</h1>"));
        // The new error page has to exist before the configuration points at it; it prints the
        // request's mensajeCorto value.
        Files.write(COPIA.resolve("jsp/errorCopia.jsp"), "Error de la copia: ${mensajeCorto}".getBytes("UTF-8"));
        modificar("WEB-INF/conf/configuracion.conf", "aplicacion.pagina.error=/jsp/error.jsp",
                "aplicacion.pagina.error=/jsp/errorCopia.jsp");

        Respuesta r = ServidorPruebas.get("NoExiste.do");
        // Nothing restores the old setting afterwards, so the copy keeps errorCopia.jsp as its
        // error page for later tests.
        assertTrue(r.cuerpo, r.cuerpo.contains("Error de la copia: No se ha podido instanciar"));
    }

    @Test
    public void unTipoDeConexionCambiadoSustituyeSuPool() throws Exception {
        // Adds a product in category 4 through the current pool, so the later listing can tell
        // which database answers.
        ServidorPruebas.get("AltaProducto.do?nombre=AntesDelCambio&categoria=4&cantidad=1");
        assertTrue(ServidorPruebas.get("ListaProductos.do?categoria=4").cuerpo.contains("AntesDelCambio"));
        // Only the database name in the URL changes, so the connection type keeps its name while
        // its settings differ.
        modificar("WEB-INF/conf/bbdd_configuration.xml", "<bd.url>jdbc:h2:mem:ejemplo;", "<bd.url>jdbc:h2:mem:otra;");

        // El nuevo pool abre la otra base: tiene las filas iniciales, no el alta anterior
        Respuesta r = ServidorPruebas.get("ListaProductos.do?categoria=4");
        assertTrue(r.cuerpo, r.cuerpo.contains("Productos: 0"));
        assertTrue(ServidorPruebas.get("ListaProductos.do?categoria=1").cuerpo.contains("1 Tornillo"));
    }

    @Test
    public void unaClaveDesconocidaEnTextoTagTerminaEnElErrorDeLaCache() throws Exception {
        Files.write(COPIA.resolve("jsp/textoDesconocido.jsp"),
                "<%@ taglib uri=\"/WEB-INF/aao.tld\" prefix=\"aao\" %>[<aao:texto clave=\"no.existe\"/>]".getBytes("UTF-8"));
        // The unknown key has to stop the page with status 500 and name the key; the check against
        // [] rules out the tag writing nothing while the rest of the page renders.
        Respuesta r = ServidorPruebas.get("jsp/textoDesconocido.jsp");
        assertEquals(500, r.estado);
        assertTrue(r.cuerpo, r.cuerpo.contains("no.existe"));
        assertFalse(r.cuerpo, r.cuerpo.contains("[]"));
    }

    @Test
    public void regionesConRolCopiaDeLaRegionGuardadaYSeccionNoDirecta() throws Exception {
        // This template renders section a, and renders section b only under role admin; the
        // expected output below has b empty.
        Files.write(COPIA.resolve("jsp/plantillaRol.jsp"), ("<%@ taglib uri=\"/WEB-INF/aao.tld\" prefix=\"aao\" %>"
                + "[<aao:render seccion=\"a\"/>|<aao:render seccion=\"b\" role=\"admin\"/>]").getBytes("UTF-8"));
        Files.write(COPIA.resolve("jsp/incluida.jsp"), "incluida".getBytes("UTF-8"));
        // Stores region base in application scope with a=uno and b=secreto. It then renders base
        // once with a replaced by an inclusion of incluida.jsp (directo=false), and once as
        // stored.
        Files.write(COPIA.resolve("jsp/regionesRol.jsp"), ("<%@ taglib uri=\"/WEB-INF/aao.tld\" prefix=\"aao\" %>"
                + "<aao:definicionRegion id=\"base\" plantilla=\"/jsp/plantillaRol.jsp\" ambito=\"application\">"
                + "<aao:put seccion=\"a\">uno</aao:put><aao:put seccion=\"b\">secreto</aao:put></aao:definicionRegion>"
                + "<aao:render region=\"base\"><aao:put seccion=\"a\" contenedor=\"/jsp/incluida.jsp\" directo=\"false\"/>"
                + "</aao:render><aao:render region=\"base\"/>").getBytes("UTF-8"));
        Respuesta r = ServidorPruebas.get("jsp/regionesRol.jsp");
        // The output is [incluida|] and then [uno|]: the override in the first render leaves the
        // stored region unchanged for the second render.
        assertTrue(r.cuerpo, r.cuerpo.contains("[incluida|][uno|]"));

        // Region base still lives in application scope from the previous page, so this definition
        // names both an existing region and a template and must be refused.
        Files.write(COPIA.resolve("jsp/regionYPlantilla.jsp"), ("<%@ taglib uri=\"/WEB-INF/aao.tld\" prefix=\"aao\" %>"
                + "<aao:definicionRegion id=\"otra\" region=\"base\" plantilla=\"/jsp/plantillaRol.jsp\"/>").getBytes("UTF-8"));
        r = ServidorPruebas.get("jsp/regionYPlantilla.jsp");
        assertEquals(500, r.estado);
        assertTrue(r.cuerpo, r.cuerpo.contains("no desde ambos"));
    }

    @Test
    public void unaVistaBorradaDelFicheroDejaDeUsarse() throws Exception {
        assertTrue(ServidorPruebas.get("Saludo.do?nombre=Ana").cuerpo.contains("Hola, Ana"));
        modificar("WEB-INF/conf/vistas.properties", "saludo=/jsp/pagina.jsp\n", "");
        try {
            Respuesta r = ServidorPruebas.get("Saludo.do?nombre=Ana");
            assertFalse(r.cuerpo, r.cuerpo.contains("Hola, Ana"));
        } finally {
            // Puts the saludo line back right after the inicio line; modificar asserts that the
            // inicio line exists, so the restore fails loudly if the file layout differs.
            modificar("WEB-INF/conf/vistas.properties", "inicio=/jsp/pagina.jsp\n", "inicio=/jsp/pagina.jsp\nsaludo=/jsp/pagina.jsp\n");
        }
    }

    @Test
    public void sinElFicheroDeConfiguracionSigueLaConfiguracionCargada() throws Exception {
        File conf = COPIA.resolve("WEB-INF/conf/configuracion.conf").toFile();
        File apartado = COPIA.resolve("WEB-INF/conf/configuracion.apartado").toFile();
        // The file is renamed rather than deleted, so the finally block can put it back.
        assertTrue(conf.renameTo(apartado));
        try {
            Respuesta r = ServidorPruebas.get("Inicio.do");
            assertTrue(r.cuerpo, r.cuerpo.contains("ListaProductos.do?categoria=1"));
        } finally {
            assertTrue(apartado.renameTo(conf));
        }
    }

    @Test
    public void unFicheroDeConexionesMalFormadoDejaLaConexionGeneral() throws Exception {
        // Dropping the closing bracket of the root element makes the XML unparseable.
        modificar("WEB-INF/conf/bbdd_configuration.xml", "<configuraciones>", "<configuraciones");
        try {
            Respuesta r = ServidorPruebas.get("ConexionPorDefecto.do");
            // The default connection still reports the ejemplo database URL despite the broken
            // file.
            assertTrue(r.cuerpo, r.cuerpo.contains("Conexión: jdbc:h2:mem:ejemplo"));
        } finally {
            modificar("WEB-INF/conf/bbdd_configuration.xml", "<configuraciones", "<configuraciones>");
        }
    }
}
