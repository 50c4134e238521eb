/*
 * Handles an external link whose host is "details" (package name in the id parameter) or "search"
 * (keywords in q), looks the game up on the server, and forwards the user to a page in
 * MainActivity or to the page that AppUtils.toGooglePlayUrl builds from the link. handleIntent
 * picks the path, and requestGameInfo sends request 3201 or 3301 with this activity as listener.
 * onRequestFinished and onRequestError turn each reply into a LaunchState that is posted to the
 * handler as message 1. handleLaunchState routes a state by its resultCode, which holds the match
 * count or -1 on error. For a single installed match it first sends an upgrade check and keeps the
 * state in gameState, which onUpdateInfoResponse reads.
 */
package cn.brivovia.gamemanager.activity;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.framework.adapter.SimpleActivityWrapper;
import cn.brivovia.gamemanager.upgrade.GameUpgradeInfo;
import cn.brivovia.library.network.NetworkType;
import cn.brivovia.library.network.NetworkUtil;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.library.network.net.request.NetworkDispatcher;
import cn.brivovia.library.network.net.request.RequestFactory;
import cn.brivovia.library.stat.behavior.StatAggregator;
import cn.brivovia.library.stat.log.StatLogger;
import cn.brivovia.library.uilib.adapter.webFragment.ForumWebPageFragment;
import cn.brivovia.library.util.AppUtils;
import cn.brivovia.library.util.PackageUtils;
import cn.brivovia.library.util.PageRouter;
import cn.brivovia.library.util.ToastUtil;

import java.io.File;
import java.util.ArrayList;

import jiuyou.lt.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 外链启动入口：details或search
 */
public class LaunchMarketActivity extends SimpleActivityWrapper implements View.OnClickListener, RequestManager.RequestFinishListener{

    /**
     * The whole incoming link, kept so that the Google Play fallback can be built from it later.
     */
    Uri dataUri;

    /** 外链启动的意图：details或search */
    String host;

    /** 外链中的包名或搜索关键词 */
    String keyword;

    /**
     * Set only in handleLaunchState for a details match that is installed; onUpdateInfoResponse
     * reads it, so its reply must come after that assignment.
     */
    LaunchState gameState;

    private BrivoViaClientApplication app;

    /** loading页面 */
    private View loadingView;

    private View networkErrorView;

    private Button reloadButton;

    private TextView errorText;

    private ImageView errorImage;

    /**
     * The last package name or keyword that was requested, read by the response handlers, so a
     * reload through the button repeats the same query.
     */
    private String pkgName;

    private String searchKeyword;

    /**
     * Replies reach the handler as message 1 carrying a LaunchState; openDetailPage sends empty
     * message 2 when no game id is known.
     */
    private Handler handler = new LaunchMarketHandler(this);

    /**
     * Snapshot of one lookup result; resultCode is the match count from the server, or -1 when
     * there was no reply.
     */
    final class LaunchState{
        String host;

        String pkgName;

        String keyword;

        /**
         * -1 means the server gave no game id, which openDetailPage treats as not found.
         */
        int gameId = -1;

        int resultCode = -1;

        /** 是否有升级包 */
        boolean hasUpdate;

        public LaunchState(String host){
            this.host = host;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.blank_loading_page);
        app = BrivoViaClientApplication.getInstance();
        networkErrorView = findViewById(R.id.llNetWorkUnavailableNotice);
        reloadButton = (Button)findViewById(R.id.btnReload);
        loadingView = findViewById(R.id.loadingView);
        // Both error widgets are looked up inside the error container, not in the whole layout.
        errorImage = (ImageView)networkErrorView.findViewById(R.id.net_err_img);
        errorText = (TextView)networkErrorView.findViewById(R.id.net_err_text);
        reloadButton.setOnClickListener(this);
        Intent intent = getIntent();
        if(intent != null){
            handleIntent(intent);
        }
    }

    @Override
    protected void onNewIntent(Intent intent){
        // A link that arrives while the activity is open is handled like the first one.
        handleIntent(intent);
    }

