/*
 * Base for the region tags; it keeps the Region being built, the template name and the key of an
 * existing region. Subclasses call crearRegionDeRegion first and fall back to
 * crearRegionDePlantilla when no region came from the key. put then adds sections to whichever
 * region was set.
 */
package ttec.aao.fw.vista.tags.region;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

import ttec.aao.fw.vista.beans.region.Region;
import ttec.aao.fw.vista.beans.region.Seccion;


public class RegionTag extends TagSupport {
    protected Region region = null;
    protected String plantilla = null;
    protected String regionKey = null;

    public void setPlantilla(String plantilla) { this.plantilla = plantilla; }

    public void setRegion(String regionKey) { this.regionKey = regionKey; }

    /**
     * findAttribute searches page, request, session and application scope in that order, and a key
     * with no match throws. Returns whether region is now set.
     */
    protected boolean buscaRegionPorClave() throws JspException {
        if(regionKey != null) {
            region = (Region)pageContext.findAttribute(regionKey);
            if(region == null) {
                throw new JspException("No se puede encontrar la página de definición de atributo con esta clave : " + regionKey);
            }
        }
        if( region != null) {return true;}
        return false;
    }
    protected void crearRegionDePlantilla() throws JspException {
        if(plantilla == null) {
            throw new JspException("no se encuentra la plantilla");
        }
        region = new Region(plantilla);
    }
    protected void crearRegionDeRegion() throws JspException {
        buscaRegionPorClave();
        if(region == null) {
            return;
        }
        // Wraps the found region's container and sections in a new Region object.
        region = new Region(region.getContenedor(), region.getSecciones());
    }
    /**
     * Requires region to have been set first by one of the crear methods.
     */
    public void put(Seccion seccion) {
        region.put(seccion);
    }

    public void release() {
        super.release();
        this.region = null;
        this.regionKey = null;
        this.plantilla = null;
    }
}
