package ttec.aao.util.pool;

import java.util.ArrayList;
import java.util.List;

import ttec.aao.util.pool.bean.ObjectInfo;

/**
 * Clase encargada de manejar la creación de los objetos.
 */
public abstract class ObjectPool {

    /**
     * *************************************************
     * Declaracion de variables
     *
     * *************************************************
     */
    /**
     * Tiempo de expiracion de los objetos libres
     */
    public long tiempoExpiracion = 0;
    /**
     * Número maximo de objetos bloqueados
     */
    public int numMaxObjetos = 0;

    /**
     * Número mínimo de objetos del pool
     */
    public int numMinObjetos = 0;

    /**
     * Objetos bloqueados
     */
    private ArrayList alObjetosBloqueados = null;
    /**
     * Objetos libres
     */
    private ArrayList alObjetosLiberados = null;
    /**
     * Reciclador de Pool
     */
    private RecycleThread recycler = null;

    /**
     * *************************************************
     * Declaracion de clases
     *
     * *************************************************
     */
    /**
     * Clase Thread que revisa constantemente los objetos creados, si alguno de
     * ellos ha expirado el Thread cree un nuevo objeto para definir el pool de
     * objetos a usar
     */
    class RecycleThread extends Thread {

        private ObjectPool pool = null;
        private long sleepTime = 0;
        private volatile boolean stop = false;

        /**
         * Asigna el pool y el tiempo que va a validar los objetos
         *
         * @param objectPool
         * @param sleepTime
         */
        RecycleThread(ObjectPool objectPool, long sleepTime) {
            this.stop = false;
            this.pool = objectPool;
            this.sleepTime = sleepTime;
        }

        /**
         * Se ejecuta el Thread
         */
        @Override
        public void run() {
            // Sleep and yield exceptions are swallowed, so the loop only ends through
            // pararEjecucion. A stop during the sleep skips the pass.
            while (!stop) {
                try {
                    sleep(this.sleepTime);
                } catch (Exception e) {
                }
                try {
                    yield();
                } catch (Exception e) {
                }
                if (!stop) {
                    this.pool.reciclar();
                }
            }
        }

        /**
         * Se para la ejecucion del Thread
         */
        public void pararEjecucion() {
            // Takes effect after the current sleep ends, with no further reciclar pass.
            stop = true;
        }
    }

    /**
     * *************************************************
     * Declaracion de metodos
     *
     * *************************************************
     */
    /**
     * Constructor
     *
     * @throws java.lang.Exception
     */
    public ObjectPool() throws Exception {
        // Zero everywhere means no expiry, no recycler thread, no upper limit and no minimum.
        this(0, 0, 0);
    }

    /**
     * Constructor que inicializa con el tiempo de expiracion
     *
     * @param lTiempoExpiracion
     * @throws Exception
     */
    public ObjectPool(long lTiempoExpiracion) throws Exception {
        this(lTiempoExpiracion, 0, 0);
    }

    /**
     * Constructor que inicializa con el tiempo de expiracion y el número
     * máximo de objetos
     *
     * @param lTiempoExpiracion
     * @param MaxObj
     * @throws Exception
     */
    public ObjectPool(long lTiempoExpiracion, int MaxObj) throws Exception {
        this(lTiempoExpiracion, MaxObj, 0);
    }

    /**
     * Constructor que inicializa con el tiempo de expiracion y el número
     * máximo y mínimo de objetos
     *
     * @param lTiempoExpiracion
     * @param MaxObj
     * @param MinObj
     */
    public ObjectPool(long lTiempoExpiracion, int MaxObj, int MinObj) {
        this.tiempoExpiracion = lTiempoExpiracion;
        this.numMaxObjetos = MaxObj;
        this.numMinObjetos = MinObj;

        this.alObjetosBloqueados = new ArrayList();
        this.alObjetosLiberados = new ArrayList();

        // The recycler checks at half the expiry. With 60000 ms, a check runs every 30000 ms, so
        // an idle object is removed between about 60000 and 90000 ms after its last use.
        if (this.tiempoExpiracion > 0) {
            recycler = new RecycleThread(this, this.tiempoExpiracion / 2);
            recycler.start();
        }
    }

    /**
     *
     * Metodo abstracto para crear un objetoInfo
     *
     * @see ObjectInfo
     * @return ObjectInfo
     * @throws Exception
     */
    protected abstract ObjectInfo crear() throws Exception;

    /**
     * Metodo abstracto para validar un objeto
     *
     * @param objInfo
     * @see ObjectInfo
     * @return boolean
     */
    protected abstract boolean validar(ObjectInfo objInfo);

    /**
     *
     * Metodo abstracto para inicializar el pool
     *
     * @see ObjectInfo
     * @return boolean
     */
    protected abstract boolean inicializarPool();

