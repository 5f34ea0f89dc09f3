/*
 * Shared static lists. GiftsFragment rebuilds tlist from giftslist by kind and reads tapped items
 * from tlist.
 */
package com.prilania.constantvalues;

import com.prilania.bean.Fruit;

import java.util.ArrayList;
import java.util.List;

public class Constants {
	public static final List<Fruit> giftslist = new ArrayList<Fruit>();
	public static final List<Fruit> tlist = new ArrayList<Fruit>();
	public static final List<String> kindlist = new ArrayList<String>();
}
