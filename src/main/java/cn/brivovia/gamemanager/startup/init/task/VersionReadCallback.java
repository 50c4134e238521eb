/*
 * Receives the version entry of a gzip tar archive and parses its text into an integer, passing it
 * back through a one-element array that readGzipVersion reads after the callback returns.
 */
package cn.brivovia.gamemanager.startup.init.task;

import cn.brivovia.library.stat.log.StatLogger;
import cn.brivovia.library.util.archive.EntryReadCallback;

import java.io.InputStream;

final class VersionReadCallback implements EntryReadCallback {

    final HtmlTemplateInitTask owner;
    final int[] versionHolder;

    VersionReadCallback(HtmlTemplateInitTask owner, int[] versionHolder) {
        this.owner = owner;
        this.versionHolder = versionHolder;
    }

    @Override
    public final void readVersion(InputStream input, int length) {
        byte[] buf = new byte[length];
        int offset = 0;
        int count;
        // A single read may return fewer bytes than asked, so it loops until length bytes arrive
        // or the stream ends.
        do {
            try { count = input.read(buf, offset, length - offset); }
            catch (Exception ex) {
                StatLogger.warn(ex);
                return;
            }
            if (count > 0) offset += count;
        } while (count != -1 && offset < length);
        try {
            // CR and LF are stripped before parsing, so "12\n" gives 12; a parse failure leaves
            // the holder unchanged.
            versionHolder[0] = Integer.parseInt(new String(buf, "utf-8").replaceAll("[\r\n]", ""));
        } catch (Exception ex) {
            StatLogger.warn(ex);
        }
    }
}
