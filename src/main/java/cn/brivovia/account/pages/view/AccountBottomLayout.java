/*
 * Fills the bottom row of the login screen: a smart-login button and a sign-up link, whose text,
 * icon and click handler depend on the pattern mode and sub-type passed to updateButtons. Both
 * views are looked up once the layout is inflated. They are then wrapped in UcLoginButton and
 * LinkViewHolder, and each listener receives the wrapper and the cancelable flag. updateButtons
 * must run after onFinishInflate, since both fields are null before it.
 */
package cn.brivovia.account.pages.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.brivovia.account.login.LoginFacade;
import cn.brivovia.account.core.db.AccountDb;
import cn.brivovia.account.pages.action.GetAccountClickListener;
import cn.brivovia.account.pages.action.GetAccountSmsClickListener;
import cn.brivovia.account.pages.action.GetAccountSmsSwitchClickListener;
import cn.brivovia.account.pages.action.LinkViewHolder;
import cn.brivovia.account.pages.action.LoginTypeClickListener;
import cn.brivovia.account.pages.action.OptionClickListener;
import cn.brivovia.account.pages.action.UcLoginButton;

import jiuyou.lt.R;

/**
 * login底部布局
 */
public class AccountBottomLayout extends RelativeLayout {
    private TextView smartLoginText;
    private TextView signUpButton;

    public AccountBottomLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public AccountBottomLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // findViewById returns null when an id is missing from the inflated layout, and
        // updateButtons would then wrap a null view.
        this.smartLoginText = (TextView) findViewById(R.id.account_smarticonlogin_textview);
        this.signUpButton = (TextView) findViewById(R.id.btn_signup);
    }

    /**
     * patternMode picks the branch for each view. A value other than 1, 2 or 3 leaves both the
     * smart button and the sign-up link as they were.
     */
    public final void updateButtons(int patternMode, int subType, boolean cancelable) {
        // Type 3 is what OptionClickListener gets when a previous login id is stored. With none
        // stored, it becomes 8 if one-key login is enabled and 9 otherwise, so a fresh install
        // with one-key enabled gives 8.
        int loginType = 3;
        UcLoginButton updateSmartButton = new UcLoginButton(smartLoginText);
        switch (patternMode) {
            case 1:
                // In mode 1, sub-type 2 hands the whole button to setup instead of the phone-login
                // form.
                if (subType == 2) {
                    updateSmartButton.setup(cancelable);
                    break;
                } else {
                    if (AccountDb.getInstance().getLastLoginId() <= 0) {
                        if (LoginFacade.isOneKeyEnabled()) {
                            loginType = 8;
                        } else {
                            loginType = 9;
                        }
                    }
                    updateSmartButton.ucLoginView.setText(R.string.account_phone_login);
                    updateSmartButton.ucLoginView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.account_img_smarticon_phone, 0, 0, 0);
                    updateSmartButton.ucLoginView.setOnClickListener(new OptionClickListener(updateSmartButton, loginType, cancelable));
                    break;
                }
            case 2:
            case 3:
                // Whichever branch runs, only its click listener stays in effect, because the text
                // and icon are replaced just below with the existing-account ones.
                if (LoginFacade.getLastLoginType() == 3) {
                    updateSmartButton.ucLoginView.setText(R.string.account_phone_login);
                    updateSmartButton.ucLoginView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.account_img_smarticon_phone, 0, 0, 0);
                    updateSmartButton.ucLoginView.setOnClickListener(new LoginTypeClickListener(updateSmartButton, cancelable));
                } else {
                    updateSmartButton.setup(cancelable);
                }
                updateSmartButton.ucLoginView.setText(R.string.already_exist_account_login);
                updateSmartButton.ucLoginView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.account_img_exists, 0, 0, 0);
                break;
        }
        LinkViewHolder registerViewHolder = new LinkViewHolder(signUpButton);
        switch (patternMode) {
            case 1:
            case 3:
                registerViewHolder.registerLink.setText(R.string.fast_sign_up);
                registerViewHolder.registerLink.setOnClickListener(new GetAccountSmsSwitchClickListener(registerViewHolder, cancelable));
                return;
            case 2:
                // In mode 2, sub-type 1 gives SMS phone registration, and every other sub-type
                // falls through to password registration.
                if (subType == 1) {
                    registerViewHolder.registerLink.setText(R.string.phone_register);
                    registerViewHolder.registerLink.setOnClickListener(new GetAccountSmsClickListener(registerViewHolder, cancelable));
                    return;
                }
                registerViewHolder.registerLink.setText(R.string.account_password_register);
                registerViewHolder.registerLink.setOnClickListener(new GetAccountClickListener(registerViewHolder, cancelable));
                return;
            default:
                return;
        }
    }
}