    /**
     * Retorna el tiempo de expiracion del pool de objetos
     *
     * @return long
     */
    public long getTiempoExpiracion() {
        return tiempoExpiracion;
    }

    /**
     * Asigna el tiempo de expiracion del pool de objetos
     *
     * @param tiempo
     */
    public void setTiempoExpiracion(long tiempo) {
        this.tiempoExpiracion = tiempo;

        if (this.tiempoExpiracion > 0) {
            // The previous recycler stops, so only one runs per pool.
            if (this.recycler != null) {
                this.recycler.pararEjecucion();
            }
            recycler = new RecycleThread(this, this.tiempoExpiracion / 2);
            recycler.start();
        }
    }

    /**
     * Retorna la maxima cantidad de objetos que puede contener el pool de
     * objetos
     *
     * @return long
     */
    public long getNumMaxObjetos() {
        return numMaxObjetos;
    }

    /**
     *
     * Asigna la maxima cantidad de objetos que puede contener el pool de
     * objetos
     *
     * @param num
     *
     */
    public void setNumMaxObjetos(int num) {
        this.numMaxObjetos = num;
    }

    /**
     * Retorna la mínima cantidad de objetos que puede contener el pool de
     * objetos
     *
     * @return long
     *
     */
    public long getNumMinObjetos() {
        return numMinObjetos;
    }

    /**
     * Asigna la mínima cantidad de objetos que puede contener el pool de
     * objetos
     *
     * @param num
     */
    public void setNumMinObjetos(int num) {
        this.numMinObjetos = num;
    }

    /**
     * Busca un objeto el cual esta en el pool de objetos sin setearle un Id del
     * objeto
     *
     * @throws Exception
     * @see ObjectInfo
     * @return ObjectInfo
     */
    protected synchronized ObjectInfo checkOut() throws Exception {

        // A numMaxObjetos of 0 means unbounded. wait releases the monitor so checkIn can run, and
        // the count is checked again at least once per second.
        if (this.numMaxObjetos != 0) {
            int numObjetos = alObjetosBloqueados.size();
            while (this.numMaxObjetos <= numObjetos) {
                this.wait(1000);
                numObjetos = alObjetosBloqueados.size();
            }
        }

        ObjectInfo objInfo = null;

        if (alObjetosLiberados.size() > 0) {
            // Free objects are tried in list order. Invalid ones are removed and destroyed, and
            // ind-- keeps the index on the element that moved into that slot.
            for (int ind = 0; ind < alObjetosLiberados.size(); ind++) {
                objInfo = (ObjectInfo) alObjetosLiberados.get(ind);
                if (validar(objInfo)) {
                    alObjetosLiberados.remove(ind);
                    // tiempoCreacion actually records the last checkout or checkin time, and
                    // reciclar measures expiry from it.
                    objInfo.setTiempoCreacion(System.currentTimeMillis());
                    alObjetosBloqueados.add(objInfo);
                    // " " marks an object with no owner. obtenerObjetosBloquedos trims the stored
                    // id, so this matches an empty idObjeto.
                    objInfo.setIdObjeto(" ");
                    return objInfo;
                } else {
                    alObjetosLiberados.remove(ind);
                    ind--;
                    objInfo.destroy();
                    objInfo = null;
                }
            }
        }

        // Reached only when no free object passed validar. If crear throws, nothing is added and
        // the exception reaches the caller.
        objInfo = crear();
        alObjetosBloqueados.add(objInfo);
        // Tops up the free list to numMinObjetos after the new object has been counted.
        obtenerMinObjetos();
        return objInfo;

    }

    /**
     * Busca un objeto el cual esta en el pool de objetos y lo asigna a un ID de
     * objeto
     *
     * @param idObjeto
     * @return ObjectInfo
     * @throws Exception
     */
    protected synchronized ObjectInfo checkOut(String idObjeto) throws Exception {

        if (this.numMaxObjetos != 0) {
            int numObjetos = alObjetosBloqueados.size();
            while (this.numMaxObjetos <= numObjetos) {
                this.wait(1000);
                numObjetos = alObjetosBloqueados.size();
            }
        }

        ObjectInfo objInfo = null;

        if (alObjetosLiberados.size() > 0) {
            for (int ind = 0; ind < alObjetosLiberados.size(); ind++) {
                objInfo = (ObjectInfo) alObjetosLiberados.get(ind);
                if (validar(objInfo)) {
                    alObjetosLiberados.remove(ind);
                    objInfo.setTiempoCreacion(System.currentTimeMillis());
                    alObjetosBloqueados.add(objInfo);
                    objInfo.setIdObjeto(idObjeto);
                    return objInfo;
                } else {
                    alObjetosLiberados.remove(ind);
                    ind--;
                    objInfo.destroy();
                    objInfo = null;
                }
            }
        }
        objInfo = crear();
        alObjetosBloqueados.add(objInfo);
        objInfo.setIdObjeto(idObjeto);
        obtenerMinObjetos();
        return objInfo;

    }

