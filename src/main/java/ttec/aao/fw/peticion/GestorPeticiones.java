package ttec.aao.fw.peticion;

import java.util.HashMap;
import java.util.Iterator;

import ttec.aao.fw.peticion.beans.Peticion;

/**
 * Almac&eacute;n de las peticiones ejecutadas, por clave (idSesion + p&aacute;gina), para responder
 * a las peticiones duplicadas con el mismo resultado.
 */
public class GestorPeticiones {

    /** Tiempo que se guarda una petici&oacute;n, en milisegundos */
    public static final long TIEMPO_EXPIRACION = 60000;

    private static HashMap peticiones = new HashMap();

    private GestorPeticiones() {
    }

    public static synchronized void incluirPeticion(Peticion peticion) {
        peticiones.put(peticion.getClave(), peticion);
    }

    /**
     * @return La petici&oacute;n guardada con esa clave, o null si no existe
     */
    public static synchronized Peticion obtenerPeticion(String clave) {
        return (Peticion) peticiones.get(clave);
    }

    /**
     * Elimina las peticiones guardadas hace m&aacute;s de TIEMPO_EXPIRACION.
     */
    public static synchronized void comprobarPeticionesTimeOut() {
        long ahora = System.currentTimeMillis();
        Iterator it = peticiones.values().iterator();
        while (it.hasNext()) {
            Peticion peticion = (Peticion) it.next();
            if (ahora - peticion.getTiempoCreacion() > TIEMPO_EXPIRACION) {
                it.remove();
            }
        }
    }
}