    private void handleIntent(Intent intent){
        // Counted for every intent, before it is known whether the link is usable.
        StatAggregator.getInstance().addStat("btn_choose9game`yysddy``");
        dataUri = intent.getData();
        if(dataUri != null){
            host = dataUri.getHost();
            // Stays false when no lookup was started, which sends the user to the Google Play
            // fallback and closes this activity.
            boolean startGameDetail = false;
            String resultCode = null;
            if("details".equals(host)){
                // A missing id leaves keyword null, but the lookup is still sent.
                keyword = dataUri.getQueryParameter("id");
                requestGameInfo();
                startGameDetail = true;
            }
            else if("search".equals(host)){
                keyword = dataUri.getQueryParameter("q");
                // 关键字开头包含pub:不需要搜索，直接去gp
                if (keyword != null) {
                    // Example: q=pub:Foo skips the search and falls back with result code "6";
                    // q=Foo searches.
                    if (!keyword.startsWith("pub:")) {
                        requestGameInfo();
                        startGameDetail = true;
                    } else {
                        resultCode = "6";
                    }
                }
            }
            // Reached for any other host, for a search with no q parameter, or for a pub: keyword.
            if(!startGameDetail){
                PageRouter.openFragmentWithParams(ForumWebPageFragment.class.getName(),
                        AppUtils.toGooglePlayUrl(host, dataUri));
                finish();
                // Code "9" covers every fallback except the pub: case.
                if(resultCode == null) resultCode = "9";
                StatAggregator.getInstance().addStat("choose9gameresult`yysddy`" + resultCode + "`");
            }
        }
    }

    private void requestGameInfo(){
        // Shows the loading view again, which also matters when the reload button calls this after
        // an error.
        loadingView.setVisibility(View.VISIBLE);
        networkErrorView.setVisibility(View.GONE);
        if("details".equals(host)){
            pkgName = keyword;
            NetworkDispatcher dispatcher = NetworkDispatcher.getInstance();
            Request request = new Request(3201);
            request.setRequestPath("/api/game.search.listByPkgName");
            request.setCacheTime(300);
            request.setMemoryCacheEnabled(true);
            request.put("pkgName", pkgName);
            request.put("page", 1);
            // Up to two results are asked for, so a count above 1 means the package name is
            // ambiguous and handleLaunchState opens the search page.
            request.put("size", 2);
            dispatcher.execute(request, this);
        }
        else if("search".equals(host)){
            searchKeyword = keyword;
            NetworkDispatcher dispatcher = NetworkDispatcher.getInstance();
            Request request = new Request(3301);
            request.setRequestPath("/api/game.search.searchGame");
            request.setCacheTime(300);
            request.setMemoryCacheEnabled(true);
            request.put("kwds", searchKeyword);
            dispatcher.execute(request, this);
        }
    }

    /**
     * 包名查询结果
     */
    private void onDetailResponse(Bundle bd){
        LaunchState state = new LaunchState(host);
        state.pkgName = pkgName;
        if(bd != null){
            // An absent count reads as 0 and an absent gameId as -1. On error bd is null and resultCode stays -1.
            state.resultCode = bd.getInt("count", 0);
            state.gameId = bd.getInt("gameId", -1);
        }
        // Message 1 moves the routing onto the handler's thread.
        Message m = Message.obtain(handler, 1, state);
        handler.sendMessage(m);
    }

    /**
     * 搜索结果
     */
    private void onSearchResponse(Bundle bd){
        LaunchState state = new LaunchState(host);
        state.keyword = searchKeyword;
        if(bd != null){
            // getInt without a default returns 0 for an absent count, which handleLaunchState
            // treats as no match.
            state.resultCode = bd.getInt("count");
        }
        Message m = Message.obtain(handler, 1, state);
        handler.sendMessage(m);
    }

