/*
 * A download button that draws its own frame, a left-to-right progress fill and a spinning arc.
 * setState swaps the colours and the state object for the new state. setProgress either jumps
 * straight to a value or starts a one-second animator from the value now shown. onDraw reads
 * mState, mProgress and refreshing on every frame, so changing any of them followed by
 * invalidate() is enough to update the look.
 */
package cn.brivovia.library.uilib.adapter.progressbutton;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;

import com.nineoldandroids.animation.ValueAnimator;

import jiuyou.lt.R;

/**
 * The download button: in the PROGRESS state it fills from the left as the progress (0-100)
 * grows, and while refreshing a small arc spins beside the text. IDLE, COMPLETE and ERROR only
 * change the colours.
 */
public class CircularProgressButton extends Button {
    /** Progress now drawn, 0-100. */
    public float mProgress;
    /** Time of the last redraw made by the progress animation. */
    public long mLastUpdateTime;
    /** While set, the progress animation stores values without redrawing. */
    public boolean mPauseInvalidate;
    /** Shows the spinning arc of a queued or connecting download. */
    public boolean refreshing;
    /** Set for a paused download; a click then resumes it. */
    public boolean paused;

    /**
     * Starts as IDLE to match mStateMarker and the colours that the constructor applies.
     */
    private ProgressState mState = ProgressState.IDLE;
    private ButtonState mStateMarker = new IdleButtonState(this);
    /**
     * Set to the tag of the last setProgress call; a first call made with tag -1 already counts as
     * the same source.
     */
    private int mProgressTag = -1;
    private ValueAnimator mAnimator;
    private CircularProgressDrawable mArc;
    private final Paint mFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mFramePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();

    public CircularProgressButton(Context context) {
        this(context, null);
    }

    public CircularProgressButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        mFramePaint.setStyle(Paint.Style.STROKE);
        // A stroke of one dp: with density 2 it is 2 pixels wide.
        mFramePaint.setStrokeWidth(getResources().getDisplayMetrics().density);
        // Sets the idle colours at once, since setState does nothing until the state really
        // changes.
        applyColors();
    }

    public ProgressState getState() {
        return mState;
    }

    public void setState(ProgressState state) {
        // Returning on null or an unchanged state keeps the current state object and skips a
        // redundant redraw.
        if (state == null || state == mState) {
            return;
        }
        mState = state;
        switch (state) {
            case PROGRESS:
                mStateMarker = new ProgressButtonState(this);
                break;
            case COMPLETE:
                mStateMarker = new CompleteButtonState(this);
                break;
            case ERROR:
                mStateMarker = new ErrorButtonState(this);
                break;
            default:
                mStateMarker = new IdleButtonState(this);
                break;
        }
        applyColors();
        invalidate();
    }

    public void setButtonText(String text) {
        setText(text);
    }

    /**
     * Sets the progress. A rise of the same source (tag) with smooth set animates; anything
     * else is drawn at once.
     */
    public void setProgress(float progress, boolean smooth, int tag) {
        // The tag is stored before the check below, so a call from a new source makes that source
        // current even when it draws at once.
        boolean sameSource = tag == mProgressTag;
        mProgressTag = tag;
        if (mAnimator != null) {
            // Cancels any running animation so that two animators never write mProgress at the
            // same time.
            mAnimator.cancel();
            mAnimator = null;
        }
        // Example: tag 3 at 40, then setProgress(60, true, 3) animates 40 to 60 over 1000 ms; a
        // fall to 30, a new tag or smooth false sets the value directly.
        if (smooth && sameSource && progress > mProgress) {
            mAnimator = ValueAnimator.ofFloat(mProgress, progress);
            mAnimator.setDuration(1000);
            mAnimator.addUpdateListener(new ButtonProgressUpdateListener(this));
            mAnimator.start();
        } else {
            mProgress = progress;
            invalidate();
        }
    }

    private void applyColors() {
        int text;
        int frame;
        switch (mState) {
            case PROGRESS:
                text = R.color.ui_progress_text;
                frame = R.color.ui_progress_fill;
                break;
            case COMPLETE:
                text = R.color.ui_progress_complete;
                frame = R.color.ui_progress_complete;
                break;
            case ERROR:
                text = R.color.ui_progress_error;
                frame = R.color.ui_progress_error;
                break;
            default:
                text = R.color.ui_progress_idle;
                frame = R.color.ui_progress_idle;
                break;
        }
        setTextColor(getResources().getColor(text));
        mFramePaint.setColor(getResources().getColor(frame));
        // The fill colour is the same in every state; only the text and frame colours follow
        // mState.
        mFillPaint.setColor(getResources().getColor(R.color.ui_progress_fill_light));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Insets the rect by half the stroke so the frame is drawn fully inside the view and its
        // edges are not clipped.
        float inset = mFramePaint.getStrokeWidth() / 2;
        mRect.set(inset, inset, getWidth() - inset, getHeight() - inset);
        if (mState == ProgressState.PROGRESS && mProgress > 0) {
            // Example: stroke 2, width 200 gives a rect from 1 to 199, 198 wide; progress 50 puts
            // right at 1 + 99 = 100, and any value above 100 is capped to a full fill.
            float right = mRect.left + mRect.width() * Math.min(100f, mProgress) / 100f;
            canvas.drawRect(mRect.left, mRect.top, right, mRect.bottom, mFillPaint);
        }
        // Drawn after the fill so the frame stays on top of it.
        canvas.drawRect(mRect, mFramePaint);
        if (refreshing && mState == ProgressState.PROGRESS) {
            if (mArc == null) {
                mArc = new CircularProgressDrawable(mFramePaint.getColor(), mFramePaint.getStrokeWidth() * 2);
                mArc.setCallback(this);
            }
            // A square half the button's height, centred vertically and placed the same distance
            // from the left edge: a height of 40 gives bounds 10,10 to 30,30.
            int size = getHeight() / 2;
            int top = (getHeight() - size) / 2;
            mArc.setBounds(top, top, top + size, top + size);
            if (!mArc.isRunning()) {
                mArc.start();
            }
            mArc.draw(canvas);
        } else if (mArc != null && mArc.isRunning()) {
            // Stops the arc when refreshing ends or the button leaves PROGRESS, so it stops
            // scheduling frames that are no longer drawn.
            mArc.stop();
        }
        // Draws the text last, so it sits above the fill and the arc.
        super.onDraw(canvas);
    }

    @Override
    protected boolean verifyDrawable(android.graphics.drawable.Drawable who) {
        // Without this, invalidations from the arc's callback would be ignored and the arc would
        // not move.
        return who == mArc || super.verifyDrawable(who);
    }
}
