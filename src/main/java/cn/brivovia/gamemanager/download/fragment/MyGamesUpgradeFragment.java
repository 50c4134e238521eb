/*
 * Shows installed games that have a newer version in an expandable list with two groups,
 * upgradable and ignored, and starts single or batch upgrades from it. LoadUpgradeTask runs
 * loadUpgradableApps in the background. That merges the cached upgrade JSON from preferences with
 * installed games, existing download records and the ignore list. onPostExecute then wraps both
 * lists as groups, binds the adapter once, and refreshes the empty state, the upgrade count and
 * the upgrade-all button. Afterwards, framework notifications attach or clear download records on
 * items found through itemsByPackage, and install or uninstall events drop items and rewrite the
 * cached JSON. Row buttons either start one upgrade through UpgradeStatTask or move an item out of
 * the ignored group, and the upgrade-all button batches items with no download record into a
 * MultiUpgradeDownloadTask.
 */
package cn.brivovia.gamemanager.download.fragment;

import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brivovia.gamemanager.BizSubFragmentWraper;
import cn.brivovia.gamemanager.download.model.DownloadRecordDao;
import cn.brivovia.gamemanager.download.model.pojo.DownloadRecord;
import cn.brivovia.gamemanager.game.gameinfo.model.IgnoreUpgradeDao;
import cn.brivovia.gamemanager.game.packagemanager.InstalledGameInfo;
import cn.brivovia.gamemanager.game.packagemanager.NewGamePkgInfo;
import cn.brivovia.gamemanager.game.packagemanager.helper.PackageHelper;
import cn.brivovia.gamemanager.startup.init.task.PrefManager;
import cn.brivovia.genericframework.basic.EventSubscriber;
import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.genericframework.basic.Notification2;
import cn.brivovia.library.stat.StatTag;
import cn.brivovia.library.stat.behavior.StatAggregator;
import cn.brivovia.library.stat.log.StatLogger;
import cn.brivovia.library.storage.db.InstanceCache;
import cn.brivovia.library.task.TaskExecutor;
import cn.brivovia.library.task.NgAsyncTask;
import cn.brivovia.library.task.TaskPriorityLevel;
import cn.brivovia.library.task.TaskPriority;
import cn.brivovia.library.uilib.adapter.template.subfragment.ToolBarController;
import cn.brivovia.library.uilib.generic.anim.HideAnimation;
import cn.brivovia.library.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import jiuyou.lt.R;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * These nine ids are exactly the ones onNotify branches on, so a new event needs an entry here and
 * a matching branch there.
 */
