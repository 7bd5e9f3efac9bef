package ttec.aao.fw.conexion;

import java.io.InputStream;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import ttec.aao.excepciones.XMLException;
import ttec.aao.util.xml.GestorXML;

/**
 * Configuraciones de los tipos de conexi&oacute;n a base de datos, en el orden del fichero
 * bbdd_configuration.xml. Formato del fichero:
 * <pre>
 * &lt;configuraciones&gt;
 *   &lt;conexion tipo="nombre"&gt;
 *     &lt;bd.driver&gt;...&lt;/bd.driver&gt;
 *     &lt;bd.url&gt;...&lt;/bd.url&gt;
 *     ...
 *   &lt;/conexion&gt;
 * &lt;/configuraciones&gt;
 * </pre>
 * Cada elemento hijo de conexion es una clave de ConfiguracionConexion.
 */
public class ConfiguracionMulticonexion {

    /** Clave: tipo de conexi&oacute;n. Valor: ConfiguracionConexion. */
    private Map configuraciones = new LinkedHashMap();

    public ConfiguracionMulticonexion() {
    }

    /**
     * Lee las configuraciones de un fichero XML.
     * @param fichero Contenido del fichero de configuraci&oacute;n
     * @throws XMLException Si el fichero no es un XML correcto
     */
    public ConfiguracionMulticonexion(InputStream fichero) throws XMLException {
        GestorXML gestorXml = new GestorXML(fichero);
        NodeList conexiones = gestorXml.obtenerTodosLosElementos("conexion");
        for (int i = 0; i < conexiones.getLength(); i++) {
            Element conexion = (Element) conexiones.item(i);
            Map valores = new HashMap();
            NodeList hijos = conexion.getChildNodes();
            for (int j = 0; j < hijos.getLength(); j++) {
                if (hijos.item(j).getNodeType() == Node.ELEMENT_NODE) {
                    Element hijo = (Element) hijos.item(j);
                    valores.put(hijo.getTagName(), GestorXML.obtenerValorElemento(hijo));
                }
            }
            incluirConfiguracion(GestorXML.obtenerAtributo("tipo", conexion), new ConfiguracionConexion(valores));
        }
    }

    public int numeroConfiguraciones() {
        return configuraciones.size();
    }

    public void incluirConfiguracion(String tipo, ConfiguracionConexion conf) {
        configuraciones.put(tipo, conf);
    }

    /**
     * @return La configuraci&oacute;n del tipo, o null si no existe
     */
    public ConfiguracionConexion obtenerConfiguracion(String tipo) {
        return (ConfiguracionConexion) configuraciones.get(tipo);
    }

    public void eliminarConfiguracion(String tipo) {
        configuraciones.remove(tipo);
    }

    public boolean exiteTipoConexion(String tipo) {
        return configuraciones.containsKey(tipo);
    }

    /**
     * @return Los nombres de los tipos de conexi&oacute;n, en el orden en que se incluyeron
     */
    public Object[] obtenerTiposConfiguracion() {
        return configuraciones.keySet().toArray();
    }
}
