/*
 * A dialog for assigning one position to a guild member, chosen from a grid. The arguments carry
 * the member's ucid, a guild id and a list of positions shown by PositionAdapter.
 * updateConfirmEnabled ties the confirm button to whether the adapter has a selection. Confirm
 * checks the network, shows a loading dialog and asks the environment for the guild id. It then
 * sends a GivePositionRequest, whose reply goes to PositionDialogSubmitCallback.
 */
package cn.brivovia.guild.biz.management.authority;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.genericframework.ui.BaseDialogFragment;
import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.guild.biz.management.authority.model.GivePositionRequest;
import cn.brivovia.guild.biz.management.member.adapter.PositionAdapter;
import cn.brivovia.library.network.NetworkType;
import cn.brivovia.library.network.NetworkUtil;
import cn.brivovia.library.stat.StatTag;
import cn.brivovia.library.stat.behavior.StatAggregator;
import cn.brivovia.library.uilib.generic.LoadingDialog;
import cn.brivovia.library.util.ToastUtil;

import java.util.ArrayList;

import jiuyou.lt.R;

@StatTag(value = "公会职位设置")
public class PositionDialogFragment extends BaseDialogFragment implements View.OnClickListener {
    /** 展示职位列表的GridView */
    private GridView privilegeGrid;

    /** 适配器 */
    private PositionAdapter adapter;

    /** 确定按钮，用非可点样式使用 */
    private Button confirmButton;

    /** 加载状态框 */
    private LoadingDialog loadingDialog;

    /** 需要设置职位的玩家ucId */
    long ucId;

    /** 公会id */
    private long guildId;

    /**
     * The style is set here in onCreate, before onCreateView builds the content.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupViews();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.position_dialog_page, null);
        privilegeGrid = (GridView) view.findViewById(R.id.gv_privilege_dialog);

        // The close icon is hidden; btn_messagebox1 dismisses the dialog instead.
        view.findViewById(R.id.account_dialog_close).setVisibility(View.GONE);
        view.findViewById(R.id.btn_messagebox1).setOnClickListener(this);
        confirmButton = (Button) view.findViewById(R.id.btn_messagebox2);
        confirmButton.setOnClickListener(this);

        // Arguments must have been set, as newInstance does; the reads below use the bundle
        // without a null check.
        Bundle arguments = getArguments();
        ucId = arguments.getLong("ucid");
        guildId = arguments.getLong("guildId");
        ArrayList list = arguments.getParcelableArrayList("list");

        TextView title = (TextView) view.findViewById(R.id.account_dialog_title);
        title.setText(getString(R.string.manage_position));

        adapter = new PositionAdapter(getActivity());
        // Without a list, the adapter keeps whatever positions it started with.
        if (list != null) {
            adapter.positions.clear();
            adapter.positions.addAll(list);
        }
        // PositionDialogCallback is installed as the adapter's listener.
        adapter.listener = new PositionDialogCallback(this);

        privilegeGrid.setAdapter(adapter);

        // Sets confirm's first state from any selection the adapter already holds; with no
        // selection, confirm starts disabled.
        updateConfirmEnabled();

        return view;
    }

    /** A dialog without the window title; the layout brings its own. */
    private void setupViews() {
        setStyle(STYLE_NO_TITLE, 0);
    }

    /**
     * 构造带参数的对话框
     */
    public static PositionDialogFragment newInstance(Bundle bundle) {
        PositionDialogFragment dialogFragment = new PositionDialogFragment();
        dialogFragment.setArguments(bundle);
        return dialogFragment;
    }

    /** Shows this dialog over the given activity. */
    public final void showDialog(FragmentActivity activity) {
        show(activity.getSupportFragmentManager(), PositionDialogFragment.class.getName());
    }

    /**
     * Does nothing if the loading dialog was never created or is not showing. The environment
     * reply below calls it when no bundle comes back.
     */
    public final void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.stopLoading();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_messagebox1:
                dismiss();
                break;
            case R.id.btn_messagebox2:
                StatAggregator.getInstance().addStatWithExtra("btn_cfmputpost", "cygl_ptcy", String.valueOf(guildId));
                if (isAdded()) {
                    if (NetworkUtil.getNetworkType(BrivoViaClientApplication.getInstance()) == NetworkType.UNAVAILABLE) {
                        ToastUtil.showToast(R.string.network_fail);
                        break;
                    }

                    // Relies on confirm being enabled only while the adapter has a selected
                    // position, as set by updateConfirmEnabled.
                    final Integer level = adapter.getSelectedPosition().getLevel();

                    if (getActivity() != null) {

                        // The loading dialog is created on the first confirm and reused
                        // afterwards, with its message reset each time.
                        if (loadingDialog == null) {
                            loadingDialog = new LoadingDialog(getActivity(), R.string.update_position);
                        } else {
                            loadingDialog.setMessageRes(R.string.update_position);
                        }
                        loadingDialog.startLoading();
                    }
                    // The request uses the guild id returned by this message, not the guildId
                    // argument, which feeds only the stat. If no bundle comes back, no request is
                    // sent and the loading dialog is stopped.
                    getEnvironment().sendMessageForResult("guild_info_get_id", null, new IResultListener() {
                        @Override
                        public void onResult(Bundle resultBundle) {
                            if (resultBundle != null) {
                                // Read from the reply bundle, so this id comes from the
                                // environment rather than from this dialog's arguments.
                                Long id = resultBundle.getLong("guildId");
                                new GivePositionRequest(id, level, String.valueOf(ucId)).requestWithObjectCallback(new PositionDialogSubmitCallback(PositionDialogFragment.this));
                            } else {
                                dismissLoading();
                            }
                        }
                    });
                }
                break;
            default:
                break;
        }
    }

    /**
     * Confirm is enabled exactly when the adapter reports a selected position.
     */
    final void updateConfirmEnabled() {
        confirmButton.setEnabled(adapter.getSelectedPosition() != null);
    }
}
