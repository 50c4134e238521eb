/*
 * Fills the six level name labels of the member level names fragment from the server reply. Any
 * finished request first switches the state view to content. A code other than 2000000 then shows
 * the server message as an error, and a request error shows a message built by ErrorMessages.
 */
package cn.brivovia.im.biz.group.fragment;

import android.os.Bundle;
import android.os.Parcelable;

import cn.brivovia.im.biz.group.pojo.GroupMemberLevel;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.library.network.net.error.ErrorMessages;

final class MemberLevelNamesResponseCallback implements RequestManager.RequestListener {
    final GroupSetMemberLevelNamesFragment fragment;

    MemberLevelNamesResponseCallback(GroupSetMemberLevelNamesFragment groupSetMemberLevelNamesFragment) {
        this.fragment = groupSetMemberLevelNamesFragment;
    }

    @Override
    public final void onRequestFinished(Request request, Bundle bundle) {
        // Runs first, so a null reply or a success without a level_names array still ends on the
        // content view.
        this.fragment.stateView.showContent();
        if (bundle != null) {
            // The class loader must be set before reading the parcelables, or the GroupMemberLevel
            // entries cannot be unmarshalled from the bundle.
            bundle.setClassLoader(GroupMemberLevel.class.getClassLoader());
            if (bundle.getLong("code") == 2000000) {
                Parcelable[] parcelableArray = bundle.getParcelableArray("level_names");
                if (parcelableArray != null) {
                    for (Parcelable parcelable : parcelableArray) {
                        GroupMemberLevel groupMemberLevel = (GroupMemberLevel) parcelable;
                        // Each entry sets the label for its level id from 1 to 6. Other ids are
                        // ignored, and levels missing from the reply keep their current text.
                        // Example: an entry with levelId 4 sets lv4Name.
                        switch (groupMemberLevel.levelId) {
                            case 1:
                                this.fragment.lv1Name.setText(groupMemberLevel.levelName);
                                break;
                            case 2:
                                this.fragment.lv2Name.setText(groupMemberLevel.levelName);
                                break;
                            case 3:
                                this.fragment.lv3Name.setText(groupMemberLevel.levelName);
                                break;
                            case 4:
                                this.fragment.lv4Name.setText(groupMemberLevel.levelName);
                                break;
                            case 5:
                                this.fragment.lv5Name.setText(groupMemberLevel.levelName);
                                break;
                            case 6:
                                this.fragment.lv6Name.setText(groupMemberLevel.levelName);
                                break;
                            default:
                                break;
                        }
                    }
                    return;
                }
                return;
            }
            this.fragment.stateView.showError(bundle.getString("msg"));
        }
    }

    @Override
    public final void onRequestError(Request request, Bundle bundle, int errorType, int errorCode, String message) {
        this.fragment.stateView.showError(ErrorMessages.getMessage(errorType, message));
    }
}
