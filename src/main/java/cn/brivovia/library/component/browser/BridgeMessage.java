package cn.brivovia.library.component.browser;

/**
 * One operation on the web view that a WebViewController carries out: the command and its
 * argument.
 */
public final class BridgeMessage {

    /** The operations of a WebViewController. */
    public enum BridgeCommand {
        ADD_VIEW, SET_CALLBACK_HANDLER, LOAD_FIRST_URL, CORE_DESTROY_NOW, GET_TITLE, SET_TITLE,
        GET_BASE_URL, SET_BASE_URL, GET_FIRST_URL, SET_FIRST_URL, BIND_TAB_FRAGMENT,
        GET_HOST_FRAGMENT, CORE_DESTROY, LOAD_URL, SET_WEB_CHROME_CLIENT, SET_WEB_VIEW_CLIENT,
        SET_EXT_CLIENT, DISPATCH_JS_EVENT, LOAD_WITH_DATA, SET_SCROLL_LISTENER, REQUEST_FOCUS,
        DESTROY_DRAWING_CACHE, SCROLL_TO, GET_SCROLL_X, GET_SCROLL_Y, POST_URL, SCROLL_CHANGED,
        IS_DESTROYED, RELOAD, CLEAR_HISTORY, GET_LOAD_FLAG, CAN_GO_BACK, GO_BACK, GO_FORWARD,
        HANDLE_BACK, RESUME, CLEAR_CACHE, STOP_LOADING, GET_URL, GET_SETTINGS,
        SET_DOWNLOAD_LISTENER, SET_SCROLLBAR_STYLE, SET_LOADS_IMAGES, SET_ZOOM_CONTROLS,
        IS_ZOOM_ENABLED, GET_LOAD_PROGRESS, SET_USER_AGENT, SET_JAVASCRIPT_ENABLED,
        SET_SAVE_PASSWORD, SET_OVERVIEW_MODE, RUN_JAVASCRIPT, SET_LAYER_TYPE, SET_BACKGROUND_COLOR,
        SET_COOKIE, GET_ERROR_CODE, IS_CACHE_ENABLED, ENABLE_LOADING_ANIMATION, GET_NAME,
        SET_SCRIPT_NAME, SET_ERROR_LAYOUT_RES_ID, SET_ERROR_TO_RETRY, RETRY, LONG_PRESS_ENABLED,
        PAGE_IDENTITY, POST_MESSAGE
    }

    public final BridgeCommand command;
    public final Object payload;

    public BridgeMessage(BridgeCommand command) {
        this(command, null);
    }

    public BridgeMessage(BridgeCommand command, Object payload) {
        this.command = command;
        this.payload = payload;
    }
}
