/*
 * Turns a selected thread-management item into an action on PostsDetailFragment and then records
 * one stat event for it. The item's type picks the operation (0 to 4), and its checked flag picks
 * whether to apply it or undo it. Undoing calls requestManageThread at once with 1 as its second
 * argument. Applying either opens a TipsDialogFragment and waits for an OK result (types 0 and 1)
 * or hands off to showManageConfirmDialog (types 2 to 4). Every branch ends at the single
 * StatAggregator call at the bottom.
 */
package cn.brivovia.gamemanager.forum.fragment;

import android.os.Bundle;

import cn.brivovia.gamemanager.forum.view.ForumAuthorityManagerView;
import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.library.stat.behavior.StatAggregator;
import cn.brivovia.sns.user.homepage.pages.TipsDialogFragment;

import jiuyou.lt.R;

final class AuthorityManageListener implements ForumAuthorityManagerView.OnManageItemSelectedListener {
    final PostsDetailFragment fragment;

    AuthorityManageListener(PostsDetailFragment postsDetailFragment) {
        fragment = postsDetailFragment;
    }

    @Override
    public final void onManageItemSelected(ForumAuthorityManagerView.ManageItem manageItem) {
        Bundle bundle = new Bundle();
        int type = manageItem.type;
        boolean checked = manageItem.checked;
        String title = manageItem.title;
        // This string is appended to the item title to build the confirm text for types 2, 3 and
        // 4. It is loaded on every selection, even when it is not used.
        String suffix = this.fragment.getResources().getString(R.string.open_test_column_3);
        // The key stays empty for an unknown type, so the stat at the end is still sent, with a
        // bare "tzxqy_gltz_" suffix.
        String statKey = "";
        switch (type) {
            case 0:
                // An unchecked item means the close is being undone, so the request goes out at
                // once with second argument 1 and no dialog.
                if (!checked) {
                    this.fragment.requestManageThread(0, 1, 0, true, 0);
                    statKey = "qxgb";
                    break;
                }
                bundle.putString("bundle_data", this.fragment.getResources().getString(R.string.forum_auth_close_tip));
                bundle.putString(TipsDialogFragment.OK_TEXT_KEY, this.fragment.getResources().getString(R.string.forum_auth_close));
                bundle.putString(TipsDialogFragment.CANCEL_TEXT_KEY, this.fragment.getResources().getString(R.string.cancel));
                // The request with second argument 0 is sent only after the dialog reports OK, so
                // cancelling leaves the thread unchanged.
                this.fragment.getEnvironment().startFragmentForResult(TipsDialogFragment.class.getName(), bundle, new IResultListener() {
                    @Override
                    public final void onResult(Bundle bundle) {
                        // Only OK (bundle_data 1) goes ahead. A null bundle or any other value does
                        // nothing.
                        if (bundle != null && bundle.getInt("bundle_data") == 1) {
                            fragment.requestManageThread(0, 0, 0, true, 0);
                        }
                    }
                });
                statKey = "gb";
                break;
            case 1:
                bundle.putString("bundle_data", this.fragment.getResources().getString(R.string.forum_auth_delete_tip1));
                bundle.putString(TipsDialogFragment.OK_TEXT_KEY, this.fragment.getResources().getString(R.string.forum_auth_delete));
                bundle.putString(TipsDialogFragment.CANCEL_TEXT_KEY, this.fragment.getResources().getString(R.string.cancel));
                this.fragment.getEnvironment().startFragmentForResult(TipsDialogFragment.class.getName(), bundle, new IResultListener() {
                    @Override
                    public final void onResult(Bundle bundle) {
                        // On OK, deletion does not send a request here. It moves on to a second
                        // step through showManageConfirmDialog with type 1 and empty text.
                        if (bundle != null && bundle.getInt("bundle_data") == 1) {
                            fragment.showManageConfirmDialog("", 1, false, 0);
                        }
                    }
                });
                statKey = "sc";
                break;
            case 2:
                if (!checked) {
                    // Type 2 passes the thread author's id as the last argument, where types 0, 3
                    // and 4 pass 0.
                    this.fragment.requestManageThread(2, 1, 0, true, this.fragment.threadInfo.thread.author);
                    statKey = "qxjy";
                    break;
                }
                // The confirm text is the item title followed by the suffix string. The third
                // argument is true here and false on the delete path.
                this.fragment.showManageConfirmDialog(title + suffix, 2, true, this.fragment.threadInfo.thread.author);
                statKey = "jy";
                break;
            case 3:
                if (!checked) {
                    this.fragment.requestManageThread(3, 1, 0, true, 0);
                    statKey = "qxzd";
                    break;
                }
                this.fragment.showManageConfirmDialog(title + suffix, 3, true, 0);
                statKey = "zd";
                break;
            case 4:
                if (!checked) {
                    this.fragment.requestManageThread(4, 1, 0, true, 0);
                    statKey = "qxjh";
                    break;
                }
                this.fragment.showManageConfirmDialog(title + suffix, 4, true, 0);
                statKey = "jh";
                break;
            default:
                break;
        }
        // The stat value is statSource, then "tzxqy_gltz_", then the key chosen above. For
        // example, statSource "a_" with type 3 undone gives "a_tzxqy_gltz_qxzd".
        StatAggregator.getInstance().addStat("btn_manageitem", this.fragment.statSource + "tzxqy_gltz_" + statKey);
    }
}
