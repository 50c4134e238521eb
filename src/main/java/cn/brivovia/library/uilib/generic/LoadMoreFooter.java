/*
 * Drives a list footer for paged loading. onPageLoaded records whether another page exists and
 * sets the footer's text, enablement and visibility. When the last row scrolls into view with data
 * present, onScroll marks loading, starts the animation and clicks the footer button. That makes
 * the setRetryListener listener both the automatic loader and the retry action. onLoadFailed stops
 * automatic loading until the button is tapped, and scroll events are then forwarded to
 * scrollListener.
 */
package cn.brivovia.library.uilib.generic;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ListView;

import cn.brivovia.framework.model.pojo.PageInfo;

import jiuyou.lt.R;

public final class LoadMoreFooter implements AbsListView.OnScrollListener {

	/**
	 * Changed only by setFooterVisible and reset; hideFooter changes the view without touching
	 * this flag.
	 */
	private boolean visible = true;

	/**
	 * Together with hasNext, this gates automatic loading in onScroll; it is cleared on failure
	 * and by reset.
	 */
	public boolean loadMoreArmed = false;
	/**
	 * Blocks repeated triggers while a load is under way; it is cleared by onPageLoaded while
	 * visible, by onLoadFailed and by reset.
	 */
	private boolean loading = false;
	private boolean hasNext = false;
	private boolean footerHidden = false;
	public boolean showWhenEmpty = true;
	private boolean pendingAutoLoad = false;

	private Context context;
	private PageInfo pageInfo;
	private Button footerButton;
	private View loadingAnimationView;
	private AnimationDrawable loadingAnimation;
	

	public String noMoreText;

	public  View footerView;
	private String defaultText;
	private String loadingText;
	private ListView listView;

	public AbsListView.OnScrollListener scrollListener;
	
	public final void hideFooter() {
		if (footerView != null) {
			footerView.setVisibility(View.GONE);
		}
	}
	
	public final void setFooterVisible(boolean flag) {
		if (visible == flag) return;
		
		visible = flag;
		if (footerView != null) {
			if (visible) {
				
				if (footerView != null) {
					footerView.setVisibility(View.VISIBLE);
				}
				
			} else {
				hideFooter();
			}
		}
	}

	public LoadMoreFooter(ListView listView) {
		this(listView, true);
	}

	public LoadMoreFooter(ListView listView, boolean autoAttach) {
		this.listView = listView;

		this.context = listView.getContext();

		defaultText = context.getString(R.string.drop_down_list_footer_default_text);
		loadingText = context.getString(R.string.drop_down_list_footer_loading_text);
		noMoreText = context.getString(R.string.drop_down_list_footer_no_more_text);

		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated with the list as parent but not attached, then added as a list footer. The
		// footerView field holds the inner list_footer view, so hiding it leaves the outer footer
		// in the list.
		View footerView = inflater.inflate(R.layout.drop_down_list_footer, listView, false);

		this.footerView = footerView.findViewById(R.id.list_footer);
		listView.addFooterView(footerView);
		footerButton = (Button) footerView.findViewById(R.id.drop_down_list_footer_button);
		footerButton.setDrawingCacheBackgroundColor(Color.TRANSPARENT);
		footerButton.setEnabled(true);
		
		loadingAnimationView = footerView.findViewById(R.id.bottom_loading_animation_view);
		loadingAnimation = (AnimationDrawable) loadingAnimationView.getBackground();

		// Without autoAttach, the caller must forward scroll events itself.
		if (autoAttach) {
			listView.setOnScrollListener(this);
		}
	}

	public final void onPageLoaded(PageInfo pageInfo) {
		if (pageInfo != null) {
			// Compared against the previous pageInfo before that field is replaced below.
			boolean isNewer = isNewerPage(pageInfo);
			if (!PageInfo.hasNext(pageInfo)) {
				hasNext = false;
				footerHidden = showWhenEmpty;
				setFooterVisible(showWhenEmpty);
				// When the last page is not newer than the previous one, as on a first load, the
				// list jumps to the top.
				if (!isNewer) {
					this.listView.setSelection(0);
				}
			} else {
				hasNext = true;
				loadMoreArmed = true;
				if (!isNewer) {
					footerHidden = true;
					setFooterVisible(true);
				}
			}
			this.pageInfo = pageInfo;

		}

		if (visible) {
			if (!hasNext) {
				footerButton.setText(noMoreText);
				footerButton.setEnabled(false);
				loadingAnimationView.setVisibility(View.GONE);
				// Marks that the next scroll to the end should hide the no-more footer after a
				// delay.
				if (showWhenEmpty) pendingAutoLoad = true;
			} else {
				footerButton.setText(defaultText);
				loadingAnimationView.setVisibility(View.VISIBLE);
				footerButton.setEnabled(true);
			}

			loading = false;
			loadingAnimation.stop();
		}
	}
	
	public final void onLoadFailed() {
		loadMoreArmed = false;
		loading = false;
		loadingAnimation.stop();
		footerButton.setText(context.getString(R.string.load_more_fail_and_retry));
		loadingAnimationView.setVisibility(View.VISIBLE);
		footerButton.setEnabled(true);
	}

	public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

		if (visible && loadMoreArmed && hasNext) {
			int headerViewsCount = 0;
			int footerViewsCount = 0;
			if (view instanceof ListView) {
				ListView listView = (ListView) view;
				headerViewsCount = listView.getHeaderViewsCount();
				footerViewsCount = listView.getFooterViewsCount();
			}

			// The last row is visible and the rows are not all headers and footers; with one
			// header, one footer and a total of 2 there is no data, so nothing loads.
			if ((firstVisibleItem + visibleItemCount == totalItemCount)
					&& ((headerViewsCount + footerViewsCount) != totalItemCount)) {

				if (totalItemCount > 0 && visible && !loading) {
					loading = true;
					loadingAnimation.start();
					if (visible) {
						footerButton.setText(loadingText);
						footerButton.setEnabled(false);
					}
					// The click runs the listener set through setRetryListener.
					footerButton.performClick();
				}
			}
		} else if (totalItemCount > 0 && (firstVisibleItem + visibleItemCount == totalItemCount) && pendingAutoLoad) {
			pendingAutoLoad = false;
			// Hides the footer 1000 ms later, and only once, because the flag is cleared first.
			listView.postDelayed(new HideFooterTask(this), 1000);
		}
		
		if(scrollListener != null) scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
	}
	
	public final void onScrollStateChanged(AbsListView view, int scrollState){
		if(scrollListener != null) scrollListener.onScrollStateChanged(view, scrollState);
	}

	public final void setRetryListener(View.OnClickListener listener) {
		footerButton.setOnClickListener(listener);
	}

	public final boolean isNewerPage(PageInfo thePageInfo) {
		// Returns false when either page info is null, so the first loaded page never counts as
		// newer.
		return thePageInfo != null && pageInfo != null && thePageInfo.currPage > pageInfo.currPage;
	}

	public final void reset() {
		visible = true;
		loadMoreArmed = false;
		loading = false;
		hasNext = false;
		footerHidden = false;
		showWhenEmpty = true;
		pendingAutoLoad = false;
		if(footerView != null)
			footerView.setVisibility(View.VISIBLE);
	}
}
