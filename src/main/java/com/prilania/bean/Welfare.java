/*
 * Holds a name, pic and detail, all strings, each with a getter and setter.
 */
package com.prilania.bean;

public class Welfare {
	private String name;
	private String pic;
	private String detail;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public String getDetail() {
		return detail;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}
}
