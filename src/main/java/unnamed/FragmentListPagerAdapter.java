/*
 * Backs a ViewPager with a growable list of BaseSearchFragment pages, where position n shows the
 * n-th added fragment and the page count is the list size.
 */
package unnamed;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.obvinor.tv.fragment.BaseSearchFragment;

import java.util.ArrayList;

public abstract class FragmentListPagerAdapter extends FragmentPagerAdapter {
    public ArrayList<BaseSearchFragment> fragments = new ArrayList<>();

    public FragmentListPagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    public void addFragment(BaseSearchFragment fragment) {
        fragments.add(fragment);
        // Every added fragment gets the same list object, so each one sees all pages, including
        // those added after it.
        fragment.siblings = fragments;
    }
}
