/*
 * Controls a bottom bar, holding an emoticon button and selector, that is inflated into the
 * activity window's decor view and pinned to the bottom rather than placed in the fragment layout.
 * A KeyboardListener on the fragment root tracks keyboard state and height. When the keyboard
 * opens it posts ShowBottomPanelTask to show the bar at the keyboard's height; when the keyboard
 * closes it calls show(), which posts HideBottomPanelTask to set the bar GONE.
 * EmotionButtonClickListener sets the pending flags to suppress one of these reactions. Because
 * the bar sits in the decor view, hide() has to remove it when the screen is left, or it stays
 * attached to the window.
 */
package cn.brivovia.sns.publish;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.brivovia.framework.adapter.BaseFragmentWrapper;
import cn.brivovia.im.biz.chat.emoticon.selector.EmoticonSelector;
import cn.brivovia.library.uilib.generic.InputMethodRelativeLayout;

import jiuyou.lt.R;

/**
 * 发帖等页面，表情面板的控制类
 */
public final class EmotionPanel {
    private InputMethodRelativeLayout rootLayout;
    Context context;
    ImageView emotionButton;
    EditText editText;
    EmoticonSelector emoticonSelector;
    LinearLayout bottomLayout;
    ViewGroup bottomContainer;

    /**
     * Updated only by KeyboardListener.
     */
    boolean keyboardVisible = false;
    /**
     * Last height reported by the root layout; ShowBottomPanelTask uses it as the height of the
     * emoticon area.
     */
    int keyboardHeight = 0;
    /**
     * One-shot flags set by EmotionButtonClickListener and cleared by the next collapse (-2) or
     * pop-up (-1) event, whether or not they suppressed anything.
     */
    boolean hideEmotionPending = false;
    boolean showEmotionPending = false;

    private FrameLayout decorView;

    public EmotionPanel(BaseFragmentWrapper containerFragment, EditText editText) {
        this.editText = editText;
        this.context = containerFragment.getActivity();
        // The fragment layout's root must be an InputMethodRelativeLayout with id fragment_root,
        // or the cast fails.
        rootLayout = (InputMethodRelativeLayout) containerFragment.findViewById(R.id.fragment_root);
        rootLayout.keyboardStateListener = new KeyboardListener();

        // The decor view is cast to FrameLayout so the bar can take FrameLayout params with bottom
        // gravity.
        decorView = (FrameLayout) containerFragment.getActivity().getWindow().getDecorView();
        bottomLayout = (LinearLayout) containerFragment.getActivity().getLayoutInflater().inflate(R.layout.guild_topic_post_bottom, null);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.BOTTOM;

        emotionButton = (ImageView) bottomLayout.findViewById(R.id.iv_emotion);
        bottomContainer = (ViewGroup) bottomLayout.findViewById(R.id.layout_bottom);
        emoticonSelector = (EmoticonSelector) bottomContainer.findViewById(R.id.view_emotion_selector);
        // A post offers the plain emoticons only; the selector lays out its own grid.
        emoticonSelector.setEmoticonOnly(true);
        decorView.addView(bottomLayout, params);

        emotionButton.setOnClickListener(new EmotionButtonClickListener(this));

        // The selector is given the post's edit text as its input target.
        emoticonSelector.inputEditText = this.editText;
        this.editText.setOnClickListener(new EditTextClickListener(this));
    }

    final class KeyboardListener implements InputMethodRelativeLayout.OnKeyboardStateChangeListener {
        final EmotionPanel panel = EmotionPanel.this;

        @Override
        public final void onKeyboardStateChanged(int state, int height) {
            // Stored before the switch, so the height is kept even for state values other than -1
            // and -2, which are otherwise ignored.
            keyboardHeight = height;

            switch (state) {
                case -2: // 键盘收起
                    keyboardVisible = false;
                    // Unless the emoticon button caused this collapse, show() posts the task that
                    // sets the bar GONE.
                    if (!hideEmotionPending) {
                        show();
                    }
                    hideEmotionPending = false;
                    break;
                case -1: // 键盘弹出
                    keyboardVisible = true;
                    if (!showEmotionPending) {
                        // Posted to the bar's message queue, so the resize runs later on the UI
                        // thread rather than inside this callback.
                        bottomLayout.post(new ShowBottomPanelTask(this));
                    }
                    showEmotionPending = false;
                    break;
            }
        }
    }

    /**
     * Detaches the bar from the window entirely, unlike show(), which only sets it GONE.
     */
    public final void hide() {
        if (decorView != null) {
            decorView.removeView(bottomLayout);
        }
    }

    /**
     * Posts HideBottomPanelTask, so the bar becomes GONE on a later UI-thread pass but stays
     * attached to the window.
     */
    public final void show() {
        if (bottomLayout != null) {
            bottomLayout.post(new HideBottomPanelTask(this));
        }
    }
}
