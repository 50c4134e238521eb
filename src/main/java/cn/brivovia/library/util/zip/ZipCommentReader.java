/*
 * Reads the comment of a ZIP archive without parsing its entries: it scans backward for the
 * end-of-central-directory record, then reads that record's 2-byte little-endian comment length at
 * offset 20 and the bytes that follow. readComment closes the file and logs the elapsed time on
 * every exit, exceptions included. An empty comment returns null.
 */
package cn.brivovia.library.util.zip;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.text.DecimalFormat;
import java.util.zip.ZipException;

import cn.brivovia.library.stat.log.StatLogger;

/**
 * 直接从zip文件末尾读取comment数据.
 */
public final class ZipCommentReader {

    protected static final EocdSignature eocdSignature = new EocdSignature();

    /**
     * 读取注释.
     *
     * @param path zip 文件路径.
     * @throws java.io.IOException
     */
    public static byte[] readComment(String path) throws IOException {
        long time = System.nanoTime();
        RandomAccessFile r = null;
        try {
            r = new RandomAccessFile(path, "r");
            return readCommentBytes(r);
        } finally {
            if (r != null) {
                r.close();
            }

            time = System.nanoTime() - time;
            DecimalFormat dcf = new DecimalFormat("#0.00");
            // 1,234,567 ns becomes 1.234567 ms, which is logged as "1.23ms".
            double ms = (double) time * 1e-6;
            StatLogger.w("readComment : " + path + ", " + dcf.format(ms) + "ms");
        }
    }

    private static byte[] readCommentBytes(RandomAccessFile r) throws IOException {
        // 从尾部寻找的起始位置.
        long fileDescriptor = r.length() - 22;

        r.seek(fileDescriptor);

        // signature
        byte[] sig = new byte[4];
        EocdSignature sigObj = ZipCommentReader.eocdSignature;
        // 0x06054b50 splits little-endian into 0x50, 0x4b, 0x05 and 0x06; each is below 0x80, so
        // each compares equal to the unsigned int that read() returns.
        sig[0] = (byte)(sigObj.signature & 0xff);
        sig[1] = (byte)((sigObj.signature & 0xff00) >> 8);
        sig[2] = (byte)((sigObj.signature & 0xff0000) >> 16);
        sig[3] = (byte)((sigObj.signature & 0xff000000L) >> 24);

        boolean found = false;
        int b = r.read();
        while (b != -1) {
            // A partial match moves the file pointer forward, but the next pass seeks one byte
            // earlier. A 5-byte comment puts the signature 27 bytes from the end, five steps back.
            // Stepping below offset 0 makes seek throw.
            if (b == sig[0] && r.read() == sig[1] && r.read() == sig[2] && r.read() == sig[3]) {
                found = true;
                break;
            }
            fileDescriptor--;
            r.seek(fileDescriptor);
            b = r.read();
        }

        if (!found) {
            throw new ZipException("archive is not a ZIP archive");
        }

        r.seek(fileDescriptor + 20);

        byte[] commentLengthBytes = new byte[2];
        r.readFully(commentLengthBytes);
        int commentLength = new ZipShort(commentLengthBytes).value;
        byte[] comment;
        if (commentLength == 0) {
            comment = null;
        } else {
            comment = new byte[commentLength];
            r.read(comment);
        }
        return comment;
    }

    public final static class ZipShort implements Cloneable {
        int value;
        public ZipShort(final byte[] bytes) {
            this(bytes, 0);
        }

        private ZipShort(final byte[] bytes, final int offset) {
            // Little-endian, with both bytes masked against sign extension: {0x34, 0x12} gives
            // 0x1234, and {0xFF, 0xFF} gives 65535, not -1.
            value = (bytes[offset+1] << 8) & 0xFF00;
            value += bytes[offset] & 0xFF;
        }

        public ZipShort(){
            this.value = 0x4D98;
        }

        /**
         * @param o an object to compare
         * @return true if and only if the objects are of same class and
         *          <code>value</code> of given object equals value of this object
         */
        public boolean equals(final Object o) {
            if (o == null || !(o instanceof ZipShort)) {
                return false;
            }
            return value == ((ZipShort) o).value;
        }

        public int hashCode() {
            return value;
        }

    }

    public final static class EocdSignature implements Cloneable {
        /**
         * The standard ZIP end-of-central-directory signature; readCommentBytes splits it into the
         * bytes it scans for.
         */
        long signature = 0x06054b50;
        public boolean equals(final Object o) {
            if (o == null || !(o instanceof EocdSignature)) {
                return false;
            }
            return signature == ((EocdSignature) o).signature;
        }

        public int hashCode() {
            return (int) signature;
        }
    }

}
