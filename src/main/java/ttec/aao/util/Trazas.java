/*
 * Routes tagged trace messages to LogSistema loggers backed by log4j. Each imp* family puts a
 * fixed tag such as [LOG] or [ERROR] in front of the message and passes the class name, method and
 * level to LogSistema.traza, converting int levels through intToLevel. obtenerTraza chooses the
 * logger: the global traza once permiso() has run configurarLog4j and set it, and otherwise a
 * logger per class cached in mapaLogs. Until permiso() is called traza stays null, so every call
 * takes the per-class path. The impSystem variants bypass log4j and print to standard output, with
 * getInvocador finding the calling class and method from the current stack.
 */
package ttec.aao.util;

import java.io.PrintStream;
import java.net.MalformedURLException;
import java.util.HashMap;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.core.Appender;
import org.apache.logging.log4j.core.appender.RollingFileAppender;
import org.apache.logging.log4j.core.appender.rolling.DefaultRolloverStrategy;
import org.apache.logging.log4j.core.appender.rolling.RolloverStrategy;
import org.apache.logging.log4j.core.appender.rolling.TimeBasedTriggeringPolicy;
import org.apache.logging.log4j.core.appender.rolling.TriggeringPolicy;
import org.apache.logging.log4j.core.layout.PatternLayout;
import org.apache.logging.log4j.spi.StandardLevel;

import ttec.aao.excepciones.ConfiguracionException;
import ttec.aao.util.file.FileUtil;
import ttec.aao.util.log.LogSistema;

public class Trazas
{
	/**
	 * Value of trazas.configuracion, compared after trimming, that selects per-class loggers
	 * instead of one global logger.
	 */
	private static final String PARAM_CLASE="CLASE";
	/**
	 * Global logger; while it is null obtenerTraza falls back to per-class loggers, and only
	 * configurarLog4j assigns it.
	 */
	private static LogSistema traza;
	/**
	 * Raw map from Class to its LogSistema, read and written only inside the synchronized
	 * obtenerTraza.
	 */
	private static HashMap mapaLogs = new HashMap();
	
	/**
	 * Sets traza from configuration: without trazas.configuracion it builds a daily rolling file
	 * logger, with the value CLASE it clears traza so per-class loggers are used, and any other
	 * value is handed to LogSistema as its configuration.
	 */
	private static void configurarLog4j() throws ConfiguracionException, MalformedURLException
	{
		Appender t;
		if (!Config.existeVariable("trazas.configuracion"))
		{
			// With no trazas.nivel the level stays OFF; Level.toLevel falls back to DEBUG for a
			// name it does not recognise, so a misspelt level such as INFOO logs at DEBUG.
			String sNivel = "OFF";
			if(Config.existeVariable("trazas.nivel"))
			{
				sNivel = Config.get("trazas.nivel");
			}
			Level nivel = Level.toLevel(sNivel);
			
			String path = "";
			// Without trazas.path the level is forced to OFF, whatever trazas.nivel asked for.
			if (Config.existeVariable("trazas.path"))
			{
				try
				{
					path = FileUtil.getPathLogAplicacionTraza("trazas.path");
				}
				catch (Exception e)
				{
					e.printStackTrace();
					// A failure to resolve the path only prints its trace and turns the level off,
					// so configuration still finishes.
					nivel = Level.OFF;
				}
			}
			else
			{
				nivel = Level.OFF;
			}
			
			// Each entry reads like <INFO time="14:05:09"> message <INFO>, with the level on both
			// sides of the message.
			PatternLayout l = PatternLayout.newBuilder().withPattern("<%p time=\"%d{HH:mm:ss}\"> %m <%p>%n").build();
			// Interval 1 counts in the smallest unit of the file pattern's date, here days, and
			// modulate aligns the roll to the day boundary; rolled files take the name of path
			// followed by -yyyy-MM-dd.log.
			TriggeringPolicy tp = new TimeBasedTriggeringPolicy.Builder().withInterval(1).withModulate(true).build();
			RolloverStrategy ros = new DefaultRolloverStrategy.Builder().build();
			t = RollingFileAppender.newBuilder().withFileName(path).withFilePattern(path + "-%d{yyyy-MM-dd}.log").withImmediateFlush(true)
					.setName("T").withPolicy(tp).withStrategy(ros).setLayout(l).build();
			traza = new LogSistema(t, "TRAZAS", nivel);
		}
		else
		{
			if (Config.get("trazas.configuracion").trim().equals(PARAM_CLASE))
			{
				traza = null;
			}
			else
			{
				traza = new LogSistema(Config.get("trazas.configuracion"));
			}
		}
	}
	
