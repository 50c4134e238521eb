/*
 * Lets the user view and rename the six member level names of the group whose id arrives in the id
 * argument. onCreateContent binds the six name rows and requests the current names through
 * loadLevelNames, whose response callback receives this fragment. Tapping a row opens an edit
 * dialog for that level number and its TextView, and the confirm listener receives both.
 * updateLevelName then posts one level's new name along with the stored groupId. The state view's
 * retry listener is also built on this fragment.
 */
package cn.brivovia.im.biz.group.fragment;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import cn.brivovia.guild.biz.common.dialog.ActionCallbackHelper;
import cn.brivovia.im.biz.IMSubFragmentWrapper;
import cn.brivovia.im.biz.common.util.KeyboardUtils;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.net.request.NetworkDispatcher;
import cn.brivovia.library.stat.StatTag;
import cn.brivovia.library.uilib.adapter.template.subfragment.StateViewController;

import jiuyou.lt.R;

/**
 * 设置群等级名称
 */
@StatTag(value = "IM设置群成员等级")
public class GroupSetMemberLevelNamesFragment extends IMSubFragmentWrapper implements View.OnClickListener {

    /**
     * Name views for levels 1 to 6, in the same order that onClick maps rows to level numbers.
     */
    TextView lv1Name, lv2Name, lv3Name, lv4Name, lv5Name, lv6Name;
    /**
     * Read once from the arguments in onCreateContent and sent as id by both requests.
     */
    long groupId;

    /**
     * 提交新的等级名称
     */
    static void updateLevelName(GroupSetMemberLevelNamesFragment fragment, TextView levelTextView, int level, String levelName) {
        // Static, with the fragment passed in, so it reads groupId from that instance. The
        // callback receives the fragment, the row's TextView and the submitted name.
        NetworkDispatcher dispatcher = NetworkDispatcher.getInstance();
        long groupId = fragment.groupId;
        Request request = new Request(40022);
        request.setRequestPath("/api/group.basic.updateLevelName");
        // Caching is switched off for this write, as it is for the read in loadLevelNames.
        request.setMemoryCacheEnabled(false);
        request.setDataCacheEnabled(false);
        request.put("id", groupId);
        request.put("level", level);
        request.put("levelName", levelName);
        dispatcher.send(request, new MemberLevelNameUpdateCallback(fragment, levelTextView, levelName));
    }

    @Override
    public final void onCreateContent(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setContentLayoutId(R.layout.im_group_set_member_level_name);

        setTitle(getString(R.string.group_set_member_level_name));

        // A missing id argument reads as 0.
        groupId = getBundleArguments().getLong("id");

        lv1Name = (TextView) findViewById(R.id.tv_lv1_name);
        lv2Name = (TextView) findViewById(R.id.tv_lv2_name);
        lv3Name = (TextView) findViewById(R.id.tv_lv3_name);
        lv4Name = (TextView) findViewById(R.id.tv_lv4_name);
        lv5Name = (TextView) findViewById(R.id.tv_lv5_name);
        lv6Name = (TextView) findViewById(R.id.tv_lv6_name);

        findViewById(R.id.layout_member_level1).setOnClickListener(this);
        findViewById(R.id.layout_member_level2).setOnClickListener(this);
        findViewById(R.id.layout_member_level3).setOnClickListener(this);
        findViewById(R.id.layout_member_level4).setOnClickListener(this);
        findViewById(R.id.layout_member_level5).setOnClickListener(this);
        findViewById(R.id.layout_member_level6).setOnClickListener(this);

        // Loading starts only after all six views and their click listeners are set up.
        loadLevelNames();
    }

    @Override
    public final void onStateViewCreated(StateViewController stateView) {
        stateView.setRetryListener(new GroupLevelNamesClickListener(this));
    }

    final void loadLevelNames() {
        // The loading state is shown before the request goes out, and the fragment is handed to
        // the response callback.
        stateView.showLoading();

        NetworkDispatcher dispatcher = NetworkDispatcher.getInstance();
        Request request = new Request(40023);
        request.setRequestPath("/api/group.basic.getLevelNames");
        request.setMemoryCacheEnabled(false);
        request.setDataCacheEnabled(false);
        request.put("id", groupId);
        dispatcher.send(request, new MemberLevelNamesResponseCallback(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_member_level1:
                // Each row passes its own level number from 1 to 6 with the matching title and
                // name view; clicks on any other id do nothing.
                showLevelNameDialog(getString(R.string.group_member_level_1), 1, lv1Name);
                break;
            case R.id.layout_member_level2:
                showLevelNameDialog(getString(R.string.group_member_level_2), 2, lv2Name);
                break;
            case R.id.layout_member_level3:
                showLevelNameDialog(getString(R.string.group_member_level_3), 3, lv3Name);
                break;
            case R.id.layout_member_level4:
                showLevelNameDialog(getString(R.string.group_member_level_4), 4, lv4Name);
                break;
            case R.id.layout_member_level5:
                showLevelNameDialog(getString(R.string.group_member_level_5), 5, lv5Name);
                break;
            case R.id.layout_member_level6:
                showLevelNameDialog(getString(R.string.group_member_level_6), 6, lv6Name);
                break;
        }
    }

    /**
     * 修改等级名称
     *
     * @param title         对话框标题
     * @param level         等级
     * @param levelTextView 等级名称TextView
     */
    private void showLevelNameDialog(final String title, final int level, final TextView levelTextView) {
        ActionCallbackHelper.AlertDialogBuilder builder = new ActionCallbackHelper.AlertDialogBuilder(getActivity());
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.im_dialog_edit_text_view, null);
        final EditText et = (EditText) contentView.findViewById(R.id.edit_text);
        // Names are capped at three characters as they are entered, so pasting five characters
        // keeps only the first three.
        et.setFilters(new InputFilter[]{new InputFilter.LengthFilter(3)});

        // Prefilled with the current name, with the cursor placed after its last character.
        et.setText(levelTextView.getText().toString());
        et.setSelection(et.getText().length());

        // The confirm listener gets the edit field, the row's TextView and the level, while the
        // negative listener gets only the edit field.
        Dialog dialog = builder.setContentView(contentView).setTitle(title).setConfirmCallback(
                new MemberLevelNameConfirmListener(this, et, levelTextView, level))
                .setNegativeListener(new KeyboardHideCallback(this, et))
                .setPositiveText(getString(R.string.confirm)).setNegativeText(getString(R.string.cancel)).create();
        // Not cancelable, so the back key does not close it.
        dialog.setCancelable(false);
        dialog.show();
        KeyboardUtils.hideKeyboard((Context) getActivity());
    }

}
