/*
 * Lets a guild manager publish a new notice or, in edit mode, rewrite the latest one, with text
 * capped at 50 characters. Arguments read in onActivityCreated choose the mode and prefill the
 * text. When no content arrives, the text falls back to a draft stored in preferences. The send
 * button first fetches the guild id by message, then sends a publish or update request with this
 * fragment as listener. On success the draft is cleared and a guild_notice_send_success
 * notification carries the mode and sent text back to the list page; on error or back navigation
 * the draft is saved instead.
 */
package cn.brivovia.guild.biz.management.notice;

import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.gamemanager.startup.init.task.PrefManager;
import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.genericframework.basic.Notification2;
import cn.brivovia.guild.biz.common.activity.GuildBaseFragmentWrapper;
import cn.brivovia.guild.biz.common.callback.SpanTextBuilder;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.library.network.NetworkType;
import cn.brivovia.library.network.NetworkUtil;
import cn.brivovia.library.network.net.error.ErrorMessages;
import cn.brivovia.library.network.net.request.NetworkDispatcher;
import cn.brivovia.library.stat.StatTag;
import cn.brivovia.library.uilib.adapter.template.subfragment.ToolBarController;
import cn.brivovia.library.uilib.generic.NGBorderButton;
import cn.brivovia.library.util.ToastUtil;

import jiuyou.lt.R;

/**
 * 公会公告编辑.
 */
