/*
 * Pager adapter that only forwards the fragment manager to FragmentListPagerAdapter.
 */
package unnamed;

import android.support.v4.app.FragmentManager;

public class FragmentTabAdapter extends FragmentListPagerAdapter {
    public FragmentTabAdapter(FragmentManager fm) {
        super(fm);
    }
}
