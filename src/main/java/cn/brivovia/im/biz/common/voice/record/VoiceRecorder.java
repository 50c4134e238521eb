/*
 * Captures microphone audio and encodes it to filePath, using two threads that share a queue and
 * the volatile state field. RecorderThread reads 320-byte buffers from an AudioRecord, reports a
 * volume for each and queues a copy. EncoderThread opens the encoder on the file and encodes
 * queued buffers until recording stops and the queue is empty, then closes it. The state at that
 * point decides the outcome: idle keeps the file and calls onFileReady, paused deletes it
 * silently, and stopping deletes it and calls onRecordError.
 */
package cn.brivovia.im.biz.common.voice.record;

import android.media.AudioRecord;
import android.media.MediaRecorder;

import java.io.File;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

public class VoiceRecorder {

    public static interface RecorderCallback {
        void onFileReady(long fileSize);

        void onRecordError();

        void onVolumeChanged(int volume);
    }

    /**
     * AudioRecord 实例对象。
     */
    private AudioRecord audioRecord = null;

    private RecorderCallback callback;

    private final boolean verbose = false;
    private final String logTag = "VoiceRecorder";

    private final int stateIdle = 0;
    private final int stateRecording = 1;
    private final int statePaused = 2;
    private final int stateStopping = 3;

    /**
     * Volatile because it is written on the action queue and read in the loops of both threads.
     */
    volatile int state = 0;

    /**
     * 0: amr-nb.
     */
    int encoderType = 0;

    int amrMode = 1;

    int sampleRate = 8000;
    int channelConfig = 1;
    int audioFormat = 2;

    final String pcmSuffix = "pcm";
    final String encSuffix = "enc";

    final int frameSize = 160;

    /**
     * Each read takes 320 bytes, which computeVolume treats as 160 two-byte samples.
     */
    final int bufferSize = frameSize * 2;

    BlockingQueue<byte[]> audioQueue;

    private final boolean tracing = false;
    private final boolean dumping = false;

    String filePath;

    RecorderThread recorderThread = null;
    EncoderThread encoderThread = null;

    public VoiceRecorder(RecorderCallback callback) {
        this.callback = callback;
    }

