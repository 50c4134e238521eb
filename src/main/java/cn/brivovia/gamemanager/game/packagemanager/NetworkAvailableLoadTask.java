package cn.brivovia.gamemanager.game.packagemanager;

/**
 * Online with no folders to ask the server about: lists the stored data packages.
 */
final class NetworkAvailableLoadTask implements Runnable {
    final PacketManagerFragment fragment;
    final String name;
    final int priority;

    NetworkAvailableLoadTask(PacketManagerFragment fragment, String name, int priority) {
        this.fragment = fragment;
        this.name = name;
        this.priority = priority;
    }

    @Override
    public void run() {
        PacketLoader.load(fragment, fragment.packetStore.getPackets(), false);
    }
}
