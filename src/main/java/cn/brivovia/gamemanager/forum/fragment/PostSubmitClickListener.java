/*
 * Handles the post editor's toolbar: back hides the keyboard and leaves, and the right-hand text
 * button validates the post and then starts the server-side check. Checks run in a fixed order:
 * title at least 2 characters, content at least 2, title at most 25, content at most 10000, no
 * empty vote option, and at least 2 vote options when vote info exists. The first failing check
 * shows a toast and stops the method. The check result is handled by SubmitCheckCallback, not
 * here.
 */
package cn.brivovia.gamemanager.forum.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import cn.brivovia.gamemanager.forum.model.request.PostChecker;
import cn.brivovia.gamemanager.forum.view.widget.VoteEditWidget;
import cn.brivovia.gamemanager.home.main.common.ToolBarClickAdapter;
import cn.brivovia.library.util.ToastUtil;

import java.util.ArrayList;

import jiuyou.lt.R;

final class PostSubmitClickListener extends ToolBarClickAdapter {
    final ForumEditFragment fragment;

    PostSubmitClickListener(ForumEditFragment forumEditFragment) {
        this.fragment = forumEditFragment;
    }

    @Override // cn.brivovia.gamemanager.home.main.common.ToolBarClickAdapter
    public final void onBackClick() {
        ToastUtil.hideSoftInput(this.fragment.mApp, this.fragment.contentEdit.getWindowToken());
        this.fragment.onBackPressed();
    }

    @Override // cn.brivovia.gamemanager.home.main.common.ToolBarClickAdapter
    public final void onOptionTextRightClick() {
        // The whole handler does nothing unless the fragment reports it is ready to submit.
        if (this.fragment.isReadyToSubmit()) {
            // Lengths are measured after trim, so a title of "  a " has length 1 and fails the
            // 2-character minimum.
            String title = this.fragment.titleEdit.getText().toString().trim();
            if (title.length() < 2) {
                ToastUtil.showToast(R.string.forum_title_must_2_words);
                this.fragment.titleEdit.requestFocus();
                this.fragment.titleEdit.setSelection(title.length());
                this.fragment.titleDivider.setBackgroundColor(-30720);
                return;
            }
            String content = this.fragment.contentEdit.getText().toString().trim();
            if (content.length() < 2) {
                ToastUtil.showToast(R.string.forum_content_must_2_words);
                this.fragment.contentEdit.requestFocus();
                // The cursor goes to the end of the untrimmed text, because the selection index
                // must fit the field's actual content, which may be longer than the trimmed
                // string.
                this.fragment.contentEdit.setSelection(this.fragment.contentEdit.getText().length());
            } else if (title.length() > 25) {
                this.fragment.titleDivider.setBackgroundColor(-30720);
                ToastUtil.showToast(R.string.forum_title_must_less_than_25_words);
            } else if (content.length() > 10000) {
                this.fragment.contentTooLongTip.setVisibility(View.VISIBLE);
                // The tip shows the excess over the limit; trimmed content of 10050 characters
                // gives 50.
                this.fragment.contentTooLongTip.setText(this.fragment.mApp.getString(R.string.forum_edit_content_too_long_tip, Integer.valueOf(content.length() - 10000)));
                ToastUtil.showToast(R.string.forum_content_must_less_than_10000_words);
            } else {
                VoteEditWidget voteEditWidget = this.fragment.voteEditWidget;
                boolean voteFilled = false;
                // A hidden vote editor counts as filled. A visible one passes only
                // if no option text is empty, and an empty option list also passes.
                if (voteEditWidget.getVisibility() == View.GONE) {
                    voteFilled = true;
                } else {
                    ArrayList arrayList = new ArrayList();
                    int i = 0;
                    while (true) {
                        if (i >= voteEditWidget.optionContainer.getChildCount()) {
                            voteFilled = true;
                            break;
                        } else if (TextUtils.isEmpty(VoteEditWidget.getOptionText((RelativeLayout) voteEditWidget.optionContainer.getChildAt(i)))) {
                            break;
                        } else {
                            i++;
                        }
                    }
                }
                if (!voteFilled) {
                    ToastUtil.showToast(R.string.forum_vote_error_empty);
                } else if (this.fragment.voteEditWidget.getVoteInfo() == null || this.fragment.voteEditWidget.getVoteInfo().voteOptions.size() >= 2) {
                    PostChecker postChecker = new PostChecker(new SubmitCheckCallback(this));
                    postChecker.setForumIds(this.fragment.forumId, this.fragment.gameId, 0);
                    postChecker.checkPost();
                    // The keyboard is hidden and the base handler is called right after checkPost
                    // starts, without waiting for the callback.
                    ToastUtil.hideSoftInput(this.fragment.mApp, this.fragment.mRootView.getWindowToken());
                    super.onOptionTextRightClick();
                } else {
                    ToastUtil.showToast(R.string.forum_vote_below_2);
                }
            }
        }
    }
}
