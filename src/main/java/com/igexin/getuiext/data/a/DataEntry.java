/*
 * Holds one record as four public string fields and an integer type, with no behavior.
 */
package com.igexin.getuiext.data.a;

public class DataEntry {

	public String id;
	
	public String name;
	
	public String value;
	
	public String extra;
	
	public int type;
	
}
