/*
 * Holds version details as four strings. They can be set, but with no getters they cannot be read
 * back from this class.
 */
package com.prilania.bean;

public class VersionInfo {
	private String version;
	private String versionDecribe;
	private String versionMD5;
	private String versionsize;

	public void setVersion(String version) {
		this.version = version;
	}

	public void setVersionDecribe(String versionDecribe) {
		this.versionDecribe = versionDecribe;
	}

	public void setVersionMD5(String versionMD5) {
		this.versionMD5 = versionMD5;
	}

	public void setVersionsize(String versionsize) {
		this.versionsize = versionsize;
	}
}
