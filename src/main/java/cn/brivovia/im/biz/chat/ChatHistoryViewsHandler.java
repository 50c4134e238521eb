package cn.brivovia.im.biz.chat;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import cn.brivovia.im.biz.chat.adapter.ChatAdapter;
import cn.brivovia.im.biz.chat.adapter.item.ChatItem;

/**
 * Provide a reference holder to the views of history
 */
public final class ChatHistoryViewsHandler {

    ViewGroup containerView;

    ListView messageList;

    TextView dateText;

    ChatAdapter adapter;

    View scrollToBottomButton;

    ScrollTouchListener touchListener;

    EmptyScrollListener scrollListener;

    RefreshListener callback;

    View loadingView;

    View headerView;

    final String tag = "ChatHistoryViewsHandler";

    final boolean enabled = false;

    final Fragment fragment;

    final Activity activity;

    /**
     * The activity is read once here. If the fragment is not yet attached, it stays null.
     */
    public ChatHistoryViewsHandler(Fragment fragment) {
        this.fragment = fragment;
        this.activity = fragment.getActivity();
    }

    /**
     * Always-scroll mode keeps the list following new items. Any touch move turns it off.
     */
    final void setTranscriptEnabled(boolean enabled) {
        int mode = enabled ? AbsListView.TRANSCRIPT_MODE_ALWAYS_SCROLL : AbsListView.TRANSCRIPT_MODE_DISABLED;
        this.messageList.setTranscriptMode(mode);
    }

    /**
     * Clears the pending-scroll flag. Does nothing before a touch listener is set.
     */
    public final void resetTouchFlag() {
        if (this.touchListener != null) {
            this.touchListener.pendingScroll = false;
        }
    }

    /**
     * The callback for the refresh action
     */
    public static interface RefreshListener {

        void onRefresh();
    }

    /**
     * The listener for the scroll of message list
     */
    final class EmptyScrollListener implements AbsListView.OnScrollListener {

        @Override
        public final void onScrollStateChanged(AbsListView view, int scrollState) {

        }

        @Override
        public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        }
    }

    /**
     * The touch listener for the message list
     */
    final class ScrollTouchListener implements View.OnTouchListener, Runnable {

        final ChatHistoryViewsHandler handler = ChatHistoryViewsHandler.this;

        boolean scrolling = false;

        boolean touchDown = false;

        boolean pendingScroll = false;

        @Override
        public final boolean onTouch(View view, MotionEvent event) {
            int action = event.getAction();
            // Masks out the pointer-index bits, so multi-touch events still match the action codes
            // below.
            int actionCode = action & 255;

            if (actionCode == MotionEvent.ACTION_DOWN) {
                this.touchDown = true;
            } else if (actionCode == MotionEvent.ACTION_UP) {
                this.touchDown = false;
                // The scrolling flag prevents a second post while it is set.
                if ((scrollToBottomButton.getVisibility() == View.VISIBLE) && !scrolling) {
                    this.scrolling = true;
                    // Runs this listener's run() 100 ms after the finger lifts.
                    scrollToBottomButton.postDelayed(this, 100L);
                }
            } else if (actionCode == MotionEvent.ACTION_MOVE) {
                // The top-of-list check runs on a move only after pendingScroll is set.
                if (this.pendingScroll) {
                    // Show the button when the list is at its top
                    if (messageList.getChildCount() <= 0
                            || (messageList.getFirstVisiblePosition() == 0
                            && messageList.getChildAt(0).getTop() == 0)) {
                        scrollToBottomButton.setVisibility(View.VISIBLE);
                    }
                }
                // Every move disables transcript mode, so new items stop pulling the list down
                // during a drag.
                setTranscriptEnabled(false);
            }

            // Returns false so the list still receives the touch and scrolls.
            return false;
        }

        @Override
        public final void run() {
            // Refresh is requested only when the adapter holds at least one item.
            if (adapter != null && adapter.getCount() > 0) {
                adapter.getMessage(0);
                if (callback != null) {
                    callback.onRefresh();
                }
            }
        }
    }

    final class EmptyItemCallback implements ChatItem.ItemActionListener {

        @Override
        public final void onItemClick(View v) {

        }

        @Override
        public final void onItemLongClick(View v) {

        }
    }
}
