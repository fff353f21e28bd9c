/*
 * Exercises the signup screen against the stub server. A general signup stores a session and opens
 * home. A shopkeeper signup with a building and floor goes to login and stores no session. Fields
 * are validated one at a time in a fixed order, and a taken email shows the server's own message.
 */
package com.evtevio.chaikitli;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.evtevio.chaikitli.model.SessionManager;

import java.util.HashMap;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class SignupTest extends Screens {

    /**
     * Every call sets all four fields, so each call replaces what an earlier one entered.
     */
    static void fill(SignupActivity signup, String name, String mobile, String email, String password) {
        ((EditText) signup.findViewById(R.id.input_name)).setText(name);
        ((EditText) signup.findViewById(R.id.input_mobile)).setText(mobile);
        ((EditText) signup.findViewById(R.id.input_email)).setText(email);
        ((EditText) signup.findViewById(R.id.input_password)).setText(password);
    }

    /**
     * Gives null when the field has no error set, so an assertNull can test for a missing error.
     */
    static String error(SignupActivity signup, int id) {
        CharSequence error = ((TextView) signup.findViewById(id)).getError();
        return error == null ? null : error.toString();
    }

    @Test
    public void generalSignupWelcomesAndOpensHome() {
        SignupActivity signup = open(SignupActivity.class);
        fill(signup, "Kiran Rao", "9123456780", "kiran@example.com", "secret");
        signup.findViewById(R.id.btn_signup).performClick();

        waitForPopup("Welcome Kiran Rao");
        started(signup, ActionBarActivity.class);
        HashMap<String, String> user = new SessionManager(RuntimeEnvironment.getApplication()).getUserDetails();
        assertEquals("Kiran Rao", user.get("fname"));
        assertEquals("kiran@example.com", user.get("email"));
        assertEquals("9123456780", user.get("mobile"));
        // The "password" key holds the user type, "0" for a general user, as SessionManagerTest
        // also shows.
        assertEquals("0", user.get("password"));
    }

    @Test
    public void fieldsAreCheckedInOrder() {
        SignupActivity signup = open(SignupActivity.class);
        // Each click reports only the first failing field: every case fixes the field that failed
        // before and breaks the next one.
        signup.findViewById(R.id.btn_signup).performClick();
        assertEquals("Enter user name", error(signup, R.id.input_name));

        fill(signup, "Kiran Rao", "912345678", "kiran@example.com", "");
        signup.findViewById(R.id.btn_signup).performClick();
        assertEquals("Enter 10 digit mobile nubmer", error(signup, R.id.input_mobile));

        fill(signup, "Kiran Rao", "9123456780", "kiran@example", "");
        signup.findViewById(R.id.btn_signup).performClick();
        assertEquals("Enter valid email address", error(signup, R.id.input_email));

        fill(signup, "Kiran Rao", "9123456780", "kiran@example.com", "");
        signup.findViewById(R.id.btn_signup).performClick();
        assertEquals("Enter password", error(signup, R.id.input_password));
        // popup() is null, so none of the refused tries showed a popup.
        assertNull(popup());
    }

    @Test
    public void takenEmailGetsTheServersMessage() {
        SignupActivity signup = open(SignupActivity.class);
        fill(signup, "Ravi Again", "9123456781", "ravi@example.com", "secret");
        signup.findViewById(R.id.btn_signup).performClick();
        // The stub refuses an email or mobile number that is already registered, and no uid is
        // stored in the session.
        waitForPopup("Email or mobile number already registered");
        assertNull(new SessionManager(RuntimeEnvironment.getApplication()).getUserDetails().get("uid"));
    }

    @Test
    public void shopkeeperPicksBuildingAndFloorThenGoesToLogin() throws Exception {
        SignupActivity signup = open(SignupActivity.class);
        View r0 = signup.findViewById(R.id.r0);
        assertEquals(View.GONE, r0.getVisibility());
        // Clicking radioFemale reveals the rows r0 and r1 that the building and floor choice uses.
        signup.findViewById(R.id.radioFemale).performClick();
        assertEquals(View.VISIBLE, r0.getVisibility());
        assertEquals(View.VISIBLE, signup.findViewById(R.id.r1).getVisibility());

        Spinner buildings = signup.findViewById(R.id.simpleSpinner);
        waitForRows(buildings, 3);
        assertEquals("Lake View Plaza", text(row(buildings, 2), R.id.textView));
        // The selection listener is called directly for position 2; the floor spinner must then
        // show and load its three rows.
        buildings.getOnItemSelectedListener().onItemSelected(buildings, null, 2, 2);
        Spinner floors = signup.findViewById(R.id.simpleSpinner1);
        assertEquals(View.VISIBLE, floors.getVisibility());
        waitForRows(floors, 3);
        floors.getOnItemSelectedListener().onItemSelected(floors, null, 1, 1);

        fill(signup, "Asha Shop", "9123456782", "asha@example.com", "secret");
        signup.findViewById(R.id.btn_signup).performClick();
        waitForPopup("You are successfully register,once aprove Member then Login.");
        started(signup, LoginActivity.class);
        // A shopkeeper signup leaves the session empty, while the server holds the user with
        // user_type "1", read back through user_login.
        assertNull(new SessionManager(RuntimeEnvironment.getApplication()).getUserDetails().get("uid"));

        assertEquals("1", call("user_login.php?email=asha@example.com&password=secret")
                .getJSONArray("data").getJSONObject(0).getString("user_type"));
    }

    @Test
    public void loginLinkOpensLogin() {
        SignupActivity signup = open(SignupActivity.class);
        signup.findViewById(R.id.link_login).performClick();
        started(signup, LoginActivity.class);
    }
}
