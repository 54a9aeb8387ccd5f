/*
 * Defines a three-column courier table (id, name, tel) as enum constants and derives its create,
 * drop and projection SQL from the constants' names and their SQL type strings.
 */
package com.cydafen.database;

public  enum CommonCourierTable {
	id(" integer primary key autoincrement "),
	name(" text "),
	tel(" text ");
	private String vauleType;
	CommonCourierTable(String valueType){
		this.vauleType = valueType;
	}
	
	private String getValueType(){
		return vauleType;
	}
	
	public static final String TABLE_NAME = "commoncouriertable";
	
	
	/**
	 * Returns ["id", "name", "tel"] in declaration order.
	 */
	public static String[] getProjection(){
		
		CommonCourierTable[] list = CommonCourierTable.values();
		
		String[] projection = new String[list.length];
		
		for(int i = 0 ; i < list.length ; i++){
			projection[i] = list[i].name();
		}
		
		return projection ;
	}
	
	/**
	 * Gives "create table if not exists commoncouriertable(id integer primary key autoincrement
	 * ,name text ,tel text )"; ")" is added only after the last column.
	 */
	public static String getCreateSQL(){
		CommonCourierTable[] list = CommonCourierTable.values();
		
		StringBuilder sql = new StringBuilder();
		
		sql.append("create table if not exists ").append(TABLE_NAME).append("(");
		
		for(int i = 0 ; i< list.length ; i++){
			sql.append(list[i].name()).append(list[i].getValueType());
			if(i != list.length -1 ){
				sql.append(",");
			}else{
				sql.append(")");
			}
		}
		
		return sql.toString();
	}
	
	public static String getDelSQL(){
		return "drop table if exists "+TABLE_NAME;
	}
 
}
