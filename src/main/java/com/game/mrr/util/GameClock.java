/*
 * Keeps a game-time clock in static fields, starting at 06:00 on day 1, with every method
 * synchronized on the class. tick advances one minute, rolls over hours and days, and rebuilds
 * display as the full day name plus an HH:mm string; the setters change fields without rebuilding
 * display.
 */
package com.game.mrr.util;

public class GameClock {

    private static short minute = 0;
    private static short hour = 6;
    /**
     * Slot 0 is empty so day numbers 1 to 7 index directly; a day outside 0 to 7 throws when a
     * name is looked up.
     */
    private static String[] shortDayNames = new String[] {
        "",
        "ПН",
        "ВТ",
        "СР",
        "ЧТ",
        "ПТ",
        "СБ",
        "ВС"
    };
    private static String[] fullDayNames = new String[] {
        "",
        "Понедельник",
        "Вторник",
        "Среда",
        "Четверг",
        "Пятница",
        "Суббота",
        "Воскресенье"
    };
    private static short dayOfWeek = 1;

    /**
     * Holds nulls until the first tick; getDisplay returns this same array, so callers see later
     * ticks.
     */
    private static String[] display = new String[2];

    public static synchronized int getHour() {
        return hour;
    }
    public static synchronized int getMinute() {
        return minute;
    }
    public static synchronized String getShortDayName() {
        return shortDayNames[dayOfWeek];
    }
    public static synchronized void setHour(int value) {
        hour = (short)value;
    }
    public static synchronized void setMinute(int value) {
        minute = (short)value;
    }
    public static synchronized void setDayOfWeek(int day) {
        dayOfWeek = (short)day;
    }
    public static synchronized String[] getDisplay() {
        return display;
    }

    /**
     * Example: 23:59 on day 7 ticks to minute 60, which becomes 0 with hour 24, which becomes
     * 00:00 on day 1.
     */
    public static synchronized void tick() {
        minute++;
        if(minute >= 60) {
            minute = 0;
            hour++;
        }
        if(hour >= 24) {
            minute = 0;
            hour = 0;
            dayOfWeek++;
            if(dayOfWeek >= 8) dayOfWeek = 1;
        }
        updateDisplay();

    }

    private static synchronized void updateDisplay() {
        display[0] = fullDayNames[dayOfWeek];
        if(hour < 10) {
            display[1] = "0" + String.valueOf(hour);
        }else{
            display[1] = String.valueOf(hour);
        }

        display[1] += ":";
        if(minute < 10) {
            display[1] += "0" + String.valueOf(minute);
        }else{
            display[1] += String.valueOf(minute);
        }

    }



}
