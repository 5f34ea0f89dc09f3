/*
 * Holds a name, a pic and an integral value as strings. pic has only a setter, so it can be stored
 * but not read back.
 */
package com.prilania.bean;

public class Integral {
	private String name;
	private String pic;
	private String integral;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public String getIntegral() {
		return integral;
	}

	public void setIntegral(String integral) {
		this.integral = integral;
	}
}
