package cn.brivovia.guild.biz.common.dialog.input;

/**
 * Tells the outcome of checking a text input.
 */
public interface TextInputCallback {
    void onInputError(CharSequence message);

    void onInputValid();
}
