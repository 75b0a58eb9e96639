/*
 * Robolectric tests of BillingActivity. A shop with a public key sets up billing and launches a
 * purchase flow that ends without anything bought. A shop whose IabHelper reports an owned item
 * has onItemBought called with restore set. An activity that never calls initBilling shows the
 * not-supported toast when asked to purchase. Shop records each bought item id, with " restored"
 * appended for restores.
 */
package com.mobile.bizo.billing;

import static com.mobile.bizo.LibraryTestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.android.vending.billing.util.IabHelper;
import com.android.vending.billing.util.IabResult;
import com.android.vending.billing.util.Inventory;
import com.android.vending.billing.util.Purchase;
import com.mobile.bizo.applibrary.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BillingActivityTest {

	public static class Shop extends BillingActivity {
		final List<String> bought = new ArrayList<String>();

		@Override
		protected String getBillingEncodedPublicKey() {
			return "PUBLIC-KEY";
		}

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			// Billing is set up only when the subclass calls initBilling; NoBilling does not,
			// which is why its purchase only shows the toast.
			initBilling();
		}

		@Override
		protected void onItemBought(String itemId, boolean restore) {
			bought.add(itemId + (restore ? " restored" : ""));
		}
	}

	/**
	 * Test code alone: a store where "premium" is owned.
	 */
	public static class OwnerShop extends Shop {
		@Override
		protected void initBilling() {
			super.initBilling();
			// Replaces the helper made by super.initBilling with one whose inventory query posts a
			// successful result in which only "premium" is owned.
			mHelper = new IabHelper(this, getBillingEncodedPublicKey()) {
				@Override
				public void queryInventoryAsync(final QueryInventoryFinishedListener listener, Handler handler) {
					// The answer is posted to the given handler, so it arrives on a later turn of
					// the looper; idleUntil runs it.
					handler.post(() -> listener.onQueryInventoryFinished(new IabResult(true, "owned"), new Inventory() {
						@Override
						public List<Purchase> getAllPurchases() {
							return Collections.singletonList(new Purchase("premium"));
						}
					}));
				}
			};
		}
	}

	public static class NoBilling extends BillingActivity {
	}

	@Test
	public void unpaidStoreSellsNothing() {
		Shop shop = Robolectric.buildActivity(Shop.class).setup().get();
		assertTrue(shop.billingSupported);
		shop.purchaseItem("premium");
		// The flow counts as launched right after purchaseItem; idling the looper ends it, and
		// nothing is bought.
		assertTrue(shop.mHelper.isPurchaseFlowAlreadyLaunched());
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(shop.mHelper.isPurchaseFlowAlreadyLaunched());
		assertTrue(shop.bought.isEmpty());
	}

	@Test
	public void ownedItemsAreRestored() throws Exception {
		OwnerShop shop = Robolectric.buildActivity(OwnerShop.class).setup().get();
		// Idles until the restored purchase arrives through onItemBought.
		idleUntil(() -> !shop.bought.isEmpty());
		assertEquals(Collections.singletonList("premium restored"), shop.bought);
	}

	@Test
	public void withoutBillingPurchaseSaysNotSupported() {
		NoBilling activity = Robolectric.buildActivity(NoBilling.class).setup().get();
		activity.purchaseItem("premium");
		// The toast holds the billing_not_supported string.
		assertEquals(activity.getString(R.string.billing_not_supported), ShadowToast.getTextOfLatestToast());
	}
}
