/*
 * Holds three public, directly assigned strings: imgurl, type and uid.
 */
package com.cydafen.greenant.entity;

public class UnionHomeAd {
public	String imgurl;
	public String type;
	public	String uid;
	
}
