/*
 * Shows the local splash screen. onCreateView inflates the layout and posts a 15 s
 * timeoutRunnable. If the stored splash image is inside its start and expire window, it draws that
 * image over a tiled background, reading both from file paths stored in PrefManager. It then
 * records the first splashTime and sends message 104 after a short delay. closeSplash queues a
 * SplashPrefetchTask, sets a fade-out transition, clears all handler work, calls the
 * SplashCallback and records the first close time. onStop drops both images from their views.
 */
package cn.brivovia.gamemanager.startup.fragment;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.brivovia.gamemanager.startup.init.InitManager;
import cn.brivovia.gamemanager.startup.init.flow.StartupStats;
import cn.brivovia.gamemanager.startup.init.task.PrefManager;
import cn.brivovia.library.stat.StatTag;
import cn.brivovia.library.stat.log.StatLogger;
import cn.brivovia.library.task.TaskExecutor;
import cn.brivovia.library.task.TaskPriority;
import cn.brivovia.library.util.BitmapUtil;
import cn.brivovia.library.util.ToastUtil;
import cn.brivovia.library.util.WindowUtil;

import java.io.Closeable;
import java.io.FileInputStream;

import jiuyou.lt.R;

@StatTag(value = "游戏闪屏界面")
public class SplashFragment extends BaseSplashFragment {
    private View splashView;
    private ImageView splashImage;
    private int screenLong;
    private int screenShort;
    private float screenRatio;
    /**
     * 闪屏超时任务
     */
    Runnable timeoutRunnable = new SplashStartupRunnable(this);
    Handler handler = new SplashTimeoutHandler(this);

    /**
     * 初始化完成后结束闪屏
     */
    static void finishAfterInit(SplashFragment fragment) {
        // Wraps the fragment in a SplashInitCallback and hands it to InitManager.
        InitManager.addCallback(new SplashInitCallback(fragment));
    }

    /**
     * 关闭闪屏并记录关闭耗时
     */
    static void closeSplash(SplashFragment fragment) {
        // The prefetch task is queued before the transition, the handler cleanup and the callback.
        TaskExecutor.execute(new SplashPrefetchTask(fragment, TaskPriority.NORMAL));
        Activity activity = fragment.getActivity();
        if (activity != null) {
            // Uses no enter animation and the platform fade-out; skipped when the fragment has no
            // activity.
            activity.overridePendingTransition(0, android.R.anim.fade_out);
        }
        if (fragment.handler != null) {
            // A null token clears every pending callback and message, including timeoutRunnable
            // and message 104.
            fragment.handler.removeCallbacksAndMessages(null);
        }
        fragment.invokeCallback();
        StartupStats stats = StartupStats.getInstance();
        long currentTime = System.currentTimeMillis() - StartupStats.getInstance().startTime;
        // Keeps only the first close time since startTime.
        if (stats.splashCloseTime <= 0) {
            stats.splashCloseTime = currentTime;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        WindowUtil.setupDecorView(getActivity().getWindow().getDecorView());
        View root = inflater.inflate(R.layout.layout_splash, container, false);
        this.handler.postDelayed(timeoutRunnable, 15000L);
        this.screenLong = ToastUtil.getScreenHeight(getActivity());
        this.screenShort = ToastUtil.getScreenWidth(getActivity());
        // Swaps the values so screenLong is the larger side in any orientation; a 1080 by 1920
        // reading gives long 1920 and short 1080.
        if (this.screenLong < this.screenShort) {
            int temp = this.screenLong;
            this.screenLong = this.screenShort;
            this.screenShort = temp;
        }
        this.screenRatio = ((float) this.screenLong) / 1135.0f;
        this.splashView = root.findViewById(R.id.splash);
        this.splashImage = (ImageView) root.findViewById(R.id.splash_image);
        // Layer type 1 is the software layer type; setLayerType exists only from API 11.
        if (Build.VERSION.SDK_INT >= 11) {
            this.splashImage.setLayerType(1, null);
        }
        this.splashView.setOnTouchListener(new SplashNoopTouchListener(this));
        PrefManager.Prefs pref = PrefManager.getInstance().getPrefs();
        long startTime = pref.getLong("pref_splash_img_start_time", 0L);
        long expireTime = pref.getLong("pref_splash_img_expire_time", 0L);
        long now = System.currentTimeMillis();
        // The image is shown only when startTime <= now < expireTime. Missing prefs default to 0,
        // so expireTime > now fails and nothing is drawn.
        if (startTime <= now && expireTime > now) {
            String filePath = pref.getString("pref_splash_img_path", null);
            String bgFilePath = pref.getString("pref_splash_img_bg_path", null);
            // Both the image path and the background path must be set; otherwise the default
            // layout is kept.
            if (!(filePath == null || bgFilePath == null)) {
                FileInputStream is = null;
                FileInputStream is2 = null;
                try {
                    is = new FileInputStream(filePath);
                    is2 = new FileInputStream(bgFilePath);
                    // The background bitmap is tiled in both directions to fill the splash view.
                    BitmapDrawable backgroundDrawable = new BitmapDrawable(BitmapFactory.decodeStream(is2));
                    backgroundDrawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
                    this.splashView.setBackgroundDrawable(backgroundDrawable);
                    // The foreground image is scaled against the screen's short and long sides,
                    // and it is set only if a live bitmap comes back.
                    Bitmap bitmap = BitmapUtil.scaleBitmap(BitmapFactory.decodeStream(is), true, this.screenShort, this.screenLong);
                    if (!(bitmap == null || bitmap.isRecycled())) {
                        this.splashImage.setImageBitmap(bitmap);
                    }
                    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) this.splashImage.getLayoutParams();
                    lp.topMargin = 0;
                    ((RelativeLayout) this.splashView).updateViewLayout(this.splashImage, lp);
                } catch (Exception e2) {
                    StatLogger.error(e2);
                } catch (Throwable ex) {
                    StatLogger.error(ex);
                } finally {
                    // Both streams are closed whether decoding succeeded or failed.
                    ToastUtil.closeQuietly((Closeable) is);
                    ToastUtil.closeQuietly((Closeable) is2);
                }
            }
        }
        StartupStats stats = StartupStats.getInstance();
        long currentTime = System.currentTimeMillis() - StartupStats.getInstance().startTime;
        // Keeps only the first show time since startTime.
        if (stats.splashTime <= 0) {
            stats.splashTime = currentTime;
        }
        this.handler.sendEmptyMessageDelayed(104, 500);
        // For the manufacturer string checked here, the 500 ms message is removed and sent again
        // after 1300 ms, so only one 104 is pending.
        if ("Meizu".equals(Build.MANUFACTURER)) {
            this.handler.removeMessages(104);
            this.handler.sendEmptyMessageDelayed(104, 1300);
        }
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Clears the background and image drawables, so these views no longer hold the bitmaps;
        // nothing is recycled here.
        if (this.splashView != null) {
            this.splashView.setBackgroundDrawable(null);
        }
        if (this.splashImage != null) {
            StatLogger.debug("UserGuide#mSplashImage.setImageDrawable(null)", new Object[0]);
            this.splashImage.setImageDrawable(null);
        }
    }
}
