package cn.brivovia.gamemanager.game.packagemanager;

import android.graphics.Bitmap;

/**
 * A row of the data package list: the package, its game's icon, a sort priority and status (1
 * when the app itself unpacked it, so the game needs it).
 */
public class PacketItem {
    public final Packet packet;
    public final Bitmap icon;
    public final int priority;
    public final int status;

    public PacketItem(Packet packet, Bitmap icon, int priority, int status) {
        this.packet = packet;
        this.icon = icon;
        this.priority = priority;
        this.status = status;
    }
}
