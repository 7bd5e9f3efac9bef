package ttec.aao.fw.controlador.filtro;

import java.io.IOException;
import java.util.Locale;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * Clase FiltroIdioma
 *
 * Esta clase se encarga de establecer o actualizar el valor de idioma de la sesión
 *
 */
public class FiltroIdioma implements Filtro
{
    /**
     * Metodo de ejecución del filtro
     * @param req Petición actual
     * @param resp Respuesta actual
     * @throws java.io.IOException
     * @throws javax.servlet.ServletException
     * @return siempre true
     */
    public boolean doFiltro(HttpServletRequest req,HttpServletResponse resp)
            throws IOException, ServletException{
        // The session is touched only when it already exists and either the request carries
        // AAO_IDIOMA or the session has no USR_IDIOMA yet.
        if( isActualizarIdioma(req) ){
            fijarIdioma(req);
        }

        // This filter never stops the chain, even when there is no session.
        return true;
    }

    /**
     * Metodo que determina si se debe cambiar o actualizar el idioma
     * @param req Peticion actual
     * @return true si se debe cambiar o actualizar el idioma, o false en caso
     * contrario
     */
    private boolean isActualizarIdioma(HttpServletRequest req){

        boolean actuIdioma  = false;
        // getSession(false) means this filter never creates a session. Without one, nothing is
        // changed.
        HttpSession sesion  = req.getSession(false);
        String lengua       = req.getParameter("AAO_IDIOMA");

        if( sesion != null ){
            if( lengua != null ){
                //SI se indica un cambo de language desde la peticion, actualizar
                actuIdioma = true;
            } else if( sesion.getAttribute("USR_IDIOMA") == null ){
                //Si no hay informado en la sesion el valor del idioma, actualizar
                actuIdioma = true;
            }
        }

        return actuIdioma;
    }

    /**
     * Metodo para actualizar el idioma de la sesión
     * @param req Petición actual
     */
    private void fijarIdioma(HttpServletRequest req){

        HttpSession sesion = req.getSession(false);

        if( sesion != null ){
            String lengua = req.getParameter("AAO_IDIOMA");
            String pais = req.getParameter("AAO_PAIS");
            Locale localUsuario = null;
           
            if( lengua == null) {
                //Si no se ha indicado en la peticion el valor del idioma,
                //emplear el por defecto (que es el del locale del server
                pais = Locale.getDefault().getCountry();
                // Example: with a server default of es_ES, the session gets Locale("es","ES") and
                // "es".
                lengua = Locale.getDefault().getLanguage();

                localUsuario = new Locale(lengua,pais);

            } else {
                //Respetar el idioma (y el pais, si se indica) de la peticion
                localUsuario = new Locale(lengua, pais == null ? "" : pais);
            }

            // Both attributes are set together. A non-null USR_IDIOMA is what keeps later requests
            // from resetting the language unless they send AAO_IDIOMA.
            sesion.setAttribute("USR_LOCAL", localUsuario);
            sesion.setAttribute("USR_IDIOMA",lengua);
        }
    }
}