    boolean initRecorder() {
        try {

            int bufferSize = AudioRecord.getMinBufferSize(sampleRate,
                    channelConfig, audioFormat);
            audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC,
                    sampleRate, channelConfig, audioFormat, bufferSize);
            audioRecord.startRecording();

            byte[] buffer = new byte[this.bufferSize];
            // A probe read whose audio is thrown away. An error code releases the recorder, so the
            // checks below return false.
            int readCount = audioRecord.read(buffer, 0, this.bufferSize);
            if (readCount == AudioRecord.ERROR_INVALID_OPERATION
                    || readCount == AudioRecord.ERROR_BAD_VALUE) {
                audioRecord.release();
                audioRecord = null;
            }
        } catch (IllegalArgumentException e) {
        } catch (IllegalStateException e) {
        } finally {
            // These returns sit in finally, so they also end an exception of any other type thrown
            // above. An AudioRecord left uninitialised is released before returning false.
            if (audioRecord == null) {
                return false;
            }
            if (audioRecord.getState() == AudioRecord.STATE_UNINITIALIZED) {
                audioRecord.release();
                audioRecord = null;
                return false;
            }
        }
        return true;
    }

    public final void stopRecording() {
        // Paused, unlike idle, makes the encoder thread delete the file without a callback. The
        // recorder loop ends as soon as state leaves recording.
        state = statePaused;

        releaseRecorder();
    }

    public final void cancelRecording() {
        // Idle ends the recorder loop. Once the queue is drained, it makes the encoder thread
        // report the file through onFileReady.
        state = stateIdle;

        releaseRecorder();
    }

    private void releaseRecorder() {
        // check state of audioRecord before case stop().
        if (audioRecord != null && audioRecord.getState() != AudioRecord.STATE_UNINITIALIZED) {
            // Uses the same lock as the read in RecorderThread, so the AudioRecord is not stopped
            // or released while a read is in progress. The inner null check covers a release that
            // happened while this thread waited.
            synchronized (VoiceRecorder.class) {
                if (audioRecord != null) {
                    try {
                        audioRecord.stop();
                    } catch (Exception e) {
                    } finally {
                        audioRecord.release();
                    }
                    audioRecord = null;
                }
            }
        }
    }

    /**
     * AudioRecorder线程。
     */
    final class RecorderThread extends Thread {

        RecorderThread() {
            setName("RecorderThread");
        }

        @Override
        public void run() {
            super.run();

            byte[] buffer = new byte[bufferSize];
            int step = 0;

            String pcmPath = filePath + pcmSuffix;
            String encPath = filePath + encSuffix;

            // step keeps the last read count. The lock and second null check prevent a read on a
            // recorder that releaseRecorder has just freed.
            while (state == stateRecording) {
                if (audioRecord != null) {
                    synchronized (VoiceRecorder.class) {
                        if (audioRecord != null) {
                            step = audioRecord.read(buffer, 0, bufferSize);
                            // Either error code ends the loop. The encoder then runs out of input
                            // and, with state still recording, ends the take as an error after its
                            // 500 ms wait.
                            if (step == AudioRecord.ERROR_INVALID_OPERATION) {
                                break;
                            } else if (step == AudioRecord.ERROR_BAD_VALUE) {
                                break;
                            } else {
                                if (callback != null) {
                                    int volume = computeVolume(buffer, step);
                                    callback.onVolumeChanged(volume);
                                }
                            }
                        }
                    }
                }
                if (step > 0 && audioQueue != null) {
                    try {
                        // The buffer is reused for every read, so a copy is queued. An interrupt
                        // drops that one buffer and the loop goes on.
                        audioQueue.put(buffer.clone());
                    } catch (InterruptedException e) {
                    }
                }
            }
        }
    }

    public static int computeVolume(byte[] buffer, int count) {
        double volumeSum = 0;
        for (int i = 0; i < count; i = i + 2) {
            // 小端序 16 位采样
            int value = (buffer[i] & 0xff) + ((buffer[i + 1] & 0xff) << 8);
            // Values of 32768 and above are negative samples, and 65535 - value turns them into a
            // magnitude. For example, -1 (65535) gives 0 and -32768 gives 32767.
            if (value >= 32768) {
                value = 65535 - value;
            }
            volumeSum += Math.abs(value);
        }
        // The sum is divided by count, which is the byte count, then converted to decibels,
        // rounded and scaled so that 80 dB gives 100. Example: 320 bytes of samples with magnitude
        // 1000 sum to 160000, a mean of 500, and 20 x log10 500 is about 54.0. That rounds to 54,
        // and 54 / 80 x 100 = 67.5, cast to 67. An all-zero buffer or a count of 0 gives 0, and a
        // mean below 1 gives a negative value.
        return (int) (Math.round(volumeSum > 0 ? Math.log10(volumeSum / count) * 20 : 0) / 80f * 100f);
    }

    /**
     * 音频编码线程。
     */
    final class EncoderThread extends Thread {

        EncoderThread() {
            setName("EncoderThread");
        }

        @Override
        public void run() {
            super.run();

            int result = -1;

            // Only type 0 has an encoder. Any other type leaves result at -1, so the take is
            // stopped, deleted and reported as an error.
            if (encoderType == 0) {
                result = AmrEncoder.AmrInitEnc(filePath, amrMode);
            }

            // Open failure: queued audio is dropped and the state is stopping. That ends the
            // recorder loop too, and an error callback follows.
            if (result == -1) {
                audioQueue.clear();
                state = stateStopping;
            }

            // Runs while recording or until the queue is drained, so buffers queued before a stop
            // are still encoded. An exception from poll or encode is swallowed and the loop tries
            // again.
            while (state == stateRecording || !audioQueue.isEmpty()) {
                try {
                    // Half a second with no audio is treated as a failed take: state becomes
                    // stopping, so the file is deleted and onRecordError follows.
                    byte[] buffer = audioQueue.poll(500, TimeUnit.MILLISECONDS);
                    if (buffer == null) {
                        state = stateStopping;
                        break;
                    }
                    if (encoderType == 0) {
                        result = AmrEncoder.AmrEncodeFromeByte(buffer);
                    } else {
                        result = -1;
                    }
                    if (result == -1) {
                        audioQueue.clear();
                        state = stateStopping;
                        break;
                    }
                } catch (Exception e) {
                }
            }

            // For type 0, close runs on every path once the loop ends, including after an open
            // failure.
            if (encoderType == 0) {
                AmrEncoder.AmrCloseEnc();
            }

            // Idle comes from cancelRecording and keeps the file; paused comes from stopRecording
            // and deletes it silently. A kept file that does not exist produces no callback at
            // all.
            if (state == stateIdle
                    || state == stateRecording) {
                File f = new File(filePath);
                if (f.exists()) {
                    long fileSize = f.length();

                    if (callback != null) {
                        callback.onFileReady(fileSize);
                    }
                }
            } else {
                new File(filePath).delete();
                if (state == stateStopping) {
                    if (callback != null) {
                        callback.onRecordError();
                    }
                }
            }
        }
    }
}
