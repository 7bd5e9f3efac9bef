package ttec.aao.fw.conexion.transacciones;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Properties;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.core.Appender;
import org.apache.logging.log4j.core.appender.RollingFileAppender;
import org.apache.logging.log4j.core.appender.rolling.DefaultRolloverStrategy;
import org.apache.logging.log4j.core.appender.rolling.RolloverStrategy;
import org.apache.logging.log4j.core.appender.rolling.TimeBasedTriggeringPolicy;
import org.apache.logging.log4j.core.appender.rolling.TriggeringPolicy;
import org.apache.logging.log4j.core.layout.PatternLayout;

import ttec.aao.fw.conexion.transacciones.bean.ListaParametros;
import ttec.aao.fw.conexion.transacciones.bean.ParametroEntrada;
import ttec.aao.fw.conexion.transacciones.bean.ParametroEntradaSalida;
import ttec.aao.fw.conexion.transacciones.bean.ParametroProcedimiento;
import ttec.aao.fw.conexion.transacciones.bean.ParametroSalida;
import ttec.aao.fw.conexion.transacciones.bean.ResultadoActualizacion;
import ttec.aao.fw.conexion.transacciones.bean.ResultadoConsulta;
import ttec.aao.fw.conexion.transacciones.bean.ResultadoProcedimiento;
import ttec.aao.fw.excepciones.BBDDException;
import ttec.aao.util.Config;
import ttec.aao.util.MensajeUtil;
import ttec.aao.util.log.LogSistema;

/**
 * Clase que permite la ejecución de sentencias de acceso a una base de datos a través de una conexión y registrando en un log las operaciones
 * 
 * Es un objeto auxiliar necesario en los controladores del proyecto
 * 
 */
public class GestorSentenciasBD {
	
	//Objeto java que contiene la conexión JDBC a la base de datos
	private Connection con=null;
	
	//Objeto que permite el control de los mensajes de log en la clase
	private static LogSistema log=null;
	
