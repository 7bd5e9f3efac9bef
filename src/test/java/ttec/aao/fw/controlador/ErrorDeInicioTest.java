/*
 * Checks that a controller whose init finds no configuration answers a later request only by
 * forwarding to the configured error page. The helper gives the servlet a mocked context whose web
 * root is a directory created under target with no configuration put in it. It then runs init,
 * sends one mocked request, and verifies the forward and that the request was never marked with
 * esMultiidioma.
 */
package ttec.aao.fw.controlador;

import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import java.io.File;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.junit.Test;

import ttec.aao.util.Config;

/**
 * Un controlador cuyo init no encuentra la configuraci&oacute;n muestra ese error en cada
 * petici&oacute;n y no sigue con ella.
 */
public class ErrorDeInicioTest {

    private static void soloMuestraElErrorDeInicio(HttpServlet controlador) throws Exception {
        // Nothing is written into this directory, so init finds no configuration files under the
        // web root.
        File web = new File("target/web-sin-configuracion");
        web.mkdirs();
        ServletContext contexto = mock(ServletContext.class);
        when(contexto.getResource("/")).thenReturn(web.toURI().toURL());
        when(contexto.getRealPath("/")).thenReturn(web.getAbsolutePath());
        ServletConfig configuracion = mock(ServletConfig.class);
        when(configuracion.getServletContext()).thenReturn(contexto);
        // init must not throw here, since the test goes on to send a request to the same servlet.
        controlador.init(configuracion);

        HttpServletRequest peticion = mock(HttpServletRequest.class);
        HttpServletResponse respuesta = mock(HttpServletResponse.class);
        RequestDispatcher error = mock(RequestDispatcher.class);
        when(peticion.getRequestDispatcher("/jsp/error.jsp")).thenReturn(error);
        controlador.service(peticion, respuesta);
        verify(error).forward(peticion, respuesta);
        // Checking that esMultiidioma is never set shows that the request stopped at the error
        // forward.
        verify(peticion, never()).setAttribute(eq("esMultiidioma"), any());
    }

    @Test
    public void trasUnInitFallidoCadaPeticionSoloMuestraElError() throws Exception {
        // The error page path comes from Config, set before init because no configuration file
        // supplies it, and it matches the dispatcher mocked in the helper.
        Config.put("aplicacion.pagina.error", "/jsp/error.jsp");
        soloMuestraElErrorDeInicio(new ControladorBasico());
        // The check runs for both the framework's ControladorBasico and a subclass of Controlador.
        soloMuestraElErrorDeInicio(new ControladorTest.ControladorPrueba());
    }
}
