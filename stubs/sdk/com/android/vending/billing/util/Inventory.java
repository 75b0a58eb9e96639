// Stand-in for the in-app billing helper's inventory: the stand-in store sells nothing, so it owns no purchase.
package com.android.vending.billing.util;

import java.util.ArrayList;
import java.util.List;

public class Inventory {

	public List<Purchase> getAllPurchases() {
		return new ArrayList<Purchase>();
	}
}
