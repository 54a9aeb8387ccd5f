/*
 * Defines a two-column city table, an autoincrement id and a city_name text, as enum constants,
 * and builds its create, drop and projection SQL from the constants' names and types.
 */
package com.cydafen.database;

public  enum CommonCityTable {
	id(" integer primary key autoincrement "),
	city_name(" text ");
	private String vauleType;
	CommonCityTable(String valueType){
		this.vauleType = valueType;
	}
	
	private String getValueType(){
		return vauleType;
	}
	
	public static final String TABLE_NAME = "commoncitytable";
	
	
	/**
	 * Returns ["id", "city_name"] in declaration order.
	 */
	public static String[] getProjection(){
		
		CommonCityTable[] list = CommonCityTable.values();
		
		String[] projection = new String[list.length];
		
		for(int i = 0 ; i < list.length ; i++){
			projection[i] = list[i].name();
		}
		
		return projection ;
	}
	
	/**
	 * Produces "create table if not exists commoncitytable(id integer primary key autoincrement
	 * ,city_name text )"; a comma follows every column except the last, which gets ")".
	 */
	public static String getCreateSQL(){
		CommonCityTable[] list = CommonCityTable.values();
		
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
