/*
 * Sorts the BBDDItems of one table into three HashMaps keyed by item name: primary keys, file
 * fields and other fields. addItemBBDD routes each item by its flags, and getItem searches the
 * maps in the same priority order. The name-list methods copy map keys into arrays, and the
 * getters hand out the live maps, so callers can change contents directly.
 */
package ttec.aao.util.file.bean;

import java.util.HashMap;
import java.util.Iterator;

public class BBDDTable {
	private String name="";
	private HashMap items=null;
	private HashMap primarykeys=null;
	private HashMap files=null;
	
	public BBDDTable(String nombreTabla) {
		this.name=nombreTabla;
		items=new HashMap();
		primarykeys=new HashMap();
		files=new HashMap();
	}
	
	public void setName(String nombre) {
		name=nombre;
	}	
	
	public String getName() {
		return name;
	}
	
	public HashMap getItems() {
		return items;
	}
	
	public HashMap getPrimarykeys() {
		return primarykeys;
	}
	
	public HashMap getFiles() {
		return files;
	}
	
	/**
	 * Primary key wins over the file flag; an item with a name already present in its target map
	 * replaces the earlier one.
	 */
	public void addItemBBDD(BBDDItem item) {
		if (item.isClavePrimaria()) {
			primarykeys.put(item.getName(),item);
		}
		else {
			if (item.isCampoFichero()) {
				files.put(item.getName(),item);
			}
			else {
				items.put(item.getName(),item);
			}
		}
	}

	/**
	 * If the same name sits in two maps, the primary-key entry is returned first; a name found
	 * nowhere gives null.
	 */
	public BBDDItem getItem(String itemName) {
		if (primarykeys.containsKey(itemName)) {
			return (BBDDItem) primarykeys.get(itemName);
		}
		else {
			if (files.containsKey(itemName)) {
				return (BBDDItem) files.get(itemName);				
			}
			else {
				if (items.containsKey(itemName)){
					return (BBDDItem) items.get(itemName);
				}
				else {
					return null;
				}
			}	
		}
	}

	
	/**
	 * Names come out in HashMap iteration order, which is not insertion order.
	 */
	public String[] getPrimaryKeysNames() {
		String[] listNames=new String[primarykeys.size()];
		Iterator it=primarykeys.keySet().iterator();
		int i=0;
		
		while (it.hasNext()) {
			String itemName=(String)it.next();
			listNames[i]=itemName;
			i++;
		}
		
		return listNames;
	}
	
	public String[] getFileNames() {
		String[] listNames=new String[files.size()];
		Iterator it=files.keySet().iterator();
		int i=0;
		
		while (it.hasNext()) {
			String itemName=(String)it.next();
			listNames[i]=itemName;
			i++;
		}
		
		return listNames;	
	}
	
	public String[] getItemNames() {
		String[] listNames=new String[items.size()];
		Iterator it=items.keySet().iterator();
		int i=0;
		
		while (it.hasNext()) {
			String itemName=(String)it.next();
			listNames[i]=itemName;
			i++;
		}
		
		return listNames;
	}
	
	/**
	 * With 2 keys, 3 items and 1 file, the array has 6 slots: keys at 0–1, items at 2–4, file at
	 * 5.
	 */
	public String[] getAllItemNames() {
		String listNames[]=new String[items.size()+primarykeys.size()+files.size()];
		int indice=0;
		
		Iterator iterator=primarykeys.keySet().iterator();
		while (iterator.hasNext()) {
			String itemName=(String)iterator.next();
			listNames[indice]=itemName;
			indice++;
		}
		
		iterator=items.keySet().iterator();
		while (iterator.hasNext()) {
			String itemName=(String)iterator.next();
			listNames[indice]=itemName;
			indice++;
		}

		iterator=files.keySet().iterator();
		while (iterator.hasNext()) {
			String itemName=(String)iterator.next();
			listNames[indice]=itemName;
			indice++;
		}		
		
		return listNames;
		
	}
		
}
