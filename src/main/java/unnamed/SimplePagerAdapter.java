package unnamed;

import android.support.v4.app.FragmentManager;

/**
 * Pager adapter that adds nothing to the base list-backed behaviour.
 */
public class SimplePagerAdapter extends FragmentListPagerAdapter {
    public SimplePagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }
}