	/**
	 * Constructor de la clase
	 * @param c Objeto de conexión JDBC a la base de datos
	 * @throws BBDDException
	 */
	public GestorSentenciasBD (Connection c) throws BBDDException {

		con=c;
		
		// Primero configuro el log. The shared static log is built and resynced under the class
		// lock, so concurrent first instances build a single appender.
		synchronized (GestorSentenciasBD.class) {
			if (log==null) {
				// The log is configured before the connection is checked so that a connection error
				// can be traced.
				configurarLog();
			} else {
				// Existe un log ya configurado, tendré que comprobar si además ha cambiado
				// el nivel del log. As in configurarLog, a missing level or path means OFF.
				String sNivel = "OFF";
				if (Config.existeVariable("logBD.nivel") && Config.existeVariable("logBD.path")) {
					sNivel = Config.get("logBD.nivel");
				}
				
				// Level.toLevel returns DEBUG for a name it does not recognise, so a misspelt
				// logBD.nivel switches the shared log to DEBUG.
				Level nivel = Level.toLevel(sNivel);
				// Compruebo si ha cambiado el nivel actual del log con el parámetro de configuración
				if (nivel != log.obtenerNivel()) {
					log.trazaInfo(this.getClass().getName(), "Contructor GestorSentenciasBD", 
								"El nivel del log ha sido modificado del nivel \""+log.obtenerNivel().toString()+
								"\" al nivel actual de \""+nivel.toString()+"\"");
					
					// This changes the level of the shared static log, so it affects every
					// GestorSentenciasBD, not just this one.
					log.modificarNivel(nivel);
				}
			}
		}
		
		// Realizo la comprobación de la conexión con la base de datos
		boolean errorConexion=false;
		
		try {
			if (con==null) {
				errorConexion=true;
			} else if (con.isClosed()) {
				errorConexion=true;
			}
		} catch (SQLException e) {
			
			// This covers isClosed throwing; a null or closed connection is handled below with a
			// different message.
			log.trazaError(this.getClass().getName(), "Contructor GestorSentenciasBD", 
					MensajeUtil.getMensaje("bbdd.error.101"), e);
			
			throw new BBDDException(MensajeUtil.getMensaje("bbdd.error.101"), e);
		}
		
		if (errorConexion) {
			//Error en el contructor si no se inicia con la correspondiente conexión con base de datos
			log.trazaError(this.getClass().getName(), "Contructor GestorSentenciasBD", 
					MensajeUtil.getMensaje("bbdd.error.102"));
			
			throw new BBDDException(MensajeUtil.getMensaje("bbdd.error.102"));
	
		}
	}
	

	
	/**
	 * Ejecuta una sentencia SQL del tipo Select y devuelve su resultado envuelto en un objeto ResultadoConsulta.
	 * 
	 * @param consulta Cadena de texto que contiene la sentencia SQL a ejecutar. Los parametros se expresarán mediante el caracter "?"
	 * en la posición de los mismos.
	 * @param aParametros Vector que contendrá los parametros necesarios para ejecutar la sentencia SQL. Se indicará null si no se necesitan parametros
	 * 
	 * @return objeto ResultadoConsulta que englobará el resultado de la consulta.
	 *  
	 * @throws BBDDException
	 */
	public ResultadoConsulta ejecutarConsulta (String consulta, ArrayList aParametros) throws BBDDException {
		
		ResultSet resultado=null;
		PreparedStatement sentencia=null;
		ResultadoConsulta result=null;
		
		try {
			log.trazaInfo(this.getClass().getName(), "ejecutarConsulta", "Consulta --> "+consulta);
			
			sentencia = con.prepareStatement(consulta);
			
			prepararSentencia(sentencia, aParametros);
		
			resultado=sentencia.executeQuery();
			
			// The finally block closes both the statement and the result set, so the rows can only
			// be read inside this constructor.
			result = new ResultadoConsulta(resultado);
			
		} catch (SQLException sqlEx) {
			
			log.trazaError(this.getClass().getName(), "ejecutarConsulta", MensajeUtil.getMensaje("bbdd.error.103")+consulta, 
					sqlEx);
			
			throw new BBDDException(MensajeUtil.getMensaje("bbdd.error.103")+consulta, sqlEx);
		} finally {
			
			// If prepareStatement failed, sentencia and resultado are null; the
			// NullPointerException from close is swallowed by these catches.
			try { sentencia.close(); } catch (Exception e) {}
			
			try { resultado.close(); } catch (Exception e) {}
			
		}
		
		return result;
		
	}
	
	
  /**
   * Ejecuta una sentencia SQL del tipo Select en la versión paginada y devuelve su resultado envuelto en un objeto ResultadoConsulta.
   * 
   * Una consulta de tipo paginada es capaz de obtener del objeto de resultados de un Statement solo aquellos los registros en la página que se indique.
   * 
	 * @param consulta Cadena de texto que contiene la sentencia SQL a ejecutar. Los parametros se expresarán mediante el caracter "?"
	 * en la posición de los mismos.
	 * @param aParametros Vector que contendrá los parametros necesarios para ejecutar la sentencia SQL. Se indicará null si no se necesitan parametros
	 * @param numPagina el número de página que se desea visualizar.
	 * @param numRegPagina el número de registros máximo que se visualizará en la página indicada.
   * 
   * @return Objeto ResultadoConsulta que englobará el resultado de la consulta en la página indicada
   * 
   * @throws BBDDException
   */
	public ResultadoConsulta ejecutarConsultaPaginada (String consulta, ArrayList aParametros, int numPagina, int numRegPagina) throws BBDDException {
		
		ResultSet resultado=null;
		PreparedStatement sentencia=null;
		ResultadoConsulta result=null;
		
		try {
			log.trazaInfo(this.getClass().getName(), "ejecutarConsultaPaginada", "Consulta --> "+consulta);
			
			// A scrollable, read-only result set lets ResultadoConsulta position itself on the
			// requested page instead of reading from the first row.
			sentencia = con.prepareStatement(consulta, ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
			
			prepararSentencia(sentencia, aParametros);
		
			resultado=sentencia.executeQuery();
			
			result = new ResultadoConsulta(resultado, numPagina, numRegPagina);
			
		} catch (SQLException sqlEx) {
			
			log.trazaError(this.getClass().getName(), "ejecutarConsultaPaginada", MensajeUtil.getMensaje("bbdd.error.103")+consulta, 
					sqlEx);
			
			throw new BBDDException(MensajeUtil.getMensaje("bbdd.error.103")+consulta, sqlEx);
		} finally {
			
			try { sentencia.close(); } catch (Exception e) {}
			
			try { resultado.close(); } catch (Exception e) {}
			
		}
		
		return result;
		
	}
	
	
	/**
	 * Ejecuta una sentencia SQL de Actualización en la Base de Datos
	 * 
	 * @param actualizacion Cadena de texto que contiene la sentencia SQL a ejecutar. Los parametros se expresarán mediante el caracter "?"
	 * en la posición de los mismos.
	 * @param aParametros Vector que contendrá los parametros necesarios para ejecutar la sentencia SQL. Se indicará null si no se necesitan parametros 
	 * @return Objeto ResultadoActualizacion que contendrá el resultado de haber ejecutado la sentencia
	 * @throws BBDDException
	 */
	public ResultadoActualizacion ejecutarActualizacion (String actualizacion, ArrayList aParametros) throws BBDDException {
		
		PreparedStatement sentencia=null;
		ResultadoActualizacion result=null;
		ResultSet clavesGeneradas=null;
	
		try {
			
			log.trazaInfo(this.getClass().getName(), "ejecutarActualizacion", "Actualización --> "+actualizacion);
			
			try {
				// Some drivers reject RETURN_GENERATED_KEYS; in that case the statement is
				// prepared again without it.
				sentencia=con.prepareStatement(actualizacion, Statement.RETURN_GENERATED_KEYS);
			} catch (SQLException sqlEx) {
				sentencia=con.prepareStatement(actualizacion);
			}
			
			prepararSentencia(sentencia, aParametros);
			
			int numReg=sentencia.executeUpdate();
			
			//Ahora obtengo los generatekeys
			try {
				// getGeneratedKeys can fail when keys were not requested or are not supported. The
				// update has already run, so this failure is only traced and null keys are passed
				// on.
				clavesGeneradas=sentencia.getGeneratedKeys();
			} catch (Exception ex) {
				log.trazaInfo(this.getClass().getName(), "ejecutarActualizacion", MensajeUtil.getMensaje("bbdd.error.104"));
				clavesGeneradas=null;
			}
			
			// The finally block closes clavesGeneradas, so the keys can only be read while
			// ResultadoActualizacion is being constructed.
			result = new ResultadoActualizacion(numReg, clavesGeneradas);
			
		} catch (SQLException sqlEx) {
			
			log.trazaError(this.getClass().getName(), "ejecutarActualizacion", MensajeUtil.getMensaje("bbdd.error.105"),
					    sqlEx);
			
		    throw new BBDDException(MensajeUtil.getMensaje("bbdd.error.105")+actualizacion, sqlEx);
		} finally {
			try { sentencia.close(); } catch (Exception e) {}
			if (clavesGeneradas != null) {
				try { clavesGeneradas.close(); } catch (Exception e) {}
			}
		}
		
		return result;
		
	}
	
	/**
	 * Ejecuta un procedimiento almacenado en la Base de Datos
	 * 
	 * @param sentenciaSQL Cadena de texto que contiene la llamada al procedimiento mediante una sentencia SQL.
	 * @param parametros Objeto que contiene el listado de parametros necesarios para ejecutar el procedimiento 
	 * @return Objeto ResultadoProcedimiento que contendrá el resultado de haber ejecutado la sentencia
	 * @throws BBDDException
	 */
	public ResultadoProcedimiento ejecutarProcedimiento (String sentenciaSQL, ListaParametros parametros) throws BBDDException {
		
		ResultadoProcedimiento resultado=null;
		CallableStatement cs=null;

		try {
			
			log.trazaInfo(this.getClass().getName(), "ejecutarProcedimiento", "Llamada Procedimiento--> "+sentenciaSQL);
			
			
			cs = con.prepareCall(sentenciaSQL);
			
			prepararSentenciaProcedimiento(cs, parametros);
			
			cs.execute();
			
			resultado = new ResultadoProcedimiento();
			
			//Ahora obtengo los parametros de salida
			for (int i=0; i<parametros.getSize();i++) {
				
				ParametroProcedimiento param = parametros.getParametro(i);
				
				switch (param.getTipoParametro()) {
				
					case ParametroProcedimiento.TIPO_PARAMETRO_ENTRADA_SALIDA:
					case ParametroProcedimiento.TIPO_PARAMETRO_SALIDA:
						// No break here on purpose: SALIDA and ENTRADASALIDA fall through to the
						// break of ENTRADA, so both collect their value and ENTRADA collects
						// nothing.
						resultado.incluirResultado(cs.getObject(i+1));
					case ParametroProcedimiento.TIPO_PARAMETRO_ENTRADA:
						break;
					default: break;
				}
				
			}
			
		} catch (SQLException sqlEx) {
			
			log.trazaError(this.getClass().getName(), "ejecutarProcedimiento", MensajeUtil.getMensaje("bbdd.error.106")+sentenciaSQL,
					    sqlEx);
			
		    throw new BBDDException(MensajeUtil.getMensaje("bbdd.error.106")+sentenciaSQL, sqlEx);
		} finally {
			try { cs.close(); } catch (Exception e) {}
		}
		
		return resultado;
		
	}
	
	
	
	/**
	 * Carga la lista de parametros en el objeto PreparedStatement
	 * 
	 * @param pst PreparedStatement que envia la sentencia SQL
	 * @param aParametros Lista de parametros de la sentencia SQL
	 * @throws BBDDException
	 */
	private void prepararSentencia (PreparedStatement pst, ArrayList aParametros) throws BBDDException {
		
		try {
			if (aParametros!=null) {
				
				String mensaje="Parametros SQL: ";
				
				for (int i=0; i<aParametros.size(); i++) {
					Object param = aParametros.get(i);
					
					// Values are logged in plain text through String.valueOf, so a null parameter
					// appears as "null".
					mensaje+="\r\nParametro "+(i+1)+" --> "+String.valueOf(param);
					
					// Parameter i is bound to placeholder i+1. A null list binds nothing, so the
					// SQL must then contain no "?".
					pst.setObject(i+1, param);
					
				}
				
				// The message is logged only after every parameter has been bound. If a bind
				// fails, only the error is traced.
				log.trazaInfo(this.getClass().getName(), "prepararSentencia", mensaje);
			}
			
			
		} catch (SQLException sqlEx) {
			
			log.trazaError(this.getClass().getName(), "prepararSentencia", MensajeUtil.getMensaje("bbdd.error.107"),
					     sqlEx);
			
		    throw new BBDDException(MensajeUtil.getMensaje("bbdd.error.107"), sqlEx);
		}
	}

	

	/**
	 * Carga la lista de parametros en el objeto CallableStatement de un procedimiento almacenado
	 * 
	 * @param cs CallableStatement que ejecutará el procedimiento
	 * @param parametros Objeto con el listado de parametros necesarios
	 * @throws BBDDException
	 */
	private void prepararSentenciaProcedimiento (CallableStatement cs, ListaParametros parametros) throws BBDDException {
		
		try {
			if (parametros!=null) {
				
				String mensaje="Parametros SQL Procedimiento: ";
				
				for (int i=0; i<parametros.getSize(); i++) {
				
					ParametroProcedimiento param = parametros.getParametro(i);
					
					Object valor;
					
					switch (param.getTipoParametro()) {
					
						case ParametroProcedimiento.TIPO_PARAMETRO_ENTRADA:
							valor=((ParametroEntrada)param).getValor();
							mensaje+="\r\nParámetro Entrada "+(i+1)+" --> Valor  "+String.valueOf(valor);
							cs.setObject(i+1, valor);
							break;
							
						case ParametroProcedimiento.TIPO_PARAMETRO_SALIDA:
							mensaje+="\r\nParámetro Salida "+(i+1)+" --> Tipo "+String.valueOf(((ParametroSalida)param).getTipoDato());
							cs.registerOutParameter(i+1,((ParametroSalida)param).getTipoDato());
							break;
							
						case ParametroProcedimiento.TIPO_PARAMETRO_ENTRADA_SALIDA:
							valor=((ParametroEntradaSalida)param).getValor();
							mensaje+="\r\nParámetro Entrada/Salida "+(i+1)+" --> Valor  "+String.valueOf(valor)
									+" // Tipo "+String.valueOf(((ParametroEntradaSalida)param).getTipoDato());
							cs.setObject(i+1, valor);
							// An ENTRADASALIDA parameter is both set and registered at the same
							// position, so its value is sent and also read back after execution.
							cs.registerOutParameter(i+1,((ParametroEntradaSalida)param).getTipoDato());
							break;
							
						default:
							
							log.trazaError(this.getClass().getName(), "prepararSentenciaProcedimiento", MensajeUtil.getMensaje("bbdd.error.108"));
							
							// This BBDDException is not a SQLException, so it skips the catch
							// below and propagates directly, and the collected parameter message
							// is never logged.
							throw new BBDDException(MensajeUtil.getMensaje("bbdd.error.108"));
							
					}
					
				}
				
				log.trazaInfo(this.getClass().getName(), "prepararSentenciaProcedimiento", mensaje);
			}
				
		} catch (SQLException sqlEx) {
			
			log.trazaError(this.getClass().getName(), "prepararSentenciaProcedimiento", MensajeUtil.getMensaje("bbdd.error.108"),
					     sqlEx);
			
		    throw new BBDDException(MensajeUtil.getMensaje("bbdd.error.108"), sqlEx);
		}
		
	}
	
	/**
	 * Returns the log shared by all instances of the class.
	 */
	public LogSistema getLog() {
		return log;
	}

	/**
	 * This replaces the log for every instance. Setting null makes the next constructor build it
	 * again from Config.
	 */
	public void setLog(LogSistema logSys) {
		log = logSys;
	}

	
	/**
	 * Método que configura el log de la clase de mensajes interno.
	 * 
	 * @throws BBDDException
	 */
	private void configurarLog() throws BBDDException {
		
		Properties p = new Properties();
		String sNivel="OFF";
		boolean infoNivel=true;
		boolean infoPath=true;
		Level nivel=Level.OFF;
		
		if (Config.existeVariable("logBD.nivel")) {
			sNivel = Config.get("logBD.nivel");
			nivel = Level.toLevel(sNivel);
		} else {
			
			infoNivel=false;
		}
		
		String path="";
		
		if (Config.existeVariable("logBD.path")) {
			try {
				path = Config.get("logBD.path");
			} catch (Exception e) {
				infoPath=false;
				// The log is turned OFF whenever the path is missing or unreadable, even if
				// logBD.nivel was set.
				nivel=Level.OFF;
		    }
			
		} else {
			
			infoPath=false;
			nivel=Level.OFF;
			
		}
		
		if (!infoPath) {
			
			// Si no existe la ruta del log en la configuración, lo ubico en la ruta WEB_HOME
			path=Config.get("WEB_HOME")+"transacciones.log";
			
		}
		
		// With this pattern a line looks like: <INFO time="10:05:07"> Consulta --> SELECT ...
		// <INFO>. Only the time of day is written.
		PatternLayout l = PatternLayout.newBuilder().withPattern("<%p time=\"%d{HH:mm:ss}\"> %m <%p>%n").build();
		TriggeringPolicy tp = new TimeBasedTriggeringPolicy.Builder().build();
		
		//Estrategia de rotación por defecto
		RolloverStrategy ros= new DefaultRolloverStrategy.Builder().build();
		
		//Appender de fichero rotativo donde se escribirá el log
		String filePattern=path + "-%d{yyyy-MM-dd}.log";
		Appender r=RollingFileAppender.newBuilder().withFilePattern(filePattern).withFileName(path)
				.withImmediateFlush(true)
				.setName("R").withPolicy(tp)
				.withStrategy(ros).setLayout(l).build();

		
		// The log is static and is only built when it is null, so the first configuration wins for
		// every instance. Later changes to logBD.path are not picked up; the constructor only
		// resyncs the level.
		log= new LogSistema(r,"GD",nivel);
		
		if (!infoPath) {
			log.trazaError(this.getClass().getName(), "configurarLog", "No existe el parametro de configuración del log \"logBD.path\"");
		}
		if (!infoNivel) {
			log.trazaError(this.getClass().getName(), "configurarLog", "No existe el parametro de configuración del log \"logBD.nivel\"");
		}
		
		
	}
	
}
