package ttec.aao.fw.controlador.filtro;

import java.io.IOException;
import java.util.Locale;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import ttec.aao.util.Config;
import ttec.aao.util.MensajeUtil;
import ttec.aao.util.local.Local;

/**
 * Clase FiltroSesionExpirada
 *
 * Esta clase devuelve al usuario a la página de sesión expirada 
 * 
 */
public class FiltroSesionExpirada implements Filtro
{
  //Atributos
	private String pagina = null;
	private String propiedad = null;
	
  /** Clave para la propiedad de la página de error por sesión expirada */
  public static final String CLAVE_PAGINA_SESION_TIMEOUT = "aplicacion.pagina.sesion.expirada"; 
  /** Clave para la propiedad de la página de error */
  public static final String CLAVE_PAGINA_ERROR = "aplicacion.pagina.error";
  
  /** Clave para el mensajes de sesion expirada */
  public static final String CLAVE_MSG_SESION_TIMEOUT = "session.timeout";
  /** Valor por defecto para el mensaje de sesión expirada */
  public static final String MSG_SESION_TIMEOUT_DEFECTO = "Su Sesión ha caducado. Inicie una nueva sesión.";

  /**
   * Metodo de ejecución del filtro
   * @param req Petición actual
   * @param resp Respuesta actual
   * @throws java.io.IOException 
   * @throws javax.servlet.ServletException 
   * @return false si la sesión ha caducado, true en caso contrario
   */
  public boolean doFiltro(HttpServletRequest req, HttpServletResponse resp)
      throws IOException, ServletException
  {
    boolean continuar = true;
    if(isSessionExpirada(req)){
      Locale localUsr = Local.obtenerLocaleUsuario(req);
      // These three request attributes are set before the forward so the target page can show
      // them. mensaje is set to empty rather than left absent.
      req.setAttribute("titulo", MensajeUtil.getMensaje("error.aplicacion",localUsr));
      req.setAttribute("mensajeCorto", getMensaje(localUsr));
      req.setAttribute("mensaje", "");
      
      // The page is resolved on every expiry. When setPagina was not called, configuration is read
      // each time.
      String uriPagina = this.getPagina();
      RequestDispatcher rd = req.getRequestDispatcher(uriPagina);
      // Once forward returns, the page has been rendered into the response. Returning false keeps
      // the chain and the action from writing to it again.
      rd.forward(req, resp);

      // Runs after the forward, so the page was rendered while the session still had its normal
      // interval. getSession(true) creates a session if none exists.
      req.getSession(true).setMaxInactiveInterval(0);
      
      continuar = false;
    }
    return continuar;
  }

  /**
   * Método que verifica si la sesión de usuario ha caducado
   * @param httpRequest Petición HttpServletRequest
   * @return Si la sesión ha caducado o no
   */
  private boolean isSessionExpirada(HttpServletRequest httpRequest)
  {
    boolean expirada = false;
    HttpSession httpsession = httpRequest.getSession(true); 
    if (httpsession != null && httpsession.getId() != null){
      // The client sent a session id that no longer names a valid session: it expired or was
      // replaced.
      String idSolicitado = httpRequest.getRequestedSessionId();
      if (idSolicitado != null && !httpRequest.isRequestedSessionIdValid()){
            httpsession.invalidate();
            expirada = true;
      }
    } else {
      expirada = true;
    }
    return expirada;
  }
  
  /**
   * Last fallback, used when neither configuration key is defined.
   */
  private String getPaginaError(){
	  return "/jsp/error.jsp";
  }

  /**
   * Returns null when the key is not defined, which getPagina takes as a signal to try the next
   * source.
   */
  private String getPaginaError(String propiedad){
	  String pagina = null;
	  if (Config.existeVariable(propiedad)) {
	      pagina = Config.get(propiedad);
	  }
	  return pagina;
  }

  /**
   * Lookup order: a page given to setPagina, then aplicacion.pagina.sesion.expirada, then
   * aplicacion.pagina.error, then /jsp/error.jsp.
   */
  private String getPagina(){
	  String pag = null;
	  if( pagina == null){
		  //No se ha inicializado la página.
		  //Calcular a priori la a emplear, en función de las propiedades del fichero de config general
		  pag = getPaginaError(FiltroSesionExpirada.CLAVE_PAGINA_SESION_TIMEOUT);
		  if(pag == null){
			  pag = getPaginaError(FiltroSesionExpirada.CLAVE_PAGINA_ERROR);
		  }
		  if(pag == null){
			  pag = getPaginaError();
		  }  
	  } else {
		  pag = pagina;
	  }
	  return pag;
  }
  
  /**
   * Uses the fixed Spanish text when MensajeUtil returns null for session.timeout.
   */
  private String getMensaje(Locale local){
	  String msg = MensajeUtil.getMensaje(FiltroSesionExpirada.CLAVE_MSG_SESION_TIMEOUT,local);
	  if(msg==null){
		  msg = FiltroSesionExpirada.MSG_SESION_TIMEOUT_DEFECTO;
	  }
	  return msg;
  }
  /**
   * A non-null page skips the configuration lookup. Setting it back to null restores the lookup.
   */
  public void setPagina(String pagina) {
  	this.pagina = pagina;
  }
  
  
  public void setPropiedad(String propiedad) {
  	this.propiedad = propiedad;
  }
  
}
