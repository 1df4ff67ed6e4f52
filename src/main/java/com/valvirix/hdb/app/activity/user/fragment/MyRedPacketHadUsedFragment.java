// SKELETON: compile-only placeholder; its issue replaces this file with the real class.
package com.valvirix.hdb.app.activity.user.fragment;


public class MyRedPacketHadUsedFragment extends android.support.v4.app.Fragment {
}
