/*
 * Passes only names ending in .dmp, so CoreDumpWriter's pruning counts and deletes dump files
 * alone.
 */
package cn.brivovia.im.biz.monitor;

import java.io.File;
import java.io.FilenameFilter;

final class DumpFileFilter implements FilenameFilter {
    final CoreDumpWriter writer;

    DumpFileFilter(CoreDumpWriter coreDumpWriter) {
        this.writer = coreDumpWriter;
    }

    @Override
    public final boolean accept(File dir, String filename) {
        return filename.endsWith(".dmp");
    }
}
