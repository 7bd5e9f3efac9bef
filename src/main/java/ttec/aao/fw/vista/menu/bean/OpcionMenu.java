/*
 * Holds one leaf entry of the menu: identifier, url, description, order, visibility, activation,
 * code and image, plus two String maps for extra data and attributes. GrupoOpciones stores each
 * instance in its option map under the getIdOpcion() value read when it is added, so changing the
 * id afterwards leaves the entry under the old key.
 */
package ttec.aao.fw.vista.menu.bean;

import java.util.HashMap;
import java.util.Map;


public class OpcionMenu
{
	private String idOpcion = "";
	private String descripcion = "";
	private String url      = "";
	private int orden      = 0;
	private boolean visible  = true;
	private boolean activada  = true;
	private String imagen   = "";
	private String codigo   = "";

	private HashMap listaAtributos = null;
	private HashMap listaDatos = null;

	/**
	 * Unlike in GrupoOpciones, url comes second and description third. The shorter constructors
	 * default description and codigo to the id, imagen to empty, orden to 0, and visible and
	 * activada to true. For example, new OpcionMenu("alta", "/alta.do") has description "alta".
	 */
	public OpcionMenu(String id, String sUrl )
	{
		this(id,sUrl,id,0,true, id, "", true);
	}

	public OpcionMenu(String id, String sUrl, String descr )
	{
		this(id,sUrl,descr,0,true, id, "",true);
	}

	public OpcionMenu(String id, String sUrl, String descr, int ord)
	{
		this(id,sUrl,descr,ord,true, id, "", true);
	}

	public OpcionMenu(String id, String sUrl, String descr, int ord, boolean bVisible)
	{
		this(id,sUrl,descr,ord,bVisible, id, "", true);
	}

	public OpcionMenu( String id, String sUrl, String descr, int ord, boolean bVisible, String sCodigo )
	{
		this(id,sUrl,descr,ord,bVisible, sCodigo, "", true);
	}

	public OpcionMenu( String id, String sUrl, String descr, int ord, boolean bVisible, String sCodigo, String img )
	{
		this(id,sUrl,descr,ord,bVisible, sCodigo, img, true);
	}	
	
	/**
	 * The only constructor that creates the two maps; the others chain here, so neither map is
	 * ever null.
	 */
	public OpcionMenu( String id, String sUrl, String descr, int ord, boolean bVisible, String sCodigo, String img, boolean act )
	{
		this.idOpcion = id;
		this.url = sUrl;
		this.descripcion = descr;
		this.orden = ord;
		this.visible = bVisible;
		this.activada = act;
		this.codigo = sCodigo;
		this.imagen = img;
		this.activada = act;
		
		listaAtributos = new HashMap();
		listaDatos = new HashMap();
	}
	public String getIdOpcion()
	{
		return idOpcion;
	}

	public void setIdOpcion( String id)
	{
		idOpcion = id;
	}

	public String getUrl()
	{
		return url;
	}

	public void setUrl( String u)
	{
		url = u;
	}

	public String getImagen()
	{
		return imagen;
	}

	public void setimagen( String img)
	{
		imagen = img;
	}

	public String getCodigo()
	{
		return codigo;
	}

	public void setCodigo( String cod)
	{
		codigo = cod;
	}

	public String getDescripcion()
	{
		return descripcion;
	}

	public void setDescripcion( String desc)
	{
		descripcion = desc;
	}

	public int getOrden()
	{
		return orden;
	}

	public void setOrden( int ord)
	{
		orden = ord;
	}

	public boolean esVisible()
	{
		return visible;
	}

	public void setVisible( boolean v)
	{
		visible = v;
	}

	public boolean estaActivada()
	{
		return activada;
	}

	public void setActivada( boolean a)
	{
		activada = a;
	}


	/**
	 * Same put as nuevoDato: a repeated name overwrites the old value, and obtenerDato returns
	 * null for a name never set.
	 */
	public void añadirDato(String nombreDato, String valorDato)
	{
		listaDatos.put(nombreDato, valorDato);
	}

	public void nuevoDato(String nombreDato, String valorDato)
	{
		listaDatos.put(nombreDato, valorDato);
	}

	public String obtenerDato(String nombreDato)
	{
  	return (String)listaDatos.get(nombreDato);
	}

	/**
	 * Same as nuevoAtributo: a repeated name overwrites, and obtenerAtributo returns null when the
	 * name is missing.
	 */
	public void añadirAtributo(String nombreAtributo, String valorAtributo)
	{
		listaAtributos.put(nombreAtributo, valorAtributo);
	}

	public void nuevoAtributo(String nombreAtributo, String valorAtributo)
	{
   	listaAtributos.put(nombreAtributo, valorAtributo);
	}

	public String obtenerAtributo(String nombreAtributo)
	{
		return (String)listaAtributos.get(nombreAtributo);
	}

	/**
	 * Returns the live map, not a snapshot, so changes made through it are seen by obtenerDato.
	 */
	public Map obtenerDatosAdicionales()
	{
		return listaDatos;
	}

	public Map obtenerAtributosAdicionales()
	{
		return listaAtributos;
	}
}
