/*
 * Runs a video playback screen on an AutoVideoView, fed either by a video list passed in the
 * intent or by video info parsed from a page URL. updateState is the only method that changes the
 * shared PlaybackState, which the controller bar also holds; it also swaps the overlay views and
 * the play/pause icon. initPlayer runs at creation if ApolloUpdater reports done, and otherwise a
 * callback is registered with the updater. Each load goes through checkNetwork: Wi-Fi loads at
 * once, other connections ask for confirmation, and no connection reports an error. A one-second
 * Timer posts progress ticks to PlayHandler, which also slides the top and bottom bars away five
 * seconds after delayHideControls.
 */
package cn.brivovia.gamemanager.video;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.framework.adapter.SimpleActivityWrapper;
import cn.brivovia.gamemanager.activity.DialogManager;
import cn.brivovia.gamemanager.video.helper.ResolutionNames;
import cn.brivovia.gamemanager.video.helper.VideoPlaylist;
import cn.brivovia.gamemanager.video.parcel.ArticleVideoInfo;
import cn.brivovia.gamemanager.video.parcel.VideoInfo;
import cn.brivovia.gamemanager.video.state.PlaybackState;
import cn.brivovia.gamemanager.video.view.CloseClickListener;
import cn.brivovia.gamemanager.video.view.MediaControllerView;
import cn.brivovia.gamemanager.video.view.OptionsPopupWindow;
import cn.brivovia.gamemanager.video.view.PauseClickListener;
import cn.brivovia.gamemanager.video.view.ReplayClickListener;
import cn.brivovia.gamemanager.video.view.RetryClickListener;
import cn.brivovia.gamemanager.video.view.VideoHeaderView;
import cn.brivovia.gamemanager.video.view.VideoStateView;
import cn.brivovia.genericframework.basic.EventSubscriber;
import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.genericframework.basic.Notification2;
import cn.brivovia.genericframework.basic.NotificationListener;
import cn.brivovia.im.config.ImFeatureFlags;
import cn.brivovia.library.component.browser.webcore.ApolloUpdater;
import cn.brivovia.library.network.NetworkType;
import cn.brivovia.library.network.NetworkUtil;
import cn.brivovia.library.network.datadroid.util.UserAgentUtil;
import cn.brivovia.library.network.net.api.ParseVideoInfoTask;
import cn.brivovia.library.stat.behavior.StatAggregator;
import cn.brivovia.library.stat.log.StatLogger;
import cn.brivovia.library.stat.wa.WaEventBody;
import cn.brivovia.library.stat.wa.WaStats;
import cn.brivovia.library.util.AppUtils;
import cn.brivovia.library.util.ToastUtil;
import cn.brivovia.share.core.ShareParameter;

import com.UCMobile.Apollo.AutoVideoView;
import com.UCMobile.Apollo.SmartMediaPlayer;
import com.UCMobile.Apollo.VideoView;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import jiuyou.lt.R;

/**
 * 全屏播放器窗口
 *
 */
