/*
 * Lets a guild manager create a new position or edit an existing one: name it and switch
 * individual privileges on or off in a grid. loadPositionInfo reads the arguments. A PositionInfo
 * under key_bundle_result means edit mode, with its privileges copied in; otherwise a privilege
 * template is fetched and the screen is in create mode. PrivilegeAdapter and this package's
 * listeners and callbacks read and write the package-private fields guildId, positionName, level,
 * isCreating, privilegeInfos and confirmView directly. Confirm checks the name and the network,
 * asks for confirmation, and ConfirmCallback sends the request.
 */
package cn.brivovia.guild.biz.management.authority;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.guild.biz.common.activity.GuildBaseFragmentWrapper;
import cn.brivovia.guild.biz.common.adapter.LayoutListAdapter;
import cn.brivovia.guild.biz.common.callback.SpanTextBuilder;
import cn.brivovia.guild.biz.common.dialog.ActionCallbackHelper;
import cn.brivovia.guild.biz.management.authority.model.PositionInfo;
import cn.brivovia.guild.biz.management.authority.model.PositionInitPrivilegeRequest;
import cn.brivovia.guild.biz.management.guildmanager.model.Privilege;
import cn.brivovia.guild.biz.management.guildmanager.model.PrivilegeInfo;
import cn.brivovia.library.network.NetworkType;
import cn.brivovia.library.network.NetworkUtil;
import cn.brivovia.library.network.net.error.ErrorMessages;
import cn.brivovia.library.stat.StatTag;
import cn.brivovia.library.stat.behavior.StatAggregator;
import cn.brivovia.library.uilib.adapter.template.subfragment.StateViewController;
import cn.brivovia.library.uilib.adapter.template.subfragment.ToolBarController;
import cn.brivovia.library.util.ToastUtil;
import cn.brivovia.sns.user.homepage.widget.ClearEditText;

import java.util.ArrayList;
import java.util.List;

import jiuyou.lt.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment itself listens for confirm clicks, for touches on the grid and for privilege item
 * taps.
 */
