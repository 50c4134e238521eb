/*
 * The constructor inflates the layout, adds two option rows and shows the current choice count.
 * Rows are added through addOption up to MAX_OPTIONS and removed by their own delete button down
 * to two; the add link hides while the list is full. The choice count lives in voteMulti. The
 * dialog edits pendingMulti, and only confirming copies it over. getVoteInfo reads the row inputs
 * when called and clamps the count to the filled options.
 */
package cn.brivovia.gamemanager.forum.view.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.brivovia.gamemanager.forum.model.pojo.SendVoteInfo;
import cn.brivovia.gamemanager.forum.model.pojo.SendVoteOption;

import java.util.ArrayList;

import jiuyou.lt.R;

/**
 * The vote part of the new-thread page: option rows (at least two, at most MAX_OPTIONS), and how
 * many options a voter may pick, chosen in a dialog.
 */
public class VoteEditWidget extends LinearLayout implements View.OnClickListener {
    public static final int MAX_OPTIONS = 10;
    /**
     * Always passed as the third SendVoteInfo argument; nothing in the widget changes it.
     */
    private static final int DEFAULT_DAYS = 7;

    public LinearLayout optionContainer;
    private TextView addOptionView;
    private TextView multiView;
    /**
     * A value of 1 means single choice; a larger value is the maximum number of picks.
     */
    private int voteMulti = 1;
    /**
     * Holds the dialog's selection until confirmation, so Cancel leaves voteMulti untouched.
     */
    private int pendingMulti = 1;

    public VoteEditWidget(Context context) {
        this(context, null);
    }

    public VoteEditWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.forum_vote_edit_widget, this, true);
        optionContainer = (LinearLayout) findViewById(R.id.forum_vote_option_container);
        addOptionView = (TextView) findViewById(R.id.forum_vote_add_option);
        multiView = (TextView) findViewById(R.id.forum_vote_multi);
        addOptionView.setOnClickListener(this);
        multiView.setOnClickListener(this);
        addOption();
        addOption();
        showMulti();
    }

    /** The text of an option row. */
    public static String getOptionText(RelativeLayout row) {
        EditText input = (EditText) row.findViewById(R.id.forum_vote_option_input);
        // A row without an input counts as empty.
        return input == null ? "" : input.getText().toString().trim();
    }

    /** The filled options with the choice count, or null while the widget is hidden. */
    public SendVoteInfo getVoteInfo() {
        // A hidden widget returns null, so no vote goes with the thread.
        if (getVisibility() != VISIBLE) {
            return null;
        }
        ArrayList<SendVoteOption> options = new ArrayList<SendVoteOption>();
        for (int i = 0; i < optionContainer.getChildCount(); i++) {
            String text = getOptionText((RelativeLayout) optionContainer.getChildAt(i));
            // Blank rows are skipped, so the list can be shorter than the row count, or even
            // empty.
            if (!TextUtils.isEmpty(text)) {
                options.add(new SendVoteOption(text));
            }
        }
        // The count is clamped to the filled options. For example, voteMulti 4 with 3 filled gives
        // 3. With none filled, max(1, 0) gives 1, and an empty list is returned with a count of 1.
        return new SendVoteInfo(options, Math.min(voteMulti, Math.max(1, options.size())), DEFAULT_DAYS);
    }

    /** Applies the choice count picked in the dialog. */
    public void onMenuConfirm() {
        voteMulti = pendingMulti;
        showMulti();
    }

    @Override
    public void onClick(View v) {
        if (v == addOptionView) {
            addOption();
        } else if (v == multiView) {
            // There is one label per row, at least two. For example, 4 rows give single, 2, 3, 4;
            // label i stands for i+1 picks.
            int count = Math.max(2, optionContainer.getChildCount());
            String[] labels = new String[count];
            for (int i = 0; i < count; i++) {
                labels[i] = i == 0 ? getContext().getString(R.string.forum_vote_single)
                        : getContext().getString(R.string.forum_vote_multi, i + 1);
            }
            // Reset on each opening, so a confirm without touching the list keeps the current
            // count.
            pendingMulti = voteMulti;
            new AlertDialog.Builder(getContext())
                    .setTitle(R.string.forum_vote_multi_title)
                    .setSingleChoiceItems(labels, Math.min(voteMulti, count) - 1, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // which is zero-based, so the first item gives a count of 1.
                            pendingMulti = which + 1;
                        }
                    })
                    .setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            onMenuConfirm();
                        }
                    })
                    .setNegativeButton(R.string.cancel, null)
                    .show();
        }
    }

    private void addOption() {
        // At ten rows the call adds nothing.
        if (optionContainer.getChildCount() >= MAX_OPTIONS) {
            return;
        }
        final RelativeLayout row = (RelativeLayout) LayoutInflater.from(getContext())
                .inflate(R.layout.forum_vote_option_row, optionContainer, false);
        ((EditText) row.findViewById(R.id.forum_vote_option_input)).setHint(
                getContext().getString(R.string.forum_vote_option_hint, optionContainer.getChildCount() + 1));
        row.findViewById(R.id.forum_vote_option_delete).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Two rows always remain. After a removal the list is below the limit, so the add
                // link shows again.
                if (optionContainer.getChildCount() > 2) {
                    optionContainer.removeView(row);
                    addOptionView.setVisibility(VISIBLE);
                }
            }
        });
        optionContainer.addView(row);
        // The add link hides as soon as the tenth row is added.
        addOptionView.setVisibility(optionContainer.getChildCount() >= MAX_OPTIONS ? GONE : VISIBLE);
    }

    private void showMulti() {
        // Any count of 1 or less shows the single-choice text.
        multiView.setText(voteMulti <= 1 ? getContext().getString(R.string.forum_vote_single)
                : getContext().getString(R.string.forum_vote_multi, voteMulti));
    }
}
