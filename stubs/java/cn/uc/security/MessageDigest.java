/*
 * Stand-in for UC's security SDK (cn.uc.security): the M9 message codec. It encrypts nothing: the
 * payload is framed in plain form (8-byte header "m90", version, length; 2-byte checksum) so that
 * the app's encode and decode calls pair up. Frames not written by this stand-in are not decoded.
 */
package cn.uc.security;

public final class MessageDigest {
    private MessageDigest() {
    }

    /** Frames data: header, the payload unchanged, checksum. */
    public static byte[] m9Encode(int version, byte[] data, int[] key) {
        if (data == null) {
            return null;
        }
        byte[] out = new byte[data.length + 10];
        out[0] = 'm';
        out[1] = '9';
        out[2] = '0';
        out[3] = (byte) version;
        out[4] = (byte) (data.length >>> 24);
        out[5] = (byte) (data.length >>> 16);
        out[6] = (byte) (data.length >>> 8);
        out[7] = (byte) data.length;
        System.arraycopy(data, 0, out, 8, data.length);
        int sum = checksum(data, 0, data.length);
        out[out.length - 2] = (byte) (sum >>> 8);
        out[out.length - 1] = (byte) sum;
        return out;
    }

    /** Checks a frame written by m9Encode; 0 when it is whole, -1 otherwise. The payload stays at offset 8. */
    public static int m9Decode(byte[] frame, int[] key) {
        if (frame == null || frame.length < 10 || frame[0] != 'm' || frame[1] != '9' || frame[2] != '0') {
            return -1;
        }
        int len = ((frame[4] & 0xff) << 24) | ((frame[5] & 0xff) << 16) | ((frame[6] & 0xff) << 8) | (frame[7] & 0xff);
        if (len != frame.length - 10) {
            return -1;
        }
        int sum = ((frame[frame.length - 2] & 0xff) << 8) | (frame[frame.length - 1] & 0xff);
        return sum == checksum(frame, 8, len) ? 0 : -1;
    }

    private static int checksum(byte[] b, int off, int len) {
        int s = 0;
        for (int i = off; i < off + len; i++) {
            s = (s + (b[i] & 0xff)) & 0xffff;
        }
        return s;
    }
}
