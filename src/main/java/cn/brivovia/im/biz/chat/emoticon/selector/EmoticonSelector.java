package cn.brivovia.im.biz.chat.emoticon.selector;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brivovia.im.biz.chat.emoticon.EmoticonProvider;
import cn.brivovia.im.biz.chat.emoticon.EmoticonType;
import cn.brivovia.im.biz.chat.emoticon.EmoticonUtils;

/**
 * The emoticon panel under the chat input: a page per emoticon set and a tab per set. A tapped
 * emoticon is put into the input at the cursor.
 */
public class EmoticonSelector extends LinearLayout {

    /** Told each tapped emoticon; true means the click was used and nothing is inserted. */
    public interface OnEmoticonClickListener {
        boolean onEmoticonClick(EmoticonType type, String id);
    }

    public interface OnPageChangeListener {
        void onPageChanged(int position);
    }

    /** Marks a page's listener of this panel (forum's edit page); it declares no methods. */
    public interface EmotionListener {
    }

    /** Marks a page's listener of this panel (forum's reply page, guild's module edit); it declares no methods. */
    public interface SelectListener {
    }

    /** The page that holds this panel, kept until {@link #release()}. */
    public Object listener;

    public OnEmoticonClickListener onEmoticonClickListener;

    public OnPageChangeListener onPageChangeListener;

    public int lastPage;

    public EditText inputEditText;

    private ViewPager pager;

    private LinearLayout tabs;

    private boolean emoticonOnly;

    public EmoticonSelector(Context context) {
        super(context);
        init();
    }

    public EmoticonSelector(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOrientation(VERTICAL);
        pager = new ViewPager(getContext());
        final EmoticonPagerAdapter adapter = new EmoticonPagerAdapter(getContext());
        adapter.listener = new EmoticonPagerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(EmoticonType type, EmoticonProvider emoticon) {
                insert(type, emoticon);
            }
        };
        pager.setAdapter(adapter);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        tabs = new LinearLayout(getContext());
        tabs.setOrientation(HORIZONTAL);
        for (int i = 0; i < adapter.getCount(); i++) {
            final int page = i;
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            int pad = (int) (12 * getResources().getDisplayMetrics().density);
            tab.setPadding(pad, pad / 2, pad, pad / 2);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectTab(page);
                }
            });
            tabs.addView(tab);
        }
        addView(tabs, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (emoticonOnly && position != 0) {
                    pager.setCurrentItem(0, false);
                    return;
                }
                lastPage = position;
                if (onPageChangeListener != null) {
                    onPageChangeListener.onPageChanged(position);
                }
            }
        });
    }

    /** Puts the emoticon's code into the input at the cursor and shows it as a picture. */
    void insert(EmoticonType type, EmoticonProvider emoticon) {
        String code = emoticon.getCode();
        if (onEmoticonClickListener != null && onEmoticonClickListener.onEmoticonClick(type, code)) {
            return;
        }
        if (inputEditText == null) {
            return;
        }
        Editable text = inputEditText.getText();
        int start = Math.max(0, inputEditText.getSelectionStart());
        int end = Math.max(start, inputEditText.getSelectionEnd());
        text.replace(start, end, code);
        EmoticonUtils.applyEmoticons(inputEditText, text);
    }

    public void selectPage(int page) {
        if (page >= 0 && page < pager.getAdapter().getCount()) {
            pager.setCurrentItem(page, false);
        }
    }

    public void selectTab(int tab) {
        selectPage(tab);
    }

    /** Only the first set is offered when emoticonOnly is set. */
    public void setEmoticonOnly(boolean emoticonOnly) {
        this.emoticonOnly = emoticonOnly;
        tabs.setVisibility(emoticonOnly ? GONE : VISIBLE);
        if (emoticonOnly) {
            selectPage(0);
        }
    }

    public void dismiss() {
        setVisibility(GONE);
    }

    /** Tapped emoticons go into this input. */
    public void bindEditText(EditText editText) {
        this.inputEditText = editText;
    }

    /** Lets go of the input and the page's listener when the page closes. */
    public void release() {
        this.inputEditText = null;
        this.listener = null;
    }

    /** Makes the panel as tall as the soft keyboard it takes the place of. */
    public void setKeyboardHeight(int height) {
        android.view.ViewGroup.LayoutParams params = getLayoutParams();
        if (params == null) {
            params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, height);
        }
        params.height = height;
        setLayoutParams(params);
    }
}
