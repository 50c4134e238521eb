// Stand-in for the map SDK's location options (no registry serves the SDK). Only the accuracy
// mode is used; the app's LocationService reads it and asks Android's LocationManager.
package com.amap.api.location;

/** Location request settings. */
public class AMapLocationClientOption {
    /** Which providers a location request may use. */
    public enum AMapLocationMode {
        Battery_Saving, Device_Sensors, Hight_Accuracy
    }
}
