/*
 * Reads files stored in BLOB columns through DownloadUtil and writes them through UploadUtil.
 * Reading runs against an in-memory H2 table and against mocked JDBC whose Blob hands out one byte
 * per read. Writing uses mocked connections whose SELECT ... FOR UPDATE returns a mocked
 * oracle.sql.BLOB that writes into a byte buffer, so the tests check the exact SQL, the bound key
 * and the bytes written. BBDDTable describes the row: a primary item gives the key, and plain and
 * file items name the columns, with file items carrying the bytes to store.
 */
package ttec.aao.util.file;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;
import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.sql.Blob;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

import ttec.aao.fw.excepciones.CargableException;
import ttec.aao.util.file.bean.BBDDItem;
import ttec.aao.util.file.bean.BBDDTable;
import ttec.aao.util.file.download.DownloadUtil;
import ttec.aao.util.file.upload.UploadUtil;

/**
 * Ficheros guardados en columnas BLOB: lectura sobre H2 y escritura por el BLOB de Oracle.
 */
public class FicherosBBDDTest {

    /**
     * Includes a zero byte and a byte above 127, which (byte) 200 stores as -56.
     */
    private static final byte[] CONTENIDO = {7, 0, 42, (byte) 200};

    @Test
    public void getFileFromBBDDLeeElBlobEnSusDosFormas() throws Exception {
        // try-with-resources closes the connection, and with it the named in-memory database.
        try (Connection con = DriverManager.getConnection("jdbc:h2:mem:ficheros", "sa", "")) {
            con.createStatement().execute("CREATE TABLE DOCS (ID INT PRIMARY KEY, NOMBRE VARCHAR(20), DOC BLOB)");
            PreparedStatement ps = con.prepareStatement("INSERT INTO DOCS VALUES (1, 'uno.bin', ?)");
            ps.setBytes(1, CONTENIDO);
            ps.executeUpdate();

            // ID with value 1 selects the row. The items with null values name the columns to
            // fetch, and the returned table carries their values.
            BBDDTable tabla = new BBDDTable("DOCS");
            tabla.addItemBBDD(BBDDItem.getInstancePrimaryItem("ID", Integer.valueOf(1)));
            tabla.addItemBBDD(BBDDItem.getInstanceItem("NOMBRE", null));
            tabla.addItemBBDD(BBDDItem.getInstanceFileItem("DOC", null));
            BBDDTable leida = DownloadUtil.getFileFromBBDD(con, tabla);
            assertEquals("uno.bin", leida.getItem("NOMBRE").getValue());
            assertArrayEquals(CONTENIDO, (byte[]) leida.getItem("DOC").getValue());

            // The second form takes the table, the BLOB column and a map of key columns. It
            // returns the bytes, or null when no row matches, as with ID 2.
            Map claves = new HashMap();
            claves.put("ID", Integer.valueOf(1));
            assertArrayEquals(CONTENIDO, DownloadUtil.getFileFromBBDD(con, "DOCS", "DOC", claves));
            claves.put("ID", Integer.valueOf(2));
            assertNull(DownloadUtil.getFileFromBBDD(con, "DOCS", "DOC", claves));
        }
    }

    @Test
    public void unBlobQueElDriverEntregaPorPartesLlegaEnteroYCadaFlujoSeCierra() throws Exception {
        // An array so the lambda can change the count. It holds the number of streams opened and
        // not yet closed.
        int[] abiertos = {0};
        Blob blob = mock(Blob.class);
        when(blob.length()).thenReturn((long) CONTENIDO.length);
        // Cada lectura entrega un solo byte, como un driver que lee el BLOB por partes
        when(blob.getBinaryStream()).thenAnswer(i -> {
            // Each getBinaryStream call opens a new stream and counts it.
            abiertos[0]++;
            return new ByteArrayInputStream(CONTENIDO) {
                private boolean cerrado = false;
                public int read(byte[] b, int desde, int n) {
                    // Hands out at most one byte per call, so the full array comes back only if
                    // the reader keeps reading until the stream ends.
                    return super.read(b, desde, Math.min(n, 1));
                }
                public void close() {
                    // The cerrado flag makes a second close count nothing, so closing twice cannot
                    // push the counter below zero.
                    abiertos[0] -= cerrado ? 0 : 1;
                    cerrado = true;
                }
            };
        });
        Connection con = mock(Connection.class);
        PreparedStatement ps = mock(PreparedStatement.class);
        ResultSet rs = mock(ResultSet.class);
        when(con.prepareStatement(anyString())).thenReturn(ps);
        when(ps.executeQuery()).thenReturn(rs);
        // Both getBlob forms are stubbed so the test does not depend on which one DownloadUtil
        // calls.
        when(rs.next()).thenReturn(true);
        when(rs.getBlob(anyString())).thenReturn(blob);
        when(rs.getBlob(1)).thenReturn(blob);

        BBDDTable tabla = new BBDDTable("DOCS");
        tabla.addItemBBDD(BBDDItem.getInstancePrimaryItem("ID", Integer.valueOf(1)));
        tabla.addItemBBDD(BBDDItem.getInstanceFileItem("DOC", null));
        // Two file columns on one row mean two streams are opened from the same mocked Blob.
        tabla.addItemBBDD(BBDDItem.getInstanceFileItem("COPIA", null));
        BBDDTable leida = DownloadUtil.getFileFromBBDD(con, tabla);
        assertArrayEquals(CONTENIDO, (byte[]) leida.getItem("DOC").getValue());
        assertArrayEquals(CONTENIDO, (byte[]) leida.getItem("COPIA").getValue());
        Map claves = new HashMap();
        claves.put("ID", Integer.valueOf(1));
        assertArrayEquals(CONTENIDO, DownloadUtil.getFileFromBBDD(con, "DOCS", "DOC", claves));
        // Every stream opened across both reads has been closed.
        assertEquals(0, abiertos[0]);
    }

