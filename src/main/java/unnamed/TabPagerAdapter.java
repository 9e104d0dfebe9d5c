/*
 * Pager adapter over fragments added in order, with four fixed page titles matched to positions 0
 * to 3.
 */
package unnamed;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

public class TabPagerAdapter extends FragmentPagerAdapter {

    private final String[] titles = {"THỂ LỆ", "LIVE", "VIDEO", "TOP 10"};
    private ArrayList<Fragment> fragments;

    public TabPagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
        fragments = new ArrayList<>();

    }

    @Override
    public Fragment getItem(int pos) {
        return fragments.get(pos);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    public void addFragment(Fragment fragment) {
        fragments.add(fragment);
    }

    public CharSequence getPageTitle(int pos) {
        // Titles exist only for positions 0 to 3; a larger position throws
        // ArrayIndexOutOfBoundsException.
        return titles[pos];
    }
}
