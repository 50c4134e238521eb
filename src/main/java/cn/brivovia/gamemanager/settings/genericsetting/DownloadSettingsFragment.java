/*
 * Shows the download and install settings: five switches read from PrefManager and written back on
 * user taps, plus a download-directory row. Tapping that row opens a bottom dialog whose two rows
 * (internal, then external storage) are drawn by StorageAdapter from DownloadUtils paths. Picking
 * a row dismisses the dialog with a callback and reports the choice, along with the storage counts
 * from GenericSettingUtils. The path text under the row is filled from DownloadUtils storage info
 * when the view is created, and again through showStoragePath. Turning on silent install is handed
 * to a background task together with the switch.
 */
package cn.brivovia.gamemanager.settings.genericsetting;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ToggleButton;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.gamemanager.BizSubFragmentWraper;
import cn.brivovia.gamemanager.download.DownloadStat;
import cn.brivovia.gamemanager.download.DownloadUtils;
import cn.brivovia.gamemanager.startup.init.task.PrefManager;
import cn.brivovia.guild.biz.common.ui.dialog.base.ContentDialog;
import cn.brivovia.library.stat.StatTag;
import cn.brivovia.library.stat.behavior.StatAggregator;
import cn.brivovia.library.storage.simpledatastorage.SimpleDataStorage;
import cn.brivovia.library.task.TaskExecutor;
import cn.brivovia.library.task.TaskPriority;
import cn.brivovia.library.task.TaskPriorityLevel;
import cn.brivovia.library.uilib.adapter.template.subfragment.ToolBarController;
import cn.brivovia.library.util.GenericSettingUtils;

import java.util.HashMap;
import java.util.Map;

import jiuyou.lt.R;

