/*
 * Holds an address record with id, person, phone, school and address fields, all strings, each
 * with a getter and setter.
 */
package com.prilania.bean;

public class GDAddress {
	/**
	 * Kept as a string like the other fields, and nothing here enforces uniqueness.
	 */
	private String id;
	private String person;
	private String phone;
	private String school;
	private String address;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getPerson() {
		return person;
	}

	public void setPerson(String person) {
		this.person = person;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getSchool() {
		return school;
	}

	public void setSchool(String school) {
		this.school = school;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}
}
