/*
 * Passes an exception to each registered listener in registration order, skipping null entries; a
 * listener that throws stops the ones after it.
 */
package cn.brivovia.genericframework.basic;

import cn.brivovia.genericframework.util.MemoryUtils;

import java.util.ArrayList;

public class ExceptionHandler {
    ArrayList<ExceptionListener> listeners = new ArrayList<ExceptionListener>();

    public final void dispatchException(Exception e) {
        if (!listeners.isEmpty()) {

            for (ExceptionListener listener : listeners) {
                if (listener != null) {
                    listener.onException(e);
                }
            }
        }
    }

    /**
     * 判断是否为低内存
     */
    public static boolean isLowMemory() {
        // True when available memory is below the fixed 204800 threshold, in MemoryUtils' units.
        return MemoryUtils.getAvailableMemory() < 204800;

    }


}
