/*
 * Public-field record of two int ids and three strings; unassigned fields keep Java defaults, 0 or
 * null.
 */
package com.cydafen.greenant.entity;

public class City {

    public int id;
    public String name;
    public int proid;
    public String proname;
    public String sortLetters;  //显示数据拼音的首字母

}
