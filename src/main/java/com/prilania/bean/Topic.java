/*
 * Holds a topic's pic and function strings. TopicFragment lists these and opens the tapped one.
 */
package com.prilania.bean;

public class Topic {
	private String pic;
	private String function;

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public String getFunction() {
		return function;
	}

	public void setFunction(String function) {
		this.function = function;
	}
}
