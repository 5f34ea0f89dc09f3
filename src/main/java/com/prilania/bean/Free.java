/*
 * Data holder with two string fields, name and free, each with a getter and setter.
 */
package com.prilania.bean;

public class Free {
	private String name;
	private String free;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getFree() {
		return free;
	}

	public void setFree(String free) {
		this.free = free;
	}
}
