/*
 * Saves one uploaded file to the configured directory and shows a confirmation page. The upload
 * comes from the FwFichero attribute "fichero", which HttpServletRequestFw.procesarRequest creates
 * from the multipart field of that name. The bare file name is stored as "nombreFichero" for the
 * "subida" content.
 */
package ttec.aao.ejemplo;

import java.io.File;

import ttec.aao.fw.accion.BasicoAccion;
import ttec.aao.fw.controlador.bean.FwPagina;
import ttec.aao.fw.controlador.bean.FwPlantilla;
import ttec.aao.fw.excepciones.AccionException;
import ttec.aao.fw.excepciones.CargableException;
import ttec.aao.fw.ficheros.FwFichero;
import ttec.aao.util.Config;
import ttec.aao.util.file.upload.UploadUtil;

/**
 * Acci&oacute;n de ejemplo: guarda el fichero del campo "fichero" en el directorio
 * aplicacion.directorio.ficheros.
 */
public class Subida extends BasicoAccion {

    @Override
    public FwPagina procesar() throws AccionException {
        // With no file part the attribute is absent, so the save is never reached; the test
        // expects an error message in that case.
        FwFichero fichero = (FwFichero) getAtributo("fichero");
        File directorio = new File(Config.get("aplicacion.directorio.ficheros"));
        // This creates the directory and any missing parents; if they already exist it does
        // nothing and the result is ignored.
        directorio.mkdirs();
        // getName keeps only the last path component, so a submitted name such as "dir/x.bin" is
        // written as "x.bin" directly inside the directory.
        String nombre = new File(fichero.getNombre()).getName();
        try {
            UploadUtil.uploadFileToServer(new File(directorio, nombre).getPath(), fichero);
        } catch (CargableException e) {
            throw new AccionException(e);
        }
        setAtributo("nombreFichero", nombre);

        FwPagina pagina = new FwPagina("subida", new FwPlantilla("plantilla", "basica"));
        pagina.incluirContenido("cuerpo", "subida");
        return pagina;
    }
}