    @Test
    public void unFalloAlEscribirLaSubidaTerminaEnCargableException() throws Exception {
        // /dev/full acepta la apertura y falla al escribir, como un disco lleno
        try {
            // The write failure surfaces as a CargableException with a fixed message. This needs a
            // system that has /dev/full.
            UploadUtil.uploadFileToServer("/dev/full", CONTENIDO);
            fail();
        } catch (CargableException e) {
            assertEquals("Error al guardar el fichero en el servidor.", e.getMessage());
        }
    }

    /** Conexi&oacute;n cuya SELECT ... FOR UPDATE devuelve un oracle.sql.BLOB que escribe en destino. */
    private static Connection conexionOracle(PreparedStatement insert, PreparedStatement select,
            ByteArrayOutputStream destino) throws Exception {
        Connection con = mock(Connection.class);
        // The statement returned depends on the SQL prefix: INSERT gets insert, and anything else
        // gets select.
        when(con.prepareStatement(anyString())).thenAnswer(i ->
                ((String) i.getArgument(0)).startsWith("INSERT") ? insert : select);
        ResultSet rs = mock(ResultSet.class);
        when(select.executeQuery()).thenReturn(rs);
        // One row, then none.
        when(rs.next()).thenReturn(true, false);
        oracle.sql.BLOB blob = mock(oracle.sql.BLOB.class);
        // Bytes that UploadUtil writes into the BLOB end up in destino.
        when(blob.getBinaryOutputStream()).thenReturn(destino);
        when(rs.getBlob("DOC")).thenReturn(blob);
        return con;
    }

    private static BBDDTable tablaConFichero() {
        BBDDTable tabla = new BBDDTable("DOCS");
        tabla.addItemBBDD(BBDDItem.getInstancePrimaryItem("ID", Integer.valueOf(5)));
        // The key ID is 5, and DOC carries CONTENIDO as the file to store.
        tabla.addItemBBDD(BBDDItem.getInstanceFileItem("DOC", CONTENIDO));
        return tabla;
    }

    @Test
    public void insertFileToBBDDInsertaYEscribeElBlobDeOracle() throws Exception {
        PreparedStatement insert = mock(PreparedStatement.class);
        PreparedStatement select = mock(PreparedStatement.class);
        ByteArrayOutputStream escrito = new ByteArrayOutputStream();
        Connection con = conexionOracle(insert, select, escrito);
        BBDDTable tabla = tablaConFichero();

        UploadUtil.insertFileToBBDD(con, tabla);

        // The column order is taken from getAllItemNames, so the check does not depend on the
        // order the items are kept in. The SQL strings must match exactly, spacing included.
        String[] nombres = tabla.getAllItemNames();
        verify(con).prepareStatement("INSERT INTO DOCS (" + nombres[0] + ", " + nombres[1] + ") VALUES (?, ?) ");
        verify(con).prepareStatement("SELECT DOC FROM DOCS WHERE  ID = ?  FOR UPDATE ");
        // The key value is bound at position 1 of the SELECT.
        verify(select).setObject(1, Integer.valueOf(5));
        verify(insert).executeUpdate();
        assertArrayEquals(CONTENIDO, escrito.toByteArray());
    }

    @Test
    public void updateFileInBBDDEscribeElBlobDeOracleDeLaFila() throws Exception {
        PreparedStatement select = mock(PreparedStatement.class);
        ByteArrayOutputStream escrito = new ByteArrayOutputStream();
        // insert is null because the update only prepares the SELECT, so any INSERT statement
        // would come back as null.
        Connection con = conexionOracle(null, select, escrito);

        UploadUtil.updateFileInBBDD(con, tablaConFichero());

        // The spacing differs from the insert's SELECT: "ID= ?" with no trailing space after FOR
        // UPDATE.
        verify(con).prepareStatement("SELECT DOC FROM DOCS WHERE ID= ?  FOR UPDATE");
        verify(select).setObject(1, Integer.valueOf(5));
        assertArrayEquals(CONTENIDO, escrito.toByteArray());
    }

    @Test
    public void sinColumnaDeFicheroTerminaEnCargableException() throws Exception {
        // With no file item, insert and update both throw CargableException with the same message.
        BBDDTable tabla = new BBDDTable("DOCS");
        tabla.addItemBBDD(BBDDItem.getInstancePrimaryItem("ID", Integer.valueOf(5)));
        try {
            UploadUtil.insertFileToBBDD(mock(Connection.class), tabla);
            fail();
        } catch (CargableException e) {
            assertEquals("No se ha indicado ningún fichero que se desee insertar en BBDD.", e.getMessage());
        }
        try {
            UploadUtil.updateFileInBBDD(mock(Connection.class), tabla);
            fail();
        } catch (CargableException e) {
            assertEquals("No se ha indicado ningún fichero que se desee insertar en BBDD.", e.getMessage());
        }
    }
}
