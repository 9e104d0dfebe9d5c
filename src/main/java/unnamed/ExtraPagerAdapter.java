/*
 * FragmentListPagerAdapter subtype that only passes the fragment manager to its parent.
 */
package unnamed;

import android.support.v4.app.FragmentManager;

public class ExtraPagerAdapter extends FragmentListPagerAdapter {
    public ExtraPagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }
}
