package ttec.aao.util.pool.bean;

/**
 * Información de contexto de un objeto
 *
 */
public abstract class ObjectInfo {

	protected long tiempoCreacion = 0;

	protected String idObjeto = " ";

	public ObjectInfo() {
		this.idObjeto = " ";
		this.tiempoCreacion = System.currentTimeMillis();
	}

	public ObjectInfo(String id, long tiempo) {
		this.idObjeto = id;
		this.tiempoCreacion = tiempo;
	}
	
	public ObjectInfo(String id) {
		this.idObjeto = id;
	}

	/**
	 * Momento de creacion del objeto, en milisegundos
	 */
	public long getTiempoCreacion() {
		return tiempoCreacion;
	}

	public void setTiempoCreacion(long tiempo) {
		tiempoCreacion = tiempo;
	}

	/**
	 * Identificador de un objeto
	 */
	public String getIdObjeto() {
		return idObjeto;
	}

	public void setIdObjeto(String id) {
		this.idObjeto = id;
	}

	/**
	 * Llamada cuando un elemento es eliminado del pool
	 */
	public abstract void destroy();

};
