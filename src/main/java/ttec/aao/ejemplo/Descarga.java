package ttec.aao.ejemplo;

import ttec.aao.fw.accion.BasicoAccion;
import ttec.aao.fw.controlador.bean.FwPagina;
import ttec.aao.fw.excepciones.AccionException;
import ttec.aao.fw.excepciones.CargableException;
import ttec.aao.util.Config;
import ttec.aao.util.file.download.DownloadUtil;

/**
 * Acci&oacute;n de ejemplo: env&iacute;a el fichero "nombre" del directorio
 * aplicacion.directorio.ficheros. La respuesta es el fichero: no se carga ninguna p&aacute;gina.
 */
public class Descarga extends BasicoAccion {

    @Override
    public FwPagina procesar() throws AccionException {
        try {
            DownloadUtil.download(response, Config.get("aplicacion.directorio.ficheros"),
                    request.getParameter("nombre"), "application/octet-stream");
        } catch (CargableException e) {
            throw new AccionException(e);
        }
        return new FwPagina(false);
    }
}
