/*
 * Dialog for recording a voice clip, replaying it and uploading it. The constructor builds the
 * views and picks either the recording layout or, when an earlier clip is passed in, the playback
 * layout. It then creates a recorder whose RecordCallback enables the record button and later
 * fills voicePath, duration and voiceItem. The done button uploads the file through ImageUploader
 * and UploadCallback. Playback state is shown by VoicePlaybackListener.
 */
package cn.brivovia.sns.user.homepage.pages;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brivovia.account.common.LoadingDialogs;
import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.hybird.api.bridge.request.ImageUploader;
import cn.brivovia.im.biz.common.voice.VoicePlayManager;
import cn.brivovia.im.biz.common.voice.playback.AudioPlayer;
import cn.brivovia.im.biz.common.voice.playback.VoiceInfo;
import cn.brivovia.im.biz.common.voice.playback.VoiceInfoFactory;
import cn.brivovia.im.biz.common.voice.record.VoiceRecordController;
import cn.brivovia.im.biz.common.voice.ui.VoicePlayButton;
import cn.brivovia.library.network.NetworkType;
import cn.brivovia.library.network.NetworkUtil;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.library.network.net.widget.UploadResult;
import cn.brivovia.library.stat.behavior.StatAggregator;
import cn.brivovia.library.uilib.generic.LoadingDialog;
import cn.brivovia.library.util.ToastUtil;
import cn.brivovia.sns.user.homepage.HomePageInfo;
import cn.brivovia.sns.user.homepage.widget.RecordLinearLayout;
import cn.brivovia.sns.user.homepage.widget.RecordingView;

import java.io.File;

import jiuyou.lt.R;

/**
 * 录音弹窗
 */
public final class RecordDialog extends Dialog implements View.OnClickListener, RequestManager.RequestFinishListener {

    /**
     * Used for strings, resources and the voice player and recorder singletons.
     */
    Context context;

    private View closeView;
    RecordLinearLayout recordLayout;
    ImageView playButton;

    private LinearLayout containerLayout;
    private LinearLayout completeLayout;
    private LinearLayout recordingContainer;
    private FrameLayout imageContainer;

    private RecordingView recordPanel;
    private LinearLayout repeatLayout;
    LinearLayout doneLayout;
    private TextView timeText;
    private TextView tipText;

    /**
     * Stays empty until RecordCallback.onRecordComplete sets it; done is unclickable until then.
     */
    String voicePath = "";
    /**
     * Length reported with the last finished recording, copied into HomePageInfo.count on upload.
     */
    int duration;
    /**
     * Released in onDetachedFromWindow.
     */
    VoiceRecordController voiceRecorder;
    ResultListener resultListener;
    /**
     * Reusable playback descriptor, refilled by VoiceInfoFactory.fillVoiceInfo from a local path
     * or a URL before each play.
     */
    VoiceInfo voiceItem;

    private LinearLayout staticContainer;

    /**
     * Earlier clip passed in by the caller, or null. Its title holds a local path, subtitle an
     * uploaded URL and count a duration, the same layout this dialog builds on upload.
     * RecordCallback sets it to null once a new clip is recorded.
     */
    HomePageInfo voiceInfo;
    LoadingDialog loadingDialog;

    /**
     * Notified when the dialog is closed by the close button or by back.
     */
    interface DismissListener {
        void onDismiss();
    }

    /**
     * Receives the uploaded clip as a HomePageInfo with path, URL and duration.
     */
    interface ResultListener {
        void onResult(HomePageInfo homePageInfo);
    }

    DismissListener dismissListener;

    public RecordDialog(Context context, HomePageInfo homePageInfo) {
        super(context, android.R.style.Theme_NoTitleBar);
        this.context = context;
        voiceInfo = homePageInfo;

        Window window = getWindow();
        window.setBackgroundDrawable(new ColorDrawable(0x99000000));
        // The content view must be set before every findViewById below.
        setContentView(R.layout.dialog_record);
        staticContainer = (LinearLayout) findViewById(R.id.dialog_recording_container_static);
        recordingContainer = (LinearLayout) findViewById(R.id.dialog_recording_container);

        loadingDialog = LoadingDialogs.create(context, context.getResources().getString(R.string.wait_check_post));
        recordLayout = (RecordLinearLayout) findViewById(R.id.record_ll_recording);
        recordLayout.setOnClickListener(this);
        // Stays disabled until RecordCallback.onInitComplete hands over the recorder and enables
        // it.
        recordLayout.setEnabled(false);
        playButton = (ImageView) findViewById(R.id.record_img);
        playButton.setOnClickListener(this);
        tipText = (TextView) findViewById(R.id.record_tv);
        timeText = (TextView) findViewById(R.id.record_time_tv);
        repeatLayout = (LinearLayout) findViewById(R.id.record_repeat_ll);
        repeatLayout.setOnClickListener(this);
        doneLayout = (LinearLayout) findViewById(R.id.record_done_ll);
        doneLayout.setOnClickListener(this);
        // Done becomes clickable only after a clip has been recorded.
        doneLayout.setClickable(false);
        closeView = findViewById(R.id.record_close);
        closeView.setOnClickListener(this);

        containerLayout = (LinearLayout) findViewById(R.id.record_container);
        completeLayout = (LinearLayout) findViewById(R.id.record_ll_complete);
        imageContainer = (FrameLayout) findViewById(R.id.record_img_container);

        voiceItem = new VoiceInfo();

        // updateViews runs next, so the starting layout depends on whether voiceInfo was given.
        recordPanel = new RecordingView(containerLayout, voiceInfo);
        updateViews();

        // Created after all views exist, because onInitComplete writes into recordLayout.
        voiceRecorder = VoicePlayManager.getInstance(context)
                .createRecorder(recordPanel, 1000, 30 * 1000, new RecordCallback(this));
    }

