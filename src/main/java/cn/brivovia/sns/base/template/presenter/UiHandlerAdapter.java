package cn.brivovia.sns.base.template.presenter;

import in.srain.cube.views.ptr.PtrHandler;

/**
 * A PtrHandler base that adds two empty hooks for subclasses such as RefreshHandler.
 */
abstract public class UiHandlerAdapter implements PtrHandler {

    public void onRefreshComplete() {

    }

    public void onMovePos(int height) {

    }
}
