package ttec.aao.fw.accion;

import ttec.aao.fw.controlador.bean.FwPagina;
import ttec.aao.fw.excepciones.AccionException;

/*
 * Accion cuya pagina resultante se marca con el tipo de ruta externa.
 */
public abstract class BasicoAccionExterna extends Accion {

    public abstract FwPagina procesar() throws AccionException ;

    @Override
    public FwPagina preprocesar() throws AccionException {
        
        super.preprocesarComun();
        FwPagina pagRes;
        // procesar must return a non-null page, because the route type is set on it without a
        // check.
        pagRes=procesar();
        // tipo de ruta externa
        pagRes.setTipoRuta(FwPagina.URL_EXTERNA);
        return pagRes;
    }
}
