/*
 * Holds one order record as six strings. ftime has a setter but no getter, so the order time
 * cannot be read back from this object. MyfareActivity gets lists of these from
 * PublicUtil.getfares and hands them to MyfareAdapter.
 */
package com.prilania.bean;

public class MyFare {
	private String fname;
	private String fdetail;
	private String fsum;
	private String faddress;
	private String freceiver;
	private String ftime;

	public String getFname() {
		return fname;
	}

	public void setFname(String fname) {
		this.fname = fname;
	}

	public String getFdetail() {
		return fdetail;
	}

	public void setFdetail(String fdetail) {
		this.fdetail = fdetail;
	}

	public String getFsum() {
		return fsum;
	}

	public void setFsum(String fsum) {
		this.fsum = fsum;
	}

	public String getFaddress() {
		return faddress;
	}

	public void setFaddress(String faddress) {
		this.faddress = faddress;
	}

	public String getFreceiver() {
		return freceiver;
	}

	public void setFreceiver(String freceiver) {
		this.freceiver = freceiver;
	}

	public void setFtime(String ftime) {
		this.ftime = ftime;
	}
}
