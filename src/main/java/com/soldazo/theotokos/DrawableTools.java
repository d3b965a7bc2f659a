/*
 * Maps integer category ids to drawable resource ids, one table per category family. Both tables
 * are filled once by static blocks when the class loads, before any lookup can run. The getters
 * only read them and return null for an id with no entry.
 */
package com.soldazo.theotokos;

import java.util.Hashtable;

public class DrawableTools {
		
	// TABLE REFENCE
	private static Hashtable<Integer, Integer> tableEntraideDrawable = new Hashtable<Integer, Integer>();
	private static Hashtable<Integer, Integer> tableSortieDrawable;	
	
	// TABLE DRAWABLE ENTRAIDE	
	static {
		tableEntraideDrawable.put(2, R.drawable.entraide_2);
		tableEntraideDrawable.put(4, R.drawable.entraide_4);
		tableEntraideDrawable.put(6, R.drawable.entraide_6);
		tableEntraideDrawable.put(7, R.drawable.entraide_7);
		tableEntraideDrawable.put(8, R.drawable.entraide_8);
		tableEntraideDrawable.put(9, R.drawable.entraide_9);
		tableEntraideDrawable.put(10, R.drawable.entraide_10);
		tableEntraideDrawable.put(11, R.drawable.entraide_11);
		tableEntraideDrawable.put(12, R.drawable.entraide_12);
		tableEntraideDrawable.put(15, R.drawable.entraide_15);
		tableEntraideDrawable.put(16, R.drawable.entraide_16);
		tableEntraideDrawable.put(17, R.drawable.entraide_17);
		// Order does not matter here: 30 is put before 22, but lookups go by key.
		tableEntraideDrawable.put(30, R.drawable.entraide_30);		
		tableEntraideDrawable.put(22, R.drawable.entraide_22);
		tableEntraideDrawable.put(23, R.drawable.entraide_23);
		tableEntraideDrawable.put(24, R.drawable.entraide_24);
		tableEntraideDrawable.put(25, R.drawable.entraide_25);
		tableEntraideDrawable.put(26, R.drawable.entraide_26);
		tableEntraideDrawable.put(28, R.drawable.entraide_28);
		tableEntraideDrawable.put(29, R.drawable.entraide_29);
		tableEntraideDrawable.put(78, R.drawable.entraide_78);
	}
	
	// TABLE DRAWABLE SORTIE
	static {		
		// Static blocks run in source order, so this table exists before any getter can be called.
		tableSortieDrawable = new Hashtable<Integer, Integer>();					
		tableSortieDrawable.put(1, R.drawable.sortie_1);	
		tableSortieDrawable.put(2, R.drawable.sortie_2);	
		tableSortieDrawable.put(3, R.drawable.sortie_3);	
		tableSortieDrawable.put(4, R.drawable.sortie_4);	
		tableSortieDrawable.put(5, R.drawable.sortie_5);	
		tableSortieDrawable.put(6, R.drawable.sortie_6);	
		tableSortieDrawable.put(7, R.drawable.sortie_7);	
		tableSortieDrawable.put(8, R.drawable.sortie_8);	
		tableSortieDrawable.put(9, R.drawable.sortie_9);	
		tableSortieDrawable.put(10, R.drawable.sortie_10);	
		tableSortieDrawable.put(11, R.drawable.sortie_11);	
		tableSortieDrawable.put(12, R.drawable.sortie_12);	
		tableSortieDrawable.put(13, R.drawable.sortie_13);	
		tableSortieDrawable.put(16, R.drawable.sortie_16);	
		tableSortieDrawable.put(17, R.drawable.sortie_17);	
		tableSortieDrawable.put(18, R.drawable.sortie_18);	
		tableSortieDrawable.put(19, R.drawable.sortie_19);	
		tableSortieDrawable.put(20, R.drawable.sortie_20);
	}	
	
	// ENTRAIDE CONVERTING FUNCTION
	public static Integer getEntraideResourceId(int categId) {
		return tableEntraideDrawable.get(categId);
	}
	
	/**
	 * The sortie table covers 1 to 13 and 16 to 20, so 14, 15 or 0 give null.
	 */
	public static Integer getSortieResourceId(int categId) {
		return tableSortieDrawable.get(categId);
	}		
}
