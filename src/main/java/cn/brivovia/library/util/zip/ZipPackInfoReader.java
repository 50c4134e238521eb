/*
 * Reads named values from a ZIP comment laid out as a 2-byte little-endian magic, then a 2-byte
 * little-endian length, then that many bytes of java.util.Properties text, with any trailing bytes
 * kept as extension data. readProperty fetches the comment through ZipCommentReader, parses it
 * with PackInfo and looks up one key; getPullupValue and getCValue fix that key to "pullup" and
 * "c". A missing comment or key gives null, and a malformed comment throws.
 */
package cn.brivovia.library.util.zip;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.ProtocolException;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.Properties;

import cn.brivovia.library.stat.log.StatLogger;

public final class ZipPackInfoReader {

    /**
     * This is the expected magic: the no-argument ZipShort holds 0x4D98, and the first two comment
     * bytes must equal it.
     */
    private final static ZipCommentReader.ZipShort magic = new ZipCommentReader.ZipShort();

    private static String readProperty(String zipFilePath, String key) throws IOException {
        byte[] bytes = ZipCommentReader.readComment(zipFilePath);
        if (bytes == null) {
            return null;
        }
        PackInfo packInfo = new PackInfo(bytes);
        return packInfo.properties.getProperty(key);
    }

    /**
     * get apk pullup value in zip comment
     *
     * @param zipFilePath zip file path
     */
    public static String getPullupValue(String zipFilePath) throws IOException {
        return readProperty(zipFilePath, "pullup");
    }

    /**
     * get apk c value
     *
     * @param zipFilePath zip file path
     * @throws java.io.IOException
     */
    public static String getCValue(String zipFilePath) throws IOException {
        return readProperty(zipFilePath, "c");
    }

    /**
     * 压缩包信息.
     */
    private static final class PackInfo {
        Properties properties = new Properties();
        // 扩展数据.
        byte[] extendData;

        PackInfo(byte[] data) throws IOException {
            if (data == null) {
                throw new IOException("data is null");
            }
            // 数据读取器.
            ByteBuffer reader = ByteBuffer.wrap(data);
            // 首先读取魔数. (2 byte)
            ZipCommentReader.ZipShort magic = ZipPackInfoReader.magic;
            byte[] magicBytes = new byte[2];
            magicBytes[0] = (byte) (magic.value & 0xFF);
            magicBytes[1] = (byte) ((magic.value & 0xFF00) >> 8);

            byte[] readMagicBytes = new byte[2];
            // A 1-byte comment makes get throw BufferUnderflowException, which is unchecked, not
            // an IOException.
            reader.get(readMagicBytes);
            ZipCommentReader.ZipShort readMagic = new ZipCommentReader.ZipShort(readMagicBytes);
            // ProtocolException is an IOException, so callers catch it with the other read
            // failures.
            if (!magic.equals(readMagic)) {
                throw new ProtocolException("unknow protocl [" + Arrays.toString(data) + "]");
            }

            // 读取property的length. (2 byte)
            if (data.length - 2 <= 2) {
                throw new IOException("data.length is less than 2");
            }
            byte[] propertiesLengthBytes = new byte[2];
            reader.get(propertiesLengthBytes);
            ZipCommentReader.ZipShort propLength = new ZipCommentReader.ZipShort(propertiesLengthBytes);
            int propertiesLength = propLength.value;
            // With 20 bytes in all, a length of 16 just fits and a length of 17 throws.
            if (data.length - 2 - 2 < propertiesLength) {
                throw new IOException("data.length is not right");
            }
            // property数据.
            byte[] propertiesBytes = new byte[propertiesLength];
            reader.get(propertiesBytes);

            // Properties.load on an InputStream reads ISO 8859-1, using backslash escapes for
            // other characters.
            properties.load(new ByteArrayInputStream(propertiesBytes));

            // 可选数据.
            int extendDataLen = data.length - 2 - propertiesLength - 2;
            if (extendDataLen > 0) {
                extendData = new byte[extendDataLen];
                reader.get(extendData);
            }

            StatLogger.w(this.toString());
            StatLogger.w("ZipPackInfoOut data bytes: " + Arrays.toString(data));
            StatLogger.w("ZipPackInfoOut data String: " + new String(data, "utf-8"));
        }

        public String toString() {
            return "ZipPackInfoOut [properties=" + properties + ", extendData=" + Arrays.toString(extendData) + "]";
        }
    }
}
