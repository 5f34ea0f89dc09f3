/*
 * Holds a department and a status as strings, each with a getter and setter.
 */
package com.prilania.bean;

public class TimeLine {
	private String department;
	private String status;

	public String getDepartment() {
		return department;
	}

	public void setDepartment(String department) {
		this.department = department;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
