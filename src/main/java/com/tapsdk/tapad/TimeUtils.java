/*
 * Supplies millisecond timestamps that are unique among the last ten issued, plus seconds and
 * calendar fields. currentTimeParts draws from the shared MonotonicClock, so each call uses up one
 * unique value.
 */
package com.tapsdk.tapad;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;

/**
 * 时间工具类
 */
public final class TimeUtils {
    public static final MonotonicClock clock = new MonotonicClock();

    public static final class TimeParts {
        public final long timestampMillis;
        public final int hourOfDay;
        public final int dayOfWeek;

        public TimeParts(long timestampMillis, int hourOfDay, int dayOfWeek) {
            this.timestampMillis = timestampMillis;
            this.hourOfDay = hourOfDay;
            this.dayOfWeek = dayOfWeek;
        }
    }

    public static final class MonotonicClock {
        /**
         * Window of up to ten recently issued values, oldest first, guarded by the clock's
         * monitor.
         */
        public final ArrayList<Long> recentTimestamps = new ArrayList<>(10);

        public final synchronized long nextUniqueMillis() {
            long now = System.currentTimeMillis() + 0;

            // With more than two entries, a wall-clock value below all of them resets the window
            // and is returned unchanged; e.g. window {1000, 1001, 1002} and now 900 returns 900
            // and leaves {900}.
            if (recentTimestamps.size() > 2 && now < Collections.min(recentTimestamps)) {
                recentTimestamps.clear();
                recentTimestamps.add(now);
                return now;
            }

            // Repeats are pushed forward; e.g. now 1000 with {1000, 1001} in the window returns
            // 1002.
            while (recentTimestamps.contains(now)) {
                now++;
            }

            while (recentTimestamps.size() >= 10) {
                recentTimestamps.remove(0);
            }

            recentTimestamps.add(now);
            return now;
        }
    }

    public static synchronized long nextTimestampMillis() {
        return clock.nextUniqueMillis();
    }

    public static int currentTimeSeconds() {
        return (int) (System.currentTimeMillis() / 1000);
    }

    public static synchronized TimeParts currentTimeParts() {
        long timestamp = nextTimestampMillis();
        if (timestamp < 0) {
            throw new IllegalArgumentException("timestampInMillis must be greater than or equal to zero");
        } else {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(timestamp);
            int hour = calendar.get(Calendar.HOUR_OF_DAY);
            // Calendar counts Sunday as 1, so this gives 0 for Sunday through 6 for Saturday, in
            // the default time zone.
            int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK) - 1;
            return new TimeParts(timestamp, hour, dayOfWeek);
        }
    }
}
