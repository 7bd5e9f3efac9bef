package ttec.aao.ejemplo;

import ttec.aao.fw.accion.BasicoAccion;
import ttec.aao.fw.controlador.bean.FwPagina;
import ttec.aao.fw.controlador.bean.FwPlantilla;
import ttec.aao.fw.excepciones.AccionException;

/**
 * Acci&oacute;n de ejemplo que tarda un segundo y numera sus ejecuciones. Una petici&oacute;n
 * repetida mientras se ejecuta recibe el mismo resultado sin ejecutarse de nuevo.
 */
public class ProcesoLento extends BasicoAccion {

    private static int ejecuciones = 0;

    @Override
    public FwPagina procesar() throws AccionException {
        int numero;
        synchronized (ProcesoLento.class) {
            numero = ++ejecuciones;
        }
        try {
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            throw new AccionException(e);
        }
        setAtributo("ejecucion", Integer.valueOf(numero));

        FwPagina pagina = new FwPagina("procesoLento", new FwPlantilla("plantilla", "basica"));
        pagina.incluirContenido("cuerpo", "procesoLento");
        return pagina;
    }
}
