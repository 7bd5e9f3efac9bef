package ttec.aao.fw.controlador.filtro;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Clase FiltroManejador.java
 * 
 * Metodo Estatico para manejar los filtros que se ejecutan antes de cada accion
 */
public class FiltroManejador
{  
    /**
     * Metodo que realiza los filtros de las acciones.
     * 
     * @param resp HttpservletResponse
     * @param req HttpservletRequest
     * @return true si debe continuar el proceso, o false en caso contrario.
     * @throws ServletException en caso de error.
     * @throws IOException en caso de error.
     */
    public static boolean procesarFiltros(HttpServletRequest req, HttpServletResponse resp)
             throws ServletException, IOException{
        //Montar la cadena de filtros a ejecutar, para la acción actual
        FiltroCadena cadenaFiltros = new FiltroCadena();
        // The request attribute "esMultiidioma" must be a Boolean set before this call. If it is
        // missing this throws NullPointerException, and another type throws ClassCastException.
        // The timeout filter is added first so it runs before the expiry check.
        cadenaFiltros.addFilter(new FiltroTimeoutSesion());
        cadenaFiltros.addFilter(new FiltroSesionExpirada());

        //Si es una aplicación multiidioma, se añade el filtro de idioma
        if( ((Boolean)req.getAttribute("esMultiidioma")).booleanValue()){
            // Added last, so it runs only when both session filters returned true.
            cadenaFiltros.addFilter(new FiltroIdioma());
        }

        //Procesar todos los filtros de la lista de filtros anterior
        return cadenaFiltros.procesarFiltros(req,resp);
    }

}
