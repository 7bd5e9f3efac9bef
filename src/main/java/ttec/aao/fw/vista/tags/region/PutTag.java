/*
 * Body tag used inside a RegionTag; findAncestorWithClass also matches its subclasses. At the end
 * tag it builds a Seccion from the section name, its container and the direct flag, and adds it to
 * the nearest such ancestor's region. The container comes either from the tag's body text or from
 * the contenedor attribute, never both.
 */
package ttec.aao.fw.vista.tags.region;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;
import javax.servlet.jsp.tagext.TagSupport;

import ttec.aao.fw.vista.beans.region.Seccion;


public class PutTag extends BodyTagSupport {

    private String seccion;
    private String role;
    private String contenedor;
    private String directo;

    public String getContenedor() {
        return contenedor;
    }

    public void setContenedor(String contenedor) {
        this.contenedor = contenedor;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public String getSeccion() {
        return seccion;
    }

    public void setSeccion(String seccion) {
        this.seccion = seccion;
    }

    public String getDirecto() {
        return directo;
    }

    public void setDirecto(String directo) {
        this.directo = directo;
    }

    public int doEndTag() throws JspException {
        HttpServletRequest request = (HttpServletRequest) pageContext.getRequest();
        // If the user lacks the given role, the tag adds nothing and raises no error.
        if (role != null && !request.isUserInRole(role)) {
            return EVAL_PAGE;
        }

        RegionTag regionTag = (RegionTag) getAncestor("ttec.aao.fw.vista.tags.region.RegionTag");
        if (regionTag == null) {
            throw new JspException("no regionTag ancestor");
        }

        // Arguments are evaluated left to right, so getActualContenedor's checks run, and may
        // throw, before esDirecto.
        regionTag.put(new Seccion(seccion, getActualContenedor(), esDirecto()));
        return EVAL_PAGE;
    }

    /**
     * A body always gives "true". Otherwise directo is passed on as given, and a missing one gives
     * "false".
     */
    public String esDirecto() {
        if (hasBody()) {
            return "true";
        }
        return directo == null ? "false" : directo;
    }

    /**
     * Clears all four attributes after the superclass release, so a reused instance carries none
     * over.
     */
    public void release() {
        super.release();
        role = null;
        directo = null;
        contenedor = null;
        seccion = null;
    }


    /**
     * Exactly one source is allowed: body text together with the contenedor attribute throws, and
     * so does having neither. A body also forbids directo="false" in any case. For example, body
     * "<b>x</b>" with no attribute returns "<b>x</b>".
     */
    private String getActualContenedor() throws JspException {
        boolean hasBody = hasBody();
        boolean contenedorEspecificado = (contenedor != null);

        if (hasBody && contenedorEspecificado || !hasBody && !contenedorEspecificado) {
            throw new JspException("Por favor especifica la plantilla contenedora de este teg con cuerpo o con el atributo contenedor pero no los dos");
        }

        if (hasBody && directo != null && directo.equalsIgnoreCase("false")) {
            throw new JspException("Si el contenedor esta especificado en el cuerpo del Tag, el atributo directo debe ser true");
        }

        return hasBody ? bodyContent.getString() : contenedor;
    }


    /**
     * An empty body string counts as no body, but a whitespace-only body does count as a body.
     */
    private boolean hasBody() {
        if (bodyContent == null) {
            return false;
        }
        return !bodyContent.getString().equals("");
    }

    /**
     * Loads the class by name so the lookup matches RegionTag and its subclasses. A failed load
     * becomes a JspException carrying the loader's message.
     */
    private TagSupport getAncestor(String nombreClase) throws JspException {
        Class clase = null;
        try {
            clase = Class.forName(nombreClase);
        } catch (ClassNotFoundException cnfex) {
            throw new JspException(cnfex.getMessage());
        }
        return (TagSupport) findAncestorWithClass(this, clase);
    }
}