@StatTag(value = "公会公告编辑")
public class GuildEditNoticeFragment extends GuildBaseFragmentWrapper
        implements TextWatcher, View.OnClickListener, RequestManager.RequestFinishListener {

    /**
     * Read by EditNoticeBackListener to hide the keyboard and by saveDraft; its text watcher is
     * this fragment, so every change refreshes the counter and the button state.
     */
    EditText editNotice;
    /**
     * Set only from the is_edit_model argument; it picks the request type, title, button label and
     * whether drafts are kept.
     */
    boolean isEditMode;
    /**
     * Id of the notice being edited; it is sent only with the update request.
     */
    long noticeId;
    private NGBorderButton sendButton;
    private TextView textCount;
    /**
     * Trimmed text captured on each send click, so onRequestFinished can pass it to the list page
     * after the request returns.
     */
    private String sentContent;

    @Override
    public final void onCreateContent(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setContentLayoutId(R.layout.guild_edit_notice_page);
        editNotice = (EditText) mRootView.findViewById(R.id.et_notice);
        editNotice.addTextChangedListener(this);

        sendButton = (NGBorderButton) findViewById(R.id.btn_send_notice);
        sendButton.setOnClickListener(this);

        textCount = (TextView) mRootView.findViewById(R.id.tv_prompt_text_count);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // 从列表页面传过来的参数
        String content = null;
        // Missing arguments leave publish mode with noticeId 0.
        Bundle bundle = getBundleArguments();
        if (bundle != null) {
            content = bundle.getString("content");
            isEditMode = bundle.getBoolean("is_edit_model", false);
            noticeId = bundle.getLong("noticeId");
        }

        // Shows 0/50 before any text is set; setting text below fires onTextChanged, which redraws
        // the counter.
        updateTextCount("");

        // The draft fallback also applies in edit mode when no content argument arrives.
        if (content == null || content.length() <= 0) {
            content = PrefManager.getInstance().getPrefs().getString(
                    "prefs_key_guild_notice_data", "");
        }

        content = content.trim();

        int cursor = content.length();
        if (cursor > 0) {
            editNotice.setText(content);
            // The cursor goes to the end but never past index 50: a 30-character text puts it at
            // 30, a 60-character one at 50.
            editNotice.setSelection(cursor > 50 ? 50 : cursor);
            sendButton.setEnabled(true);
        } else {
            sendButton.setEnabled(false);
        }

        if (isEditMode) {
            toolBar.setTitle(getString(R.string.guild_edit_notice));
            sendButton.setText(R.string.guild_sure_to_edit);
        } else {
            toolBar.setTitle(getString(R.string.guild_send_notice));
        }
    }

    @Override
    public final void bindToolBar(ToolBarController controller) {
        controller.setClickListener(new EditNoticeBackListener(this));
        controller.setTitle(mApp.getString(R.string.guild_notice));
        controller.showMenu();
        controller.hideMenu();
    }

    /**
     * Builds "n/50" with the count and the limit in separate highlight colours, so "hello" gives
     * 5/50; this counts raw text, spaces included, while the send check counts trimmed text.
     */
    private void updateTextCount(CharSequence text) {
        int length = text.length();
        SpannableStringBuilder builder = new SpanTextBuilder(mApp)
                .setHighlightColor(R.color.toast_content_text_second_color)
                .append((CharSequence) String.valueOf(length)).setHighlightColor(R.color.black_disabled)
                .append((CharSequence) "/").append((CharSequence) "50").builder;
        textCount.setText(builder);
    }

    // 非编辑模式下保存草稿
    final void saveDraft() {
        // Edit mode never touches the draft, so editing the latest notice can't overwrite an
        // unsent new one; an empty trimmed text clears the stored draft.
        if (!isEditMode) {
            String content = editNotice.getText().toString().trim();
            if (content.length() > 0) {
                PrefManager.getInstance().getPrefs().putString(
                        "prefs_key_guild_notice_data", content);
            } else {
                PrefManager.getInstance().getPrefs().putString(
                        "prefs_key_guild_notice_data", "");
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Validation runs on trimmed text: blank text, text over 50 characters or no network only
        // shows a toast, and the keyboard is hidden on every branch.
        switch (v.getId()) {
            case R.id.btn_send_notice:
                final String content = editNotice.getText().toString().trim();
                // Stored before validation, so it holds the last clicked text even when the send
                // is refused.
                this.sentContent = content;
                // 内容长度为0的判断
                if (content.length() == 0) {
                    ToastUtil.showToast(R.string.guild_notice_empty_content);
                } else if (content.length() > 50) {
                    ToastUtil.showToast(R.string.guild_notice_more_content);
                } else {
                    if (NetworkUtil.getNetworkType(BrivoViaClientApplication.getInstance()) ==
                            NetworkType.UNAVAILABLE) {
                        ToastUtil.showToast(R.string.network_fail);
                    } else {
                        // The guild id comes from a message reply; a null reply sends nothing.
                        sendMessageForResult("guild_info_get_id", null, new IResultListener() {
                            @Override
                            public void onResult(Bundle bundle) {
                                if (bundle != null) {
                                    Long guildId = bundle.getLong("guildId");
                                    // Edit mode sends 50066 to the update path with noticeId,
                                    // while publish sends 50007 without it; both turn caching off
                                    // so each send reaches the server.
                                    if (isEditMode) {
                                        NetworkDispatcher dispatcher = NetworkDispatcher.getInstance();
                                        Request request = new Request(50066);
                                        request.setRequestPath("/api/guild.notice.update");
                                        request.setMemoryCacheEnabled(false);
                                        request.setDataCacheEnabled(false);
                                        request.put("guildId", guildId.longValue());
                                        request.put("noticeId", noticeId);
                                        request.put("content", content);
                                        dispatcher.sendRequest(request, GuildEditNoticeFragment.this);
                                    } else {
                                        NetworkDispatcher dispatcher = NetworkDispatcher.getInstance();
                                        Request request = new Request(50007);
                                        request.setRequestPath("/api/guild.notice.publish");
                                        request.setMemoryCacheEnabled(false);
                                        request.setDataCacheEnabled(false);
                                        request.put("guildId", guildId.longValue());
                                        request.put("content", content);
                                        dispatcher.sendRequest(request, GuildEditNoticeFragment.this);
                                    }
                                }
                            }
                        });
                    }

                }
                ToastUtil.hideKeyboard(getActivity(), editNotice.getWindowToken());
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestFinished(Request request, Bundle resultData) {
        // Clearing the field fires onTextChanged, which disables the send button and resets the
        // counter.
        editNotice.setText("");
        // The sent text is now on the server, so the publish draft is emptied; edit mode leaves
        // the draft alone.
        if (!isEditMode) {
            PrefManager.getInstance().getPrefs().putString(
                    "prefs_key_guild_notice_data", "");
        }

        Bundle bundle = new Bundle();
        // The edit flag travels under sendContentKey and the text under sendTimeKey;
        // GuildNoticeFragment.onNotify reads them under the same keys, so both sides must change
        // together.
        bundle.putBoolean(GuildNoticeFragment.sendContentKey, isEditMode);
        bundle.putString(GuildNoticeFragment.sendTimeKey, sentContent);
        getEnvironment().sendNotification(Notification2.create("guild_notice_send_success", bundle));

        // Leaves only while still attached, since the response may arrive after the page is gone.
        if (isAdded()) {
            onBackPressed();
        }
    }

    @Override
    public void onRequestError(Request request, Bundle resultData, int errorCode, int flags, String msg) {
        // A known message is shown as a toast; otherwise the full error view replaces the page.
        String errorTips = ErrorMessages.getMessage(errorCode, msg);
        if (!TextUtils.isEmpty(errorTips)) {
            ToastUtil.showToast(errorTips);
        } else {
            stateView.showErrorView();
        }
        // Keeps the unsent text as a draft in publish mode so it survives leaving the page.
        saveDraft();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Any length above zero enables sending here, even whitespace only; onClick then rejects
        // such text as empty after trimming.
        if (s.length() > 0) {
            sendButton.setEnabled(true);
        } else {
            sendButton.setEnabled(false);
        }
        updateTextCount(s);
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public boolean goBack() {
        // Saves before the base class handles the back, while editNotice still holds the text.
        saveDraft();
        return super.goBack();
    }

}
