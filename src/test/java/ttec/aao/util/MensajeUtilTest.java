/*
 * Looks up messages in the application bundle named by aplicacion.mensajes and in the framework's
 * own bundle, with a given locale, positional parameters and unknown keys. It also reads the
 * user's locale from the session and the names of languages. The class setup puts the bundle name
 * ejemplo.mensajes into the shared Config.
 */
package ttec.aao.util;

import static org.junit.Assert.assertEquals;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import java.util.Locale;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.junit.BeforeClass;
import org.junit.Test;

import ttec.aao.util.local.Idioma;
import ttec.aao.util.local.Local;

/**
 * Mensajes del bundle de la aplicaci&oacute;n y del framework, y el idioma del usuario.
 */
public class MensajeUtilTest {

    @BeforeClass
    public static void bundleDeLaAplicacion() {
        Config.put("aplicacion.mensajes", "ejemplo.mensajes");
    }

    @Test
    public void mensajesDeLaAplicacionDelFrameworkConParametrosYDesconocidos() {
        assertEquals("Bienvenido al ejemplo", MensajeUtil.getMensaje("ejemplo.bienvenida", new Locale("es")));
        assertEquals("Welcome to the example", MensajeUtil.getMensaje("ejemplo.bienvenida", Locale.ENGLISH));
        // error.aplicacion is not in the application bundle's keys here, and it is found in the
        // framework's bundle.
        assertEquals("Error de aplicación", MensajeUtil.getMensaje("error.aplicacion"));
        assertEquals("No se encuentra el parámetro clave en el fichero de configuración app.conf.",
                MensajeUtil.getMensaje("config.error.100", new String[] {"clave", "app.conf"}));
        // An unknown key comes back as the key in square brackets instead of throwing.
        assertEquals("[no.existe]", MensajeUtil.getMensaje("no.existe"));
        // After clearing Config the bundle name is gone, yet an unknown key with parameters still
        // yields the bracketed key. The finally block puts the name back for the other tests.
        Config.limpiaConfiguracion();
        try {
            assertEquals("[no.existe]", MensajeUtil.getMensaje("no.existe", new String[] {"x"}));
        } finally {
            Config.put("aplicacion.mensajes", "ejemplo.mensajes");
        }
    }

    @Test
    public void localeDelUsuarioConYSinLocaleEnSesion() {
        HttpServletRequest conSesion = mock(HttpServletRequest.class);
        HttpSession sesion = mock(HttpSession.class);
        when(conSesion.getSession(false)).thenReturn(sesion);
        when(sesion.getAttribute(Local.USR_LOCAL)).thenReturn(Locale.ITALIAN);
        assertEquals(Locale.ITALIAN, Local.obtenerLocaleUsuario(conSesion));

        // A bare mock returns null from getSession(false), so with no session the JVM default
        // locale is returned.
        assertEquals(Locale.getDefault(), Local.obtenerLocaleUsuario(mock(HttpServletRequest.class)));
    }

    @Test
    public void descripcionDelIdiomaEnElIdiomaPorDefecto() {
        // The descriptions come out as Spanish words for the Idioma constants.
        assertEquals("inglés", Idioma.getDescIdioma(Idioma.INGLES));
        assertEquals("chino", Idioma.getDescIdioma(Idioma.CHINO));
    }
}
