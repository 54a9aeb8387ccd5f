/*
 * Mutable public-field holder of an id, a name and an isSelect flag that starts false.
 */
package com.cydafen.greenant.entity;

public class BuildingInfo {
	public String id;
    public String name;
    public boolean isSelect=false;
}
