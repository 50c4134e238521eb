/*
 * Shows the messages of one chat that are kept on the device as plain text rows, and saves those
 * rows to a text file when the tool bar option is tapped. onCreateContent reads biz_type and
 * target_id from the arguments and starts loading either the group or the user through a load
 * listener. When the messages arrive, onHistoryLoaded turns each one into a row "time name:
 * summary" inside a TaskExecutor task. The list `lines` is shared state: it backs the list view's
 * adapter and is also what onRightOptionClick writes out, so a save only has content after a load
 * has filled it.
 */
package cn.brivovia.im.biz.chat;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.brivovia.im.biz.IMSubFragmentWrapper;
import cn.brivovia.im.biz.common.util.MessageSummary;
import cn.brivovia.im.biz.friend.model.pojo.BaseUserInfo;
import cn.brivovia.im.biz.group.pojo.BaseGroupInfo;
import cn.brivovia.im.biz.model.ChatGroupModel;
import cn.brivovia.im.biz.model.ChatUserModel;
import cn.brivovia.im.biz.model.DataReceiver;
import cn.brivovia.im.push.model.message.MessageInfo;
import cn.brivovia.im.type.ChatTypes;
import cn.brivovia.library.stat.StatTag;
import cn.brivovia.library.task.TaskExecutor;
import cn.brivovia.library.uilib.generic.SubToolBar;
import cn.brivovia.library.util.ToastUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import jiuyou.lt.R;

/**
 * The messages of a chat kept on the device ({biz_type, target_id}); "save" writes them to a text
 * file in the app's files folder.
 */
@StatTag("IM聊天记录")
public class ChatHistoryFragment extends IMSubFragmentWrapper {

    /**
     * When not null, its groupId names the saved file instead of ucid.
     */
    BaseGroupInfo groupInfo;
    BaseUserInfo userInfo;
    /**
     * The target id of a single chat; it is set only in the non-group branch of onCreateContent.
     */
    long ucid;
    /**
     * The adapter's backing list, so the adapter sees any change here after notifyDataSetChanged.
     */
    private final List<String> lines = new ArrayList<String>();
    private ArrayAdapter<String> adapter;
    private TextView emptyView;

    @Override
    public void onCreateContent(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setContentLayoutId(R.layout.im_list_fragment);
        setTitle(getString(R.string.chat_history_title));
        ListView listView = (ListView) findViewById(R.id.list);
        emptyView = (TextView) findViewById(R.id.tv_empty);
        adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, lines);
        listView.setAdapter(adapter);
        // Without arguments an empty Bundle is used, so getLong and getInt return 0 instead of
        // failing on null.
        Bundle args = getBundleArguments() != null ? getBundleArguments() : new Bundle();
        long targetId = args.getLong("target_id");
        if (args.getInt("biz_type") == ChatTypes.ChatType.GroupChat.code) {
            // Made before the call so the anonymous receiver can capture it as final and forward
            // the loaded group to it.
            final GroupInfoLoadListener listener = new GroupInfoLoadListener(this);
            ChatGroupModel.getInstance().loadGroup(targetId, new DataReceiver<BaseGroupInfo>() {
                @Override
                public void receive(BaseGroupInfo data) {
                    listener.onDataLoaded(data);
                }
            });
        } else {
            ucid = targetId;
            ChatUserModel.getInstance().load(targetId, false, new UserInfoLoadListener(this));
        }
    }

    /** Shows the option of the tool bar (the save button). */
    final void setRightText(String text) {
        // When there is no tool bar, or its view is not a SubToolBar, nothing is shown and no save
        // option appears.
        if (toolBar != null && toolBar.getView() instanceof SubToolBar) {
            SubToolBar bar = (SubToolBar) toolBar.getView();
            bar.setOptionTextRight(text);
            bar.setOptionTextRightVisible(true);
        }
    }

    /**
     * Each message becomes one row of the minute-precision time, the nickname (or the uid when the
     * nickname is null) and a summary of its content; with no nickname and uid 42 the row reads
     * "<time> 42: <summary>".
     */
    final void onHistoryLoaded(final List<MessageInfo> messages) {
        TaskExecutor.post(new Runnable() {
            @Override
            public void run() {
                // Once the fragment is detached, getActivity() would give no context for the
                // summaries, so the result is dropped.
                if (!isAdded()) {
                    return;
                }
                // Locale.CHINA is fixed so the row format does not follow the device's language;
                // the time zone is still the device default.
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
                lines.clear();
                // A null list leaves the rows empty, which then shows the empty view.
                if (messages != null) {
                    for (MessageInfo m : messages) {
                        lines.add(format.format(new Date(m.getTimestamp())) + " " + (m.getNickname() != null ? m.getNickname() : m.getUid())
                                + ": " + MessageSummary.buildSummary(getActivity(), m.getContentType(), m.getContent()));
                    }
                }
                emptyView.setVisibility(lines.isEmpty() ? View.VISIBLE : View.GONE);
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onRightOptionClick() {
        // Without rows there is nothing to write, and without an activity there is no files
        // folder.
        if (lines.isEmpty() || getActivity() == null) {
            return;
        }
        // For example, group 7 gives chat_history_7.txt; FileOutputStream without append replaces
        // an earlier save of the same chat.
        long id = groupInfo != null ? groupInfo.groupId : ucid;
        File file = new File(getActivity().getFilesDir(), "chat_history_" + id + ".txt");
        Writer writer = null;
        try {
            // The charset is given explicitly so the file does not depend on the platform default.
            writer = new OutputStreamWriter(new FileOutputStream(file), "UTF-8");
            for (String line : lines) {
                writer.write(line);
                // Every row, the last one included, ends with a newline.
                writer.write('\n');
            }
            // Closed inside the try so a failure while flushing reaches the catch and shows the
            // failure toast instead of the success toast.
            writer.close();
            ToastUtil.showToast(getString(R.string.chat_history_saved, file.getAbsolutePath()));
        } catch (IOException e) {
            ToastUtil.showToast(R.string.chat_history_save_failed);
        } finally {
            // Covers a write that threw before the close above; closing an already closed Writer
            // again has no effect.
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException ignored) {
                    // closed anyway
                }
            }
        }
    }
}
