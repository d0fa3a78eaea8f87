package com.alvaria.circuitlauncher.pro;

import android.support.v4.a.k;
import android.support.v4.a.p;
import android.support.v4.a.t;

import java.util.ArrayList;

/**
 * Pager adapter over a fixed list of fragments; titles are stored in parallel at the same index.
 */
public class FragmentTabAdapter extends t {
    private ArrayList<k> fragments = new ArrayList<>();
    private ArrayList<String> titles = new ArrayList<>();

    public FragmentTabAdapter(p fm) {
        super(fm);
    }

    @Override
    public k a(int position) {
        return this.fragments.get(position);
    }

    @Override
    public int b() {
        return this.fragments.size();
    }

    /**
     * Call this before the adapter is attached, so the page count matches the fragments when
     * paging starts.
     */
    public void addFragment(k fragment, String title) {
        this.fragments.add(fragment);
        this.titles.add(title);
    }
}
