/*
 * Hooks a list template exposes: where refresh and empty-state callbacks are registered, plus a
 * reset.
 */
package cn.brivovia.library.uilib.adapter.template;

public interface TemplateController {

    void setRefreshCallback(RefreshCallback refreshListener);

    void setBaseCallback(BaseCallback baseCallback);

    void setEmptyCallback(ActionCallback emptyListener);

    void reset();

    /**
     * Marker type with no methods; RefreshCallback extends it.
     */
    interface BaseCallback {
    }

    interface RefreshCallback extends BaseCallback {
        public void onRefresh();
    }

    interface ActionCallback {
        void run();
    }
}
