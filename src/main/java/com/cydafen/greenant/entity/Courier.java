/*
 * Describes one courier with branch details, a logo URL and a list of nested Schedule entries,
 * each holding a start time, an end time and an arrival-buildings string. Every private field has
 * a getter and setter that touch only that field, so nothing is derived or validated. A new
 * instance has null strings, 0 ints and a null schedules list until callers set them.
 */
package com.cydafen.greenant.entity;

import java.util.List;

public class Courier {

    private String BranchName;
    private String BranchTelNo;
    private int CourierID;
    private String CourierName;
    private String CourierMPNo;
    private String CourierServiceScore;

    private String ECLogoUrl;

    /**
     * Null until setSchedules is called, so callers iterating it must check for null first.
     */
    private List<Schedule> schedules;

    public List<Schedule> getSchedules() {
        return schedules;
    }

    /**
     * Stores the caller's list reference itself, so later changes to that list show through
     * getSchedules.
     */
    public void setSchedules(List<Schedule> schedules) {
        this.schedules = schedules;
    }

    public String getECLogoUrl() {
        return ECLogoUrl;
    }

    public void setECLogoUrl(String ECLogoUrl) {
        this.ECLogoUrl = ECLogoUrl;
    }

    public String getBranchName() {
        return BranchName;
    }

    /**
     * The parameter differs from the field only in letter case, so this bare assignment reaches
     * the field; giving the parameter the field's exact name would make it assign to itself.
     */
    public void setBranchName(String branchName) {
        BranchName = branchName;
    }

    public String getBranchTelNo() {
        return BranchTelNo;
    }

    public void setBranchTelNo(String branchTelNo) {
        BranchTelNo = branchTelNo;
    }

    public int getCourierID() {
        return CourierID;
    }

    public void setCourierID(int courierID) {
        CourierID = courierID;
    }

    public String getCourierName() {
        return CourierName;
    }

    public void setCourierName(String courierName) {
        CourierName = courierName;
    }

    public String getCourierMPNo() {
        return CourierMPNo;
    }

    public void setCourierMPNo(String courierMPNo) {
        CourierMPNo = courierMPNo;
    }

    public String getCourierServiceScore() {
        return CourierServiceScore;
    }

    public void setCourierServiceScore(String courierServiceScore) {
        CourierServiceScore = courierServiceScore;
    }

    /**
     * Static, so a Schedule can be created without an enclosing Courier instance.
     */
    public static class Schedule {
        private String StartTime;
        private String EndTime;
        private String ArriveBuildings;

        public Schedule() {
        }

        public Schedule(String startTime, String endTime, String arriveBuildings) {
            StartTime = startTime;
            EndTime = endTime;
            ArriveBuildings = arriveBuildings;
        }

        public String getStartTime() {
            return StartTime;
        }

        public void setStartTime(String startTime) {
            StartTime = startTime;
        }

        public String getEndTime() {
            return EndTime;
        }

        public void setEndTime(String endTime) {
            EndTime = endTime;
        }

        public String getArriveBuildings() {
            return ArriveBuildings;
        }

        public void setArriveBuildings(String arriveBuildings) {
            ArriveBuildings = arriveBuildings;
        }
    }

    /**
     * Public and separate from CourierID; setting one never changes the other.
     */
    public int id;
}
