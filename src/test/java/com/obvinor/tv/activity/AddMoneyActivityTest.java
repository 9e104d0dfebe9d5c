/*
 * Signs in a seeded user and walks from the profile to the package list, then into the purchase
 * screen. The paid case registers an owned purchase with IabHelper before buying. The unpaid case
 * registers none, and the buy is answered as cancelled. Each case checks the cash held by the
 * backend and by the session, and the paid case also checks the profile header after its refresh.
 */
package com.obvinor.tv.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.obvinor.tv.R;
import com.obvinor.tv.TestServers;
import com.obvinor.tv.fragment.ProfileFragmentTest;
import com.obvinor.tv.iap.IabHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import unnamed.UserSession;

/** Buying coins from the profile page: the tariff list, then Google Play through IAPMoneyActivity. */
@RunWith(RobolectricTestRunner.class)
public class AddMoneyActivityTest {
    @Before
    public void startServers() {
        TestServers.start();
        TestServers.reset();
    }

    @After
    public void signOut() {
        TestServers.settle();
        // Clears the signed-in user so the next test starts signed out.
        UserSession.getInstance().setUser(null);
    }

    @Test
    public void aPaidPackageIsCreditedByTheServerAndTheMainScreenRefreshesTheCash() {
        MainActivity main = TestServers.signIn("binh", "matkhau2");
        // Registers the owned purchase, with order id and token, that the buy flow will find for
        // the package at index 1.
        IabHelper.addOwnedPurchase("vn.obvinor.socialvideo.iap.package2", "GPA.1234-5678", "tok-binh-2");
        Activity iap = openPackage(main, 1);
        assertEquals("Gói 550 xu", ((TextView) iap.findViewById(R.id.iap_name)).getText().toString());
        iap.findViewById(R.id.iap_buy).performClick();
        // Waits for the purchase screen to finish before checking the toast and the backend's
        // cash.
        TestServers.waitFor(iap::isFinishing);
        assertEquals("Nạp xu thành công", ShadowToast.getTextOfLatestToast());
        // The seed balance of 30, plus the 550 that this package adds, gives 580.
        assertEquals(580, TestServers.state().user("102").cash);
        TestServers.waitFor(() -> UserSession.getInstance().getUser().getCash() == 580);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10)); // the "BuyCash" refresh's next round
        // The header shows the new cash only after that refresh round.
        TestServers.waitFor(() -> "580 xu".equals(((TextView) ProfileFragmentTest.header(main).findViewById(R.id.cash)).getText().toString()));
    }

    @Test
    public void anUnpaidPurchaseEndsCancelledAndCreditsNothing() {
        MainActivity main = TestServers.signIn("binh", "matkhau2");
        Activity iap = openPackage(main, 0);
        iap.findViewById(R.id.iap_buy).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // Play's answer: cancelled
        assertFalse(iap.isFinishing());
        // No toast at all, neither success nor error.
        assertNull(ShadowToast.getTextOfLatestToast());
        // Both the server and the session still hold the seed balance of 30.
        assertEquals(30, TestServers.state().user("102").cash);
        assertEquals(30, UserSession.getInstance().getUser().getCash());
    }

    /** Profile → "my message" row (the add-money row) → the tariff list → the package at position. */
    private static Activity openPackage(MainActivity main, int position) {
        // position is the adapter index, with 0 for the first package. The list must hold exactly
        // three.
        ProfileFragmentTest.openProfile(main).findViewById(R.id.my_message_row).performClick();
        Activity addMoney = TestServers.next(main);
        assertEquals(AddMoneyActivity.class, addMoney.getClass());
        RecyclerView list = (RecyclerView) addMoney.findViewById(R.id.recyclerView);
        // Waits until the row at position has a view holder, meaning the list has loaded and laid
        // it out.
        TestServers.waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        assertEquals(3, list.getAdapter().getItemCount());
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        Activity iap = TestServers.next(addMoney);
        assertEquals(IAPMoneyActivity.class, iap.getClass());
        return iap;
    }
}
