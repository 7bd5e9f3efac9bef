package ttec.aao.fw.controlador.filtro;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import ttec.aao.util.Config;
import ttec.aao.util.Trazas;

/**
 *
 * Clase FiltroTimeoutSesion.java
 *
 * Esta clase configura el timeout de sesión al realizar el proceso de control por primera vez.
 */
public class FiltroTimeoutSesion implements Filtro
{

    /** Propiedad en el fichero de configuración general referente al timeout de sesión */
    public static final String PROPIEDAD_TIEMPO_TIMEOUT_SESION = "aplicacion.timeout.sesion";
    /** Clave en la sesión que almacena el id de sesión */
    public static final String CLAVE_ID_SESION = "ID_SESION";

    /**
     * Metodo de ejecución del filtro
     * @param req Petición actual
     * @param resp Respuesta actual
     * @throws java.io.IOException
     * @throws javax.servlet.ServletException
     * @return siempre true
     */
    public boolean doFiltro(HttpServletRequest req, HttpServletResponse resp)
            throws IOException, ServletException{
        // Never stops the chain.
        timeoutSesion(req);
        return true;
    }

    /**
     * Método que establece el Timeout de Sesión para el llamante, mediante el
     * uso del método setMaxInactiveInterval()
     * Este método seguramente se pueda implementar a través del web.xml, pero
     * para centralizar el mantenimiento y la manipulación del timeout se emplea
     * un parámetro en el fichero de config,
     */
    private void timeoutSesion(HttpServletRequest request) {

        // No session is created here, so requests without a session are left untouched.
        HttpSession sesion = request.getSession(false);
        if (sesion != null){
            boolean primera = false;

            //Si no se ha establecido el id de sesión, es el primer acceso en el control de expiración por lo que se deberá
            //fijar el timeout de sesión
            if(sesion.getAttribute(CLAVE_ID_SESION) == null){
                // ID_SESION marks the session as already configured. The timeout is applied only
                // on the first request that sees the session, so a later configuration change does
                // not affect existing sessions.
                primera = true;
                sesion.setAttribute(CLAVE_ID_SESION, sesion.getId());
            }

            // When the property is absent, only the marker is stored and the container's default
            // timeout stays in force.
            if( primera && Config.existeVariable(PROPIEDAD_TIEMPO_TIMEOUT_SESION) ){
                int iTimeout = -1;
                String sTimeout = null;
                if(Config.existeVariable(PROPIEDAD_TIEMPO_TIMEOUT_SESION)) {
                    sTimeout = Config.get(PROPIEDAD_TIEMPO_TIMEOUT_SESION);
                    // A non-numeric value throws NumberFormatException out of the filter.
                    // ID_SESION is already set by then, so later requests do not try again.
                    iTimeout = Integer.parseInt(sTimeout);
                    // Zero or negative becomes -1, which the Servlet API treats as never timing
                    // out. A positive value is in minutes, e.g. 30 becomes 1800 seconds. Above
                    // 35791394 minutes, the product overflows int.
                    if (iTimeout <= 0){
                        iTimeout = -1;
                    } else {
                        //El tiempo es en segundos, y estan en minutos por lo que hay que multiplicar por 60
                        iTimeout *= 60;
                    }
                }

                //Ajustar el timeout de sesion
                sesion.setMaxInactiveInterval(iTimeout);
                // Logs the value read back from the session, not the value computed here.
                Trazas.impLog(">> Timeout de la Sesion: " + sesion.getMaxInactiveInterval() + " segundos.");

            }
        }
    }

}
