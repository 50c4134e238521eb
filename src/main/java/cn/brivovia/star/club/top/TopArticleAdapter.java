/*
 * Builds one page view per top article for a ListPagerAdapter. Each view shows the brief, title
 * and picture, plus a coloured label image chosen from the article's contentType. Two listeners
 * report clicks to the adapter's itemClickListener: the whole page passes a null view and the
 * label passes itself, so a receiver can tell the two apart.
 */
package cn.brivovia.star.club.top;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.library.imageloader.NGImageView;
import cn.brivovia.library.uilib.generic.label.LabelDrawable;
import cn.brivovia.library.uilib.generic.label.LabelDrawableFactory;
import cn.brivovia.star.model.pojo.TopArticleInfo;
import cn.brivovia.star.rank.widget.ListPagerAdapter;

import jiuyou.lt.R;

/**
 * <p>TopArticleInfo 列表的 adapter<p>
 */

public final class TopArticleAdapter extends ListPagerAdapter<TopArticleInfo> {

  public TopArticleAdapter() {
    super();
  }

  public TopArticleAdapter(Context context) {
    super(context);
  }

  @Override protected final View createItemView(LayoutInflater inflater, int position) {
    // A null entry yields a null view instead of an inflated one, so callers must handle a missing
    // page.
    TopArticleInfo topArticleInfo = items.get(position);
    View container;
    if (topArticleInfo == null) {
      container = null;
    } else {
      // Inflated without a parent, so layout parameters from the layout root are not applied here.
      container = inflater.inflate(R.layout.top_article_view, null);
      container.setOnClickListener(new ArticleClickListener(this, position));

      TextView textViewBrief = (TextView) container.findViewById(R.id.tx_brief);
      TextView textViewTitle = (TextView) container.findViewById(R.id.tx_title);
      NGImageView contentType = (NGImageView) container.findViewById(R.id.tx_content_type);
      NGImageView imageView = (NGImageView) container.findViewById(R.id.nim_logo);

      textViewBrief.setText(topArticleInfo.brief);
      textViewTitle.setText(topArticleInfo.title);
      imageView.displayImageWithOptions(topArticleInfo.picUrl, null);

      LabelDrawable drawable;
      // contentType values 1 to 6 reuse the same title strings as tabs 1 to 6 of
      // StarFunNewsFragment, each with its own colour. Any other value, 0 included, falls back to
      // the label and colour of type 1. Example: contentType 4 shows star_wonderful_details_fire
      // in label_red.
      switch (topArticleInfo.contentType) {
        case 1:
          drawable = LabelDrawableFactory.create(BrivoViaClientApplication.getInstance().getResources().getString(R.string.star_wonderful_details_sole), R.color.label_orange);
          break;
        case 2:
          drawable = LabelDrawableFactory.create(BrivoViaClientApplication.getInstance().getResources().getString(R.string.star_wonderful_details_online), R.color.label_green);
          break;
        case 3:
          drawable = LabelDrawableFactory.create(BrivoViaClientApplication.getInstance().getResources().getString(R.string.star_wonderful_details_starbuck), R.color.label_blue);
          break;
        case 4:
          drawable = LabelDrawableFactory.create(BrivoViaClientApplication.getInstance().getResources().getString(R.string.star_wonderful_details_fire), R.color.label_red);
          break;
        case 5:
          drawable = LabelDrawableFactory.create(BrivoViaClientApplication.getInstance().getResources().getString(R.string.star_wonderful_details_offline), R.color.label_yellow);
          break;
        case 6:
          drawable = LabelDrawableFactory.create(BrivoViaClientApplication.getInstance().getResources().getString(R.string.star_wonderful_details_generalize), R.color.label_purple);
          break;
        default:
          drawable = LabelDrawableFactory.create(BrivoViaClientApplication.getInstance().getResources().getString(R.string.star_wonderful_details_sole), R.color.label_orange);
          break;
      }

      // The label has its own listener, so a tap on it reports the label view instead of the
      // page's null-view click.
      contentType.setOnClickListener(new ArticleImageClickListener(this, position));
      contentType.setImageDrawable(drawable);
    }
    return container;
  }
}
