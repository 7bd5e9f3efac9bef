package ttec.aao.fw.controlador;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicLong;

import javax.servlet.http.HttpServletRequest;

import ttec.aao.fw.conexion.ConexionInfo;
import ttec.aao.fw.conexion.ConfiguracionConexion;
import ttec.aao.fw.conexion.ConfiguracionMulticonexion;
import ttec.aao.fw.conexion.GestorMulticonexion;
import ttec.aao.fw.excepciones.BBDDException;
import ttec.aao.util.MensajeUtil;

/**
 * Holds the database connections of one request. Pooled connections are tracked by the pool under
 * idSesion, and data-source connections are kept in listaConexionesDS. Commit, rollback and
 * release therefore act on both.
 */
public class GestorMulticonexionControlador {

	private static AtomicLong numeroPeticiones = new AtomicLong();
	private String idSesion = "";
	private GestorMulticonexion dbManager = null;
	private boolean autocommit = false;
	private ArrayList listaConexionesDS = null;

	public GestorMulticonexionControlador(HttpServletRequest request, GestorMulticonexion gestorPool, boolean autoCommit) {
		autocommit = autoCommit;
		idSesion = request.getRequestedSessionId();
		if (idSesion == null) {
			// Without a session id sent by the client, the current time in milliseconds serves as
			// the start of the key for pooled connections.
			idSesion = String.valueOf(System.currentTimeMillis());
		}
		// The request number makes the key unique, so concurrent requests of one session never
		// commit, roll back or release each other's connections.
		idSesion += "-" + numeroPeticiones.incrementAndGet();
		dbManager = gestorPool;
		listaConexionesDS = new ArrayList();
	}

	public String getIdSesion() {
		return idSesion;
	}

	public ConexionInfo obtenerConexion(String tipoConexion) throws BBDDException {
		try {
			ConexionInfo con = null;
			if (esDataSource(tipoConexion)) {
				con = dbManager.obtenerConexionDataSource(tipoConexion);
				listaConexionesDS.add(con);
			}
			else {
				con = dbManager.obtenerConexion(tipoConexion, idSesion);
			}
			con.getConexion().setAutoCommit(autocommit);
			return con;
		}
		catch (SQLException e) {
			throw new BBDDException(MensajeUtil.getMensaje("bbdd.error.1"), e);
		}
	}

	public void liberarConexiones() throws BBDDException {
		dbManager.liberarConexiones(idSesion);
		dbManager.liberarConexionesDS(listaConexionesDS);
	}

	public void rollbackConexiones() throws BBDDException {
		dbManager.roollback(idSesion);
		dbManager.roollbackDS(listaConexionesDS);
	}

	public void commitConexiones() throws BBDDException {
		dbManager.commit(idSesion);
		dbManager.commitDS(listaConexionesDS);
	}

	private boolean esDataSource(String tipoConexion) {
		boolean es = false;

		ConfiguracionMulticonexion configMultiCon = dbManager.getConfMulticonexion();
		ConfiguracionConexion configCon = configMultiCon.obtenerConfiguracion(tipoConexion);
		// The source type match ignores case. Any other type goes through the pool under the
		// session key.
		if (configCon.getTipoFuente().equalsIgnoreCase("dataSource")) {
			es = true;
		}
		return es;
	}

	/**
	 * Obtiene un objeto con las configuraciones de pools de conexiones a BBDD
	 *
	 * @return ConfiguracionMulticonexion Objeto con las configuraciones de pools de conexiones a BBDD
	 */
	public ConfiguracionMulticonexion obtenerConfiguracionesBBDD() {
		return dbManager.getConfMulticonexion();
	}


}
