package ttec.aao.fw.controlador.filtro;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Filtro.java
 * Interfaz que debe implementar un filtro
 */
public interface Filtro
{

    /**
     * Método que debe implementar el filtro
     * @throws ServletException En caso de fallo en la ejecución del filtro
     * @throws IOException En caso de fallo en la ejecución del filtro
     * @param resp Respuesta actual
     * @param req Petición actual
     * @return Si debe o no seguir realizandose la cadena de filtrado y tras
     * finalizarla, ejecutar la acción indicada
     */
    public boolean doFiltro(HttpServletRequest req,HttpServletResponse resp)
            throws IOException, ServletException;
}
