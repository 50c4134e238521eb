/*
 * Logs in, opens the QR code page for the current user, and decodes the bitmap in its image view
 * with ZXing. It then checks that the text carries the user's ucid and the user home page type,
 * and that the page shows the default name. NATIVE graphics mode makes Robolectric draw real
 * pixels, so the bitmap holds a decodable code.
 */
package cn.brivovia.sns.user;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import cn.brivovia.account.AccountManager;
import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.host.AppStart;
import cn.brivovia.sns.SnsLogin;
import cn.brivovia.sns.user.info.QrCodeFragment;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.Collections;

import jiuyou.lt.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** My QR code holds the link to my home page, and the page shows my name. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QrCodeTest {

    @Test
    public void myQrCodeLinksToMyHomePage() throws Exception {
        Activity top = SnsLogin.logIn(AppStart.launch());
        Bundle args = new Bundle();
        args.putLong("ucid", AccountManager.getUcid());
        Framework.getInstance().getNavigator().sendMessage(QrCodeFragment.class.getName(), args);
        final Activity page = AppStart.follow(top);

        Bitmap qr = ((BitmapDrawable) ((ImageView) page.findViewById(R.id.iv_qr_code)).getDrawable()).getBitmap();
        // getPixels fills one ARGB int per pixel, row by row, with a stride equal to the width.
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        // The top byte is alpha. A transparent pixel such as 0x00000000 has black RGB and would
        // read as a dark module, so it is made opaque white, 0xffffffff.
        for (int i = 0; i < pixels.length; i++) {
            // shown over the page's white background
            pixels[i] = (pixels[i] >>> 24) == 0 ? 0xffffffff : pixels[i];
        }
        // HybridBinarizer turns luminance into black and white, and PURE_BARCODE tells the reader
        // that the image holds only an unrotated code.
        String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels))),
                Collections.singletonMap(DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText();
        assertTrue(text, text.contains("ucid=" + AccountManager.getUcid()));
        assertTrue(text, text.contains("pageType=user_home_page"));
        // The name is polled until it is non-empty before it is compared, because it is not yet
        // there when the code image is read.
        assertTrue(AppStart.await(() -> ((TextView) page.findViewById(R.id.info_name)).getText().length() > 0));
        assertEquals("玩家" + AccountManager.getUcid(), ((TextView) page.findViewById(R.id.info_name)).getText().toString());
    }
}
