/*
 * Receives a share result from the Weibo SDK and passes it unchanged to SinaChannel; the activity
 * wrapper it holds plays no part in handling the response.
 */
package cn.brivovia.framework.adapter;

import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;

import cn.brivovia.share.tencent.SinaChannel;

final class WeiboResponseHandler implements IWeiboHandler.Response {
    final BaseActivityWrapper wrapper;

    WeiboResponseHandler(BaseActivityWrapper activityWrapper) {
        this.wrapper = activityWrapper;
    }

    @Override // com.sina.weibo.sdk.api.share.IWeiboHandler.Response
    public final void onResponse(BaseResponse response) {
        SinaChannel.handleShareResponse(response);
    }
}
