package cn.brivovia.gamemanager.settings.feedback;

import android.os.Bundle;

import cn.brivovia.library.uilib.adapter.webFragment.SpecialPage;
import cn.brivovia.library.util.PageRouter;

/**
 * The feedback page: the web page "/feedback.html" of the H5 host, unless the arguments name
 * another url.
 */
public class FeedbackWebFragment extends SpecialPage {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Bundle args = getBundleArguments();
        if (args == null) {
            args = new Bundle();
            setBundleArguments(args);
        }
        if (args.getString("url") == null) {
            args.putString("url", PageRouter.buildPageUrl(getActivity(), "/feedback.html", null));
        }
        super.onCreate(savedInstanceState);
    }
}
