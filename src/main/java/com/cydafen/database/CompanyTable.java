/*
 * Defines the company table's columns as enum constants, using each constant's name as the column
 * name and its string as the SQL type, and builds its create, drop and projection SQL from them.
 * It has the same seven columns as CommonCompanyTable, stored under the table name "companytable".
 */
package com.cydafen.database;

public  enum CompanyTable {
	
	id(" integer primary key autoincrement "),
	ECID(" text "),
	ECName(" text "),
	LogoUrl(" text "),
	OWUrl(" text "),
	CSTelNo(" text "),
	IsCommon(" text ");
	private String vauleType;
	CompanyTable(String valueType){
		this.vauleType = valueType;
	}
	
	private String getValueType(){
		return vauleType;
	}
	
	public static final String TABLE_NAME = "companytable";
	
	
	/**
	 * Returns the seven column names in declaration order, from id to IsCommon.
	 */
	public static String[] getProjection(){
		
		CompanyTable[] list = CompanyTable.values();
		
		String[] projection = new String[list.length];
		
		for(int i = 0 ; i < list.length ; i++){
			projection[i] = list[i].name();
		}
		
		return projection ;
	}
	
	/**
	 * Builds "create table if not exists companytable(id integer primary key autoincrement ,ECID
	 * text ," and so on, closing with ")" after the last column.
	 */
	public static String getCreateSQL(){
		CompanyTable[] list = CompanyTable.values();
		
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
