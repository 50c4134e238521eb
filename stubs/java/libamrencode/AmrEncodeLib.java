/*
 * Stand-in for the native library libamrEncode (an AMR-NB encoder the app ships as a .so, not in
 * this tree). It writes a well-formed AMR-NB file (RFC 4867 storage format): the "#!AMR\n" magic,
 * then one frame per 160 samples (20 ms) of 16-bit little-endian PCM, each a header byte (frame
 * type = the mode, quality bit set) and the mode's payload size. The payload is not the ACELP
 * speech coding of a real encoder: it carries the PCM's levels (log-scaled mean amplitude of
 * equal slices of the frame), so length and timing are true and the content follows the input.
 * One encoder at a time, as the native library keeps a single global state.
 */
package libamrencode;

import java.io.FileOutputStream;
import java.io.IOException;

public final class AmrEncodeLib {
    /** Payload bits of modes 0..7 (4.75 ... 12.2 kbit/s). */
    private static final int[] BITS = {95, 103, 118, 134, 148, 159, 204, 244};
    private static final int FRAME_BYTES = 320;

    private static FileOutputStream out;
    private static int mode;
    private static final byte[] pending = new byte[FRAME_BYTES];
    private static int pendingCount;

    private AmrEncodeLib() {
    }

    /** Opens the file and writes the magic; 0, or -1 when it cannot be written or the mode is unknown. */
    public static synchronized int initEnc(String filename, int amrMode) {
        closeEnc();
        if (amrMode < 0 || amrMode >= BITS.length) {
            return -1;
        }
        try {
            out = new FileOutputStream(filename);
            out.write(new byte[]{'#', '!', 'A', 'M', 'R', '\n'});
        } catch (IOException e) {
            closeEnc();
            return -1;
        }
        mode = amrMode;
        pendingCount = 0;
        return 0;
    }

    /** Encodes every whole 20 ms frame of the PCM given so far; the bytes written, or -1. */
    public static synchronized int encode(byte[] pcm) {
        if (out == null || pcm == null) {
            return -1;
        }
        int written = 0;
        try {
            for (byte b : pcm) {
                pending[pendingCount++] = b;
                if (pendingCount == FRAME_BYTES) {
                    byte[] frame = frame(pending);
                    out.write(frame);
                    written += frame.length;
                    pendingCount = 0;
                }
            }
        } catch (IOException e) {
            return -1;
        }
        return written;
    }

    /** Closes the file (a partial last frame is dropped); 0. */
    public static synchronized int closeEnc() {
        if (out != null) {
            try {
                out.close();
            } catch (IOException ignored) {
                // nothing more can be written
            }
            out = null;
        }
        return 0;
    }

    private static byte[] frame(byte[] pcm) {
        int bits = BITS[mode];
        byte[] frame = new byte[1 + (bits + 7) / 8];
        frame[0] = (byte) ((mode << 3) | 0x04);
        int slices = frame.length - 1;
        int samples = FRAME_BYTES / 2;
        for (int s = 0; s < slices; s++) {
            int from = s * samples / slices;
            int to = (s + 1) * samples / slices;
            long sum = 0;
            for (int i = from; i < to; i++) {
                sum += Math.abs((short) ((pcm[2 * i] & 0xff) | (pcm[2 * i + 1] << 8)));
            }
            double mean = to > from ? (double) sum / (to - from) : 0;
            // 0..32768 on a log scale to 0..255
            frame[1 + s] = (byte) Math.min(255, Math.round(Math.log1p(mean) / Math.log1p(32768) * 255));
        }
        // bits past the payload's end are padding and stay zero
        int pad = slices * 8 - bits;
        frame[slices] &= (byte) (0xff << pad);
        return frame;
    }
}
