/*
 * Runs stopRecording on the action queue. The paused state it sets makes the encoder thread delete
 * the file without any callback.
 */
package cn.brivovia.im.biz.common.voice.record;

final class StopRecorderTask implements Runnable {
    final VoiceRecordController controller;

    StopRecorderTask(VoiceRecordController controller) {
        this.controller = controller;
    }

    @Override
    public final void run() {
        controller.recorder.stopRecording();
    }
}