@StatTag("游戏下载安装设置")
public class DownloadSettingsFragment extends BizSubFragmentWraper implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    /**
     * Scrolled back to the top by scrollToTop.
     */
    private ScrollView scrollView;
    /**
     * Subtitle of the download-directory row; updateStoragePathText sets it.
     */
    private TextView storagePathText;

    // Reports the chosen download storage along with how many internal and external storages exist.
    static void reportStorageChoice(DownloadSettingsFragment fragment, boolean usingExternal) {
        SettingsHolder settingsHolder = GenericSettingUtils.getSettingsHolder(fragment.mApp);
        // With no holder, no report is sent.
        if (settingsHolder != null) {
            Map<String, String> map = new HashMap<>();
            map.put("InternalStorageCount", String.valueOf(settingsHolder.entries.size()));
            map.put("ExternalStorageCount", String.valueOf(settingsHolder.names.size()));
            // The flag is sent as "1" for external and "0" for internal.
            map.put("UsingExternalSDCard", usingExternal ? "1" : "0");
            DownloadStat.reportDownloadAction(DownloadStat.ActionType.ACTION_SETTING, map);
        }
    }

    /**
     * Static entry point to the private updateStoragePathText, for code that holds a fragment
     * reference.
     */
    static void showStoragePath(DownloadSettingsFragment fragment, String[] storageInfo) {
        fragment.updateStoragePathText(storageInfo);
    }

    /**
     * Per-row values for one storage row, built fresh on each getView. The default selection of 1
     * is always overwritten before use.
     */
    final class StorageOption {
        public String path;
        public boolean isExternal = false;
        public int selection = 1;

        StorageOption() {
        }
    }

    /**
     * Cached in the row's tag, so a recycled row skips the findViewById lookups.
     */
    final class ViewHolder {
        View rootView;
        TextView nameText;
        TextView subText;
        ImageView iconView;
        ImageView checkIcon;

        ViewHolder() {
        }
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        // The path text is filled once the view exists, from the APK storage info of the
        // application instance.
        updateStoragePathText(DownloadUtils.getApkStorageInfo(BrivoViaClientApplication.getInstance()));
    }

    @Override
    public final void onCreateContent(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // Set first, because the lookups below search this layout.
        setContentLayoutId(R.layout.settings_download);
        findViewById(R.id.llDownloadDirectory).setOnClickListener(this);
        this.scrollView = (ScrollView) findViewById(R.id.settingScrollViewID);
        this.storagePathText = (TextView) findViewById(R.id.tv_sub_content);
        ((ToggleButton) findViewById(R.id.cbWifiTips)).setOnCheckedChangeListener(this);
        ((ToggleButton) findViewById(R.id.cbSilentInstall)).setOnCheckedChangeListener(this);
        ((ToggleButton) findViewById(R.id.cbAutoInstall)).setOnCheckedChangeListener(this);
        ((ToggleButton) findViewById(R.id.cbAutoDeletePkg)).setOnCheckedChangeListener(this);
        ((ToggleButton) findViewById(R.id.cbUninstallAutoDeletePkg)).setOnCheckedChangeListener(this);
        // The switches already have listeners, but setChecked is not a press, so loading these
        // stored values writes nothing back.
        PrefManager.Prefs storage = PrefManager.getInstance().getPrefs();
        ((ToggleButton) findViewById(R.id.cbWifiTips)).setChecked(storage.getBoolean("is_show_wifi_tips_dialog", true));
        ((ToggleButton) findViewById(R.id.cbSilentInstall)).setChecked(storage.getBoolean("silent_install", false));
        ((ToggleButton) findViewById(R.id.cbAutoInstall)).setChecked(storage.getBoolean("auto_install", true));
        ((ToggleButton) findViewById(R.id.cbAutoDeletePkg)).setChecked(storage.getBoolean("auto_delete_pkg", true));
        ((ToggleButton) findViewById(R.id.cbUninstallAutoDeletePkg)).setChecked(storage.getBoolean("pref_uninstall_auto_delete_pkg", true));
    }

    @Override
    public final void bindToolBar(ToolBarController toolBar) {
        toolBar.setTitle(this.mApp.getString(R.string.settings_download));
    }

    /**
     * strArr[0] picks the label ("0" means internal, anything else external), and strArr[1] is the
     * path appended to it. For example, {"0", "/data/x"} gives the internal label followed by
     * "/data/x". A null array, a length under 2 or an empty path gives the not-available text.
     */
    private void updateStoragePathText(String[] strArr) {
        String string;
        if (strArr == null || strArr.length < 2 || TextUtils.isEmpty(strArr[1])) {
            string = this.mApp.getString(R.string.txt_download_info_storage_not_available);
        } else if ("0".equals(strArr[0])) {
            string = this.mApp.getString(R.string.txt_internal_storage) + strArr[1];
        } else {
            string = this.mApp.getString(R.string.txt_external_storage) + strArr[1];
        }
        this.storagePathText.setText(string);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.llDownloadDirectory:
                // The dialog lists the adapter's rows at the bottom of the screen; row clicks
                // return to the adapter's onItemClick.
                final StorageAdapter storageAdapter = new StorageAdapter(getActivity());
                // The list is built in code and becomes the dialog's whole content.
                ListView storageList = new ListView(getActivity());
                storageList.setAdapter(storageAdapter);
                ContentDialog.Builder dialogBuilder = new ContentDialog.Builder<>(getActivity());
                dialogBuilder.contentView = storageList;
                // A cancelable dialog can be dismissed without choosing, in which case nothing is
                // stored.
                dialogBuilder.cancelable = true;
                dialogBuilder.position = ContentDialog.Position.BOTTOM;
                // Held in a final local so the anonymous item listener can dismiss it.
                final ContentDialog storageDialog = dialogBuilder.build();
                storageList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View row, int position, long id) {
                        // Passes null for the unused obj parameter; the position alone picks the
                        // storage.
                        storageAdapter.onItemClick(storageDialog, null, row, position);
                    }
                });
                storageDialog.show();
                // Counts opening of the dialog, not a choice.
                StatAggregator.getInstance().addStatWithExtras("btn_downpath", "xzaz_xzwz", "", "");
                return;
            default:
                return;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // Only user presses are handled; changes made in code by onCreateContent fall through.
        if (compoundButton.isPressed()) {
            switch (compoundButton.getId()) {
                case R.id.cbWifiTips:
                    PrefManager.getInstance().getPrefs().putBoolean("is_show_wifi_tips_dialog", isChecked);
                    // The toggle's state equals isChecked here, since only pressed changes reach this
                    // point.
                    if (((ToggleButton) findViewById(R.id.cbWifiTips)).isChecked()) {
                        StatAggregator.getInstance().addStatWithExtras("btn_turnon", "xzaz_fwts", "", "");
                        return;
                    } else {
                        StatAggregator.getInstance().addStatWithExtras("btn_turnoff", "xzaz_fwts", "", "");
                        return;
                    }
                case R.id.cbSilentInstall:
                    if (isChecked) {
                        // Turning on writes no pref here; the task receives the switch itself.
                        // Only turning off stores false directly.
                        TaskExecutor.execute(new SilentInstallTask(this, TaskPriority.LOW, TaskPriorityLevel.LOWER, compoundButton));
                        return;
                    } else {
                        PrefManager.getInstance().getPrefs().putBoolean("silent_install", false);
                        StatAggregator.getInstance().incrementCount("btn_turnoff`xzaz_jmaz``");
                        return;
                    }
                case R.id.cbAutoInstall:
                    PrefManager.getInstance().getPrefs().putBoolean("auto_install", isChecked);
                    if (isChecked) {
                        StatAggregator.getInstance().incrementCount("btn_turnon`xzaz_zdaz``");
                        return;
                    } else {
                        StatAggregator.getInstance().incrementCount("btn_turnoff`xzaz_zdaz``");
                        return;
                    }
                case R.id.cbAutoDeletePkg:
                    PrefManager.getInstance().getPrefs().putBoolean("auto_delete_pkg", isChecked);
                    if (isChecked) {
                        StatAggregator.getInstance().incrementCount("btn_turnon`xzaz_azscazb``");
                        return;
                    } else {
                        StatAggregator.getInstance().incrementCount("btn_turnoff`xzaz_azscazb``");
                        return;
                    }
                case R.id.cbUninstallAutoDeletePkg:
                    PrefManager.getInstance().getPrefs().putBoolean("pref_uninstall_auto_delete_pkg", isChecked);
                    if (isChecked) {
                        StatAggregator.getInstance().incrementCount("btn_turnon`xzaz_xzscazb``");
                        return;
                    } else {
                        StatAggregator.getInstance().incrementCount("btn_turnoff`xzaz_xzscazb``");
                        return;
                    }
                default:
                    return;
            }
        }
    }

    @Override
    public void scrollToTop() {
        super.scrollToTop();
        this.scrollView.scrollTo(0, 0);
    }

    final class StorageAdapter extends BaseAdapter {
        final DownloadSettingsFragment fragment = DownloadSettingsFragment.this;
        LayoutInflater inflater;
        /**
         * Fetched once when the adapter is built; isEnabled uses the sizes of its lists.
         */
        SettingsHolder storageInfo;

        @Override
        public final Object getItem(int i) {
            // Rows are identified only by position, so no item object or id is provided.
            return null;
        }

        @Override
        public final long getItemId(int i) {
            return 0L;
        }

        @Override
        public final int getCount() {
            // Always two rows: position 0 is internal storage and position 1 is external.
            return 2;
        }

        public StorageAdapter(Context context) {
            this.inflater = LayoutInflater.from(context);
            this.storageInfo = GenericSettingUtils.getSettingsHolder(DownloadSettingsFragment.this.mApp);
        }

        @Override
        public final boolean isEnabled(int i) {
            // Row 0 is enabled when entries is non-empty and row 1 when names is non-empty; the
            // ListView does not click disabled rows.
            if (i == 0) {
                return this.storageInfo.entries.size() > 0;
            }
            return this.storageInfo.names.size() > 0;
        }

        @Override
        public final View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder viewHolder;
            // A new row is inflated only when no recycled view is offered; otherwise its cached
            // holder is reused.
            if (view == null) {
                View inflate = this.inflater.inflate(R.layout.ng_dialog_download_directory_list_item, (ViewGroup) null);
                ViewHolder viewHolder2 = new ViewHolder();
                viewHolder2.rootView = inflate;
                viewHolder2.nameText = (TextView) inflate.findViewById(R.id.txt_content);
                viewHolder2.subText = (TextView) inflate.findViewById(R.id.txt_sub_content);
                viewHolder2.iconView = (ImageView) inflate.findViewById(R.id.icon_storage);
                viewHolder2.checkIcon = (ImageView) inflate.findViewById(R.id.icon_check);
                inflate.setTag(viewHolder2);
                viewHolder = viewHolder2;
                view = inflate;
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }
            StorageOption storageOption = new StorageOption();
            // The current download root is read again for each row bound, so the check marks
            // follow the latest choice.
            String[] downloadRootInfo = DownloadUtils.getDownloadRootInfo(DownloadSettingsFragment.this.mApp);
            // 0: no download root, 1: internal storage selected, 2: external storage selected
            storageOption.selection = downloadRootInfo == null ? 0 : "0".equals(downloadRootInfo[0]) ? 1 : 2;
            if (i == 0) {
                storageOption.isExternal = false;
                storageOption.path = DownloadUtils.getApkDirPath(DownloadSettingsFragment.this.mApp, false);
                bindStorageRow(storageOption, viewHolder);
            } else if (i == getCount() - 1) {
                storageOption.isExternal = true;
                storageOption.path = DownloadUtils.getApkDirPath(DownloadSettingsFragment.this.mApp, true);
                bindStorageRow(storageOption, viewHolder);
            }
            return view;
        }

        /**
         * An empty path draws the row greyed out with the unused icon and the not-available text;
         * otherwise it shows the default-path text.
         */
        private void bindStorageRow(StorageOption storageOption, ViewHolder viewHolder) {
            String string = DownloadSettingsFragment.this.mApp.getString(storageOption.isExternal ? R.string.external_store : R.string.inner_store);
            // The internal row, which is on top, uses the up selector, and the external row uses
            // the down selector.
            viewHolder.rootView.setBackgroundResource(!storageOption.isExternal ? R.drawable.system_bg_up_selector : R.drawable.system_bg_down_selector);
            if (TextUtils.isEmpty(storageOption.path)) {
                viewHolder.nameText.setText(string + DownloadSettingsFragment.this.mApp.getString(R.string.tips_unused));
                viewHolder.nameText.setTextColor(DownloadSettingsFragment.this.mApp.getResources().getColor(R.color.disable_txt_color));
                viewHolder.subText.setText(DownloadSettingsFragment.this.mApp.getResources().getString(R.string.txt_download_info_storage_not_available));
                viewHolder.subText.setTextColor(DownloadSettingsFragment.this.mApp.getResources().getColor(R.color.disable_small_txt_color));
                viewHolder.iconView.setImageResource(!storageOption.isExternal ? R.drawable.storage_unused_icon : R.drawable.sdcard_unused_icon);
            } else {
                viewHolder.nameText.setText(string);
                viewHolder.nameText.setTextColor(DownloadSettingsFragment.this.mApp.getResources().getColor(R.color.home_page_list_item_text));
                viewHolder.subText.setText(DownloadSettingsFragment.this.mApp.getResources().getString(R.string.default_store_path) + storageOption.path);
                viewHolder.subText.setTextColor(DownloadSettingsFragment.this.mApp.getResources().getColor(R.color.black_disabled));
                viewHolder.iconView.setImageResource(!storageOption.isExternal ? R.drawable.storage_icon : R.drawable.sdcard_icon);
            }
            // The selected row shows the check mark. With no root, both marks are GONE. Otherwise
            // the unselected row uses INVISIBLE, which keeps its space. For example, selection
            // 2 leaves row 0 invisible and row 1 checked.
            if ((!storageOption.isExternal && 1 == storageOption.selection) || (storageOption.isExternal && 2 == storageOption.selection)) {
                viewHolder.checkIcon.setVisibility(View.VISIBLE);
            } else if (storageOption.selection == 0) {
                viewHolder.checkIcon.setVisibility(View.GONE);
            } else {
                viewHolder.checkIcon.setVisibility(View.INVISIBLE);
            }
        }

        /** A row of the storage dialog was picked: the dialog closes, then the choice is kept. */
        public final void onItemClick(ContentDialog contentDialog, Object obj, View view, int i) {
            // The dialog is dismissed with a callback for the picked storage, and then the choice
            // is reported. The stat extras are "NZ" for internal and "SD" for external; other
            // positions do nothing.
            if (i == 0) {
                contentDialog.dismiss(new InternalDirCallback(this));
                DownloadSettingsFragment.reportStorageChoice(DownloadSettingsFragment.this, false);
                StatAggregator.getInstance().addStatWithExtras("btn_selectdownpath", "xzaz_xzwz", "NZ", "");
            } else if (i == 1) {
                contentDialog.dismiss(new ExternalDirCallback(this));
                DownloadSettingsFragment.reportStorageChoice(DownloadSettingsFragment.this, true);
                StatAggregator.getInstance().addStatWithExtras("btn_selectdownpath", "xzaz_xzwz", "SD", "");
            }
        }
    }
}
