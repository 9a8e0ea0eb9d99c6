/*
 * Checks price formatting through LayoutViewUtils.setPriceDetails and the variant text through
 * SetVariantDataFromVariation. price builds fresh text views on an activity and returns whether a
 * discount is shown; the fields keep those views so the assertions can read them. Prices use the
 * stored currency symbol and, when one is stored, the currency rate.
 */
package com.ixteza;

import android.app.Activity;
import android.view.View;

import com.ixteza.utils.LayoutViewUtils;
import com.ixteza.utils.StoreSharedPreference;
import com.ixteza.views.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class PriceRulesTest extends AppTest {

    /**
     * The views from the last price call, read by the assertions after it.
     */
    TextView sale, list, discount;

    boolean price(float salePrice, float listPrice) {
        Activity activity = Robolectric.buildActivity(PaymentSuccessActivity.class).setup().get();
        sale = new TextView(activity, null);
        list = new TextView(activity, null);
        discount = new TextView(activity, null);
        return LayoutViewUtils.setPriceDetails(activity, salePrice, listPrice, sale, list, discount);
    }

    @Test
    public void discountIsTruncatedToWholePercents() {
        StoreSharedPreference.putString("pref_currency_symbol", "₹");
        // (999 - 750) / 999 is about 24.9 percent, which is shown as 24, not rounded to 25.
        assertTrue(price(750, 999));
        assertEquals("₹ 750.00", sale.getText().toString());
        // The list price text starts with a space.
        assertEquals(" ₹ 999.00", list.getText().toString());
        assertEquals("24% off", discount.getText().toString());

        // (1000 - 995.5) / 1000 is 0.45 percent, which truncates to 0, so no discount text is
        // shown and the call returns false while the list price stays visible.
        assertFalse(price(995.5f, 1000));
        assertEquals("", discount.getText().toString());
        assertEquals(View.VISIBLE, list.getVisibility());

        // Equal prices hide both the list price and the discount.
        assertFalse(price(599, 599));
        assertEquals(View.GONE, list.getVisibility());
        assertEquals(View.GONE, discount.getVisibility());
    }

    @Test
    public void pricesShowInTheStoresCurrency() {
        StoreSharedPreference.putString("pref_currency_symbol", "$");
        StoreSharedPreference.putString("pref_currency_rate", "0.012");
        // With rate 0.012, 750 becomes 9.00 and 1000 becomes 12.00, and the discount of 25 percent
        // is worked out before conversion, so it stays the same.
        assertTrue(price(750, 1000));
        assertEquals("$ 9.00", sale.getText().toString());
        assertEquals(" $ 12.00", list.getText().toString());
        assertEquals("25% off", discount.getText().toString());
    }

    @Test
    public void variationShowsItsValues() {
        // Each entry keeps only the part after the bar, and the values are joined by a comma and a
        // space inside the brackets.
        assertEquals("( Red, M )", LayoutViewUtils.SetVariantDataFromVariation(new String[]{"Color|Red", "Size|M"}));
        assertEquals("(  )", LayoutViewUtils.SetVariantDataFromVariation(new String[0]));
        // An entry without a bar gives null rather than a partial text.
        assertNull(LayoutViewUtils.SetVariantDataFromVariation(new String[]{"Red"}));
    }
}
