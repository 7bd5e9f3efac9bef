/*
 * Connection pool for one database configuration, built on ObjectPool: the expiry time and the
 * maximum and minimum connection counts from ConfiguracionConexion go to the superclass, while
 * crear and validar supply how a connection is made and when it still counts as usable. Pools are
 * obtained only through the static factories, which reject an invalid configuration and initialise
 * the pool before returning it. Each pool registers a JVM shutdown hook that destroys it.
 * Connections are checked out and queried by an idConexion string.
 */
package ttec.aao.fw.conexion;

import java.util.List;
import java.util.Map;

import ttec.aao.fw.excepciones.BBDDException;
import ttec.aao.util.MensajeUtil;
import ttec.aao.util.Trazas;
import ttec.aao.util.pool.ObjectPool;
import ttec.aao.util.pool.bean.ObjectInfo;

public class PoolConexionesBBDD extends ObjectPool {
    private boolean registradoOK=false;
    private boolean bConfiguradoOK = false;
    private ConfiguracionConexion configPool=null;
    
    private PoolConexionesBBDD(ConfiguracionConexion configCon) throws BBDDException{
        super(configCon.getTiempoExpiracion(),configCon.getMaxConexiones(),configCon.getMinConexiones());
        
        configPool=configCon;
        // The validity flag is read only once, here; crear and inicializarPool rely on it, and
        // setConfiguracion does not refresh it.
        bConfiguradoOK=configPool.configuracionOK();
        
        ThreadHook threadHook = new ThreadHook(this);
        try{
            // On JVM shutdown the hook destroys the pool; if the runtime refuses the hook, the
            // pool still works and only a trace is written.
            Runtime.getRuntime().addShutdownHook( new Thread(threadHook,"ThreadHook"));
        }catch (Exception e){
            Trazas.impExc(getClass().getName(),"PoolConexionesBBDD()","La aplicacion no admite el limpiado de VM.",1);
        }
        
    }

    public static PoolConexionesBBDD getPoolConexionesBBDD(Map config) throws BBDDException{
                
        ConfiguracionConexion configCon =  new ConfiguracionConexion(config);
        return PoolConexionesBBDD.getPoolConexionesBBDD(configCon);
    }
    
    public static PoolConexionesBBDD getPoolConexionesBBDD(ConfiguracionConexion config) throws BBDDException{
        
        PoolConexionesBBDD poolConexiones=null;
        
        // Never returns null: an invalid configuration raises 117 and a failed initialisation
        // raises 116, after closing the connections already opened.
        if (config.configuracionOK()){
            poolConexiones=new PoolConexionesBBDD(config);
            boolean ok=poolConexiones.inicializarPool();
            if (!ok) {
                poolConexiones.destroy();
                throw new BBDDException(MensajeUtil.getMensaje("bbdd.error.116"));
            }
        }else{
            Trazas.impExc("Error al crear la conexion: "+config.getUrl(),5);
            throw new BBDDException(MensajeUtil.getMensaje("bbdd.error.117"));
        }
        
        return poolConexiones;
    }
    
    class ThreadHook implements Runnable {

		PoolConexionesBBDD pool;

		public void run() {
			pool.destroy();
		}

		public ThreadHook(PoolConexionesBBDD nwPool) {
			pool = nwPool;
		}
    }

    
    protected boolean validar(ObjectInfo obj) {
        // A pooled connection counts as valid as long as it is not closed.
        return !((ConexionInfo)obj).isClosed();
    }
    
    public void registraDriver(String driver){
        try{
            // The driver class is loaded once per pool; a ClassNotFoundException only prints its
            // stack trace and leaves the flag false, so the next crear tries the load again and
            // still builds the ConexionInfo.
            if (!this.isRegistrado())
                Class.forName(driver);
            registradoOK=true;
        }catch(ClassNotFoundException cnfe){
            cnfe.printStackTrace();
        }
    }
    
    private boolean isRegistrado(){
        return registradoOK;
    }

    
    protected ObjectInfo crear() throws BBDDException{
        ConexionInfo conInfo=null;
        
        if (this.configuracionOK()){
            this.registraDriver(configPool.getDriver());
            conInfo = new ConexionInfo(configPool);
            
        }else{
            Trazas.impExc("No se puede crear una conexión ya que la configuración de la misma es incorrecta.");
            throw new BBDDException(MensajeUtil.getMensaje("bddd.error.111"));
        }
        
        return conInfo;
    }
    
    /**
     * Any exception from obtenerMinObjetos is traced and reported as false, which the factory
     * turns into destroy plus error 116.
     */
    protected boolean inicializarPool(){
        boolean bOK=false;
        try{
            if (this.configuracionOK()){
                obtenerMinObjetos();
                bOK=true;
            }else{
                Trazas.impExc("Error al inicializar el pool de conexiones por que la configuración es incorrecta",1);
            }
        }catch(Exception e){
            bOK=false;
            Trazas.impExc("Error al inicializar el pool de conexiones: "+e.getMessage(),1);
        }
        return bOK;
    }
    
    private boolean configuracionOK(){
        return bConfiguradoOK;
    }
    
    
    public ConexionInfo getConnection() throws Exception{
        // Connections taken without an id are checked out under the single-space id " ".
        return this.getConnection(" ");
    }
    
    public ConexionInfo getConnection(String idConexion) throws Exception{
        return (ConexionInfo)super.checkOut(idConexion);
    }
    
    public void returnConnection (ConexionInfo c){
    	super.checkIn(c);
    }
    
    public void liberarConexiones(String idConexion){
        super.liberarObjetos(idConexion);
    }
    
    /**
     * Replaces the configuration used by later crear calls, but the validity flag and the expiry
     * and size limits given to ObjectPool keep their values from construction.
     */
    public void setConfiguracion(Map config){
        configPool = new ConfiguracionConexion(config);
    }
    
    public void setConfiguracion(ConfiguracionConexion config){
        configPool = config;
    }
    
    public List obtenerConexionesBloqueadas(String idConexion){
        return super.obtenerObjetosBloquedos(idConexion);
    }
}
