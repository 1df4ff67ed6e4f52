// SKELETON: compile-only placeholder; its issue replaces this file with the real class.
package com.valvirix.hdb.app.adapter;


public class SildAdapter extends android.support.v4.view.PagerAdapter {
    public SildAdapter(java.util.List<android.view.View> l) {
    }

    public int getCount() {
        return 0;
    }

    public boolean isViewFromObject(android.view.View v, Object o) {
        return v == o;
    }
}
