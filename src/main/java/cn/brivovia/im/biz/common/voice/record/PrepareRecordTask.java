/*
 * Runs on the controller's action queue to prepare a take. It checks the record-audio permission,
 * creates a temp file and configures the recorder; if the AudioRecord opens, it starts the
 * recorder and encoder threads. Each path ends by posting one StartResultTask to the UI thread.
 * That task carries a Pair of a success flag and, on failure, the message to toast; on success the
 * message is null.
 */
package cn.brivovia.im.biz.common.voice.record;

import android.Manifest;
import android.content.pm.PackageManager;
import android.util.Pair;

import cn.brivovia.im.biz.common.voice.VoiceFiles;
import cn.brivovia.library.task.TaskExecutor;
import cn.brivovia.library.task.TaskPriority;

import java.io.File;
import java.util.concurrent.LinkedBlockingQueue;

import jiuyou.lt.R;

final class PrepareRecordTask implements Runnable {
    final VoiceRecordController controller;

    PrepareRecordTask(VoiceRecordController controller) {
        this.controller = controller;
    }

    @Override
    public final void run() {
        Pair<Boolean, String> result = null;
        if (controller.context.checkCallingOrSelfPermission(Manifest.permission.RECORD_AUDIO)
                != PackageManager.PERMISSION_GRANTED) {
            String tip = controller.context.getString(R.string.im_chat_voice_record_no_permission);
            result = new Pair<>(false, tip);
        } else {
            // The path is kept on the controller as well, so RecordResultTask can pass it to the
            // listener later.
            controller.cachePath = VoiceFiles.createTempVoiceFile(controller.context);
            if (controller.cachePath == null) {
                String tip = controller.context.getString(R.string.im_chat_voice_recorder_cache_fail);
                result = new Pair<>(false, tip);
            } else {
                // 配置并启动录音器
                VoiceRecorder recorder = controller.recorder;
                recorder.filePath = controller.cachePath;
                recorder.amrMode = 1;
                recorder.encoderType = 0;
                boolean started;
                // The file must already exist and be writable, because File.canWrite returns false
                // for a missing file.
                if (recorder.filePath == null) {
                    started = false;
                } else if (!new File(recorder.filePath).canWrite()) {
                    started = false;
                } else {
                    // Dropping old thread references and cancelling first leaves the state idle
                    // and releases any AudioRecord still held before initRecorder creates a new
                    // one.
                    if (recorder.recorderThread != null) {
                        recorder.recorderThread = null;
                    }
                    if (recorder.encoderThread != null) {
                        recorder.encoderThread = null;
                    }
                    recorder.cancelRecording();
                    if (!recorder.initRecorder()) {
                        started = false;
                    } else {
                        // The queue is reused across takes; clearing it keeps audio left from an
                        // earlier take out of this file.
                        if (recorder.audioQueue != null) {
                            recorder.audioQueue.clear();
                        } else {
                            recorder.audioQueue = new LinkedBlockingQueue<>();
                        }
                        // 进入录音状态
                        recorder.state = 1;
                        // State is set to recording before the threads start. The recorder loop
                        // runs only while state holds that value, and the encoder loop would exit
                        // at once on an empty queue.
                        recorder.recorderThread = recorder.new RecorderThread();
                        recorder.recorderThread.start();
                        recorder.encoderThread = recorder.new EncoderThread();
                        recorder.encoderThread.start();
                        started = true;
                    }
                }
                if (!started) {
                    String tip = controller.context.getString(R.string.im_chat_voice_recorder_initial_fail);
                    result = new Pair<>(false, tip);
                } else {
                    result = new Pair<>(true, null);
                }
            }
        }
        // The result is delivered on the UI thread, where StartResultTask either starts the timer
        // or cancels the take.
        TaskExecutor.runOnUiThread(new StartResultTask(controller,
                "VoiceRecordController[onVoiceRecorderInitEnd]",
                TaskPriority.UI,
                result));
    }
}
