/*
 * Exercises the string, date and file-name helpers of Utilidades and FileUtil, the writer and
 * stream that gather their output into a String, the application log path built from WEB_HOME, and
 * the code lookup of CargableException. The tests are independent of each other except that
 * rutaDelLogDeLaAplicacionDesdeWebHome writes WEB_HOME and log.app into the shared Config.
 */
package ttec.aao.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.text.ParseException;
import java.text.SimpleDateFormat;

import org.junit.Test;

import ttec.aao.Descriptores;
import ttec.aao.fw.excepciones.AccionException;
import ttec.aao.fw.excepciones.CargableException;
import ttec.aao.util.file.FileUtil;

/**
 * Utilidades de cadenas, fechas y ficheros, y los c&oacute;digos de CargableException.
 */
public class UtilidadesTest {

    @Test
    public void rellenoYRecorte() {
        // Pads on the left up to the length. A longer input such as "12345" with length 3 comes
        // back whole, not cut.
        assertEquals("0042", Utilidades.lpad("42", 4, '0'));
        assertEquals("42  ", Utilidades.rpad("42", 4, ' '));
        assertEquals("12345", Utilidades.lpad("12345", 3, '0'));
        // Only the leading run of "-" is removed by ltrim, and only the trailing run by rtrim.
        assertEquals("a--", Utilidades.ltrim("--a--", "-"));
        assertEquals("--a", Utilidades.rtrim("--a--", "-"));
    }

    @Test
    public void dividirUnirYContar() {
        // Splitting by length gives chunks of 2: "abcde" yields ab and cd, and the leftover "e" is
        // not returned.
        assertArrayEquals(new String[] {"ab", "cd"}, Utilidades.split("abcde", 2));
        // Each character of ",;" acts as a separator, and the empty token between ";;" is skipped.
        assertArrayEquals(new String[] {"a", "b", "c"}, Utilidades.split("a,b;;c", ",;"));
        // The separator is appended after every element, the last one included.
        assertEquals("a,b,", Utilidades.union(new String[] {"a", "b"}, ","));
        // ",a,b," holds three commas, and a string without the separator counts 0.
        assertEquals(3, Utilidades.count(",a,b,", ","));
        assertEquals(0, Utilidades.count("abc", ","));
        assertEquals(1, Utilidades.indexOf(new StringBuffer("abcabc"), "bc"));
        assertEquals(4, Utilidades.lastIndexOf(new StringBuffer("abcabc"), "bc"));
    }

    @Test
    public void hexadecimalYDecimal() {
        // Each character becomes two hex digits of its code: A is 41, B is 42, C is 43. toDec
        // reverses this.
        assertEquals("414243", Utilidades.toHex("ABC"));
        assertEquals("ABC", Utilidades.toDec("414243"));
    }

    @Test
    public void fechasValidasInvalidasYSuLectura() throws Exception {
        // 29/02 is valid in the leap year 2024 and rejected in 2023.
        assertTrue(Utilidades.isDate("29/02/2024"));
        assertFalse(Utilidades.isDate("29/02/2023"));
        // The six-digit form "010203" is accepted. "1/2/2023" without leading zeros is rejected,
        // and so is "1".
        assertTrue(Utilidades.isDate("010203"));
        assertFalse(Utilidades.isDate("1/2/2023"));
        assertTrue(Utilidades.isDate("2023-12-31", "yyyy-MM-dd"));
        assertFalse(Utilidades.isDate("1"));
        // Reads dd/MM/yyyy and writes the given pattern.
        assertEquals("2023-12-31", Utilidades.formateaFecha("31/12/2023", "yyyy-MM-dd"));
        // stringToDate also accepts dashes. Month 13 is rejected with a ParseException carrying a
        // fixed message, so parsing does not roll the date over.
        assertEquals("31-12-2023", new SimpleDateFormat("dd-MM-yyyy").format(Utilidades.stringToDate("31-12-2023")));
        try {
            Utilidades.stringToDate("31/13/2023");
            fail();
        } catch (ParseException e) {
            assertEquals("El valor especificado no es una Fecha válida.", e.getMessage());
        }
    }

    @Test
    public void partesDeNombresYRutasDeFichero() {
        // The path is everything before the last separator of either kind, "\" or "/". A bare name
        // has no path and throws IllegalArgumentException, while getFileName returns the bare name
        // unchanged.
        assertEquals("c:\\docs/sub", Utilidades.getPath("c:\\docs/sub\\informe.pdf"));
        assertEquals("informe.pdf", Utilidades.getFileName("c:\\docs/sub\\informe.pdf"));
        assertEquals("informe.pdf", Utilidades.getFileName("informe.pdf"));
        // Only the text after the last dot is replaced.
        assertEquals("/tmp/informe.txt", Utilidades.cambiaExtension("/tmp/informe.pdf", "txt"));
        try {
            Utilidades.getPath("informe.pdf");
            fail();
        } catch (IllegalArgumentException e) {
            assertEquals("Nombre de Fichero Invalido: informe.pdf", e.getMessage());
        }
        assertEquals("informe.pdf", FileUtil.getNombreFichero("/datos/informe.pdf"));
        assertEquals("/datos", FileUtil.getDirectorioFichero("/datos/informe.pdf"));
    }

    @Test
    public void copiaYRenombradoQueFallan() throws Exception {
        File origen = new File("target/copia-origen.txt");
        Files.write(origen.toPath(), "texto".getBytes("UTF-8"));
        try {
            // Copying into a folder that does not exist throws IOException, and the source file
            // must not stay open afterwards.
            Utilidades.copiaFichero(origen.getPath(), "target/no-existe/copia.txt");
            fail();
        } catch (IOException e) {
            assertFalse(Descriptores.abierto(origen));
        }
        // Renaming a file that does not exist returns the original name unchanged.
        assertEquals("target/no-existe.txt", Utilidades.renombraArchivo("target/no-existe.txt", "pdf"));
    }

    @Test
    public void escritoresQueAcumulanElTexto() throws Exception {
        WriterUtil escritor = new WriterUtil();
        escritor.write("uno ");
        escritor.write("dos");
        assertEquals("uno dos", escritor.recogeCadena());

        // "ñ" is two bytes in UTF-8, and they are written separately here. Decoding them correctly
        // at recogeCadena shows that the bytes are kept and decoded together at the end.
        OutputStreamUtil salida = new OutputStreamUtil("UTF-8");
        for (byte b : "año".getBytes("UTF-8")) {
            salida.write(b);
        }
        assertEquals("año", salida.recogeCadena());
    }

    @Test
    public void rutaDelLogDeLaAplicacionDesdeWebHome() {
        // WEB_HOME is stored as a file: URI, and the relative log.app path is resolved under it
        // into an absolute file path.
        Config.put("WEB_HOME", new File("target").toURI().toString());
        Config.put("log.app", "logs/app.log");
        assertEquals(new File("target/logs/app.log").getAbsolutePath(), FileUtil.getPathLogAplicacion("log.app"));
    }

    @Test
    public void codigosDeErrorDeCargableException() {
        CargableException e = new AccionException("prueba");
        // getCodigo maps a name to its code and returns 0 for an unknown name.
        // getDescripcionCodigoError maps a number back to a name and returns "" when the number is
        // out of range.
        assertEquals(2001, e.getCodigo("ACCION_INVALIDA"));
        assertEquals(0, e.getCodigo("NO_EXISTE"));
        assertEquals("ERROR_VALIDACION", e.getDescripcionCodigoError(2));
        assertEquals("", e.getDescripcionCodigoError(-5));
    }
}
