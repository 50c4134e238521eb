/*
 * Shows an adapter's items as a stack of cards whose top card can be dragged sideways and swiped
 * away. fillCards rebuilds every child from topPosition whenever the adapter, its data or
 * topPosition changes; the last child added is the top card. onInterceptTouchEvent and
 * onTouchEvent move that card with the finger. A release past a third of the width calls swipeTop,
 * which advances topPosition and rebuilds. It then tells the swipe listener, and afterwards either
 * the change listener or the exhausted listener.
 */
package cn.brivovia.sns.user.hobby.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ListAdapter;

/**
 * A stack of cards from an adapter: the top card follows the finger and, dragged far enough to a
 * side, flies off; the next card comes up. visibleCardCount cards show, each one shifted by
 * cardOffsetsX / cardOffsetsY (stackMode 1 adds a small downward step). When the last card is
 * gone, onCardsExhaustedListener is told.
 */
public class CardContainer extends FrameLayout {

    /** The stack has no cards left. */
    public interface OnCardsExhaustedListener {
        void onCardsExhausted();
    }

    /** A card was swiped off, to the right or to the left. */
    public interface OnCardSwipeListener {
        void onCardSwiped(int position, boolean toRight);
    }

    /** The card at position is now on top. */
    public interface OnCardChangeListener {
        void onCardChanged(int position);
    }

    public OnCardsExhaustedListener onCardsExhaustedListener;
    public OnCardSwipeListener onCardSwipeListener;
    public OnCardChangeListener onCardChangeListener;
    public int visibleCardCount = 3;
    public float[] cardOffsetsX = new float[3];
    public float[] cardOffsetsY = new float[3];
    public int stackMode;
    public int gravity = Gravity.CENTER;
    public ListAdapter adapter;

    /**
     * Adapter index of the card on top. It reaches adapter.getCount() once every card is swiped,
     * and it never goes beyond that.
     */
    private int topPosition;
    /**
     * The touch-down point, shared by intercept and touch handling. The drag distance is therefore
     * measured from where the gesture began, even when a child received the down event.
     */
    private float downX;
    private float downY;
    /**
     * How far the finger must move sideways before the container takes the gesture from its
     * children.
     */
    private final int touchSlop;
    /**
     * A data change rebuilds the stack at the current topPosition, which is kept as it is and not
     * reset.
     */
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            fillCards();
        }
    };

    public CardContainer(Context context) {
        this(context, null);
    }

    public CardContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setAdapter(ListAdapter newAdapter) {
        // The old adapter loses the observer first, so its later changes no longer rebuild this
        // stack.
        if (adapter != null) {
            adapter.unregisterDataSetObserver(observer);
        }
        adapter = newAdapter;
        topPosition = 0;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        fillCards();
        // Card 0 is reported only when there is at least one item. An empty adapter triggers
        // neither the change listener nor the exhausted listener.
        if (adapter != null && adapter.getCount() > 0 && onCardChangeListener != null) {
            onCardChangeListener.onCardChanged(0);
        }
    }

    /** Shows the cards from topPosition on, the top one last (over the others). */
    private void fillCards() {
        removeAllViews();
        if (adapter == null) {
            return;
        }
        float density = getResources().getDisplayMetrics().density;
        // Index of the deepest visible card. For example, 10 items, topPosition 8 and
        // visibleCardCount 3 give min(10, 11) - 1 = 9, so cards 9 and 8 show. When topPosition
        // equals the count, the loop does not run.
        int last = Math.min(adapter.getCount(), topPosition + visibleCardCount) - 1;
        // Adding from the deepest card up puts the top card last, so it draws above the others and
        // is the child that topCard returns.
        for (int position = last; position >= topPosition; position--) {
            int depth = position - topPosition;
            // No convertView is passed, because all views were just removed and each one is built
            // anew.
            View card = adapter.getView(position, null, this);
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, gravity);
            addView(card, params);
            // Depths beyond the offset arrays get no offset instead of an index error.
            float offsetX = depth < cardOffsetsX.length ? cardOffsetsX[depth] : 0;
            float offsetY = depth < cardOffsetsY.length ? cardOffsetsY[depth] : 0;
            if (stackMode == 1) {
                // In stackMode 1, each level moves down a further 8dp on top of its array offset.
                // For example, depth 2 at density 2 adds 32px.
                offsetY += depth * 8 * density;
            }
            card.setTranslationX(offsetX);
            card.setTranslationY(offsetY);
            // Each level down shrinks by 5%: depth 0 is full size and depth 2 is 90%.
            card.setScaleX(1f - depth * 0.05f);
            card.setScaleY(1f - depth * 0.05f);
        }
    }

    private View topCard() {
        return getChildCount() == 0 ? null : getChildAt(getChildCount() - 1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
            // The down event is only recorded, never intercepted, so taps still reach the cards.
            return false;
        }
        // The gesture is taken only once a move exceeds the slop horizontally. Vertical motion
        // alone stays with the children.
        return event.getAction() == MotionEvent.ACTION_MOVE && Math.abs(event.getX() - downX) > touchSlop;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        View card = topCard();
        if (card == null) {
            return false;
        }
        float dx = event.getX() - downX;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                card.setTranslationX(dx);
                // Tilt grows with the drag: moving half the width turns the card 10 degrees.
                card.setRotation(dx / getWidth() * 20);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Only a real release beyond a third of the width swipes. On a 900px container
                // that means more than 300px, and the sign of dx picks the side. A cancel always
                // puts the card back.
                if (event.getAction() == MotionEvent.ACTION_UP && Math.abs(dx) > getWidth() / 3f) {
                    swipeTop(dx > 0);
                } else {
                    card.setTranslationX(0);
                    card.setRotation(0);
                }
                return true;
            default:
                return true;
        }
    }

    /** Takes the top card off to one side and shows the next. */
    public void swipeTop(boolean toRight) {
        // This is a no-op without an adapter or after the last card, so repeated calls cannot push
        // topPosition past the count.
        if (adapter == null || topPosition >= adapter.getCount()) {
            return;
        }
        int swiped = topPosition;
        topPosition++;
        // The stack is rebuilt before any listener runs, so listeners already see the new top card
        // in place.
        fillCards();
        if (onCardSwipeListener != null) {
            onCardSwipeListener.onCardSwiped(swiped, toRight);
        }
        // After the last card only the exhausted listener hears of it. Otherwise the change
        // listener gets the new top index.
        if (topPosition >= adapter.getCount()) {
            if (onCardsExhaustedListener != null) {
                onCardsExhaustedListener.onCardsExhausted();
            }
        } else if (onCardChangeListener != null) {
            onCardChangeListener.onCardChanged(topPosition);
        }
    }
}
