/*
 * Builds a floating toast window from an inflated layout that can hold an icon, a title and a
 * subtitle, then hands it to the shared ToastHandler for display. The static factories run the
 * private constructor and then the setters. show() fills fresh window layout parameters, adds the
 * toast to the handler's queue and asks the handler to show the next toast. The handler reads
 * duration, view, windowManager, layoutParams and callback directly, so show() must fill
 * layoutParams before the handler's display step reads them.
 */
package cn.brivovia.library.uilib.adapter.toast;

import android.content.Context;
import android.graphics.PixelFormat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import jiuyou.lt.R;

public final class CustomToast {
    /**
     * Display time in milliseconds, kept between 1 and 4000 by setDuration, with 2000 as the
     * default; the handler waits a further 500 ms before removal.
     */
    int duration;
    private Context context;
    public View view;
    WindowManager windowManager;
    WindowManager.LayoutParams layoutParams;
    public View.OnClickListener clickListener;
    /**
     * Called by ToastHandler.removeToast right after the view leaves the window.
     */
    public ToastCallback callback;
    private ImageView iconView;
    private TextView titleView;
    private TextView subtitleView;
    private LinearLayout rootLayout;
    private int animationType = AnimationType.TOAST;
    /**
     * Default gravity, used until setGravity replaces it.
     */
    private int gravity = 81;
    private int offsetX = 0;
    /**
     * Starts as the pixel size of size_64 in the constructor and drops to 0 once setGravity is
     * called.
     */
    private int offsetY;

    public interface ToastCallback {
        void onDismiss();
    }

    public static final class AnimationType {
        public static final int TOAST = 1;
        public static final int TRANSLUCENT = 2;
        public static final int DIALOG = 3;
        public static final int INPUT_METHOD = 4;
        private static final int[] ANIMATION_VALUES = {TOAST, TRANSLUCENT, DIALOG, INPUT_METHOD};

        protected AnimationType() {
        }
    }

    /**
     * Inflates the layout without a parent, prefers the application context's window manager over
     * the view context's, and hides the icon and subtitle until a setter supplies content for
     * them.
     */
    private CustomToast(Context context) {
        this.duration = 2000;
        this.context = context;
        this.offsetY = context.getResources().getDimensionPixelSize(R.dimen.size_64);
        this.view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.toast_animation, null);
        Context applicationContext = this.view.getContext().getApplicationContext();
        this.windowManager = (WindowManager) (applicationContext != null ? applicationContext : this.view.getContext()).getSystemService(Context.WINDOW_SERVICE);
        this.rootLayout = (LinearLayout) this.view.findViewById(R.id.root_layout);
        this.iconView = (ImageView) this.view.findViewById(R.id.image);
        this.iconView.setVisibility(View.GONE);
        this.titleView = (TextView) this.view.findViewById(R.id.title1);
        this.subtitleView = (TextView) this.view.findViewById(R.id.title2);
        this.subtitleView.setVisibility(View.GONE);
    }

    public final void show() {
        // Each call builds new parameters, so showing the same toast again picks up the current
        // gravity, offsets and animation type.
        this.layoutParams = new WindowManager.LayoutParams();
        this.layoutParams.height = -2;
        this.layoutParams.width = -2;
        // The window only receives touches when a click listener is set
        if (this.clickListener == null) {
            this.layoutParams.flags = 152;
        } else {
            this.layoutParams.flags = 136;
        }
        this.layoutParams.format = PixelFormat.TRANSLUCENT;
        // Any animation type other than TRANSLUCENT, DIALOG or INPUT_METHOD falls back to the
        // toast animation; for example DIALOG (3) selects Animation_Dialog.
        int type = this.animationType;
        this.layoutParams.windowAnimations = type == AnimationType.TRANSLUCENT ? android.R.style.Animation_Translucent
                : type == AnimationType.DIALOG ? android.R.style.Animation_Dialog
                : type == AnimationType.INPUT_METHOD ? android.R.style.Animation_InputMethod : android.R.style.Animation_Toast;
        this.layoutParams.type = 2005;
        this.layoutParams.gravity = this.gravity;
        this.layoutParams.x = this.offsetX;
        this.layoutParams.y = this.offsetY;
        this.layoutParams.format = 1;
        // The toast joins the queue before showNext runs, so while an earlier toast is still on
        // screen this one waits behind it until the handler's recheck finds the head gone.
        ToastHandler toastHandler = ToastHandler.getInstance();
        toastHandler.toastQueue.add(this);
        toastHandler.showNext();
    }


    private void setTitle(CharSequence charSequence) {
        if (this.titleView != null) {
            this.titleView.setText(charSequence);
        }
    }

    private void setSubtitle(CharSequence charSequence) {
        // A null or empty subtitle leaves the subtitle view hidden.
        if (this.subtitleView != null && !TextUtils.isEmpty(charSequence)) {
            this.subtitleView.setVisibility(View.VISIBLE);
            this.subtitleView.setText(charSequence);
        }
    }

    public final void setIcon(int resId) {
        // Resource id 0 means no icon, so the icon view stays hidden.
        if (this.iconView != null && resId != 0) {
            this.iconView.setVisibility(View.VISIBLE);
            this.iconView.setImageResource(resId);
        }
    }

    /**
     * Clamps the requested time: 5000 becomes 4000, 0 or -1 becomes 2000, and 1500 is kept.
     */
    private void setDuration(int millis) {
        if (millis > 4000) {
            this.duration = 4000;
            return;
        }
        if (millis <= 0) {
            this.duration = 2000;
        } else {
            this.duration = millis;
        }
    }

    public final void setGravity(int gravity) {
        // Also clears both offsets, so a custom gravity places the toast with no margin from its
        // edge instead of the default y offset.
        this.gravity = gravity;
        this.offsetX = 0;
        this.offsetY = 0;
    }

    public final boolean isShowing() {
        // A toast counts as showing only while its view is attached and visible on screen.
        return this.view != null && this.view.isShown();
    }

    /**
     * Delegates to the handler, which does nothing unless the toast is still in its queue.
     */
    public final void cancel() {
        ToastHandler.getInstance().removeToast(this);
    }

    public static CustomToast makeText(Context context, CharSequence text, int duration) {
        CustomToast toast = new CustomToast(context);
        toast.setTitle(text);
        toast.setDuration(duration);
        return toast;
    }

    public static CustomToast makeTextWithSubtitle(Context context, CharSequence title, CharSequence subTitle, int duration) {
        CustomToast toast = new CustomToast(context);
        toast.setTitle(title);
        toast.setSubtitle(subTitle);
        toast.setDuration(duration);
        return toast;
    }

    public static CustomToast makeToast(Context context, AnimationsToastInfo data) {
        CustomToast toast = new CustomToast(context);
        toast.setTitle(data.title);
        toast.setSubtitle(data.content);
        toast.setDuration(data.duration);
        toast.setIcon(data.iconDrawableId);
        // Gravity 0 keeps the default gravity and its y offset.
        if (data.gravity != 0) {
            toast.setGravity(data.gravity);
        }
        return toast;
    }
}
