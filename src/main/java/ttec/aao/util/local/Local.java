package ttec.aao.util.local;

import java.util.Locale;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**
 * Gestión del idioma seleccionado.
 */
public class Local {
    /** C&oacute;digo de idioma en la aplicaci&oacute;n. */
	public static final String AAO_IDIOMA = "AAO_IDIOMA";
	
    /** C&oacute;digo de pa&iacute;s en la aplicaci&oacute;n. */
	public static final String AAO_PAIS = "AAO_PAIS";
	
    /** Atributo de sesi&oacute;n con el Locale del usuario. */
	public static final String USR_LOCAL = "USR_LOCAL";
	
	/** Idioma usado por el usuario. */
	public static final String USR_IDIOMA = "USR_IDIOMA";

	/** Nombre del objeto en session a incluir como "bean". */
	public static final String NOMBRE_BEAN_LABEL = "labelTexto";

	/**
	 * Recupera el Locale del usuario. Recibe la request y a traves de ella obtiene su sesion.
	 * @param request la request.
	 * @return Locale del usuario
	 */
	public static Locale obtenerLocaleUsuario(HttpServletRequest request) {
		Locale localUsr=null;
        // getSession(false) never creates a session just to read the locale.
        HttpSession sesion = request.getSession(false);
        
        if (sesion!=null){
            // The attribute must hold a Locale. Any other type throws ClassCastException.
            localUsr=(Locale) sesion.getAttribute(USR_LOCAL);
        }
        // When there is no session or attribute, this falls back to the JVM default, not to the
        // request's own locale.
        if (localUsr == null) {
            localUsr = Locale.getDefault();
        }
		return localUsr;
	}	
}
