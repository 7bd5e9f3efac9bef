package ttec.aao.fw.conexion;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

import ttec.aao.fw.excepciones.BBDDException;
import ttec.aao.util.MensajeUtil;
import ttec.aao.util.pool.bean.ObjectInfo;

/**
 * Conexi&oacute;n JDBC gestionada por un pool de conexiones.
 */
public class ConexionInfo extends ObjectInfo {

    private Connection conexion = null;

    /**
     * Abre una conexi&oacute;n con la url, el usuario y la contrase&ntilde;a de la configuraci&oacute;n.
     * El driver debe estar registrado antes.
     * @param configuracion Configuraci&oacute;n de la conexi&oacute;n
     * @throws BBDDException Si no se puede abrir la conexi&oacute;n
     */
    public ConexionInfo(ConfiguracionConexion configuracion) throws BBDDException {
        super();
        try {
            conexion = DriverManager.getConnection(configuracion.getUrl(), configuracion.getUsuario(), configuracion.getPassword());
        } catch (SQLException e) {
            throw new BBDDException(MensajeUtil.getMensaje("bbdd.error.1"), e);
        }
    }

    /**
     * Envuelve una conexi&oacute;n ya abierta, por ejemplo de un DataSource.
     * @param con Conexi&oacute;n abierta
     */
    public ConexionInfo(Connection con) {
        super();
        conexion = con;
    }

    public Connection getConexion() {
        return conexion;
    }

    /**
     * @return true si la conexi&oacute;n est&aacute; cerrada o no se puede consultar su estado
     */
    public boolean isClosed() {
        try {
            return conexion.isClosed();
        } catch (SQLException e) {
            return true;
        }
    }

    public void commit() throws SQLException {
        conexion.commit();
    }

    public void rollback() throws SQLException {
        conexion.rollback();
    }

    /**
     * Cierra la conexi&oacute;n al eliminarla del pool.
     */
    @Override
    public void destroy() {
        try {
            conexion.close();
        } catch (SQLException e) {
        }
    }
}
