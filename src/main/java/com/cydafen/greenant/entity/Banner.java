/*
 * Holds a pair of URI strings, imgUri and directorUri, set together by the two-argument
 * constructor or one at a time by setters; the no-argument constructor leaves both null.
 */
package com.cydafen.greenant.entity;

public class Banner {
	private String imgUri;
	private String directorUri;

	public Banner(String imgUri, String directorUri) {
		super();
		this.imgUri = imgUri;
		this.directorUri = directorUri;
	}

	public String getImgUri() {
		return imgUri;
	}

	public void setImgUri(String imgUri) {
		this.imgUri = imgUri;
	}

	public String getDirectorUri() {
		return directorUri;
	}

	public void setDirectorUri(String directorUri) {
		this.directorUri = directorUri;
	}

	public Banner() {
		super();
	}

}
