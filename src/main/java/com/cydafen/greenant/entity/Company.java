/*
 * Public-field record of five strings and an int isCommon, read and written directly without
 * accessors.
 */
package com.cydafen.greenant.entity;

public class Company {
    public String id;
    public String name;
    public String sortLetters;
    public String head;
    public String tel;
    public int isCommon;
}
