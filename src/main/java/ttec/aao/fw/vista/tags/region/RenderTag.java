/*
 * JSP tag that paints either a whole region or one named section of the region on top of
 * PilaRegiones. Without seccion, it builds the region as DefinicionRegionTag does and pushes it at
 * start so the body's nested tags can use it; at end it paints and pops it. With seccion, it only
 * paints that section of the region an enclosing RenderTag pushed.
 */
package ttec.aao.fw.vista.tags.region;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;

import ttec.aao.fw.vista.beans.region.PilaRegiones;
import ttec.aao.fw.vista.beans.region.Region;
import ttec.aao.fw.vista.beans.region.Seccion;


public class RenderTag extends RegionTag {

    private String nombreSeccion = null;
    private String role = null;

    public void setSeccion(String s) { nombreSeccion = s; }

    public void setRole(String s) { role = s; }

    /**
     * pintandoRegion and pintandoSeccion are exact complements, decided only by whether seccion
     * was set.
     */
    protected boolean pintandoRegion() {
        if (nombreSeccion == null) {
            return true;
        }
        return false;
    }

    protected boolean pintandoSeccion() {
        if (nombreSeccion != null) {
            return true;
        }
        return false;
    }

    /**
     * Section mode does nothing at start; the region it paints must already be on the stack.
     */
    public int doStartTag() throws JspException {
        HttpServletRequest request = (HttpServletRequest)pageContext.getRequest();
        if(role != null && !request.isUserInRole(role)) {
            return SKIP_BODY;
        }

        if (pintandoRegion()) {
            crearRegionDeRegion();
            if (region == null) {
                crearRegionDePlantilla();
            }
            PilaRegiones.push(pageContext, region);
        }
        return EVAL_BODY_INCLUDE;
    }

    public int doEndTag() throws JspException {
        // Without the role the start tag pushed nothing, so nothing is painted either.
        HttpServletRequest request = (HttpServletRequest)pageContext.getRequest();
        if(role != null && !request.isUserInRole(role)) {
            release();
            return EVAL_PAGE;
        }
        // This local shadows the field and holds the top of the stack, which in region mode is the
        // region pushed by doStartTag.
        Region region = PilaRegiones.peek(pageContext);

        if (region == null) {
            throw new JspException("No se encontró la region");
        }

        Seccion seccion;
        if (pintandoSeccion()) {
            seccion = region.get(nombreSeccion);
            // A name not present in the region paints nothing and returns without error.
            if (seccion == null) {
                return EVAL_PAGE;
            }
            seccion.pintar(pageContext);
        } else if(pintandoRegion()) {
            // Any exception from painting or popping is rethrown as a JspException carrying only
            // its message.
            try {
                region.pintar(pageContext);
                PilaRegiones.pop(pageContext);
            } catch (Exception ex) {
                throw new JspException(ex.getMessage());
            }
        }
        release();
        return EVAL_PAGE;
    }

    public void release() {
        super.release();
        role = null;
        nombreSeccion = null;
    }


}
