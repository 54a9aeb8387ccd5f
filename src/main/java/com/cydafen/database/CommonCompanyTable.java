/*
 * Defines the common-company table's columns as enum constants, using each constant's name as the
 * column name and its string as the SQL type, and builds its create, drop and projection SQL from
 * them. The column set is the same as CompanyTable's; only the table name differs.
 */
package com.cydafen.database;

public  enum CommonCompanyTable {
	
	id(" integer primary key autoincrement "),
	ECID(" text "),
	ECName(" text "),
	LogoUrl(" text "),
	OWUrl(" text "),
	CSTelNo(" text "),
	IsCommon(" text ");
	private String vauleType;
	CommonCompanyTable(String valueType){
		this.vauleType = valueType;
	}
	
	private String getValueType(){
		return vauleType;
	}
	
	public static final String TABLE_NAME = "commoncompanytable";
	
	
	/**
	 * Returns the seven column names in declaration order, starting with id and ECID.
	 */
	public static String[] getProjection(){
		
		CommonCompanyTable[] list = CommonCompanyTable.values();
		
		String[] projection = new String[list.length];
		
		for(int i = 0 ; i < list.length ; i++){
			projection[i] = list[i].name();
		}
		
		return projection ;
	}
	
	/**
	 * Builds "create table if not exists commoncompanytable(id integer primary key autoincrement
	 * ,ECID text ," and so on, closing with ")" after IsCommon.
	 */
	public static String getCreateSQL(){
		CommonCompanyTable[] list = CommonCompanyTable.values();
		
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
