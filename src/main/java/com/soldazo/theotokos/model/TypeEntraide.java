/*
 * Pairs Offre and Demande with the codes 0 and 1 and converts ints back to constants.
 */
package com.soldazo.theotokos.model;

public enum TypeEntraide {
    
	Offre(0), Demande(1);

    private final int value;
    
    private TypeEntraide(int value) {
        this.value = value;
    }
    
    public int toInt() {
    	return this.value;
    }
    
    public static TypeEntraide valueOfInt(int val) {
    	TypeEntraide result;
    	switch (val) {
		case 0:
			result = Offre;
			break;
		case 1:
			result = Demande;
			break;
		// Any code other than 0 and 1 gives Demande, not the first constant.
		default:
			result = Demande;
			break;
		}
    	return result;
    }
    
    
}