	/**
	 * Returns a two-element array {class, method[line]} for the code that called into Trazas; on
	 * the 1.4 path both stay empty if no frame matches.
	 */
	private static String[] getInvocador(){
		String ubicacion = "";
		String clase="";
		String metodo="";
      	Throwable t = new Throwable();
      	// Only VMs whose version string starts with 1.4 read the frame array; every other VM has
      	// its printed trace parsed instead.
      	String version = System.getProperty("java.vm.version");
      	if(version.startsWith("1.4")){
      		StackTraceElement[] stack = t.getStackTrace();
        	for(int i=0;i<stack.length;i++){
        		if(!stack[i].getClassName().equals("sistemas.util.Trazas")){
        			clase=stack[i].getClassName();
        			metodo=stack[i].getMethodName()+"["+stack[i].getLineNumber()+"]";
        			break;
        		}
        	}
      	}else{
	      	// Locate the caller by parsing the printed stack trace
	      	OutputStreamUtil out = new OutputStreamUtil();
	      	// The Throwable was created here, so its top frames belong to Trazas itself; the whole
	      	// printed trace is collected in OutputStreamUtil and read back by recogeCadena.
	      	t.printStackTrace(new PrintStream(out));
	      	String cadena = out.recogeCadena();
	      	// The last match of the simple name marks the deepest frame of this class. The "at"
	      	// after it starts the caller's frame, the text up to "(" is the qualified method and the
	      	// text up to ")" holds the line. For example, "at a.b.C.m(C.java:12)" gives clase "a.b.C"
	      	// and metodo "m[12]".
	      	int indexAt=cadena.lastIndexOf(Trazas.class.getSimpleName());
	      	indexAt=cadena.indexOf("at",indexAt);
	      	int indexParent=cadena.indexOf("(",indexAt);
	      	String invocador=cadena.substring(indexAt+2,indexParent).trim();
	      	ubicacion=cadena.substring(indexParent,cadena.indexOf(")",indexParent)+1);
	      	
	      	clase = invocador.substring(0,invocador.lastIndexOf("."));
	      	metodo = invocador.substring(invocador.lastIndexOf(".")+1);
	      	// Frames such as (Native Method) or (Unknown Source) contain no colon, so metodo is
	      	// left without a line number.
	      	if(ubicacion.indexOf(":")!=-1){
	      		String numeroLinea=ubicacion.substring(ubicacion.lastIndexOf(":")+1,ubicacion.lastIndexOf(")"));
	      		metodo+="["+numeroLinea+"]";
	      	}
      	}
      	String[] returningValues = {clase,metodo};
      	return (returningValues);
	}
	
	/**
	 * In every family, overloads taking a Class use that class's logger and log its full name,
	 * while the String overloads log the given name but use the logger of Trazas.
	 */
	public static void impBD(Class clase, String metodo, String obj, int nivel){
		obtenerTraza(clase).traza(clase.getName(),metodo, "[BD]"+obj, intToLevel(nivel));
	}
	
	public static void impBD(Class clase, String metodo, String obj, Level nivel){
		obtenerTraza(clase).traza(clase.getName(),metodo, "[BD]"+obj, nivel);
	}
	
