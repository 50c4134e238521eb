/*
 * Shows the game data packages found on external storage, lets the user delete them, and reports
 * how many there are and how much space they use. loadPackets drives each scan. With no network,
 * it hands the packets already held in PacketStore to a background task. Otherwise it sends a
 * listing of the package directories to the server as request 2601, whose reply onRequestFinished
 * passes to a background task, or it runs a local task when the listing is empty. The items list
 * is shared by reference with PacketListAdapter, totalSize feeds updateTipsView, and the static
 * helpers act on a fragment passed to them.
 */
package cn.brivovia.gamemanager.game.packagemanager;

import android.content.pm.PackageInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.gamemanager.BizSubFragmentWraper;
import cn.brivovia.genericframework.basic.EventSubscriber;
import cn.brivovia.genericframework.basic.Notification2;
import cn.brivovia.genericframework.basic.NotificationListener;
import cn.brivovia.im.biz.common.util.DownloadHelper;
import cn.brivovia.library.imageloader.NGImageView;
import cn.brivovia.library.network.NetworkType;
import cn.brivovia.library.network.NetworkUtil;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.library.network.net.request.NetworkDispatcher;
import cn.brivovia.library.stat.StatTag;
import cn.brivovia.library.stat.log.StatLogger;
import cn.brivovia.library.storage.db.InstanceCache;
import cn.brivovia.library.task.TaskExecutor;
import cn.brivovia.library.task.TaskPriority;
import cn.brivovia.library.uilib.adapter.template.subfragment.ToolBarController;
import cn.brivovia.library.uilib.generic.LoadingDialog;
import cn.brivovia.library.uilib.generic.LoadingView;
import cn.brivovia.library.uilib.generic.MessageBoxDialog;
import cn.brivovia.library.uilib.generic.NGBorderButton;
import cn.brivovia.library.util.BitmapUtil;
import cn.brivovia.library.util.NativeUtil;
import cn.brivovia.library.util.StorageUtil;
import cn.brivovia.library.util.ToastUtil;

import java.io.File;
import java.net.URI;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import jiuyou.lt.R;

import org.apache.http.client.methods.HttpPost;

