/*
 * Runs CustomToast display one toast at a time on the main thread. Toasts wait in a FIFO queue,
 * and message codes drive a cycle: show the head, remove it after its duration, then check for the
 * next. The head stays in the queue while on screen and is polled only on removal, so showNext can
 * peek to see whether it is still busy. A separate static list holds toast data added by enqueue
 * until showPending gets a Context to build and show it.
 */
package cn.brivovia.library.uilib.adapter.toast;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;

public class ToastHandler extends Handler {
    /**
     * Created lazily with double-checked locking; volatile makes the fully built instance visible
     * to other threads.
     */
    private static volatile ToastHandler instance = null;
    private static List<AnimationsToastInfo> pendingToasts = new ArrayList();
    private static final Object lock = new Object();
    public final Queue<CustomToast> toastQueue = new LinkedBlockingQueue();

    private ToastHandler() {
        // Bound to the main looper, so window views are added and removed on the main thread
        // whichever thread calls show().
        super(Looper.getMainLooper());
    }

    public static ToastHandler getInstance() {
        if (instance == null) {
            synchronized (ToastHandler.class) {
                if (instance == null) {
                    instance = new ToastHandler();
                }
            }
        }
        return instance;
    }

    public static void enqueue(AnimationsToastInfo data) {
        synchronized (lock) {
            pendingToasts.add(data);
        }
    }

    /**
     * Holding the lock while building and showing keeps enqueue from changing the list during
     * iteration; the list is emptied afterwards.
     */
    public static void showPending(Context context) {
        synchronized (lock) {
            for (AnimationsToastInfo toastData : pendingToasts) {
                CustomToast.makeToast(context, toastData).show();
            }
            pendingToasts.clear();
        }
    }

    /**
     * If the head is not on screen it is shown at once; otherwise the check repeats after the
     * head's duration plus 1000 ms, for example 3000 ms for a 2000 ms toast.
     */
    final void showNext() {
        if (!this.toastQueue.isEmpty()) {
            CustomToast peek = this.toastQueue.peek();
            if (!peek.isShowing()) {
                Message obtainMessage = obtainMessage(1048578);
                obtainMessage.obj = peek;
                sendMessage(obtainMessage);
                return;
            }
            sendDelayed(peek, 1048577, ((long) peek.duration) + 1000);
        }
    }

    private void sendDelayed(CustomToast toast, int what, long delayMillis) {
        Message obtainMessage = obtainMessage(what);
        obtainMessage.obj = toast;
        sendMessageDelayed(obtainMessage, delayMillis);
    }

    @Override
    public void handleMessage(Message message) {
        CustomToast toast = (CustomToast) message.obj;
        switch (message.what) {
            case 1048577:
                showNext();
                return;
            case 1048578:
                // Checked again because each show() call runs showNext, so several display
                // messages can be posted for the same head before it appears.
                if (!toast.isShowing()) {
                    WindowManager windowManager = toast.windowManager;
                    View view = toast.view;
                    WindowManager.LayoutParams layoutParams = toast.layoutParams;
                    if (windowManager != null) {
                        try {
                            // A failed addView is ignored, but removal is still scheduled so the
                            // queue keeps moving.
                            windowManager.addView(view, layoutParams);
                        } catch (Exception e) {
                        }
                    }
                    // Removal comes 500 ms after the duration, so a 2000 ms toast is taken down
                    // after 2500 ms.
                    sendDelayed(toast, 1048579, (long) (toast.duration + 500));
                    return;
                }
                return;
            case 1048579:
                removeToast(toast);
                return;
            default:
                super.handleMessage(message);
                return;
        }
    }

    protected final void removeToast(CustomToast toast) {
        // Toasts no longer in the queue are ignored, so cancel after dismissal has no effect.
        if (this.toastQueue.contains(toast)) {
            WindowManager windowManager = toast.windowManager;
            View view = toast.view;
            if (windowManager != null) {
                // Takes the queue's head off, then detaches the view and, 500 ms later, lets
                // showNext move on to the next toast.
                this.toastQueue.poll();
                try {
                    windowManager.removeView(view);
                } catch (Exception e) {
                }
                sendDelayed(toast, 1048577, 500);
                // The dismiss callback runs only when a window manager exists, right after the
                // view is removed.
                if (toast.callback != null) {
                    toast.callback.onDismiss();
                }
            }
        }
    }
}
