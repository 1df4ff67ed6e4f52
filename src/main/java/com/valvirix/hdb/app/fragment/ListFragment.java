// SKELETON: compile-only placeholder; its issue replaces this file with the real class.
package com.valvirix.hdb.app.fragment;


public class ListFragment extends android.support.v4.app.Fragment {
}
