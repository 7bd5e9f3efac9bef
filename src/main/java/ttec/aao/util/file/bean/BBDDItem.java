/*
 * Holds one named column value plus two fixed flags, primary key and file field, built only
 * through the static factories because both constructors are private. The flags have no setters,
 * so an item's kind is set at creation, while its name and value stay changeable.
 */
package ttec.aao.util.file.bean;

public class BBDDItem {
	private String name="";
	private Object value="";
	private boolean clavePrimaria=false;
	private boolean campoFichero=false;

	private BBDDItem(String nombreCampo,Object valorCampo,boolean primario,boolean fichero) 
	{
		name=nombreCampo;
		value=valorCampo;
		clavePrimaria=primario;
		campoFichero=fichero;
	}

	private BBDDItem(String nombreCampo,Object valorCampo) {
		this(nombreCampo,valorCampo,false,false);
	}
	
	public static BBDDItem getInstanceItem(String nombreCampo,Object valorCampo) {
		BBDDItem newBBDDItem=new BBDDItem(nombreCampo,valorCampo);
		return newBBDDItem;
	}

	public static BBDDItem getInstancePrimaryItem(String nombreCampo,Object valorCampo) {
		BBDDItem newBbddItem=new BBDDItem(nombreCampo,valorCampo,true,false);
		return newBbddItem;
	}

	public static BBDDItem getInstanceFileItem(String nombreCampo,byte[] valorCampo) {
		BBDDItem newBbddItem=new BBDDItem(nombreCampo,valorCampo,false,true);
		return newBbddItem;
	}
	
	public boolean isClavePrimaria() {
		return clavePrimaria;
	}
	
	public boolean isCampoFichero() {
		return campoFichero;
	}
	
	/**
	 * A BBDDTable keys items by the name they had when added, so renaming afterwards leaves the
	 * old map key in place.
	 */
	public void setName(String name) {
		this.name = name;
	}


	public String getName() {
		return name;
	}


	public void setValue(Object value) {
		this.value = value;
	}


	public Object getValue() {
		return value;
	}

	
}
