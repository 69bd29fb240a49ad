/*
 * Drives three linked wheels for year, month and day. setup fills the year and month lists and
 * their adapters, then every wheel change cascades down (year to month to the day list), so the
 * days offered always fit the chosen month and year. year, month and day mirror the wheels and are
 * what getDateString reports. setup must run before setDate or any wheel change, since the lists
 * start out null.
 */
package com.didi.live.helper;

import android.content.Context;

import com.didi.live.ui.adapter.DateWheelAdapter;

import java.util.ArrayList;
import java.util.List;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;

public class DatePickerController implements OnWheelChangedListener {

    private Context context;
    private WheelView yearWheel;
    private WheelView monthWheel;
    private WheelView dayWheel;

    private DateWheelAdapter yearAdapter;
    private DateWheelAdapter monthAdapter;
    private DateWheelAdapter dayAdapter;

    private List<Integer> years;
    private List<Integer> months;
    private List<Integer> days;

    private int year;
    private int month;
    private int day;

    public static DatePickerController create(Context context,
                                              WheelView yearWheel, WheelView monthWheel, WheelView dayWheel) {
        return new DatePickerController(context, yearWheel, monthWheel, dayWheel);
    }

    private DatePickerController(Context context,
                                 WheelView yearWheel, WheelView monthWheel, WheelView dayWheel) {
        this.context = context;

        this.yearWheel = yearWheel;
        this.monthWheel = monthWheel;
        this.dayWheel = dayWheel;
    }

    /**
     * Years run from 1980 to 2014 (35 entries) and months from 1 to 12. The day adapter gets its
     * items only in updateDays, which is reached through the final updateYear call.
     */
    public void setup() {
        years = new ArrayList<Integer>();
        for (int i = 1980; i < 2015; i++) {
            years.add(i);
        }
        year = years.get(0);

        months = new ArrayList<Integer>();
        for (int i = 1; i < 13; i++) {
            months.add(i);
        }
        month = months.get(0);

        yearAdapter = new DateWheelAdapter(context, 0);
        monthAdapter = new DateWheelAdapter(context, 1);
        dayAdapter = new DateWheelAdapter(context, 2);
        yearAdapter.setItems(years);
        monthAdapter.setItems(months);
        yearWheel.setViewAdapter(yearAdapter);
        monthWheel.setViewAdapter(monthAdapter);
        dayWheel.setViewAdapter(dayAdapter);

        yearWheel.addChangingListener(this);
        monthWheel.addChangingListener(this);
        dayWheel.addChangingListener(this);

        updateYear();
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        if (wheel == yearWheel) {
            updateYear();
        } else if (wheel == monthWheel) {
            updateMonth();
        } else if (wheel == dayWheel) {
            updateDay();
        }
    }

    /**
     * Applies the Gregorian rule to the current year, e.g. 1984 is a leap year and 1983 is not.
     */
    private boolean isLeapYear() {
        return (year % 4 == 0 && year % 100 != 0) || (year % 400 == 0);
    }


    private void updateYear() {
        year = years.get(yearWheel.getCurrentItem());
        updateMonth();
    }

    private void updateMonth() {
        month = months.get(monthWheel.getCurrentItem());
        updateDays();
        updateDay();
    }

    /**
     * February gets 28 or 29 days. Even months before 8 (4 and 6) and months 9 and 11 get 30, and
     * the rest get 31. If the selected index no longer fits, e.g. index 30 (day 31) after
     * switching to April with 30 entries, the wheel goes back to the first day.
     */
    private void updateDays() {
        days = new ArrayList<Integer>();
        int day = 31;

        if (month == 2) {
            day = isLeapYear() ? 29 : 28;
        } else if (month % 2 == 0 && month < 8) {
            day = 30;
        }

        if (month == 9 || month == 11) {
            day = 30;
        }

        for(int i = 1; i <= day; i++){
            days.add(i);
        }

        dayAdapter.setItems(days);

        dayWheel.invalidateWheel(true);
        int currentItem = dayWheel.getCurrentItem();
        if(currentItem > days.size()-1){
            dayWheel.setCurrentItem(0);
        }
    }

    private void updateDay() {
        day = days.get(dayWheel.getCurrentItem());
    }

    /**
     * Each value must be in its list, because wheel positions come from indexOf. The day list is
     * rebuilt for the new month before the day is looked up.
     */
    public void setDate(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;

        int yearIndex = years.indexOf(year);
        yearWheel.setCurrentItem(yearIndex);

        int monthIndex = months.indexOf(month);
        monthWheel.setCurrentItem(monthIndex);
        updateDays();
        dayAdapter.setItems(days);

        int dayIndex = days.indexOf(day);
        dayWheel.setCurrentItem(dayIndex);
    }

    /**
     * Values are not zero-padded, e.g. "1985-3-7".
     */
    public String getDateString() {
        return year + "-" + month + "-" + day;
    }
}
