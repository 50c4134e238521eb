/*
 * Chains two requests when replying to a floor. onRequestFinished merges the returned comments
 * into the matching Post in fragment.posts. It then builds a reply request from the stored
 * ReplyDraft and captcha input and sends it with the fragment as listener. An error on the first
 * request only dismisses the wait dialog and shows a failure toast.
 */
package cn.brivovia.gamemanager.forum.fragment;

import android.os.Bundle;

import cn.brivovia.gamemanager.forum.model.pojo.Comment;
import cn.brivovia.gamemanager.forum.model.pojo.Post;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.library.network.net.request.NetworkDispatcher;
import cn.brivovia.gamemanager.forum.model.pojo.Submit;
import cn.brivovia.library.util.ToastUtil;

import java.util.ArrayList;

final class PostCommentListener implements RequestManager.RequestListener {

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
        // The class loader must be set before reading the Comment parcelables so they can be
        // unparceled.
        resultData.setClassLoader(Comment.class.getClassLoader());
        ArrayList<Comment> commentList = resultData.getParcelableArrayList("commentList");
        // postPos indexes fragment.posts and must be in range, or get throws.
        int index = resultData.getInt("postPos");
        Post post = fragment.posts.get(index);
        // A post with no comment list gets an empty one so the fetched comments can be appended.
        if (post.commentList == null) {
            post.commentList = new ArrayList<>();
        }
        if (commentList != null) {
            post.commentList.addAll(commentList);
        }
        String captchaKey = null;
        // Without a checkPostResult, the captcha key is sent as null.
        if (fragment.checkPostResult != null) {
            captchaKey = fragment.checkPostResult.captchaKey;
        }
        // The request parameter is reused to hold the new outgoing reply request.
        request = buildReplyRequest(requestParams.fid, requestParams.gameId, requestParams.tid,
                requestParams.pid, requestParams.content, requestParams.replyTarget, captchaKey, captchaInput);
        NetworkDispatcher.getInstance().sendRequest(request, fragment);
    }

    @Override
    public void onRequestError(Request request, Bundle resultData, int errorCode, int state, String attachMsg) {
        fragment.dismissWaitDialog();
        ToastUtil.showText("点评失败");
    }

    /**
     * The reply to floor pid (ForumPostOperation, type 12013): the text goes to the thread with
     * the replied author named in front of it.
     */
    static Request buildReplyRequest(int fid, int gameId, int tid, int pid, String content, String replyTarget,
                                     String captchaKey, String captchaInput) {
        Submit submit = new Submit();
        submit.fid = fid;
        submit.gameId = gameId;
        submit.tid = tid;
        // Example: replyTarget "@A " and content "hi" give "@A hi". A null or empty target leaves
        // the content unchanged.
        submit.content = android.text.TextUtils.isEmpty(replyTarget) ? content : replyTarget + content;
        submit.captchaKey = captchaKey;
        submit.verificationCode = captchaInput;
        Request request = new Request(12013);
        request.setRequestPath("/api/forum.client.newReply");
        // fid and pid are also sent at top level beside the Submit; pid is not stored in the
        // Submit.
        request.put("forum_submit", submit);
        request.put("fid", fid);
        request.put("pid", pid);
        return request;
    }
}
