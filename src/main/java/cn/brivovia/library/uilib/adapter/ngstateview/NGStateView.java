/*
 * Wraps a single content child in a FrameLayout and swaps it with loading, error, general and
 * empty views according to a ViewState, inflating each of those views on first use. Layout ids and
 * texts come from XML attributes or built-in defaults and are stored in a shared NGStateViewData,
 * which each inflation reads. applyState hides the old state's view, shows the new one and then
 * notifies stateListener. Any addView call with a view that is not one of the four state views
 * counts as the content view, and only one such view is accepted. The showState methods first pick
 * the state and then overlay a title, subtitle and image.
 */
package cn.brivovia.library.uilib.adapter.ngstateview;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.library.component.browser.ListenerAware;

import cn.brivovia.library.imageloader.CacheFileReader;
import cn.brivovia.library.imageloader.ImageLoader;
import cn.brivovia.library.imageloader.ImageOptions;
import cn.brivovia.library.imageloader.NGImageView;
import cn.brivovia.library.network.NetworkType;
import cn.brivovia.library.network.NetworkUtil;
import cn.brivovia.library.stat.log.StatLogger;

import jiuyou.lt.R;

public class NGStateView extends FrameLayout {
    private View.OnClickListener errorClickListener;
    private View.OnClickListener emptyClickListener;
    private View.OnClickListener retryClickListener;
    public NGImageView errorImage;
    public NGImageView emptyImage;
    public NGImageView generalImage;
    public ImageLoader.DisplayOptions imageOptions;
    /**
     * Starts at CONTENT, so applyState always has a non-null old state to compare with and to log
     * by name.
     */
    public NGStateViewData stateData = new NGStateViewData(ViewState.CONTENT);
    /**
     * Called by applyState after a real state change only, not when the current state is applied
     * again.
     */
    public StateListener<ViewState> stateListener;
    private View contentView;
    private View errorView;
    private View generalView;
    private View loadingView;
    private View emptyView;
    private TextView loadingText;
    private TextView emptyTitleView;
    private TextView emptySubtitleView;
    /**
     * Handed to a ListenerAware by setLoadListener so that outside loading events drive this view.
     */
    private cn.brivovia.library.component.browser.StateListener viewListener;
    /**
     * Holds one of the EmptyStyle constants; updateEmptyLayout reads it each time the empty view
     * is fetched or EMPTY is applied again.
     */
    private int emptyStyle = EmptyStyle.SUBTITLE_ONLY;

    public NGStateView(Context context) {
        this(context, null);
    }