@StatTag(value = "公会管理职位权限")
public class GuildPositionSettingFragment extends GuildBaseFragmentWrapper implements View.OnClickListener,
        View.OnTouchListener, AdapterView.OnItemClickListener {

    /** 标题 */
    private View titleBarLayout = null;

    /** 编辑框 */
    private ClearEditText positionNameEdit;

    /** 职位权限列表 */
    private GridView positionGrid;

    /** 确定 */
    TextView confirmView;

    /** adapter */
    private LayoutListAdapter adapter;

    /**
     * Set only in edit mode; it stays null while creating.
     */
    private PositionInfo positionInfo;

    /**
     * Backing list for the grid. onItemClick flips each item's isEnabled flag in place, and
     * buildPrivilegeArray reads those flags to decide what is sent.
     */
    List<PrivilegeInfo> privilegeInfos = new ArrayList<>();

    /** 公会id */
    long guildId;

    /** 职位名称 */
    String positionName;

    /** 职位等级 */
    int level;

    /** 是否是新建 */
    boolean isCreating;

    /**
     * Confirm starts disabled; only NameTextWatcher and onItemClick turn it on. loadPositionInfo
     * runs last because it fills positionNameEdit and the grid, which must already be looked up.
     */
    @Override
    public final void onCreateContent(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setContentLayoutId(R.layout.guild_position_setting);
        positionGrid = (GridView) findViewById(R.id.gv_positions);
        positionGrid.setOnItemClickListener(this);
        positionGrid.setOnTouchListener(this);

        confirmView = (TextView) findViewById(R.id.tv_confirm);
        confirmView.setOnClickListener(this);

        // An edit that nobody has touched therefore cannot be confirmed until the name or a
        // privilege changes.
        confirmView.setEnabled(false);// 默认设置为灰色

        positionNameEdit = (ClearEditText) findViewById(R.id.guild_position_name_edit);
        positionNameEdit.setHint(mApp.getString(R.string.guild_position_name_hint));
        // 设置position的最大长度为6
        positionNameEdit.setMaxLength(6);
        positionNameEdit.setOnClickListener(this);
        positionNameEdit.addTextChangedListener(new NameTextWatcher(this));
        positionNameEdit.setOnTouchListener(new NameEditTouchListener(this));

        titleBarLayout = findViewById(R.id.title_bar_layout);

        loadPositionInfo();
    }

    @Override
    public final void bindToolBar(ToolBarController toolBar) {
        toolBar.setTitle(mApp.getString(R.string.guild_position_settings));
        // 隐藏掉menu
        toolBar.showMenu();
        toolBar.hideMenu();
    }

    @Override
    public final void onStateViewCreated(StateViewController controller) {
        // A retry calls loadPositionInfo again, which in create mode fetches the privilege
        // template once more.
        controller.setRetryListener(new ReloadClickListener(this));
    }

    /**
     * Reads the arguments afresh on every call, so a retry repeats the same branch that the first
     * load took.
     */
    final void loadPositionInfo() {
        // 判断是修改还是添加职位
        Bundle bundle = getBundleArguments();
        guildId = bundle.getLong("guildId");
        positionInfo = bundle.getParcelable("key_bundle_result");

        if (positionInfo != null) {
            Privilege privilege = positionInfo.getPrivilege();

            if (privilege != null && privilege.privilegeInfoList != null) {
                privilegeInfos.clear();
                Privilege clonePriv = privilege.clone();
                privilegeInfos.addAll(clonePriv.privilegeInfoList);
            }

            positionName = positionInfo.getPositionName();
            // Levels 1 and 3 lock the grid here and in PrivilegeAdapter. In create mode the level
            // is never set, so it stays at its default of 0 and every switch is editable.
            level = positionInfo.getLevel();
            positionNameEdit.setText(positionName);
            isCreating = false;

            bindAdapter();
        } else {

            // In create mode the grid stays empty behind a loading view until
            // PrivilegeLoadCallback fills privilegeInfos and calls bindAdapter.
            stateView.showLoading();
            new PositionInitPrivilegeRequest().requestWithObjectCallback(new PrivilegeLoadCallback(this));
            isCreating = true;
        }
    }

    /**
     * Builds a new adapter over privilegeInfos on each call, both from the edit-mode load and from
     * PrivilegeLoadCallback.
     */
    final void bindAdapter() {
        adapter = new PrivilegeAdapter(this, getActivity(), privilegeInfos);
        positionGrid.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    /**
     * Only the confirm button is handled; clicks on the name box fall to the default branch.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_confirm:
                StatAggregator.getInstance().addStatWithExtra("btn_cfmmngpost", "ghsz_zwsz", String.valueOf(guildId));
                if (isAdded()) {
                    // The trimmed text is stored before it is checked, so ConfirmCallback sends
                    // exactly this value. In edit mode it also becomes the new baseline that
                    // NameTextWatcher compares typed text against.
                    positionName = positionNameEdit.getText().toString().trim();
                    // 如果数据为空, 展示toast
                    if (TextUtils.isEmpty(positionName)) {
                        ToastUtil.showToast(R.string.guild_positions_empty_tips);
                        break;
                    }
                    // An offline user gets a toast here and no dialog opens.
                    if (NetworkUtil.getNetworkType(BrivoViaClientApplication.getInstance()) == NetworkType.UNAVAILABLE) {
                        ToastUtil.showToast(R.string.network_fail);
                        break;
                    }
                    FragmentActivity activity = getActivity();

                    // The message is built from three colored runs: the confirm text, then the
                    // name padded with spaces in orange, then the closing text. A name of Elder
                    // gives the confirm text, then " Elder ", then the closing text.
                    SpanTextBuilder builder = new SpanTextBuilder(activity);
                    builder.setHighlightColor(R.color.nav_title_text_color_3);
                    builder.append((CharSequence) mApp.getString(R.string.confirm_save));
                    builder.setHighlightColor(R.color.orange_text);
                    builder.append(TextUtils.isEmpty(positionName) ? "" : (CharSequence) (" " + positionName + " "));
                    builder.setHighlightColor(R.color.nav_title_text_color_3);
                    builder.append((CharSequence) mApp.getString(R.string.this_position));

                    // ConfirmCallback carries out the save once the user confirms in this dialog.
                    new ActionCallbackHelper.AlertDialogBuilder(activity)
                            .setTitle(mApp.getString(R.string.tips_status))
                            .setNegativeText(mApp.getString(R.string.tips_reconsider))
                            .setPositiveText(mApp.getString(R.string.confirm))
                            .setMessage(builder.builder)
                            .showCancelButton()
                            .setCallback(new ConfirmCallback(this))
                            .create()
                            .show();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 根据api 的error_code判断是否需要提示，如果提示做统一处理
     */
    static void showRequestError(int status, String error) {
        // 这面要将请求值转换成提示作处理
        String message = ErrorMessages.getMessage(status, error);
        // Falls back to the generic timeout text when ErrorMessages has no message for the status,
        // so this method shows one toast either way.
        if (!TextUtils.isEmpty(message)) {
            ToastUtil.showToastText(message);
        } else {
            ToastUtil.showToast(R.string.request_timeout_msg);
        }
    }

    /**
     * RESULT_OK is -1, the code AddPositionClickListener checks before calling show() on the
     * management fragment. need_refresh is added as well for the opener.
     */
    public final void setRefreshResult() {
        Bundle bundle = new Bundle();
        bundle.putInt("callBackResultCode", Activity.RESULT_OK);
        bundle.putBoolean("need_refresh", true);
        setResultBundle(bundle);
    }

    /**
     * Only enabled items are included, each as an object holding just its privilegeId. With ids 2
     * and 5 enabled the result is [{"privilegeId":2},{"privilegeId":5}]. With none enabled the
     * array is empty, which ConfirmCallback rejects unless the level is 3.
     */
    final JSONArray buildPrivilegeArray() {
        // 拼装开启权限列表
        JSONArray privilegeArr = new JSONArray();
        try {
            for (int i = 0; i < privilegeInfos.size(); i++) {
                PrivilegeInfo info = privilegeInfos.get(i);
                if (info.isEnabled) {
                    // 给成员设置权限的时候只带上is_enable的privilege ID
                    JSONObject privilege = new JSONObject();
                    privilege.put("privilegeId", info.privilegeId);
                    privilegeArr.put(privilege);
                }
            }
        } catch (JSONException e) {
        }
        return privilegeArr;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The stat is recorded on every tap, including taps on locked levels.
        StatAggregator.getInstance().addStatWithExtra("btn_modifymnglimit", "ghsz_zwsz",
                String.valueOf(guildId));
        PrivilegeInfo privilegeInfo = privilegeInfos.get(position);
        // 未设置不可用
        if (level != 1 && level != 3) {
            // 如果已被启用，则点击后变成不可用
            if (privilegeInfo.isEnabled) {
                privilegeInfo.isEnabled = false;
            } else {// 否则，设置为可用
                privilegeInfo.isEnabled = true;
            }
            // 遍历已被选中的权限，如果为0，则设置不可( 灰色 )
            int selected = 0;
            // Recounts the enabled items through the adapter, and confirm stays on while at least
            // one is on. Turning off the last of two enabled items gives 0, which greys confirm
            // out. A toggle can enable confirm with the name unchanged; onClick still rejects an
            // empty name.
            for (int i = 0; i < adapter.getCount(); i++) {
                PrivilegeInfo info = (PrivilegeInfo) adapter.getItem(i);
                if (info.isEnabled) {
                    selected += 1;
                }
            }

            if (selected != 0) {
                confirmView.setEnabled(true);
            } else {
                confirmView.setEnabled(false);
            }
        }
        // 刷新
        adapter.notifyDataSetChanged();
    }

    /**
     * Any touch on the grid hides the keyboard. Returning false lets the grid still handle the
     * touch as an item click.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        hideKeyboard();
        return false;
    }
}
