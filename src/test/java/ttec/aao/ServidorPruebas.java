package ttec.aao;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.Configuration;
import org.eclipse.jetty.webapp.WebAppContext;

/**
 * Arranca una aplicaci&oacute;n web en un Jetty embebido en localhost, con la misma
 * configuraci&oacute;n JNDI y JSP que aplica jetty:run, y le env&iacute;a peticiones HTTP.
 */
public class ServidorPruebas {

    private static Server servidor;
    private static String base;

    /** Arranca src/main/webapp en /ejemplo, una vez por JVM. */
    public static synchronized String arrancar() throws Exception {
        return arrancar(new WebAppContext("src/main/webapp", "/ejemplo"));
    }

    /** Arranca la aplicaci&oacute;n indicada, una vez por JVM, y devuelve su URL base. */
    public static synchronized String arrancar(WebAppContext aplicacion) throws Exception {
        if (servidor == null) {
            servidor = new Server(new InetSocketAddress("127.0.0.1", 0));
            Configuration.ClassList clases = Configuration.ClassList.setServerDefault(servidor);
            clases.addAfter("org.eclipse.jetty.webapp.FragmentConfiguration",
                    "org.eclipse.jetty.plus.webapp.EnvConfiguration", "org.eclipse.jetty.plus.webapp.PlusConfiguration");
            clases.addBefore("org.eclipse.jetty.webapp.JettyWebXmlConfiguration",
                    "org.eclipse.jetty.annotations.AnnotationConfiguration");
            aplicacion.setAttribute("org.eclipse.jetty.server.webapp.ContainerIncludeJarPattern",
                    ".*/[^/]*servlet-api-[^/]*\\.jar$|.*/[^/]*jsp-api-[^/]*\\.jar$|.*/apache-jsp-[^/]*\\.jar$");
            aplicacion.setThrowUnavailableOnStartupException(true);
            servidor.setHandler(aplicacion);
            servidor.start();
            base = "http://127.0.0.1:" + ((ServerConnector) servidor.getConnectors()[0]).getLocalPort()
                    + aplicacion.getContextPath() + "/";
        }
        return base;
    }

    /** Respuesta de una petici&oacute;n. */
    public static class Respuesta {
        public int estado;
        public String cuerpo;
        public HttpURLConnection conexion;
    }

    /** GET sin seguir redirecciones; la cookie puede ser null. */
    public static Respuesta get(String ruta, String cookie) throws Exception {
        HttpURLConnection con = (HttpURLConnection) new URL(base + ruta).openConnection();
        con.setInstanceFollowRedirects(false);
        if (cookie != null) {
            con.setRequestProperty("Cookie", cookie);
        }
        return leer(con);
    }

    public static Respuesta get(String ruta) throws Exception {
        return get(ruta, null);
    }

    /** POST multipart/form-data con un campo de texto y, si nombreFichero no es null, un fichero. */
    public static Respuesta postFichero(String ruta, String nombreFichero, byte[] contenido) throws Exception {
        String limite = "----limite" + System.nanoTime();
        HttpURLConnection con = (HttpURLConnection) new URL(base + ruta).openConnection();
        con.setDoOutput(true);
        con.setRequestMethod("POST");
        con.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + limite);
        ByteArrayOutputStream cuerpo = new ByteArrayOutputStream();
        cuerpo.write(("--" + limite + "\r\nContent-Disposition: form-data; name=\"descripcion\"\r\n\r\nprueba\r\n").getBytes("UTF-8"));
        if (nombreFichero != null) {
            cuerpo.write(("--" + limite + "\r\nContent-Disposition: form-data; name=\"fichero\"; filename=\"" + nombreFichero
                    + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
            cuerpo.write(contenido);
            cuerpo.write("\r\n".getBytes("UTF-8"));
        }
        cuerpo.write(("--" + limite + "--\r\n").getBytes("UTF-8"));
        con.getOutputStream().write(cuerpo.toByteArray());
        return leer(con);
    }

    /** Lee el estado y el cuerpo de una conexi&oacute;n ya preparada. */
    public static Respuesta leer(HttpURLConnection con) throws Exception {
        Respuesta r = new Respuesta();
        r.conexion = con;
        r.estado = con.getResponseCode();
        InputStream is = r.estado >= 400 ? con.getErrorStream() : con.getInputStream();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        if (is != null) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = is.read(buffer)) != -1) {
                bytes.write(buffer, 0, n);
            }
            is.close();
        }
        r.cuerpo = new String(bytes.toByteArray(), "UTF-8");
        return r;
    }

    /** La cookie de sesi&oacute;n de una respuesta, para enviarla en la siguiente. */
    public static String cookieSesion(Respuesta r) {
        String cabecera = r.conexion.getHeaderField("Set-Cookie");
        return cabecera == null ? null : cabecera.split(";")[0];
    }
}
