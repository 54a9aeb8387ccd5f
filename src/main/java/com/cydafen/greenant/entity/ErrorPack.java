/*
 * Pairs an int value with a message string; the two-argument constructor fills both, while the
 * no-argument one leaves 0 and null for the setters.
 */
package com.cydafen.greenant.entity;

/***
 * 错误信息实体类
 * @ClassName: ErrorPack 
 *
 */
public class ErrorPack {

	private int value;
	private String messgage;
	
	public ErrorPack() {
		super();
	}
	
	public ErrorPack(int value, String messgage) {
		this.value = value;
		this.messgage = messgage;
	}

	public int getValue() {
		return value;
	}
	public void setValue(int value) {
		this.value = value;
	}
	public String getMessgage() {
		return messgage;
	}
	public void setMessgage(String messgage) {
		this.messgage = messgage;
	}
	
	
}