    /**
     * 判断是否有新版更新包
     */
    private void onUpdateInfoResponse(Bundle bd){
        if(bd != null){
            try{
                // A package name found among the keys of gameUpdateInfos counts as an available
                // update.
                JSONObject jo = new JSONObject(bd.getString("gameUpdateInfos"));
                gameState.hasUpdate = jo.has(gameState.pkgName);
                String statCode;
                if(gameState.hasUpdate){
                    // 有升级包，打开升级tab
                    JSONObject pramJo = new JSONObject();
                    ToastUtil.putJson(pramJo, "tabIndex", 2);
                    // Tab 2 of the download_upgrade page is opened.
                    openPage("download_upgrade", pramJo);
                    finish();
                    statCode = "choose9gameresult`yysddy`2`";
                }
                else{
                    openDetailPage(gameState);
                    statCode = "choose9gameresult`yysddy`3`";
                }
                StatAggregator.getInstance().addStat(statCode);
            }
            catch(Exception e){
                StatLogger.error(e);
                openDetailPage(gameState);
            }
        }
        else{
            openDetailPage(gameState);
        }
    }

    /**
     * 通过gameId打开游戏详情页
     */
    private void openDetailPage(LaunchState state){
        // Without a game id the handler gets empty message 2 and this activity stays open.
        if(state.gameId == -1){
            handler.sendEmptyMessage(2);
        }
        else{
            try{
                JSONObject pramJo = new JSONObject();
                pramJo.put("gameId", state.gameId);
                openPage("game_detail", pramJo);
                StatAggregator.getInstance().addStat("detail_game`yysddy`" + state.gameId + "`");
            }
            catch(JSONException e){
                StatLogger.error(e);
            }
            // finish runs even if building the parameters failed, so the activity closes either
            // way.
            finish();
        }
    }

    static void openPage(String pageType, JSONObject param){
        BrivoViaClientApplication app = BrivoViaClientApplication.getInstance();
        // MainActivity gets the target page as extras and, with CLEAR_TOP, an existing instance
        // receives the intent through onNewIntent.
        Intent it = new Intent(app, MainActivity.class);
        it.setAction("cn.brivovia.gamemanager.action.PULLUP");
        // NEW_TASK is needed because the start goes through the application context, not through
        // an activity.
        it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        it.putExtra("request", "request_jump_to_fragment");
        it.putExtra("page_type", pageType);
        it.putExtra("params", param.toString());
        StatLogger.debug("init# handle openPage 1", new Object[0]);
        app.startActivity(it);
    }

    final void showErrorView(){
        NetworkType nt = NetworkUtil.getNetworkType(BrivoViaClientApplication.getInstance());
        // An unavailable network gets the no-network image and text; any other failure gets the
        // generic load-error pair.
        int src = nt == NetworkType.UNAVAILABLE ? R.drawable.net : R.drawable.load_err;
        int text = nt == NetworkType.UNAVAILABLE ? R.string.more_packet_network_unavailable_notice
                : R.string.network_load_err;
        errorImage.setBackgroundResource(src);
        errorText.setText(text);
        loadingView.setVisibility(View.GONE);
        networkErrorView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
    }

    @Override
    public void onClick(View v){
        switch(v.getId()){
            case R.id.btnReload :
                // Repeats the last lookup with the same host and keyword.
                requestGameInfo();
                break;
            default :
                break;
        }
    }

    @Override
    public void onRequestFinished(Request req, Bundle bd){
        switch(req.getRequestType()){
            case 3201 :
                onDetailResponse(bd);
                break;
            case 3301 :
                onSearchResponse(bd);
                break;
            case 1201 :
                onUpdateInfoResponse(bd);
                break;
            default :
                break;
        }
    }

    @Override
    public void onRequestError(Request req, Bundle arg1, int arg2, int arg3, String arg4){
        switch(req.getRequestType()){
            case 3201 :
                onDetailResponse(null);
                break;
            case 3301 :
                onSearchResponse(null);
                break;
            case 1201 :
                onUpdateInfoResponse(null);
                break;
            default :
                break;
        }
    }

