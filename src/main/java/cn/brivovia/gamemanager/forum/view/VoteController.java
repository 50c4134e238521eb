/*
 * Drives a post's vote section: it fills the summary texts and the vote button, builds one
 * VoteWidget per option, and tracks the user's picks before submission. The mode comes from
 * voteDetail. The section is results-only once the user has voted or the end time has passed.
 * Otherwise it is single choice when voteMulti is at most 1, and multiple choice capped at
 * voteMulti above that. Picks are kept both in each VoteInfo's isMine flag and in selectedCount,
 * which the inner listener keeps in step and uses to enable the button.
 */
package cn.brivovia.gamemanager.forum.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.gamemanager.forum.model.pojo.ThreadInfo;
import cn.brivovia.gamemanager.forum.model.pojo.VoteDetail;
import cn.brivovia.gamemanager.forum.model.pojo.VoteInfo;
import cn.brivovia.gamemanager.forum.view.widget.VoteWidget;
import cn.brivovia.library.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import jiuyou.lt.R;

public final class VoteController {

    /**
     * 投票选项的点击事件
     */
    final class VoteOptionClickListener implements View.OnClickListener {

        /**
         * 选择单个投票项
         */
        @Override
        public final void onClick(View view) {
            // Clicks are ignored when there is no thread or once the section is results-only.
            if (threadInfo.thread == null) {
                return;
            }
            if (!canSelect) {
                return;
            }

            int voteMulti = voteDetail.voteMulti;
            VoteInfo item = (VoteInfo) view.getTag();
            // 单选
            if (voteMulti == 1) {
                // Picking an unselected option unchecks every other widget and clears its
                // VoteInfo, then marks this one. Clicking the option already picked leaves it
                // selected. selectedCount is not touched in this mode.
                if (!item.isMine) {
                    for (VoteWidget w : voteWidgets) {
                        if (!w.getTag().equals(item)) {
                            w.setChecked(false);
                            VoteInfo old = (VoteInfo) w.getTag();
                            if (old != null) {
                                old.isMine = false;
                            }
                        }
                    }
                    setViewChecked(
                            view, true);
                    item.isMine = true; // 选择过了
                }
                // 确保底部投票按钮可用
                voteButton.setEnabled(true);
                return;
            }

            // 对于多选项：已经选择则取消
            if (!item.isMine) {
                // Example with voteMulti 3: three picks raise selectedCount to 3. A fourth pick is
                // forced back to unchecked and a toast names the limit. Clicking a picked option
                // lowers the count and frees a slot.
                if (selectedCount < voteMulti) {
                    selectedCount += 1;
                    item.isMine = true; // 选择过了
                    setViewChecked(view, true);

                } else {
                    setViewChecked(view, false);
                    ToastUtil.showToast(String.format(app.getString(R.string.txt_multi_vote_check_error), voteMulti));
                }

            } else {
                selectedCount -= 1;
                item.isMine = false; // 取消选择
                setViewChecked(view, false);

            }

            // The button stays enabled only while at least one option is picked.
            if (selectedCount > 0) {
                voteButton.setEnabled(true);
            } else {
                voteButton.setEnabled(false);
            }
        }

        /**
         * Checks the view if it is a VoteWidget or a CheckBox; any other view is left as it is.
         */
        private static void setViewChecked(View view, boolean isChecked) {
            if (view instanceof VoteWidget) {
                ((VoteWidget) view).setChecked(isChecked);
            } else if (view instanceof CheckBox) {
                ((CheckBox) view).setChecked(isChecked);
            }
        }
    }

    private TextView remainTimeView;
    private TextView choiceCountView;
    private LinearLayout voteContainer;
    private TextView peopleCountView;
    /**
     * Enabled by option clicks and reset to disabled by refreshInfo.
     */
    Button voteButton;
    private final View view;
    final Context context;
    final BrivoViaClientApplication app = BrivoViaClientApplication.getInstance();

    /**
     * 可选择项的集合
     */
    List<VoteWidget> voteWidgets = new ArrayList<VoteWidget>();

