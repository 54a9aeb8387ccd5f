/*
 * Describes the send table's thirteen columns as enum constants, where each constant's name is the
 * column name and its string is the SQL type, and builds the create, drop and projection SQL from
 * them. SendDao addresses some of these columns through name() and others through literals spelled
 * the same way.
 */
package com.cydafen.database;

public  enum SendTable {
	id(" integer primary key autoincrement "),
	startplace(" text "),
	endplace(" text "),
	lvmaeorderID(" text "),
	lvmaeorder(" text "),
	expressorder(" text "),
	postid(" text "),
	companyId(" text "),
	companyName(" text "),
	FocusOnExpressOrderID(" text "),
	time(" text "),
	logurl(" text "),
	status(" text ");
	private String vauleType;
	SendTable(String valueType){
		this.vauleType = valueType;
	}
	
	private String getValueType(){
		return vauleType;
	}
	
	public static final String TABLE_NAME = "sendtable";
	
	
	/**
	 * Returns the column names in declaration order, from id through status.
	 */
	public static String[] getProjection(){
		
		SendTable[] list = SendTable.values();
		
		String[] projection = new String[list.length];
		
		for(int i = 0 ; i < list.length ; i++){
			projection[i] = list[i].name();
		}
		
		return projection ;
	}
	
	/**
	 * Joins name and type for each constant with commas and closes with ")"; the output begins
	 * "create table if not exists sendtable(id integer primary key autoincrement ,startplace text
	 * ,".
	 */
	public static String getCreateSQL(){
		SendTable[] list = SendTable.values();
		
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
