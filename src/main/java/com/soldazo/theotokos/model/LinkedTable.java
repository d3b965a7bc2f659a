/*
 * Stores elements by integer position in insertion order and also looks them up by key. One map
 * holds position to element, a second table holds key to position, so a key lookup goes key to
 * position to element. lastIndex tracks the highest position used, and the plain add appends just
 * after it.
 */
package com.soldazo.theotokos.model;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;

public class LinkedTable<K, E> {
    private int lastIndex = -1;
    private HashMap<Integer, E> list; //simulate the order of the list
    private Hashtable<K, Integer> tableId; //contient comme Key(clé) l'id de l'objet et comme objet un index de la liste

    
    public LinkedTable() {
		super();
		this.list = new HashMap<>();
		this.tableId = new Hashtable<>();
	}
    
    public void add(K id, E object) {
    	// Pre-increments first, so the first append lands at position 0; re-adding an existing key
    	// repoints it, and the old element stays in the map and in size.
    	this.list.put(++lastIndex, object);
    	this.tableId.put(id, lastIndex);
    }
    
    public void add(int index, K id, E object) {
    	/* remove old object*/
    	if(this.tableId.containsValue(index)) {
    		this.removeValuefromTableId(index);
    	}
    	
    	this.list.put(index, object);
    	this.tableId.put(id, index);
    	if(index> this.lastIndex) {
    		this.lastIndex = index;
    	}
    }
    
    private void removeValuefromTableId(int index) {
    	Enumeration<K> keys = tableId.keys();
    	boolean done = false;
    	while (keys.hasMoreElements() && !done) {
			K key = keys.nextElement();
			int currentValue = this.tableId.get(key);
			if(currentValue == index) {
				this.tableId.remove(key);
				done = true;
			}
		}
    }
    
    public void clear() {
    	this.list.clear();
    	this.tableId.clear();
    	this.lastIndex = -1;
    }
    
    public boolean containIndex(int index) {
    	return this.list.containsKey(index);
    }
    
    public boolean containKey(K key) {
    	return this.tableId.containsKey(key);
    }
    
    public int size() {
    	return this.list.size();
    }
    
    public E getByIndex(int index) {
    	return this.list.get(index);
    }
    
    public E getById(K id) {
    	// An absent key gives null, and unboxing it to int throws NullPointerException.
    	int index = this.tableId.get(id);
    	return this.list.get(index);
    }
    
    public int getIndex(K id) {
    	return this.tableId.get(id);
    }
}
