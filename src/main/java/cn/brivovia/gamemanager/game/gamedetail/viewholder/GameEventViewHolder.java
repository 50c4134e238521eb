/*
 * Fills the events section of the game detail page. initViews inflates the header into the
 * expandable view's header layout, creates a vertical list in its content layout, and hides that
 * content. bindData writes the first event into the header and one inflated line per event into
 * the list. A tap on the header goes to ExpandableClickListener.
 */
package cn.brivovia.gamemanager.game.gamedetail.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brivovia.gamemanager.game.base.pojo.Event;
import cn.brivovia.gamemanager.game.gamedetail.model.GameEventInfo;
import cn.brivovia.gamemanager.game.gamedetail.view.ExpandableClickListener;
import cn.brivovia.gamemanager.game.gamedetail.view.ExpandableView;

import jiuyou.lt.R;

/**
 * The events section (server openings, tests): the first event in the header, all of them in the
 * content that a tap on the header opens and closes.
 */
public final class GameEventViewHolder extends BaseGameDetailViewHolder {
    private final ExpandableView expandable;
    /**
     * The event count fixed at construction; it decides whether the header can expand and what the
     * "more" suffix shows, whatever the bound list's size.
     */
    private final int count;
    private final int gameId;
    private TextView headerText;
    private LinearLayout eventList;

    public GameEventViewHolder(ExpandableView view, int count, int gameId) {
        super(view);
        this.expandable = view;
        this.count = count;
        this.gameId = gameId;
    }

    @Override
    public void initViews() {
        LayoutInflater inflater = LayoutInflater.from(context);
        // With attachToRoot set to true, inflate returns headerLayout itself, so the lookup
        // searches the whole header layout.
        View header = inflater.inflate(R.layout.layout_game_detail_event_header, expandable.headerLayout, true);
        headerText = (TextView) header.findViewById(R.id.game_detail_event_header_text);
        eventList = new LinearLayout(context);
        eventList.setOrientation(LinearLayout.VERTICAL);
        expandable.contentLayout.addView(eventList);
        // The content starts hidden, so until the header is tapped only the one line in the header
        // shows.
        expandable.contentLayout.setVisibility(View.GONE);
        // With a single event the header already says everything, so expansion is turned off; for
        // example count 2 gives true and count 1 gives false.
        expandable.enabled = count > 1;
        expandable.headerLayout.setOnClickListener(new ExpandableClickListener(expandable));
    }

    @Override
    public void bindData() {
        GameEventInfo info = (GameEventInfo) item.data;
        // An empty event list leaves the header text and any earlier lines untouched.
        if (info.gameEvents.isEmpty()) {
            return;
        }
        Event first = info.gameEvents.get(0);
        // The suffix uses the constructor's count, not the list size: with count 3 the header
        // reads the first event's line followed by the "more" string formatted with 3.
        headerText.setText(context.getString(R.string.game_detail_event_line, first.startTime, first.name)
                + (count > 1 ? context.getString(R.string.game_detail_event_more, count) : ""));
        // Clears lines from an earlier bind so that a rebind does not add a second set.
        eventList.removeAllViews();
        for (Event event : info.gameEvents) {
            // Inflated with attachToRoot false so the line gets LinearLayout params from eventList
            // while addView below attaches it exactly once.
            TextView line = (TextView) LayoutInflater.from(context).inflate(R.layout.layout_game_detail_event_item, eventList, false);
            line.setText(context.getString(R.string.game_detail_event_line, event.startTime, event.name));
            eventList.addView(line);
        }
    }
}
