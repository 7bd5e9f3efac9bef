package ttec.aao.fw.vista.tags.texto;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.Tag;
import javax.servlet.jsp.tagext.TagSupport;

import ttec.aao.fw.bundle.ResourceBundleCache;

/**
 * TextoTag
 * Este tag recupera un texto de un fichero PROPERTIES
 * en el idioma de la sesión del usuario
 */
public class TextoTag extends TagSupport
{

	private String           clave = null;
	private String           fichero = null;
	private PageContext      pageContext = null;
	private Tag              parent = null;

	/**
	 * Writes the text for clave in the language stored in the session attribute USR_IDIOMA. The
	 * lookup uses the ResourceBundleCache kept in the servlet context under "labelTexto".
	 */
	public int doStartTag() throws JspException
	{

		try
		{
			//Debemos coger el idioma que tiene la sesión del usuario
			HttpSession session = pageContext.getSession();
			String valorIdioma = (String)session.getAttribute("USR_IDIOMA");

			//cogemos el textoCache de la cache de la aplicación
			ResourceBundleCache textoCache =
	            (ResourceBundleCache)pageContext.getServletContext().getAttribute("labelTexto");

	        // A null, empty or whitespace-only fichero counts as absent, so the two-argument
	        // lookup on the default file is used.
	        String texto="";

            //sin fichero se busca en el fichero por defecto
            if (fichero==null || (fichero!=null&&fichero.trim().length()==0) ){
            	texto = textoCache.getTexto(clave, valorIdioma);
            }else{
	            texto = textoCache.getTexto(fichero,clave, valorIdioma);
            }

			pageContext.getOut().print(texto);
        }
        catch (IOException ioe)
        {
            // Only the message is carried into the JspException; the original exception is not
            // attached.
            throw new JspException(ioe.getMessage());
        }
        catch (ServletException e)
        {
            throw new JspException(e.getMessage());
        }

		// Any body between the tags is ignored.
		return SKIP_BODY;
	}

	/*
	* CUando ya se ha ejecutado todo
	*/
	public int doEndTag() throws JspException
	{
		return EVAL_PAGE;
	}

	@Override
	public void release()
	{
	}

	/**
	 * This class keeps its own pageContext field, which hides the one in TagSupport; doStartTag
	 * reads only this one.
	 */
	public void setPageContext(PageContext pPageContext)
	{
		pageContext = pPageContext;
	}

	public void setParent(Tag pParent)
	{
		parent = pParent;
	}

	public Tag getParent()
	{
		return parent;
	}

	/**
	* Mutator para el atributo "clave".
	* @param pClave La clave del texto a mostrar
	*/
	public void setClave(String pClave)
	{
		clave = pClave;
	}

	/**
	* Mutator para el atributo "fichero".
	* @param pfichero El nombre del fichero que se carga
	*/
	public void setFichero (String pfichero)
	{
		fichero = pfichero ;
	}
}