    /**
     * 已选项个数（多选计数用）
     */
    int selectedCount = 0;

    /**
     * 可以选择投票
     */
    boolean canSelect = true;

    /**
     * 投票数据的来源
     */
    ThreadInfo threadInfo;
    VoteDetail voteDetail;

    /**
     * threadInfo must carry a non-null voteDetail, which is read at once. The texts are filled and
     * the option widgets built before the constructor returns.
     */
    public VoteController(Context context, ThreadInfo threadInfo, View view) {
        this.context = context;
        this.threadInfo = threadInfo;
        voteDetail = this.threadInfo.voteDetail;
        this.view = view;
        remainTimeView = (TextView) this.view.findViewById(R.id.tvVoteRemainTime);
        choiceCountView = (TextView) this.view.findViewById(R.id.tvVoteChoiceCount);
        voteContainer = (LinearLayout) this.view.findViewById(R.id.llVoteContainer);
        voteButton = (Button) this.view.findViewById(R.id.btnVote);
        peopleCountView = (TextView) this.view.findViewById(R.id.tvVotePeople);

        voteButton.setOnClickListener(new FloatViewClickListener(this));

        refreshInfo();
        buildWidgets();
    }

    final void setVoteButton(boolean enabled, String text) {
        voteButton.setEnabled(enabled);
        voteButton.setText(text);
    }

    /**
     * Fills the remaining time (end time minus now), the allowed choice count and the voter count,
     * and sets the button label. The button is left disabled until an option is picked.
     */
    final void refreshInfo() {
        remainTimeView.setText(
                String.format(app.getResources().getString(R.string.txt_vote_remain_time),
                        voteDetail.hasVote ? app.getString(R.string.txt_has_vote) :
                                app.getString(R.string.txt_has_not_vote),
                        ToastUtil.formatRemainTime(voteDetail.getEndTimeMillis() - System.currentTimeMillis()))
        );
        choiceCountView.setText(
                String.format(app.getString(R.string.txt_vote_choice_count), voteDetail.voteMulti));

        peopleCountView.setText(
                String.format(app.getString(R.string.txt_vote_people), voteDetail.voteUserNum));

        // 投票按钮的初始状态
        if (threadInfo.thread != null && System.currentTimeMillis() <= voteDetail.getEndTimeMillis()) {
            if (voteDetail.hasVote) { // 已经投过票
                voteButton.setText(app.getString(R.string.txt_has_vote));
            } else { // 可以继续投
                voteButton.setText(app.getString(R.string.txt_vote));
            }
        } else { // 帖子为空或投票已结束
            voteButton.setText(app.getString(R.string.txt_vote));
        }

        // 未选择时按钮不可用
        voteButton.setEnabled(false);
    }

