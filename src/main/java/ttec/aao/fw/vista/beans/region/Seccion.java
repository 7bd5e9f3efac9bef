package ttec.aao.fw.vista.beans.region;

import java.io.IOException;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;

public class Seccion extends Contenedor  {
	protected final String nombre;

	//------------------------------------------------------
	/** Constructor Seccion
	*/
	public Seccion(String nombre, String contenedor, String directo) {
		super(contenedor, directo);
		this.nombre	= nombre;
	}//Fin del constructor Seccion

	//------------------------------------------------------
	/** Propiedad nombre
	*
	* @pdGenerated default getter
	*/
	public String getNombre() { return nombre; }

	//------------------------------------------------------
	/** Escribe el elemento al contenido actual de la JSP.
	*
	* Si el contenedor es una región del contexto, se pinta
	* esa región; si es directo, se escribe tal cual; si no,
	* se incluye el recurso.
	*/
	@Override
	public void pintar(PageContext pctx) throws JspException {
		// A null container paints nothing.
		if (contenedor != null) {
			// findAttribute searches the page, request, session and application scopes in turn. A
			// non-Region attribute under this name throws ClassCastException.
			Region region = (Region)pctx.findAttribute(contenedor);

			if (region != null) {
				// The region stays on the stack only while it is painted, so sections painted
				// inside it see it as the current region.
				PilaRegiones.push(pctx, region);

				region.pintar(pctx);

				PilaRegiones.pop(pctx);
			} else {
				// When direct, the container text itself is written as content instead of being
				// treated as a resource path.
				if (esDirecto()) {
					try {
						pctx.getOut().print(contenedor.toString());
					} catch(IOException ioe) {
						throw new JspException(ioe.getMessage());
					}
				} else {
					try {
						pctx.include(contenedor.toString());
					} catch(Exception e) {
						throw new JspException(e.getMessage());
					}
				}//Fin del si es directo
			}//Fin del si existe region asociada
	    }//Fin del si existe contenedor
	}//Fin del método pintar
}//Fin de clas Seccion
