/*
 * Drives the shopping flow from product detail through the cart to checkout by cash on delivery or
 * Paytm, all against the stub server. The checkout helper fills the user's cart on the server with
 * call before it signs in and opens the screen. pickAddress must run before a payment click,
 * otherwise the screen refuses with an address popup. Each outcome is checked both on the screens
 * and in the server state, which call reads back directly.
 */
package com.evtevio.chaikitli;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.paytm.pgsdk.PaytmPGService;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

public class ShopTest extends Screens {

    /** Opens the home screen and taps its first product, Masala Chai at Rs. 20. */
    static ProductDetail firstProduct() {
        ActionBarActivity home = open(ActionBarActivity.class);
        GridView grid = home.findViewById(R.id.grid);
        // Products load asynchronously, so the click waits until the grid holds four rows.
        waitForRows(grid, 4);
        grid.performItemClick(row(grid, 0), 0, 0);
        // Robolectric only records a started activity, so the intent is checked for its price
        // extra and then reused to open ProductDetail by hand.
        Intent intent = started(home, ProductDetail.class);
        assertEquals("20", intent.getStringExtra("product_price"));
        return open(ProductDetail.class, intent);
    }

    @Test
    public void bookTwoFromProductDetailFillsTheCart() throws Exception {
        signedIn(GENERAL, "Ravi Shah", "0");
        ProductDetail detail = firstProduct();
        assertEquals("Masala Chai", text(detail, R.id.prodtitle));
        assertEquals("Rs. 20", text(detail, R.id.pricemain));

        // Three plus and one minus are expected to leave a quantity of 2, priced at 2 × Rs. 20 =
        // Rs. 40.
        detail.findViewById(R.id.plus).performClick();
        detail.findViewById(R.id.plus).performClick();
        detail.findViewById(R.id.plus).performClick();
        detail.findViewById(R.id.minus).performClick();
        assertEquals("2", text(detail, R.id.value));
        assertEquals("Rs. 40", text(detail, R.id.totalrs));
        assertEquals("Qty : 2", text(detail, R.id.totalqty));

        detail.findViewById(R.id.book).performClick();
        AddToCart cart = open(AddToCart.class, started(detail, AddToCart.class));
        // The cart count is read from the detail screen that booked, not from the cart screen.
        assertEquals("2", text(detail, R.id.totalcart));
        GridView lines = cart.findViewById(R.id.grid);
        waitForRows(lines, 1);
        assertEquals("Qty : 2", text(row(lines, 0), R.id.qty));
        assertEquals("Item (2)", text(cart, R.id.totalitem));
        assertEquals("Rs. 40", text(cart, R.id.totalprice));
        cart.findViewById(R.id.buy).performClick();
        started(cart, orderbuynow.class);
    }

    @Test
    public void bookAtZeroAndAnEmptyCartAreRefused() throws Exception {
        signedIn(GENERAL, "Ravi Shah", "0");
        ProductDetail detail = firstProduct();
        // One minus on a fresh detail screen must leave the quantity at 0, and booking at 0 shows
        // a popup instead of starting the cart.
        detail.findViewById(R.id.minus).performClick();
        assertEquals("0", text(detail, R.id.value));
        detail.findViewById(R.id.book).performClick();
        assertEquals("Please select quantity!!", popup());

        // With an empty cart the cart icon shows a toast and starts nothing, and cart_view on the
        // server answers success "0".
        detail.findViewById(R.id.carticon).performClick();
        waitFor(() -> "NO ITEM ADDED IN CART!".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(detail).getNextStartedActivity());
        assertEquals("0", call("cart_view.php?user_id=" + GENERAL).getString("success"));

        // Opened directly with an empty cart, the cart screen shows its error view and hides buy.
        AddToCart cart = open(AddToCart.class);
        waitFor(() -> cart.findViewById(R.id.error).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, cart.findViewById(R.id.buy).getVisibility());

        detail.findViewById(R.id.backto).performClick();
        started(detail, ActionBarActivity.class);
    }

