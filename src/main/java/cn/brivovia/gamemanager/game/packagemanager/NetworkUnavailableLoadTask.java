/*
 * Runnable that hands the given packets to PacketLoader.load with cached icons only; the loader
 * drops any packet whose folder is not on storage.
 */
package cn.brivovia.gamemanager.game.packagemanager;

import java.util.List;

/**
 * Offline: lists the stored data packages that are still on the storage.
 */
final class NetworkUnavailableLoadTask implements Runnable {
    final PacketManagerFragment fragment;
    final String name;
    final int priority;
    final List<Packet> packets;

    NetworkUnavailableLoadTask(PacketManagerFragment fragment, String name, int priority, List<Packet> packets) {
        this.fragment = fragment;
        this.name = name;
        this.priority = priority;
        this.packets = packets;
    }

    @Override
    public void run() {
        PacketLoader.load(fragment, packets, true);
    }
}
