/*
 * Builds the option lists for a picker of days, months, years, hours and minutes, covering both
 * Gregorian and Hijri dates, and maps stored values back to list positions. The constructor fills
 * every list once and wraps each one in a blank item at index 0 and another at the end, so real
 * values start at index 1. Callers get the lists themselves, not copies. The getIndexOf methods
 * find the position of a saved value and fall back to 0, the leading blank. Every item built here
 * has the same text as its English and Arabic value, and month items also hold two display titles.
 */
package com.dalsalix.albassam.model;

import android.text.format.DateFormat;

import com.github.msarhan.ummalqura.calendar.UmmalquraCalendar;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;

public class HijGorCalender {
    /**
     * daysEn holds Gregorian days 1 to 31 and daysAr holds Hijri days 1 to 30; the two year lists
     * follow the same En/Ar split.
     */
    ArrayList<HijGorItem> daysEn = new ArrayList<>();
    ArrayList<HijGorItem> daysAr = new ArrayList<>();
    ArrayList<HijGorItem> month = new ArrayList<>();
    ArrayList<HijGorItem> yearEn = new ArrayList<>();
    ArrayList<HijGorItem> yearAr = new ArrayList<>();
    ArrayList<HijGorItem> hours = new ArrayList<>();
    ArrayList<HijGorItem> mints = new ArrayList<>();

    public HijGorCalender() {

        // Leading blank placeholders get type 0, which matches none of the HijGorItem type
        // constants; the matching trailing blanks are added after all the loops.
        daysAr.add(new HijGorItem("", "", 0));
        daysEn.add(new HijGorItem("", "", 0));
        month.add(new HijGorItem("", "", 0));
        yearEn.add(new HijGorItem("", "", 0));
        yearAr.add(new HijGorItem("", "", 0));
        hours.add(new HijGorItem("", "", 0));
        mints.add(new HijGorItem("", "", 0));

        // Values below 10 get a leading zero, so day 5 becomes "05"; getIndexOfDay compares these
        // strings exactly.
        for (int index = 1; index <= 31; index++) {
            if (index > 9) {
                daysEn.add(new HijGorItem("" + index, "" + index, 1));
            } else {
                daysEn.add(new HijGorItem("0" + index, "0" + index, 1));
            }
        }

        for (int index = 1; index <= 30; index++) {
            if (index > 9) {
                daysAr.add(new HijGorItem("" + index, "" + index, 1));
            } else {
                daysAr.add(new HijGorItem("0" + index, "0" + index, 1));
            }
        }


        for (int index = 1; index <= 12; index++) {
            if (index > 9) {
                // titleEn takes the Gregorian month name and titleAr the Hijri month name for the
                // same number, so index 1 holds the first month of each calendar.
                month.add(new HijGorItem("" + index, "" + index, getEnglishValue(index), getArabicValue(index), 2));
            } else {
                month.add(new HijGorItem("0" + index, "0" + index, getEnglishValue(index), getArabicValue(index), 2));
            }
        }

        // get current GorDate
        Date date = new Date();
        // The android DateFormat call renders the current Gregorian year as four digits in the
        // device's local time zone.
        String dateString = DateFormat.format("yyyy", date).toString();
        int gorYear = Integer.parseInt(dateString);

        // get current Hijri year
        int hijriYear = new UmmalquraCalendar().get(Calendar.YEAR);
        // Both ranges end 20 years after the current year and start 100 years before that end,
        // giving 101 years each; with a current year Y, the range runs from Y-80 to Y+20.
        int lastValueEn = gorYear + 20;
        int lastValueAr = hijriYear + 20;
        for (int index = lastValueEn - 100; index <= lastValueEn; index++) {
            yearEn.add(new HijGorItem("" + index, "" + index, HijGorItem.YEAR));
        }
        for (int index = lastValueAr - 100; index <= lastValueAr; index++) {
            yearAr.add(new HijGorItem("" + index, "" + index, HijGorItem.YEAR));
        }


        // Hours run 1 to 12 with no 0 entry, while the minutes below run 0 to 59.
        for (int index = 1; index <= 12; index++) {
            if (index > 9) {
                hours.add(new HijGorItem("" + index, "" + index, HijGorItem.HOUR));
            } else {
                hours.add(new HijGorItem("0" + index, "0" + index, HijGorItem.HOUR));
            }
        }

        for (int index = 0; index <= 59; index++) {
            if (index > 9) {
                mints.add(new HijGorItem("" + index, "" + index, HijGorItem.MINTS));
            } else {
                mints.add(new HijGorItem("0" + index, "0" + index, HijGorItem.MINTS));
            }
        }

        daysAr.add(new HijGorItem("", "", 0));
        daysEn.add(new HijGorItem("", "", 0));
        month.add(new HijGorItem("", "", 0));
        yearEn.add(new HijGorItem("", "", 0));
        yearAr.add(new HijGorItem("", "", 0));
        hours.add(new HijGorItem("", "", 0));
        mints.add(new HijGorItem("", "", 0));


        // Reversing puts the newest year first, so index 1 holds Y+20 and index 101 holds Y-80;
        // the blank placeholders sit at both ends, so they stay at both ends.
        Collections.reverse(yearAr);
        Collections.reverse(yearEn);


    }


    /**
     * isEn is unboxed, so it must not be null.
     */
    public ArrayList<HijGorItem> getDays(Boolean isEn) {
        if (isEn)
            return daysEn;
        else
            return daysAr;
    }

    public ArrayList<HijGorItem> getMonth() {
        return month;
    }

    public ArrayList<HijGorItem> getYear(Boolean isEn) {
        if (isEn)
            return yearEn;
        else
            return yearAr;
    }


