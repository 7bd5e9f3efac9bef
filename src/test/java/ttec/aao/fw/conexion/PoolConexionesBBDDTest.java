/*
 * Exercises PoolConexionesBBDD against named H2 in-memory databases, counting live sessions from
 * the database side to see what the pool really opened or closed. The pool helper builds the bd.*
 * configuration map that the factory method reads. sesionesAbiertas queries
 * INFORMATION_SCHEMA.SESSIONS through a separate connection. Each test uses its own database name,
 * so counts from one test cannot show up in another, and each test that builds a pool destroys it.
 */
package ttec.aao.fw.conexion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

import ttec.aao.fw.excepciones.BBDDException;

/**
 * El pool de objetos (ObjectPool) a trav&eacute;s del pool de conexiones sobre H2.
 */
public class PoolConexionesBBDDTest {

    /**
     * DB_CLOSE_DELAY=-1 keeps the in-memory database alive after its last connection closes, so
     * sesionesAbiertas reaches the same database the pool used.
     */
    private static PoolConexionesBBDD pool(String base, int min, int max, long expiracion) throws Exception {
        Map config = new HashMap();
        config.put("bd.driver", "org.h2.Driver");
        config.put("bd.url", "jdbc:h2:mem:" + base + ";DB_CLOSE_DELAY=-1");
        config.put("bd.usuario", "sa");
        config.put("bd.min_conexiones", String.valueOf(min));
        config.put("bd.max_conexiones", String.valueOf(max));
        config.put("bd.tiempo_expiracion", String.valueOf(expiracion));
        return PoolConexionesBBDD.getPoolConexionesBBDD(config);
    }

    private static int sesionesAbiertas(String base) throws Exception {
        try (Connection con = DriverManager.getConnection("jdbc:h2:mem:" + base, "sa", "");
                ResultSet rs = con.createStatement().executeQuery("SELECT COUNT(*) FROM INFORMATION_SCHEMA.SESSIONS")) {
            rs.next();
            // Subtracts this method's own session; for example, a pool holding two connections
            // gives COUNT 3 and a result of 2.
            return rs.getInt(1) - 1;
        }
    }

    @Test
    public void creaElMinimoYEntregaYLiberaPorIdentificador() throws Exception {
        PoolConexionesBBDD pool = pool("minimo", 2, 5, 0);
        // With min 2, the pool opens two connections on creation, before any request.
        assertEquals(2, sesionesAbiertas("minimo"));

        ConexionInfo a1 = pool.getConnection("A");
        ConexionInfo a2 = pool.getConnection("A");
        pool.getConnection("B");
        // Two requests under one identifier get two distinct connections, not a shared one.
        assertNotSame(a1, a2);
        assertEquals(2, pool.obtenerConexionesBloqueadas("A").size());
        assertEquals(1, pool.obtenerConexionesBloqueadas("B").size());

        pool.liberarConexiones("A");
        assertEquals(0, pool.obtenerConexionesBloqueadas("A").size());
        assertEquals(1, pool.obtenerConexionesBloqueadas("B").size());
        // Three connections were handed out but only two were opened at the start, so one extra
        // was created. Releasing A returns its two connections to the pool still open, leaving all
        // three sessions alive.
        assertEquals(3, sesionesAbiertas("minimo"));
        pool.destroy();
    }

    @Test
    public void pasadoElMaximoEsperaAQueSeDevuelvaUna() throws Exception {
        PoolConexionesBBDD pool = pool("maximo", 0, 1, 0);
        ConexionInfo primera = pool.getConnection("X");
        ExecutorService hilo = Executors.newSingleThreadExecutor();
        try {
            // With max 1 and the only connection lent to X, this request from another thread has
            // to wait.
            Future segunda = hilo.submit(() -> pool.getConnection("Y"));
            Thread.sleep(1500);
            assertFalse(segunda.isDone());
            pool.returnConnection(primera);
            // The returned connection goes to the waiting request, which gets that same object.
            assertEquals(primera, segunda.get(5, TimeUnit.SECONDS));
        } finally {
            // shutdownNow interrupts the helper thread if it is still waiting, so a failed
            // assertion does not leave it blocked.
            hilo.shutdownNow();
            pool.destroy();
        }
    }

    @Test
    public void lasLibresCaducadasSeCierranYSeReponeElMinimo() throws Exception {
        PoolConexionesBBDD pool = pool("caducidad", 1, 5, 400);
        ConexionInfo usada = pool.getConnection("Z");
        // The connection is released at once, so it sits free with expiration 400 and is expected
        // to be closed after the 1500 ms sleep.
        pool.liberarConexiones("Z");
        Thread.sleep(1500);
        assertTrue(usada.isClosed());
        // One session remains: the expired connection was closed and another was opened to keep
        // the minimum of 1.
        assertEquals(1, sesionesAbiertas("caducidad"));
        assertFalse(pool.getConnection("Z").isClosed());
        pool.destroy();
    }

    @Test
    public void siFallaUnaConexionDelMinimoSeCierranLasYaAbiertas() throws Exception {
        // INIT crea la tabla en la primera conexi&oacute;n y hace fallar la segunda
        try {
            // The semicolon makes INIT a URL setting, so the database name is just parcial, as
            // sesionesAbiertas uses below.
            pool("parcial;INIT=CREATE TABLE UNICA(ID INT)", 2, 5, 0);
            fail();
        } catch (BBDDException e) {
            assertEquals("Error al inicializar el pool de conexiones.", e.getMessage());
        }
        // Zero sessions shows that the connection opened before the failure was closed rather than
        // left behind.
        assertEquals(0, sesionesAbiertas("parcial"));
    }

    @Test
    public void trasDestroyNingunRecicladorAbreConexiones() throws Exception {
        PoolConexionesBBDD pool = pool("destruido", 1, 5, 400);
        // The expiration is set again just before destroy; the 700 ms sleep lets it elapse, and no
        // connection may be reopened to restore the minimum of 1.
        pool.setTiempoExpiracion(400);
        pool.destroy();
        Thread.sleep(700);
        assertEquals(0, sesionesAbiertas("destruido"));
    }

    @Test
    public void unaConfiguracionSinUrlNoCreaElPool() throws Exception {
        // Only the driver is set and bd.url is missing, so creation is refused with a
        // configuration error.
        Map config = new HashMap();
        config.put("bd.driver", "org.h2.Driver");
        try {
            PoolConexionesBBDD.getPoolConexionesBBDD(config);
            fail();
        } catch (BBDDException e) {
            assertEquals("La configuración del pool de conexiones es incorrecta.", e.getMessage());
        }
    }
}