	public static void impBD(String clase, String metodo, String obj, int nivel){
		obtenerTraza(Trazas.class).traza(clase,metodo, "[BD]"+obj, intToLevel(nivel));
	}
	
	/**
	 * Two-argument forms log at INFO with no method name.
	 */
	public static void impExc(Class clase, String obj){
		impExc(clase, null, obj, Level.INFO.intLevel());
	}
	
	public static void impExc(Class clase, String metodo, String obj, int nivel){
		obtenerTraza(clase).traza(clase.getName(),metodo, "[ERROR]"+obj, intToLevel(nivel));
	}
	
	public static void impExc(Class clase, String metodo, String obj, Level nivel){
		obtenerTraza(clase).traza(clase.getName(),metodo, "[ERROR]"+obj, nivel);
	}
	
	/**
	 * Unlike the other single-message forms, this one logs at TRACE rather than INFO.
	 */
	public static void impExc(String obj){
		impExc(obj, Level.TRACE.intLevel());
	}
	public static void impExc(String obj, int nivel){
		impExc(Trazas.class, null, obj, nivel);
	}
	
	public static void impExc(String obj, Level nivel){
		impExc(Trazas.class, null, obj, nivel);
	}
	
	public static void impExc(String clase, String obj){
		impExc(clase, null, obj, Level.INFO.intLevel());
	}
	
	public static void impExc(String clase, String metodo, String obj, int nivel){
		obtenerTraza(Trazas.class).traza(clase, metodo, "[ERROR]"+obj, intToLevel(nivel));
	}
	
	public static void impExc(String clase, String metodo, String obj, Level nivel){
		obtenerTraza(Trazas.class).traza(clase, metodo, "[ERROR]"+obj, nivel);
	}
	
	public static void impLog(Class clase, String obj){
		impLog(clase, null, obj, Level.INFO.intLevel());
	}
	
	public static void impLog(Class clase, String metodo, String obj, int nivel){
		obtenerTraza(clase).traza(clase.getName(),metodo,"[LOG]"+obj, intToLevel(nivel));
	}
	
	public static void impLog(Class clase, String metodo, String obj, Level nivel){
		obtenerTraza(clase).traza(clase.getName(),metodo,"[LOG]"+obj, nivel);
	}
	
	public static void impLog(String obj){
		impLog(obj, Level.INFO.intLevel());
	}
	
	public static void impLog(String obj, int nivel){
		impLog(Trazas.class, null, obj, nivel);
	}
	
	public static void impLog(String obj, Level nivel){
		impLog(Trazas.class, null, obj, nivel);
	}
	
	public static void impLog(String clase, String obj){
		impLog(clase, null, obj, Level.INFO.intLevel());
	}
	
	public static void impLog(String clase, String metodo, String obj, int nivel){
		obtenerTraza(Trazas.class).traza(clase,metodo,"[LOG]"+obj, intToLevel(nivel));
	}
	
	public static void impLog(String clase, String metodo, String obj, Level nivel){
		obtenerTraza(Trazas.class).traza(clase,metodo,"[LOG]"+obj, nivel);
	}
	
	public static void impMetodo(Class clase, String metodo, String obj, int nivel){
		obtenerTraza(clase).traza(clase.getName(),metodo, "[METODO]"+obj, intToLevel(nivel));
	}
	
	public static void impMetodo(Class clase, String metodo, String obj, Level nivel){
		obtenerTraza(clase).traza(clase.getName(),metodo, "[METODO]"+obj, nivel);
	}
	
	public static void impMetodo(String clase, String metodo, String obj, int nivel){
		obtenerTraza(Trazas.class).traza(clase,metodo, "[METODO]"+obj, intToLevel(nivel));
	}
	
	public static void impMetodo(String clase, String metodo, String obj, Level nivel){
		obtenerTraza(Trazas.class).traza(clase,metodo, "[METODO]"+obj, nivel);
	}
	