    @Override
    public final void onDetachedFromWindow() {
        // Stops playback and frees the recorder when the window goes, so neither outlives the
        // dialog.
        AudioPlayer.getInstance(context).stopPlayback(true);
        if (voiceRecorder != null) {
            voiceRecorder.release();
        }
        super.onDetachedFromWindow();
    }

    /**
     * Returns the dialog to its pre-recording state and is also used by the repeat button. Without
     * an earlier clip it shows the static hint and hides play; with one it shows play and a listen
     * prompt. Either way the record button is shown unpressed, the complete panel hidden and done
     * made unclickable.
     */
    private void updateViews() {
        if (voiceInfo == null) {
            // 没有录音，显示录制中录音布局
            staticContainer.setVisibility(View.VISIBLE);
            recordingContainer.setVisibility(View.INVISIBLE);

            playButton.setVisibility(View.INVISIBLE);
            playButton.setClickable(false);
            // The 30 in this tip matches the 30 * 1000 given to createRecorder; change both
            // together.
            timeText.setText(context.getString(R.string.txt_recording_tips_prefix) + 30 + context.getString(R.string.txt_recording_tips_suffix));
        } else {
            //已经有录音，显示播放状态布局

            staticContainer.setVisibility(View.INVISIBLE);
            recordingContainer.setVisibility(View.INVISIBLE);

            playButton.setImageResource(R.drawable.dialog_play_btn);
            playButton.setClickable(true);
            timeText.setVisibility(View.VISIBLE);
            timeText.setText(context.getString(R.string.txt_click_to_listen_2));
        }
        recordLayout.setVisibility(View.VISIBLE);
        recordLayout.setClickable(true);
        recordLayout.setPressed(false);

        completeLayout.setVisibility(View.GONE);

        tipText.setText(context.getString(R.string.txt_hold_to_speak));
        doneLayout.setClickable(false);
    }

    public final void onClick(View view) {
        switch (view.getId()) {
            case R.id.record_close:
                // Stops any playback before closing, then notifies dismissListener.
                AudioPlayer.getInstance(context).stop();
                dismiss();
                if (dismissListener != null) {
                    dismissListener.onDismiss();
                }
                break;
            // Picks the clip source. Without an earlier clip it plays the local voiceItem from
            // RecordCallback. Otherwise a local path in title wins over a URL in subtitle, so a
            // clip with a path and count 5 plays from the file and one with only a URL streams it.
            case R.id.record_img:
                // 播放声音
                if (voiceInfo == null) {
                    // 本地录制
                    if (voiceItem != null) {
                        // 播放
                        VoicePlayManager.getInstance(context).playCached(new VoicePlayButton(context), voiceItem, new VoicePlaybackListener());
                    }
                } else {
                    // 服务器
                    if (!TextUtils.isEmpty(voiceInfo.title)) {
                        // 服务器未上传，但是从本地播放
                        String path = voiceInfo.title;
                        int duration = voiceInfo.count;
                        // A stored duration of 0 skips local playback.
                        if (!TextUtils.isEmpty(path) && duration != 0 && voiceItem != null) {
                            VoiceInfoFactory.fillVoiceInfo(context, voiceItem, -1, path, duration);
                            VoicePlayManager.getInstance(context).playCached(new VoicePlayButton(context), voiceItem, new VoicePlaybackListener());
                        }
                    } else if (!TextUtils.isEmpty(voiceInfo.subtitle)) {
                        // 服务器上传了
                        String url = voiceInfo.subtitle;
                        if (!TextUtils.isEmpty(url) && voiceItem != null) {
                            // No duration is stored for a remote clip, so 0 is passed.
                            VoiceInfoFactory.fillVoiceInfo(context, voiceItem, -1, url, 0);
                            VoicePlayManager.getInstance(context).play(new VoicePlayButton(context), voiceItem, new VoicePlaybackListener());
                        }
                    }
                }
                break;

            case R.id.record_repeat_ll:
                // Stops playback and shows the recording layout again; voicePath stays until a new
                // recording replaces it.
                AudioPlayer.getInstance(context).stopPlayback(true);
                updateViews();
                break;
            case R.id.record_done_ll: // 提交
                AudioPlayer.getInstance(context).stopPlayback(true);
                StatAggregator.getInstance().addStatWithExtras("btn_cfmvoice", "bjzl_jbzl", "", "");
                // The loading dialog stays until UploadCallback or a request callback dismisses
                // it.
                LoadingDialogs.show(loadingDialog);
                String path = voicePath;
                // voicePath was set by onRecordComplete before done became clickable.
                Uri uri = Uri.fromFile(new File(path));
                new ImageUploader(new UploadCallback(this)).upload(uri, 4);
                // Disabled to block a second upload; every success and error path re-enables it.
                doneLayout.setEnabled(false);
                break;
        }
    }

