/*
 * Pages a list of played games through a ViewPager, four per page. The constructor keeps only
 * visible games. instantiateItem builds one horizontal LinearLayout of weighted item views per
 * page and caches it by position. Tapping an icon logs a stat event whose tag depends on mode,
 * then opens that game's detail page.
 */
package cn.brivovia.sns.user.homepage.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.gamemanager.game.gamedetail.GameDetailArgs;
import cn.brivovia.gamemanager.game.gamedetail.GameDetailNativePage;
import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.library.imageloader.ImageLoader;
import cn.brivovia.library.imageloader.ImageLoaderProxy;
import cn.brivovia.library.imageloader.ImageOptions;
import cn.brivovia.library.imageloader.NGImageView;
import cn.brivovia.library.stat.log.StatLogger;
import cn.brivovia.library.stat.behavior.StatAggregator;
import cn.brivovia.sns.user.info.model.pojo.UserPlayGame;

import java.util.ArrayList;
import java.util.List;

import jiuyou.lt.R;

/**
 * 玩的game的pager的适配器
 * 
 */
public final class PlayGamePagerAdapter extends PagerAdapter implements
		OnClickListener {

	/**
	 * Copy of only the visible games from the constructor argument; the list passed in is not
	 * kept.
	 */
	private List<UserPlayGame> games = new ArrayList<UserPlayGame>();

	/** 每页最多显示多少个gameitem */
	private int columns = 4;
	/**
	 * Built page layouts keyed by position. destroyItem only detaches a page, so a revisited page
	 * reuses the same view instead of being rebuilt.
	 */
	private SparseArray<View> viewCache = new SparseArray<View>();
	private Context context;
	private ImageLoaderProxy imageLoader = ImageLoaderProxy.getInstance();
	private ImageLoader.DisplayOptions displayOptions;
	/**
	 * Picks the stat tag sent on icon clicks: 0 and 1 each log a different tag, and any other
	 * value logs nothing.
	 */
	private int mode;


	public PlayGamePagerAdapter(Context context, List<UserPlayGame> games,
			int mode) {
		this.mode = mode;
		displayOptions = ImageOptions.defaultOptions();
		// A null list leaves games empty, so getCount returns 0.
		if (games != null) {
			for (UserPlayGame item : games) {
				// Games whose isVisible is false are dropped and take no slot on any page.
				if (item.isVisible)
					this.games.add(item);
			}
		}

		this.context = context;

	}

	/**
	 * 从选中的view中获取gameid，打开游戏详情
	 * 
	 * @param v
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.game_icon_iv:
			// The tag is the UserPlayGame set on the icon in instantiateItem. Only icons of real
			// games get this listener.
			UserPlayGame game = (UserPlayGame) v.getTag();
			// gameId becomes a string for the stat call and is parsed back to an int for the
			// detail arguments.
			String gameId = String.valueOf(game.gameId);
			if (mode == 0) {
				StatAggregator.getInstance().addStatWithExtras(
						"detail_game", "grzy_tzw", gameId, "");
			}
			if (mode == 1) {
				StatAggregator.getInstance().addStatWithExtras(
						"detail_game", "wdzy_wzw", gameId, "");
			}
			// 启动详情页
			Framework.getInstance().getNavigator()
					.startFragment(GameDetailNativePage.class.getName(),
							GameDetailArgs.forGameId(Integer.parseInt(gameId)));
			break;

		default:
			break;
		}
	}

	/**
	 * 页数
	 */
	@Override
	public int getCount() {
		return getPageCount();
	}

	/**
	 * gameitem的viewHolder
	 */
	public final class GameItemHolder {
		public NGImageView icon;
		public TextView name;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {

		View v = null;
		// A cached page is returned as is, so later changes to games do not show on a page that is
		// already built.
		if (viewCache.get(position) != null) {
			v = viewCache.get(position);
		} else {
			// For a position at or past the page count, v stays null, nothing is added to the
			// container and null is returned.
			if (position < getPageCount()) {
				LayoutInflater inflater = LayoutInflater
						.from(BrivoViaClientApplication.getInstance());
				LinearLayout layout = new LinearLayout(
						BrivoViaClientApplication.getInstance());
				for (int j = 0; j < columns; j++) {
					// With 6 games, page 1 covers indexes 4 to 7. Indexes 4 and 5 are filled, and
					// 6 and 7 become invisible placeholders.
					int index = columns * position + j;

					GameItemHolder holder = new GameItemHolder();

					v = inflater.inflate(R.layout.play_game_item, null);
					holder.icon = (NGImageView) v
							.findViewById(R.id.game_icon_iv);
					holder.name = (TextView) v.findViewById(R.id.game_name_tv);

					v.setTag(holder);
					if (index < games.size()) {
						UserPlayGame info = games.get(index);
						holder.name.setText(info.shortName);
						holder.icon.displayImageWithOptions(info.iconUrl,
								displayOptions);
						holder.icon.setTag(info);
						holder.icon.setOnClickListener(this);
					} else {
						// INVISIBLE rather than GONE keeps the empty slot's space, so a short last
						// page keeps the same item widths as a full one.
						v.setVisibility(View.INVISIBLE);
					}
					LinearLayout.LayoutParams plParams = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.WRAP_CONTENT,
							LinearLayout.LayoutParams.WRAP_CONTENT);
					// Equal weight spreads the four slots evenly across the row.
					plParams.weight = 1;
					plParams.gravity = Gravity.CENTER;
					layout.addView(v, plParams);
				}
				// v held the last item view. It is replaced by the page layout, which is what gets
				// cached and returned.
				v = layout;
				viewCache.put(position, v);
			}
		}
		if (v != null) {
			v.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));
			// A cached page is added again here, which relies on destroyItem having removed it
			// from its container first.
			container.addView(v);
		}
		return v;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		try {
			// A failure while removing is logged and swallowed, so paging goes on.
			container.removeView((View) object);
		} catch (Exception e) {
			StatLogger.warn(e);
		}
	}

	private int getPageCount() {
		// 9 games over 4 columns gives ceil(2.25) = 3 pages; 0 games gives 0 pages.
		return (int) Math.ceil((double) games.size() / (double) columns);
	}
}
