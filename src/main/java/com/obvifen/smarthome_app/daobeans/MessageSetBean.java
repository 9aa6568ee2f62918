/*
 * Holds the push-message settings reply: share and scene mode switches, an update time string, and
 * a list of quiet-time entries. Each entry carries a time range, a status code and a
 * comma-separated time zone string, as in the sample JSON in the class comment. Values are stored
 * as given; nothing here parses the range or the zone list, or checks the status.
 */
package com.obvifen.smarthome_app.daobeans;

import java.util.List;

//推送消息设置管理员返回
public class MessageSetBean {

    /**
     * shareMode : false
     * sceneMode : false
     * quietTimes : [{"timeRange":"20:00~21:00","statusCode":"NORMAL","timeZone":"8,9,10,11"},{"timeRange":"22:00~23:00","statusCode":"DISABLED","timeZone":"12,13,14,15"}]
     * updateTime : 20180101020304
     */

    private boolean shareMode;
    private boolean sceneMode;
    private String updateTime;
    /**
     * Stored by reference as given. It is null until setQuietTimes is called, so callers must
     * check before iterating.
     */
    private List<QuietTimesBean> quietTimes;

    public boolean isShareMode() {
        return shareMode;
    }

    public void setShareMode(boolean shareMode) {
        this.shareMode = shareMode;
    }

    public boolean isSceneMode() {
        return sceneMode;
    }

    public void setSceneMode(boolean sceneMode) {
        this.sceneMode = sceneMode;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public List<QuietTimesBean> getQuietTimes() {
        return quietTimes;
    }

    public void setQuietTimes(List<QuietTimesBean> quietTimes) {
        this.quietTimes = quietTimes;
    }

    /**
     * One quiet-time window whose three values stay raw strings. For example, "20:00~21:00" is not
     * split into a start and an end here, and "8,9,10,11" is not split into numbers.
     */
    public static class QuietTimesBean {
        /**
         * timeRange : 20:00~21:00
         * statusCode : NORMAL
         * timeZone : 8,9,10,11
         */

        private String timeRange;
        private String statusCode;
        private String timeZone;

        public String getTimeRange() {
            return timeRange;
        }

        public void setTimeRange(String timeRange) {
            this.timeRange = timeRange;
        }

        public String getStatusCode() {
            return statusCode;
        }

        public void setStatusCode(String statusCode) {
            this.statusCode = statusCode;
        }

        public String getTimeZone() {
            return timeZone;
        }

        public void setTimeZone(String timeZone) {
            this.timeZone = timeZone;
        }

        /**
         * Prints timeZone first, in a different order from the field declarations. It is meant for
         * logs, not for parsing back.
         */
        @Override
        public String toString() {
            return "QuietTimesBean{" +
                    "timeZone='" + timeZone + '\'' +
                    ", timeRange='" + timeRange + '\'' +
                    ", statusCode='" + statusCode + '\'' +
                    '}';
        }
    }
}
