/*
 * Shows a QR code that encodes a share link to a user's home page, next to that user's avatar,
 * name, gender and an age and location line. onCreateView builds everything once. It fills the
 * header from the logged-in account's cached profile, renders the QR bitmap with ZXing, and
 * requests the profile for the ucid argument. UserInfoCallback passes that reply back into
 * bindUserInfo, and onDestroy recycles the QR bitmap made here.
 */
package cn.brivovia.sns.user.info;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.brivovia.framework.adapter.BaseFragmentWrapper;
import cn.brivovia.gamemanager.BrivoviaBizActivity;
import cn.brivovia.gamemanager.home.usercenter.model.pojo.UserInfo;
import cn.brivovia.gamemanager.startup.init.task.AccountInitTask;
import cn.brivovia.guild.biz.common.callback.ImageUrlHelper;
import cn.brivovia.library.component.dynamicconfig.DynamicConfigCenter;
import cn.brivovia.library.imageloader.ImageOptions;
import cn.brivovia.library.stat.StatTag;
import cn.brivovia.library.uilib.generic.SubToolBar;
import cn.brivovia.library.util.AppUtils;
import cn.brivovia.library.util.ToastUtil;
import cn.brivovia.sns.base.widget.TagHintImageView;
import cn.brivovia.sns.user.info.model.UserProfileModel;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.util.Hashtable;

import jiuyou.lt.R;

/**
 * 我的二维码页
 */
@StatTag("用户二维码页")
public class QrCodeFragment extends BaseFragmentWrapper {
    private SubToolBar toolBar;
    private TextView nameView;
    private TextView baseInfoView;
    private TagHintImageView avatarView;
    private ImageView genderView;
    private ImageView qrCodeView;
    /**
     * Read from the "ucid" argument, where a missing key yields 0; it is used both in the share
     * link and in the profile request.
     */
    private long ucid;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Setup runs only while mRootView is null, so a recreated view reuses the existing root
        // without a second QR render or request.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.fragment_my_qr_code, container, false);
            toolBar = (SubToolBar) findViewById(R.id.headerBar);
            toolBar.setTitleText(mApp.getResources().getString(R.string.mine_qr_code));
            toolBar.listener = new BackClickListener(this);
            Bundle bundle = getBundleArguments();
            ucid = bundle.getLong("ucid");
            avatarView = (TagHintImageView) findViewById(R.id.iv_avatar);
            genderView = (ImageView) findViewById(R.id.info_gender);
            qrCodeView = (ImageView) findViewById(R.id.iv_qr_code);
            nameView = (TextView) findViewById(R.id.info_name);
            baseInfoView = (TextView) findViewById(R.id.info_base_text);
            // Shows the logged-in account's cached profile at once; the reply for ucid later
            // overwrites it through bindUserInfo.
            if (AccountInitTask.getInstance().getAccount().getUserCenterInfo() != null) {
                bindUserInfo(AccountInitTask.getInstance().getAccount().getUserCenterInfo().userInfo);
            }

