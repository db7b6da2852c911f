/*
 * Serializable holder of a task id and its countdown value.
 */
package com.evdavel.android.model;

import java.io.Serializable;

public class CountDownBean implements Serializable {
    public String taskId;
    public long countDownTime;

    /**
     * Parses the string into countDownTime: null, empty or non-numeric input such as "12a" gives
     * 0, while "3600" gives 3600.
     */
    public void setCountDownTime(String countDownTime) {
        if (countDownTime == null || "".equals(countDownTime)) {
            this.countDownTime = 0;
        } else {
            try {
                this.countDownTime = Long.parseLong(countDownTime);
            } catch (NumberFormatException e) {
                this.countDownTime = 0;
            }
        }
    }
}
