/*
 * Handles the save request from HobbyGuideFragment and closes the guide page in every case. On
 * success codes the selected tags are the result; otherwise the result is null.
 */
package cn.brivovia.sns.user.hobby.pages;

import android.os.Bundle;

import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.library.stat.behavior.StatAggregator;
import cn.brivovia.library.util.ToastUtil;

import jiuyou.lt.R;

final class HobbySaveRequestCallback implements RequestManager.RequestFinishListener
{
    /**
     * true when the save came from the save button, false when it came from the close dialog; only
     * the stat page name depends on it.
     */
    final boolean fromSaveButton;
    final HobbyGuideFragment guide;

    HobbySaveRequestCallback(HobbyGuideFragment hobbyGuideFragment, boolean isSaveButton)
    {
        guide = hobbyGuideFragment;
        fromSaveButton = isSaveButton;
    }

    @Override
    public final void onRequestFinished(Request request, Bundle resultData)
    {
        int resultCode = resultData.getInt("resultCode");
        Bundle resultInfo = null;
        // Codes 200, 2000000 and 2000001 count as success. Any other code shows a server-busy
        // toast and closes with a null result.
        switch (resultCode)
        {
           default:
                ToastUtil.showToast(R.string.text_server_busy);
                break;
            case 2000000:
            case 200:
            case 2000001:
                resultInfo = new Bundle();
                // The result carries the fragment's own selectedTags list under user_tag.
                resultInfo.putParcelableArrayList("user_tag", this.guide.selectedTags);
                StatAggregator.getInstance().addStatWithExtras("btn_cfminterest",
                                                               fromSaveButton ? "grzx_all-xqyd" : "grzx_all-xqydgb",
                                                               "" + this.guide.selectedTags.size(), "");
        }

        guide.finishWithResult(resultInfo);
    }

    @Override
    public final void onRequestError(Request request, Bundle resultData, int errCode, int errType, String errMsg)
    {
        // Request errors show a network toast and close the page without a result.
        ToastUtil.showToast(R.string.text_network_error);
        guide.finishWithResult(null);
    }
 }
