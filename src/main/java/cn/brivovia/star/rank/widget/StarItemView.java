/*
 * A star rank row that finds its child views in onFinishInflate, so its view fields are null until
 * inflation finishes. The follow button passes position, rankInfo and this view to followListener
 * on each tap. Flower gains play through flowerAnimations: the head of the queue is the animation
 * on screen, and when it ends the shared listener drops it and starts the next head.
 * startFlowerAnimation does not touch the queue, and no Animation gets flowerAnimationListener
 * here. The first animation must therefore be both queued and started from outside, and each
 * Animation must carry that listener for the chain to go on.
 */
package cn.brivovia.star.rank.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brivovia.library.imageloader.NGImageView;
import cn.brivovia.library.uilib.generic.NGBorderButton;
import cn.brivovia.star.rank.adapter.ItemClickListener;
import cn.brivovia.star.rank.model.pojo.StarRankInfo;

import java.util.LinkedList;
import java.util.Queue;

import jiuyou.lt.R;

/**
 * A row of the star rank list (layout star_rank_item_view): rank badge or number, avatar, name,
 * flower count with its trend, and the follow / send-flower button; queued "+n" flower animations
 * play one after another on the count.
 */
public class StarItemView extends LinearLayout {

    public ImageView rankIcon;
    public TextView rankText;
    public NGImageView avatar;
    public TextView nameText;
    public TextView flowerCountText;
    public ImageView trendIcon;
    public NGBorderButton followButton;
    private TextView flowerAddText;

    /**
     * position and rankInfo are read at tap time, so they must be set on every rebind of a reused
     * row, or a tap reports the previous star.
     */
    public int position;
    public StarRankInfo rankInfo;
    public ItemClickListener<Object> followListener;
    /**
     * The head is the running animation; it stays queued until its end callback polls it.
     */
    public final Queue<FlowerAnimation> flowerAnimations = new LinkedList<FlowerAnimation>();

    /** Starts the next queued animation when one ends. */
    public final Animation.AnimationListener flowerAnimationListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // INVISIBLE keeps the text's space in the layout, so hiding it between animations does
            // not move the other views.
            flowerAddText.setVisibility(View.INVISIBLE);
            // Drops the finished head and starts the new head, if any. For example, with +5 and +3
            // queued, +5 ends and is dropped, then +3 starts.
            flowerAnimations.poll();
            FlowerAnimation next = flowerAnimations.peek();
            if (next != null) {
                startFlowerAnimation(next);
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    };

    /** One "+count" animation. */
    public class FlowerAnimation {
        public Animation animation;
        public int count;
    }

    public StarItemView(Context context) {
        super(context);
    }

    public StarItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        rankIcon = (ImageView) findViewById(R.id.star_item_rank_icon);
        rankText = (TextView) findViewById(R.id.star_item_rank_text);
        avatar = (NGImageView) findViewById(R.id.star_item_avatar);
        nameText = (TextView) findViewById(R.id.star_item_name);
        flowerCountText = (TextView) findViewById(R.id.star_item_flower_count);
        trendIcon = (ImageView) findViewById(R.id.star_item_trend);
        followButton = (NGBorderButton) findViewById(R.id.star_item_follow);
        flowerAddText = (TextView) findViewById(R.id.star_item_flower_add);
        followButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, taps on the follow button do nothing.
                if (followListener != null) {
                    followListener.onItemClick(position, StarItemView.this, rankInfo);
                }
            }
        });
    }

    /** The badge of the first three ranks instead of the number. */
    public void showTopRankIcon(int resId) {
        // Only shows the badge and hides the number. Nothing in this class makes rankText visible
        // again or hides rankIcon, so a reused row for a lower rank needs both set from outside.
        rankIcon.setImageResource(resId);
        rankIcon.setVisibility(View.VISIBLE);
        rankText.setVisibility(View.GONE);
    }

    public void startFlowerAnimation(FlowerAnimation flowerAnimation) {
        // Shows "+count", for example "+3" for a count of 3. The text is made visible first
        // because the end callback left it invisible.
        flowerAddText.setText("+" + flowerAnimation.count);
        flowerAddText.setVisibility(View.VISIBLE);
        flowerAddText.startAnimation(flowerAnimation.animation);
    }
}
