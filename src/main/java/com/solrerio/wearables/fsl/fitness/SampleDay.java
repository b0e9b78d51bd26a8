package com.solrerio.wearables.fsl.fitness;

/**
 * A day's steps, as the watch's syncs give them (month 1-based).
 */
public class SampleDay {
    public int year;
    public int month;
    public int day;
    public double steps;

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
