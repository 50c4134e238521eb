/*
 * Weibo SDK share-response callback for HomeActivity that passes each response to
 * SinaChannel.handleShareResponse.
 */
package cn.brivovia.gamemanager.activity;

import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;

import cn.brivovia.share.tencent.SinaChannel;

final class WeiboResponseHandler implements IWeiboHandler.Response {
    final HomeActivity activity;

    WeiboResponseHandler(HomeActivity homeActivity) {
        this.activity = homeActivity;
    }

    @Override
    public final void onResponse(BaseResponse baseResponse) {
        SinaChannel.handleShareResponse(baseResponse);
    }
}