    /**
     * 根据查询结果打开对应页面：出错页、外链页、详情页、升级页或搜索页
     */
    static void handleLaunchState(LaunchMarketActivity activity, LaunchState state){
        // A null state shows the error view and leaves the activity open for a reload.
        if(state == null){
            activity.showErrorView();
        }
        else{
            String statCode = null;
            switch(state.resultCode){
                // -1 means the request failed, so the user sees the error view with the reload
                // button.
                case -1 :
                    activity.showErrorView();
                    break;
                // No match: falls back to the Google Play page, with stat code 5 for details and 8
                // for search.
                case 0 :
                    PageRouter.openFragmentWithParams(ForumWebPageFragment.class.getName(),
                            AppUtils.toGooglePlayUrl(activity.host, activity.dataUri));
                    statCode = "details".equals(state.host) ? "choose9gameresult`yysddy`5`"
                            : "search".equals(state.host) ? "choose9gameresult`yysddy`8`" : null;
                    activity.finish();
                    break;
                // Exactly one match. For details, an installed package gets an upgrade check
                // first; otherwise the detail page opens and code 1 is counted.
                case 1 :
                    if("details".equals(state.host)){
                        // Stored before the request is sent so that the upgrade reply can find the
                        // package name and game id.
                        activity.gameState = state;
                        // 本地已安装则先查询是否有升级包
                        if(PackageUtils.isPackageInstalled(activity, activity.gameState.pkgName)){
                            try{
                                PackageManager packageManager = activity.getPackageManager();
                                ApplicationInfo applicationInfo = packageManager.getApplicationInfo(state.pkgName, 0);
                                PackageInfo packageInfo = packageManager.getPackageInfo(state.pkgName, 0);
                                GameUpgradeInfo upgradeInfo = new GameUpgradeInfo();
                                upgradeInfo.pkgName = state.pkgName;
                                upgradeInfo.versionCode = packageInfo.versionCode;
                                upgradeInfo.gameId = state.gameId;
                                // The channel id is read from the installed APK file.
                                upgradeInfo.channel = AppUtils.readChannelId(new File(applicationInfo.sourceDir));
                                ArrayList<GameUpgradeInfo> list = new ArrayList<>(1);
                                list.add(upgradeInfo);
                                if(list.size() > 0){
                                    JSONArray array = new JSONArray();
                                    for(GameUpgradeInfo item : list){
                                        JSONObject jo = new JSONObject();
                                        jo.put("pkgName", item.pkgName);
                                        jo.put("versionCode", item.versionCode);
                                        jo.put("gameId", item.gameId);
                                        jo.put("ch", item.channel);
                                        array.put(jo);
                                    }
                                    // The reply comes back through onRequestFinished or
                                    // onRequestError because this activity is the listener; the
                                    // break below leaves the activity open until then.
                                    Request request = RequestFactory.createUpgradeCheckRequest(array.toString());
                                    NetworkDispatcher.getInstance().execute(request, activity);
                                }
                            }
                            catch(Exception e){
                                StatLogger.error(e);
                                // If the package info or the JSON cannot be built, the detail page
                                // opens without the check.
                                activity.openDetailPage(state);
                            }
                            break;
                        }
                        activity.openDetailPage(state);
                        StatAggregator.getInstance().addStat("choose9gameresult`yysddy`1`");
                        break;
                    }
                    // 非details时按搜索处理
                default :
                    {
                        JSONObject pramJo = new JSONObject();
                        try{
                            if("details".equals(state.host)){
                                pramJo.put("pkgName", activity.keyword);
                                statCode = "choose9gameresult`yysddy`4`";
                            }
                            else if("search".equals(state.host)){
                                pramJo.put("keyword", activity.keyword);
                                statCode = "choose9gameresult`yysddy`7`";
                            }
                        }
                        catch(JSONException e){
                            StatLogger.warn(e);
                        }
                        // The search page is opened even when the host matched neither case and
                        // the parameters are empty.
                        openPage("search", pramJo);
                        activity.finish();
                        break;
                    }
            }
            if(statCode != null){
                StatAggregator.getInstance().addStat(statCode);
            }
        }
    }
}