    @Override
    public final void onRequestFinished(Request request, Bundle bundle) {
        // Both request types re-enable done and close the loading dialog. 70006 reads an
        // UploadResult from result_info and reports only on success; 70005 reads the URL from
        // content and reports without a check.
        switch (request.getRequestType()) {
            case 70006:
                doneLayout.setEnabled(true);
                LoadingDialogs.dismiss(loadingDialog);
                // The class loader must be set before getParcelable so the UploadResult parcel can
                // be read.
                bundle.setClassLoader(UploadResult.class.getClassLoader());
                UploadResult uploadResult = bundle.getParcelable("result_info");
                if (uploadResult != null && uploadResult.requestResult.isSuccess()) {
                    if (resultListener != null) {
                        HomePageInfo homePageInfo = new HomePageInfo();
                        homePageInfo.subtitle = uploadResult.url;
                        homePageInfo.title = voicePath;
                        homePageInfo.count = duration;
                        resultListener.onResult(homePageInfo);
                    }
                    // Cleared after use, so later callbacks here or in UploadCallback find it null
                    // and report nothing.
                    resultListener = null;
                    dismiss();
                } else {
                    ToastUtil.show(R.string.text_upload_voice_fail);
                }
                break;

            case 70005:
                doneLayout.setEnabled(true);
                LoadingDialogs.dismiss(loadingDialog);
                String fileUrl = bundle.getString("content");
                if (resultListener != null) {
                    HomePageInfo homePageInfo = new HomePageInfo();
                    homePageInfo.subtitle = fileUrl;
                    homePageInfo.title = voicePath;
                    homePageInfo.count = duration;
                    resultListener.onResult(homePageInfo);
                }
                // Same one-time delivery as the 70006 case.
                resultListener = null;
                dismiss();
                break;
        }
    }

    @Override
    public final void onRequestError(Request request, Bundle bundle, int statusCode, int netErrCode, String msg) {
        // Shows a network-unavailable toast when there is no connection, otherwise the generic
        // upload failure. Either way the loading dialog closes and done is re-enabled for another
        // try.
        if (NetworkUtil.getNetworkType(BrivoViaClientApplication.getInstance()) == NetworkType.UNAVAILABLE) {
            ToastUtil.show(R.string.more_packet_network_unavailable_notice);
        } else {
            ToastUtil.show(R.string.text_upload_voice_fail);
        }
        LoadingDialogs.dismiss(loadingDialog);
        doneLayout.setEnabled(true);
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
        // Cleared so the listener is not called again after back.
        dismissListener = null;
    }

    /**
     * Mirrors playback on the play button and time text, with different texts for a new local clip
     * (voiceInfo null) and an earlier clip. Error, stop and completion all reset to the play icon
     * and a listen prompt.
     */
    final class VoicePlaybackListener implements AudioPlayer.PlaybackListener {

        public VoicePlaybackListener() {
        }

        @Override
        public void onPrepared() {
            // Shows the stop icon while the clip is playing.
            playButton.setImageResource(R.drawable.dialog_stop_btn);

            if (voiceInfo == null) {
                timeText.setText(context.getString(R.string.txt_voice_playing_1));
            } else {
                timeText.setText(context.getString(R.string.txt_voice_playing_2));
            }
        }

        @Override
        public void onPlayError() {
            playButton.setImageResource(R.drawable.dialog_play_btn);

            if (voiceInfo == null) {
                timeText.setText(context.getString(R.string.txt_click_to_listen));
            } else {
                timeText.setText(context.getString(R.string.txt_click_to_listen_2));
            }
        }

        @Override
        public void onPlayStop() {
            playButton.setImageResource(R.drawable.dialog_play_btn);

            if (voiceInfo == null) {
                timeText.setText(context.getString(R.string.txt_click_to_listen));
            } else {
                timeText.setText(context.getString(R.string.txt_click_to_listen_2));
            }
        }

        @Override
        public void onPlayComplete(int timeElasped, String filePath) {
            playButton.setImageResource(R.drawable.dialog_play_btn);
            if (voiceInfo == null) {
                timeText.setText(context.getString(R.string.txt_click_to_listen));
            } else {
                timeText.setText(context.getString(R.string.txt_click_to_listen_2));
            }
        }
    }

}
