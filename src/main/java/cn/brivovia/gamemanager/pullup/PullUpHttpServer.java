package cn.brivovia.gamemanager.pullup;

import android.content.Intent;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import cn.brivovia.gamemanager.activity.MainActivity;
import cn.brivovia.library.util.PackageUtils;

/**
 * Answers the app's web pages: "/status" tells that the app is installed and its version,
 * "/pullup" starts it with the query parameters as the intent's extras (request, params, ...).
 */
public class PullUpHttpServer extends PullUpServer {
    private final PullUpSocketServer owner;

    public PullUpHttpServer(PullUpSocketServer owner) {
        this.owner = owner;
    }

    @Override
    protected String serve(String path, Map<String, String> params) {
        JSONObject answer = new JSONObject();
        try {
            if ("/pullup".equals(path)) {
                Intent intent = new Intent(owner.mContext, MainActivity.class);
                intent.setAction("cn.brivovia.gamemanager.action.PULLUP");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                for (Map.Entry<String, String> e : params.entrySet()) {
                    intent.putExtra(e.getKey(), e.getValue());
                }
                owner.mContext.startActivity(intent);
                answer.put("code", 0);
            } else if ("/status".equals(path)) {
                answer.put("code", 0);
                answer.put("version", PackageUtils.getVersionName(owner.mContext));
            } else {
                answer.put("code", 404);
            }
        } catch (JSONException e) {
            // Only string and int values are put.
        }
        return answer.toString();
    }
}
