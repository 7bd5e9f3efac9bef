package ttec.aao.ejemplo;

import ttec.aao.fw.accion.BasicoAccionExterna;
import ttec.aao.fw.controlador.bean.FwPagina;
import ttec.aao.fw.excepciones.AccionException;

/**
 * Acci&oacute;n de ejemplo: redirige a la direcci&oacute;n de la vista "externa".
 */
public class Externa extends BasicoAccionExterna {

    @Override
    public FwPagina procesar() throws AccionException {
        return new FwPagina("externa");
    }
}