	/**
	 * Builds a new LogSistema for the class on each call, bypassing both the global traza and the
	 * mapaLogs cache.
	 */
	public static void imprimeErrorExtendido(Class clase, Throwable t){
		LogSistema trazaAux = new LogSistema(clase);
		trazaAux.trazaError(null,null, null, t);		
	}
	
	public static void imprimeErrorExtendido(Throwable t){
		// Goes through obtenerTraza, so the global logger is used when one is set.
		LogSistema trazaAux = obtenerTraza(Trazas.class);
		trazaAux.trazaError(null,null, null, t);		
	}
	
	public static void impRMI(Class clase, String metodo, String obj, int nivel){
		obtenerTraza(clase).traza(clase.getName(),metodo, "[RMI]"+obj, intToLevel(nivel));
	}
	
	public static void impRMI(Class clase, String metodo, String obj, Level nivel){
		obtenerTraza(clase).traza(clase.getName(),metodo, "[RMI]"+obj, nivel);
	}
	
	public static void impRMI(String clase, String metodo, String obj, int nivel){
		obtenerTraza(Trazas.class).traza(clase,metodo, "[RMI]"+obj, intToLevel(nivel));
	}
	
	public static void impRMI(String clase, String metodo, String obj, Level nivel){
		obtenerTraza(Trazas.class).traza(clase,metodo, "[RMI]"+obj, nivel);
	}
	
	public static void impServlet(Class clase, String metodo, String obj, int nivel){
		obtenerTraza(clase).traza(clase.getName(), metodo, "[SERVLET]"+obj, intToLevel(nivel));
	}
	
	public static void impServlet(Class clase, String metodo, String obj, Level nivel){
		obtenerTraza(clase).traza(clase.getName(), metodo, "[SERVLET]"+obj, nivel);
	}
	
	public static void impServlet(String clase, String metodo, String obj, int nivel){
		obtenerTraza(Trazas.class).traza(clase, metodo, "[SERVLET]"+obj, intToLevel(nivel));
	}
	
	public static void impServlet(String clase, String metodo, String obj, Level nivel){
		obtenerTraza(Trazas.class).traza(clase, metodo, "[SERVLET]"+obj, nivel);
	}
	
	public static void impSistemas(Class clase, String obj){
		impSistemas(clase, null, obj, Level.INFO.intLevel());
	}
	
	public static void impSistemas(Class clase, String metodo, String obj, int nivel){
		obtenerTraza(clase).traza(clase.getName(),metodo, "[SISTEMAS]"+obj, intToLevel(nivel));
	}
	
	public static void impSistemas(Class clase, String metodo, String obj, Level nivel){
		obtenerTraza(clase).traza(clase.getName(),metodo, "[SISTEMAS]"+obj, nivel);
	}
	
	public static void impSistemas(String obj){
		impSistemas(obj, Level.INFO.intLevel());
	}
	
	public static void impSistemas(String obj, int nivel){
		impSistemas(Trazas.class, null, obj, nivel);
	}
	
	public static void impSistemas(String obj, Level nivel){
		impSistemas(Trazas.class, null, obj, nivel);
	}
	
	public static void impSistemas(String clase, String obj){
		impSistemas(clase, null, obj, Level.INFO.intLevel());
	}
	
	public static void impSistemas(String clase, String metodo, String obj, int nivel){
		obtenerTraza(Trazas.class).traza(clase,metodo, "[SISTEMAS]"+obj, intToLevel(nivel));
	}
	
	public static void impSistemas(String clase, String metodo, String obj, Level nivel){
		obtenerTraza(Trazas.class).traza(clase,metodo, "[SISTEMAS]"+obj, nivel);
	}
	
	protected static void impSystem(Class clase, String metodo, String obj){
		// Prints class>method>message to standard output with no log4j involved; a null metodo is
		// printed as the text null.
		System.out.println(clase.getName()+">"+metodo+">"+obj);
	}
	
