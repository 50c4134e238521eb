/*
 * Pull-to-refresh handler for the find page. A pull may start only when the content can be pulled
 * down, and starting one reloads the subjects and closes the header as soon as loadSubjects
 * returns.
 */
package cn.brivovia.im.biz.imhomefragment;

import android.view.View;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

/**
 * Pulling the find page down loads its subjects again.
 */
final class FindPullHandler implements PtrHandler {

    final FindFragment fragment;

    FindPullHandler(FindFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        fragment.loadSubjects();
        frame.refreshComplete();
    }
}