    /**
     * Matches by exact string against valueEn, so "05" finds index 5 but "5" does not and returns
     * 0, the leading blank. A null isEn throws inside the try and also gives 0, as does any value
     * not in the list.
     */
    public int getIndexOfDay(String dayValue, Boolean isEn) {
        try {
            if (!isEn) {
                for (HijGorItem day : daysAr) {
                    if (day.getValueEn().equals(dayValue)) {
                        return daysAr.indexOf(day);
                    }
                }
            } else {
                for (HijGorItem day : daysEn) {
                    if (day.getValueEn().equals(dayValue)) {
                        return daysEn.indexOf(day);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Compares as integers, so "5" and "05" both find index 5. Blank items are skipped because
     * parsing an empty string would throw. A non-numeric monthVal throws inside the try and yields
     * 0, as does a number outside 1 to 12. Both isEn branches search the same month list.
     */
    public int getIndexOfMonth(String monthVal, Boolean isEn) {
        try {
            if (!isEn) {
                for (HijGorItem month : getMonth()) {
                    if (!month.getValueEn().isEmpty())
                    if (Integer.parseInt(month.getValueEn())==Integer.parseInt(monthVal)) {
                        return getMonth().indexOf(month);
                    }
                }
            } else {
                for (HijGorItem month : getMonth()) {
                    if (!month.getValueEn().isEmpty())
                    if (Integer.parseInt(month.getValueEn())==Integer.parseInt(monthVal)) {
                        return getMonth().indexOf(month);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }
    /**
     * Works like getIndexOfMonth but on the reversed year lists, so with current Gregorian year Y,
     * "Y+20" gives 1 and "Y-80" gives 101; years outside the range give 0.
     */
    public int getIndexOfYear(String yearVal, Boolean isEn) {
        try {
            if (!isEn) {
                for (HijGorItem year : yearAr) {
                    if (!year.getValueEn().isEmpty())
                        if (Integer.parseInt(year.getValueEn())==Integer.parseInt(yearVal)) {
                            return yearAr.indexOf(year);
                        }
                }
            } else {
                for (HijGorItem year : yearEn) {
                    if (!year.getValueEn().isEmpty())
                        if (Integer.parseInt(year.getValueEn())==Integer.parseInt(yearVal)) {
                            return yearEn.indexOf(year);
                        }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }


    public ArrayList<HijGorItem> getHours() {
        return hours;
    }

    public ArrayList<HijGorItem> getMints() {
        return mints;
    }


    /**
     * Returns the Hijri month name for 1 to 12 and an empty string for any other number.
     */
    public String getArabicValue(int index) {
        switch (index) {
            case 1:
                return "مُحَرَّم";
            case 2:
                return "صَفَر";
            case 3:
                return "رَبيع الأوّل";
            case 4:
                return "رَبيع الثاني";
            case 5:
                return "جُمادى الأولى";
            case 6:
                return "جُمادى الآخرة";
            case 7:
                return "رَجَب";
            case 8:
                return "شَعْبان";
            case 9:
                return "رَمَضان";
            case 10:
                return "شَوّال";
            case 11:
                return "ذو القعدة";
            case 12:
                return "ذو الحجة";
        }
        return "";
    }

    /**
     * Returns the Gregorian month name written in Arabic for 1 to 12 and an empty string for any
     * other number.
     */
    public String getEnglishValue(int index) {
        switch (index) {
            case 1:
                return "يناير";
            case 2:
                return "فبراير ";
            case 3:
                return "مارس";
            case 4:
                return "إبريل";
            case 5:
                return "مايو";
            case 6:
                return "يونيو ";
            case 7:
                return "يوليو ";
            case 8:
                return "أغسطس";
            case 9:
                return "سبتمبر";
            case 10:
                return "أكتوبر";
            case 11:
                return "نوفمبر";
            case 12:
                return "ديسمبر";
        }
        return "";
    }

    /**
     * One picker entry: a value in two languages, optional titles, and a type code taken from the
     * constants below, or 0 for the blank placeholders.
     */
    public static class HijGorItem {
        public static final int DAY = 1;
        public static final int MONTH = 2;
        public static final int HOUR = 4;
        public static final int MINTS = 5;
        public static final int YEAR = 3;
        /**
         * All four strings default to empty, so an item made with the one-argument constructor
         * returns "" from every text getter.
         */
        String valueEn = "", valueAr = "", titleEn = "", titleAr = "";
        int type;

        public HijGorItem(int type) {
            this.type = type;
        }

        public HijGorItem(String valueEn, String valueAr, int type) {
            this.valueEn = valueEn;
            this.valueAr = valueAr;
            this.type = type;
        }

        public HijGorItem(String valueEn, String valueAr, String titleEn, String titleAr, int type) {
            this.valueEn = valueEn;
            this.valueAr = valueAr;
            this.titleAr = titleAr;
            this.titleEn = titleEn;
            this.type = type;
        }


        /**
         * Chooses valueEn when isEn is true and valueAr otherwise; isEn must be non-null.
         */
        public String getValue(Boolean isEn) {
            if (isEn)
                return valueEn;
            else
                return valueAr;

        }

        public String getValueEn() {
            return valueEn;
        }

        public void setValueEn(String valueEn) {
            this.valueEn = valueEn;
        }

        public String getValueAr() {
            return valueAr;
        }

        public void setValueAr(String valueAr) {
            this.valueAr = valueAr;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getTitleEn() {
            return titleEn;
        }

        public void setTitleEn(String titleEn) {
            this.titleEn = titleEn;
        }

        public String getTitleAr() {
            return titleAr;
        }

        public void setTitleAr(String titleAr) {
            this.titleAr = titleAr;
        }
    }

}
