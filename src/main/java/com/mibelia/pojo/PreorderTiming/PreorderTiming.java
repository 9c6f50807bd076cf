/*
 * Holds one time label as a String together with a checked flag, and both are freely read and
 * changed through plain getters and setters.
 */
package com.mibelia.pojo.PreorderTiming;

public class PreorderTiming {
    private String Time;
    private boolean isChecked;

    public String getTime() {
        return Time;
    }

    public void setTime(String time) {
        Time = time;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }
}
