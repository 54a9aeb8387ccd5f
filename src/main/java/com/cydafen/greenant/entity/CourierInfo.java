/*
 * Plain courier record of four strings and two ints, each behind a getter and setter with no
 * checks; nothing here is derived.
 */
package com.cydafen.greenant.entity;

public class CourierInfo {

    private String Name;
    private String MPNo;
    private int ECID;
    private String ECName;
    private int BranchID;
    private String BranchIName;

    /**
     * Arguments alternate between strings and ints in field order; swapping two string arguments,
     * such as name and mPNo, still compiles and silently stores them in the wrong fields.
     */
    public CourierInfo(String name, String mPNo, int eCID, String eCName,
                       int branchID, String branchIName) {
        super();
        Name = name;
        MPNo = mPNo;
        ECID = eCID;
        ECName = eCName;
        BranchID = branchID;
        BranchIName = branchIName;
    }

    /**
     * Leaves the strings null and the ints 0.
     */
    public CourierInfo() {
        super();
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getMPNo() {
        return MPNo;
    }

    public void setMPNo(String mPNo) {
        MPNo = mPNo;
    }

    public int getECID() {
        return ECID;
    }

    public void setECID(int eCID) {
        ECID = eCID;
    }

    public String getECName() {
        return ECName;
    }

    public void setECName(String eCName) {
        ECName = eCName;
    }

    public int getBranchID() {
        return BranchID;
    }

    public void setBranchID(int branchID) {
        BranchID = branchID;
    }

    public String getBranchIName() {
        return BranchIName;
    }

    public void setBranchIName(String branchIName) {
        BranchIName = branchIName;
    }

}
