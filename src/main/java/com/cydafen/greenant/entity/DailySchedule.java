/*
 * Serializable schedule entry of an int ScheduleID and three strings for start time, end time and
 * arrival buildings, matching Courier.Schedule plus the id.
 */
package com.cydafen.greenant.entity;

import java.io.Serializable;

public class DailySchedule implements Serializable {

    private static final long serialVersionUID = -8140813586092964247L;
    private int ScheduleID;
	private String StartTime;
    private String EndTime;
    private String ArriveBuildings;
	public int getScheduleID() {
		return ScheduleID;
	}
	public void setScheduleID(int scheduleID) {
		ScheduleID = scheduleID;
	}
	/**
	 * Takes no id, so ScheduleID stays 0 until setScheduleID is called.
	 */
	public DailySchedule(String startTime, String endTime,
			String arriveBuildings) {
		super();
		StartTime = startTime;
		EndTime = endTime;
		ArriveBuildings = arriveBuildings;
	}
	/**
	 * Leaves all three strings null and the id 0.
	 */
	public DailySchedule() {
		super();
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
