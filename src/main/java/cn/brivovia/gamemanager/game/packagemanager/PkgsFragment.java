/*
 * Finds the .apk files under the external storage root on a worker thread, lists them, installs
 * one on a tap and deletes one after a confirm dialog on a long press. The scan walks directories
 * recursively into a local list, and only when it ends is that list posted to the UI thread and
 * copied into apks, the list the adapter shows. The volatile scanning flag ties the parts
 * together: startScan sets it, scan checks it before each entry, and both the end of the scan and
 * the stop notification clear it. Whatever was found before a stop is still shown.
 */
package cn.brivovia.gamemanager.game.packagemanager;

import android.os.Bundle;
import android.os.Environment;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.brivovia.gamemanager.BrivoviaBizFragment;
import cn.brivovia.genericframework.basic.EventSubscriber;
import cn.brivovia.genericframework.basic.Notification2;
import cn.brivovia.library.stat.StatTag;
import cn.brivovia.library.task.TaskExecutor;
import cn.brivovia.library.uilib.generic.MessageBoxDialog;
import cn.brivovia.library.util.PageRouter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import jiuyou.lt.R;

/**
 * The installation packages (.apk files) on the device's storage: scans for them, installs one
 * on a tap and deletes one after asking on a long press. The first tab of SpaceManagerFragment.
 */
@StatTag(value = "游戏安装包管理")
@EventSubscriber({"base_biz_stop_scanning_external_storage"})
public class PkgsFragment extends BrivoviaBizFragment {

    /** True while the storage is scanned; the space manager stops the scan on back. */
    public volatile boolean scanning;
    // Backs the adapter directly. It is changed only in startScan, in the posted result runnable
    // and in the delete callback, and each change is followed by notifyDataSetChanged.
    private final List<ApkInfo> apks = new ArrayList<ApkInfo>();
    private ArrayAdapter<ApkInfo> adapter;
    private TextView tipsView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is kept, so the views, the adapter and the scan are set up only on the
        // first call; coming back to the fragment does not scan again.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.pkgs_manager_page, container, false);
            tipsView = (TextView) mRootView.findViewById(R.id.tvTips);
            ListView listView = (ListView) mRootView.findViewById(R.id.lvPkgs);
            // The adapter is handed apks itself, not a copy, so adding to or removing from apks
            // and then calling notifyDataSetChanged is enough to update the rows.
            adapter = new ArrayAdapter<ApkInfo>(getActivity(), R.layout.pkgs_list_item, R.id.tvPkgName, apks) {
                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    // super.getView inflates or reuses the row and writes the item's toString into
                    // tvPkgName. That text is then replaced by apkName, and the info line is
                    // filled with the version, the formatted size (for example "12.5 MB") and the
                    // installed or not-installed text.
                    View view = super.getView(position, convertView, parent);
                    ApkInfo apk = getItem(position);
                    ((TextView) view.findViewById(R.id.tvPkgName)).setText(apk.apkName);
                    ((TextView) view.findViewById(R.id.tvPkgInfo)).setText(getString(R.string.pkgs_item_info,
                            apk.versionName, Formatter.formatFileSize(getContext(), apk.fileSize),
                            getString(apk.installed ? R.string.pkgs_installed : R.string.pkgs_not_installed)));
                    return view;
                }
            };
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    PageRouter.installGame(getContext(), apks.get(position).filePath);
                }
            });
            listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                    confirmDelete(apks.get(position));
                    // Returning true consumes the long press, so the tap handler does not also
                    // start an install.
                    return true;
                }
            });
            // startScan uses adapter and tipsView, so it has to run after both are assigned above.
            startScan();
        }
        return mRootView;
    }

    private void confirmDelete(final ApkInfo apk) {
        MessageBoxDialog dialog = new MessageBoxDialog(getActivity());
        dialog.setTitleText(getString(R.string.pkgs_delete_title));
        dialog.setMessage(apk.apkName);
        dialog.callback = new MessageBoxDialog.ConfirmListener() {
            @Override
            public void onConfirm(boolean checked) {
                // The row is removed and the tips recounted only when the file was actually
                // deleted; if the delete fails, the list stays as it was.
                if (new File(apk.filePath).delete()) {
                    apks.remove(apk);
                    adapter.notifyDataSetChanged();
                    showTips();
                }
            }

            @Override
            public void onCancel(boolean checked) {
            }
        };
        dialog.showWithOptions(true, false);
    }

    /** Scans the external storage on a worker thread and lists each package found. */
    private void startScan() {
        // The flag is set before the worker starts, so a stop notification that arrives even
        // before the worker runs still makes scan return at its first entry.
        scanning = true;
        // The old entries are cleared at once; new ones appear all together when the scan
        // finishes.
        apks.clear();
        adapter.notifyDataSetChanged();
        tipsView.setText(R.string.space_manager_scanning);
        final File root = Environment.getExternalStorageDirectory();
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // Results are collected in a worker-local list and added to apks only in the
                // runnable posted to the view, so the adapter's list is not touched off the UI
                // thread.
                final List<ApkInfo> found = new ArrayList<ApkInfo>();
                scan(root, 0, found);
                // Cleared both when the walk ends and when it was cut short. Either way, the
                // packages found so far are posted.
                scanning = false;
                // If there is no root view, the found packages are not shown.
                if (mRootView != null) {
                    mRootView.post(new Runnable() {
                        @Override
                        public void run() {
                            apks.addAll(found);
                            adapter.notifyDataSetChanged();
                            showTips();
                        }
                    });
                }
            }
        });
    }

    private void scan(File dir, int depth, List<ApkInfo> found) {
        // listFiles gives null for a path that is not a readable directory; that case, like a null
        // dir, ends this branch.
        File[] files = dir == null ? null : dir.listFiles();
        // The root is depth 0, so directories down to depth 5 are listed. A subdirectory reached
        // at depth 6 returns here without being read.
        if (files == null || depth > 5) {
            return;
        }
        for (File file : files) {
            // Checked before every entry, so after a stop the current loop returns and every
            // enclosing call returns at its next entry.
            if (!scanning) {
                return;
            }
            if (file.isDirectory()) {
                scan(file, depth + 1, found);
            } else if (file.getName().toLowerCase().endsWith(".apk")) {
                ApkInfo apk = ApkInfoReader.parseApkFile(getContext(), file.getAbsolutePath());
                // Files that parseApkFile cannot turn into an ApkInfo come back null and are left
                // out.
                if (apk != null) {
                    found.add(apk);
                }
            }
        }
    }

    private void showTips() {
        // The sizes are summed in a long. For example, packages of 10, 20 and 30 MB give the count
        // 3 and the formatted total "60 MB".
        long total = 0;
        for (ApkInfo apk : apks) {
            total += apk.fileSize;
        }
        tipsView.setText(getString(R.string.pkgs_tips, apks.size(), Formatter.formatFileSize(getContext(), total)));
    }

    @Override
    public void onNotify(Notification2 notification) {
        // The id is the one listed in @EventSubscriber; clearing the flag makes a running scan
        // return at its next file.
        if ("base_biz_stop_scanning_external_storage".equals(notification.id)) {
            scanning = false;
        }
    }
}