@SuppressWarnings("deprecation")
@EventSubscriber(value = "base_biz_network_state_changed")
public class VideoActivity extends SimpleActivityWrapper
        implements PlayerControl, OptionsPopupWindow.OptionListener, NotificationListener {

    /**
     * Intent extra keys that initPlayer reads: the page URL, the share parameters, the parsed
     * video info, and whether to play from that info without parsing the URL.
     */
    public static String EXTRA_URL = "url";
    public static String EXTRA_SHARE_PARAMS = "shareParams";
    public static String EXTRA_VIDEO_INFO = "video_info";
    public static String EXTRA_IS_DIRECT_PLAY = "is_direct_play";
    // UI元素引用
    AutoVideoView videoView;
    private MediaController mediaController;
    MediaControllerView controllerView;
    VideoHeaderView headerView;
    private OptionsPopupWindow qualityPopup;
    private VideoStateView stateView;

    GestureDetector gestureDetector;
    // 定时器
    Timer timer;
    private ProgressTask progressTask;
    private String urlErrorCode = "-997";
    // 网络错误
    private String networkErrorCode = "-998";
    String unknownErrorCode = "-999";
    VideoPlaylist videoSelector;
    /**
     * Distance in pixels the bars slide out of view, read from resources in initPlayer; it is
     * fixed into hideAnimator when that animator is first built.
     */
    private int barHeight;
    /**
     * 当前播放器状态
     */
    PlaybackState playerState = new PlaybackState();
    /**
     * Parsed video info from the intent; playVideos reads its user agent and player settings, and
     * loadPlayback uses its lists when directPlay is set.
     */
    ArticleVideoInfo videoInfo;
    /**
     * 资讯页面的URL
     */
    private String url;
    /**
     * 分享参数
     */
    private ShareParameter shareParameter;
    /**
     * 分辨率中文解析帮助类
     */
    private ResolutionNames resolutionHelper = new ResolutionNames();
    /**
     * Last playback position in milliseconds, refreshed on each progress tick and reset to 0 by
     * replay; reportError sends it as the current time.
     */
    int currentPosition;
    /**
     * Sent by reportError as the total duration; no code in this class assigns it.
     */
    int duration;
    /**
     * Both animators run for fadeDuration milliseconds, and a HIDE_BAR message goes out hideDelay
     * milliseconds (5000) after delayHideControls.
     */
    private final int fadeDuration = 300;
    private final int hideDelay = 5 * 1000;
    /**
     * Built lazily by createAnimator and then reused, so each keeps the distance it was first
     * built with.
     */
    private AnimatorSet showAnimator, hideAnimator;
    /**
     * Created while the activity is constructed, so it is bound to that thread's looper and its
     * messages are handled there; onDestroy clears it.
     */
    PlayHandler messageHandler = new PlayHandler(this);
    /**
     * Quality key sent to ParseVideoInfoTask and compared in onOptionSelected; setResolutions
     * replaces it with the resolved value.
     */
    String resolution = "high";
    /**
     * When true and videoInfo is present, loadPlayback plays the intent's video list without
     * parsing the URL; a quality change sets it back to false.
     */
    private boolean directPlay = false;
    /**
     * Both start true; reportPlaySuccess clears isFirstLoad and reportPlayFail clears
     * isFirstStart.
     */
    boolean isFirstLoad = true;
    boolean isFirstStart = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        // Android requires requestWindowFeature to be called before setContentView, so this order
        // must stay.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.video_activity);
        headerView = (VideoHeaderView) findViewById(R.id.header_container);
        // The header, controller and state overlays all send their user actions back to this
        // activity through the PlayerControl methods.
        headerView.listener = this;
        controllerView = (MediaControllerView) findViewById(R.id.media_controller_container);
        controllerView.listener = this;
        stateView = (VideoStateView) findViewById(R.id.video_state_container);
        stateView.listener = this;
        playerState.rateText = getResources().getString(R.string.video_init_tips);
        // Shows the loading overlay with the init tips text while the player library may still be
        // getting ready.
        updateState(PlaybackState.State.LOADING);

        // The player view can only be built once the updater is done; until then a ReloadCallback
        // holding this activity waits on the updater.
        if (ApolloUpdater.getInstance().done) {
            initPlayer();
        } else {
            ApolloUpdater.getInstance().addListener(new ReloadCallback(this));
        }
    }

    /**
     * 统计播放视频
     */
    private void reportPlay() {
        // The player library version is sent with the play event as ap_ver.
        String version = AutoVideoView.getVersionString();
        if (!TextUtils.isEmpty(version)) {
            String flagKey = ImFeatureFlags.apolloKey;
            ImFeatureFlags.isTestEnabled();
        }
        String videoUrl = url;
        // open_need_vps is "false" for direct play and "true" when the URL still needs parsing.
        String needVps = directPlay ? "false" : "true";
        WaEventBody body = WaEventBody.forAction("act_apollo_play");
        body.putSanitized("open", videoUrl);
        body.putSanitized("open_need_vps", needVps);
        body.putSanitized("ap_ver", version);
        WaStats.statEvent("ctBase", body);
    }

    /**
     * Builds the player view and its listeners, reads the intent extras, registers for network
     * notifications and then starts the first load through checkNetwork. It expects headerView,
     * controllerView and stateView to be set already, so it must run after onCreate has bound
     * them.
     */
    final void initPlayer() {
        FrameLayout playFrame = (FrameLayout) findViewById(R.id.play_frame);
        // 创建播放控件
        videoView = new AutoVideoView(BrivoViaClientApplication.getInstance());
        // Width -1 (match parent) and height -2 (wrap content), centered in the frame.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -2);
        params.gravity = Gravity.CENTER;
        // Index 0 puts the video beneath the overlays from the layout, so the bars and state views
        // draw above it.
        playFrame.addView(videoView, 0, params);

        // 创建默认播放控件，用于全屏播放
        mediaController = new MediaController(this);
        // The stock controller is hidden; the custom header and controller views give the visible
        // controls.
        mediaController.setVisibility(View.GONE);
        mediaController.setAnchorView(videoView);
        videoView.setMediaController(mediaController);

        videoView.setPlayerType(SmartMediaPlayer.PlayerType.R2_PLAYER);

        // 设置屏幕触控事件监听
        VideoTouchListener touchListener = new VideoTouchListener(this);
        // The same touch listener is shared by all four views, so a touch anywhere on the screen
        // is handled the same way.
        headerView.setOnTouchListener(touchListener);
        stateView.setOnTouchListener(touchListener);
        controllerView.setOnTouchListener(touchListener);
        videoView.setOnTouchListener(touchListener);

        // 获取参数，url
        Intent intent = getIntent();
        // The extras must be read before reportPlay, which sends url and directPlay.
        url = intent.getStringExtra(EXTRA_URL);
        shareParameter = intent.getParcelableExtra(EXTRA_SHARE_PARAMS);
        videoInfo = intent.getParcelableExtra(EXTRA_VIDEO_INFO);
        directPlay = intent.getBooleanExtra(EXTRA_IS_DIRECT_PLAY, false);
        reportPlay();
        barHeight = getResources().getDimensionPixelOffset(R.dimen.video_activity_bar_height);
        gestureDetector = new GestureDetector(this, new GestureListener());
        // Paired with unregisterNotification in onDestroy; notifications reach onNotify.
        Framework.getInstance().getNavigator().registerNotification("base_biz_network_state_changed", this);
        // Clears the init tips text that onCreate showed, so the loading overlay shows no rate
        // text from here on.
        playerState.rateText = "";
        updateState(PlaybackState.State.LOADING);

        // Scaling mode 0 is passed to the player as is.
        videoView.setVideoScalingMode(0);
        videoView.setOnCompletionListener(new CompletionListener(this));
        videoView.setOnErrorListener(new ErrorListener(this));
        videoView.setOnInfoListener(new InfoListener(this));
        videoView.setOnPreparedListener(new PreparedListener(this));

        // Starts the first load; the network type decides whether that happens now, after a
        // confirmation dialog, or not at all.
        checkNetwork();
    }

    /**
     * 开启Timer用定时更新进度条
     */
    final void startProgressTimer() {
        // The null check keeps at most one timer running, so repeated calls from play and seek do
        // not stack extra ticks.
        if (timer == null) {
            timer = new Timer();
            progressTask = new ProgressTask(messageHandler);
            // The task runs on the Timer's own thread with no initial delay and then every 1000
            // ms; it only posts a message, so the UI is updated on the handler's thread.
            timer.schedule(progressTask, 0, 1000);
        }
    }

    /**
     * 关闭定时器，及相关资源引用
     */
    private void stopProgressTimer() {
        // The task is cancelled before the timer so no further tick is queued, and both are nulled
        // so startProgressTimer can build a new pair later.
        if (progressTask != null) {
            progressTask.cancel();
            progressTask = null;
        }
        if (timer != null) {
            timer.cancel();
            timer.purge();
            timer = null;
        }
    }

    /**
     * Both bars are judged by the header's visibility alone.
     */
    final boolean isControllerVisible() {
        return headerView.getVisibility() == View.VISIBLE;
    }

    /**
     * 页面已结束时释放播放器
     */
    final boolean isStalePlayer(SmartMediaPlayer player) {
        // Returns true, after releasing the given player (if not null), once the activity is
        // finishing, so a player callback can tell whether to drop its work.
        if (isFinishing()) {
            if (player != null) {
                player.release();
            }
            return true;
        }
        return false;
    }

    /**
     * 重新计时，延时隐藏控制条
     */
    final void delayHideControls() {
        // Any pending hide is removed first, so each call restarts the full five-second countdown
        // instead of adding a second message.
        messageHandler.removeMessages(PlayHandler.HIDE_BAR);
        messageHandler.sendEmptyMessageDelayed(PlayHandler.HIDE_BAR, hideDelay);
    }

    /**
     * Slides the header and controller bars in (show) or out, first cancelling the opposite
     * animation if it is running, so a quick toggle reverses cleanly instead of fighting.
     */
    final void animateControls(boolean show) {
        // Show moves both bars to translationY 0; hide moves the header up by barHeight and the
        // controller down by barHeight, for example -120 and +120 with a 120 px bar.
        showAnimator = createAnimator(showAnimator, 0);
        hideAnimator = createAnimator(hideAnimator, barHeight);
        if (show) {
            if (hideAnimator != null && hideAnimator.isRunning()) {
                hideAnimator.cancel();
            }
            if (!showAnimator.isRunning()) {
                showAnimator.start();
            }
        } else {
            if (showAnimator != null && showAnimator.isRunning()) {
                showAnimator.cancel();
            }
            if (!hideAnimator.isRunning()) {
                hideAnimator.start();
            }

        }
    }

    /**
     * Returns the given animator unchanged when it already exists, so distance only matters on the
     * first call. A single target value makes each ObjectAnimator start from the view's current
     * translation.
     */
    private AnimatorSet createAnimator(AnimatorSet animator, int distance) {
        if (animator == null) {
            animator = new AnimatorSet();
            animator.setInterpolator(new LinearInterpolator());
            animator.setDuration(fadeDuration);
            List<Animator> animators = new ArrayList<>();
            // 顶部条动画
            ObjectAnimator h = ObjectAnimator.ofFloat(headerView, "translationY", new float[]{-distance});
            // Only the header animation gets the FadeAnimatorListener, which is given the same
            // distance.
            h.addListener(new FadeAnimatorListener(this, distance));
            animators.add(h);
            // 底部条动画
            ObjectAnimator c = ObjectAnimator.ofFloat(controllerView, "translationY", new float[]{distance});
            animators.add(c);
            // Header and controller move together over fadeDuration with a linear interpolator.
            animator.playTogether(animators);
        }
        return animator;
    }

    @Override
    public final void play() {
        // A finished video restarts from 0, and an error reruns the network check and load. Only
        // in other states does it start the player and the progress timer, and then only once the
        // player view exists.
        if (playerState.state == PlaybackState.State.COMPLETED) {
            // 重新播放
            replay();
        } else if (playerState.state == PlaybackState.State.ERROR) {
            // 错误状态
            checkNetwork();
        } else if (videoView != null) {
            updateState(PlaybackState.State.PLAYING);
            videoView.start();
            startProgressTimer();
        }
    }

    @Override
    public final void seek(int millis) {
        if (videoView != null) {
            videoView.seekTo(millis);
            // Seeking while not playing starts playback. In the COMPLETED state playback resumes
            // from the chosen position, otherwise through play().
            if (playerState.state == PlaybackState.State.COMPLETED) {
                updateState(PlaybackState.State.PLAYING);
                videoView.start();
            } else if (playerState.state != PlaybackState.State.PLAYING) {
                play();
            }
            startProgressTimer();
        }
    }

    @Override
    public final void pause() {
        if (videoView != null) {
            updateState(PlaybackState.State.PAUSED);
            videoView.pause();
            // Pausing brings the bars back and stops progress ticks, so the position display stays
            // frozen until playback resumes.
            animateControls(true);
            stopProgressTimer();
        }
    }

    @Override
    public final void replay() {
        if (videoView != null) {
            // Seeks to the start and zeroes currentPosition at once, so an error reported before
            // the next tick sends 0 as the current time.
            videoView.seekTo(0);
            currentPosition = 0;
            updateState(PlaybackState.State.PLAYING);
            videoView.start();
        }
    }

    /**
     * Reports the first time playback really started (buffering ended), once per screen.
     */
    final void reportPlaySuccess() {
        // Clears isFirstLoad and sends act_apollo_play_success with the page URL.
        isFirstLoad = false;
        WaEventBody body = WaEventBody.forAction("act_apollo_play_success");
        body.putSanitized("open", url);
        WaStats.statEvent("ctBase", body);
    }

    /**
     * Reports that playback failed, once per screen.
     */
    final void reportPlayFail() {
        // Clears isFirstStart and sends act_apollo_play_fail with the page URL.
        isFirstStart = false;
        WaEventBody body = WaEventBody.forAction("act_apollo_play_fail");
        body.putSanitized("open", url);
        WaStats.statEvent("ctBase", body);
    }

    final void reportError(String error) {
        updateState(PlaybackState.State.ERROR);
        // The position and total duration are sent as decimal strings, for example "15000" and
        // "60000" for 15 s into a one-minute clip.
        String from = String.valueOf(currentPosition);
        String to = String.valueOf(duration);
        WaEventBody body = WaEventBody.forAction("act_apollo_error");
        body.putSanitized("error", error);
        body.putSanitized("current_time", from);
        body.putSanitized("total_duration", to);
        WaStats.statEvent("ctBase", body);
    }

    /**
     * The only place playerState.state is written. Each branch first hides every state view so at
     * most one overlay shows, then inflates its stub once (the null check keeps it to one inflate)
     * and makes it visible.
     */
    final void updateState(PlaybackState.State state) {
        playerState.state = state;
        PlaybackState newState = playerState;
        VideoStateView curView = stateView;
        if (newState != null) {
            if (newState.state == PlaybackState.State.PLAYING) {
                // 播放中
                curView.hideStateViews();
            } else if (newState.state == PlaybackState.State.PAUSED) {
                // 暂停
                curView.hideStateViews();
                // The pause overlay is kept in loadingView; its click goes to a
                // PauseClickListener.
                if (curView.loadingView == null) {
                    curView.loadingView = ((ViewStub) curView.findViewById(R.id.pause_view_container)).inflate();
                    curView.loadingView.setOnClickListener(new PauseClickListener(curView));
                }
                // A positive viewSize resizes the overlay's button to a square of that size; 0 or
                // less leaves the layout size.
                if (newState.viewSize > 0) {
                    VideoStateView.setSquareSize(curView.loadingView.findViewById(R.id.btn_play), newState.viewSize);
                }
                curView.loadingView.setVisibility(View.VISIBLE);
            } else if (newState.state == PlaybackState.State.LOADING || newState.state == PlaybackState.State.BUFFERING) {
                // 缓冲中
                curView.hideStateViews();
                // LOADING and BUFFERING share one overlay, kept in errorView, whose two texts show
                // progressText and rateText from the shared state.
                if (curView.errorView == null) {
                    curView.errorView = ((ViewStub) curView.findViewById(R.id.loading_view_container)).inflate();
                    curView.primaryText = (TextView) (curView.errorView.findViewById(R.id.tv_loading_progress));
                    curView.secondaryText = (TextView) (curView.errorView.findViewById(R.id.tv_loading_rate));

                }
                if (newState.viewSize > 0) {
                    VideoStateView.setSquareSize(
                            curView.errorView.findViewById(R.id.loading_view),
                            newState.viewSize);
                }
                curView.primaryText.setText(newState.progressText);
                curView.secondaryText.setText(newState.rateText);
                curView.errorView.setVisibility(View.VISIBLE);
            } else if (newState.state == PlaybackState.State.COMPLETED) {
                curView.hideStateViews();
                // 结束
                if (curView.retryView == null) {
                    // The replay overlay is kept in retryView with a CloseClickListener.
                    curView.retryView = ((ViewStub) curView.findViewById(R.id.replay_view_container)).inflate();
                    curView.retryView.setOnClickListener(new CloseClickListener(curView));
                }
                if (newState.viewSize > 0) {
                    VideoStateView.setSquareSize(curView.retryView.findViewById(R.id.btn_replay), newState.viewSize);
                }
                curView.retryView.setVisibility(View.VISIBLE);
            } else if (newState.state == PlaybackState.State.ERROR) {
                // 错误
                curView.hideStateViews();
                // The error overlay, kept in emptyView, has a RetryClickListener on the whole view
                // and a ReplayClickListener on its browser play button.
                if (curView.emptyView == null) {
                    curView.emptyView = ((ViewStub) curView.findViewById(R.id.error_view_container)).inflate();
                    curView.emptyView.setOnClickListener(new RetryClickListener(curView));
                    curView.emptyView.findViewById(R.id.btn_browser_play).setOnClickListener(new ReplayClickListener(curView));
                }
                if (newState.viewSize > 0) {
                    VideoStateView.setSquareSize(curView.emptyView.findViewById(R.id.btn_refresh), newState.viewSize);
                }
                curView.emptyView.setVisibility(View.VISIBLE);
            }
        }
        // The controller is given the same PlaybackState object, so it sees later state changes
        // without another assignment.
        MediaControllerView curControl = controllerView;
        curControl.playbackState = playerState;
        // ERROR, COMPLETED and PAUSED show the play icon; PLAYING, LOADING and BUFFERING show the
        // pause icon.
        if (curControl.playbackState.state == PlaybackState.State.ERROR
                || curControl.playbackState.state == PlaybackState.State.COMPLETED
                || curControl.playbackState.state == PlaybackState.State.PAUSED) {
            curControl.pauseButton.setBackgroundResource(R.drawable.video_icon_play_selector);
        } else {
            curControl.pauseButton.setBackgroundResource(R.drawable.video_icon_pause_selector);
        }
    }

    @Override
    public final void onRetry() {
        checkNetwork();
    }

    @Override
    public final void copyUrl() {
        AppUtils.openInBrowser(url);
    }

    @Override
    public final void toggleQuality() {
        // Does nothing until setResolutions has built the popup.
        if (qualityPopup != null) {
            // 互斥只改变一次，关闭menu时会恢复
            controllerView.setResolutionEnabled(false);
            OptionsPopupWindow menu = qualityPopup;
            View anchor = controllerView.resolutionButton;
            if (!menu.isShowing()) {
                // The x offset centers the popup under the button: a 200 px menu over a 120 px
                // button gives -((200 - 120) / 2) = -40. The y offset is half the button's layout
                // height.
                menu.showAsDropDown(anchor,
                        -((menu.width - anchor.getLayoutParams().width) / 2),
                        anchor.getLayoutParams().height / 2);
            } else {
                menu.dismiss();
            }
            // The pending hide is cancelled so the bars stay up while the menu is in use, and they
            // are brought back if they were hidden.
            messageHandler.removeMessages(PlayHandler.HIDE_BAR);
            if (!isControllerVisible()) {
                animateControls(true);
            }
        }
    }

    @Override
    public final void toggleFullScreen() {
        // Ignored until the player library is ready.
        if (ApolloUpdater.getInstance().done) {
            // Running bar animations are ended so the bars reach their final position before the
            // orientation changes.
            if (hideAnimator != null && hideAnimator.isRunning()) {
                hideAnimator.end();
            }
            if (showAnimator != null && showAnimator.isRunning()) {
                showAnimator.end();
            }
            StatAggregator.getInstance().addStat("btn_expandvideo", "all_all");
            Configuration cfg = getResources().getConfiguration();
            // Landscape switches to portrait and clears FLAG_FULLSCREEN; portrait switches to
            // landscape and sets it. Any other orientation value changes nothing.
            if (cfg.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                WindowManager.LayoutParams params = getWindow().getAttributes();
                params.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getWindow().setAttributes(params);
            } else if (cfg.orientation == Configuration.ORIENTATION_PORTRAIT) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        MediaControllerView curControl = controllerView;
        int orientation = newConfig.orientation;
        // The total-time text is copied before the controller switches to the other orientation's
        // time views, so the new view shows it at once; the current time fills in on the next
        // progress tick.
        String totalTextString = curControl.totalTimeView.getText().toString();
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            curControl.controlsContainer.setVisibility(View.GONE);
            // In landscape the time views from the landscape layout are used and the controls
            // container is hidden.
            curControl.totalTimeView = (TextView) curControl.findViewById(R.id.time_total_land);
            curControl.totalTimeView.setText(totalTextString);
            curControl.currentTimeView = (TextView) curControl.findViewById(R.id.time_current_land);
            curControl.totalTimeView.setVisibility(View.VISIBLE);
            curControl.currentTimeView.setVisibility(View.VISIBLE);
            curControl.fullscreenButton.setBackgroundResource(R.drawable.video_icon_fullscreen_exit_selector);
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            // In portrait the landscape time views are hidden and the portrait ones are used
            // again.
            curControl.findViewById(R.id.time_total_land).setVisibility(View.GONE);
            curControl.findViewById(R.id.time_current_land).setVisibility(View.GONE);
            curControl.controlsContainer.setVisibility(View.VISIBLE);
            curControl.totalTimeView = (TextView) curControl.findViewById(R.id.time_total_por);
            curControl.totalTimeView.setText(totalTextString);
            curControl.currentTimeView = (TextView) curControl.findViewById(R.id.time_current_por);
            curControl.fullscreenButton.setBackgroundResource(R.drawable.video_icon_fullscreen_selector);
        }
        // Button margins are read again from resources and reapplied so that the values for the
        // new configuration take effect.
        Resources res = curControl.getResources();
        int margin = res.getDimensionPixelSize(R.dimen.video_activity_bar_btn_margin);
        ((RelativeLayout.LayoutParams) curControl.pauseButton.getLayoutParams()).setMargins(margin, 0, margin, 0);
        ((RelativeLayout.LayoutParams) curControl.fullscreenButton.getLayoutParams()).setMargins(margin, 0, margin, 0);
        margin = res.getDimensionPixelSize(R.dimen.video_activity_resolution_btn_margin_left);
        int right = res.getDimensionPixelSize(R.dimen.video_activity_resolution_btn_margin_right);
        ((RelativeLayout.LayoutParams) curControl.resolutionButton.getLayoutParams()).setMargins(margin, 0, right, 0);
    }

    @Override
    public final void close() {
        // Same exit path, with the slide-out animation, as every other way of leaving this screen.
        exitActivity();
    }

    /**
     * Handles progress ticks and delayed bar hiding on the looper it was created on. The weak
     * reference lets it notice when the activity is gone.
     */
    @SuppressWarnings("RedundantCast")
    final class PlayHandler extends Handler {
        /**
         * Message codes: PLAY_PROGRESS is posted each second by ProgressTask, and HIDE_BAR is
         * posted with a delay by delayHideControls.
         */
        public static final int PLAY_PROGRESS = 1;
        public static final int HIDE_BAR = 8;
        private final WeakReference<VideoActivity> activityRef;

        public PlayHandler(VideoActivity activity) {
            super();
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public final void handleMessage(Message msg) {
            // With the activity gone, pending messages of this kind are dropped and nothing else
            // is done.
            if (activityRef.get() == null) {
                messageHandler.removeMessages(msg.what);
                return;
            }
            if (videoView != null) {
                try {
                    switch (msg.what) {
                        case PLAY_PROGRESS: {
                            currentPosition = videoView.getCurrentPosition();
                            MediaControllerView view = controllerView;
                            int position = currentPosition;
                            // The buffer percentage is raised by one before scaling, so 49 becomes
                            // 50 and fills half of a bar whose max is 200000 (50 * 200000 / 100 =
                            // 100000).
                            int bufferPercent = videoView.getBufferPercentage() + 1;
                            view.progressBar.setProgress(position);
                            view.progressBar.setSecondaryProgress(bufferPercent * view.progressBar.getMax() / 100);
                            view.currentTimeView.setText(ToastUtil.formatTime((long) position));
                            break;
                        }
                        case HIDE_BAR:
                            // Bars hide only while the video is playing and they are still
                            // visible, so a paused or already hidden screen is left as is.
                            if (videoView.isPlaying() && isControllerVisible()) {
                                animateControls(false);
                            }
                            break;
                        default:
                            break;
                    }
                } catch (Exception e) {
                    // Any exception from the player or views is logged instead of escaping the
                    // handler.
                    StatLogger.logException(e);
                }
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // 固定状态则不做任何操作
        if (playerState.state == PlaybackState.State.PLAYING) {
            pause();
        }
    }

    @Override
    public void onDestroy() {
        // The timer is stopped before the handler is cleared, so no later tick posts to it.
        stopProgressTimer();
        if (videoView != null) {
            videoView.stopPlayback();
        }
        mediaController = null;
        progressTask = null;
        // A null token removes every pending message and callback, including a delayed HIDE_BAR.
        messageHandler.removeCallbacksAndMessages(null);
        messageHandler = null;
        Framework.getInstance().getNavigator().unregisterNotification("base_biz_network_state_changed", this);
        super.onDestroy();
    }

    public final void setResolutions(String[] availableResolutions, String selectedResolution) {
        // The call with true gives the text shown on the quality button; the call with false gives
        // the key stored in resolution. An empty text hides the button.
        String defaultResolution = ResolutionNames.resolveResolution(selectedResolution, availableResolutions, true);
        resolution = ResolutionNames.resolveResolution(selectedResolution, availableResolutions, false);
        MediaControllerView controlView = controllerView;
        if (TextUtils.isEmpty(defaultResolution)) {
            controlView.resolutionButton.setVisibility(View.GONE);
        } else {
            controlView.resolutionButton.setText(defaultResolution);
        }
        // A new popup is built from the available list on each call, with this activity receiving
        // the selection.
        qualityPopup = new OptionsPopupWindow(this, availableResolutions);
        qualityPopup.listener = this;
    }

    final void playVideos(VideoInfo[] availableVideos) {
        // Does nothing for a null or empty list or once the activity is finishing. videoInfo must
        // be set, since its user agent and settings are read.
        if (availableVideos != null && availableVideos.length > 0 && !isFinishing()) {
            videoSelector = new VideoPlaylist(availableVideos);
            // Only the first position the playlist returns is played here; a null position leaves
            // the screen unchanged.
            PlaybackPosition selector = videoSelector.next();
            if (selector != null) {
                updateState(PlaybackState.State.LOADING);
                // The position gives both the video index and the fragment index inside that
                // video.
                String videoUrl = availableVideos[selector.videoIndex].fragments[selector.fragmentIndex].url;
                if (videoUrl != null && videoView != null) {
                    // Any current playback is stopped before the new source is set.
                    videoView.stopPlayback();
                    Map<String, String> headers = new HashMap<>();
                    String userAgent = videoInfo.getApolloUA();
                    String brivoviaUA = UserAgentUtil.getUserAgent();
                    // An empty user agent from the video info falls back to the built-in template.
                    // The "####" placeholder is then replaced with the app's own user agent.
                    if (TextUtils.isEmpty(userAgent)) {
                        userAgent = "UCWEB/2.0 (####) U2/1.0.0 UCBrowser/8.6.0.199 U2/1.0.0 Mobile";
                    }
                    userAgent = userAgent.replace("####", brivoviaUA);
                    StatLogger.log("Apollo UA:" + userAgent, new Object[0]);
                    headers.put("User-Agent", userAgent);
                    // Any URL starting with "http", so https as well, is opened with the
                    // User-Agent header; any other string is opened as a path, without headers.
                    if (videoUrl.startsWith("http")) {
                        videoView.setVideoURI(Uri.parse(videoUrl), headers);
                    } else {
                        videoView.setVideoPath(videoUrl);
                    }
                    VideoView nativeView = videoView.getVideoView();
                    // Player settings apply only when the inner VideoView exists; an empty value
                    // from the video info falls back to the built-in JSON.
                    if (nativeView != null) {
                        String settings = videoInfo.getApolloSetting();
                        if (TextUtils.isEmpty(settings)) {
                            settings = "{\"rw.global.ap_seek_buf\":\"1000\", \"rw.instance.abc\":\"test\"}";
                        }
                        nativeView.setApolloSettings(settings);
                    }
                    videoView.start();
                }
            }
        }
    }

    @Override
    public final void onOptionSelected(String quality) {
        // Picking the quality already in use does nothing.
        if (!resolution.equals(quality)) {
            String statField = "";
            // normal, high and super map to the stat fields bq, gq and cq; any other key is sent
            // with an empty field.
            if ("normal".equals(quality)) {
                statField = "bq";
            } else if ("high".equals(quality)) {
                statField = "gq";
            } else if ("super".equals(quality)) {
                statField = "cq";
            }
            StatAggregator.getInstance().addStat("btn_changevideoclarity", "all_all", statField);
            resolution = quality;
            String displayName = ResolutionNames.resolveResolution(resolution, videoInfo.getResolutionList(), true);
            String message = String.format(getResources().getString(R.string.video_resolution_changed_tips), displayName);
            Toast.makeText(VideoActivity.this, message, Toast.LENGTH_LONG).show();
            reportPlay();
            // directPlay is cleared so the reload goes through ParseVideoInfoTask with the new
            // quality instead of replaying the intent's list.
            directPlay = false;
            loadPlayback();
        }
    }

    @Override
    public final void onDismiss() {
        // Enables the quality button again, since toggleQuality disabled it while the popup was
        // open.
        controllerView.setResolutionEnabled(true);
    }

    /**
     * 手势事件监听，主要是双击事件
     *
     */
    private final class GestureListener extends GestureDetector.SimpleOnGestureListener {

        /**
         * A double tap anywhere with a touch listener toggles between portrait and landscape full
         * screen.
         */
        @Override
        public final boolean onDoubleTap(MotionEvent event) {
            toggleFullScreen();
            return true;
        }

        /**
         * Defers to the default, which does not consume the scroll.
         */
        @Override
        public final boolean onScroll(MotionEvent event, MotionEvent event1, float distanceX, float distanceY) {
            return super.onScroll(event, event1, distanceX, distanceY);
        }
    }

    /**
     * 定时任务，每1000毫秒发送一条刷新进度条消息
     *
     */
    static final class ProgressTask extends TimerTask {
        /**
         * Holds the handler directly; run executes on the Timer thread and only posts
         * PLAY_PROGRESS, leaving the view work to the handler.
         */
        PlayHandler handler;

        public ProgressTask(PlayHandler handler) {
            super();
            this.handler = handler;
        }

        @Override
        public final void run() {
            handler.sendEmptyMessage(PlayHandler.PLAY_PROGRESS);
        }
    }

    @Override
    public void onNotify(Notification2 notification) {
        // A network change reruns the full check, except on Wi-Fi while a video is already
        // playing, buffering or paused, which keeps its position.
        if ("base_biz_network_state_changed".equals(notification.id)) {
            boolean active = playerState.state == PlaybackState.State.PLAYING
                    || playerState.state == PlaybackState.State.BUFFERING
                    || playerState.state == PlaybackState.State.PAUSED;
            // Any other network type reruns checkNetwork, which on a non-Wi-Fi link may pause
            // playback and show the confirmation dialog again.
            if (!(active && videoView != null
                    && NetworkUtil.getNetworkType(BrivoViaClientApplication.getInstance()) == NetworkType.WIFI)) {
                checkNetwork();
            }
        }
    }

    final void loadPlayback() {
        // Direct play needs both the flag and videoInfo: the title, quality list and video list
        // then come from the intent. Otherwise the page URL is parsed with the current quality,
        // and the result goes to an ArticleRequestListener.
        if (videoInfo != null && directPlay) {
            headerView.setTitle(videoInfo.getTitle());
            setResolutions(videoInfo.getResolutionList(), resolution);
            playVideos(videoInfo.getVideoList());
        } else {
            ParseVideoInfoTask parseVideoInfoTask = new ParseVideoInfoTask(url, resolution);
            parseVideoInfoTask.execute(new ArticleRequestListener(this));
        }
    }

    /**
     * 检查当前网络状态，非Wifi提示用户
     */
    private void checkNetwork() {
        NetworkType stateType = NetworkUtil.getNetworkType(BrivoViaClientApplication.getInstance());
        // Any connection other than Wi-Fi pauses playback if playing and asks for
        // confirmation. With no connection, playback is stopped and reported with networkErrorCode
        // only if the player exists, but the toast always shows.
        if (stateType == NetworkType.WIFI) {
            // On Wi-Fi the load starts at once, with no dialog.
            loadPlayback();
        } else if (stateType != NetworkType.UNAVAILABLE) {
            // The dialog has a ConfirmListener and a KeyListener; playback is paused first if a
            // video is playing.
            if (videoView != null && videoView.isPlaying()) {
                pause();
            }
            BrivoViaClientApplication app = BrivoViaClientApplication.getInstance();
            DialogManager globalAlertDialog = new DialogManager();
            globalAlertDialog.showConfirmDialog(this, app.getString(
                    R.string.label_gallery_tips),
                    app.getString(R.string.video_wifi_tips),
                    app.getString(R.string.video_wifi_tips_confirm),
                    app.getString(R.string.cancel), new ConfirmListener(this), new KeyListener(this));
        } else {
            // An error is reported only when the player view exists, since there is nothing to
            // stop before initPlayer.
            if (videoView != null) {
                videoView.stopPlayback();
                reportError(networkErrorCode);
            }
            ToastUtil.showToast(R.string.network_fail);
        }
    }

    final void exitActivity() {
        // Finishes with no enter animation and a slide-out to the bottom for this screen.
        finish();
        overridePendingTransition(0, R.anim.slide_out_bottom);
    }

}
