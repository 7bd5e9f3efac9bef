/*
 * Builds a nested menu of option groups and options, turns it into XML, and renders that XML to
 * HTML through a small XSL. The class setup writes the stylesheet under a templates folder and
 * stores that folder's parent in Config as WEB_HOME, so the tests that name "menu.xsl" depend on
 * it having run. Each test gets a fresh menu from menu(), so the menu itself is not shared between
 * tests. Only the Config entry and the written file are shared.
 */
package ttec.aao.fw.vista.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

import ttec.aao.excepciones.XMLException;
import ttec.aao.fw.excepciones.CargableException;
import ttec.aao.fw.vista.menu.bean.GrupoOpciones;
import ttec.aao.fw.vista.menu.bean.OpcionMenu;
import ttec.aao.util.Config;
import ttec.aao.util.xml.bean.ParametroXSL;

/**
 * Men&uacute;s: grupos y opciones anidados, su XML y su HTML con una XSL.
 */
public class FwMenuTest {

    /**
     * Prints the titulo parameter as the first list item, then one item per opciones element's
     * descripcion. Because it matches //opciones, options inside nested groups are listed too.
     */
    private static final String XSL = "<xsl:stylesheet version=\"1.0\" xmlns:xsl=\"http://www.w3.org/1999/XSL/Transform\">"
            + "<xsl:output method=\"html\"/><xsl:param name=\"titulo\"/>"
            + "<xsl:template match=\"/\"><ul><li><xsl:value-of select=\"$titulo\"/></li>"
            + "<xsl:for-each select=\"//opciones\"><li><xsl:value-of select=\"descripcion\"/></li></xsl:for-each>"
            + "</ul></xsl:template></xsl:stylesheet>";

    @BeforeClass
    public static void webHome() throws Exception {
        File plantillas = new File("target/menu-web/templates");
        plantillas.mkdirs();
        // The file ends up at target/menu-web/templates/menu.xsl, which is the templates/<name>
        // path that the missing-file test expects in its error message.
        Files.write(new File(plantillas, "menu.xsl").toPath(), XSL.getBytes("UTF-8"));
        // Como lo guardan los controladores: una URL file:/.../
        Config.put("WEB_HOME", new File("target/menu-web").toURI().toString());
    }

    /**
     * Builds archivo, which holds abrir and a subgroup exportar holding pdf. Then it adds csv to
     * exportar by group id after exportar is already nested, and adds salir at the top level.
     */
    private static FwMenu menu() throws Exception {
        FwMenu menu = new FwMenu();
        GrupoOpciones archivo = new GrupoOpciones("archivo", "Archivo");
        archivo.incluirOpcionMenu(new OpcionMenu("abrir", "Abrir.do", "Abrir"));
        GrupoOpciones exportar = new GrupoOpciones("exportar", "Exportar");
        exportar.incluirOpcionMenu(new OpcionMenu("pdf", "Pdf.do", "Pdf"));
        archivo.incluirGrupoOpcionesMenu(exportar);
        menu.creaGrupoOpcionesMenu(archivo);
        // The group id "exportar" is two levels deep, and the XML regex checks that csv lands
        // inside that nested group.
        menu.crearOpcionMenu("exportar", new OpcionMenu("csv", "Csv.do", "Csv"));
        menu.crearOpcionMenu(new OpcionMenu("salir", "Salir.do", "Salir"));
        return menu;
    }

    @Test
    public void gruposYOpcionesAnidadosEnElXml() throws Exception {
        // Whitespace is stripped so the regex does not depend on how the XML is indented.
        String xml = menu().serializarMenu().replaceAll("\\s", "");
        // The regex requires this order: archivo opens, exportar opens, csv, both groups close,
        // then salir. This proves that salir sits outside archivo.
        assertTrue(xml, xml.matches(".*<grupo_opciones[^>]*id=\"archivo\".*<grupo_opciones[^>]*id=\"exportar\".*"
                + "<opciones[^>]*id=\"csv\".*</grupo_opciones></grupo_opciones>.*<opciones[^>]*id=\"salir\".*"));
        assertTrue(xml, xml.contains("<descripcion>Pdf</descripcion>"));

        // A second option with the same id in one group throws CargableException, and the message
        // names that id.
        GrupoOpciones grupo = new GrupoOpciones("g");
        grupo.incluirOpcionMenu(new OpcionMenu("repetida", "a.do"));
        try {
            grupo.incluirOpcionMenu(new OpcionMenu("repetida", "b.do"));
            fail();
        } catch (CargableException e) {
            assertEquals("La opción repetida ya existe en el grupo.", e.getMessage());
        }
    }

    @Test
    public void htmlConXslDadaComoStreamYComoFicheroDeWebHome() throws Exception {
        String html = menu().obtenerMenuHTML(new ByteArrayInputStream(XSL.getBytes("UTF-8")));
        assertTrue(html, html.contains("<li>Abrir</li>") && html.contains("<li>Csv</li>") && html.contains("<li>Salir</li>"));

        // With no parameter passed, titulo is empty in both renders, so the stream form and the
        // WEB_HOME file form must give identical HTML.
        assertEquals(html, menu().obtenerMenuHTML("menu.xsl"));
        // Parameters are passed as a raw List of ParametroXSL, and each one sets the xsl:param of
        // the same name.
        List parametros = new ArrayList();
        parametros.add(new ParametroXSL("titulo", "Principal"));
        assertTrue(menu().obtenerMenuHTML("menu.xsl", parametros).contains("<li>Principal</li>"));
    }

    @Test
    public void xslQueNoExisteTerminaEnXMLException505() throws Exception {
        try {
            menu().obtenerMenuHTML("no-existe.xsl");
            fail();
        } catch (XMLException e) {
            // A missing stylesheet is reported with error code 505, and the message holds the path
            // resolved under templates.
            assertEquals(505, e.getCodigoError());
            assertTrue(e.getMensajeError(), e.getMensajeError().contains("templates/no-existe.xsl"));
        }
    }
}
