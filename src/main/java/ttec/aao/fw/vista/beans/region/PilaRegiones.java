package ttec.aao.fw.vista.beans.region;

import java.util.Stack;

import javax.servlet.jsp.PageContext;

/**
 * Pila de las regiones que se est&aacute;n pintando, una por petici&oacute;n.
 */
public class PilaRegiones {

    private static final String CLAVE_PILA = "ttec.aao.fw.vista.PILA_REGIONES";

    private PilaRegiones() {
    }

    public static void push(PageContext pctx, Region region) {
        obtenerPila(pctx).push(region);
    }

    public static Region pop(PageContext pctx) {
        return (Region) obtenerPila(pctx).pop();
    }

    /**
     * @return La regi&oacute;n de la cima, o null si la pila est&aacute; vac&iacute;a
     */
    public static Region peek(PageContext pctx) {
        Stack pila = obtenerPila(pctx);
        return pila.isEmpty() ? null : (Region) pila.peek();
    }

    private static Stack obtenerPila(PageContext pctx) {
        Stack pila = (Stack) pctx.getAttribute(CLAVE_PILA, PageContext.REQUEST_SCOPE);
        if (pila == null) {
            pila = new Stack();
            pctx.setAttribute(CLAVE_PILA, pila, PageContext.REQUEST_SCOPE);
        }
        return pila;
    }
}
