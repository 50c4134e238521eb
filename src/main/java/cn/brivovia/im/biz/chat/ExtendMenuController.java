/*
 * Manages the chat screen's bottom area. It inflates the input bar and an extend area, then keeps
 * an emoticon panel, an optional extra menu panel and a keyboard-sized padding inside that area in
 * step with the soft keyboard. The host layout reports keyboard events to the inner
 * KeyboardStateListener, which resizes the three children and, after a 10 ms post, shows either
 * the padding alone (keyboard up) or whichever panel flag was set (keyboard down). The toggle
 * methods set those flags and then either hide the keyboard or reveal the panel directly.
 * createView must run before the other methods, and one emoticon selector view is shared
 * statically by all instances.
 */
package cn.brivovia.im.biz.chat;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.brivovia.im.biz.chat.emoticon.selector.EmoticonPagerAdapter;
import cn.brivovia.im.biz.chat.emoticon.selector.EmoticonSelector;
import cn.brivovia.im.biz.common.util.KeyboardUtils;
import cn.brivovia.library.stat.log.StatLogger;
import cn.brivovia.library.uilib.generic.InputMethodRelativeLayout;

import jiuyou.lt.R;

public final class ExtendMenuController {
    /**
     * Selector view shared by every controller. ensureInitialized moves it into the current extend
     * layout, and the attach listener releases or reclaims it as layouts leave or rejoin the
     * window.
     */
    public static EmoticonSelector emoticonSelector;
    protected View bottomView;
    protected FrameLayout bottomBarContainer;
    public View editBar;
    protected EditText inputEditText;
    /**
     * Host for the extra menu, created only when a FrameLayoutCallback was passed to createView;
     * otherwise it stays null and the extra-menu paths do nothing visible.
     */
    FrameLayout extraMenuLayout;
    /**
     * Sized like the panels; shown alone while the keyboard is up and hidden once a panel takes
     * its place.
     */
    public LinearLayout keyboardPadding;
    protected EmoticonSelector emoticonView;
    /**
     * Container inside the bottom view that holds the padding, the emoticon selector and the extra
     * menu; null until createView, which makes most methods no-ops before then.
     */
    FrameLayout extendMenuLayout;
    private FrameLayoutCallback extendCallback;
    /**
     * Hears true after the keyboard-up step and false after each delayed panel step.
     */
    public VisibilityListener visibilityListener;
    /**
     * Panel height in pixels. It is 0 until the decor view's posted runnable sets it to 40% of the
     * decor height, so a 2000 px decor gives 800 px.
     */
    int keyboardHeight;
    /**
     * When true, no pager adapter or page listener is created and the selector is put into
     * emoticon-only mode; it must be set before the first toggle to take effect.
     */
    public boolean emoticonOnly;
    EmoticonPagerAdapter emoticonAdapter;
    private View redPoint;
    /**
     * Set only once an emoticon view has been placed, so the panels are built a single time.
     */
    private boolean initialized;
    final String tag = "ExtendMenuController";
    final boolean debugMode = false;
    /**
     * Page and tab applied on first initialization; 0 leaves the selector's default.
     */
    public int selectedPage = 0;
    public int selectedTab = 0;
    Context context;
    private final LayoutInflater inflater;
    private InputMethodRelativeLayout inputLayout;
    /**
     * Registered on the host layout in the constructor; the toggles and hide methods set its flags
     * and read keyboardShown.
     */
    public KeyboardStateListener keyboardListener;

    public interface FrameLayoutCallback {
        void onExtraLayerAdded(FrameLayout frameLayout);
    }

    /**
     * Receives keyboard changes from the host layout. It keeps whether the keyboard is up, which
     * panel should appear once it goes down, and the last reported keyboard height.
     */
    public final class KeyboardStateListener implements InputMethodRelativeLayout.OnKeyboardStateChangeListener {
        public boolean keyboardShown = false;
        /**
         * Pending-panel flags set by the toggles and consumed by hidePanelsDelayed; if both are
         * set, the emoticon panel wins.
         */
        boolean emoticonVisible;
        boolean extraVisible;
        /**
         * Last height reported by the host layout; updatePanelHeights overwrites it with the
         * controller's own value.
         */
        int keyboardHeight;

