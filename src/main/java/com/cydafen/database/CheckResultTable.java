/*
 * Lists the check-result table's columns as enum constants, where each constant's name is the
 * column name and its string is the SQL type, and builds the create, drop and projection SQL from
 * them. Declaration order gives the column order.
 */
package com.cydafen.database;

public  enum CheckResultTable {
	id(" integer primary key autoincrement "),
	postid(" text "),
	time(" text "),
	content(" text ");
	private String vauleType;
	CheckResultTable(String valueType){
		this.vauleType = valueType;
	}
	
	private String getValueType(){
		return vauleType;
	}
	
	public static final String TABLE_NAME = "checkresulttable";
	
	
	/**
	 * Returns the column names in declaration order: id, postid, time, content.
	 */
	public static String[] getProjection(){
		
		CheckResultTable[] list = CheckResultTable.values();
		
		String[] projection = new String[list.length];
		
		for(int i = 0 ; i < list.length ; i++){
			projection[i] = list[i].name();
		}
		
		return projection ;
	}
	
	/**
	 * Appends name and type for each constant, separated by commas, with ")" after the last,
	 * giving "create table if not exists checkresulttable(id integer primary key autoincrement
	 * ,postid text ,time text ,content text )".
	 */
	public static String getCreateSQL(){
		CheckResultTable[] list = CheckResultTable.values();
		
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
