/*
 * Queued by finishRecord: cancelRecording sets the recorder idle, so the encoder thread keeps the
 * file and reports it via onFileReady.
 */
package cn.brivovia.im.biz.common.voice.record;

final class CancelRecorderTask implements Runnable {
    final VoiceRecordController controller;

    CancelRecorderTask(VoiceRecordController controller) {
        this.controller = controller;
    }

    @Override
    public final void run() {
        controller.recorder.cancelRecording();
    }
}
