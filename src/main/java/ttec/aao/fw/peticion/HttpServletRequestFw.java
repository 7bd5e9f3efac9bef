package ttec.aao.fw.peticion;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Iterator;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletRequestWrapper;
import javax.servlet.http.Part;

import ttec.aao.fw.excepciones.AccionException;
import ttec.aao.fw.ficheros.FwFichero;
import ttec.aao.util.MensajeUtil;

/**
 * Petici&oacute;n con la que trabajan las acciones del framework. Envuelve la petici&oacute;n
 * original, de modo que los atributos que se fijan llegan a ella.
 */
public class HttpServletRequestFw extends HttpServletRequestWrapper {

    public HttpServletRequestFw(HttpServletRequest request) {
        super(request);
    }

    /**
     * Preprocesa la petici&oacute;n: en una petici&oacute;n multipart/form-data cada fichero subido
     * se guarda como atributo FwFichero con el nombre de su campo. Las dem&aacute;s peticiones no
     * se modifican.
     * @throws AccionException Si no se pueden leer las partes de la petici&oacute;n
     */
    public void procesarRequest() throws AccionException {
        String tipoContenido = getContentType();
        if (tipoContenido == null || !tipoContenido.toLowerCase().startsWith("multipart/form-data")) {
            return;
        }
        try {
            Iterator partes = getParts().iterator();
            while (partes.hasNext()) {
                Part parte = (Part) partes.next();
                String nombreFichero = parte.getSubmittedFileName();
                if (nombreFichero != null && nombreFichero.length() > 0) {
                    setAttribute(parte.getName(), new FwFichero(nombreFichero, leer(parte)));
                }
            }
        } catch (Exception e) {
            throw new AccionException(MensajeUtil.getMensaje("accion.error.1"), e);
        }
    }

    private static byte[] leer(Part parte) throws java.io.IOException {
        ByteArrayOutputStream contenido = new ByteArrayOutputStream();
        try (InputStream is = parte.getInputStream()) {
            byte[] buffer = new byte[8192];
            int leidos;
            while ((leidos = is.read(buffer)) != -1) {
                contenido.write(buffer, 0, leidos);
            }
        }
        return contenido.toByteArray();
    }
}
