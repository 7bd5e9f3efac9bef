package ttec.aao.fw.controlador;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.eclipse.jetty.webapp.WebAppContext;
import org.junit.Test;

import ttec.aao.ServidorPruebas;
import ttec.aao.ServidorPruebas.Respuesta;
import ttec.aao.fw.accion.Accion;
import ttec.aao.fw.conexion.transacciones.GestorSentenciasBD;
import ttec.aao.fw.excepciones.CargableException;

/**
 * El controlador de un solo pool (Controlador), con una subclase como la que da quien lo usa.
 */
public class ControladorTest {

    /** Inserta el producto "nombre" con la conexi&oacute;n que recibe y escribe su autocommit. */
    public static class ControladorPrueba extends Controlador {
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
    public void elPoolDeLaConfiguracionGeneralDaUnaConexionTransaccionalQueSeConfirma() throws Exception {
        WebAppContext aplicacion = new WebAppContext("src/main/webapp", "/pool");
        aplicacion.setOverrideDescriptor("src/test/resources/controlador-pool-unico.xml");
        ServidorPruebas.arrancar(aplicacion);

        Respuesta r = ServidorPruebas.get("ListaProductos.do?nombre=DelPoolUnico");
        assertEquals("autocommit=false", r.cuerpo);

        try (Connection otra = DriverManager.getConnection("jdbc:h2:mem:ejemplo", "sa", "");
                ResultSet rs = otra.createStatement().executeQuery(
                        "SELECT COUNT(*) FROM PRODUCTO WHERE NOMBRE = 'DelPoolUnico'")) {
            assertTrue(rs.next());
            assertEquals(1, rs.getInt(1));
        }
    }
}
