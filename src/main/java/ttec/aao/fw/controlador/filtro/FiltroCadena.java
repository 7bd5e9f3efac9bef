package ttec.aao.fw.controlador.filtro;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * FiltroCadena.java
 *
 * Clase que implementa un cadena de filtros
 */
public class FiltroCadena
{
    /** Lista de filtros */
    private ArrayList listaFiltros = new ArrayList();

    /**
     * Método que realiza todos los filtros de la cadena, de manera secuencial.
     * En el orden en el que se hayan añadido a la lista de filtros.
     * Si uno de los filtros, durante su ejecución, finaliza no permitiendo
     * continuar con el resto de la cadena de filtros, devuelve un valor false,
     * para indicar que debe pararse la ejecución de todas las acciones restantes
     * en la invocación de la acción actual.
     * En caso de pararse la ejecución del resto de las acciones y tras ello
     * no realizarse ninguna otra acción (que por defecto se proseguir'a con el
     * paso a la vista por lo que se devolvería el valor True) probablemente
     * el filtro habrá seteado en el servletResponse algún valor de salida.
     * @throws IOException En caso de fallo en la ejecución del filtro
     * @throws ServletException En caso de fallo en la ejecución del filtro
     * @param req Petición actual
     * @param resp Respuesta actual
     * @return Si debe o no seguir realizandose la cadena de filtrado y tras
     * finalizarla, ejecutar la acción indicada
     */
    public boolean procesarFiltros(HttpServletRequest req, HttpServletResponse resp)
            throws ServletException, IOException{

        // Starts as true, so a chain with no filters goes on to the action. Each filter's result
        // then overwrites this value.
        boolean continuar = true;

        Iterator filters = this.listaFiltros.iterator();
        while(filters.hasNext()){
            Filtro filtro = (Filtro)filters.next();

            // Filters run in the order they were added. A filter that returns false may already
            // have written to or forwarded the response.
            continuar = filtro.doFiltro(req,resp);
            //Si en medio de los filtros no se continua con la realización
            //del resto de la cadena de filtros, romper la cadena
            if( !continuar) {
                // Once a filter returns false, the later filters are skipped and that false is
                // returned to the caller.
                break;
            }
        }
        return continuar;
    }

    /**
     * Método que añana a la lista de filtros un nuevo filtro
     * @param filter Filtro a añadir
     */
    public void addFilter(Filtro filter){
        // No duplicate check is made, so adding the same filter twice runs it twice.
        this.listaFiltros.add(filter);
    }
}