        KeyboardStateListener() {
        }

        /**
         * Stores the reported height first, so the posted resize in each case uses this event's
         * value.
         */
        @Override
        public final void onKeyboardStateChanged(int type, int keyboardHeight) {
            this.keyboardHeight = keyboardHeight;
            switch (type) {
                // Only resizes the padding and both panels; the visibility of each view is left as
                // it is.
                case -3:
                    restoreSizesDelayed();
                    break;
                // Keyboard going down: the pending panel, if any, is revealed in place of the
                // padding.
                case -2:
                    this.keyboardShown = false;
                    hidePanelsDelayed();
                    break;
                // Keyboard coming up: post queues the resize ahead of the 10 ms step, which then
                // hides both panels and leaves the padding visible.
                case -1:
                    this.keyboardShown = true;
                    // Before createView the extend layout is null, and the event only updates
                    // keyboardShown.
                    if (ExtendMenuController.this.extendMenuLayout != null) {
                        restoreSizesDelayed();
                        // keep the keyboard's space reserved while it is shown
                        ExtendMenuController.this.extendMenuLayout.postDelayed(new Runnable() {
                            @Override
                            public final void run() {
                                ExtendMenuController.this.extendMenuLayout.setVisibility(View.VISIBLE);
                                if (ExtendMenuController.this.emoticonView != null) {
                                    ExtendMenuController.this.emoticonView.setVisibility(View.GONE);
                                }
                                if (ExtendMenuController.this.extraMenuLayout != null) {
                                    ExtendMenuController.this.extraMenuLayout.setVisibility(View.GONE);
                                }
                                if (ExtendMenuController.this.keyboardPadding != null) {
                                    ExtendMenuController.this.keyboardPadding.setVisibility(View.VISIBLE);
                                }
                                if (ExtendMenuController.this.visibilityListener != null) {
                                    ExtendMenuController.this.visibilityListener.onVisibilityChanged(true);
                                }
                            }
                        }, 10);
                    }
                    break;
                default:
                    break;
            }
        }

        /**
         * Runs 10 ms later. It shows the emoticon or the extra panel whose flag is set, clears
         * that flag and hides the padding; with no flag set it only hides the padding. The
         * listener, if set, then hears false.
         */
        final void hidePanelsDelayed() {
            if (ExtendMenuController.this.extendMenuLayout != null) {
                ExtendMenuController.this.extendMenuLayout.postDelayed(new Runnable() {
                    @Override
                    public final void run() {
                        if (KeyboardStateListener.this.emoticonVisible) {
                            KeyboardStateListener.this.emoticonVisible = false;
                            // Sizes come from the controller's keyboardHeight rather than the last
                            // reported one, and that value is copied into this listener.
                            ExtendMenuController.this.updatePanelHeights();
                            if (ExtendMenuController.this.keyboardPadding != null) {
                                ExtendMenuController.this.keyboardPadding.setVisibility(View.GONE);
                            }
                            if (ExtendMenuController.this.emoticonView != null) {
                                ExtendMenuController.this.emoticonView.setVisibility(View.VISIBLE);
                            }
                            if (ExtendMenuController.this.extraMenuLayout != null) {
                                ExtendMenuController.this.extraMenuLayout.setVisibility(View.GONE);
                            }
                        } else if (KeyboardStateListener.this.extraVisible) {
                            KeyboardStateListener.this.extraVisible = false;
                            ExtendMenuController.this.updatePanelHeights();
                            if (ExtendMenuController.this.keyboardPadding != null) {
                                ExtendMenuController.this.keyboardPadding.setVisibility(View.GONE);
                            }
                            if (ExtendMenuController.this.emoticonView != null) {
                                ExtendMenuController.this.emoticonView.setVisibility(View.GONE);
                            }
                            if (ExtendMenuController.this.extraMenuLayout != null) {
                                ExtendMenuController.this.extraMenuLayout.setVisibility(View.VISIBLE);
                            }
                        } else if (ExtendMenuController.this.keyboardPadding != null) {
                            ExtendMenuController.this.keyboardPadding.setVisibility(View.GONE);
                        }
                        if (ExtendMenuController.this.visibilityListener != null) {
                            ExtendMenuController.this.visibilityListener.onVisibilityChanged(false);
                        }
                    }
                }, 10);
            }
        }