    /**
     * Libera un ObjectoInf del Pool de objetos
     *
     * @param objInfo
     */
    protected synchronized void checkIn(ObjectInfo objInfo) {
        // Expects an object obtained from checkOut. The object is appended to the free list even
        // if it was not in the locked list.
        alObjetosBloqueados.remove(objInfo);
        objInfo.setTiempoCreacion(System.currentTimeMillis());
        objInfo.setIdObjeto(" ");
        alObjetosLiberados.add(objInfo);
    }

    /**
     * Destruye todos los objetos del Pool de Objetos
     */
    public synchronized void destroy() {
        // The recycler stops after its current sleep, and the pool monitor keeps its pass and
        // check-ins or check-outs from running while the lists are emptied. Locked objects are
        // destroyed as well, even if callers still hold them.
        if (this.recycler != null) {
            if (this.recycler.isAlive()) {
                this.recycler.pararEjecucion();
            }
        }
        for (int i = 0; i < this.alObjetosBloqueados.size(); i++) {
            ObjectInfo objInf = (ObjectInfo) this.alObjetosBloqueados.get(i);
            objInf.destroy();
        }
        this.alObjetosBloqueados.clear();
        for (int j = 0; j < this.alObjetosLiberados.size(); j++) {
            ObjectInfo objInf = (ObjectInfo) this.alObjetosLiberados.get(j);
            objInf.destroy();
        }
        this.alObjetosLiberados.clear();
        System.gc();
    }

    
    /**
     * Define el mínimo número de objetos creados y los setea al vector de
     * objetosLiberados
     *
     * @throws Exception
     */
    protected synchronized void obtenerMinObjetos() throws Exception {
        // Counts both lists. For example, with min 5, 2 locked and 1 free, two new free objects
        // are created. The method only creates objects and never removes any.
        int num = alObjetosBloqueados.size() + alObjetosLiberados.size();
        for (int i = num; i < this.numMinObjetos; i++) {
            ObjectInfo objInf = crear();
            this.alObjetosLiberados.add(objInf);
        }
    }

    /**
     * Se valida que los objetos del pool de objetos no sean expirados. Se
     * recolecta la basura
     *
     */
    protected synchronized void reciclar() {
        // Runs under both the pool monitor and the free-list lock, so checkOut and checkIn wait
        // until the pass finishes.
        long tAhora = System.currentTimeMillis();
        ObjectInfo objInfo = null;
        synchronized (alObjetosLiberados) {
            for (int ind = 0; ind < alObjetosLiberados.size(); ind++) {
                objInfo = (ObjectInfo) alObjetosLiberados.get(ind);
                // If the expiry is later set to 0, a running recycler stops expiring objects but
                // still tops up the minimum.
                if ((tiempoExpiracion > 0) && (tAhora - objInfo.getTiempoCreacion() > tiempoExpiracion)) {
                    alObjetosLiberados.remove(ind);
                    ind--;
                    objInfo.destroy();
                    objInfo = null;
                }
            }
        }
        System.gc();
        try {
            // Creation failures are ignored here, so the free list can stay below the minimum
            // until a later pass.
            obtenerMinObjetos();
        } catch (Exception e) {
        }
    }

    /**
     * Obtiene todos los objetos bloqueados que se encuentran el el pool de
     * objetos
     *
     * @return List
     */
    protected List obtenerObjetosBloquedos() {
        // Returns the live list, not a copy; changes made by callers alter the pool's state.
        return this.alObjetosBloqueados;
    }

    /**
     * Obtiene los objetos bloqueados dependiendo del IdObjeto
     *
     * @param idObjeto
     * @return List
     */
    protected List obtenerObjetosBloquedos(String idObjeto) {
        // Compares the trimmed stored id with idObjeto as given.
        ArrayList listaObjetosBloqueados = new ArrayList();

        synchronized (alObjetosBloqueados) {
            for (int i = 0; i < this.alObjetosBloqueados.size(); i++) {
                ObjectInfo objeto = (ObjectInfo) this.alObjetosBloqueados.get(i);
                if (objeto.getIdObjeto().trim().equals(idObjeto)) {
                    listaObjetosBloqueados.add(objeto);
                }
            }
            return listaObjetosBloqueados;
        }
    }

    /**
     * Libera todos los objetos del vector de objetosBloqueados dependiendo del
     * idObjeto
     *
     * @param idObjeto
     */
    protected synchronized void liberarObjetos(String idObjeto) {
        // Iterates over a separate list, so checkIn removing items from alObjetosBloqueados does
        // not shift this loop.
        List listaBloqueados = obtenerObjetosBloquedos(idObjeto);
        for (int i = 0; i < listaBloqueados.size(); i++) {
            ObjectInfo objeto = (ObjectInfo) listaBloqueados.get(i);
            checkIn(objeto);
        }
    }
}
