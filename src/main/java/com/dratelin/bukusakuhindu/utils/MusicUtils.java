/*
 * Converts playback times to a clock string, and to and from a seek bar scale of 0 to 10000.
 */
package com.dratelin.bukusakuhindu.utils;

public class MusicUtils {

    public static final int MAX_PROGRESS = 10000;

    public String milliSecondsToTimer(long milliSeconds) {
        String timerString = "";
        String secondsString;

        long millisInMinute;

        // 3,725,000 ms gives 1:2:05. Minutes are not padded, and hours show only when non-zero.
        int hours = (int) (milliSeconds / (1000 * 60 * 60));
        int minutes = (int) (milliSeconds % (1000 * 60 * 60)) / (1000 * 60);
        millisInMinute = (milliSeconds % (1000 * 60 * 60)) % (1000 * 60);
        int seconds = (int) (millisInMinute / 1000);

        if (hours > 0) timerString = hours + ":";

        if (seconds < 10) secondsString = "0" + seconds;
        else secondsString = "" + seconds;

        timerString = timerString + minutes + ":" + secondsString;
        return timerString;
    }

    public int getProgressSeekBar(long currentDuration, long totalDuration) {
        // 30,000 ms of 120,000 ms gives 2500.
        Double progress = (((double) currentDuration) / totalDuration)*MAX_PROGRESS;

        return progress.intValue();
    }

    public int progressToTimer(int progress, int totalDuration) {
        // The total is cut to whole seconds first, so progress 2500 of 120,500 ms gives 30000.
        return (int) ((progress/(double) MAX_PROGRESS)*(totalDuration/1000))*1000;
    }

}
