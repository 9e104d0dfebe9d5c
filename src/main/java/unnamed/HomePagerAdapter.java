/*
 * Supplies the home screen's tab pages from a list filled through addFragment, and titles them by
 * position from a fixed four-entry array. getCount follows the list size, so fragments must be
 * added before the pager uses this adapter. No more than four may be added, or the titles will not
 * cover them all.
 */
package unnamed;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.obvinor.tv.fragment.home.HotFragment;

import java.util.ArrayList;

public class HomePagerAdapter extends FragmentPagerAdapter{

    private ArrayList<Fragment> fragments;
    private String[] titles = new String[] {"Hot", "Live zone", "Clip zone", "Event"};

    public HomePagerAdapter(FragmentManager fm) {
        super(fm);
        fragments = new ArrayList<Fragment>();
    }
    @Override
    public android.support.v4.app.Fragment getItem(int position) {
        // FragmentPagerAdapter calls getItem only when no fragment for that position is already
        // held by the FragmentManager, so later changes to the list do not replace pages it
        // already holds.
        return fragments.get(position);
    }
    @Override
    public int getCount() {
        return fragments.size();
    }
    public void addFragment(Fragment fragment) {
        fragments.add(fragment);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
    /**
     * Passes the flag on to the HotFragment at index 0.
     */
    public void setHotFragmentEnabled(boolean enabled) {
        ((HotFragment)fragments.get(0)).setAutoPlay(enabled);
    }
}