	protected static void impSystem(String obj){
		String[] inv=getInvocador();
		System.out.println(inv[0]+">"+inv[1]+">"+obj);
	}
	
	protected static void impSystem(String clase, String metodo, String obj){
		System.out.println(clase+">"+metodo+">"+obj);
	}
	
	public static void impTiempo(Class clase, String obj){
		impTiempo(clase, null, obj, Level.INFO.intLevel());
	}
	
	public static void impTiempo(Class clase, String metodo, String obj, int nivel){
		obtenerTraza(clase).traza(clase.getName(),metodo, "[TIEMPO]"+obj, intToLevel(nivel));
	}
	
	public static void impTiempo(Class clase, String metodo, String obj, Level nivel){
		obtenerTraza(clase).traza(clase.getName(),metodo, "[TIEMPO]"+obj, nivel);
	}
	
	public static void impTiempo(String obj){
		impTiempo(obj, Level.INFO.intLevel());
	}
	
	public static void impTiempo(String obj, int nivel){
		impTiempo(Trazas.class, null, obj, nivel);
	}
	
	public static void impTiempo(String clase, String obj){
		impTiempo(clase, null, obj, Level.INFO.intLevel());
	}
	
	public static void impTiempo(String clase, String metodo, String obj, int nivel){
		obtenerTraza(Trazas.class).traza(clase,metodo, "[TIEMPO]"+obj, intToLevel(nivel));
	}
	
	public static void impTiempo(String clase, String metodo, String obj, Level nivel){
		obtenerTraza(Trazas.class).traza(clase,metodo, "[TIEMPO]"+obj, nivel);
	}
	
	/**
	 * Matches only the exact standard log4j values (OFF 0, FATAL 100, ERROR 200, WARN 300, INFO
	 * 400, DEBUG 500, TRACE 600, ALL Integer.MAX_VALUE); any other number, for example 450,
	 * becomes DEBUG.
	 */
	private static Level intToLevel(int nivel){
		Level result=null;
		if(nivel==StandardLevel.OFF.intLevel()){
			result=Level.OFF;
		}else if(nivel==StandardLevel.FATAL.intLevel()){
			result=Level.FATAL;
		}else if(nivel==StandardLevel.ERROR.intLevel()){
			result=Level.ERROR;
		}else if(nivel==StandardLevel.WARN.intLevel()){
			result=Level.WARN;
		}else if(nivel==StandardLevel.INFO.intLevel()){
			result=Level.INFO;
		}else if(nivel==StandardLevel.DEBUG.intLevel()){
			result=Level.DEBUG;
		}else if(nivel==StandardLevel.TRACE.intLevel()){
			result=Level.TRACE;
		}else if(nivel==StandardLevel.ALL.intLevel()){
			result=Level.ALL;
		}else{
			result=Level.DEBUG;
		}
		return result;
	}
	
	/**
	 * If a global traza is set, every class shares it. Otherwise each class gets a LogSistema that
	 * is created on first use and cached in mapaLogs, under the class lock. Overloads that take the class as a String
	 * always pass Trazas.class, so they all share one entry.
	 */
	private static synchronized LogSistema obtenerTraza(Class clase){
		LogSistema trazaAux = null;
		if (traza == null)
		{
			if (mapaLogs.containsKey(clase))
			{
				trazaAux = (LogSistema) mapaLogs.get(clase);
			}
			else
			{
				trazaAux = new LogSistema(clase);
				mapaLogs.put(clase, trazaAux);
			}
		}
		else
		{
			trazaAux = traza;
		}
		return trazaAux;
	}
	
	/**
	 * Must be called for the configuration to take effect, since before it traza is null and
	 * per-class loggers are used. Each call rebuilds traza from the current settings,
	 * configuration errors propagate to the caller, and otherwise it returns true.
	 */
	public static boolean permiso() throws ConfiguracionException, MalformedURLException
	{
		configurarLog4j();
		return true;
	}
}
