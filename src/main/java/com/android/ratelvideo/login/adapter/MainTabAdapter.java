/*
 * Supplies the four main tabs to a pager, creating each fragment on its first getItem call and
 * caching it in fragments. It also drives the HomeFragment player: getItem resumes it when home is
 * requested again and pauses it when another tab is requested. setPrimaryItem applies the same
 * rule, but only when the shown page changes. The tab constants index both fragments and
 * TAB_TITLES, so the two must stay aligned.
 */
package com.android.ratelvideo.login.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.android.ratelvideo.R;
import com.android.ratelvideo.base.utils.ResourcesManager;
import com.android.ratelvideo.found.activity.FoundFragment;
import com.android.ratelvideo.home.activity.HomeFragment;
import com.android.ratelvideo.message.activity.MessageFragment;
import com.android.ratelvideo.mine.activity.InfoFragment;

public class MainTabAdapter extends FragmentPagerAdapter {

    public static final int TAB_HOMEPAGE = 0;
    public static final int TAB_FOUND = 1;
    public static final int TAB_MESSAGE = 2;
    public static final int TAB_MINE = 3;

    /**
     * Indexed by the TAB_ constants, so its order must match the fragments array.
     */
    static final int[] TAB_TITLES = new int[]{R.string.homepage, R.string.found, R.string.message,
            R.string.mine};

    /**
     * Cache of created pages; slot 0 must hold a HomeFragment, because every player call casts it.
     */
    Fragment[] fragments = new Fragment[4];

    /**
     * Starts at -1, so the first setPrimaryItem call always counts as a page change.
     */
    private int primaryPosition = -1;

    public MainTabAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // Any position outside 0 to 3 throws.
        switch (position) {
            case TAB_HOMEPAGE:
                // Only the first request creates the home page; later requests resume its player.
                if (fragments[0] == null) fragments[0] = HomeFragment.newInstance();
                else
                    ((HomeFragment) fragments[0]).resumePlayer();
                break;
            case TAB_FOUND:
                // Pausing is skipped when home has not been created yet.
                if (fragments[0] != null)
                    ((HomeFragment) fragments[0]).pausePlayer();
                if (fragments[1] == null)
                    fragments[1] = FoundFragment.newInstance();
                break;
            case TAB_MESSAGE:
                if (fragments[0] != null)
                    ((HomeFragment) fragments[0]).pausePlayer();
                if (fragments[2] == null)
                    fragments[2] = MessageFragment.newInstance();
                break;
            case TAB_MINE:
                if (fragments[0] != null)
                    ((HomeFragment) fragments[0]).pausePlayer();
                if (fragments[3] == null)
                    fragments[3] = InfoFragment.newInstance();
                break;
            default:
                throw new RuntimeException("Unknown tab position " + position);
        }
        // Returns the cached instance, so repeated calls for a tab give the same fragment.
        return fragments[position];
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        // The shown tab also drives the home player, since preloading a neighbour calls getItem.
        if (position == primaryPosition) return;
        primaryPosition = position;
        // With no home fragment yet, there is no player to control.
        if (fragments[0] == null) return;
        if (position == TAB_HOMEPAGE)
            ((HomeFragment) fragments[0]).resumePlayer();
        else
            ((HomeFragment) fragments[0]).pausePlayer();
    }

    @Override
    public int getCount() {
        // Fixed at 4 by the array size.
        return fragments.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Looks up the string resource that TAB_TITLES holds for this tab.
        return ResourcesManager.getString(TAB_TITLES[position]);
    }
}