    public NGStateView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Only records layout ids and texts here; none of the state views is inflated until its state
     * is first entered.
     */
    public NGStateView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (attrs != null) {
            // Attributes missing from XML fall back to the built-in layouts and strings, so both
            // branches leave every stateData field set.
            TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.NGStateView, 0, 0);
            try {
                setLoadingLayoutResId(a.getResourceId(R.styleable.NGStateView_ngsv_loadingLayout, R.layout.ng_sv__loading));
                setGeneralLayoutResId(a.getResourceId(R.styleable.NGStateView_ngsv_generalLayout, R.layout.ng_sv__general));
                setErrorLayoutResId(a.getResourceId(R.styleable.NGStateView_ngsv_errorLayout, R.layout.ng_sv__error));
                setEmptyLayoutResId(a.getResourceId(R.styleable.NGStateView_ngsv_emptyLayout, R.layout.ng_sv__empty));

                // The variable is reused, first for the error title and then for the general
                // title.
                String generalTitle = a.getString(R.styleable.NGStateView_ngsv_errorTitle);
                if (generalTitle == null) {
                    generalTitle = context.getString(R.string.ng_error_title);
                }
                setErrorTitle(generalTitle);
                generalTitle = a.getString(R.styleable.NGStateView_ngsv_generalTitle);
                if (generalTitle == null) {
                    generalTitle = context.getString(R.string.ng_general_title);
                }
                setGeneralTitle(generalTitle);
                String retryText = a.getString(R.styleable.NGStateView_ngsv_errorToRetry);
                if (retryText == null) {
                    retryText = context.getString(R.string.ng_error_to_retry);
                }
                setErrorToRetry(retryText);
                // With the default code 0 this resolves to CONTENT, which equals the starting
                // state, so applyState returns without inflating anything.
                setStateFromCode(a.getInt(R.styleable.NGStateView_ngsv_state, ViewState.CONTENT.code));
            } finally {
                // Recycled in finally so that the TypedArray is released even if one of the
                // setters throws.
                a.recycle();
            }
        } else {
            setLoadingLayoutResId(R.layout.ng_sv__loading);
            setGeneralLayoutResId(R.layout.ng_sv__general);
            setErrorLayoutResId(R.layout.ng_sv__error);
            setEmptyLayoutResId(R.layout.ng_sv__empty);

            setErrorTitle(context.getString(R.string.ng_error_title));
            setGeneralTitle(context.getString(R.string.ng_general_title));
            setErrorToRetry(context.getString(R.string.ng_error_to_retry));
            setStateFromCode(ViewState.CONTENT.code);
        }


        // Passed to the loader by every image display call in the state views and the image
        // setters.
        imageOptions = ImageOptions.gameIconOptions(context);
        viewListener = new StateCallback(this);
    }

    private void setLoadingLayoutResId(int resId) {
        stateData.loadingLayoutResId = resId;
    }

    private void setGeneralLayoutResId(int resId) {
        stateData.generalLayoutResId = resId;
    }

    private void setErrorLayoutResId(int resId) {
        stateData.errorLayoutResId = resId;
    }

    private void setEmptyLayoutResId(int resId) {
        stateData.emptyLayoutResId = resId;
    }

    private void setErrorTitle(String title) {
        stateData.errorTitleString = title;
    }

    /**
     * Writes errorTitleString, the same field that getErrorView puts into the error layout's
     * empty_subtitle, so the text also applies to a later first inflation; an existing view is
     * updated at once.
     */
    public final void setErrorSubtitle(String title) {
        stateData.errorTitleString = title;
        if (errorView != null) {
            TextView subtitle = (TextView) errorView.findViewById(R.id.empty_subtitle);
            if (subtitle != null) {
                subtitle.setText(title);
            }
        }
    }

    /**
     * Has no effect before the error view is inflated; the resource id is handed to the loader as
     * a string, so 42 becomes wrap("42").
     */
    public final void setErrorImage(int drawableId) {
        if (errorView != null) {
            errorImage = (NGImageView) errorView.findViewById(R.id.network_error_img);
            errorImage.displayImageWithOptions(CacheFileReader.DRAWABLE.wrap(String.valueOf(drawableId)), imageOptions);
        }
    }

    private void setGeneralTitle(String title) {
        stateData.generalTitleString = title;
    }

    /**
     * Writes generalTitleString, which getGeneralView puts into empty_subtitle on inflation; an
     * existing general view is updated at once.
     */
    public final void setGeneralSubtitle(String title) {
        stateData.generalTitleString = title;
        if (generalView != null) {
            TextView subtitle = (TextView) generalView.findViewById(R.id.empty_subtitle);
            if (subtitle != null) {
                subtitle.setText(title);
            }
        }
    }

    public final void setGeneralImage(int drawableId) {
        if (generalView != null) {
            generalImage = (NGImageView) generalView.findViewById(R.id.ng_general_image);
            generalImage.displayImageWithOptions(CacheFileReader.DRAWABLE.wrap(String.valueOf(drawableId)), imageOptions);
        }
    }

    private void setErrorToRetry(String title) {
        stateData.errorToRetryString = title;
    }

    /**
     * The text is stored only while the general view exists; the same field also sets the error
     * view's button when that view is first inflated.
     */
    public final void setRetryText(String text) {
        if (generalView != null) {
            stateData.errorToRetryString = text;
            TextView button = (TextView) generalView.findViewById(R.id.retry_button);
            button.setText(text);
        }
    }

    /**
     * Acts only on the general view's retry button and expects a View visibility constant.
     */
    public final void setRetryVisibility(int visibility) {
        if (generalView != null) {
            View button = generalView.findViewById(R.id.retry_button);
            button.setVisibility(visibility);
        }
    }

    /**
     * Falls back to CONTENT if the stored state is null.
     */
    public final ViewState getState() {
        return stateData.state != null ? stateData.state : ViewState.CONTENT;
    }

    private void setStateFromCode(int stateCode) {
        applyState(ViewState.fromCode(stateCode));
    }

    /**
     * On a change from state A to state B, the view for A is hidden, and a loading view is removed
     * entirely; the view for B is then fetched, inflating it if needed, and shown. Applying the
     * current state again only refreshes the empty layout, which is how setEmptyStyle takes effect
     * while EMPTY is showing.
     */
    public void applyState(ViewState state) {
        StatLogger.debug("NGStateView# new state:%s, old state:%s", state.name(), stateData.state.name());
        if (state == stateData.state) {
            if (ViewState.EMPTY.equals(state)) {
                updateEmptyLayout();
            }
            return;
        }
        View oldView = getViewForState(stateData.state);
        if (oldView != null) {
            // The content view goes INVISIBLE and so keeps its layout space; state views go GONE.
            oldView.setVisibility(oldView == contentView ? View.INVISIBLE : View.GONE);
        }
        // Leaving LOADING removes the loading view and drops its reference, so the next LOADING
        // state inflates and adds a new loading view.
        if (oldView == loadingView) {
            removeView(oldView);
            loadingView = null;
        }
        // Set before the lookup so the view for the new state is fetched; getEmptyView runs
        // updateEmptyLayout during that lookup.
        stateData.state = state;
        View newView = getViewForState(state);
        if (newView != null) {
            // Rewrites error_title from generalTitleString on each entry to GENERAL, so a title
            // stored by showStateWithDetails is reapplied.
            if (state == ViewState.GENERAL) {
                TextView subtitle = (TextView) newView.findViewById(R.id.error_title);
                if (subtitle != null) {
                    subtitle.setText(stateData.generalTitleString);
                }
            }
            newView.setVisibility(VISIBLE);
        }
        if (stateListener != null) {
            stateListener.onStateChanged(state);
        }
    }

    /**
     * Enters ERROR first so that errorView exists before the image and subtitle setters, which
     * need it, run. Network errors get the network drawable and the error title string; other
     * errors get the normal drawable and the general title string.
     */
    public final void showError(boolean isNetworkError) {
        applyState(ViewState.ERROR);
        if(isNetworkError){
            setErrorImage(R.drawable.ng_sv__bg_error_network);
            setErrorSubtitle(getContext().getString(R.string.ng_error_title));
        }else{
            setErrorImage(R.drawable.ng_sv__bg_error_normal);
            setErrorSubtitle(getContext().getString(R.string.ng_general_title));
        }
    }

    /**
     * Only CONTENT can return null, when no content child has been added; each other case inflates
     * its view on demand.
     */
    private View getViewForState(ViewState state) {
        View view = null;

        switch (state) {
            case CONTENT:
                view = contentView;
                break;
            case ERROR:
                view = getErrorView();
                break;
            case GENERAL:
                view = getGeneralView();
                break;
            case LOADING:
                view = getLoadingView();
                break;
            case EMPTY:
                view = getEmptyView();
                break;
        }

        return view;
    }

    /**
     * Inflated once and then kept. The subtitle gets errorTitleString and the button gets
     * errorToRetryString, the error_title view is hidden, and errorClickListener is attached to
     * the whole view.
     */
    public final View getErrorView() {
        if (errorView == null) {
            errorView = View.inflate(getContext(), stateData.errorLayoutResId, null);
            TextView subtitle = (TextView) errorView.findViewById(R.id.empty_subtitle);
            subtitle.setText(stateData.errorTitleString);

            TextView button = (TextView) errorView.findViewById(R.id.retry_button);
            button.setText(stateData.errorToRetryString);
            View title = errorView.findViewById(R.id.error_title);
            title.setVisibility(View.GONE);

            errorView.setOnClickListener(errorClickListener);

            errorImage = (NGImageView) errorView.findViewById(R.id.network_error_img);
            errorImage.displayImageWithOptions(CacheFileReader.DRAWABLE.wrap("2130838666"), imageOptions);
            // errorView is already assigned, so isStateView matches it and the overridden addView
            // does not treat it as content.
            addView(errorView);
        }
        return errorView;
    }

    /**
     * Follows the same pattern as getErrorView, using generalTitleString and retryClickListener;
     * the listener covers the whole general view.
     */
    public final View getGeneralView() {
        if (generalView == null) {
            generalView = View.inflate(getContext(), stateData.generalLayoutResId, null);
            TextView subtitle = (TextView) generalView.findViewById(R.id.empty_subtitle);
            subtitle.setText(stateData.generalTitleString);

            TextView button = (TextView) generalView.findViewById(R.id.retry_button);
            button.setText(stateData.errorToRetryString);
            View title = generalView.findViewById(R.id.error_title);
            title.setVisibility(View.GONE);
            generalView.setOnClickListener(retryClickListener);
            generalImage = (NGImageView) generalView.findViewById(R.id.ng_general_image);
            generalImage.displayImageWithOptions(CacheFileReader.DRAWABLE.wrap("2130838667"), imageOptions);
            addView(generalView);
        }
        return generalView;
    }

    /**
     * A new loading view is built after each exit from LOADING. The progress bar is forced
     * indeterminate with the ng_anim_loading drawable, and loadingText is bound again to the new
     * view's tv_loading.
     */
    public final View getLoadingView() {
        if (loadingView == null) {
            loadingView = View.inflate(getContext(), stateData.loadingLayoutResId, null);
            loadingText = (TextView) loadingView.findViewById(R.id.tv_loading);
            ProgressBar progress = (ProgressBar) loadingView.findViewById(R.id.ng_loading);
            progress.setIndeterminate(true);
            progress.setIndeterminateDrawable(getResources().getDrawable(R.drawable.ng_anim_loading));
            addView(loadingView);
        }
        return loadingView;
    }

    /**
     * Unlike the other getters, this one refreshes the empty layout on every call and not only on
     * inflation. The button listener is attached here only if it was registered before inflation;
     * setEmptyClickListener handles the later case.
     */
    public final View getEmptyView() {
        if (emptyView == null) {
            emptyView = View.inflate(getContext(), stateData.emptyLayoutResId, null);
            emptyImage = (NGImageView) emptyView.findViewById(R.id.empty_image);
            emptyImage.displayImageWithOptions(CacheFileReader.DRAWABLE.wrap("2130838665"), imageOptions);
            emptyTitleView = (TextView) emptyView.findViewById(R.id.empty_title);
            emptySubtitleView = (TextView) emptyView.findViewById(R.id.empty_subtitle);
            if (emptyClickListener != null) {
                View button = emptyView.findViewById(R.id.empty_button);
                if (button != null) {
                    button.setOnClickListener(emptyClickListener);
                }
            }
            addView(emptyView);
        }
        updateEmptyLayout();
        return emptyView;
    }

    /**
     * Needs emptyView to exist already; both callers reach it after the empty view has been
     * inflated.
     */
    private void updateEmptyLayout() {
        View title = emptyView.findViewById(R.id.empty_title);
        View button = emptyView.findViewById(R.id.empty_button);
        View subttile = emptyView.findViewById(R.id.empty_subtitle);
        // A layout without a title or button is left unchanged. With the default SUBTITLE_ONLY
        // (5), only the subtitle shows. A style value that matches no branch keeps the current
        // visibilities.
        if (title != null && button != null) {
            if (emptyStyle == EmptyStyle.HIDE_ALL) {//all hide
                title.setVisibility(View.GONE);
                button.setVisibility(View.GONE);
                subttile.setVisibility(View.GONE);
            } else if (emptyStyle == EmptyStyle.TITLE_ONLY) {//title only
                title.setVisibility(View.VISIBLE);
                button.setVisibility(View.GONE);
                subttile.setVisibility(View.GONE);
            } else if (emptyStyle == EmptyStyle.TITLE_AND_BUTTON) {//title and button
                title.setVisibility(View.VISIBLE);
                button.setVisibility(View.VISIBLE);
                subttile.setVisibility(View.GONE);
            } else if (emptyStyle == EmptyStyle.BUTTON_AND_SUBTITLE) {//button and subtitle
                title.setVisibility(View.GONE);
                button.setVisibility(View.VISIBLE);
                subttile.setVisibility(View.VISIBLE);
            } else if (emptyStyle == EmptyStyle.SUBTITLE_ONLY) {//subtitle only
                title.setVisibility(View.GONE);
                button.setVisibility(View.GONE);
                subttile.setVisibility(View.VISIBLE);
            } else if (emptyStyle == EmptyStyle.TITLE_AND_SUBTITLE) {//title and subtitle
                title.setVisibility(View.VISIBLE);
                button.setVisibility(View.GONE);
                subttile.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Stored for a later inflation and applied at once if the error view already exists.
     */
    public final void setErrorClickListener(OnClickListener listener) {
        errorClickListener = listener;
        if (errorView != null) {
            errorView.setOnClickListener(listener);
        }
    }

    /**
     * Stored in retryClickListener, which getGeneralView attaches to the whole general view.
     */
    public final void setGeneralClickListener(OnClickListener listener) {
        retryClickListener = listener;
        if (generalView != null) {
            generalView.setOnClickListener(listener);
        }
    }

    public final void setEmptyClickListener(OnClickListener listener) {
        emptyClickListener = listener;
        // Reaches the button directly. getEmptyView attaches the listener only if it was non-null
        // when the empty view was inflated. A custom empty layout may have no button.
        View button = emptyView == null ? null : emptyView.findViewById(R.id.empty_button);
        if (button != null) {
            button.setOnClickListener(listener);
        }
    }

    /**
     * Adding the same view again is allowed; a second, different view throws.
     */
    private void attachContentView(View view) {
        if (contentView != null && contentView != view) {
            throw new IllegalStateException("Can't add more than one view to NGStateView");
        }
        setContentView(view);
    }

    /**
     * Only records the view and shows or hides it; it does not add the view as a child, so the
     * caller must attach it separately.
     */
    public void setContentView(View view) {
        contentView = view;
        // applyState returns early on the current state, so content added while a state view
        // shows is hidden here, as applyState hides it on leaving CONTENT.
        if (stateData.state != ViewState.CONTENT) {
            view.setVisibility(View.INVISIBLE);
        }
        applyState(stateData.state);
    }

    /**
     * Compares by identity; a state view that has not been inflated is null and never matches a
     * real child.
     */
    private boolean isStateView(View view) {
        return view == errorView || view == generalView || view == loadingView || view == emptyView;
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        return super.onSaveInstanceState();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * Every addView overload sends non-state children through attachContentView before the real
     * add, so the single-content rule holds whichever overload an inflater or caller uses.
     */
    @Override
    public void addView(View child) {
        if (!isStateView(child)) {
            attachContentView(child);
        }
        super.addView(child);
    }

    @Override
    public void addView(View child, int index) {
        if (!isStateView(child)) {
            attachContentView(child);
        }
        super.addView(child, index);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (!isStateView(child)) {
            attachContentView(child);
        }
        super.addView(child, index, params);
    }

    @Override
    public void addView(View child, int width, int height) {
        if (!isStateView(child)) {
            attachContentView(child);
        }
        super.addView(child, width, height);
    }

    @Override
    public void addView(View child, ViewGroup.LayoutParams params) {
        if (!isStateView(child)) {
            attachContentView(child);
        }
        super.addView(child, params);
    }

    /**
     * A null argument is ignored; otherwise the ListenerAware drives this view through
     * StateCallback.
     */
    public void setLoadListener(ListenerAware listenerAware) {
        if (listenerAware != null) {
            listenerAware.setListener(viewListener);
        }
    }

    /**
     * A style of 0 keeps the current style. In either case the view switches to EMPTY, and if
     * EMPTY is already current, applyState runs updateEmptyLayout again so the new style shows.
     */
    public final void setEmptyStyle(int style) {
        if (style != 0) {
            this.emptyStyle = style;
        }
        applyState(NGStateView.ViewState.EMPTY);
    }

    /**
     * Does nothing until the empty view has been inflated, because emptyImage is bound only at
     * that point.
     */
    public final void setEmptyImage(int imageId) {
        if (emptyImage != null) {
            emptyImage.displayImageWithOptions(CacheFileReader.DRAWABLE.wrap(String.valueOf(imageId)), imageOptions);
        }
    }

    /**
     * Empty or null titles are ignored, and nothing is stored for a later inflation.
     */
    public final void setEmptyTitle(String title) {
        if (emptyTitleView != null && !TextUtils.isEmpty(title)) {
            emptyTitleView.setText(title);
        }
    }

    /**
     * Same as setEmptyTitle: applies only to an inflated view and skips empty text.
     */
    public final void setEmptySubtitle(String subTitle) {
        if (emptySubtitleView != null && !TextUtils.isEmpty(subTitle)) {
            emptySubtitleView.setText(subTitle);
        }
    }

    public void onRetry() {
    }

    /**
     * Passes no subtitle and image 0, so only the state changes; ERROR still picks its image and
     * text based on the network.
     */
    public void showState(ViewState state) {
        showStateWithSubtitle(state, null, 0);
    }

    public void showStateWithSubtitle(ViewState state, String subTitle, int imageId) {
        showStateWithDetails(state, null, subTitle, imageId);
    }

    /**
     * Applies the state first so that the target view exists before the title, subtitle and image
     * are written. ERROR goes through showError; with no network it returns early and the title,
     * subtitle and image arguments are ignored. Example: ERROR with subtitle "timeout" while
     * online shows the normal error image, then the subtitle becomes "timeout".
     */
    public void showStateWithDetails(ViewState state, String title, String subTitle, int imageId) {
        if (ViewState.ERROR.equals(state)) {
            if (NetworkUtil.getNetworkType(BrivoViaClientApplication.getInstance()) == NetworkType.UNAVAILABLE) {
                showError(true);
                return;
            }
            showError(false);
        } else {
            applyState(state);
        }

        // For ERROR and GENERAL the title is stored in stateData and written to error_title; EMPTY
        // uses empty_title; CONTENT and LOADING ignore it.
        if (!TextUtils.isEmpty(title)) {
            switch (state) {
                case ERROR:
                    stateData.errorTitleString = title;
                    if (errorView != null) {
                        TextView subtitleView = (TextView) errorView.findViewById(R.id.error_title);
                        if (subtitleView != null) {
                            subtitleView.setText(title);
                        }
                    }
                    break;
                case GENERAL:
                    stateData.generalTitleString = title;
                    if (generalView != null) {
                        TextView subtitleView = (TextView) generalView.findViewById(R.id.error_title);
                        if (subtitleView != null) {
                            subtitleView.setText(title);
                        }
                    }
                    break;
                case EMPTY:
                    setEmptyTitle(title);
                    break;
            }
        }

        if (!TextUtils.isEmpty(subTitle)) {
            switch (state) {
                case ERROR:
                    setErrorSubtitle(subTitle);
                    break;
                case GENERAL:
                    setGeneralSubtitle(subTitle);
                    break;
                case EMPTY:
                    setEmptySubtitle(subTitle);
                    break;
            }
        }

        // 0 means keep the current image; a non-zero id replaces the image chosen by showError or
        // at inflation.
        if (imageId != 0) {
            switch (state) {
                case ERROR:
                    setErrorImage(imageId);
                    break;
                case GENERAL:
                    setGeneralImage(imageId);
                    break;
                case EMPTY:
                    setEmptyImage(imageId);
                    break;
            }
        }
    }

    /**
     * Each state has a fixed int code, as used by the ngsv_state attribute; the static block fills
     * the SparseArray once so that fromCode can map codes back.
     */
    public enum ViewState {
        CONTENT(0),
        LOADING(1),
        ERROR(2),
        GENERAL(3),
        EMPTY(4);

        private static final SparseArray<ViewState> stateByCode = new SparseArray<>();

        static {
            for (ViewState state : ViewState.values()) {
                stateByCode.put(state.code, state);
            }
        }

        public final int code;

        ViewState(int code) {
            this.code = code;
        }

        /**
         * Negative codes return null, and so does any code with no entry, such as 7.
         */
        public static ViewState fromCode(int code) {
            return code >= 0 ? stateByCode.get(code) : null;
        }
    }

    /**
     * Values start at 1, so setEmptyStyle can use 0 to mean keep the current style.
     */
    public static final class EmptyStyle {

        public static final int TITLE_ONLY = 1;
        public static final int HIDE_ALL = 2;
        public static final int TITLE_AND_BUTTON = 3;
        public static final int BUTTON_AND_SUBTITLE = 4;
        public static final int SUBTITLE_ONLY = 5;
        public static final int TITLE_AND_SUBTITLE = 6;

        private static final int[] presets = new int[]{TITLE_ONLY, HIDE_ALL, TITLE_AND_BUTTON, BUTTON_AND_SUBTITLE, SUBTITLE_ONLY, TITLE_AND_SUBTITLE};

        protected EmptyStyle() {
        }

        /**
         * Returns a copy, so callers cannot change the shared array.
         */
        public static int[] getValues() {
            return presets.clone();
        }

    }

    /**
     * Holds the configuration and the current state; the fields are written and read in the same
     * order, and the state travels as its enum name.
     */
    public static class NGStateViewData implements Parcelable {
        public static final Creator<NGStateViewData> CREATOR = new NGStateViewDataCreator();
        public int loadingLayoutResId;
        public int generalLayoutResId;
        public int errorLayoutResId;
        public int emptyLayoutResId;

        public String errorTitleString;
        public String generalTitleString;
        public String errorToRetryString;

        public ViewState state;

        public NGStateViewData(ViewState viewState) {
            state = viewState;
        }

        NGStateViewData(Parcel in) {
            loadingLayoutResId = in.readInt();
            generalLayoutResId = in.readInt();
            errorLayoutResId = in.readInt();
            emptyLayoutResId = in.readInt();
            errorTitleString = in.readString();
            generalTitleString = in.readString();
            errorToRetryString = in.readString();
            // Must read in exactly the order that writeToParcel writes; valueOf rebuilds the state
            // from the stored name.
            state = ViewState.valueOf(in.readString());
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(loadingLayoutResId);
            dest.writeInt(generalLayoutResId);
            dest.writeInt(errorLayoutResId);
            dest.writeInt(emptyLayoutResId);
            dest.writeString(errorTitleString);
            dest.writeString(generalTitleString);
            dest.writeString(errorToRetryString);
            dest.writeString(state.name());
        }
    }

    /**
     * Holds the superclass state plus an NGStateViewData, which is nested as a Parcelable and read
     * back with its own class loader.
     */
    public static class SavedState extends View.BaseSavedState {
        public static final Parcelable.Creator<SavedState> CREATOR = new SavedStateCreator();
        NGStateViewData state;

        public SavedState(Parcelable superState) {
            super(superState);
        }

        SavedState(Parcel in) {
            super(in);
            state = in.readParcelable(NGStateViewData.class.getClassLoader());
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeParcelable(state, flags);
        }
    }

    /**
     * Fired by applyState after each real state change; NGStateView uses it with ViewState.
     */
    public interface StateListener<T> {
        void onStateChanged(T viewState);
    }
}
