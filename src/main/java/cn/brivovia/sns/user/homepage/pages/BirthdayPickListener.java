/*
 * Turns a date picked in a DatePickerDialog into the fragment's birthday text, and saves the
 * profile only when the fragment reports that the birthday changed.
 */
package cn.brivovia.sns.user.homepage.pages;

import cn.brivovia.library.uilib.generic.DatePickerDialog;

final class BirthdayPickListener implements DatePickerDialog.OnDateSetListener {
    final UserInfoEditFragment fragment;

    BirthdayPickListener(UserInfoEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onDateSet(int year, int month, int day) {
        // Values up to 9 get a leading zero, so 2001, 3, 7 shows as "2001-03-07". The month is
        // shown exactly as the dialog passed it.
        String monthStr = month > 9 ? String.valueOf(month) : "0" + month;
        String dayStr = day > 9 ? String.valueOf(day) : "0" + day;
        this.fragment.birthdayText.setText(year + "-" + monthStr + "-" + dayStr);
        // The text is set before the change check runs, and userInfo is only updated from
        // getBirthday when that check passes.
        if (UserInfoEditFragment.isBirthdayChanged(this.fragment)) {
            this.fragment.userInfo.userBasicInfo.birthday = this.fragment.getBirthday();
            UserInfoEditFragment.saveUserInfo(this.fragment);
        }
    }
}
