/*
 * A fragment that lists device and build facts as title and value rows and handles the header back
 * button. onCreateView inflates the layout and adds the rows only while no root view exists, so a
 * later call reuses the first build instead of adding the rows again. addInfoItem needs
 * contentContainer to be set first, and the order of steps inside onCreateView ensures this.
 */
package cn.brivovia.gamemanager.settings.test;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.brivovia.gamemanager.BrivoviaBizFragment;
import cn.brivovia.library.stat.StatTag;

import jiuyou.lt.R;

/**
 * 测试页面
 */
@StatTag(value = "disable_autodisplay")
public class TestInfoPage extends BrivoviaBizFragment implements View.OnClickListener {

    private LinearLayout contentContainer;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.settings_test_info, container, false);
            contentContainer = (LinearLayout) findViewById(R.id.linearLayoutParent);
            RelativeLayout topbarLinearLayout = (RelativeLayout) findViewById(R.id.top_bar_linearlayout);
            topbarLinearLayout.findViewById(R.id.btnHeaderBarBack).setOnClickListener(this);

            addInfoItem("uuid: ", cn.brivovia.library.util.AppUtils.getDeviceInfo());
            addInfoItem("versionCode: ", cn.brivovia.library.util.PackageUtils.getVersionCodeString(mApp));
            addInfoItem("ch渠道ID: ", cn.brivovia.library.util.AppUtils.getChannelId(mApp));
            addInfoItem("template_version: ", cn.brivovia.library.util.AppUtils.getTemplateVersion(mApp));
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Inflates one row with no parent and attaches it to the container before reading its layout
     * params, because addView is what gives the row LinearLayout params. Each row gets a 10-pixel
     * bottom margin and an InfoItemClickListener bound to this page.
     */
    private void addInfoItem(String title, String value) {
        View infoItem = LayoutInflater.from(getActivity()).inflate(R.layout.linearlayout_items, null);
        ((TextView) infoItem.findViewById(R.id.title)).setText(title);
        ((TextView) infoItem.findViewById(R.id.value)).setText(value);
        contentContainer.addView(infoItem);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) infoItem.getLayoutParams();
        lp.bottomMargin = 10;
        infoItem.setOnClickListener(new InfoItemClickListener(this));
    }

    /**
     * Only the header back button is handled; its click runs the fragment's back handling, and any
     * other id does nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnHeaderBarBack:
                onBackPressed();
                break;
            default:
                break;
        }
    }


}
