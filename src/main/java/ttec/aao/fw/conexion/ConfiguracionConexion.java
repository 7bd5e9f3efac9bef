package ttec.aao.fw.conexion;

import java.util.Map;

/**
 * Par&aacute;metros de configuraci&oacute;n de un tipo de conexi&oacute;n a base de datos.
 * Se leen de un mapa de configuraci&oacute;n con las claves:
 * bd.driver, bd.url, bd.usuario, bd.password, bd.tipo_fuente ("dataSource" para un DataSource
 * JNDI buscado por bd.url, cualquier otro valor para un pool), bd.tiempo_expiracion (ms),
 * bd.max_conexiones y bd.min_conexiones.
 */
public class ConfiguracionConexion {

    public static final String CLAVE_DRIVER = "bd.driver";
    public static final String CLAVE_URL = "bd.url";
    public static final String CLAVE_USUARIO = "bd.usuario";
    public static final String CLAVE_PASSWORD = "bd.password";
    public static final String CLAVE_TIPO_FUENTE = "bd.tipo_fuente";
    public static final String CLAVE_TIEMPO_EXPIRACION = "bd.tiempo_expiracion";
    public static final String CLAVE_MAX_CONEXIONES = "bd.max_conexiones";
    public static final String CLAVE_MIN_CONEXIONES = "bd.min_conexiones";

    /** Tipo de fuente para las conexiones de un DataSource */
    public static final String TIPO_FUENTE_DATASOURCE = "dataSource";
    /** Tipo de fuente por defecto: pool de conexiones */
    public static final String TIPO_FUENTE_POOL = "pool";

    private String driver;
    private String url;
    private String usuario;
    private String password;
    private String tipoFuente;
    private long tiempoExpiracion;
    private int maxConexiones;
    private int minConexiones;

    /**
     * Lee la configuraci&oacute;n de un mapa de configuraci&oacute;n (por ejemplo Config.getConfig()).
     * Los valores num&eacute;ricos ausentes valen 0 y el tipo de fuente ausente es un pool.
     * @param config Mapa de configuraci&oacute;n
     */
    public ConfiguracionConexion(Map config) {
        driver = obtenerValor(config, CLAVE_DRIVER);
        url = obtenerValor(config, CLAVE_URL);
        usuario = obtenerValor(config, CLAVE_USUARIO);
        password = obtenerValor(config, CLAVE_PASSWORD);
        tipoFuente = obtenerValor(config, CLAVE_TIPO_FUENTE);
        if (tipoFuente == null) {
            tipoFuente = TIPO_FUENTE_POOL;
        }
        String valor = obtenerValor(config, CLAVE_TIEMPO_EXPIRACION);
        tiempoExpiracion = valor == null ? 0 : Long.parseLong(valor);
        valor = obtenerValor(config, CLAVE_MAX_CONEXIONES);
        maxConexiones = valor == null ? 0 : Integer.parseInt(valor);
        valor = obtenerValor(config, CLAVE_MIN_CONEXIONES);
        minConexiones = valor == null ? 0 : Integer.parseInt(valor);
    }

    /**
     * Obtiene el valor de una clave. Una lista de valores (String[]) se une con ";", como en Config.get.
     */
    private static String obtenerValor(Map config, String clave) {
        Object valor = config.get(clave);
        if (valor instanceof String[]) {
            StringBuilder sb = new StringBuilder();
            String[] valores = (String[]) valor;
            for (int i = 0; i < valores.length; i++) {
                sb.append(i > 0 ? ";" : "").append(valores[i]);
            }
            return sb.toString();
        }
        return valor == null ? null : valor.toString().trim();
    }

    public String getDriver() {
        return driver;
    }

    public String getUrl() {
        return url;
    }

    public String getUsuario() {
        return usuario;
    }

    public String getPassword() {
        return password;
    }

    public String getTipoFuente() {
        return tipoFuente;
    }

    public long getTiempoExpiracion() {
        return tiempoExpiracion;
    }

    public int getMaxConexiones() {
        return maxConexiones;
    }

    public int getMinConexiones() {
        return minConexiones;
    }

    /**
     * Indica si est&aacute; lo que necesita la fuente: la url, y el driver si es un pool.
     * @return true si la configuraci&oacute;n es correcta
     */
    public boolean configuracionOK() {
        if (url == null || url.length() == 0) {
            return false;
        }
        return tipoFuente.equalsIgnoreCase(TIPO_FUENTE_DATASOURCE) || (driver != null && driver.length() > 0);
    }

    /**
     * Compara todos los par&aacute;metros con los de otra configuraci&oacute;n.
     * @param otra Configuraci&oacute;n a comparar
     * @return true si todos los par&aacute;metros son iguales
     */
    public boolean compare(ConfiguracionConexion otra) {
        return otra != null && igual(driver, otra.driver) && igual(url, otra.url) && igual(usuario, otra.usuario)
                && igual(password, otra.password) && igual(tipoFuente, otra.tipoFuente)
                && tiempoExpiracion == otra.tiempoExpiracion && maxConexiones == otra.maxConexiones
                && minConexiones == otra.minConexiones;
    }

    private static boolean igual(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }
}
