/*
 * Receives the outcome of the pre-submit post check and passes control back to the edit fragment.
 * A login cancel, a check error and a pass all end in onPostChecked. Only a pass first stores the
 * CheckPostResult on the fragment.
 */
package cn.brivovia.gamemanager.forum.fragment;

import cn.brivovia.gamemanager.forum.model.request.PostChecker;
import cn.brivovia.gamemanager.forum.model.pojo.CheckPostResult;

final class SubmitCheckCallback implements PostChecker.PostCheckCallback {
    final PostSubmitClickListener outer;

    SubmitCheckCallback(PostSubmitClickListener postSubmitClickListener) {
        this.outer = postSubmitClickListener;
    }

    @Override // cn.brivovia.gamemanager.forum.model.request.PostChecker.PostCheckCallback
    public final void onLoginCancel() {
        this.outer.fragment.onPostChecked();
    }

    @Override // cn.brivovia.gamemanager.forum.model.request.PostChecker.PostCheckCallback
    public final void onCheckError() {
        this.outer.fragment.onPostChecked();
    }

    @Override // cn.brivovia.gamemanager.forum.model.request.PostChecker.PostCheckCallback
    public final void onCheckPassed(CheckPostResult checkPostResult) {
        // The result is stored first, so it is already on the fragment when onPostChecked runs.
        this.outer.fragment.checkPostResult = checkPostResult;
        this.outer.fragment.onPostChecked();
    }
}