@EventSubscriber(
        value = {
                "base_biz_download_event_new_download_task",
                "base_biz_package_uninstalled",
                "base_biz_has_upgrade_app_list",
                "base_biz_download_event_cancel",
                "base_biz_delete_download_record_complete",
                "base_biz_package_installed",
                "base_biz_installed_games_loaded",
                "base_biz_download_event_pending",
                "base_biz_download_event_queue",

        }
)
@StatTag("游戏游戏更新")
public class MyGamesUpgradeFragment extends BizSubFragmentWraper
        implements
        View.OnClickListener, ExpandableListView.OnChildClickListener {

    /**
     * 总文件大小
     */
    private static String ALL_SIZE_KEY = "allSize";
    // Index from package name to the item in the upgradable group; notification handlers find
    // items only through it. An item taken out of upgradableItems is also removed here, and an
    // item restored from the ignored group is put back. Ignored items are never added, so events
    // for ignored packages find nothing.
    private Map<String, UpgradeItem> itemsByPackage = new HashMap<String, MyGamesUpgradeFragment.UpgradeItem>();
    PackageManager packageManager;
    // Holds two lists once loaded: index 0 is upgradableItems and index 1 is ignoredItems. The
    // adapter and onChildClick read rows through it, so groupPosition 0 means the upgradable group
    // everywhere.
    List<List<UpgradeItem>> groups;
    private String ignoreText;
    private String upgradeText;
    private String updatingText;
    private String retryText;
    // Both lists are replaced by new ones at the start of each load, so groups must be rebuilt
    // afterwards to see them; onPostExecute does that.
    List<UpgradeItem> upgradableItems = new ArrayList<MyGamesUpgradeFragment.UpgradeItem>();
    List<UpgradeItem> ignoredItems = new ArrayList<MyGamesUpgradeFragment.UpgradeItem>();
    // Filled lazily by getGameInfoStore; read it through that getter, since the field is null
    // until first use.
    private IgnoreUpgradeDao gameInfoStore;
    /** 默认忽略列表 */
    private JSONObject ignoredJson = new JSONObject();
    // Parsed copy of the cached upgradable-apps preference, keyed by package name. The install and
    // uninstall handlers remove keys and write it back, so a handled package is not listed again
    // on the next load. It is null until a load finds a cached string.
    private JSONObject upgradableJson;
    UpgradeListAdapter adapter;
    ExpandableListView listView;
    View upgradeAllButton;
    private int hiddenOffset = -50;
    private int maxOffset = 100;
    // Last visibility applied to the upgrade-all button. Starting at GONE means the first time the
    // button becomes visible counts as a change and starts the animation.
    int buttonVisibility = View.GONE;
    HideAnimation hideAnimation;
    // Set once a load sees a non-empty installed-game map and never cleared; while it is false,
    // the installed-games-loaded event triggers another load.
    private boolean hasInstalledGames;

    private int gameId;
    // Armed in onViewCreated when a non-zero game id arrives; the first load that finds a matching
    // upgradable item starts its upgrade and clears it.
    private boolean pendingAutoSwitch ;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        layoutMode = 1;
    }

    @Override
    public void onCreateContent(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setContentLayoutId(R.layout.main_my_games_upgrade_page);

        // Used later by the adapter to load row icons and labels for installed packages.
        packageManager = mApp.getPackageManager();
        ignoreText = mApp.getString(R.string.ignore_cancel);
        upgradeText = mApp.getString(R.string.upgrade);
        updatingText = mApp.getString(R.string.updating);
        // retryText reads the same resource as ignoreText, so ignored rows, which show retryText,
        // match the ignore branch in onClick.
        retryText = mApp.getString(R.string.ignore_cancel);

        listView = (ExpandableListView) findViewById(R.id.lvUpgradeList);
        listView.setLongClickable(true);
        upgradeAllButton = findViewById(R.id.btnUpgradeAll);
        // The fragment handles clicks for the upgrade-all button and for every row button, and
        // onClick dispatches on the view id.
        upgradeAllButton.setOnClickListener(this);

        // Must run after upgradeAllButton is found, because getHideAnimation changes that button's
        // layout params the first time it runs.
        hideAnimation = getHideAnimation();

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Bundle bundle = getBundleArguments();

        // A missing game_id reads as 0, which leaves the automatic upgrade off.
        int gId = bundle.getInt("game_id");
        gameId = gId;
        if (gId != 0) {
            pendingAutoSwitch = true;
        }

        // The adapter does not exist until this first load finishes, so earlier notifications only
        // update item data.
        loadUpgradeData();

    }

    @Override
    public void bindToolBar(ToolBarController toolbarController) {
    }

    @Override
    public void scrollToTop() {
        super.scrollToTop();
        if (listView != null) {
            listView.setSelection(0);
        }
    }

    private void loadUpgradeData() {
        // Each call starts a new task. It runs loadUpgradableApps off the UI thread and rebuilds
        // the list in onPostExecute.
        new LoadUpgradeTask().execute();
    }

    /**
     * 读取有升级的应用
     */
    private void loadUpgradableApps() {
        // New lists are assigned before anything can throw. If parsing fails, the groups hold only
        // the items added before the failure, never the previous load's items.
        upgradableItems = new ArrayList<MyGamesUpgradeFragment.UpgradeItem>();
        ignoredItems = new ArrayList<MyGamesUpgradeFragment.UpgradeItem>();

        // The cached value is a JSON object keyed by package name, and each value holds the new
        // package's details read by buildPackageInfo; it is null when nothing is cached.
        String packageInfoString = PrefManager.getInstance().getPrefs().getString("pref_upgradable_apps", (String)null);
        try {
            List<String> ignoredPkgName = getGameInfoStore().getIgnoredUpgradeList();
            // Used only for membership checks below; every name maps to itself, so the order of
            // the loop does not matter.
            JSONObject ignoredJson = new JSONObject();
            if (ignoredPkgName.size() > 0) {
                for (int i = ignoredPkgName.size() - 1; i >= 0; i--) {
                    String pkgName = ignoredPkgName.get(i);
                    ignoredJson.put(pkgName, pkgName);
                }
            }
            // Without an installed-game map, both groups stay empty and hasInstalledGames keeps
            // its previous value.
            Map<String, InstalledGameInfo> installedGamesByPackage = PackageHelper.getInstance().getInstalledGameMap();
            if (installedGamesByPackage != null) {
                if (installedGamesByPackage.size() > 0) {
                    hasInstalledGames = true;
                }
                // With no cached upgrade data, the ignored group also stays empty, because ignored
                // items are listed only inside this branch.
                if (packageInfoString != null && !"".equals(packageInfoString)) {
                    JSONObject downloadJSON = new JSONObject();
                    // Indexes current download records by package so a running or finished
                    // download can be reattached to its item. put stores the record object itself,
                    // and a later record for the same package overwrites an earlier one.
                    for (DownloadRecord record : InstanceCache.getOrCreate(DownloadRecordDao.class)
                            .getDownloadRecords().values()) {
                        downloadJSON.put(record.pkgName, record);
                    }
                    upgradableJson = new JSONObject(packageInfoString);
                    Iterator<String> iterator = upgradableJson.keys();
                    while (iterator.hasNext()) {
                        String packageName = iterator.next();
                        // Cache entries for packages that are no longer installed are skipped but
                        // stay in the cache.
                        if (installedGamesByPackage.containsKey(packageName)) {
                            InstalledGameInfo installedGameInfo = installedGamesByPackage.get(packageName);
                            // Writes the new-version details onto the InstalledGameInfo taken from
                            // the installed-game map. Ignored packages get them too, so an item
                            // later restored from the ignored group already carries them.
                            installedGameInfo.newGamePkgInfo = buildPackageInfo(
                                    upgradableJson.getJSONObject(packageName), packageName);
                            UpgradeItem item = new UpgradeItem(installedGameInfo);
                            item.flags = new ItemFlags();
                            // isNull is true both for a missing key and for a JSON null, so items
                            // without a record keep downloadRecord null.
                            if (!downloadJSON.isNull(packageName)) {
                                item.downloadRecord = (DownloadRecord) downloadJSON.get(packageName);
                            }
                            // Ignored packages are left out of the upgradable group and out of
                            // itemsByPackage.
                            if (!ignoredJson.has(packageName)) {
                                upgradableItems.add(item);
                                itemsByPackage.put(packageName, item);
                            }
                        }
                    }
                    // 列出忽略的项
                    if (ignoredPkgName.size() > 0) {
                        // Ignored items get no download record, and an ignored package that is no
                        // longer installed is dropped. An ignored item appears even without a
                        // cache entry of its own, as long as some cache string exists.
                        for (String packageName : ignoredPkgName) {
                            if (installedGamesByPackage.containsKey(packageName)) {
                                InstalledGameInfo installedGameInfo = installedGamesByPackage.get(packageName);
                                UpgradeItem upgradeItem = new UpgradeItem(installedGameInfo);
                                upgradeItem.flags = new ItemFlags();
                                ignoredItems.add(upgradeItem);
                            }
                        }
                    }

                }
            }

        } catch (Exception e) {
            // Any failure, such as malformed JSON, is logged and swallowed, and the lists keep
            // what they held at that point.
            StatLogger.logException(e);
        }
    }

    // The main size prefers bigFileSize and falls back to fileSize when that reads as 0. The total
    // adds each dataPkgsField entry by the same rule. Example: bigFileSize 0, fileSize 100, one
    // data package with bigFileSize 50 and one with only fileSize 30 give fileLength 100 and
    // allFileLength 180. gameId defaults to -1 when absent.
    private static NewGamePkgInfo buildPackageInfo(JSONObject upgradePkgInfoJSON, String packageName) {

        long fileLength = ToastUtil.getLong(upgradePkgInfoJSON, "bigFileSize");
        if (fileLength == 0) {
            fileLength = ToastUtil.getLong(upgradePkgInfoJSON, "fileSize");
        }
        long allFileLength = fileLength;
        if (upgradePkgInfoJSON.has("dataPkgsField")) {
            JSONArray pkgList = ToastUtil.getJSONArray(upgradePkgInfoJSON, "dataPkgsField");
            for (int j = 0; j < pkgList.length(); j++) {
                JSONObject obb = ToastUtil.getJSONObject(pkgList, j);
                long fileSize = ToastUtil.getLong(obb, "bigFileSize");
                if (fileSize == 0) {
                    fileSize = ToastUtil.getLong(obb, "fileSize");
                }
                allFileLength = allFileLength + fileSize;
            }
        }


        NewGamePkgInfo info = new NewGamePkgInfo(packageName,
                ToastUtil.getString(upgradePkgInfoJSON, "versionName"),
                ToastUtil.getString(upgradePkgInfoJSON, "description"), fileLength,
                ToastUtil.getInt(upgradePkgInfoJSON, "gameId", -1),
                upgradePkgInfoJSON,
                allFileLength);
        return info;
    }


    // Sends base_biz_update_upgrade_app_count with the size of the upgradable group only, so
    // ignored items are not counted. It then refreshes the empty state and the button.
    private void updateUpgradeCount() {
        Bundle bundle = new Bundle();
        bundle.putInt("count", upgradableItems.size());
        Framework.getInstance().getNavigator()
                .sendNotification(Notification2.create("base_biz_update_upgrade_app_count", bundle));
        refreshEmptyState();
    }

    /**
     * 判断升级列表项是否为空，以及【全部升级】按钮是否可见
     */
    private void refreshEmptyState() {
        for (UpgradeItem item : upgradableItems) {
            if ((item.downloadRecord != null && item.downloadRecord.downloadState == 2)
                    || item.downloadRecord == null) {
                break;
            }
        }
        // The empty view appears only when both groups are empty; a page holding only ignored
        // items still shows the list.
        if (upgradableItems.size() == 0 && ignoredItems.size() == 0 ) {
            // stateView is checked on each use, since this runs from notifications that can arrive
            // before the content view exists.
            if (stateView != null) {
                stateView.showEmpty(mApp.getString(R.string.my_game_upgrade_empty_tips));
            }
        } else {
            if (stateView != null) {
                stateView.showContent();
            }
        }
        // Upgrade-all is shown whenever the upgradable group has any item, even if every item is
        // already downloading.
        boolean isButtonVisible = upgradableItems.size() > 0;
        if ( upgradeAllButton != null ) {

            if (isButtonVisible) {
                upgradeAllButton.setVisibility(View.VISIBLE);
            } else {
                upgradeAllButton.setVisibility(View.GONE);
            }

            // The animation starts only on a change to VISIBLE, not on every refresh, and not
            // while a run that has started has not yet ended.
            if (buttonVisibility != upgradeAllButton.getVisibility()) {
                buttonVisibility = upgradeAllButton.getVisibility();
                if (buttonVisibility == View.VISIBLE) {
                    if (!hideAnimation.hasStarted() || hideAnimation.hasEnded()) {
                        upgradeAllButton.startAnimation(getHideAnimation());
                    }
                }
            }
        }
    }

    // Keeps items in step with framework events. Download events change only items found in
    // itemsByPackage. Install and uninstall events resend the count even when no item matched.
    @Override
    public void onNotify(Notification2 notification) {
        if ("base_biz_download_event_new_download_task".equals(notification.id)) {
            DownloadRecord downloadRecord = notification.bundle.getParcelable("download_record");
            UpgradeItem upgradeItem = itemsByPackage.get(downloadRecord.pkgName);
            if (upgradeItem != null) {
                upgradeItem.downloadRecord = downloadRecord;
                // The received record is stored and marked with state 1; the adapter shows any
                // upgradable row that has a record in its updating look.
                upgradeItem.downloadRecord.downloadState = 1;
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }

        } else if ("base_biz_package_uninstalled".equals(notification.id)) {

            // Removing the package from upgradableJson and writing it back to preferences keeps
            // the next load from listing it again.
            InstalledGameInfo removedGame = notification.bundle.getParcelable("installed_game_info");
            UpgradeItem upgradeItem = itemsByPackage.get(removedGame.packageName);
            if (upgradeItem != null) {
                itemsByPackage.remove(removedGame.packageName);
                upgradableItems.remove(upgradeItem);
                // Not null-checked like the other branches, so this relies on the adapter existing
                // once itemsByPackage has entries.
                adapter.notifyDataSetChanged();
                upgradableJson.remove(removedGame.packageName);
                PrefManager.getInstance().getPrefs().putString("pref_upgradable_apps", upgradableJson.toString());
            }
            updateUpgradeCount();

        } else if ("base_biz_has_upgrade_app_list".equals(notification.id)) {
            // A new upgrade list reloads everything. The refreshEmptyState call at the end is
            // skipped for this id, because the load refreshes when it finishes.
            loadUpgradeData();

        } else if ("base_biz_download_event_cancel".equals(notification.id)) {
            // 取消任务
            DownloadRecord cancelledRecord = notification.bundle.getParcelable(
                    "download_record");
            // Cancelling a download and deleting its record both go through clearDownloadState,
            // which returns the row to its plain upgrade look.
            clearDownloadState(cancelledRecord);

        } else if ("base_biz_delete_download_record_complete".equals(
                notification.id)) {
            DownloadRecord recordDeleted = notification.bundle.getParcelable(
                    "download_record");
            clearDownloadState(recordDeleted);

        } else if ("base_biz_package_installed".equals(notification.id)) {
            InstalledGameInfo installedGame = notification.bundle.getParcelable(
                    "installed_game_info");

            // Installing a listed package drops it from the upgradable group and from the cached
            // JSON, the same as an uninstall.
            UpgradeItem upgradeItem = itemsByPackage.get(installedGame.packageName);
            if (upgradeItem != null) {
                itemsByPackage.remove(installedGame.packageName);
                upgradableItems.remove(upgradeItem);
                adapter.notifyDataSetChanged();
                upgradableJson.remove(installedGame.packageName);
                PrefManager.getInstance().getPrefs().putString("pref_upgradable_apps", upgradableJson.toString());
            }
            updateUpgradeCount();

        } else if ("base_biz_installed_games_loaded".equals(notification.id)) {
            // Reloads only while no load has yet found installed games, so a load that ran before
            // any games were known is redone when they arrive.
            if (!hasInstalledGames) {
                loadUpgradeData();
            }
        } else if ( "base_biz_download_event_pending".equals(notification.id)) {

            DownloadRecord downloadRecord = notification.bundle.getParcelable("download_record");
            UpgradeItem upgradeItem = itemsByPackage.get(downloadRecord.pkgName);
            if (upgradeItem != null) {
                upgradeItem.downloadRecord = downloadRecord;
                // Pending and queued events store the record but do not notify the adapter; the
                // row changes on its next redraw.
                upgradeItem.downloadRecord.downloadState = 1;
            }

        } else if ( "base_biz_download_event_queue".equals(notification.id)) {

            DownloadRecord downloadRecord = notification.bundle.getParcelable("download_record");
            UpgradeItem upgradeItem = itemsByPackage.get(downloadRecord.pkgName);
            if (upgradeItem != null) {
                upgradeItem.downloadRecord = downloadRecord;
                upgradeItem.downloadRecord.downloadState = 1;
            }
        }

        if ( !notification.id.equals("base_biz_has_upgrade_app_list")) {

            refreshEmptyState();
        }

    }

    /**
     * 清除下载记录
     */
    private void clearDownloadState(DownloadRecord downloadRecord) {
        // Only items in the upgradable group can be reset this way. The adapter is refreshed
        // whether or not an item matched.
        if (itemsByPackage.containsKey(downloadRecord.pkgName)) {
            UpgradeItem upgradeItem = itemsByPackage.get(downloadRecord.pkgName);
            if (upgradeItem != null) {
                upgradeItem.downloadRecord = null;
            }
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        // Row buttons share one id, so the button's text decides the action. Its tag holds the
        // ViewHolder, whose position is the child index within that row's group.
        switch (v.getId()) {
            case R.id.btnUpgrade:
                ViewHolder holder = (ViewHolder) v.getTag();
                int position = holder.position;
                TextView upgradeButton = (TextView) v;
                String text = upgradeButton.getText().toString();

                // Matches upgradable rows that are not downloading. An updating row shows
                // updatingText and is disabled, so it matches neither branch.
                if (text.equals(upgradeText)) {
                    try {
                        // Here holder.position indexes upgradableItems, since only group 0 rows
                        // show upgradeText.
                        UpgradeItem upgradeItem = upgradableItems.get(position);
                        if (holder != null && upgradeButton != null) {
                            // The row switches to the updating look at once, before
                            // UpgradeStatTask runs; the task receives the item, holder and button.
                            setItemUpdating(holder, true);
                        }
                        if (upgradeItem != null) {
                            TaskExecutor.execute(new UpgradeStatTask(this,
                                    TaskPriority.owner, upgradeItem, holder, upgradeButton));
                        }
                    } catch (Exception e) {
                        StatLogger.logException(e);
                    }
                } else if (text.equals(ignoreText)) {
                    ViewHolder viewHolder = (ViewHolder) v.getTag();
                    position = viewHolder.position;
                    // In this branch the position indexes ignoredItems, because ignored rows are
                    // the ones showing this text.
                    UpgradeItem upgradeItem = ignoredItems.get(position);
                    String packageName = upgradeItem.installedGame.packageName;
                    // The package is removed from the stored ignore list first, then the item is
                    // removed from the ignored group by its index.
                    getGameInfoStore().removeIgnoredUpgrade(packageName);
                    ignoredItems.remove(viewHolder.position);
                    // The item returns to the upgradable group only if the cached upgrade data
                    // still lists the package; otherwise it just leaves this page.
                    if (upgradableJson != null && upgradableJson.has(packageName)) {
                        if (ignoredJson.has(packageName)) {
                            upgradeItem.downloadRecord = null;
                            ignoredJson.remove(packageName);
                        }
                        itemsByPackage.put(packageName, upgradeItem);
                        upgradableItems.add(upgradeItem);
                    }
                    adapter.notifyDataSetChanged();
                    updateUpgradeCount();
                    StatAggregator.getInstance()
                            .incrementCount("btn_unignore`wdyx_kgxyx`" + upgradeItem.installedGame.gameId + "`");

                }
                refreshEmptyState();
                break;

            case R.id.btnUpgradeAll: {
                upgradeAll();
                // Counted after upgradeAll with the size of the group, which upgradeAll does not
                // change.
                StatAggregator.getInstance().incrementCount("btn_upgradeall`wdyx_kgxyx`" + upgradableItems.size() + "`");
                break;
            }
            default:
                break;
        }
    }

    /**
     * 全部升级
     */
    private void upgradeAll() {

        // Collects every upgradable item without a download record into one
        // MultiUpgradeDownloadTask, and items that already have a record are skipped. A pending
        // entry gets its row's button and holder only when that row is on screen, so for rows out
        // of view those fields stay null.
        List<PendingUpgrade> pendingUpgrades = new ArrayList<PendingUpgrade>();

        for (int i = 0; i < upgradableItems.size(); i++) {
            UpgradeItem item = upgradableItems.get(i);
            if (item.downloadRecord == null) {
                // The item's flat position is mapped to an on-screen child. getChildAt covers only
                // rows on screen, so layout is null for rows scrolled out of view.
                int flatPosition = listView.getFlatListPosition(
                        ExpandableListView.getPackedPositionForChild(0, i));
                // Example: with group 0 expanded, its header has flat position 0, so item 3 has
                // flat position 4; if the first visible position is 2, the row is the list's child
                // 2.
                LinearLayout layout = (LinearLayout) listView
                        .getChildAt(flatPosition - listView.getFirstVisiblePosition());

                if (item.downloadRecord == null) {
                    PendingUpgrade pendingUpgrade = new PendingUpgrade();
                    if (layout != null) {
                        pendingUpgrade.button = (TextView) layout
                                .findViewById(R.id.btnUpgrade);
                        pendingUpgrade.holder = (ViewHolder) layout.getTag();
                    }
                    pendingUpgrade.item = item;
                    pendingUpgrades.add(pendingUpgrade);
                    // One upgrade click is counted per item queued here, under a key built from
                    // its game id.
                    StatAggregator.getInstance()
                            .incrementCount("btn_upgrade`wdyx_kgxyx`" + item.installedGame.gameId + "`");
                } else {
                    DownloadRecord downloadRecord = item.downloadRecord;
                    Bundle args = new Bundle();
                    args.putInt("game_id", downloadRecord.gameId);
                    args.putString("bundle_package_name", downloadRecord.pkgName);

                    Framework.getInstance().getNavigator()
                            .sendMessage("download_resume_download_app",
                                    args);
                }
            }
        }
        // No task is started when every item already has a download record or the group is empty.
        if (pendingUpgrades.size() != 0) {
            TaskExecutor.execute(new MultiUpgradeDownloadTask(this, TaskPriority.owner, TaskPriorityLevel.HIGHER, pendingUpgrades));
        }

    }

    // One batch entry: the item, plus its row's button and holder when that row was visible.
    final class PendingUpgrade {
        public UpgradeItem item;
        public TextView button;
        public ViewHolder holder;
    }

    /**
     * 控制Item的状态
     *
     * @param isUpdating
     *            isUpdating=true:正在下载 isUpdating=false:正常状态
     */
    void setItemUpdating(ViewHolder holder, boolean isUpdating) {
        // Both branches set every view involved, so a recycled row never keeps visibility from the
        // other state.
        if (isUpdating) {
            holder.newVersion.setVisibility(View.GONE);
            holder.titleNew.setVisibility(View.GONE);
            holder.titleNow.setVisibility(View.GONE);
            holder.curVersion.setVisibility(View.GONE);
            holder.fileLength.setVisibility(View.GONE);
            holder.interval.setVisibility(View.GONE);
            //正在下载辅助TextView
            holder.updating.setVisibility(View.VISIBLE);
            holder.upgradeButton.setText(updatingText);
            holder.upgradeButton.setEnabled(false);
        } else {
            holder.newVersion.setVisibility(View.VISIBLE);
            holder.titleNew.setVisibility(View.VISIBLE);
            holder.titleNow.setVisibility(View.VISIBLE);
            holder.curVersion.setVisibility(View.VISIBLE);
            holder.fileLength.setVisibility(View.VISIBLE);
            holder.interval.setVisibility(View.VISIBLE);
            //正在下载辅助TextView
            holder.updating.setVisibility(View.GONE);
            holder.upgradeButton.setText(upgradeText);
            holder.upgradeButton.setEnabled(true);
        }

    }

    /**
     * 统计游戏点击事件
     */
    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        // Only counts the click. Returning false leaves the list's default child-click handling in
        // place.
        UpgradeItem upgradeItem = groups.get(groupPosition).get(childPosition);
        StatAggregator.getInstance().incrementCount("btn_clickgamerow`wdyx_kgxyx`" + upgradeItem.installedGame.gameId + "`");
        return false;
    }


    // groups is assigned in onPostExecute before the adapter is created there, so the adapter does
    // not read a null groups.
    public final class UpgradeListAdapter extends BaseExpandableListAdapter {

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return groups.get(groupPosition).get(childPosition);
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            // Ids are plain child positions and hasStableIds returns false, so an id does not
            // follow an item across data changes.
            return childPosition;
        }

        @Override
        public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView,
                                 ViewGroup parent) {
            ViewHolder holder;

            // Row views are inflated once and then reused; the holder saved as the view's tag
            // caches the child views. The fragment is the click listener of every upgrade button.
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.main_my_games_upgrade_listview_item, null);
                holder = new ViewHolder();
                holder.icon = (ImageView) convertView.findViewById(R.id.ivAppIcon);
                holder.appName = (TextView) convertView.findViewById(R.id.tvAppName);
                holder.curVersion = (TextView) convertView.findViewById(R.id.tvCurVersion);
                holder.newVersion = (TextView) convertView.findViewById(R.id.tvNewVersion);
                holder.interval = (TextView) convertView.findViewById(R.id.tvInterval);
                holder.fileLength = (TextView) convertView.findViewById(R.id.tvFileLength);
                holder.titleNew = (TextView) convertView.findViewById(R.id.tvTitleNew);
                holder.titleNow = (TextView) convertView.findViewById(R.id.tvTitleNow);
                holder.upgradeButton = (TextView) convertView.findViewById(R.id.btnUpgrade);
                holder.upgradeButton.setOnClickListener(MyGamesUpgradeFragment.this);
                holder.divider = (ImageView) convertView.findViewById(R.id.divider);
                holder.updating = (TextView) convertView.findViewById(R.id.tvUpdating);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // position is written on each bind because a recycled view may now show a different
            // child; onClick reads it back through the button's tag.
            holder.rootView = convertView;
            holder.position = childPosition;

            UpgradeItem item = groups.get(groupPosition).get(childPosition);

            // Group 0 rows start as upgrade buttons and hide the divider when the item's visible
            // flag is set. Ignored rows always show the divider and clear that flag.
            if (groupPosition == 0) {
                holder.upgradeButton.setText(R.string.upgrade);
                if (item.flags != null && item.flags.visible) {
                    holder.divider.setVisibility(View.GONE);
                } else {
                    holder.divider.setVisibility(View.VISIBLE);
                }
            } else {
                holder.upgradeButton.setText(ignoreText);
                item.flags.visible = false;
                holder.divider.setVisibility(View.VISIBLE);
            }

            InstalledGameInfo installedGame = item.installedGame;
            DownloadRecord downloadRecord = item.downloadRecord;
            if (installedGame != null) {
                NewGamePkgInfo newGamePkgInfo = installedGame.newGamePkgInfo;

                if (groupPosition == 0) {
                    // Upgradable rows use the raw icon. Ignored rows fall back to a default
                    // drawable when none loads, then pass a new drawable built from the icon's
                    // constant state to GrayscaleIconTask together with the ImageView.
                    holder.icon.setBackgroundDrawable(item.installedGame.loadIcon(packageManager));
                } else {
                    Drawable iconDrawable = item.installedGame.loadIcon(packageManager);
                    if (iconDrawable == null) {
                        iconDrawable = mApp.getResources().getDrawable(R.drawable.cm_ico);
                    }
                    holder.icon.setBackgroundDrawable(iconDrawable);
                    TaskExecutor.executeNamed(new GrayscaleIconTask(MyGamesUpgradeFragment.this, "MyGamesUpgradeFragment[iconToGrayscale#run]", TaskPriority.UI,
                            iconDrawable.getConstantState().newDrawable(), holder.icon));
                }
                // A local game, with gameId 0 or below, has its label loaded from the package
                // manager on every bind, because item.label stays null for it. Other games store
                // gameName in item.label on their first bind.
                if (item.label == null) {
                    //如果是本地游戏则加载载本地
                    if (item.installedGame.gameId <= 0) {
                        CharSequence label = installedGame.loadLabel(
                                packageManager, null);
                        holder.appName.setText(label);
                    } else {
                        item.label = item.installedGame.gameName;
                        holder.appName.setText(item.label);
                    }
                } else {
                    holder.appName.setText(item.label);
                }

                // In group 0, any item with a download record shows the updating look, whatever
                // its state, since both branches do the same for it; items without a record show
                // the normal look. Ignored rows show retryText with the button visible.
                if (downloadRecord != null
                        && downloadRecord.downloadState != 3) {
                    if (groupPosition == 0) {
                        setItemUpdating(holder, true);
                    } else {
                        holder.upgradeButton.setText(retryText);
                        holder.upgradeButton.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (groupPosition == 0) {
                        if (downloadRecord != null) {
                            setItemUpdating(holder, true);
                        } else {
                            setItemUpdating(holder, false);
                        }
                    } else {
                        holder.upgradeButton.setText(retryText);
                        holder.upgradeButton.setVisibility(View.VISIBLE);
                        holder.upgradeButton.setEnabled(true);
                    }
                }
                holder.curVersion.setText("V" + installedGame.versionName);

                if (newGamePkgInfo != null) {

                    // Example: an empty versionName and a fileLengthAll of 2048 still show the
                    // new-version title (it is blanked only when both are missing), an empty
                    // version with margin 0, the formatted size with the normal margin, and no
                    // separator.
                    boolean noVersion = TextUtils
                            .isEmpty(newGamePkgInfo.versionName);
                    boolean noFileLength = newGamePkgInfo.fileLengthAll <= 0;

                    holder.titleNew
                            .setText((noVersion && noFileLength) ? ""
                                    : mApp.getResources().getString(R.string.upgrade_listview_item_title_new));
                    holder.newVersion.setText(noVersion ? ""
                            : "V" + newGamePkgInfo.versionName);

                    // Empty parts get a margin of 0, so a missing version or size leaves no gap in
                    // the row.
                    setLeftMargin(holder.newVersion, noVersion ? 0 : mApp.getResources().getDimensionPixelSize(R.dimen.listview_item_desc_interval));

                    holder.fileLength
                            .setText(noFileLength ? ""
                                    : ToastUtil.formatFileSize(
                                    newGamePkgInfo.fileLengthAll));

                    setLeftMargin(holder.fileLength, noFileLength ? 0 : mApp.getResources().getDimensionPixelSize(R.dimen.listview_item_desc_interval));

                    holder.interval
                            .setText((noVersion || noFileLength) ? ""
                                    : mApp.getResources().getText(R.string.upgrade_listview_item_interval));

                    setLeftMargin(holder.interval, (noVersion || noFileLength) ? 0 : mApp.getResources().getDimensionPixelSize(R.dimen.listview_item_desc_interval));

                } else {
                    // Without new package info the row shows the title, a fixed no-update text,
                    // and blanks the size and the separator.
                    holder.titleNew
                            .setText(mApp.getResources().getString(R.string.upgrade_listview_item_title_new));
                    holder.newVersion.setText("暂无更新");
                    holder.fileLength.setText("");
                    holder.interval.setText("");
                }

            }

            // 将holder传进去，用于刷新显示
            holder.upgradeButton.setTag(holder);

            return convertView;
        }

        /**
         * Assumes the view's layout params are MarginLayoutParams; they are set back on the view
         * so the new margin applies at the next layout.
         */
        private void setLeftMargin(View view, int margin) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            params.leftMargin = margin;
            view.setLayoutParams(params);
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            return groups.get(groupPosition).size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            // Groups carry no data object, so the group index itself is returned.
            return groupPosition;
        }

        @Override
        public int getGroupCount() {
            return groups.size();
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            // The upgradable group's header always hides the ignored-list label; the ignored
            // group's header shows it only when that group has children.
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.main_my_games_upgrade_listview_title_item, null);
            }
            if (groupPosition == 0) {
                convertView.findViewById(R.id.tvIgnoreUpgradeList).setVisibility(View.GONE);
            } else {
                if (getChildrenCount(groupPosition) == 0) {
                    convertView.findViewById(R.id.tvIgnoreUpgradeList).setVisibility(View.GONE);
                } else {
                    convertView.findViewById(R.id.tvIgnoreUpgradeList).setVisibility(View.VISIBLE);
                }
            }
            return convertView;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }
    }

    // One object per row, shared by both groups: restoring an ignored item moves the same instance
    // into the upgradable group. downloadRecord is non-null while a download is known for the
    // package, and label caches the name shown.
    public final class UpgradeItem {
        public UpgradeItem(InstalledGameInfo installedGameInfo) {
            this.installedGame = installedGameInfo;
            this.downloadRecord = null;
        }

        public CharSequence label;
        public DownloadRecord downloadRecord = null;
        public InstalledGameInfo installedGame;
        public ItemFlags flags;

    }

    // visible decides the divider in group 0 and is cleared when a row is bound in the ignored
    // group.
    final class ItemFlags {
        boolean visible = false;
        byte state = 0;
    }

    // Cached child views of one row. position is the child index within the row's group and is
    // refreshed on each bind.
    final class ViewHolder {
        int position;
        ImageView icon;
        TextView appName;
        TextView curVersion;
        TextView newVersion;
        TextView interval;
        TextView fileLength;
        TextView titleNow;
        TextView titleNew;
        TextView upgradeButton;
        ImageView divider;
        TextView updating;
        View rootView;
    }

    // The load runs in doInBackground and the views are touched only in onPostExecute. Results
    // pass through the fragment's fields, not through the return value.
    final class LoadUpgradeTask extends NgAsyncTask<Object, Integer, Object> {
        @Override
        public Object doInBackground(Object[] params) {
            loadUpgradableApps();
            return null;
        }

        @Override
        public void onPostExecute(Object result) {
            // All view work is skipped if the fragment was detached while loading.
            if ((getActivity() != null) && (isAdded())) {

                // groups is rebuilt on every load because loadUpgradableApps replaced both lists.
                groups = new ArrayList<List<UpgradeItem>>();
                groups.add(upgradableItems);
                groups.add(ignoredItems);
                // The adapter, the listeners and the group expansion are set up only on the first
                // load; later loads rely on the notifyDataSetChanged call at the end.
                if (adapter == null) {
                    adapter = new UpgradeListAdapter();
                    if (listView == null) {
                        listView = (ExpandableListView) findViewById(R.id.lvUpgradeList);
                    }
                    if (listView != null) {
                        listView.setAdapter(adapter);
                        listView.setOnChildClickListener(MyGamesUpgradeFragment.this);
                        listView.setOnGroupClickListener(new GroupClickBlocker(MyGamesUpgradeFragment.this));
                        // Both groups are expanded, and upgradeAll's mapping from items to
                        // on-screen rows depends on group 0 being expanded.
                        for (int i = 0; i < groups.size(); i++) {
                            listView.expandGroup(i);
                        }
                    }
                }

                refreshEmptyState();
                updateUpgradeCount();

                // The flag is cleared only when a matching upgradable item is found, so later
                // loads keep trying until that game appears in the group.
                if ( pendingAutoSwitch) {
                    //直接升级参数指定的游戏
                    for (UpgradeItem item : upgradableItems) {
                        if (item.installedGame.gameId == gameId) {
                            TaskExecutor.execute(new SingleUpgradeDownloadTask(MyGamesUpgradeFragment.this, TaskPriority.owner, TaskPriorityLevel.HIGHER, item));
                            Framework.getInstance()
                                    .getNavigator()
                                    .sendNotification(Notification2.create("base_biz_search_upgrade_game_complete_switch_tab", null));
                            pendingAutoSwitch = false;
                        }
                    }
                }

                // Redraws after every load, now that groups points at the new lists.
                adapter.notifyDataSetChanged();

            }
        }
    }

    // Builds the animation once and caches it. On that first call it also sets the button's bottom
    // margin to -56dp, which assumes LinearLayout params, and attaches a
    // ToggleVisibilityAnimationListener made with the fragment.
    private HideAnimation getHideAnimation() {
        if (hideAnimation != null) {
            return hideAnimation;
        }
        ((LinearLayout.LayoutParams) upgradeAllButton.getLayoutParams()).bottomMargin = ToastUtil
                .dpToPx(getActivity(), -56.0F);
        ToggleVisibilityAnimationListener listener = new ToggleVisibilityAnimationListener(this);
        hideAnimation = new HideAnimation(upgradeAllButton);
        hideAnimation.setAnimationListener(listener);
        return hideAnimation;
    }

    // On first use the store is fetched from InstanceCache and kept; the first call usually comes
    // from the background load.
    private IgnoreUpgradeDao getGameInfoStore() {
        if (gameInfoStore == null) {
            gameInfoStore = InstanceCache.getOrCreate(IgnoreUpgradeDao.class);
        }
        return gameInfoStore;
    }
}
