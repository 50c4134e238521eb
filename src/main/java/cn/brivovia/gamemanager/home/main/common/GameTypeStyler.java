/*
 * Toggles which parts of a game card layout are visible for a style number from 0 to 5; any other
 * number changes nothing. Views are looked up by id on every call. Cases 0 to 3 use every
 * looked-up view without null checks. Cases 4 and 5 do nothing when speedLayout is missing and
 * skip recommendContent when it is null. Only cases 2 and 3 touch the play-count and
 * download-count views, and only to show them, so other styles leave those views as they were.
 */
package cn.brivovia.gamemanager.home.main.common;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import jiuyou.lt.R;

/**
 * 根据不同的应用场景，GameCard可能需要改变样式
 */
public final class GameTypeStyler {

    /**
     * card must be a view whose subtree contains the ids used by the chosen case, since cases 0 to
     * 3 dereference every lookup directly.
     */
    public static void applyStyle(View card, int styleType) {

        TextView gameType = (TextView) card.findViewById(R.id.tvGameType);
        TextView recommendContent = (TextView) card.findViewById(R.id.tvRecommendContent);
        LinearLayout downCountLayout = (LinearLayout) card.findViewById(R.id.search_download_content);

        switch (styleType) {
        case 0:
            card.findViewById(R.id.speedLayout).setVisibility(View.VISIBLE);

            gameType.setVisibility(View.GONE);
            recommendContent.setVisibility(View.GONE);
            break;
        case 1:
            card.findViewById(R.id.speedLayout).setVisibility(View.GONE);
            gameType.setVisibility(View.VISIBLE);
            recommendContent.setVisibility(View.VISIBLE);
            break;
        case 2:
            card.findViewById(R.id.speedLayout).setVisibility(View.GONE);
            ((TextView) card.findViewById(R.id.tvPlayTimes)).setVisibility(View.VISIBLE);

            gameType.setVisibility(View.GONE);
            recommendContent.setVisibility(View.GONE);
            break;
        case 3:
            card.findViewById(R.id.speedLayout).setVisibility(View.GONE);
            // Only this style reveals the download-count row.
            downCountLayout.setVisibility(View.VISIBLE);

            gameType.setVisibility(View.GONE);
            recommendContent.setVisibility(View.GONE);
            break;
        case 4:
            // Style 4 shows the speed row together with the game type, while style 5 shows the
            // type together with the recommendation text.
            View speedLayout = card.findViewById(R.id.speedLayout);
            if (speedLayout != null) {
                speedLayout.setVisibility(View.VISIBLE);
                gameType.setVisibility(View.VISIBLE);
                if (recommendContent != null) {
                    recommendContent.setVisibility(View.GONE);
                }
            }
            break;
        case 5:
            View speedLayout1 = card.findViewById(R.id.speedLayout);
            if (speedLayout1 != null) {
                speedLayout1.setVisibility(View.GONE);
                gameType.setVisibility(View.VISIBLE);
                if (recommendContent != null) {
                    recommendContent.setVisibility(View.VISIBLE);
                }
            }
            break;
        }
    }
}
