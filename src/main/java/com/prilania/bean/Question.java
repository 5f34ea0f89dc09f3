/*
 * Holds a question's title (qname) and detail (qdetial). QuestionAdapter shows only the title.
 */
package com.prilania.bean;

public class Question {
	private String qname;
	private String qdetial;

	public String getQname() {
		return qname;
	}

	public void setQname(String qname) {
		this.qname = qname;
	}

	public String getQdetial() {
		return qdetial;
	}

	public void setQdetial(String qdetial) {
		this.qdetial = qdetial;
	}
}
