/*
 * Lays out moderator actions as a three-column grid whose cells are text views titled by action
 * and state. setItems replaces the adapter's list and stores the listener. Each cell's click
 * builds a ManageItem for its action with the opposite of its current checked state, so tapping an
 * action in force asks to undo it. Titles come from a string array indexed by the action id, read
 * through the application instance. Checked actions other than DELETE get an undo wording.
 */
package cn.brivovia.gamemanager.forum.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import cn.brivovia.framework.BrivoViaClientApplication;

import java.util.ArrayList;
import java.util.List;

import jiuyou.lt.R;

/**
 * The moderator's actions on a thread (close, delete, ban the author, stick, digest), shown under
 * the thread header. An item that is already in force offers to undo it.
 */
public class ForumAuthorityManagerView extends GridView {
    /** Action ids; they are also the types handed to OnManageItemSelectedListener. */
    public static final int CLOSE = 0;
    public static final int DELETE = 1;
    public static final int BAN = 2;
    public static final int STICK = 3;
    /**
     * The ids double as indexes into R.array.forum_authority_actions, so that array's order must
     * follow 0 to 4. getTitle turns an id outside the array into an empty name.
     */
    public static final int DIGEST = 4;

    /**
     * Either constructor creates this in init(), so it is non-null once the view exists.
     */
    public AuthorityAdapter adapter;
    /**
     * Cells read this at click time, so replacing it through setItems also affects cells already
     * on screen.
     */
    public OnManageItemSelectedListener listener;

    public interface OnManageItemSelectedListener {
        void onManageItemSelected(ManageItem manageItem);
    }

    /** A picked action: checked is the state the moderator asks for. */
    public static final class ManageItem {
        public final int type;
        public final boolean checked;
        public final String title;

        public ManageItem(int type, boolean checked, String title) {
            this.type = type;
            this.checked = checked;
            this.title = title;
        }
    }

    /** An action of the view; checked while it is in force. */
    public static final class AuthorityItem {
        public int id;
        public boolean checked;
        public String title;

        public AuthorityItem(int id, boolean checked) {
            this.id = id;
            this.checked = checked;
            // The title is fixed here. Changing checked later does not update it, so showing a new
            // state takes a new AuthorityItem.
            this.title = AuthorityAdapter.getTitle(id, checked);
        }
    }

    public ForumAuthorityManagerView(Context context) {
        super(context);
        init();
    }

    public ForumAuthorityManagerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // Three columns, so the five actions fill two rows.
        setNumColumns(3);
        adapter = new AuthorityAdapter(this);
        setAdapter(adapter);
    }

    /** Shows the actions and hands a tapped one to listener. */
    public void setItems(List<AuthorityItem> items, OnManageItemSelectedListener listener) {
        this.listener = listener;
        // The items are copied into the adapter's own list. A null list throws at addAll.
        adapter.items.clear();
        adapter.items.addAll(items);
        adapter.notifyDataSetChanged();
    }

    public static final class AuthorityAdapter extends BaseAdapter {
        public final List<AuthorityItem> items = new ArrayList<AuthorityItem>();
        private final ForumAuthorityManagerView owner;

        AuthorityAdapter(ForumAuthorityManagerView owner) {
            this.owner = owner;
        }

        /** "Undo …" for an action in force, else the action's name. */
        public static String getTitle(int id, boolean checked) {
            // Reads resources through the application instance rather than a view, so this static
            // helper also works from AuthorityItem's constructor.
            Context context = BrivoViaClientApplication.getInstance();
            String[] names = context.getResources().getStringArray(R.array.forum_authority_actions);
            String name = id >= 0 && id < names.length ? names[id] : "";
            // getTitle(STICK, true) gives forum_authority_undo formatted with the stick name.
            // getTitle(DELETE, true) gives the plain delete name. getTitle(7, false) gives an
            // empty string.
            return checked && id != DELETE ? context.getString(R.string.forum_authority_undo, name) : name;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses convertView when the grid offers one. The item layout's root must be a
            // TextView for this cast.
            TextView view = (TextView) (convertView != null ? convertView
                    : LayoutInflater.from(parent.getContext()).inflate(R.layout.forum_authority_item, parent, false));
            final AuthorityItem item = items.get(position);
            view.setText(item.title);
            view.setSelected(item.checked);
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (owner.listener != null) {
                        // Asks for the flipped state and always carries the plain action name.
                        // Tapping a checked STICK sends type 3, checked false and the stick name
                        // without the undo wording.
                        owner.listener.onManageItemSelected(new ManageItem(item.id, !item.checked, getTitle(item.id, false)));
                    }
                }
            });
            return view;
        }
    }
}
