/*
 * Handles the confirm of the data package delete dialog. onConfirm shows a progress dialog, then a
 * background task measures the package folder and deletes both the folder and the package's
 * PacketStore row. Back on the UI thread it dismisses the dialog, removes the list row and reports
 * the freed size; cancel does nothing.
 */
package cn.brivovia.gamemanager.game.packagemanager;

import cn.brivovia.library.task.TaskExecutor;
import cn.brivovia.library.uilib.generic.MessageBoxDialog;
import cn.brivovia.library.util.ToastUtil;

/**
 * Answer of the delete dialog of a data package row: on confirm, deletes the package's folder and
 * stored row in the background, then drops the row and the freed size from the list.
 */
final class DeleteConfirmListener implements MessageBoxDialog.ConfirmListener {
    final PacketManagerFragment fragment;
    final PacketItem item;
    final Packet storedPacket;
    final Object tag;

    DeleteConfirmListener(PacketManagerFragment fragment, PacketItem item, Packet storedPacket, Object tag) {
        this.fragment = fragment;
        this.item = item;
        this.storedPacket = storedPacket;
        this.tag = tag;
    }

    @Override
    public void onCancel(boolean isCheckBoxChecked) {
    }

    @Override
    public void onConfirm(boolean isCheckBoxChecked) {
        PacketManagerFragment.showProgressDialog(fragment, "正在删除数据包...");
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // The size is measured before deletion because afterwards sizeOf would return 0
                // for the missing folder.
                final long size = PacketLoader.sizeOf(item.packet.getFolder());
                if (item.packet.getFolder() != null) {
                    ToastUtil.deleteFile(item.packet.getFolder(), true);
                }
                // With no storedPacket, only the folder is deleted and the store is left
                // untouched.
                if (storedPacket != null) {
                    fragment.packetStore.delete(storedPacket.apkpkgName);
                }
                TaskExecutor.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (fragment.progressDialog != null) {
                            fragment.progressDialog.dismiss();
                        }
                        // The list and adapter are changed only here on the UI thread, after all
                        // background work has finished.
                        fragment.items.remove(item);
                        fragment.adapter.notifyDataSetChanged();
                        PacketManagerFragment.onPacketDeleted(fragment, size);
                    }
                });
            }
        });
    }
}
