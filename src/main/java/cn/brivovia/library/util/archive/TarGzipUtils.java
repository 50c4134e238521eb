/*
 * Reads gzip-compressed tar archives as a stream, one 512-byte header block at a time. next()
 * parses each header, and the caller either consumes the entry's data or skips it, then skips the
 * padding up to the next block boundary. Keeping that order keeps the stream aligned on headers.
 * extract() writes regular files and directories under a target directory and rejects paths that
 * resolve outside it. readEntry() stops at the first entry whose name matches and hands the
 * callback a stream limited to that entry's bytes.
 */
package cn.brivovia.library.util.archive;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.GZIPInputStream;

/**
 * tar.gz包的解压与按名读取条目
 */
public final class TarGzipUtils {
    /**
     * Tar headers are this size, and each entry's data is padded up to a multiple of it.
     */
    private static final int BLOCK = 512;

    private TarGzipUtils() {
    }

    /** 一个tar条目的头 */
    private static final class Header {
        String name;
        long size;
        char type;
    }

    /**
     * Returns false only when the stream ends before any byte of the block is read, which next()
     * treats as end of archive; ending partway through a block throws via fail().
     */
    private static boolean readFully(InputStream in, byte[] buf) throws IOException {
        int off = 0;
        while (off < buf.length) {
            int n = in.read(buf, off, buf.length - off);
            if (n < 0) {
                return off == 0 ? false : fail();
            }
            off += n;
        }
        return true;
    }

    private static boolean fail() throws IOException {
        throw new IOException("truncated tar");
    }

    /**
     * Header fields are NUL-terminated within a fixed width, so reading stops at the first zero
     * byte or at len, and the result is trimmed of padding spaces.
     */
    private static String text(byte[] b, int off, int len) {
        int end = off;
        while (end < off + len && b[end] != 0) {
            end++;
        }
        return new String(b, off, end - off, java.nio.charset.StandardCharsets.UTF_8).trim();
    }

    /** 下一个条目的头，结束时为null */
    private static Header next(InputStream in) throws IOException {
        byte[] h = new byte[BLOCK];
        // An all-zero block marks the end of a tar archive, so a zero first byte ends the walk.
        if (!readFully(in, h) || h[0] == 0) {
            return null;
        }
        Header header = new Header();
        // A non-empty ustar prefix field (offset 345, 155 bytes) is joined with "/" in front of
        // the 100-byte name to form the full path.
        String prefix = text(h, 345, 155);
        String name = text(h, 0, 100);
        header.name = prefix.length() > 0 ? prefix + "/" + name : name;
        String size = text(h, 124, 12);
        // The size field is octal text; for example "00000001750" parses to 1000 bytes.
        header.size = size.length() == 0 ? 0 : Long.parseLong(size, 8);
        header.type = (char) h[156];
        return header;
    }

    private static void skip(InputStream in, long n) throws IOException {
        byte[] buf = new byte[BLOCK];
        while (n > 0) {
            int r = in.read(buf, 0, (int) Math.min(buf.length, n));
            if (r < 0) {
                throw new IOException("truncated tar");
            }
            n -= r;
        }
    }

    /**
     * Example: size 1000 leaves 1000 % 512 = 488, so 24 bytes pad to 1024; size 1024 gives 0,
     * because of the outer modulo.
     */
    private static long padding(long size) {
        return (BLOCK - size % BLOCK) % BLOCK;
    }

    /** 解压流关闭时不关闭调用方的流 */
    private static InputStream gunzip(InputStream stream) throws IOException {
        // The no-op close() means the finally blocks that close this stream release only the
        // inflater and leave the caller's stream open.
        return new GZIPInputStream(new FilterInputStream(stream) {
            @Override
            public void close() {
            }
        });
    }

    /** 解压到目录，条目路径不得越出该目录 */
    public static void extract(InputStream stream, File destDir) throws IOException {
        InputStream in = gunzip(stream);
        try {
        // The separator is appended so that a sibling directory such as "dest2" does not pass the
        // prefix test for "dest".
        String root = destDir.getCanonicalPath() + File.separator;
        Header h;
        while ((h = next(in)) != null) {
            File target = new File(destDir, h.name);
            // Canonical paths resolve ".." and links, so an entry like "../x" lands outside root
            // and throws; the second test lets an entry that names destDir itself through.
            if (!target.getCanonicalPath().startsWith(root) && !target.getCanonicalFile().equals(destDir.getCanonicalFile())) {
                throw new IOException("entry outside target: " + h.name);
            }
            // Type '5' is a directory. It is created, and any recorded data is skipped to keep
            // block alignment.
            if (h.type == '5') {
                target.mkdirs();
                skip(in, h.size + padding(h.size));
                continue;
            }
            // Only type '0' and the older NUL type count as regular files. Every other type, such
            // as links, is skipped along with its data and padding.
            if (h.type != '0' && h.type != 0) {
                skip(in, h.size + padding(h.size));
                continue;
            }
            target.getParentFile().mkdirs();
            OutputStream out = new FileOutputStream(target);
            try {
                byte[] buf = new byte[8192];
                long left = h.size;
                while (left > 0) {
                    int n = in.read(buf, 0, (int) Math.min(buf.length, left));
                    if (n < 0) {
                        throw new IOException("truncated tar");
                    }
                    out.write(buf, 0, n);
                    left -= n;
                }
            } finally {
                out.close();
            }
            // The data loop reads exactly h.size bytes, so only the padding is left to skip before
            // the next header.
            skip(in, padding(h.size));
        }
        } finally {
            in.close();
        }
    }

    /** 找到名为name的条目（忽略开头的"./"）后交给回调读取 */
    public static void readEntry(InputStream stream, String name, EntryReadCallback callback) throws IOException {
        InputStream in = gunzip(stream);
        try {
        Header h;
        while ((h = next(in)) != null) {
            // Archives built from "." store names as "./path", so the prefix is removed before
            // comparing with name.
            String entry = h.name.startsWith("./") ? h.name.substring(2) : h.name;
            if (entry.equals(name)) {
                final long[] left = {h.size};
                // The wrapper caps reads at the bytes left in this entry and returns -1 once they
                // are used up, so the callback cannot read into the padding or the next header.
                InputStream bounded = new FilterInputStream(in) {
                    @Override
                    public int read(byte[] b, int off, int len) throws IOException {
                        if (left[0] <= 0) {
                            return -1;
                        }
                        int n = super.read(b, off, (int) Math.min(len, left[0]));
                        if (n > 0) {
                            left[0] -= n;
                        }
                        return n;
                    }
                };
                callback.readVersion(bounded, (int) h.size);
                // Only the first matching entry is delivered. When no entry matches, the loop ends
                // without calling the callback.
                return;
            }
            skip(in, h.size + padding(h.size));
        }
        } finally {
            in.close();
        }
    }
}
