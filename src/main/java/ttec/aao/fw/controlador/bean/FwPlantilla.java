package ttec.aao.fw.controlador.bean;

/**
 * Clase que almacena los datos correspondiente a una plantilla utilizada en esta aplicación.
 * Una plantilla tiene nombre y representación
 * 
 */
public class FwPlantilla {
    /** Nombre de la plantilla*/
    String nombrePlantilla = "";
    /** Valor de la plantilla*/
    String valorPlantilla = "";

    /**
     * Name and value are trimmed on every write through this class, so neither argument may be
     * null. The fields are package-visible, and direct writes from this package skip the trimming.
     */
    public FwPlantilla(String nombre, String valor){
        this.nombrePlantilla = nombre.trim();
        this.valorPlantilla = valor.trim();
    }
    
    /**
     * Obtiene el nombre de la plantilla
     * @return El nombre de la plantilla
     */
    public String getNombrePlantilla(){
        return this.nombrePlantilla;
    }
    
    /**
     * Define el nombre de la plantilla
     * @param nombre El nombre que debería ponerse 
     */
    public void setNombrePlantilla(String nombre){
        this.nombrePlantilla = nombre.trim();
    }
    
    /**
     * Obtiene el valor de la plantilla
     * @return El valor de la plantilla
     */
    public String getValorPlantilla(){
        return this.valorPlantilla;
    }


    /**
     * Define el valor de la plantilla
     * @param valor El valor que se pondría en la plantilla
     */
    public void setValorPlantilla(String valor){
        this.valorPlantilla = valor.trim();
    }
}
