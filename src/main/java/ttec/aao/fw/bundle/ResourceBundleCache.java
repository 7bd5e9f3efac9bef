package ttec.aao.fw.bundle;

import java.util.HashMap;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.servlet.ServletException;

import ttec.aao.util.MensajeUtil;

/**
 * Cach&eacute; de los textos de la aplicaci&oacute;n que leen los tags de texto. Los bundles
 * cargados se guardan por nombre e idioma.
 */
public class ResourceBundleCache {

    private HashMap bundles = new HashMap();

    /**
     * Obtiene un texto del bundle de la aplicaci&oacute;n.
     * @param clave Clave del texto
     * @param idioma Idioma; null para el idioma por defecto
     * @throws ServletException Si no existe el bundle o la clave
     */
    public String getTexto(String clave, String idioma) throws ServletException {
        return getTexto(MensajeUtil.getNombreBundleApp(), clave, idioma);
    }

    /**
     * Obtiene un texto del bundle indicado.
     * @param fichero Nombre del bundle
     * @param clave Clave del texto
     * @param idioma Idioma; null para el idioma por defecto
     * @throws ServletException Si no existe el bundle o la clave
     */
    public String getTexto(String fichero, String clave, String idioma) throws ServletException {
        Locale locale = (idioma == null) ? Locale.getDefault() : new Locale(idioma);
        try {
            return obtenerBundle(fichero, locale).getString(clave);
        } catch (MissingResourceException e) {
            throw new ServletException(e.getMessage(), e);
        }
    }

    private synchronized ResourceBundle obtenerBundle(String fichero, Locale locale) {
        String claveBundle = fichero + "_" + locale;
        ResourceBundle bundle = (ResourceBundle) bundles.get(claveBundle);
        if (bundle == null) {
            bundle = ResourceBundle.getBundle(fichero, locale,
                    ResourceBundle.Control.getNoFallbackControl(ResourceBundle.Control.FORMAT_DEFAULT));
            bundles.put(claveBundle, bundle);
        }
        return bundle;
    }
}
