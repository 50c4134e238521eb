/*
 * Loads one page of a thread's posts and, optionally, the thread's own header info. execute sends
 * tid, pid, needThread, rsort and page/size, and keeps needThread in a field because parseResult
 * uses it to decide whether missing thread info is an error. parseResult builds a ThreadInfo from
 * the data's thread, forum, vote detail and optional guild. It then parses the url list, page info
 * and posts, stamping each post with its page number. A failed result throws ConnectionException
 * carrying the server's state message and code.
 */
package cn.brivovia.gamemanager.forum.model.operation;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.framework.model.pojo.PageInfo;
import cn.brivovia.gamemanager.forum.model.pojo.Forum;
import cn.brivovia.gamemanager.forum.model.pojo.Post;
import cn.brivovia.gamemanager.forum.model.pojo.PostsThread;
import cn.brivovia.gamemanager.forum.model.pojo.ThemeGuild;
import cn.brivovia.gamemanager.forum.model.pojo.ThreadInfo;
import cn.brivovia.gamemanager.forum.model.pojo.UrlList;
import cn.brivovia.gamemanager.forum.model.pojo.VoteDetail;
import cn.brivovia.library.network.datadroid.exception.ConnectionException;
import cn.brivovia.library.network.datadroid.exception.DataException;
import cn.brivovia.library.network.datadroid.network.NetworkConnection.ConnectionResult;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.net.operation.BaseNetOperation;
import cn.brivovia.library.network.net.operation.RequestHelper;
import cn.brivovia.library.network.net.model.Body;
import cn.brivovia.library.network.net.model.Result;
import cn.brivovia.library.network.net.request.NetRequest;
import cn.brivovia.library.stat.log.StatLogger;

import java.util.ArrayList;

import org.json.JSONObject;

public final class PostListOperation extends BaseNetOperation {

    /**
     * Defaults to 0. It is set from the request in execute and read in parseResult, so both must
     * run on the same instance in that order.
     */
    private int needThread = 0;
    
    @Override
    public Bundle execute(Context context, Request request) throws ConnectionException, DataException {
        Bundle result;
        String url = RequestHelper.buildUrl(request.getRequestPath());
        NetRequest requestNet = new NetRequest(context, url, request);
        requestNet.setEncryptEnabled(true);
        requestNet.setGzipEnabled(true);
        Body body = RequestHelper.getBody(context);

        try {
            JSONObject json = new JSONObject();
            json.put("tid", request.getInt("tid"));
            json.put("pid", request.getInt("pid"));
            // A value of 1 asks the server to include the thread header, and parseResult then
            // requires it.
            this.needThread = request.getInt("needThread");
            json.put("needThread", needThread);
            // Sent as given; this class does not interpret rsort.
            json.put("rsort", request.getInt("rsort"));
            body.setData(json);
            body.setPage(request.getInt("page"), request.getInt("size"), "");
        } catch (Exception e) {
            StatLogger.error(e);
        }

        StatLogger.debug(body.toString());
        requestNet.setPostText(body.toString());
        ConnectionResult response = requestNet.execute();
        StatLogger.debug(response.body);
        result = handleResponse(request, response.body);
        return result;
    }

    @Override
    protected Bundle parseResult(Result result) throws ConnectionException, DataException {
        Bundle bundle = new Bundle();
        if (result.checkResult()) {
            final JSONObject data = (JSONObject) result.getData();
            if (data != null) {
                JSONObject guildJsonObject = data.optJSONObject("guild");
                JSONObject threadJsonObject = data.optJSONObject("thread");//主体信息
                JSONObject forumJsonObject = data.optJSONObject("forum");
                // If the thread or forum object is missing, this block is skipped without error
                // even when needThread is 1. The check below fires only when both exist but one
                // parses to null.
                if(threadJsonObject!=null && forumJsonObject!=null){
	                PostsThread postsThread = PostsThread.parse(threadJsonObject);//主体信息
	                Forum forum = Forum.parse(forumJsonObject);
	                if (postsThread != null && forum != null) {
	                    ThreadInfo threadInfo = new ThreadInfo();
	                    threadInfo.thread = postsThread;
	                    threadInfo.forum = forum;
	                    VoteDetail voteDetail = VoteDetail.parse(data.optJSONObject("voteDetail"));
	                    threadInfo.voteDetail = voteDetail;
	                    // Guild info is optional; without it, themeGuild is left unset.
	                    if (guildJsonObject != null) {
	                        ThemeGuild themeGuild = ThemeGuild.parse(guildJsonObject);
	                        threadInfo.themeGuild = themeGuild;
	                    }
	                    bundle.putParcelable("thread", threadInfo);
	                }else{
	                	// With needThread 0, a null parse is tolerated and "thread" is simply
	                	// absent from the Bundle.
	                	if(needThread==1){
	                		throw new DataException("parse data error, need thread info but return null");
	                	}
	                }
                }
                UrlList urls = UrlList.parse(data.optJSONObject("urlList"));
                PageInfo page = PageInfo.parse(result.getPage());
                ArrayList<Post> posts = Post.parse(data.optJSONArray("postList"));
                if(posts!=null){
                	for (Post post : posts) {
                    	// Posts keep their pageNum unset when page info is null. Otherwise, on
                    	// page 2 for example, every post gets pageNum 2.
                    	if(page!=null){
                    		post.pageNum=page.currPage;//传递当前页码信息
                    	}
					}
                }
                bundle.putParcelableArrayList("postList", posts);
                bundle.putParcelable("urlList", urls);
                bundle.putParcelable("page", page);
            }
        }
        // Runs after parsing, so a failed result throws here. On success with null data, the
        // Bundle comes back empty.
        if (!result.checkResult()) {
            throw new ConnectionException(result.getStateMsg(), result.getStateCode());
        }
        return bundle;
    }

}
