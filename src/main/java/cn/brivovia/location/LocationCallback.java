package cn.brivovia.location;

import cn.brivovia.location.model.NGLocationInfo;

/**
 * Receives the result of a location request.
 */
public interface LocationCallback {
    void onLocationResult(NGLocationInfo locationInfo);

    /** The result with its status code (0 is success) and message. */
    void onLocationResultWithState(NGLocationInfo locationInfo, int status, String message);
}
