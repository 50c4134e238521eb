package cn.brivovia.account;

import cn.brivovia.framework.adapter.BaseActivityWrapper;

/**
 * Host of the account pages (login, register, bind phone): a page that ends the flow finishes
 * this activity and the user is back where the flow started.
 */
public class AccountActivity extends BaseActivityWrapper {
}
