package ttec.aao.ejemplo;

import ttec.aao.fw.accion.BasicoAccion;
import ttec.aao.fw.controlador.bean.FwPagina;
import ttec.aao.fw.controlador.bean.FwPlantilla;
import ttec.aao.fw.excepciones.AccionException;

/**
 * Acci&oacute;n de las pruebas que muestra la url de la conexi&oacute;n por defecto, la del primer
 * tipo de bbdd_configuration.xml.
 */
public class ConexionPorDefecto extends BasicoAccion {

    @Override
    public FwPagina procesar() throws AccionException {
        try {
            setAtributo("saludo", "Conexión: " + obtenerConexion().getMetaData().getURL());
        } catch (Exception e) {
            throw new AccionException(e);
        }
        FwPagina pagina = new FwPagina("saludo", new FwPlantilla("plantilla", "basica"));
        pagina.incluirContenido("cuerpo", "saludo");
        return pagina;
    }
}