        /**
         * Applies the last reported height to the padding and both panels in a posted runnable; a
         * report of 700 px makes all three 700 px tall.
         */
        private void restoreSizesDelayed() {
            if (ExtendMenuController.this.extendMenuLayout != null) {
                ExtendMenuController.this.extendMenuLayout.post(new Runnable() {
                    @Override
                    public final void run() {
                        ExtendMenuController.this.setKeyboardPaddingHeight(KeyboardStateListener.this.keyboardHeight);
                        ExtendMenuController.this.setEmoticonHeight(KeyboardStateListener.this.keyboardHeight);
                        ExtendMenuController.this.setExtraMenuHeight(KeyboardStateListener.this.keyboardHeight);
                    }
                });
            }
        }
    }

    public interface VisibilityListener {
        void onVisibilityChanged(boolean visible);
    }

    /**
     * Inflates with the application context and installs the keyboard listener directly on the
     * given layout, replacing whatever listener that field held before.
     */
    public ExtendMenuController(Window window, InputMethodRelativeLayout inputMethodRelativeLayout) {
        this.context = window.getContext().getApplicationContext();
        this.inflater = LayoutInflater.from(this.context);
        window.setSoftInputMode(17);
        View decorView = window.getDecorView();
        // default panel height until the real keyboard height is known
        decorView.post(new Runnable() {
            @Override
            public final void run() {
                ExtendMenuController.this.keyboardHeight = (int) (((float) decorView.getHeight()) * 0.4f);
            }
        });
        this.inputLayout = inputMethodRelativeLayout;
        this.keyboardListener = new KeyboardStateListener();
        this.inputLayout.keyboardStateListener = this.keyboardListener;
    }

