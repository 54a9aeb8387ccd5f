/*
 * Defines the courier table that CourierDao fills, as enum constants whose names are the column
 * names and whose strings are the SQL types. The create, drop and projection SQL come from these
 * constants, and the DAO reads columns through the same names.
 */
package com.cydafen.database;

public  enum CourierTable {
	id(" integer primary key autoincrement "),
	name(" text "),
	phone(" text "),
	time(" text "),
	ecid(" text ");
	private String vauleType;
	CourierTable(String valueType){
		this.vauleType = valueType;
	}
	
	private String getValueType(){
		return vauleType;
	}
	
	public static final String TABLE_NAME = "couriertable";
	
	
	/**
	 * Returns ["id", "name", "phone", "time", "ecid"] in declaration order.
	 */
	public static String[] getProjection(){
		
		CourierTable[] list = CourierTable.values();
		
		String[] projection = new String[list.length];
		
		for(int i = 0 ; i < list.length ; i++){
			projection[i] = list[i].name();
		}
		
		return projection ;
	}
	
	/**
	 * Gives "create table if not exists couriertable(id integer primary key autoincrement ,name
	 * text ,phone text ,time text ,ecid text )".
	 */
	public static String getCreateSQL(){
		CourierTable[] list = CourierTable.values();
		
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
