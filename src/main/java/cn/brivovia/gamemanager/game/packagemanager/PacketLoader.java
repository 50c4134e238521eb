package cn.brivovia.gamemanager.game.packagemanager;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import cn.brivovia.library.task.TaskExecutor;

/**
 * Builds the rows of the data package list off the main thread and shows them on it.
 */
final class PacketLoader {

    private PacketLoader() {
    }

    /** Size in bytes of a file or folder tree. */
    static long sizeOf(File file) {
        if (file == null || !file.exists()) {
            return 0L;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0L;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += sizeOf(child);
            }
        }
        return size;
    }

    /**
     * Makes a row for each packet whose folder is on the storage (cached icons only when
     * cachedIcons), sums their sizes and shows them.
     */
    static void load(final PacketManagerFragment fragment, List<Packet> packets, boolean cachedIcons) {
        final List<PacketItem> rows = new ArrayList<PacketItem>();
        long total = 0L;
        for (Packet packet : packets) {
            File folder = packet.getFolder();
            if (folder == null || !folder.exists()) {
                continue;
            }
            packet.datapkgSize = sizeOf(folder);
            total += packet.datapkgSize;
            if (cachedIcons) {
                PacketManagerFragment.addCachedPacketItem(fragment, packet, rows);
            } else {
                PacketManagerFragment.addPacketItem(fragment, packet, rows);
            }
        }
        Collections.sort(rows, fragment.new PacketComparator());
        final long totalSize = total;
        TaskExecutor.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                fragment.items.clear();
                fragment.items.addAll(rows);
                fragment.totalSize = totalSize;
                fragment.adapter.notifyDataSetChanged();
                fragment.updateTipsView();
            }
        });
    }
}
