package com.soldazo.theotokos.model;

/**
 * Classe abstraite tous les objets qui ont une clé
 * @Classname CustomObject
 */
public abstract class CustomObject {
	
	/**
	 * Key of the object; each subclass returns its own id field.
	 */
	public abstract long getId();
}
