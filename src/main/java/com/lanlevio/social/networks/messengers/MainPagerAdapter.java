/*
 * Supplies the pages for a fragment pager: position 0 creates a MainFragment, position 1 creates a
 * FavoritesFragment, and any other position returns null. getCount reports whatever count the
 * constructor received, independent of the two positions getItem handles.
 */
package com.lanlevio.social.networks.messengers;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public class MainPagerAdapter extends FragmentPagerAdapter {

    private int pageCount;

    /**
     * Hold the fragment most recently created by getItem for each position, so they are replaced
     * whenever getItem runs again for that position.
     */
    MainFragment firstPage;
    FavoritesFragment secondPage;

    public MainPagerAdapter(FragmentManager fm, int pageCount) {
        super(fm);
        this.pageCount = pageCount;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                firstPage = new MainFragment();
                return firstPage;
            case 1:
                secondPage = new FavoritesFragment();
                return secondPage;
            default:
                return null;
        }
    }

    @Override
    public int getCount() {
        return pageCount;
    }
}
