/*
 * Holds one node of a menu tree. The node is a group with display fields, child groups and leaf
 * OpcionMenu entries, each kept in a HashMap keyed by its identifier, plus two free-form String
 * maps for extra data and attributes. Before a child group or option is added,
 * contieneIdentificador and contieneIdentificadores check that no identifier would repeat anywhere
 * in the affected subtrees. On a clash they throw CargableException with a message looked up by
 * key. The shorter constructors all chain to the eight-argument one, which is the only place the
 * four maps are created, so every instance has non-null maps.
 */
package ttec.aao.fw.vista.menu.bean;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import ttec.aao.fw.excepciones.CargableException;
import ttec.aao.util.MensajeUtil;


public class GrupoOpciones
{
	/**
	 * Child groups keyed by their idGrupo; the values are GrupoOpciones.
	 */
	private HashMap listaGruposOpciones = null;
	/**
	 * Leaf options keyed by idOpcion; the values are OpcionMenu.
	 */
	private HashMap listaOpcionesMenu = null;
	private HashMap listaAtributos = null;
	private HashMap listaDatos = null;

	private String idGrupo = "";
	private String descripcion = "";
	private String url      = "";
	private int orden      = 0;
	private boolean visible  = true;
	private boolean activada  = true;
	private String imagen   = "";
	private String codigo   = "";

	/**
	 * Defaults used by the shorter constructors: description and codigo take the id, url and
	 * imagen are empty, orden is 0, and visible and activada are true. For example, new
	 * GrupoOpciones("ventas") has description "ventas" and codigo "ventas".
	 */
	public GrupoOpciones(String id)
	{
		this(id,id,0,true,"",id,"",true);
	}

	public GrupoOpciones(String id, String descr)
	{
		this(id,descr,0,true,"",id,"",true);
	}

	public GrupoOpciones(String id, String descr, int ord)
	{
		this(id,descr,ord,true,"",id,"",true);
	}

	public GrupoOpciones(String id, String descr, int ord, boolean visib)
	{
		this(id,descr,ord,visib,"",id,"",true);
	}

	public GrupoOpciones(String id, String descr, int ord, boolean visib,String sUrl)
	{
		this(id,descr,ord,visib,sUrl,id,"",true);
	}

	public GrupoOpciones(String id, String descr, int ord, boolean visib, String sUrl, String sCodigo)
	{
		this(id,descr,ord,visib,sUrl,sCodigo,"",true);
	}

	public GrupoOpciones(String id, String descr, int ord, boolean visib, String sUrl, String sCodigo, String sImagen)
	{
		this(id,descr,ord,visib,sUrl,sCodigo,sImagen,true);
	}

	public GrupoOpciones(String id, String descr, int ord, boolean visib,String sUrl, String sCodigo, String sImagen, boolean act)
	{
		this.idGrupo = id;
		this.descripcion = descr;
		this.orden = ord;
		this.visible = visib;
		this.activada = act;
		this.url = sUrl;
		this.codigo = sCodigo;
		this.imagen = sImagen;

		listaGruposOpciones = new HashMap();
		listaOpcionesMenu = new HashMap();
		listaAtributos = new HashMap();
		listaDatos = new HashMap();
	}

	public String getIdGrupo()
	{
		return idGrupo;
	}

