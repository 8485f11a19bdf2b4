/*
 * Groups Schedule lists by weekday, with one field and accessor pair for each day from Monday to
 * Sunday.
 */
package com.solroza.app.entity.json.course;

import java.util.List;

public class ClassResponse {
    /**
     * Each day's list is null until set, and no method returns the week in order, so a loop over
     * all days calls the seven getters itself and must skip nulls.
     */
    private List<Schedule> monday;
    private List<Schedule> tuesday;
    private List<Schedule> wednesday;
    private List<Schedule> thursday;
    private List<Schedule> friday;
    private List<Schedule> saturday;
    private List<Schedule> sunday;

    public List<Schedule> getMonday() {
        return monday;
    }

    public void setMonday(List<Schedule> monday) {
        this.monday = monday;
    }

    public List<Schedule> getTuesday() {
        return tuesday;
    }

    public void setTuesday(List<Schedule> tuesday) {
        this.tuesday = tuesday;
    }

    public List<Schedule> getWednesday() {
        return wednesday;
    }

    public void setWednesday(List<Schedule> wednesday) {
        this.wednesday = wednesday;
    }

    public List<Schedule> getThursday() {
        return thursday;
    }

    public void setThursday(List<Schedule> thursday) {
        this.thursday = thursday;
    }

    public List<Schedule> getFriday() {
        return friday;
    }

    public void setFriday(List<Schedule> friday) {
        this.friday = friday;
    }

    public List<Schedule> getSaturday() {
        return saturday;
    }

    public void setSaturday(List<Schedule> saturday) {
        this.saturday = saturday;
    }

    public List<Schedule> getSunday() {
        return sunday;
    }

    public void setSunday(List<Schedule> sunday) {
        this.sunday = sunday;
    }
}
