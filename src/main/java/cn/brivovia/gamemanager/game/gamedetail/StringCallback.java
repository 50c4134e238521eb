/*
 * Callback contract delivering either a string value or an error message.
 */
package cn.brivovia.gamemanager.game.gamedetail;

public interface StringCallback {
    void onFailure(String errMsg);

    void onValue(String value);
}
