/*
 * Exercises GestorXML end to end through JUnit tests built around one small order document whose
 * root carries a number and holds two lines referenced A and B. Each test builds its own GestorXML
 * from a string or a byte stream, so the tests share only the constant text. They cover querying
 * and editing followed by reparsing the serialized output, a compressed round trip, checking
 * against an XSD, and an XSLT transformation with parameters.
 */
package ttec.aao.util.xml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.w3c.dom.Element;

import ttec.aao.util.xml.bean.ParametroXSL;

/**
 * Documentos XML con GestorXML.
 */
public class GestorXMLTest {

    /**
     * Shared fixture: the root attribute numero is 7, and the two linea elements carry ref A and
     * B; several assertions depend on this count of two and these values.
     */
    private static final String XML = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
            + "<pedido numero=\"7\"><linea ref=\"A\">Tornillo</linea><linea ref=\"B\">Tuerca</linea></pedido>";

    @Test
    public void leerConsultarModificarYSerializar() throws Exception {
        GestorXML xml = new GestorXML(XML);
        assertEquals("7", GestorXML.obtenerAtributo("numero", xml.obtenerElementoRaiz()));
        assertEquals(2, xml.obtenerTodosLosElementos("linea").getLength());
        // B belongs to the second line, so getting Tuerca shows the lookup matches on the
        // attribute value rather than returning the first linea.
        assertEquals("Tuerca", GestorXML.obtenerValorElemento(xml.obtenerPrimerElementoPorAtributo("ref", "B")));

        // Removing A and then adding C keeps the line count at two, which is checked again after
        // reparsing.
        GestorXML.borrarElemento(xml.obtenerPrimerElementoPorAtributo("ref", "A"));
        Element nueva = xml.agregarHijo("linea", "Arandela", xml.obtenerElementoRaiz());
        GestorXML.agregarAtributo("ref", "C", nueva);

        // Parsing the serialized text again proves the edits reached the document itself and did
        // not stay only in the element objects.
        GestorXML leido = new GestorXML(new ByteArrayInputStream(xml.serializarDocumento().getBytes("ISO-8859-1")));
        assertNull(leido.obtenerPrimerElementoPorAtributo("ref", "A"));
        assertEquals("Arandela", GestorXML.obtenerValorElemento(leido.obtenerPrimerElementoPorAtributo("ref", "C")));
        assertEquals(2, leido.obtenerTodosLosElementos("linea").getLength());

        // Con texto entre elementos y una coincidencia bajo un hijo que no coincide
        List encontrados = new GestorXML("<pedido>\n <grupo><linea tipo=\"x\">A</linea></grupo>\n"
                + " <linea tipo=\"x\">B</linea>\n</pedido>").obtenerElementosPorAtributo("tipo", "x");
        // Whitespace text sits between the elements, and the first match is nested inside grupo;
        // two results in document order, A then B, show the search descends into non-matching
        // children and skips text nodes.
        assertEquals(2, encontrados.size());
        assertEquals("A", GestorXML.obtenerValorElemento((Element) encontrados.get(0)));
        assertEquals("B", GestorXML.obtenerValorElemento((Element) encontrados.get(1)));
    }

    @Test
    public void comprimirYDescomprimir() throws Exception {
        GestorXML xml = new GestorXML(XML);
        // The accented characters check that the text survives compression and reading back
        // unchanged.
        xml.agregarHijo("cliente", "Ferreter\u00eda N\u00fa\u00f1ez", xml.obtenerElementoRaiz());
        GestorXML descomprimido = new GestorXML(new ByteArrayInputStream(xml.descargarXMLDestinoZip().toByteArray()), true);
        assertEquals(xml.serializarDocumento(), descomprimido.serializarDocumento());
        assertEquals("Ferreter\u00eda N\u00fa\u00f1ez",
                GestorXML.obtenerValorElemento((Element) descomprimido.obtenerTodosLosElementos("cliente").item(0)));
    }

    @Test
    public void validarContraUnXsd() throws Exception {
        // The schema is written to disk while the test runs so validation can load it through a
        // file URI.
        File xsd = new File("target/pedido.xsd");
        Files.write(xsd.toPath(), ("<xs:schema xmlns:xs=\"http://www.w3.org/2001/XMLSchema\">"
                + "<xs:element name=\"pedido\"><xs:complexType><xs:sequence>"
                + "<xs:element name=\"linea\" maxOccurs=\"unbounded\"><xs:complexType><xs:simpleContent>"
                + "<xs:extension base=\"xs:string\"><xs:attribute name=\"ref\" type=\"xs:string\"/></xs:extension>"
                + "</xs:simpleContent></xs:complexType></xs:element></xs:sequence>"
                + "<xs:attribute name=\"numero\" type=\"xs:integer\"/></xs:complexType></xs:element></xs:schema>").getBytes("UTF-8"));
        GestorXML valido = new GestorXML(XML);
        valido.validarDocumentXML(xsd.toURI().toString());
        assertTrue(valido.isValido());

        // numero is typed xs:integer, so the value siete fails; the result is read from isValido,
        // and no exception is expected from the call.
        GestorXML invalido = new GestorXML(XML.replace("numero=\"7\"", "numero=\"siete\""));
        invalido.validarDocumentXML(xsd.toURI().toString());
        assertFalse(invalido.isValido());
    }

    @Test
    public void transformarAHtmlConParametros() throws Exception {
        String xsl = "<xsl:stylesheet version=\"1.0\" xmlns:xsl=\"http://www.w3.org/1999/XSL/Transform\">"
                + "<xsl:output method=\"html\"/><xsl:param name=\"cliente\"/><xsl:template match=\"/\">"
                + "<p><xsl:value-of select=\"$cliente\"/>: <xsl:value-of select=\"count(//linea)\"/></p>"
                + "</xsl:template></xsl:stylesheet>";
        List parametros = new ArrayList();
        parametros.add(new ParametroXSL("cliente", "Ana"));
        String html = new GestorXML(XML).obtenerHTML(new ByteArrayInputStream(xsl.getBytes("UTF-8")), parametros);
        // The stylesheet prints the cliente parameter and the number of linea elements, giving Ana
        // and 2; trim removes any whitespace that the html output method adds.
        assertEquals("<p>Ana: 2</p>", html.trim());
    }
}
