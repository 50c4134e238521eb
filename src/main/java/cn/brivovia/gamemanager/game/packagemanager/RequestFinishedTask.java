/*
 * Builds the list of data packages shown by the fragment. It starts from the server's list in the
 * bundle, then appends each packet from the fragment's packetStore whose apkpkgName matches none
 * of the server entries. Server entries come first and win over stored ones that have the same
 * name. The merged list goes to PacketLoader.load.
 */
package cn.brivovia.gamemanager.game.packagemanager;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the data packages the server recognised in the storage folders (answer of 2601), together
 * with the stored ones it did not name.
 */
final class RequestFinishedTask implements Runnable {
    final PacketManagerFragment fragment;
    final String name;
    final int priority;
    final Bundle bundle;

    RequestFinishedTask(PacketManagerFragment fragment, String name, int priority, Bundle bundle) {
        this.fragment = fragment;
        this.name = name;
        this.priority = priority;
        this.bundle = bundle;
    }

    @Override
    public void run() {
        // Without the class loader the Packet parcelables in the bundle could not be read back.
        bundle.setClassLoader(Packet.class.getClassLoader());
        List<Packet> found = bundle.getParcelableArrayList("data_package_infos");
        List<Packet> packets = new ArrayList<Packet>();
        // A missing list leaves only the stored packets.
        if (found != null) {
            packets.addAll(found);
        }
        for (Packet stored : fragment.packetStore.getPackets()) {
            boolean named = false;
            for (Packet packet : packets) {
                // A stored packet with a null apkpkgName never counts as named, so it is always
                // appended.
                if (stored.apkpkgName != null && stored.apkpkgName.equals(packet.apkpkgName)) {
                    named = true;
                    break;
                }
            }
            if (!named) {
                packets.add(stored);
            }
        }
        PacketLoader.load(fragment, packets, false);
    }
}
