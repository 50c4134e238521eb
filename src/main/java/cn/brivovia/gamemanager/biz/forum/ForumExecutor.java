/*
 * Handles the IPC command to send a forum post. It copies the post id, game name and task type
 * from the incoming bundle into an intent and starts PostService with it. Command 0 is the only
 * case acted on, and null is returned for every command.
 */
package cn.brivovia.gamemanager.biz.forum;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.gamemanager.forum.post.manager.PostService;

import cn.brivovia.framework.ipc.ResponseCallback;
import cn.brivovia.framework.ipc.BusinessRequest;

public class ForumExecutor implements BusinessRequest {

    public static final int SEND_POST = 0;
    private Context mContext;

    private static final String TAG = ForumExecutor.class.getSimpleName();

    public ForumExecutor() {
        mContext = BrivoViaClientApplication.getInstance();
    }

    public BusinessRequest getBusiness() {
        return this;
    }

    @Override
    public Bundle handleBusiness(Bundle bundle, ResponseCallback callback) {
        switch (bundle.getInt("cmd")) {
            case SEND_POST:
                sendPost(bundle);
                break;
            default:
        }
        return null;
    }

    private void sendPost(Bundle bundle) {
        if (bundle != null) {
            // A missing "id" reads as 0, which passes the id > -1 check below, so only negative
            // ids are rejected; for example, id -1 skips the post.
            long id = bundle.getLong("id", 0);
            String gameName = bundle.getString("name");
            int taskType = bundle.getInt("task_type");
            // An empty or null game name also skips starting the service.
            if (id > -1 && !TextUtils.isEmpty(gameName)) {
                Intent intent = new Intent(mContext, PostService.class);
                intent.putExtra("id", id);
                intent.putExtra("name", gameName);
                intent.putExtra("task_type", taskType);
                mContext.startService(intent);

            }
        }
    }
}
