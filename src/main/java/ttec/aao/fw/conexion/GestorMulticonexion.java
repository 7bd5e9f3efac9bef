/*
 * Hands out database connections by connection type, either from pools built on first use or from
 * JNDI data sources, and coordinates commit, rollback and release over them. Pools are cached in
 * multicolas the first time a type is requested, built from the configuration held in
 * confMulticonexion, and every later call for that type reuses the cached pool. Pooled connections
 * are checked out under an idConexion, so commit, roollback and liberarConexiones reach them by
 * that id across all cached pools. Data-source connections are not tracked here; the caller keeps
 * them in a list and passes it to commitDS, roollbackDS and liberarConexionesDS.
 */
package ttec.aao.fw.conexion;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.sql.DataSource;

import ttec.aao.fw.excepciones.BBDDException;
import ttec.aao.util.MensajeUtil;

public class GestorMulticonexion  {
	
    /**
     * Maps connection type to its PoolConexionesBBDD; an entry is added only after a pool for that
     * type has been built and is non-null.
     */
    protected HashMap multicolas = null;
    private ConfiguracionMulticonexion confMulticonexion = null;
    
    public GestorMulticonexion(ConfiguracionMulticonexion confMulti) throws BBDDException{
        setConfMulticonexion(confMulti);
        multicolas = new HashMap();
    }
    
    public ConexionInfo obtenerConexion(String tipoConexion) throws BBDDException{
        try{
            PoolConexionesBBDD pool = null;
            
            if (multicolas.containsKey(tipoConexion)) {
                pool = (PoolConexionesBBDD) multicolas.get(tipoConexion);
            } else {
                ConfiguracionConexion conf = getConfMulticonexion().obtenerConfiguracion(tipoConexion);
                pool = PoolConexionesBBDD.getPoolConexionesBBDD(conf);
                if (pool != null) {
                    multicolas.put(tipoConexion, pool);
                }
            }
            
            if (pool==null){
            	String[] paramsMsg={tipoConexion};
            	throw new BBDDException(MensajeUtil.getMensaje("bddd.error.112", paramsMsg));
            }
            return pool.getConnection();
        } catch (Exception e){
			throw new BBDDException(MensajeUtil.getMensaje("bddd.error.113"),e);
        }
    }
    
    public ConexionInfo obtenerConexion(String tipoConexion,String idConexion) throws BBDDException{
        try{
            PoolConexionesBBDD pool = null;
            if (this.multicolas.containsKey(tipoConexion)) {
                pool = (PoolConexionesBBDD) multicolas.get(tipoConexion);
            } else {
                ConfiguracionConexion conf = getConfMulticonexion().obtenerConfiguracion(tipoConexion);
                pool = PoolConexionesBBDD.getPoolConexionesBBDD(conf);
                if (pool != null){
                	multicolas.put(tipoConexion, pool);
                }
            }
            if (pool==null){
            	String[] paramsMsg={tipoConexion};
            	throw new BBDDException(MensajeUtil.getMensaje("bddd.error.112", paramsMsg)+tipoConexion);
            }
            // Checking out under idConexion lets commit, roollback and liberarConexiones later
            // find this connection by the same id.
            return pool.getConnection(idConexion);
        } catch (Exception e){
			throw new BBDDException(MensajeUtil.getMensaje("bddd.error.113"),e);
        }
    }
    
    /**
     * The connection comes from a JNDI data source named by the configured URL, not from a pool,
     * so it never enters multicolas; any failure becomes error 128 carrying tipoConexion.
     */
    public ConexionInfo obtenerConexionDataSource(String tipoConexion) throws BBDDException{
    	try{
            DataSource dataSource=null;
            ConfiguracionConexion conf = getConfMulticonexion().obtenerConfiguracion(tipoConexion);
            
            dataSource=obtenerDataSource(conf.getUrl());
            if (dataSource==null){
            	String[] paramsMsg={tipoConexion};
            	throw new BBDDException(MensajeUtil.getMensaje("bddd.error.112", paramsMsg));
            }
            return new ConexionInfo(dataSource.getConnection());
        } catch (Exception e){
        	String[] paramsMsg={tipoConexion};
			throw new BBDDException(MensajeUtil.getMensaje("bddd.error.128",paramsMsg),e);
        }
		
	}
	/**
	 * Tries three JNDI names in turn: for url "miBD" it looks up "miBD", then "jdbc/miBD", then
	 * "java:miBD"; only the third lookup's NamingException reaches the caller.
	 */
	private DataSource obtenerDataSource(String url) throws NamingException {
		DataSource fuenteDatos=null;
		try{
			InitialContext ic = new InitialContext();
			fuenteDatos=(DataSource)ic.lookup(url);
		}catch (NamingException e) {
			
			try{
				InitialContext ic = new InitialContext();
				fuenteDatos=(DataSource)ic.lookup("jdbc/"+url);
			}catch (NamingException f) {
				
				InitialContext ic = new InitialContext();
				fuenteDatos=(DataSource)ic.lookup("java:"+url);
			}
		}
		return fuenteDatos;
	}
    