	public void setIdGrupo( String id)
	{
		idGrupo = id;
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

	/**
	 * Returns the live map, so entries put into it directly skip the duplicate-identifier check.
	 */
	public HashMap getListaGrupoOpciones()
	{
		return listaGruposOpciones;
	}
	public HashMap getListaOpciones()
	{
		return listaOpcionesMenu;
	}

	/**
	 * Rejects gOpciones when contieneIdentificadores finds any shared identifier. The error
	 * message gets the new group's id and this group's id as parameters.
	 */
	public void añadirGrupoOpcionesMenu( GrupoOpciones gOpciones) throws CargableException
	{
		String idGrupoNuevo = gOpciones.getIdGrupo();

		if (!contieneIdentificadores(gOpciones))
		{
			listaGruposOpciones.put( idGrupoNuevo, gOpciones);
		}
		else
		{
			String[] paramMsg ={idGrupoNuevo,this.idGrupo};
			throw new CargableException(MensajeUtil.getMensaje("menu.error.200",paramMsg));
		}
	}
	/**
	 * Same check, effect and message as añadirGrupoOpcionesMenu.
	 */
	public void incluirGrupoOpcionesMenu( GrupoOpciones gOpciones) throws CargableException
	{
		String idGrupoNuevo = gOpciones.getIdGrupo();

		if (!contieneIdentificadores(gOpciones))
		{
			listaGruposOpciones.put( idGrupoNuevo, gOpciones);
		}
		else
		{
			String[] paramMsg ={idGrupoNuevo,this.idGrupo};
			throw new CargableException(MensajeUtil.getMensaje("menu.error.200",paramMsg));
		}
	}

	/**
	 * The check covers this group's own id, its options and, recursively, every nested group, so
	 * an option id may appear only once in this subtree. The clash message gets only the option
	 * id.
	 */
	public void añadirOpcionMenu( OpcionMenu opcion) throws CargableException
	{
		String idOpcionNueva = opcion.getIdOpcion();

		if (!contieneIdentificador(idOpcionNueva))
		{
			listaOpcionesMenu.put( idOpcionNueva, opcion);
		}
		else
		{
			String[] paramMsg ={idOpcionNueva};
			throw new CargableException(MensajeUtil.getMensaje("menu.error.201",paramMsg));
		}
	}

	/**
	 * Same check, effect and message as añadirOpcionMenu.
	 */
	public void incluirOpcionMenu( OpcionMenu opcion) throws CargableException
	{
		String idOpcionNueva = opcion.getIdOpcion();

		if (!contieneIdentificador(idOpcionNueva))
		{
			listaOpcionesMenu.put( idOpcionNueva, opcion);
		}
		else
		{
			String[] paramMsg ={idOpcionNueva};
			throw new CargableException(MensajeUtil.getMensaje("menu.error.201",paramMsg));
		}
	}

	/**
	 * Compares after trim on both sides, so " A" matches "A" although the map keys stay untrimmed;
	 * id must not be null. It checks this group's id first, then its option keys, then recurses
	 * into each child group, and stops at the first match.
	 */
	public boolean contieneIdentificador(String id)
	{
		boolean bContiene = false;

	    if( this.idGrupo.trim().equals(id.trim()))
		{
			bContiene = true;
		}
		else
		{
			if (listaOpcionesMenu.size()>0)
			{
				Iterator it = listaOpcionesMenu.keySet().iterator();
				String idOpcion = "";
				while ((it.hasNext()) && !bContiene)
				{
					idOpcion = (String) it.next();
					if (idOpcion.trim().equals(id.trim()))
					{
						bContiene = true;
					}
				}
			}

			if (listaGruposOpciones.size()>0)
			{
				Iterator it = listaGruposOpciones.keySet().iterator();
				// This local shadows the field, so inside the loop idGrupo is the child's key, not
				// this group's id.
				String idGrupo = "";
				GrupoOpciones gOpcion = null;
				while ((it.hasNext()) && !bContiene)
				{
					idGrupo = (String) it.next();
					gOpcion = (GrupoOpciones) listaGruposOpciones.get( idGrupo);
					bContiene = gOpcion.contieneIdentificador( id);
				}
			}
		}

		return bContiene;
	}

	/**
	 * Swaps roles on each level. For each of this group's option ids it asks gOpciones whether it
	 * contains that id, then for each child of this group it calls
	 * gOpciones.contieneIdentificadores(child). Example: this group holds option "A" and gOpciones
	 * also holds option "A"; the first loop calls gOpciones.contieneIdentificador("A"), which
	 * finds its own key and returns true.
	 */
	public boolean contieneIdentificadores(GrupoOpciones gOpciones)
	{
		boolean bContiene = false;
		if (this.idGrupo.trim().equals(gOpciones.getIdGrupo().trim()))
	    {
			bContiene = true;
	    }
		else
		{
			Iterator it = listaOpcionesMenu.keySet().iterator();
			String idOpcion = "";
			while (it.hasNext() && !bContiene)
			{
				idOpcion = (String) it.next();
				bContiene = gOpciones.contieneIdentificador(idOpcion);
			}

			Iterator it2 = listaGruposOpciones.keySet().iterator();
			String idGrupo = "";
			GrupoOpciones gOpcion = null;
			while (it2.hasNext() && !bContiene)
			{
				idGrupo = (String) it2.next();
				gOpcion = (GrupoOpciones) listaGruposOpciones.get( idGrupo);
				bContiene = gOpciones.contieneIdentificadores(gOpcion);
			}
		}

		return bContiene;
	}

	/**
	 * The put overwrites an existing value under the same name, and obtenerDato returns null for
	 * an unknown name; añadirDato and nuevoDato do the same.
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
	 * The attribute map has the same overwrite and null-on-missing behaviour as the data map.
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
	 * Returns the live map itself; a value put through it that is not a String makes obtenerDato
	 * fail on its cast.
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
