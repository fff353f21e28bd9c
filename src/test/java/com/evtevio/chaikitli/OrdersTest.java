/*
 * Robolectric tests of the order list, the order detail screen and the monthly payment history.
 * They run as a shopkeeper whose data holds four orders and as a newly signed-up customer with
 * none. The shopkeeper test checks the status text and colour of each row, the newest row's
 * fields, the order id passed to the detail screen, and the detail lines.
 */
package com.evtevio.chaikitli;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;

public class OrdersTest extends Screens {

    /**
     * Reads the status label's current text colour so each row can be compared with a colour
     * resource.
     */
    static int colour(View row) {
        return ((TextView) row.findViewById(R.id.status)).getCurrentTextColor();
    }

    @Test
    public void ordersShowStatusColoursAndOpenTheirDetails() {
        signedIn(SHOPKEEPER, "Meena Desai", "1");
        orderdetail orders = open(orderdetail.class);
        assertEquals(View.VISIBLE, orders.findViewById(R.id.me).getVisibility());
        GridView grid = orders.findViewById(R.id.grid);
        waitForRows(grid, 4);

        int red = orders.getResources().getColor(R.color.primary_dark), green = orders.getResources().getColor(R.color.green);
        String[] statuses = {"Pending", "Accepted", "Canceled", "Completed"};
        // Pending and Canceled must show in primary_dark, and Accepted and Completed in green.
        int[] colours = {red, green, red, green};
        for (int i = 0; i < 4; i++) {
            View row = row(grid, i);
            assertEquals(statuses[i], text(row, R.id.status));
            assertEquals(colours[i], colour(row));
        }
        View newest = row(grid, 0);
        assertEquals("2026-11-15", text(newest, R.id.datetime));
        assertEquals("Rs. : 150", text(newest, R.id.totalprice));
        assertEquals("Shop 4, Sunrise Towers, Surat", text(newest, R.id.address));

        View oldest = row(grid, 3);
        oldest.performClick();
        Intent intent = started(orders, orderdetailnew.class);
        // The row's label must carry the same order id that the intent passes to the detail
        // screen.
        assertEquals("Order Id : " + intent.getStringExtra("orderid"), text(oldest, R.id.orderid));

        orderdetailnew details = open(orderdetailnew.class, intent);
        GridView lines = details.findViewById(R.id.grid);
        waitForRows(lines, 2);
        assertEquals("Masala Chai", text(row(lines, 0), R.id.ordername));
        assertEquals("Qty : 10", text(row(lines, 0), R.id.qty));
        // Detail line prices are expected without the "Rs. " prefix that CustomGrid adds.
        assertEquals("200", text(row(lines, 0), R.id.price));
        assertEquals("Samosa", text(row(lines, 1), R.id.ordername));
        assertEquals("60", text(row(lines, 1), R.id.price));

        orders.findViewById(R.id.history).performClick();
        started(orders, historypay.class);
    }

    @Test
    public void historySumsOrdersByMonth() {
        signedIn(SHOPKEEPER, "Meena Desai", "1");
        historypay history = open(historypay.class);
        GridView grid = history.findViewById(R.id.grid);
        waitForRows(grid, 2);
        // Months must come in ascending order, each showing the sum of that month's orders.
        assertEquals("October 2026", text(row(grid, 0), R.id.name));
        assertEquals("Rs.385", text(row(grid, 0), R.id.price));
        assertEquals("November 2026", text(row(grid, 1), R.id.name));
        assertEquals("Rs.240", text(row(grid, 1), R.id.price));
        assertEquals(View.GONE, history.findViewById(R.id.error).getVisibility());
    }

    @Test
    public void aCustomerWithoutOrdersSeesTheErrorAndNoHistoryLink() throws Exception {
        // Signs up a new customer through the service so the user has no orders. The new id is
        // taken from the first data record.
        String uid = call("user_signup.php?user_name=New&mobile_no=9000000001&email=new@example.com&password=x&user_type=0")
                .getJSONArray("data").getJSONObject(0).getString("user_id");
        signedIn(uid, "New", "0");
        orderdetail orders = open(orderdetail.class);
        waitFor(() -> orders.findViewById(R.id.error).getVisibility() == View.VISIBLE);
        // The me view is hidden for this customer, whereas the shopkeeper test expects it to be
        // visible.
        assertEquals(View.GONE, orders.findViewById(R.id.me).getVisibility());

        historypay history = open(historypay.class);
        waitFor(() -> history.findViewById(R.id.error).getVisibility() == View.VISIBLE);
    }
}
