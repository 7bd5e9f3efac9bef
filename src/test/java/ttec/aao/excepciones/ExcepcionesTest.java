/*
 * Checks the texts built from an exception's numeric code. ConfigException and XMLException
 * compose the class name, the coded text with its parameters filled in, and an optional detail;
 * CargableException falls back to its code's text when given none.
 */
package ttec.aao.excepciones;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import ttec.aao.fw.excepciones.CargableException;

/**
 * Mensajes de las excepciones del framework seg&uacute;n el c&oacute;digo con que se crean.
 */
public class ExcepcionesTest {

    @Test
    public void elMensajeDeUnCodigoLlevaSusParametrosYSuTexto() {
        // Trace: the class name, then the coded text with puerto substituted, then a newline and
        // the detail. The XMLException below has no detail, so its message has no trailing
        // newline.
        ConfigException e = new ConfigException(ConfigException.PARAM_NO_ENCONTRADO, "detalle", new String[] {"puerto"});
        assertEquals("ConfigException: No se encuentra el parámetro de inicialización puerto.\ndetalle", e.getMensajeError());
        assertEquals("XMLException: Error al validar el documento XML.",
                new XMLException(XMLException.ERROR_VALIDANDO_XML).getMensajeError());
    }

    @Test
    public void unaExcepcionCargableSinTextoTomaElDeSuCodigo() {
        CargableException general = new CargableException();
        assertEquals(CargableException.ERROR_GENERAL, general.getErrorNum());
        assertEquals("Se ha producido un error en la aplicación.", general.getMessage());
        assertEquals("Error de acceso a la base de datos.", new CargableException(CargableException.ERROR_ACCESO).getMessage());
    }
}
