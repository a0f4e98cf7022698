/*
 * Serializable so that lists of ads can travel in Intent extras.
 */
package com.dorlevel.item;

import java.io.Serializable;

/** One ad: {"title":..,"img":..,"link":..}. */
public class CzAdConfigItem implements Serializable {
	public String title, imageUrl, link;
}
