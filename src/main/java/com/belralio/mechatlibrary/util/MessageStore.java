/*
 * Inserts and removes time-header rows in a chat message list, working in place on the caller's
 * list. layOut strips every existing TimeItem, then walks the messages in list order, reading each
 * time as a millisecond string and inserting a header where the gap rule holds. Labels are
 * formatted only when a row's getLabel is called, using the static date settings.
 */
package com.belralio.mechatlibrary.util;

import com.belralio.mechatlibrary.model.ChatMessage;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * Keeps the time rows of the conversation list: a {@link TimeItem} stands before the first message
 * and before every message sent more than five minutes after the one above it. Both entry points lay
 * the whole list out again, so they can follow any change (new message, older page, sort).
 */
public class MessageStore {
    /**
     * Five minutes in milliseconds, 300000.
     */
    private static final long GAP = 5 * 60 * 1000L;

    private static String dateFormat = "yyyy-MM-dd HH:mm";
    private static String todayLabel = "今天";
    private static String tomorrowLabel = "明天";

    /**
     * formatter: the date pattern of days other than today and tomorrow; today/tomorrow: the words put
     * before the hour for those days.
     */
    public static void setDateFormats(String formatter, String today, String tomorrow) {
        // These are static and read at label time, so a change also relabels rows already in
        // lists.
        dateFormat = formatter;
        todayLabel = today;
        tomorrowLabel = tomorrow;
    }

    public static void initMessages(List<ChatMessage> messages) {
        layOut(messages);
    }

    public static void saveMessages(List<ChatMessage> messages) {
        layOut(messages);
    }

    private static void layOut(List<ChatMessage> messages) {
        // Old time rows are removed first, so laying out the same list twice never doubles them.
        for (Iterator<ChatMessage> it = messages.iterator(); it.hasNext(); ) {
            if (it.next() instanceof TimeItem) {
                it.remove();
            }
        }
        long previous = Long.MIN_VALUE;
        for (int i = 0; i < messages.size(); i++) {
            long time = timeOf(messages.get(i));
            // A time that is not a number gives -1; such a message gets no row and does not move
            // previous. Negative times are skipped the same way.
            if (time < 0) {
                continue;
            }
            // The gap must exceed GAP: times 0, 200000 and 600000 get rows before 0 and before
            // 600000 only, and a gap of exactly 300000 gets none.
            if (previous == Long.MIN_VALUE || time - previous > GAP) {
                messages.add(i, new TimeItem(time));
                // The insert pushed the message to i + 1, so i is stepped onto it and the loop's
                // own increment moves past it.
                i++;
            }
            previous = time;
        }
    }

    private static long timeOf(ChatMessage message) {
        try {
            return Long.parseLong(message.getTime());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    static String format(long time) {
        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(time);
        Calendar today = Calendar.getInstance();
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_YEAR, 1);
        String hour = new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date(time));
        if (sameDay(day, today)) {
            return todayLabel + " " + hour;
        }
        if (sameDay(day, tomorrow)) {
            return tomorrowLabel + " " + hour;
        }
        // Days other than today and tomorrow, yesterday included, use the full pattern.
        return new SimpleDateFormat(dateFormat, Locale.getDefault()).format(new Date(time));
    }

    private static boolean sameDay(Calendar a, Calendar b) {
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR) && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * A time row of the list; it carries the time of the message below it.
     */
    public static class TimeItem extends ChatMessage {

        TimeItem(long time) {
            setType(-2);
            setId("time_" + time);
            setTime(String.valueOf(time));
            setStatus("arrived");
        }

        public String getLabel() {
            return format(Long.parseLong(getTime()));
        }
    }
}
