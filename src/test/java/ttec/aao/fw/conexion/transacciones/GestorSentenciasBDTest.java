/*
 * Runs queries, paged queries, inserts and stored-procedure calls through GestorSentenciasBD on
 * one shared H2 in-memory database, checking the result beans and the statement log. Setup writes
 * the log level and path into Config before any gestor is built. It also creates table T with
 * seven rows and registers the static method doble as the SQL function DOBLE. The error cases use
 * a Mockito connection to count statement closes, and a closed connection to check that the
 * constructor refuses it.
 */
package ttec.aao.fw.conexion.transacciones;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

import org.apache.logging.log4j.Level;
import org.junit.BeforeClass;
import org.junit.Test;

import ttec.aao.fw.conexion.transacciones.bean.ListaParametros;
import ttec.aao.fw.conexion.transacciones.bean.ResultadoActualizacion;
import ttec.aao.fw.conexion.transacciones.bean.ResultadoConsulta;
import ttec.aao.fw.conexion.transacciones.bean.ResultadoProcedimiento;
import ttec.aao.fw.excepciones.BBDDException;
import ttec.aao.util.Config;

/**
 * Sentencias con GestorSentenciasBD sobre H2 en memoria.
 */
public class GestorSentenciasBDTest {

    /**
     * Path of the statement log file; setup puts it in Config, and the log test puts it back after
     * clearing the configuration.
     */
    private static final String LOG = "target/logs/sentencias-prueba.log";
    /**
     * Shared by every test; DB_CLOSE_DELAY=-1 keeps the sentencias database alive, so the
     * closed-connection test can open it again by name.
     */
    private static Connection con;

    /** Rutina Java de la base de datos para la llamada a procedimiento. */
    public static int doble(int valor) {
        return valor * 2;
    }

    @BeforeClass
    public static void preparar() throws Exception {
        Config.put("logBD.nivel", "INFO");
        Config.put("logBD.path", LOG);
        con = DriverManager.getConnection("jdbc:h2:mem:sentencias;DB_CLOSE_DELAY=-1", "sa", "");
        Statement st = con.createStatement();
        st.execute("CREATE TABLE T (ID INT AUTO_INCREMENT PRIMARY KEY, NOMBRE VARCHAR(20))");
        for (int i = 1; i <= 7; i++) {
            // A fresh table with AUTO_INCREMENT gives these rows IDs 1 to 7, named fila1 to fila7.
            st.execute("INSERT INTO T (NOMBRE) VALUES ('fila" + i + "')");
        }
        // Binds the SQL name DOBLE to this class's static doble method.
        st.execute("CREATE ALIAS DOBLE FOR \"" + GestorSentenciasBDTest.class.getName() + ".doble\"");
    }

    @Test
    public void consultaConParametrosYRegistroEnElLog() throws Exception {
        ResultadoConsulta r = new GestorSentenciasBD(con).ejecutarConsulta(
                "SELECT NOMBRE FROM T WHERE ID > ? ORDER BY ID", new ArrayList(Arrays.asList(5)));
        assertEquals(2, r.getNumRegistros());
        assertEquals("fila6", r.obtenerValor(0, "NOMBRE"));
        assertEquals("fila7", r.obtenerValor(1, "NOMBRE"));
        // A column that is not in the row reads as null instead of raising an error.
        assertNull(r.obtenerRegistro(0).obtenerValorCampo("NO_EXISTE"));
        // Setup set the log level to INFO and the path to LOG, so the query just run must appear
        // in that file.
        String log = new String(Files.readAllBytes(Paths.get(LOG)), "UTF-8");
        assertTrue(log, log.contains("Consulta --> SELECT NOMBRE FROM T WHERE ID > ?"));
    }

    @Test
    public void consultaPaginadaDaLaPaginaYElTotal() throws Exception {
        GestorSentenciasBD gestor = new GestorSentenciasBD(con);
        // The ID <= 7 bound keeps the count to the setup rows even after the insert test adds
        // more. Page 2 of size 3 skips the first 3 rows, giving IDs 4, 5 and 6, while the total
        // still counts all 7.
        ResultadoConsulta r = gestor.ejecutarConsultaPaginada("SELECT ID FROM T WHERE ID <= 7 ORDER BY ID", null, 2, 3);
        assertEquals(7, r.getNumRegistrosTotales());
        assertEquals(3, r.getNumRegistros());
        assertEquals(4, r.obtenerValor(0, "ID"));
        assertEquals(6, r.obtenerValor(2, "ID"));
        // La &uacute;ltima p&aacute;gina se corta y una p&aacute;gina pasado el final queda vac&iacute;a
        assertEquals(1, gestor.ejecutarConsultaPaginada("SELECT ID FROM T WHERE ID <= 7", null, 3, 3).getNumRegistros());
        // Page 4 would begin after 9 skipped rows, beyond the 7 that exist, yet the total is still
        // reported.
        ResultadoConsulta vacia = gestor.ejecutarConsultaPaginada("SELECT ID FROM T WHERE ID <= 7", null, 4, 3);
        assertEquals(0, vacia.getNumRegistros());
        assertEquals(7, vacia.getNumRegistrosTotales());
    }

