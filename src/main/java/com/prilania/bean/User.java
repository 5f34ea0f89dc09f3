/*
 * Holds the locally stored user profile as strings. PayActivity uses uName, uTelphone, uDepartment
 * and uSchool for the receiver lines, and MyfareActivity sends smid in its order requests.
 */
package com.prilania.bean;

public class User {
	private String smid;
	private String uName;
	private String uPwd;
	private String uTelphone;
	private String uDepartment;
	/**
	 * Stored as a string, so any arithmetic on it needs parsing first.
	 */
	private String uIntegral;
	private String uSchool;

	public String getSmid() {
		return smid;
	}

	public void setSmid(String smid) {
		this.smid = smid;
	}

	public String getuName() {
		return uName;
	}

	public void setuName(String uName) {
		this.uName = uName;
	}

	public String getuPwd() {
		return uPwd;
	}

	public void setuPwd(String uPwd) {
		this.uPwd = uPwd;
	}

	public String getuTelphone() {
		return uTelphone;
	}

	public void setuTelphone(String uTelphone) {
		this.uTelphone = uTelphone;
	}

	public String getuDepartment() {
		return uDepartment;
	}

	public void setuDepartment(String uDepartment) {
		this.uDepartment = uDepartment;
	}

	public String getuIntegral() {
		return uIntegral;
	}

	public void setuIntegral(String uIntegral) {
		this.uIntegral = uIntegral;
	}

	public String getuSchool() {
		return uSchool;
	}

	public void setuSchool(String uSchool) {
		this.uSchool = uSchool;
	}
}