            // The share link is the configured base URL plus the pageType and ucid name/value
            // pairs. An empty result shows the failure toast and leaves the QR view empty.
            String shareUrl = AppUtils.buildUrlWithParams(DynamicConfigCenter.getInstance().getString("user_home_page_share_url"), "pageType", "user_home_page", "ucid", String.valueOf(ucid));
            try {
                if (!TextUtils.isEmpty(shareUrl)) {
                    int qrSize = mApp.getResources().getDimensionPixelSize(R.dimen.margin_150dp);
                    Hashtable<EncodeHintType, Object> hashtable = new Hashtable<>();
                    // UTF-8 covers non-ASCII characters in the link, and a margin of 0 drops the
                    // blank quiet-zone border so the code fills the bitmap.
                    hashtable.put(EncodeHintType.CHARACTER_SET, "utf-8");
                    hashtable.put(EncodeHintType.MARGIN, 0);
                    BitMatrix matrix = new MultiFormatWriter().encode(shareUrl, BarcodeFormat.QR_CODE, qrSize, qrSize, hashtable);
                    // The size is read back from the matrix instead of assuming qrSize, because
                    // the writer decides the final dimensions.
                    int imgWidth = matrix.getWidth();
                    int imgHeight = matrix.getHeight();
                    // The array starts all zero, which is fully transparent, and only set modules
                    // become opaque black. For example, a module at x 3, y 2 in a 450-wide image
                    // lands at index 2*450+3 = 903.
                    int[] pixels = new int[imgWidth * imgHeight];
                    for (int y = 0; y < imgHeight; y++) {
                        for (int x = 0; x < imgWidth; x++) {
                            if (matrix.get(x, y)) {
                                pixels[y * imgWidth + x] = 0xff000000;
                            }
                        }
                    }
                    // ARGB_8888 keeps the alpha channel, so unset pixels stay transparent over the
                    // view background.
                    Bitmap bitmap = Bitmap.createBitmap(imgWidth, imgHeight, Bitmap.Config.ARGB_8888);
                    bitmap.setPixels(pixels, 0, imgWidth, 0, 0, imgWidth, imgHeight);
                    qrCodeView.setImageBitmap(bitmap);
                } else {
                    showErrorToast(mApp.getString(R.string.encode_qr_code_fail));
                }
            } catch (WriterException e) {
                // An encoding failure shows the same toast as an empty link.
                showErrorToast(mApp.getString(R.string.encode_qr_code_fail));
            }


            // The reply for ucid comes back through UserInfoCallback into bindUserInfo.
            UserProfileModel.getInstance().requestUserInfo(ucid, new UserInfoCallback(this));
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }


    /**
     * Can run twice per page: first with the cached account profile, then with the request's
     * reply. A null userInfo leaves every view as it was.
     */
    final void bindUserInfo(UserInfo userInfo) {
        if (userInfo != null) {
            avatarView.displayImageWithOptions(ImageUrlHelper.toMiddle(userInfo.getUserAvatarUrl()),
                    ImageOptions.roundIcon4Options());
            nameView.setText(userInfo.userName);
            // Gender 0 shows the female icon, 1 the male icon, and any other value hides the icon.
            switch (userInfo.gender) {
                case 0:
                    genderView.setVisibility(View.VISIBLE);
                    genderView.setImageResource(R.drawable.icon_women);
                    break;
                case 1:
                    genderView.setVisibility(View.VISIBLE);
                    genderView.setImageResource(R.drawable.icon_men);
                    break;
                default:
                    genderView.setVisibility(View.GONE);
                    break;
            }

            // Builds the age first, then the location, with three spaces between them only when
            // both are present. For example, age 25 with province P and city C gives 25 plus the
            // age suffix, three spaces, then PC.
            StringBuffer sb = new StringBuffer();
            if (null != userInfo) {
                if (!TextUtils.isEmpty(userInfo.birthday)) {
                    sb.append(ToastUtil.calculateAge(userInfo.birthday)).append(mApp.getString(R.string.txt_age));
                }
                if (!TextUtils.isEmpty(userInfo.province) || !TextUtils.isEmpty(userInfo.city)) {
                    if (!TextUtils.isEmpty(sb)) {
                        sb.append("   ");
                    }
                    sb.append(TextUtils.isEmpty(userInfo.province) ? "" : userInfo.province).append(TextUtils.isEmpty(userInfo.city) ? "" : userInfo.city);
                }
            }
            if (!TextUtils.isEmpty(sb.toString().trim())) {
                baseInfoView.setText(sb.toString());
                baseInfoView.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE rather than GONE keeps the line's space, so the layout does not shift
                // when the text is empty.
                baseInfoView.setVisibility(View.INVISIBLE);
            }

            // The avatar tag shows exactly when biggieQualifier is non-empty.
            if (!TextUtils.isEmpty(userInfo.biggieQualifier)) {
                avatarView.showTag = true;
            } else {
                avatarView.showTag = false;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Recycles only a bitmap held by a BitmapDrawable in the QR view and skips one already
        // recycled; the view holds no bitmap when encoding failed.
        if (qrCodeView != null) {
            Drawable drawable = qrCodeView.getDrawable();
            if (drawable != null && drawable instanceof BitmapDrawable) {
                Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                }
            }
        }
    }

    @Override
    public Class getHostActivity() {
        return BrivoviaBizActivity.class;
    }
}
