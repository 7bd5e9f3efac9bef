/*
 * Makes every subclass run the shared request preprocessing before its own procesar.
 */
package ttec.aao.fw.accion;

import ttec.aao.fw.controlador.bean.FwPagina;
import ttec.aao.fw.excepciones.AccionException;

public abstract class BasicoAccion extends Accion {

    
    public abstract FwPagina procesar() throws AccionException ;

    @Override
    public FwPagina preprocesar() throws AccionException {
        
        // Runs first so that procesar reads the processed request.
        super.preprocesarComun();
        return procesar();
    }
}