@StatTag(value = "游戏数据包管理")
@EventSubscriber({"base_biz_start_scanning_packet", "base_biz_stop_scanning_packet"})
public class PacketManagerFragment extends BizSubFragmentWraper implements View.OnClickListener, NotificationListener, RequestManager.RequestListener {
    static final Object sLock = new Object();
    PacketStore packetStore;
    ListView listView;
    PacketListAdapter adapter;
    private List<Packet> packets;
    private Resources resources;
    LoadingDialog progressDialog;
    private MessageBoxDialog actionDialog;
    int iconSize;
    View scanningView;
    private LoadingView loadingView;
    private TextView tipsView;
    // Shared with the adapter by reference: the adapter reads this same list, so clearing or
    // filling it here changes what the list shows after notifyDataSetChanged.
    List<PacketItem> items = new ArrayList();
    // Guards onNotify so that a start-scanning notification triggers loadPackets only while this
    // flag is false; the flag is set when that happens.
    private boolean scanning = false;
    private HttpPost scanRequest;
    // Holds the summed package size shown in the tips text; deletions subtract from it and
    // resetTotalSize sets it to zero.
    long totalSize = 0L;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        layoutMode = 1;
    }

    @Override
    public final void onCreateContent(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setContentLayoutId(R.layout.packet_manager_page);
        // The store is fetched from InstanceCache rather than built here, and its findPacket
        // lookups later decide the delete warnings and status labels.
        packetStore = InstanceCache.getOrCreate(PacketStore.class);
        resources = mApp.getResources();
        this.listView = (ListView) findViewById(R.id.lvDataPacket);
        // The adapter must exist before loadPackets runs, because loadPackets notifies it straight
        // away.
        this.adapter = new PacketListAdapter(this.items);
        this.listView.setAdapter(this.adapter);
        this.iconSize = mApp.getResources().getDimensionPixelSize(R.dimen.game_icon_width_height);
        scanningView = findViewById(R.id.llScanning);
        loadingView = (LoadingView) findViewById(R.id.loadingView);
        tipsView = (TextView) findViewById(R.id.tvTips);
        findViewById(R.id.btnReload).setOnClickListener(this);
        loadPackets();
    }

    @Override
    public final void bindToolBar(ToolBarController toolBarController) {
    }

    @Override
    public void onDestroy() {
        if (this.packets != null) {
            this.packets.clear();
        }
        super.onDestroy();
    }

    private void loadPackets() {
        // Clearing first empties the adapter's shared list, so old rows disappear while the new
        // scan runs.
        this.items.clear();
        this.adapter.notifyDataSetChanged();
        NetworkType networkType = NetworkUtil.getNetworkType(BrivoViaClientApplication.getInstance());
        scanningView.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.VISIBLE);
        tipsView.setText(resources.getText(R.string.space_manager_scanning));
        packets = packetStore.getPackets();
        List<Packet> storedPackets;
        // On the offline path only packets already recorded in the store are shown; an empty store
        // records a no-packet stat and hides the list through updateTipsView.
        if (networkType == NetworkType.UNAVAILABLE) {
            storedPackets = this.packets;
            if (storedPackets.size() > 0) {
                TaskExecutor.execute(new NetworkUnavailableLoadTask(this, "PacketManagerFragment[initPacketsWhenNetWorkUnavailable]", TaskPriority.LOW, storedPackets));
            } else {
                PacketStatistics.statNoPacket();
                updateTipsView();
            }
        } else {
            // Collects "dir:entry;" pairs for every entry in the known data package directories
            String[] installDirs = resources.getStringArray(R.array.packet_sdcard_files);
            StringBuilder pathsBuilder = new StringBuilder();
            if (installDirs.length > 0) {
                for (String dirPath : installDirs) {
                    File dir = new File(dirPath);
                    // Directories that do not exist, or whose listFiles returns null or nothing,
                    // add no text.
                    if (dir.exists()) {
                        String absolutePath = dir.getAbsolutePath();
                        File[] children = dir.listFiles();
                        if (children != null && children.length > 0) {
                            for (File child : children) {
                                // Each entry adds absolutePath:name; so a directory /sdcard/x
                                // holding a and b gives /sdcard/x:a;/sdcard/x:b; and later
                                // directories append in the same way.
                                pathsBuilder.append(absolutePath).append(":").append(child.getName()).append(";");
                            }
                        }
                    }
                }
            }
            String installPaths = pathsBuilder.toString();
            if (installPaths != null) {
                if (!"".equals(installPaths)) {
                    NetworkDispatcher dispatcher = NetworkDispatcher.getInstance();
                    // Type 2601 is the value onRequestFinished switches on; the reply may come
                    // from the cache, with cache time 300 and the memory cache enabled.
                    Request request = new Request(2601);
                    request.setRequestPath("/tclient/getdatapkginfo.html");
                    request.setCacheTime(300);
                    request.setMemoryCacheEnabled(true);
                    request.put("datapkgInstallPaths", installPaths);
                    dispatcher.sendRequest(request, this);
                } else {
                    // When no directory holds any entry, nothing is sent and a high-priority task
                    // runs at once instead.
                    TaskExecutor.executeImmediately(new NetworkAvailableLoadTask(this, "PacketManagerFragment[initPacketsWhenNetWorkAvailable]", TaskPriority.HIGH));
                }
            }
        }
    }

    // Hides the spinner, then either shows the count and total size with the size text coloured,
    // or hides both the scanning area and the list when the adapter is empty or missing.
    final void updateTipsView() {
        int count = 0;
        loadingView.setVisibility(View.GONE);
        String tipsFormat = resources.getString(R.string.packet_tips_text);
        if (this.adapter != null) {
            count = this.adapter.getCount();
        }
        if (count > 0) {
            String sizeText = ToastUtil.formatFileSize(this.totalSize);
            String tipsText = String.format(tipsFormat, new Object[]{count, sizeText});
            // The span starts at the first occurrence of the size text in the formatted string;
            // for example, size text 12 MB found at index 8 colours indices 8 to 12.
            int start = tipsText.indexOf(sizeText);
            SpannableStringBuilder builder = new SpannableStringBuilder(tipsText);
            builder.setSpan(new ForegroundColorSpan(this.mApp.getResources().getColor(R.color.top_nav_tips_num_color)), start, (sizeText.length() + start), 33);
            tipsView.setText(builder);
            scanningView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.VISIBLE);
        } else {
            scanningView.setVisibility(View.GONE);
            listView.setVisibility(View.GONE);
        }
    }

    // getPackageInfo throws for a package that is not installed; the exception is logged and the
    // method returns false.
    private boolean isPackageInstalled(String packageName) {
        PackageInfo packageInfo;
        try {
            packageInfo = this.mApp.getPackageManager().getPackageInfo(packageName, 0);
        } catch (Exception e) {
            StatLogger.logError(e);
            packageInfo = null;
        }
        if (packageInfo != null) {
            return true;
        }
        return false;
    }

    // Only a positive freed size shows the toast, but the size is always subtracted and the tips
    // refreshed, so a zero leaves the total unchanged.
    static void onPacketDeleted(PacketManagerFragment fragment, long freedSize) {
        if (freedSize > 0L) {
            ToastUtil.showToast("删除成功，已为您节省" + ToastUtil.formatFileSize(freedSize) + "空间");
        }
        fragment.totalSize -= freedSize;
        fragment.updateTipsView();
    }

    // The dialog is created once per fragment and reused; each call resets its message and cancel
    // listener before showing it, and a failure while showing is only logged.
    static void showProgressDialog(PacketManagerFragment fragment, String message) {
        if (fragment.progressDialog == null) {
            fragment.progressDialog = new LoadingDialog(fragment.getActivity());
        }
        try {
            fragment.progressDialog.setMessage(message);
            fragment.progressDialog.setOnCancelListener(new ProgressCancelListener(fragment));
            fragment.progressDialog.startLoading();
        } catch (Exception e) {
            StatLogger.logError(e);
        }
    }

    // Sets the running total to zero and returns the new value, 0.
    static long resetTotalSize(PacketManagerFragment fragment) {
        fragment.totalSize = 0L;
        return 0L;
    }

    public void onClick(View view) {
        switch (view.getId()) {
            // Reload rescans only when a network is available; offline it shows the scanning area
            // and hides it again, leaving the list as it was.
            case R.id.btnReload:
                PacketStatistics.statReload();
                scanningView.setVisibility(View.VISIBLE);
                NetworkType networkType = NetworkUtil.getNetworkType(BrivoViaClientApplication.getInstance());
                if (NetworkType.UNAVAILABLE == networkType) {
                    scanningView.setVisibility(View.GONE);
                } else {
                    loadPackets();
                }
                break;
            case R.id.btnItemDelete:
                // The delete button's tag holds the row position set in getView, and it is parsed
                // back here to find the item.
                Object tag = view.getTag();
                if (this.actionDialog == null) {
                    this.actionDialog = new MessageBoxDialog(this.getActivity());
                }
                this.actionDialog.setTitleText("删除数据包");
                this.actionDialog.setPositiveText("取消");
                this.actionDialog.setNegativeText("确定");
                PacketItem item = (PacketItem) this.adapter.getItem(Integer.parseInt(tag.toString()));
                Packet packet = this.packetStore.findPacket(item.packet.apkpkgName);
                // The stronger warning appears when the item's status is 1 or when the store has a
                // packet for the game's package name.
                if ((item.status == 1) || (packet != null)) {
                    this.actionDialog.setMessageHtml("删除数据包后游戏不能正常使用,确定删除?");
                } else {
                    this.actionDialog.setMessageHtml("确定删除" + item.packet.gameName + "数据包?");
                }
                // The dialog callback receives the item, the stored packet (which may be null) and
                // the row tag.
                this.actionDialog.callback = new DeleteConfirmListener(this, item, packet, tag);
                this.actionDialog.showWithOptions(true, false);
                break;
        }
    }

    public void onNotify(Notification2 notification) {
        // Repeated start notifications are ignored while scanning is true; the stop notification
        // aborts scanRequest only when one is held.
        if ("base_biz_start_scanning_packet".equals(notification.id)) {
            if (!this.scanning) {
                this.scanning = true;
                loadPackets();
            }
        } else if (("base_biz_stop_scanning_packet".equals(notification.id)) && (this.scanRequest != null)) {
            this.scanRequest.abort();
        }
    }

    public void onRequestFinished(Request request, Bundle bundle) {
        switch (request.getRequestType()) {
            // Only request type 2601 is handled, and its reply bundle is processed by a
            // low-priority task through TaskExecutor.
            case 2601:
                TaskExecutor.execute(new RequestFinishedTask(this, "PacketManagerFragment[onRequestFinished]", TaskPriority.LOW, bundle));
                break;
        }
    }

    public void onRequestError(Request request, Bundle bundle, int errorCode, int errorType, String message) {
    }

    public void scrollToTop() {
        super.scrollToTop();
        // Also moves the list back to its first row.
        this.listView.setSelection(0);
    }

    // Cache-only variant: uses the icon only if it is already in the icon cache; otherwise the
    // item gets a null icon and getView falls back to the default icon.
    static void addCachedPacketItem(PacketManagerFragment fragment, Packet packet, List list) {
        Bitmap icon = null;
        if (packet.logoImagePath != null && !"".equals(packet.logoImagePath)) {
            String path = URI.create(packet.logoImagePath).getPath();
            // The icon file name keeps its leading slash, so a logo path ending in /img/x.png
            // gives /x.png, which is appended directly to the cache directory path.
            String iconName = path.substring(path.lastIndexOf('/'));
            String iconPath = StorageUtil.getIconCachePath(fragment.mApp) + iconName;
            if (NativeUtil.fileExists(iconPath)) {
                icon = BitmapUtil.decodeFile(iconPath, fragment.iconSize, fragment.iconSize);
            }
        }
        // The last PacketItem argument is 1 when the store knows the game's package and 0
        // otherwise.
        if (fragment.packetStore.findPacket(packet.apkpkgName) != null) {
            list.add(new PacketItem(packet, icon, 0, 1));
        } else {
            list.add(new PacketItem(packet, icon, 0, 0));
        }
    }

    // Full variant: looks in the icon cache first, then copies the icon from the backup directory
    // into the cache, then downloads the logo to the cache path, decoding at iconSize in each
    // case.
    static void addPacketItem(PacketManagerFragment fragment, Packet packet, List list) {
        Bitmap icon = null;
        if (packet.logoImagePath != null && !"".equals(packet.logoImagePath)) {
            String path = URI.create(packet.logoImagePath).getPath();
            String iconName = path.substring(path.lastIndexOf('/'));
            String iconPath = StorageUtil.getIconCachePath(fragment.mApp) + iconName;
            if (NativeUtil.fileExists(iconPath)) {
                icon = BitmapUtil.decodeFile(iconPath, fragment.iconSize, fragment.iconSize);
            } else {
                // Falls back to the backup icon directory, then to downloading the logo
                String backupPath = StorageUtil.getIconBackupDir(fragment.mApp).getAbsolutePath() + iconName;
                if (NativeUtil.fileExists(backupPath)) {
                    ToastUtil.copyFile(backupPath, iconPath);
                    icon = BitmapUtil.decodeFile(iconPath, fragment.iconSize, fragment.iconSize);
                } else if (DownloadHelper.download(packet.logoImagePath, new File(iconPath), null)) {
                    icon = BitmapUtil.decodeFile(iconPath, fragment.iconSize, fragment.iconSize);
                }
            }
        }
        if (fragment.packetStore.findPacket(packet.apkpkgName) != null) {
            list.add(new PacketItem(packet, icon, 0, 1));
        } else {
            list.add(new PacketItem(packet, icon, 0, 0));
        }
    }

    // Keeps the list passed in by reference; a null list leaves the adapter with its own empty
    // list.
    final class PacketListAdapter extends BaseAdapter {
        List<PacketItem> items = new ArrayList();

        public PacketListAdapter(List<PacketItem> list) {
            if (list != null) {
                this.items = list;
            }
        }

        public final int getCount() {
            int count;
            if (items == null) {
                count = 0;
            } else {
                count = items.size();
            }
            return count;
        }

        public final Object getItem(int position) {
            return items.get(position);
        }

        public final long getItemId(int position) {
            return position;
        }

        /**
         * Uses the holder pattern: a newly inflated row stores its views in a tag, and its delete
         * button is wired to the fragment's onClick only at inflation.
         */
        public final View getView(int position, View convertView, ViewGroup parent) {
            PacketViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(PacketManagerFragment.this.getActivity()).inflate(R.layout.packet_manager_listview_item, null);
                holder = new PacketManagerFragment.PacketViewHolder();
                holder.icon = ((NGImageView) convertView.findViewById(R.id.ivAppIcon));
                holder.packetName = ((TextView) convertView.findViewById(R.id.tvPacketName));
                holder.gameName = ((TextView) convertView.findViewById(R.id.tvGameName));
                holder.packetSize = ((TextView) convertView.findViewById(R.id.tvPacketSize));
                holder.installState = ((TextView) convertView.findViewById(R.id.tvAppState));
                holder.deleteButton = ((NGBorderButton) convertView.findViewById(R.id.btnItemDelete));
                holder.deleteButton.setOnClickListener(PacketManagerFragment.this);
                convertView.setTag(holder);
            } else {
                holder = (PacketManagerFragment.PacketViewHolder) convertView.getTag();
            }
            holder.packetName.setText((this.items.get(position).packet).datapkgRootEntries);
            holder.gameName.setText("游戏 : " + (this.items.get(position).packet).gameName);
            holder.packetSize.setText("占用空间 : " + ToastUtil.formatSize((this.items.get(position).packet).datapkgSize));
            PackageInfo packageInfo;
            try {
                // An installed game shows the system icon and the red caution label; an
                // uninstalled one uses the item's bitmap, or the default icon, scaled to iconSize,
                // with a red or green label depending on whether the store knows the package.
                packageInfo = PacketManagerFragment.this.mApp.getPackageManager().getPackageInfo((this.items.get(position).packet).apkpkgName, 0);
            } catch (Exception e) {
                StatLogger.logError(e);
                packageInfo = null;
            }
            if (packageInfo != null) {
                Drawable appIcon = packageInfo.applicationInfo.loadIcon(PacketManagerFragment.this.mApp.getPackageManager());
                holder.icon.setImageDrawable(appIcon);
                holder.installState.setText(" 谨慎删除 ");
                // -1 is the colour int for opaque white.
                holder.installState.setTextColor(-1);
                holder.installState.setBackgroundResource(R.drawable.textview_bg_color_red);
            } else {
                Object iconBitmap = this.items.get(position).icon;
                if (iconBitmap == null) {
                    iconBitmap = ((BitmapDrawable) PacketManagerFragment.this.resources.getDrawable(R.drawable.default_icon_9u)).getBitmap();
                }
                iconBitmap = BitmapUtil.scaleBitmap((Bitmap) iconBitmap, PacketManagerFragment.this.iconSize, PacketManagerFragment.this.iconSize);
                holder.icon.setImageBitmap((Bitmap) iconBitmap);
                holder.installState.setTextColor(-1);
                if (PacketManagerFragment.this.packetStore.findPacket((this.items.get(position).packet).apkpkgName) != null) {
                    holder.installState.setText(" 谨慎删除 ");
                    holder.installState.setBackgroundResource(R.drawable.textview_bg_color_red);
                } else {
                    holder.installState.setText(" 可删除 ");
                    holder.installState.setBackgroundResource(R.drawable.textview_bg_color_green);
                }
            }
            // The position is tagged again on every bind because recycled rows reuse the same
            // button, and onClick reads this tag.
            holder.deleteButton.setTag(Integer.valueOf(position));
            return convertView;
        }
    }

    // Sorts by ascending priority, then by datapkgRootEntries ignoring case; for example,
    // priorities 0 and 1 put the 0 item first, and equal priorities put alpha before Beta.
    final class PacketComparator implements Comparator {
        public final int compare(Object first, Object second) {
            PacketItem firstItem = (PacketItem) first;
            PacketItem secondItem = (PacketItem) second;
            int result;
            if (firstItem.priority == secondItem.priority) {
                int nameOrder = (firstItem.packet.datapkgRootEntries).toLowerCase().compareTo((secondItem.packet.datapkgRootEntries).toLowerCase());
                result = nameOrder;
            } else if (firstItem.priority > secondItem.priority) {
                result = 1;
            } else {
                result = -1;
            }
            return result;
        }
    }

    // Caches a row's views so that getView avoids repeated findViewById calls on recycled rows.
    public final class PacketViewHolder {
        public NGImageView icon;
        public TextView packetName;
        public TextView gameName;
        public TextView packetSize;
        public TextView installState;
        public NGBorderButton deleteButton;
    }
}
