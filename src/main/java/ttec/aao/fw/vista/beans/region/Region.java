package ttec.aao.fw.vista.beans.region;

import java.util.HashMap;
import java.util.Map;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;

public class Region extends Contenedor {
	/**
	 * Keyed by section name. Putting a second section with the same name replaces the first.
	 */
	private Map secciones = new HashMap();


	//------------------------------------------------------
	/** Constructor Region
	*/
	public Region(String contenedor) {
		this(contenedor, null);
	}//Fin del constructor Region

	//------------------------------------------------------
	/** Constructor Region
	*
	* Si se indica un mapa de secciones, se usa una copia de él.
	*/
	public Region(String contenedor, Map tablahash) {
		// A region is never direct. pintar always includes its container as a resource.
		super(contenedor, "false");
		if (tablahash != null) {
			// The cast requires a HashMap: any other Map type throws ClassCastException. The copy
			// is shallow, so both maps share the same Seccion objects.
			secciones = (HashMap)((HashMap)tablahash).clone();
		}
	}//Fin del constructor Region

	//------------------------------------------------------
	/** Propiedad secciones
	*
	* Añade la sección usando su nombre como clave.
	*/
	public void put(Seccion arg) { secciones.put(arg.getNombre(), arg); }

	/** Propiedad secciones
	*
	*/
	public Seccion get(String arg) { return (Seccion)secciones.get(arg); }

	/** Propiedad secciones
	*
	* @pdGenerated default getter
	*/
	public java.util.Map getSecciones() { return secciones; }

	//------------------------------------------------------
	/** Escribe el elemento al contenido actual de la JSP,
	* incluyendo el recurso del contenedor.
	*/
	@Override
	public void pintar(PageContext pctx) throws JspException {
		try {
			pctx.include(contenedor);
		} catch(Exception e) {
			// Any failure of the include, checked or runtime, reaches the caller as a JspException
			// that carries only the original message.
			throw new JspException(e.getMessage());
		}
	}//Fin del método pintar
}//Fin de clas Region
