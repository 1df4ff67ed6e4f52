// SKELETON: compile-only placeholder; its issue replaces this file with the real class.
package com.valvirix.hdb.app.widget.scrollimgiew;


public class ScrollImgActivity extends com.valvirix.hdb.app.BaseActivity {
    protected void initViews() {
    }

    protected void initDatas() {
    }
}
