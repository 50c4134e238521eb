package cn.brivovia.gamemanager.activity;

import cn.brivovia.framework.adapter.BaseActivityWrapper;

/**
 * Host of the web pages shown as dialogs over the current screen (comment box, rank pop-ups):
 * the navigator puts each page's fragment into it; its manifest entry gives it a dialog theme.
 */
public class WebDialogActivity extends BaseActivityWrapper {
}
