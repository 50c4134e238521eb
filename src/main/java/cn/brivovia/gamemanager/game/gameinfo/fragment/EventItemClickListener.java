/*
 * Opens the game detail page when a game row in the calendar list is tapped, mapping the adapter
 * position back to an index in the fragment's events list.
 */
package cn.brivovia.gamemanager.game.gameinfo.fragment;

import android.view.View;
import android.widget.AdapterView;

import cn.brivovia.gamemanager.game.base.pojo.Game;
import cn.brivovia.gamemanager.game.gamedetail.GameDetailArgs;
import cn.brivovia.gamemanager.game.gamedetail.GameDetailNativePage;
import cn.brivovia.library.uilib.adapter.downloadbtn.GameEvent;
import cn.brivovia.genericframework.basic.Framework;

final class EventItemClickListener implements android.widget.AdapterView.OnItemClickListener {
    final GameCalendarDetailFragment fragment;

    EventItemClickListener(final GameCalendarDetailFragment gamecalendardetailfragment) {
        super();
        fragment = gamecalendardetailfragment;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterview, View view, int i, long l) {
        GameEvent gameEvent;
        Game game;

        // Header rows come before the data, so their count is subtracted. With one header,
        // position 3 maps to events index 2, and position 0 becomes -1 and is ignored.
        i -= fragment.listView.loadMoreListView.getHeaderViewsCount();
        if (i >= 0 && i < fragment.events.size()) {
            // Rows marked isEventGroup, null entries and events without a game open nothing.
            if ((gameEvent = fragment.events.get(i)) != null && !gameEvent.isEventGroup && gameEvent.getGame() != null) {
                game = gameEvent.getGame();
                // Only the game id and the fragment's tabStatKey are passed, and every other
                // argument is null.
                Framework.getInstance().getNavigator().startFragment(GameDetailNativePage.class.getName(), GameDetailArgs.buildArgs(game.getGameId(), null, null,
                        fragment.tabStatKey, null, null, null, null, null, null));

            }
        }
    }
}
