package cn.brivovia.account.pages.dialog;

import android.view.View;
import android.view.ViewGroup;

import cn.brivovia.framework.adapter.BaseFragmentWrapper;

import jiuyou.lt.R;

/**
 * Account page drawn as a dialog card: its layout holds account_dialog_title and an
 * account_dialog_close button, which closes the page as back does.
 */
public abstract class BaseAccountDialogFragment extends BaseFragmentWrapper implements View.OnClickListener {
    /** Layout params of the root view, kept when the cached view is shown again. */
    protected ViewGroup.LayoutParams layoutParams;

    @Override
    public Class getHostActivity() {
        return cn.brivovia.account.AccountActivity.class;
    }

    @Override
    public void onViewCreated(View view, android.os.Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        View close = findViewById(R.id.account_dialog_close);
        if (close != null) {
            close.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.account_dialog_close) {
            hideKeyboard();
            onBackPressed();
        }
    }

    protected final void setTitle(int textId) {
        View title = findViewById(R.id.account_dialog_title);
        if (title instanceof android.widget.TextView) {
            ((android.widget.TextView) title).setText(textId);
        }
    }
}
