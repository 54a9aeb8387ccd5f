/*
 * Describes the check table, whose rows are written and read by CourierDao, as enum constants:
 * each name is a column name and each string is its SQL type. The create, drop and projection SQL
 * are all derived from these constants, so renaming a constant renames the column that the DAO
 * reads through name().
 */
package com.cydafen.database;

public  enum CheckTable {
	id(" integer primary key autoincrement "),
	postid(" text "),
	uidtype(" text "),
	extrainfo(" text "),
	phone(" text "),
	time(" text "),
	logurl(" text "),
	status(" text "),
	companyId(" text "),
	companyName(" text "),
	FocusOnExpressOrderID(" text ");
	private String vauleType;
	CheckTable(String valueType){
		this.vauleType = valueType;
	}
	
	private String getValueType(){
		return vauleType;
	}
	
	public static final String TABLE_NAME = "checktable";
	
	
	/**
	 * Returns the eleven column names in declaration order, from id to FocusOnExpressOrderID.
	 */
	public static String[] getProjection(){
		
		CheckTable[] list = CheckTable.values();
		
		String[] projection = new String[list.length];
		
		for(int i = 0 ; i < list.length ; i++){
			projection[i] = list[i].name();
		}
		
		return projection ;
	}
	
	/**
	 * Joins name and type for each constant with commas and closes with ")" after the last; the
	 * output starts "create table if not exists checktable(id integer primary key autoincrement
	 * ,postid text ,".
	 */
	public static String getCreateSQL(){
		CheckTable[] list = values();
		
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
