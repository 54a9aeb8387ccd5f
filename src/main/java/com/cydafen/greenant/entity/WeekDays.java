/*
 * Pairs a weekday label string with a list of DailySchedule entries; the constructor and setter
 * store the given list reference itself, so later changes to that list show through getSchedules.
 */
package com.cydafen.greenant.entity;

import java.util.List;

public class WeekDays{
	private String WeekDay;
	private List<DailySchedule> schedules;
	public WeekDays() {
		super();
	}
	public WeekDays(String weekDay, List<DailySchedule> schedules) {
		super();
		WeekDay = weekDay;
		this.schedules = schedules;
	}
	public String getWeekDay() {
		return WeekDay;
	}
	public void setWeekDay(String weekDay) {
		WeekDay = weekDay;
	}
	public List<DailySchedule> getSchedules() {
		return schedules;
	}
	public void setSchedules(List<DailySchedule> schedules) {
		this.schedules = schedules;
	}
}