    /**
     * Creates one widget per VoteInfo, in list order, and appends each to voteWidgets.
     * updateWidgets relies on this matching of index between widgets and voteInfos.
     */
    private void buildWidgets() {
        selectedCount = 0; // 计数清零
        voteContainer.removeAllViews();
        int internalVoteType;
        int voteMulti = voteDetail.voteMulti;
        if (voteDetail.hasVote) { // 投过了，不能再点击，最后的选择数据已经带有“mine”，显示时一律处理；
            internalVoteType = 1;
        } else if (System.currentTimeMillis() > voteDetail.getEndTimeMillis()) { // 投票结束了，不能再点击，只看结果
            internalVoteType = 1;
        } else if (voteMulti > 1) { // 多项，可以点击，但是有数量限制，需要计数
            internalVoteType = 3;
        } else { // 单项，可以点击，选中一项则清除其它项
            internalVoteType = 2;
        }

        // 已经投过票（显示投票结果）或者投票结束（只看结果）都属于不可选择
        if (internalVoteType == 1) {
            // canSelect is only ever set to false, here and in updateWidgets, so once the section
            // is results-only it stays that way for this controller.
            canSelect = false;
        }

        int voteCount = voteDetail.voteTotal;
        int voteIndex = 1;

        int spaceHeight = context.getResources().getDimensionPixelSize(R.dimen.size_3);
        for (VoteInfo voteInfo : voteDetail.voteInfos) {
            VoteWidget voteWidget = new VoteWidget(context);
            voteWidget.setVoteType(internalVoteType);
            if (voteInfo.isMine) {
                voteWidget.setIconVisibility(View.VISIBLE);
                voteWidget.setProgressColor(R.color.color_88caf0);
            } else {
                voteWidget.setIconVisibility(View.INVISIBLE);
            }
            if (internalVoteType == 1) {
                // Progress is this option's share of all votes; for example, 15 of 60 gives 0.25.
                // A total of zero gives 0 instead of dividing by zero.
                voteWidget.setProgress(voteCount == 0 ? 0 : voteInfo.voteNum / (voteCount * 1.0f));
            } else {
                // Selectable widgets get a new click listener; results-only widgets get progress
                // and no listener.
                voteWidget.setItemClickListener(new VoteOptionClickListener());
            }
            voteWidget.setTag(voteInfo);

            // 控制底部间隔距离
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // voteIndex starts at 1, so it equals the list size at the last option, which alone
            // gets no bottom margin; all other options get the size_3 spacing.
            if (voteIndex == voteDetail.voteInfos.size()) {
                params.bottomMargin = 0;
            } else {
                params.bottomMargin = spaceHeight;
            }
            voteWidget.setLabel(voteInfo.option);
            voteWidget.setLayoutParams(params);
            voteContainer.addView(voteWidget, params);

            voteWidgets.add(voteWidget);

            voteIndex++;
        }

    }

    /**
     * Reapplies the current voteDetail to the existing widgets by index, resetting checks and
     * selectedCount. voteInfos must hold at least as many items as voteWidgets, because get(i)
     * runs for every widget. No widgets are added or removed here.
     */
    final void updateWidgets() {
        // 每次更新先清空选中数据，再整理
        selectedCount = 0;
        int voteMulti = voteDetail.voteMulti;
        int displayVoteType;
        // The same mode rules as buildWidgets, with the ended and already-voted checks merged into
        // one test.
        if (System.currentTimeMillis() > voteDetail.getEndTimeMillis()
                || voteDetail.hasVote) { // 投票结束了，不能再点击，只看结果，已经投过票（显示投票结果）
            displayVoteType = 1;
        } else if (voteMulti > 1) { // 多项，可以点击，但是有数量限制，需要计数
            displayVoteType = 3;
        } else { // 单项，可以点击，选中一项则清除其它项
            displayVoteType = 2;
        }

        // 已经投过票（显示投票结果）或者投票结束（只看结果）都属于不可选择
        if (displayVoteType == 1) {
            canSelect = false;
        }

        int voteCount = voteDetail.voteTotal;

        for (int i = 0; i < voteWidgets.size(); i++) {
            VoteWidget voteWidget = voteWidgets.get(i);
            VoteInfo voteInfo = voteDetail.voteInfos.get(i);

            // 新数据
            voteWidget.setChecked(false);

            voteWidget.setVoteType(displayVoteType);
            if (voteInfo.isMine) {
                voteWidget.setIconVisibility(View.VISIBLE);
                voteWidget.setProgressColor(R.color.color_88caf0);
            } else {
                voteWidget.setIconVisibility(View.INVISIBLE);
            }

            // A widget that switches to results keeps any listener it already had; because
            // canSelect is false, that listener ignores clicks.
            if (displayVoteType == 1) {
                voteWidget.setProgress(voteCount == 0 ? 0 : voteInfo.voteNum / (voteCount * 1.0f));
            } else {
                voteWidget.setItemClickListener(new VoteOptionClickListener());
            }
            voteWidget.setLabel(voteInfo.option);
            // The tag is replaced with the new VoteInfo, so later clicks read current data.
            voteWidget.setTag(voteInfo);
        }
    }
}
