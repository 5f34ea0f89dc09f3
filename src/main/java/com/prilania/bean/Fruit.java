/*
 * Holds one fruit item as ten String fields with getters and setters. Numbers such as price and
 * count are stored as text, so callers must parse them.
 */
package com.prilania.bean;

public class Fruit {
	private String fname;
	private String fpic;
	private String fprice;
	private String fnum;
	/**
	 * GiftsFragment compares this with the kind picked in its kind grid to filter the fruit list.
	 */
	private String fkind;
	private String format;
	private String detail;
	private String fdetail;
	private String promotion;
	private String isselect;

	public String getFname() {
		return fname;
	}

	public void setFname(String fname) {
		this.fname = fname;
	}

	public String getFpic() {
		return fpic;
	}

	public void setFpic(String fpic) {
		this.fpic = fpic;
	}

	public String getFprice() {
		return fprice;
	}

	public void setFprice(String fprice) {
		this.fprice = fprice;
	}

	public String getFnum() {
		return fnum;
	}

	public void setFnum(String fnum) {
		this.fnum = fnum;
	}

	public String getFkind() {
		return fkind;
	}

	public void setFkind(String fkind) {
		this.fkind = fkind;
	}

	public String getFormat() {
		return format;
	}

	public void setFormat(String format) {
		this.format = format;
	}

	public String getDetail() {
		return detail;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}

	public String getFdetail() {
		return fdetail;
	}

	public void setFdetail(String fdetail) {
		this.fdetail = fdetail;
	}

	public String getPromotion() {
		return promotion;
	}

	public void setPromotion(String promotion) {
		this.promotion = promotion;
	}

	public String getIsselect() {
		return isselect;
	}

	public void setIsselect(String isselect) {
		this.isselect = isselect;
	}
}
