package ttec.aao.fw.accion;

import java.lang.reflect.Method;
import java.sql.Connection;
import java.util.ArrayList;

import ttec.aao.fw.conexion.transacciones.GestorSentenciasBD;
import ttec.aao.fw.conexion.transacciones.bean.Resultado;
import ttec.aao.fw.conexion.transacciones.bean.ResultadoActualizacion;
import ttec.aao.fw.conexion.transacciones.bean.ResultadoConsulta;
import ttec.aao.fw.controlador.bean.AccionBean;
import ttec.aao.fw.controlador.bean.ConsultaBean;
import ttec.aao.fw.controlador.bean.ContenidoBean;
import ttec.aao.fw.controlador.bean.FwPagina;
import ttec.aao.fw.controlador.bean.FwPlantilla;
import ttec.aao.fw.controlador.bean.ParametroBean;
import ttec.aao.fw.excepciones.AccionException;
import ttec.aao.fw.excepciones.BBDDException;
import ttec.aao.fw.excepciones.CargableException;

/**
 * Créacion de un clase para la ejecución desde los datos de configuración de una accion
 * por defecto.
 * Actualmente, la accion generica realiza las operación de:
 * - Cargar los datos de la respuesta en la pagina de salida.
 * - Obtener parametros de consulta de la petición y cargarlos en las consultas marcadas.
 * - Marcar un tipo de respuesta HTML con ciertos componentes para carga en la respuesta.
 *
 */
public class AccionGenerica extends BasicoAccion {

    private AccionBean accion=null;
    
    /**
     * accionBean supplies the queries, output page, template and contents; none of it is checked
     * here.
     */
    public AccionGenerica(AccionBean accionBean) {
        this.accion=accionBean;
        
    }

    public FwPagina procesar() throws AccionException {
        Connection con=null;
        FwPagina pagina=null;
        try {
            // Queries run in list order. Each uses the connection cached for its idConexion, so
            // queries with the same id share one connection.
            if (requiereConexion()) {
                ArrayList listaConsultas=accion.getConsultas();
                for (int i=0;i<listaConsultas.size();i++) {
                    ConsultaBean consulta=(ConsultaBean)listaConsultas.get(i);
                    con=obtenerConexion (consulta.getIdConexion(),false);
                    GestorSentenciasBD gestorSQL=new GestorSentenciasBD(con);
                    String sentenciaSQL=consulta.getSentenciaSQL();
                    Resultado resultado=null;
                    // Classified by substring of the upper-cased text. Anything containing "SELECT
                    // " counts as a query, even an INSERT ... SELECT. DELETE and other statements
                    // match neither branch, leave resultado null, and that null is still stored as
                    // the request attribute.
                    if (sentenciaSQL.trim().toUpperCase().indexOf("SELECT ")>=0) {
                        //ejecuta una consulta
                        resultado=ejecutarConsulta(consulta,gestorSQL);
                        
                    }
                    else if ((sentenciaSQL.trim().toUpperCase().indexOf("INSERT ")>=0)||
                        (sentenciaSQL.trim().toUpperCase().indexOf("UPDATE ")>=0)) {
                        //realizar un insert o update
                        resultado=ejecutarActualizacion(consulta,gestorSQL);
                        
                    }
                    //cargando el resultado en el request.
                    request.setAttribute(consulta.getNombreResultado(), resultado);
                }//for, fin del for para las consultas leidas.
            }//fin if, requiere conexion
            
            // The page is built whether or not any query ran; contents are added in list order.
            pagina=new FwPagina(accion.getPaginaSalida());
            //Cargando la plantilla que se usara para montar la pagina
            FwPlantilla plantilla=new FwPlantilla(accion.getNombrePlantilla(),accion.getPlantilla());
            pagina.setPlantilla(plantilla);
            //cargando los contenidos de la pagina
            ArrayList listaContenidos=accion.getContenidos();
            for (int i=0;i<listaContenidos.size();i++) {
               ContenidoBean contenido=(ContenidoBean)listaContenidos.get(i); 
               pagina.incluirContenido(contenido.getNombreContenido(), contenido.getValorContenido());
            }
            return pagina;
        } catch(Exception e) {
            // Every failure, including CargableException from loading parameters, leaves as
            // AccionException and no page is returned.
            throw new AccionException(e);
        }
    }