    @Test
    public void actualizacionDevuelveLaClaveGenerada() throws Exception {
        ResultadoActualizacion r = new GestorSentenciasBD(con).ejecutarActualizacion(
                "INSERT INTO T (NOMBRE) VALUES (?)", new ArrayList(Arrays.asList("nueva")));
        // One row was inserted; its generated key comes back as a map keyed by column name.
        assertEquals(1, r.getNumRegistrosTotales());
        assertEquals(1, r.getListaClaves().size());
        // IDs 1 to 7 are already taken, so the new key must be above 7.
        assertTrue(((Number) ((Map) r.getListaClaves().get(0)).get("ID")).intValue() > 7);
    }

    @Test
    public void procedimientoConParametroDeEntradaYDeSalida() throws Exception {
        ListaParametros parametros = new ListaParametros();
        // Parameters are added in placeholder order: first the return-value ? as an INTEGER
        // output, then the input 21.
        parametros.incluirParametroSalida(Types.INTEGER);
        parametros.incluirParametroEntrada(Integer.valueOf(21));
        ResultadoProcedimiento r = new GestorSentenciasBD(con).ejecutarProcedimiento("{? = call DOBLE(?)}", parametros);
        // Only the output parameter produces a result, holding DOBLE(21) = 42.
        assertEquals(1, r.getSize());
        assertEquals(42, ((Number) r.obtenerResultado(0)).intValue());

        // La sentencia del procedimiento se cierra tanto si se ejecuta como si falla
        Connection simulada = mock(Connection.class);
        CallableStatement cs = mock(CallableStatement.class);
        when(simulada.prepareCall(anyString())).thenReturn(cs);
        // The first call on the mock succeeds; from the next call on, execute throws.
        new GestorSentenciasBD(simulada).ejecutarProcedimiento("{call NADA()}", new ListaParametros());
        when(cs.execute()).thenThrow(new SQLException("fallo"));
        try {
            new GestorSentenciasBD(simulada).ejecutarProcedimiento("{call NADA()}", new ListaParametros());
            fail();
        } catch (BBDDException e) {
            // Two closes in total: one after the successful call and one after the failing call.
            verify(cs, times(2)).close();
        }
    }

    @Test
    public void sinRutaDelLogElLogDeSentenciasSigueApagado() throws Exception {
        GestorSentenciasBD gestor = new GestorSentenciasBD(con);
        try {
            // Clearing the configuration drops logBD.path; only WEB_HOME and the level are set
            // again.
            Config.limpiaConfiguracion();
            Config.put("WEB_HOME", "target/logs/");
            Config.put("logBD.nivel", "INFO");
            // Resetting the log makes the next construction set it up again from a configuration
            // that now lacks a path.
            gestor.setLog(null);
            new GestorSentenciasBD(con);
            new GestorSentenciasBD(con);
            // With no path, the expected level is OFF even though logBD.nivel is INFO.
            assertEquals(Level.OFF, gestor.getLog().obtenerNivel());
        } finally {
            // Clears the log built from the stripped configuration and restores the path for the
            // other tests.
            gestor.setLog(null);
            Config.put("logBD.path", LOG);
        }
    }

    @Test
    public void sentenciaRotaOConexionCerradaTerminanEnBBDDException() throws Exception {
        try {
            new GestorSentenciasBD(con).ejecutarConsulta("SELECT NADA FROM NINGUNA", null);
            fail();
        } catch (BBDDException e) {
            // The error message names the SQL that failed.
            assertTrue(e.getMessage().contains("SELECT NADA FROM NINGUNA"));
        }
        Connection cerrada = DriverManager.getConnection("jdbc:h2:mem:sentencias", "sa", "");
        // Closed before use, so the constructor receives a connection that is already closed.
        cerrada.close();
        try {
            new GestorSentenciasBD(cerrada);
            fail();
        } catch (BBDDException e) {
            // The refusal comes from the constructor itself, before any statement runs.
            assertEquals("La conexión con la base de datos no existe o está cerrada.", e.getMessage());
        }
    }
}
