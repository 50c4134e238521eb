package cn.brivovia.gamemanager;

/**
 * A business page shown inside another page (a tab of a pager or a panel) or on its own in
 * BrivoviaBizActivity.
 */
public abstract class BizSubFragmentWraper extends BrivoviaBizFragment {
}
