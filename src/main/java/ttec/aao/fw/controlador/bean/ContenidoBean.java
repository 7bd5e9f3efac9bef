package ttec.aao.fw.controlador.bean;

/**
 * Clase que almacena los contenidos que debe incluirse de las acciones.
 */
public class ContenidoBean {
    /** Nombre con que se identificará el contenido*/
    private String nombreContenido = "";
    /** Valor del contenido.*/
    private String valorContenido = "";
    
    /**
     * Método que permite determinar el nombre del contenido
     * @param nombreContenido nombre del contenido.
     */
    public void setNombreContenido(String nombreContenido){
        // The value is stored as given, without trimming or null checks, unlike the keys and
        // values FwPagina keeps. Both fields start as empty strings.
        this.nombreContenido = nombreContenido;
    }
    
    /**
     * Método que permite obtener el nombre del contenido
     * @return Nombre del contenido.
     */
    public String getNombreContenido(){
        return this.nombreContenido;
    }
    
    /**
     * Método que permite determinar el valor del contenido
     * @param valorContenido valor del contenido
     */
    public void setValorContenido(String valorContenido){
        this.valorContenido = valorContenido;
    }
    
    /**
     * Método que permite obtener el valor del contenido que se debe incluir.
     * @return valor del contenido.
     */
    public String getValorContenido(){
        return this.valorContenido;
    }
}
