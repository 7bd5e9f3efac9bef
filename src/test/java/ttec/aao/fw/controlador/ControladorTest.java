/*
 * Covers several pieces of the controller layer: per-request connection handling in
 * GestorMulticonexionControlador, the filter chain and the language filter, and a full request
 * through a Controlador subclass in the running example application. ControladorPrueba plays the
 * role of an application's own controller: it inserts a product through the connection the
 * controller hands it and prints that connection's autocommit flag. The last test reads back that
 * flag along with the committed row. ErrorDeInicioTest reuses ControladorPrueba.
 */
package ttec.aao.fw.controlador;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.eclipse.jetty.webapp.WebAppContext;
import org.junit.Test;

import ttec.aao.ServidorPruebas;
import ttec.aao.ServidorPruebas.Respuesta;
import ttec.aao.fw.accion.Accion;
import ttec.aao.fw.conexion.ConfiguracionConexion;
import ttec.aao.fw.conexion.ConfiguracionMulticonexion;
import ttec.aao.fw.conexion.GestorMulticonexion;
import ttec.aao.fw.conexion.transacciones.GestorSentenciasBD;
import ttec.aao.fw.controlador.filtro.FiltroCadena;
import ttec.aao.fw.controlador.filtro.FiltroIdioma;
import ttec.aao.fw.excepciones.CargableException;

/**
 * El controlador de un solo pool (Controlador), con una subclase como la que da quien lo usa.
 */
public class ControladorTest {

    /** Inserta el producto "nombre" con la conexi&oacute;n que recibe y escribe su autocommit. */
    public static class ControladorPrueba extends Controlador {
        /**
         * Binds nombre from the request and category 9 to the insert, then writes
         * autocommit=<flag> to the response so a test can tell whether the connection arrived
         * transactional. Any failure, from the insert or from the writer, is rethrown as
         * CargableException carrying its message.
         */
        @Override
        protected void ejecutarOpcion(HttpServletRequest peticion, HttpServletResponse respuesta, Accion accion,
                Connection con) throws CargableException {
            try {
                ArrayList parametros = new ArrayList();
                parametros.add(peticion.getParameter("nombre"));
                parametros.add(Integer.valueOf(9));
                new GestorSentenciasBD(con).ejecutarActualizacion(
                        "INSERT INTO PRODUCTO (NOMBRE, CATEGORIA) VALUES (?, ?)", parametros);
                respuesta.getWriter().print("autocommit=" + con.getAutoCommit());
            } catch (Exception e) {
                throw new CargableException(e.getMessage(), e);
            }
        }
    }

    @Test
    public void dosPeticionesDeUnaSesionNoCompartenSusConexiones() throws Exception {
        // Only driver, URL and user are given; DB_CLOSE_DELAY=-1 keeps the in-memory database
        // alive between connections.
        Map datos = new HashMap();
        datos.put("bd.driver", "org.h2.Driver");
        datos.put("bd.url", "jdbc:h2:mem:peticiones;DB_CLOSE_DELAY=-1");
        datos.put("bd.usuario", "sa");
        ConfiguracionMulticonexion configuracion = new ConfiguracionMulticonexion();
        configuracion.incluirConfiguracion("principal", new ConfiguracionConexion(datos));
        GestorMulticonexion gestor = new GestorMulticonexion(configuracion);
        HttpServletRequest peticion = mock(HttpServletRequest.class);
        // Both controllers see the same session id S1, standing for two requests of one session.
        when(peticion.getRequestedSessionId()).thenReturn("S1");
        GestorMulticonexionControlador primera = new GestorMulticonexionControlador(peticion, gestor, false);
        GestorMulticonexionControlador segunda = new GestorMulticonexionControlador(peticion, gestor, false);

        Connection con = primera.obtenerConexion("principal").getConexion();
        // The table and the row are created on the first request's connection only.
        con.createStatement().execute("CREATE TABLE T (ID INT)");
        con.createStatement().execute("INSERT INTO T VALUES (1)");
        segunda.obtenerConexion("principal");
        // Rolling back the second request's connection must not undo the first request's insert,
        // which is committed next.
        segunda.rollbackConexiones();
        primera.commitConexiones();
        try (ResultSet rs = con.createStatement().executeQuery("SELECT COUNT(*) FROM T")) {
            assertTrue(rs.next());
            // One row remains, so the two requests held separate connections.
            assertEquals(1, rs.getInt(1));
        }
    }

    @Test
    public void unaCadenaSinFiltrosSigueYElIdiomaGuardaElPaisPedido() throws Exception {
        HttpServletRequest peticion = mock(HttpServletRequest.class);
        HttpSession sesion = mock(HttpSession.class);
        // A chain with no filters lets the request continue; null is passed for the response.
        assertTrue(new FiltroCadena().procesarFiltros(peticion, null));

        when(peticion.getSession(false)).thenReturn(sesion);
        // Language and country come from AAO_IDIOMA and AAO_PAIS and are stored together as the
        // session's USR_LOCAL locale.
        when(peticion.getParameter("AAO_IDIOMA")).thenReturn("en");
        when(peticion.getParameter("AAO_PAIS")).thenReturn("GB");
        assertTrue(new FiltroIdioma().doFiltro(peticion, null));
        verify(sesion).setAttribute("USR_LOCAL", new Locale("en", "GB"));
    }

    @Test
    public void elPoolDeLaConfiguracionGeneralDaUnaConexionTransaccionalQueSeConfirma() throws Exception {
        WebAppContext aplicacion = new WebAppContext("src/main/webapp", "/pool");
        // Jetty applies the override descriptor on top of the example application's own web.xml.
        aplicacion.setOverrideDescriptor("src/test/resources/controlador-pool-unico.xml");
        ServidorPruebas.arrancar(aplicacion);

        Respuesta r = ServidorPruebas.get("ListaProductos.do?nombre=DelPoolUnico");
        // The body is the text ControladorPrueba prints, and false means the connection was handed
        // over with autocommit off.
        assertEquals("autocommit=false", r.cuerpo);

        // A separate connection to the same ejemplo database sees the row, so the insert was
        // committed.
        try (Connection otra = DriverManager.getConnection("jdbc:h2:mem:ejemplo", "sa", "");
                ResultSet rs = otra.createStatement().executeQuery(
                        "SELECT COUNT(*) FROM PRODUCTO WHERE NOMBRE = 'DelPoolUnico'")) {
            assertTrue(rs.next());
            assertEquals(1, rs.getInt(1));
        }
    }
}
