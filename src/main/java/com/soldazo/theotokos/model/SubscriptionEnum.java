/*
 * Maps the subscription states gratuit and on to the ints 0 and 1, and back.
 */
package com.soldazo.theotokos.model;

public enum SubscriptionEnum {
    
	gratuit(0), on(1);

    private final int value;
    
    private SubscriptionEnum(int value) {
        this.value = value;
    }
    
    int toInt() {
    	return this.value;
    }
    
    public static SubscriptionEnum valueOfInt(int val) {
    	SubscriptionEnum result;
    	switch (val) {
		case 0:
			result = gratuit;
			break;
		case 1:
			result = on;
			break;
		// Unknown ints such as 2 or -1 fall back to gratuit.
		default:
			result = gratuit;
			break;
		}
    	return result;
    }
}
