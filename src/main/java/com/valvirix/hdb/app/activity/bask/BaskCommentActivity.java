// SKELETON: compile-only placeholder; its issue replaces this file with the real class.
package com.valvirix.hdb.app.activity.bask;


public class BaskCommentActivity extends com.valvirix.hdb.app.BaseActivity {
    protected void initViews() {
    }

    protected void initDatas() {
    }
}
