package com.solrerio.wearables.fsl.fitness;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.solrerio.DateUtils2;

import java.util.Calendar;
import java.util.Date;

/**
 * A day's steps, as the watch's syncs give them (month 1-based), with the step goal of that day;
 * pinType 1 while the server has not got the day yet.
 */
@DatabaseTable(tableName = "sample_day")
public class SampleDay {
    @DatabaseField(id = true)
    public String date;
    @DatabaseField
    public int year;
    @DatabaseField
    public int month;
    @DatabaseField
    public int day;
    @DatabaseField
    public double steps;
    @DatabaseField
    public int stepGoal;
    @DatabaseField
    public int pinType;

    SampleDay() {
    }

    public SampleDay(Date date, double steps, int stepGoal, int pinType) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        this.date = DateUtils2.toDateKey(date);
        this.year = calendar.get(Calendar.YEAR);
        this.month = calendar.get(Calendar.MONTH) + 1;
        this.day = calendar.get(Calendar.DAY_OF_MONTH);
        this.steps = steps;
        this.stepGoal = stepGoal;
        this.pinType = pinType;
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }

    public double getSteps() {
        return steps;
    }
}