    /** Opens checkout with a cart of 3 Samosa and picks the first address. */
    static orderbuynow checkout(String uid, String type) throws Exception {
        // The server cart holds 3 of product 3 before the screen opens, so the expected total of
        // 45 means a unit price of 15.
        call("cart_add.php?product_id=3&user_id=" + uid + "&qty=3");
        signedIn(uid, "Ravi Shah", type);
        orderbuynow checkout = open(orderbuynow.class);
        // Totals arrive from the server after the screen opens, so they are awaited before they
        // are read.
        waitFor(() -> "Item (3)".equals(text(checkout, R.id.totalitem)));
        assertEquals("45", text(checkout, R.id.totalprice));
        return checkout;
    }

    static void pickAddress(orderbuynow checkout) {
        ListView list = checkout.findViewById(R.id.list);
        waitForRows(list, 1);
        View address = row(list, 0);
        assertEquals("12 MG Road, Surat", text(address, R.id.addname));
        // Tapping the row's radio check chooses this address, and the payment buttons need that
        // choice before they place an order.
        address.findViewById(R.id.rdcheck).performClick();
    }

    @Test
    public void cashOnDeliveryPlacesTheOrder() throws Exception {
        orderbuynow checkout = checkout(GENERAL, "0");
        pickAddress(checkout);
        checkout.findViewById(R.id.cod).performClick();
        // Cash on delivery first asks for confirmation, and the positive button of that
        // AlertDialog confirms.
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForPopup("Your order successfully placed!.");
        started(checkout, ActionBarActivity.class);

        // The stub sorts order_list by date and then id, descending, so index 0 is the order just
        // placed; its date must be today in the server's yyyy-MM-dd form, and the emptied cart
        // answers success "0".
        JSONObject newest = call("order_list.php?user_id=" + GENERAL).getJSONArray("data").getJSONObject(0);
        assertEquals("Pending", newest.getString("status_text"));
        assertEquals("45", newest.getString("total_amount"));
        assertEquals(new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date()), newest.getString("added_date"));
        assertEquals("0", call("cart_view.php?user_id=" + GENERAL).getString("success"));
    }

    @Test
    public void paidPaytmPlacesTheOrder() throws Exception {
        orderbuynow checkout = checkout(GENERAL, "0");
        pickAddress(checkout);
        // paid is static and would leak into later tests, so finally resets it; the test expects
        // the transaction to start within the click.
        PaytmPGService.paid = true;
        try {
            checkout.findViewById(R.id.paytm).performClick();
        } finally {
            PaytmPGService.paid = false;
        }
        waitForPopup("Your order successfully placed!.");
        started(checkout, ActionBarActivity.class);
        assertEquals("45", call("order_list.php?user_id=" + GENERAL).getJSONArray("data").getJSONObject(0).getString("total_amount"));
        assertEquals("0", call("cart_view.php?user_id=" + GENERAL).getString("success"));
    }

    @Test
    public void noAddressChosenIsRefused() throws Exception {
        orderbuynow checkout = checkout(GENERAL, "0");
        checkout.findViewById(R.id.cod).performClick();
        assertEquals("Please select your address", popup());
        // Clearing the recorded dialogs makes popup() read the second refusal, not the first.
        ShadowDialog.reset();
        checkout.findViewById(R.id.paytm).performClick();
        assertEquals("Please select your address", popup());
        // The order count stays at 2, so neither refused click placed an order.
        assertEquals(2, call("order_list.php?user_id=" + GENERAL).getJSONArray("data").length());
    }

    @Test
    public void paytmAnswersUnpaidAndIsHiddenForShopkeepers() throws Exception {
        orderbuynow checkout = checkout(GENERAL, "0");
        pickAddress(checkout);
        checkout.findViewById(R.id.paytm).performClick();
        // An unpaid Paytm transaction must log "Payment Transaction Failed" under tag LOG and
        // leave the cart on the server (success "1").
        assertTrue(ShadowLog.getLogsForTag("LOG").stream().anyMatch(log -> log.msg.startsWith("Payment Transaction Failed")));
        assertEquals("1", call("cart_view.php?user_id=" + GENERAL).getString("success"));
        // Retrying after a failed payment must use a new orderId.
        String firstOrderId = checkout.orderId;
        checkout.findViewById(R.id.paytm).performClick();
        assertNotEquals(firstOrderId, checkout.orderId);

        // For a shopkeeper (type "1") checkout opens with the Paytm button hidden; the checkout
        // helper fills that user's cart too.
        assertEquals(View.GONE, checkout(SHOPKEEPER, "1").findViewById(R.id.paytm).getVisibility());
    }
}
