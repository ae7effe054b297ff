package com.hd.stuti.maadurga.audio;

/**
 * Time and progress conversions for the player's labels and seek bar.
 */
public class AudioUtilities {

    /**
     * Formats a time as m:ss, or h:mm:ss when there are hours.
     */
    public String milliSecondsToTimer(long milliseconds) {
        long hours = milliseconds / 3600000;
        long minutes = milliseconds % 3600000 / 60000;
        long seconds = milliseconds % 60000 / 1000;
        if (hours > 0) {
            return String.format("%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format("%d:%02d", minutes, seconds);
    }

    /**
     * Position as a percentage from 0 to 100 of the total; 0 while the total is unknown.
     */
    public double getProgressPercentage(long currentDuration, long totalDuration) {
        if (totalDuration <= 0) {
            return 0;
        }
        return (double) currentDuration * 100 / totalDuration;
    }

    /**
     * The position in milliseconds for a seek bar value from 0 to 100.
     */
    public int progressToTimer(int progress, int totalDuration) {
        return (int) ((long) progress * totalDuration / 100);
    }
}
