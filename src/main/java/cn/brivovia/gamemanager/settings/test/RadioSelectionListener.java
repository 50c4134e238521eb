/*
 * Maps each checked radio button to a preset host from the page's host arrays and writes that host
 * into the edit field belonging to the group that changed. The switch picks the host from the
 * button id alone, and the group id alone picks the field, so the two choices are independent. The
 * API and H5 buttons share the apiHostValues presets, index for index.
 */
package cn.brivovia.gamemanager.settings.test;

import android.widget.EditText;
import android.widget.RadioGroup;

import jiuyou.lt.R;

/**
 * Fills the host field of the checked radio group with the preset host.
 */
final class RadioSelectionListener implements RadioGroup.OnCheckedChangeListener {
    final TestPage page;
    /**
     * Fields are filled in place, and each change sets only one of the five.
     */
    final EditText apiHostText;
    final EditText accountHostText;
    final EditText guildHostText;
    final EditText snsHostText;
    final EditText h5HostText;

    RadioSelectionListener(TestPage testPage, EditText apiHostText, EditText accountHostText, EditText guildHostText, EditText snsHostText, EditText h5HostText) {
        this.page = testPage;
        this.apiHostText = apiHostText;
        this.accountHostText = accountHostText;
        this.guildHostText = guildHostText;
        this.snsHostText = snsHostText;
        this.h5HostText = h5HostText;
    }

    @Override
    public final void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        String host;
        // A button whose id ends in 1 to 4 maps to array index 0 to 3; for example, checking
        // guild_radio3 picks guildHostValues[2]. The account, guild and sns arrays need at least
        // four entries, and the API values at least three.
        switch (checkedId) {
            case R.id.radiobutton1:
                host = this.page.apiHostValues[0];
                break;
            case R.id.h5_radio1:
                host = this.page.apiHostValues[0];
                break;
            case R.id.radiobutton2:
                host = this.page.apiHostValues[1];
                break;
            case R.id.h5_radio2:
                host = this.page.apiHostValues[1];
                break;
            case R.id.radiobutton3:
                host = this.page.apiHostValues[2];
                break;
            case R.id.h5_radio3:
                host = this.page.apiHostValues[2];
                break;
            case R.id.account_radio1:
                host = this.page.accountHostValues[0];
                break;
            case R.id.account_radio2:
                host = this.page.accountHostValues[1];
                break;
            case R.id.account_radio3:
                host = this.page.accountHostValues[2];
                break;
            case R.id.account_radio4:
                host = this.page.accountHostValues[3];
                break;
            case R.id.guild_radio1:
                host = this.page.guildHostValues[0];
                break;
            case R.id.guild_radio2:
                host = this.page.guildHostValues[1];
                break;
            case R.id.guild_radio3:
                host = this.page.guildHostValues[2];
                break;
            case R.id.guild_radio4:
                host = this.page.guildHostValues[3];
                break;
            case R.id.sns_radio1:
                host = this.page.snsHostValues[0];
                break;
            case R.id.sns_radio2:
                host = this.page.snsHostValues[1];
                break;
            case R.id.sns_radio3:
                host = this.page.snsHostValues[2];
                break;
            case R.id.sns_radio4:
                host = this.page.snsHostValues[3];
                break;
            default:
                // An id not listed here, such as the -1 a RadioGroup reports when its check is
                // cleared, yields an empty string that blanks the target field.
                host = "";
                break;
        }
        // Any group other than these four writes into the H5 field.
        if (radioGroup.getId() == R.id.radiogroup1) {
            this.apiHostText.setText(host);
        } else if (radioGroup.getId() == R.id.account_radiogroup) {
            this.accountHostText.setText(host);
        } else if (radioGroup.getId() == R.id.guild_radio_group) {
            this.guildHostText.setText(host);
        } else if (radioGroup.getId() == R.id.sns_radio_group) {
            this.snsHostText.setText(host);
        } else {
            this.h5HostText.setText(host);
        }
    }
}
