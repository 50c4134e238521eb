/*
 * Turns the two find-page actions into server requests. handleMessage picks a path, builds a JSON
 * parameter object from the Bundle, stores it on the Request as a string, and hands a
 * FindSubjectListOperation call to TaskExecutor. The resulting Bundle, or an empty one on failure,
 * reaches the callback through TaskExecutor.post.
 */
package cn.brivovia.im.biz.find;

import android.os.Bundle;

import org.json.JSONObject;

import cn.brivovia.genericframework.basic.BaseController;
import cn.brivovia.genericframework.basic.ControllerList;
import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.stat.log.StatLogger;
import cn.brivovia.library.task.TaskExecutor;

/**
 * The subjects of the find page: "im_get_find_subject_list" {im_subject_type: 100 banner, 200
 * grid} answers "im_find_subject_list"; "im_bind_subject_group" {im_subject_id, group_id} links a
 * group created from a subject to it.
 */
@ControllerList(value = {
        "im_get_find_subject_list",
        "im_bind_subject_group",
})
public class FindSubjectController extends BaseController {

    @Override
    public void handleMessage(final String action, final Bundle data, final IResultListener callback) {
        final Request request = new Request(0);
        JSONObject params = new JSONObject();
        try {
            if ("im_get_find_subject_list".equals(action)) {
                request.setRequestPath("/api/im.subject.list");
                // A null data Bundle sends type 0. A Bundle without the key also yields 0, which
                // is Bundle's default.
                params.put("type", data != null ? data.getInt("im_subject_type") : 0);
            } else if ("im_bind_subject_group".equals(action)) {
                request.setRequestPath("/api/im.subject.bindGroup");
                params.put("subjectId", data != null ? data.getLong("im_subject_id") : 0);
                params.put("groupId", data != null ? data.getLong("group_id") : 0);
            } else {
                // Any other action sends nothing and never calls the callback.
                return;
            }
        } catch (Exception e) {
            // A failed put is only logged, and the request still goes out with the fields put so
            // far.
            StatLogger.error(e);
        }
        request.put("param_json", params.toString());
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                Bundle result;
                try {
                    result = new FindSubjectListOperation().execute(getContext(), request);
                } catch (Exception e) {
                    StatLogger.error(e);
                    // Exceptions and a null result both become an empty Bundle, so a non-null
                    // callback always gets a non-null answer.
                    result = new Bundle();
                }
                final Bundle answer = result != null ? result : new Bundle();
                if (callback != null) {
                    TaskExecutor.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResult(answer);
                        }
                    });
                }
            }
        });
    }
}