    /**
     * Asks every cached pool to release what it holds for idConexion; types that have no cached
     * pool are not touched.
     */
    public void liberarConexiones(String idConexion){
        Iterator it = multicolas.keySet().iterator();
        while(it.hasNext()){
            String tipoConexion = (String)it.next();
            PoolConexionesBBDD poolConexion = (PoolConexionesBBDD)multicolas.get(tipoConexion);
            poolConexion.liberarConexiones(idConexion);
        }
    }
    
    
    public void liberarConexionesDS(ArrayList listaConexiones) throws BBDDException{
    	// Each pass removes element i and steps i back, so i stays at 0 and the list is emptied
    	// from the front; with three connections the loop closes and removes index 0 three times.
    	for (int i=0; i<listaConexiones.size();i++){
    		ConexionInfo con = (ConexionInfo)listaConexiones.get(i);
    		try {
				con.getConexion().close();
			} catch (SQLException e) {
				throw new BBDDException(MensajeUtil.getMensaje("bddd.error.129"),e);
			}
			listaConexiones.remove(i);
			i--;
    	}
    }
    
    
    /**
     * Rolls back, pool by pool, the connections checked out under idConexion; the first
     * SQLException aborts the whole walk with error 114 naming the type and id, so the remaining
     * connections and pools are not rolled back.
     */
    public void roollback(String idConexion) throws BBDDException{
        Iterator it = multicolas.keySet().iterator();
        while(it.hasNext()){
            String tipoConexion = (String)it.next();
            PoolConexionesBBDD poolConexion = (PoolConexionesBBDD)multicolas.get(tipoConexion);
            List listaConexiones = poolConexion.obtenerConexionesBloqueadas(idConexion);
            for (int i=0; i<listaConexiones.size();i++){
                ConexionInfo con = (ConexionInfo)listaConexiones.get(i);
                try {
                    con.getConexion().rollback();
                } catch (SQLException eSql) {
                	String[] paramsMsg ={tipoConexion,idConexion};
                    throw new BBDDException(MensajeUtil.getMensaje("bbdd.error.114", paramsMsg), eSql);                
                }
            }
        }
    }
    
    public void roollbackDS(ArrayList listaConexiones) throws BBDDException{
        Iterator it = listaConexiones.iterator();
        while(it.hasNext()){
            ConexionInfo con = (ConexionInfo)it.next();
            try {
            	// Connections in auto-commit mode have no pending transaction, so they are
            	// skipped.
            	if(!con.getConexion().getAutoCommit()){
            		con.rollback();
            	}
            } catch (SQLException eSql) {
                throw new BBDDException(MensajeUtil.getMensaje("bbdd.error.127"), eSql);                
            }
        }
    }
    
    /**
     * Same walk as roollback but committing; a failure stops with error 115, after any earlier
     * connections have already been committed.
     */
    public void commit(String idConexion) throws BBDDException{
        Iterator it = multicolas.keySet().iterator();
        while(it.hasNext()){
            String tipoConexion = (String)it.next();
            PoolConexionesBBDD poolConexion = (PoolConexionesBBDD)multicolas.get(tipoConexion);
            List listaConexiones = poolConexion.obtenerConexionesBloqueadas(idConexion);
            for (int i=0; i<listaConexiones.size();i++){
                ConexionInfo con = (ConexionInfo)listaConexiones.get(i);
                try {
                    con.commit();
                } catch (SQLException eSql) {
                	String[] paramsMsg ={tipoConexion,idConexion};
                    throw new BBDDException(MensajeUtil.getMensaje("bbdd.error.115", paramsMsg), eSql);               
                }
            }
        }
    }
    
    public void commitDS(ArrayList listaConexiones) throws BBDDException{
        Iterator it = listaConexiones.iterator();
        while(it.hasNext()){
            ConexionInfo con = (ConexionInfo)it.next();
            try {
            	if(!con.getConexion().getAutoCommit()){
            		con.commit();
            	}
            } catch (SQLException eSql) {
                throw new BBDDException(MensajeUtil.getMensaje("bbdd.error.126"), eSql);                
            }
        }
    }

    /**
     * @return Devuelve confMulticonexion.
     */
    public ConfiguracionMulticonexion getConfMulticonexion() {
        return confMulticonexion;
    }

    /**
     * @param confMulticonexion Asigna confMulticonexion.
     */
    public void setConfMulticonexion(
            ConfiguracionMulticonexion confMulticonexion) {
        this.confMulticonexion = confMulticonexion;
    }
    
    /**
     * Acts only if a pool for the type is cached: it destroys that pool and drops both the cache
     * entry and the configuration; a type that was configured but never requested keeps its
     * configuration.
     */
    public void eliminarConexion(String tipoConexion){
        PoolConexionesBBDD poolConexion = (PoolConexionesBBDD)multicolas.get(tipoConexion);
        if (poolConexion != null){
            poolConexion.destroy();
            multicolas.remove(tipoConexion);
            confMulticonexion.eliminarConfiguracion(tipoConexion);
        }

    }
    
    
    
    /**
     * Only stores the configuration; the pool is built on the first obtenerConexion for the type,
     * and a type whose pool is already cached keeps using that pool.
     */
    public void incluirConexion(String tipoConexion,ConfiguracionConexion conf){
        confMulticonexion.incluirConfiguracion(tipoConexion, conf);
    }
}
