package ttec.aao.fw.accion;

import ttec.aao.fw.controlador.bean.FwPagina;
import ttec.aao.fw.excepciones.AccionException;

/**
 * Interfaz que implementan las acciones que ejecuta el controlador.
 */
public interface IAccion {

    /**
     * Preprocesa la petici&oacute;n y ejecuta la acci&oacute;n.
     * @return P&aacute;gina a la que se redirige la petici&oacute;n
     * @throws AccionException Si ocurre alg&uacute;n error al ejecutar la acci&oacute;n
     */
    public FwPagina preprocesar() throws AccionException;
}
