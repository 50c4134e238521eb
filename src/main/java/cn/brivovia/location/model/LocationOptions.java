/*
 * Holds the settings of one location request as public fields with defaults, such as high-accuracy
 * mode, a single fix, address lookup on and values of 30000 and 2000. LocationOptionsBuilder owns
 * one instance from the start and changes it in place; httpTimeout returns the builder so calls
 * can chain.
 */
package cn.brivovia.location.model;

import com.amap.api.location.AMapLocationClientOption;

/**
 * Settings of a location request.
 */
public class LocationOptions {
    public String source = "from_unknown";
    public AMapLocationClientOption.AMapLocationMode locationMode = AMapLocationClientOption.AMapLocationMode.Hight_Accuracy;
    public boolean isKillProcess;
    public boolean isOnceLocation = true;
    public boolean isGpsFirst;
    public boolean isNeedAddress = true;
    public boolean isWifiActiveScan;
    public long httpTimeout = 30000L;
    public long interval = 2000L;

    /** Fills a LocationOptions. */
    public static class LocationOptionsBuilder {
        /**
         * Created with the builder, so every setter call edits this same object and a caller
         * reading options sees all the changes made so far.
         */
        public LocationOptions options = new LocationOptions();

        public LocationOptionsBuilder httpTimeout(long timeout) {
            options.httpTimeout = timeout;
            return this;
        }
    }
}
