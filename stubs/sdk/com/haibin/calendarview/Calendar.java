// Stand-in for the calendar day bean of the haibin CalendarView library
// (com.haibin.calendarview.Calendar), which is not served here. A day (year, month 1-12, day)
// with an optional scheme mark: a fill colour, a text colour, a text and scheme items.
// toString() gives the day as "yyyyMMdd", the key CalendarView looks marks up by.
package com.haibin.calendarview;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class Calendar implements Serializable {

    private int year;
    private int month;
    private int day;

    private int schemeColor;
    private int schemeTextColor;
    private String scheme;
    private List<Scheme> schemes;

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public int getSchemeColor() {
        return schemeColor;
    }

    public void setSchemeColor(int schemeColor) {
        this.schemeColor = schemeColor;
    }

    public int getSchemeTextColor() {
        return schemeTextColor;
    }

    public void setSchemeTextColor(int schemeTextColor) {
        this.schemeTextColor = schemeTextColor;
    }

    public String getScheme() {
        return scheme;
    }

    public void setScheme(String scheme) {
        this.scheme = scheme;
    }

    public void addScheme(Scheme item) {
        if (schemes == null) {
            schemes = new ArrayList<>();
        }
        schemes.add(item);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Calendar)) {
            return false;
        }
        Calendar other = (Calendar) o;
        return year == other.year && month == other.month && day == other.day;
    }

    @Override
    public int hashCode() {
        return (year * 100 + month) * 100 + day;
    }

    @Override
    public String toString() {
        return String.format(Locale.US, "%04d%02d%02d", year, month, day);
    }

    /**
     * One mark item of a day.
     */
    public static class Scheme implements Serializable {

        public Scheme() {
        }
    }
}
