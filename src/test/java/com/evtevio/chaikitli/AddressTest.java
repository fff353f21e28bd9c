/*
 * Robolectric tests of the address screens. They drive the add, edit and delete dialogs on both
 * the address list and the checkout screen, then check the results against the address-list
 * service directly. The tests expect the GENERAL user to start with one address. Each step types
 * into the latest dialog, clicks, waits for the server's popup, and then checks which screen was
 * started and what the service now returns.
 */
package com.evtevio.chaikitli;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.ListView;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class AddressTest extends Screens {

    /** Types the address into the open editaddress dialog and saves it. */
    static Dialog save(String address) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText field = (EditText) dialog.findViewById(R.id.newaddress);
        field.setText(address);
        dialog.findViewById(R.id.buy).performClick();
        return dialog;
    }

    /**
     * A reply with no "data" array is treated as an empty list, so callers can use length() and
     * getJSONObject without checking for null.
     */
    static JSONArray addresses() throws Exception {
        JSONArray data = call("address_list.php?user_id=" + GENERAL + "&shop_keeper_id=0").optJSONArray("data");
        return data == null ? new JSONArray() : data;
    }

    /**
     * Returns the screen's list only after waitForRows has been given the expected count, so
     * callers index rows from the expected load.
     */
    static ListView list(Activity screen, int rows) {
        ListView list = screen.findViewById(R.id.list);
        waitForRows(list, rows);
        return list;
    }

    /**
     * Always targets the first row, then presses the positive button of the confirmation
     * AlertDialog. That dialog must be the latest one shown.
     */
    static void confirmDelete(ListView list) {
        row(list, 0).findViewById(R.id.delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void myAddressesAddEditDelete() throws Exception {
        signedIn(GENERAL, "Ravi Shah", "0");
        myaddress screen = open(myaddress.class);
        ListView list = list(screen, 1);
        assertEquals("Ravi Shah", text(row(list, 0), R.id.fname));

        screen.findViewById(R.id.newaddress).performClick();
        save("7 Ring Road, Surat");
        waitForPopup("Address successfully added!!");
        // Adding on myaddress leads to the home screen, while editing and deleting reopen
        // myaddress. Each step therefore opens the screen again to get a fresh list.
        started(screen, ActionBarActivity.class);
        // Index 1 holds the new address, because the original one stays at index 0.
        assertEquals("7 Ring Road, Surat", addresses().getJSONObject(1).getString("address"));

        screen = open(myaddress.class);
        list = list(screen, 2);
        row(list, 1).findViewById(R.id.edit).performClick();
        assertEquals("7 Ring Road, Surat", ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.newaddress)).getText().toString());
        save("9 Ring Road, Surat");
        waitForPopup("Address successfully Change!");
        started(screen, myaddress.class);
        assertEquals("9 Ring Road, Surat", addresses().getJSONObject(1).getString("address"));

        screen = open(myaddress.class);
        confirmDelete(list(screen, 2));
        waitForPopup("Address successfully deleted!");
        started(screen, myaddress.class);
        // Deleting row 0 removes the original address and leaves the edited one alone at index 0.
        assertEquals(1, addresses().length());
        assertEquals("9 Ring Road, Surat", addresses().getJSONObject(0).getString("address"));
    }

    @Test
    public void checkoutAddressDialogsRefreshTheList() throws Exception {
        signedIn(GENERAL, "Ravi Shah", "0");
        orderbuynow checkout = open(orderbuynow.class);
        list(checkout, 1);

        checkout.findViewById(R.id.newaddress).performClick();
        save("7 Ring Road, Surat");
        waitForPopup("Address successfully added!!");
        // Checkout refreshes its own list in place: the same screen must grow to two rows without
        // being reopened.
        ListView list = list(checkout, 2);

        row(list, 1).findViewById(R.id.edit).performClick();
        save("9 Ring Road, Surat");
        waitForPopup("Address successfully Change!");
        waitFor(() -> text(row(list, 1), R.id.addname).equals("9 Ring Road, Surat"));

        confirmDelete(list);
        waitForPopup("Address successfully deleted!");
        list(checkout, 1);
        assertEquals("9 Ring Road, Surat", addresses().getJSONObject(0).getString("address"));
    }

    @Test
    public void emptyAddressIsRefused() throws Exception {
        signedIn(GENERAL, "Ravi Shah", "0");
        for (Activity screen : new Activity[]{open(myaddress.class), open(orderbuynow.class)}) {
            screen.findViewById(R.id.newaddress).performClick();
            Dialog dialog = save("");
            // On both screens an empty address keeps the dialog open with a field error. The final
            // count shows that nothing reached the service.
            assertEquals("Enter Address", ((EditText) dialog.findViewById(R.id.newaddress)).getError().toString());
            assertTrue(dialog.isShowing());
        }
        assertEquals(1, addresses().length());
    }
}
