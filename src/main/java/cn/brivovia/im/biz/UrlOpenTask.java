/*
 * Hands the stored url to LinkDispatcher and opens it through AppUtils only when no router
 * intercepted it.
 */
package cn.brivovia.im.biz;

import cn.brivovia.hybird.link.scheme.LinkDispatcher;
import cn.brivovia.library.task.PriorityTask;
import cn.brivovia.library.util.AppUtils;

final class UrlOpenTask extends PriorityTask {

    final UrlEnterTask task;

    UrlOpenTask(UrlEnterTask urlEnterTask, String str, int i) {
        super(str, i);
        this.task = urlEnterTask;
    }


    @Override
    public final void run() {
        // 链接未被拦截时直接打开
        if (!LinkDispatcher.handleLink(this.task.url)) {
            // handleLink received no argument tokens, so it had no referer to forward; reaching
            // this line means it returned false.
            AppUtils.openUrl(this.task.url);
        }
    }
}
