package ttec.aao.fw.vista.beans.region;

import java.io.Serializable;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;

/**
 * Base for page fragments identified by a container value. pintar is package-private, so only
 * classes in this package can implement it.
 */
public abstract class Contenedor implements Serializable {
	protected final String contenedor;
	protected final String directo;

	//------------------------------------------------------
	/** Constructor Contenedor.
	*
	* El contenedor se considera no directo.
	*/
	public Contenedor(String contenedor) {
		// The flag is kept as text and is read only through esDirecto.
		this(contenedor, "false");
	}//Fin del constructor Contenedor

	//------------------------------------------------------
	/** Constructor Contenedor.
	*/
	public Contenedor(String contenedor, String directo) {
		this.contenedor	= contenedor;
		this.directo	= directo;
	}//Fin del constructor Contenedor

	//------------------------------------------------------
	/** Propiedad directo
	*
	*/
	public boolean esDirecto() {
		// True only for "true" in any letter case. A null or any other text gives false.
		return Boolean.valueOf(directo);
	}//Fin del método esDirecto


	//------------------------------------------------------
	/** Propiedad contenedor
	*
	*/
	public String getContenedor() { return contenedor; }

	//------------------------------------------------------
	/** Propiedad directo
	*
	*/
	public String getDirecto() { return directo; }

	//------------------------------------------------------
	/** Escribe el elemento al contenido actual de la JSP.
	*/
	abstract void pintar(PageContext pctx) throws JspException;
}//Fin de clas Contenedor
