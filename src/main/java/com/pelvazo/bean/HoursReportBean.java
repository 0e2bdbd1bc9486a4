/*
 * Holds the bounds of one reporting week as four strings: start and end day and start and end
 * date. Each field starts as an empty string, so a getter returns "" rather than null unless a
 * caller passes null to a setter.
 */
package com.pelvazo.bean;

public class HoursReportBean {
    private String WeekStartDay = "";

    public String getWeekStartDay() {
        return WeekStartDay;
    }

    public void setWeekStartDay(String weekStartDay) {
        WeekStartDay = weekStartDay;
    }

    public String getWeekEndDay() {
        return WeekEndDay;
    }

    public void setWeekEndDay(String weekEndDay) {
        WeekEndDay = weekEndDay;
    }

    public String getWeekStartDate() {
        return WeekStartDate;
    }

    public void setWeekStartDate(String weekStartDate) {
        WeekStartDate = weekStartDate;
    }

    public String getWeekEndDate() {
        return WeekEndDate;
    }

    public void setWeekEndDate(String weekEndDate) {
        WeekEndDate = weekEndDate;
    }

    /**
     * Declared after the accessors, but field initializers run whatever their position in the
     * class, so these three defaults still hold before any setter runs.
     */
    private String WeekEndDay = "";
    private String WeekStartDate = "";
    private String WeekEndDate = "";


}
