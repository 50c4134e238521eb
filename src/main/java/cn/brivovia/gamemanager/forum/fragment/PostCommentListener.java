package cn.brivovia.gamemanager.forum.fragment;

import android.os.Bundle;

import cn.brivovia.gamemanager.forum.model.pojo.Comment;
import cn.brivovia.gamemanager.forum.model.pojo.Post;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.library.network.net.request.NetworkDispatcher;
import cn.brivovia.library.network.net.request.RequestBuilder;
import cn.brivovia.library.util.ToastUtil;

import java.util.ArrayList;

/**
 * Callback whose result bundle carries a comment list and a post position. It merges the comments
 * into that post, then sends the reply built from the saved draft.
 */
final class PostCommentListener implements RequestManager.b_2 {

    final PostsDetailFragment.ReplyDraft requestParams;
    final String captchaInput;

    final PostsDetailFragment fragment;

    PostCommentListener(PostsDetailFragment argFragment, PostsDetailFragment.ReplyDraft draft, String captcha) {
        fragment = argFragment;
        requestParams = draft;
        captchaInput = captcha;
    }

    @Override
    public void onRequestFinished(Request request, Bundle resultData) {
        // The class loader must be set before reading Comment parcelables from the bundle, or
        // unmarshalling them can fail.
        resultData.setClassLoader(Comment.class.getClassLoader());
        ArrayList<Comment> commentList = resultData.getParcelableArrayList("commentList");
        int index = resultData.getInt("postPos");
        Post post = (Post) fragment.posts.get(index);
        // The list is created lazily so addAll has a target. A missing "commentList" adds nothing.
        if (post.commentList == null) {
            post.commentList = new ArrayList<>();
        }
        if (commentList != null) {
            post.commentList.addAll(commentList);
        }
        // captchaKey stays null until a post check result is stored on the fragment.
        String captchaKey = null;
        if (fragment.checkPostResult != null) {
            captchaKey = fragment.checkPostResult.captchaKey;
        }
        // The incoming request is replaced by the reply request, and the fragment receives its
        // result.
        request = RequestBuilder.buildReplyRequest(requestParams.fid, requestParams.gameId, requestParams.tid,
                requestParams.pid, requestParams.content, requestParams.replyTarget, captchaKey, captchaInput);
        NetworkDispatcher.getInstance().sendRequest(request, fragment);
    }

    @Override
    public void onRequestError(Request request, Bundle resultData, int errorCode, int state, String attachMsg) {
        // On error the wait dialog is closed and no reply is sent.
        fragment.dismissWaitDialog();
        ToastUtil.showText("点评失败");
    }
}