    /**
     * Reads the request parameter named by the bean. For String it returns the raw value;
     * otherwise it converts with the class's static valueOf(String), e.g. java.lang.Integer with
     * "42" gives Integer 42. A missing parameter passes null to valueOf, and a failure there ends
     * in CargableException.
     */
    private Object obtenerValorObjeto(ParametroBean parametroBean)
                                      throws CargableException {
        Object objeto=null;
        try {         
            Class clase=Class.forName(parametroBean.getClaseParametro());
            if (!clase.equals(Class.forName("java.lang.String"))) {
                // Convierte el valor del parametro mediante el valueOf(String) de la clase
                Class[] clases={Class.forName("java.lang.String")};
                Method metodo=clase.getMethod("valueOf", clases);
                String valor=request.getParameter(parametroBean.getNombreParametro());
                Object[] objetos={valor};
                // valueOf is static, so the target argument is ignored by invoke.
                objeto=metodo.invoke(clase, objetos);
            }
            else objeto=request.getParameter(parametroBean.getNombreParametro());

            return objeto;
           } catch (ClassNotFoundException e) {
               // The original exception is not kept; only the class and parameter names reach the
               // message.
               throw new CargableException("Clase no encontrada: "+parametroBean.getClaseParametro());   
           } catch (NoSuchMethodException e) {
                throw new CargableException("Error al obtener el parametro de la clase: "+parametroBean.getClaseParametro()+" con nombre: "+parametroBean.getNombreParametro());
           } catch (Exception e) {
               throw new CargableException("Error al obtener el parámetro de la clase: "+parametroBean.getClaseParametro()+" con nombre: "+parametroBean.getNombreParametro());   
           }
        
    }
    
    private Resultado ejecutarConsulta(ConsultaBean consulta,GestorSentenciasBD gestorSQL)
                                       throws CargableException {
        ArrayList listaParametros=consulta.getParametros();            
        ArrayList parametrosConsulta=new ArrayList(listaParametros.size());
        //Cargando inicialmente la lista de parametros con valor vacio. Para realizar una inseción en la
        //poscición deseada.
        for (int j=0;j<listaParametros.size();j++) {
            // Pre-filling lets set() place each value by position. orden is 1-based, so orden 1
            // goes to index 0. An orden outside 1..n throws IndexOutOfBoundsException, and
            // positions no parameter claims keep the empty string.
            parametrosConsulta.add("");
        }//for, fin del for de parametros de la consulta
        for (int j=0;j<listaParametros.size();j++) {
            ParametroBean parametroBean=(ParametroBean)listaParametros.get(j);
            Object param=obtenerValorObjeto(parametroBean);
            parametrosConsulta.set(parametroBean.getOrden()-1, param);
        }//for, fin del listado de parametros de consulta para cargar.
        ResultadoConsulta resultado=null;
        try {
          resultado=gestorSQL.ejecutarConsulta(consulta.getSentenciaSQL(), parametrosConsulta);
          return resultado;
        } catch(BBDDException e) {
            // The BBDDException cause is dropped; only the SQL text is reported.
            throw new CargableException("Error al realizar la consulta: "+consulta.getSentenciaSQL());
        }
        
    }
    
    /**
     * Same positional parameter loading as ejecutarConsulta, used for INSERT and UPDATE
     * statements.
     */
    private Resultado ejecutarActualizacion(ConsultaBean consulta,GestorSentenciasBD gestorSQL)
                                       throws CargableException {
        ArrayList listaParametros=consulta.getParametros();
        ArrayList parametrosConsulta=new ArrayList(listaParametros.size());
        //Cargando inicialmente la lista de parametros con valor vacio. Para realizar una inseción en la
        //poscición deseada.
        for (int j=0;j<listaParametros.size();j++) {
            parametrosConsulta.add("");
        }//for, fin del for de parametros de la consulta
        for (int j=0;j<listaParametros.size();j++) {
            ParametroBean parametroBean=(ParametroBean)listaParametros.get(j);
            Object param=obtenerValorObjeto(parametroBean);
            parametrosConsulta.set(parametroBean.getOrden()-1, param);
        }//for, fin del listado de parametros de consulta para cargar.
        ResultadoActualizacion resultado=null;
        try {
          resultado=gestorSQL.ejecutarActualizacion(consulta.getSentenciaSQL(), parametrosConsulta);
          return resultado;
        } catch(BBDDException e) {
            throw new CargableException("Error al realizar la consulta: "+consulta.getSentenciaSQL());
        }
                 
    }
}