    /**
     * Inflates viewResId as the bottom view. It requires layout_edit_bar, et_input inside the edit
     * bar, and layout_for_extend; a missing one throws NullPointerException with a message. The
     * extend menu is inflated into layout_for_extend, and the bottom view is added to the host
     * layout.
     */
    public final View createView(int viewResId, FrameLayoutCallback callback) {
        int viewId = R.id.im_chat_bottom_view;
        this.bottomView = this.inflater.inflate(viewResId, null);
        this.editBar = this.bottomView.findViewById(R.id.layout_edit_bar);
        if (this.editBar == null) {
            throw new NullPointerException("can not found the EditorBar by R.id.layout_edit_bar, do you have set the id?");
        }
        this.inputEditText = (EditText) this.editBar.findViewById(R.id.et_input);
        if (this.inputEditText == null) {
            throw new NullPointerException("can not found the input EditText by R.id.et_input, do you have set the id?");
        }
        // The red point is optional; toggleEmoticonMenu hides it when it is present and showing.
        this.redPoint = this.editBar.findViewById(R.id.iv_emoticon_red_point);
        ViewGroup layoutExtend = (ViewGroup) this.bottomView.findViewById(R.id.layout_for_extend);
        if (layoutExtend == null) {
            throw new NullPointerException("can not found the layout by R.id.layout_for_extend, do you have set the id?");
        }
        FrameLayout menuLayout = (FrameLayout) this.inflater.inflate(R.layout.im_view_extend_menu_with_emotion_only, layoutExtend).findViewById(R.id.layout_extend_menu);
        this.extendMenuLayout = menuLayout;
        this.keyboardPadding = (LinearLayout) menuLayout.findViewById(R.id.layout_keyboard_padding);
        // Only stored here; the extra layer is built and handed to this callback on the first
        // toggle.
        this.extendCallback = callback;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, -2);
        params.addRule(12);
        this.inputLayout.addView(this.bottomView, params);
        // When the host already had content, its first child is re-anchored against the bottom
        // view. The bottom view first gets R.id.im_chat_bottom_view if it had no id (-1), since
        // the rule needs an id to refer to.
        if (this.inputLayout.getChildCount() > 1) {
            int bottomViewId = this.bottomView.getId();
            if (bottomViewId == -1) {
                bottomViewId = viewId;
                this.bottomView.setId(viewId);
            }
            View firstChild = this.inputLayout.getChildAt(0);
            params = (RelativeLayout.LayoutParams) firstChild.getLayoutParams();
            params.addRule(2, bottomViewId);
            this.inputLayout.updateViewLayout(firstChild, params);
        }
        return this.bottomView;
    }

    /**
     * Detaches the shared selector from whatever parent holds it so it can be added elsewhere;
     * emoticonSelector must be non-null.
     */
    static void removeEmoticonSelector() {
        ViewParent parent = emoticonSelector.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(emoticonSelector);
        }
    }

    /**
     * Requires createView first. If the bottom view has no layout_bottom_bar_container, it logs a
     * warning and returns null. Otherwise it inflates a dynamic menu bar, adds it hidden beside
     * the edit bar and returns it, to be revealed later through switchBottomView.
     */
    public final ViewGroup createBottomBar() {
        ViewGroup barView = null;
        this.bottomBarContainer = (FrameLayout) this.bottomView.findViewById(R.id.layout_bottom_bar_container);
        if (this.bottomBarContainer == null) {
            StatLogger.warn("the layout of ExtendMenuController not support add more bottom bar");
        } else {
            barView = (ViewGroup) this.inflater.inflate(R.layout.im_view_pa_dynamic_menu_bar, null);
            barView.setVisibility(View.GONE);
            int childCount = this.bottomBarContainer.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View childAt = this.bottomBarContainer.getChildAt(i);
                if (childAt != this.editBar) {
                    this.bottomBarContainer.removeView(childAt);
                }
            }
            this.bottomBarContainer.addView(barView);
        }
        return barView;
    }

    /**
     * Looks the container up again and removes the given view only if it is a direct child,
     * stopping at the first match; any other view is left alone.
     */
    public final void removeBottomBar(View view) {
        this.bottomBarContainer = (FrameLayout) this.bottomView.findViewById(R.id.layout_bottom_bar_container);
        if (this.bottomBarContainer == null) {
            StatLogger.warn("the layout of ExtendMenuController not support add more bottom bar");
            return;
        }
        int childCount = this.bottomBarContainer.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childAt = this.bottomBarContainer.getChildAt(i);
            if (childAt == view) {
                this.bottomBarContainer.removeView(childAt);
                return;
            }
        }
    }

    /**
     * Needs the container to hold at least two children, the edit bar plus a bar from
     * createBottomBar. A null view switches every other child back to the edit bar, and a non-null
     * view switches from the edit bar to that view.
     */
    public final void switchBottomView(View view, boolean animation) {
        if (this.bottomBarContainer == null || this.bottomBarContainer.getChildCount() < 2) {
            StatLogger.warn("the layout of ExtendMenuController not support more bottom bar");
        } else if (view == null) {
            int childCount = this.bottomBarContainer.getChildCount();
            int i = 0;
            while (i < childCount) {
                View childAt = this.bottomBarContainer.getChildAt(i);
                if (childAt != this.editBar) {
                    animateSwitch(childAt, this.editBar, animation);
                }
                i++;
            }
        } else {
            animateSwitch(this.editBar, view, animation);
        }
    }

    /**
     * Without animation the swap is immediate. With it, close slides down 100 px in 100 ms,
     * SwitchAnimatorListener swaps visibility, then open slides up from 100 px to 0 in another 100
     * ms, about 200 ms in all.
     */
    private void animateSwitch(View close, View open, boolean animation) {
        if (!animation) {
            close.setVisibility(View.GONE);
            open.setVisibility(View.VISIBLE);
        } else {
            com.nineoldandroids.animation.AnimatorSet animatorSet = new com.nineoldandroids.animation.AnimatorSet();
            com.nineoldandroids.animation.ObjectAnimator closePanelAniamtor = com.nineoldandroids.animation.ObjectAnimator.ofFloat(close, "translationY", new float[]{0.0f, 100.0f});
            closePanelAniamtor.setInterpolator(new AccelerateInterpolator());
            closePanelAniamtor.addListener(new SwitchAnimatorListener(this, close, open));
            closePanelAniamtor.setDuration(100L);
            com.nineoldandroids.animation.ObjectAnimator openPanelAniamtor = com.nineoldandroids.animation.ObjectAnimator.ofFloat(open, "translationY", new float[]{100.0f, 0.0f});
            openPanelAniamtor.setInterpolator(new DecelerateInterpolator());
            openPanelAniamtor.setDuration(100L);
            animatorSet.playSequentially(closePanelAniamtor, openPanelAniamtor);
            animatorSet.start();
        }
    }

    /**
     * Builds the panels on first use and is called by both toggles; it does nothing before
     * createView. If no emoticon view was found, initialized stays false and the next toggle runs
     * this again.
     */
    private void ensureInitialized() {
        if (!this.initialized && this.extendMenuLayout != null) {
            if (this.extendCallback != null) {
                // The extra layer starts hidden and fills the extend layout, and it is added
                // before the selector so the selector is drawn above it.
                this.extraMenuLayout = new FrameLayout(this.context);
                this.extraMenuLayout.setVisibility(View.GONE);
                this.extendMenuLayout.addView(this.extraMenuLayout, new FrameLayout.LayoutParams(-1, -1));
                this.extendCallback.onExtraLayerAdded(this.extraMenuLayout);
            }
            // the emoticon selector is shared between controllers and moved to the current layout
            if (emoticonSelector != null) {
                // The shared selector is pulled out of its previous parent, because a view cannot
                // be added to a second parent.
                removeEmoticonSelector();
                this.emoticonView = emoticonSelector;
                this.extendMenuLayout.addView(emoticonSelector);
            } else {
                this.inflater.inflate(R.layout.im_view_extend_menu_emoticon_selector, this.extendMenuLayout);
                this.emoticonView = (EmoticonSelector) this.extendMenuLayout.findViewById(R.id.view_emotion_selector);
                emoticonSelector = this.emoticonView;
            }
            if (this.emoticonView != null) {
                this.emoticonView.onEmoticonClickListener = new EmoticonClickListener(this);
                // In emoticon-only mode no pager adapter exists, so page changes are not saved.
                if (!this.emoticonOnly) {
                    this.emoticonAdapter = new EmoticonPagerAdapter(this.context);
                    this.emoticonView.onPageChangeListener = new EmoticonPageListener(this);
                    // Restores the page saved by EmoticonPageListener on an earlier visit.
                    this.emoticonView.lastPage = this.emoticonAdapter.getLastPage();
                }
                if (this.selectedPage > 0) {
                    this.emoticonView.selectPage(this.selectedPage);
                }
                if (this.selectedTab > 0) {
                    this.emoticonView.selectTab(this.selectedTab);
                }
                this.emoticonView.setEmoticonOnly(this.emoticonOnly);
                if (this.inputEditText != null) {
                    this.emoticonView.inputEditText = this.inputEditText;
                }
                // The shared reference is dropped while this layout is off the window and taken
                // back when it returns.
                this.extendMenuLayout.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                    @Override
                    public final void onViewAttachedToWindow(View v) {
                        // Reclaims the shared reference only when no other controller holds it and
                        // the selector is still a child of this layout.
                        if (emoticonSelector == null && ExtendMenuController.this.emoticonView != null
                                && ExtendMenuController.this.emoticonView.getParent() == ExtendMenuController.this.extendMenuLayout) {
                            emoticonSelector = ExtendMenuController.this.emoticonView;
                        }
                    }

                    @Override
                    public final void onViewDetachedFromWindow(View v) {
                        // Releases it only while it still points to this controller's view, so
                        // another controller's claim stays intact.
                        if (emoticonSelector == ExtendMenuController.this.emoticonView) {
                            emoticonSelector = null;
                        }
                    }
                });
                this.initialized = true;
            }
        }
    }

    /**
     * Consumes back only while the keyboard is down and a panel is visible, closing that panel;
     * otherwise it returns false and the host handles back.
     */
    public final boolean onBackPressed() {
        if (!this.keyboardListener.keyboardShown) {
            if (this.emoticonView != null && this.emoticonView.getVisibility() == View.VISIBLE) {
                hideExtendMenu();
                return true;
            }
            if (this.extraMenuLayout != null && this.extraMenuLayout.getVisibility() == View.VISIBLE) {
                hideExtendMenu();
                return true;
            }
        }
        return false;
    }

    /**
     * True while the keyboard is reported up or either panel is visible; false only when none of
     * the three applies.
     */
    public final boolean isExtendMenuShowing() {
        boolean showing = true;
        if (this.keyboardListener.keyboardShown) {
            return true;
        }
        if (this.emoticonView == null || this.emoticonView.getVisibility() != View.VISIBLE) {
            if (this.extraMenuLayout == null || this.extraMenuLayout.getVisibility() != View.VISIBLE) {
                showing = false;
            }
        }
        return showing;
    }

    /**
     * Closes one thing per call, checked in order: a visible extra menu, then a visible emoticon
     * panel, else the keyboard. It returns true for a panel and hideSoftInput's result for the
     * keyboard, whose branch needs inputEditText from createView.
     */
    public final boolean hideExtendMenu() {
        boolean hided = true;
        if (this.extraMenuLayout == null || this.extraMenuLayout.getVisibility() != View.VISIBLE) {
            if (this.emoticonView == null || this.emoticonView.getVisibility() != View.VISIBLE) {
                // Both flags are cleared so that the keyboard-down event which follows does not
                // reopen a panel.
                this.keyboardListener.emoticonVisible = false;
                this.keyboardListener.extraVisible = false;
                hided = KeyboardUtils.hideSoftInput(this.context, this.inputEditText.getWindowToken());
            } else {
                this.keyboardListener.emoticonVisible = false;
                hideView(this.emoticonView);
            }
        } else {
            this.keyboardListener.extraVisible = false;
            hideView(this.extraMenuLayout);
        }
        return hided;
    }

    /**
     * With no other flag left set, the delayed step then only hides the padding and reports false.
     */
    private void hideView(View view) {
        view.setVisibility(View.GONE);
        this.keyboardListener.hidePanelsDelayed();
    }

    /**
     * Opens the extra menu when it is not visible. Otherwise it clears the flag and brings the
     * keyboard back up, and the keyboard's up event then hides both panels behind the padding.
     */
    public final void toggleExtraMenu() {
        ensureInitialized();
        if (this.extraMenuLayout == null || this.extraMenuLayout.getVisibility() != View.VISIBLE) {
            this.keyboardListener.extraVisible = true;
            showMenu();
            return;
        }
        this.keyboardListener.extraVisible = false;
        if (this.inputEditText != null && this.inputEditText.requestFocus()) {
            KeyboardUtils.showSoftInput(this.context, this.inputEditText);
        }
    }

    /**
     * Works like toggleExtraMenu but for the emoticon panel; opening the panel also hides the red
     * point if it is showing.
     */
    public final void toggleEmoticonMenu() {
        ensureInitialized();
        if (this.emoticonView == null || this.emoticonView.getVisibility() != View.VISIBLE) {
            this.keyboardListener.emoticonVisible = true;
            showMenu();
            if (this.redPoint != null && this.redPoint.getVisibility() == View.VISIBLE) {
                this.redPoint.setVisibility(View.GONE);
                return;
            }
            return;
        }
        this.keyboardListener.emoticonVisible = false;
        if (this.inputEditText != null && this.inputEditText.requestFocus()) {
            KeyboardUtils.showSoftInput(this.context, this.inputEditText);
        }
    }

    /**
     * The menu layout and the padding show at once. If its height is still 0, heights are set and the panel is shown.
     * If the keyboard is up, it is hidden and the panel waits for that event. Otherwise the panel
     * shows after the usual 10 ms delay.
     */
    private void showMenu() {
        if (this.extendMenuLayout != null) {
            this.extendMenuLayout.setVisibility(View.VISIBLE);
        }
        if (this.keyboardPadding != null) {
            this.keyboardPadding.setVisibility(View.VISIBLE);
        }
        if (this.keyboardPadding != null && this.keyboardPadding.getHeight() == 0) {
            updatePanelHeights();
        } else if (this.keyboardListener.keyboardShown) {
            // the panel is revealed once the keyboard reports it is hidden
            if (this.inputEditText != null) {
                KeyboardUtils.hideSoftInput(this.context, this.inputEditText.getWindowToken());
            }
            return;
        }
        // This is the step that reveals the flagged panel; here it runs without waiting for a
        // keyboard event.
        this.keyboardListener.hidePanelsDelayed();
    }

    /**
     * Sizes the padding and both panels from the controller's keyboardHeight, then copies that
     * height into the listener so later resizes reuse it until a new keyboard event reports
     * another.
     */
    final void updatePanelHeights() {
        setKeyboardPaddingHeight(this.keyboardHeight);
        setEmoticonHeight(this.keyboardHeight);
        setExtraMenuHeight(this.keyboardHeight);
        this.keyboardListener.keyboardHeight = this.keyboardHeight;
    }

    /**
     * The selector is shared, so the new height is always written into its params but pushed
     * through updateViewLayout only when the selector sits in this controller's layout.
     */
    final void setEmoticonHeight(int height) {
        if (this.extendMenuLayout != null && this.emoticonView != null) {
            ViewGroup.LayoutParams params = this.emoticonView.getLayoutParams();
            params.height = height;
            if (this.emoticonView.getParent() == this.extendMenuLayout) {
                this.extendMenuLayout.updateViewLayout(this.emoticonView, params);
            }
        }
    }

    /**
     * Same pattern for the extra menu, which is null when no callback was given; the call is then
     * a no-op.
     */
    final void setExtraMenuHeight(int height) {
        if (this.extendMenuLayout != null && this.extraMenuLayout != null) {
            ViewGroup.LayoutParams params = this.extraMenuLayout.getLayoutParams();
            params.height = height;
            if (this.extraMenuLayout.getParent() == this.extendMenuLayout) {
                this.extendMenuLayout.updateViewLayout(this.extraMenuLayout, params);
            }
        }
    }

    /**
     * Same pattern for the padding, which is null when the inflated menu lacks
     * layout_keyboard_padding.
     */
    final void setKeyboardPaddingHeight(int height) {
        if (this.extendMenuLayout != null && this.keyboardPadding != null) {
            ViewGroup.LayoutParams params = this.keyboardPadding.getLayoutParams();
            params.height = height;
            if (this.keyboardPadding.getParent() == this.extendMenuLayout) {
                this.extendMenuLayout.updateViewLayout(this.keyboardPadding, params);
            }
        }
    }
}
