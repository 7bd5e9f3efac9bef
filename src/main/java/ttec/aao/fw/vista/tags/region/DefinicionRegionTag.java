/*
 * JSP tag that builds a Region, either copied from one found by the region attribute or new from
 * the plantilla attribute. Nested PutTags add sections while its body runs. At the end tag it
 * stores the region as a page-context attribute under the tag id, in the chosen scope.
 */
package ttec.aao.fw.vista.tags.region;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;


public class DefinicionRegionTag extends RegionTag {

    private String ambito = null;

    public void setAmbito(String ambito) {
        this.ambito = ambito;
    }

    /**
     * Giving both attributes fails. With neither, crearRegionDeRegion leaves region null and
     * crearRegionDePlantilla throws for the missing template.
     */
    public int doStartTag() throws JspException{
        if( regionKey != null && plantilla != null) {
            throw new JspException("las regiones pueden ser creadas desde una plantilla u otra region, pero no desde ambos");
        }

        crearRegionDeRegion();
        if( region == null) {
            crearRegionDePlantilla();
        }
        return EVAL_BODY_INCLUDE;
    }

    /**
     * Stored at end tag, after nested PutTags have added their sections. Then the state is
     * cleared, as RenderTag does, so a reused (pooled) instance starts empty.
     */
    public int doEndTag() throws JspException {
        pageContext.setAttribute(id, region, this.getAmbito());
        release();
    	return EVAL_PAGE;
    }

    /**
     * Case-insensitive; null becomes "page", and any unknown name such as "global" also falls back
     * to PAGE_SCOPE. Example: "Session" gives SESSION_SCOPE.
     */
    protected int getAmbito() {
        int constante = PageContext.PAGE_SCOPE;

        ambito = ambito == null ? "page" : ambito;

        if( "page".equalsIgnoreCase(ambito)) {
            constante = PageContext.PAGE_SCOPE;
        } else if( "request".equalsIgnoreCase(ambito)) {
            constante = PageContext.REQUEST_SCOPE;
        } else if( "session".equalsIgnoreCase(ambito)) {
            constante = PageContext.SESSION_SCOPE;
        } else if( "application".equalsIgnoreCase(ambito)) {
            constante = PageContext.APPLICATION_SCOPE;
        }
        return constante;
    }

    public void release() {
        super.release();
        this.ambito = "page";
    }
}
