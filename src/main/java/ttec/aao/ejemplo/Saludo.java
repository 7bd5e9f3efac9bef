/*
 * Builds a greeting from the "nombre" request parameter, stores it as the "saludo" attribute, and
 * returns the "saludo" page with the "saludo" content in the "cuerpo" region of the "basica"
 * template.
 */
package ttec.aao.ejemplo;

import ttec.aao.fw.accion.BasicoAccion;
import ttec.aao.fw.controlador.bean.FwPagina;
import ttec.aao.fw.controlador.bean.FwPlantilla;
import ttec.aao.fw.excepciones.AccionException;

/**
 * Acci&oacute;n de ejemplo: saluda al nombre recibido en la petici&oacute;n.
 */
public class Saludo extends BasicoAccion {

    @Override
    public FwPagina procesar() throws AccionException {
        String nombre = request.getParameter("nombre");
        // If the parameter is absent, string concatenation turns null into the text "null", giving
        // "Hola, null".
        setAtributo("saludo", "Hola, " + nombre);

        FwPagina pagina = new FwPagina("saludo", new FwPlantilla("plantilla", "basica"));
        pagina.incluirContenido("cuerpo", "saludo");
        return pagina;
    }
}
