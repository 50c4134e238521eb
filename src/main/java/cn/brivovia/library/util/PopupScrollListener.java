/*
 * Wraps a PopupWindow's original scroll listener and reads the window's anchor field through
 * reflection on each scroll event before deciding whether to forward it.
 */
package cn.brivovia.library.util;

import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.PopupWindow;

import cn.brivovia.library.stat.log.StatLogger;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;

/**
 * 仅在锚点View仍存在时转发滚动事件
 */
final class PopupScrollListener implements ViewTreeObserver.OnScrollChangedListener {
    final Field anchorField;
    final PopupWindow popupWindow;
    final ViewTreeObserver.OnScrollChangedListener originalListener;

    PopupScrollListener(Field anchorField, PopupWindow popupWindow, ViewTreeObserver.OnScrollChangedListener originalListener) {
        this.anchorField = anchorField;
        this.popupWindow = popupWindow;
        this.originalListener = originalListener;
    }

    @Override
    public final void onScrollChanged() {
        try {
            // The anchor is held as a WeakReference, so a collected view reads as null and the
            // event is dropped; read or cast failures are logged, and the event is dropped too.
            WeakReference<View> ref = (WeakReference<View>) anchorField.get(popupWindow);
            if (ref != null && ref.get() != null) {
                originalListener.onScrollChanged();
            }
        } catch (IllegalAccessException e) {
            StatLogger.logError(e);
        } catch (Exception e) {
            StatLogger.logError(e);
        }
    }
}
