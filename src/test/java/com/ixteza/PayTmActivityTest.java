/*
 * Runs the payment screen with an order and a server payment form. The static
 * PaytmPGService.setAnswerPaid flag decides whether the payment service reports a paid
 * transaction. A paid answer with a readable form opens the payment success screen, while an
 * unpaid answer or an unreadable form shows the failure toast and starts nothing.
 */
package com.ixteza;

import android.content.Intent;

import com.ixteza.dto.CustomerDTO;
import com.ixteza.dto.OrderPlaceDTO;
import com.paytm.pgsdk.PaytmPGService;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PayTmActivityTest extends AppTest {

    /**
     * The form object holds the fields the payment service needs, such as the checksum, callback,
     * customer, order and merchant ids.
     */
    static Intent payment() {
        OrderPlaceDTO order = new OrderPlaceDTO(new CustomerDTO("Asha", "Rao", "asha@example.com", "98450", null), "cart1",
                new ArrayList<OrderPlaceDTO.OrderItem>());
        return new Intent().putExtra("payment_details", order).putExtra("payment_response", "{\"formObject\":{\"CHECKSUMHASH\":\"c\","
                + "\"CALLBACK_URL\":\"http://localhost/cb\",\"CUST_ID\":\"asha@example.com\",\"ORDER_ID\":\"o1\",\"MID\":\"M\","
                + "\"INDUSTRY_TYPE_ID\":\"Retail\",\"WEBSITE\":\"WEB\"}}");
    }

    /**
     * The paid flag is static, so it is reset after each test; otherwise a paid answer would carry
     * into later tests.
     */
    @After
    public void unpaid() {
        PaytmPGService.setAnswerPaid(false);
    }

    @Test
    public void unpaidTransactionShowsTheFailure() {
        Robolectric.buildActivity(PayTmActivity.class, payment()).setup();
        // The failure toast uses the string error_payment_success.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.error_payment_success), toast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void unreadablePaymentFormShowsTheFailureAndStartsNoPayment() {
        PaytmPGService.setAnswerPaid(true);
        // An empty payment response has no form object, so even a paid answer must start nothing,
        // and the screen finishes.
        PayTmActivity activity = Robolectric.buildActivity(PayTmActivity.class, payment().putExtra("payment_response", "{}")).setup().get();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.error_payment_success), toast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void paidTransactionOpensPaymentSuccess() {
        PaytmPGService.setAnswerPaid(true);
        Robolectric.buildActivity(PayTmActivity.class, payment()).setup();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.message_payment_success), toast());
        assertEquals(PaymentSuccessActivity.class.getName(), nextStarted().getComponent().getClassName());
    }
}
