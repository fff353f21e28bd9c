/*
 * Robolectric tests of the login flow covering field validation, a rejected password, a successful
 * login that fills the session, skipping login when a session exists, logout from home, and the
 * sign-up link.
 */
package com.evtevio.chaikitli;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.evtevio.chaikitli.model.SessionManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class LoginTest extends Screens {

    @Test
    public void wrongPasswordShowsTheServersMessageThenRightOneOpensHome() {
        LoginActivity login = open(LoginActivity.class);
        ((EditText) login.findViewById(R.id.input_email)).setText("ravi@example.com");
        login.findViewById(R.id.btn_login).performClick();
        // The email is filled but the password is empty, so the password check fires and no
        // request is sent.
        assertEquals("Enter password", ((EditText) login.findViewById(R.id.input_password)).getError().toString());

        ((EditText) login.findViewById(R.id.input_password)).setText("wrong");
        login.findViewById(R.id.btn_login).performClick();
        waitForPopup("Invalid email or password");
        SessionManager session = new SessionManager(RuntimeEnvironment.getApplication());
        // A rejected login must leave the session without a user id.
        assertNull(session.getUserDetails().get("uid"));

        ((EditText) login.findViewById(R.id.input_password)).setText("ravi123");
        login.findViewById(R.id.btn_login).performClick();
        // The right password must start home and store the user id read from the reply.
        started(login, ActionBarActivity.class);
        assertEquals(GENERAL, session.getUserDetails().get("uid"));
        assertEquals("0", session.getUserDetails().get("password"));
        assertTrue(login.isFinishing());
    }

    @Test
    public void storedSessionSkipsLogin() {
        signedIn(GENERAL, "Ravi Shah", "0");
        LoginActivity login = open(LoginActivity.class);
        started(login, ActionBarActivity.class);
        assertTrue(login.isFinishing());
    }

    @Test
    public void logoutOnHomeClearsTheSessionAndTheLauncherStaysOnLogin() {
        signedIn(GENERAL, "Ravi Shah", "0");
        ActionBarActivity home = open(ActionBarActivity.class);
        home.findViewById(R.id.logout).performClick();
        // Logout must start the login screen and finish home.
        started(home, LoginActivity.class);
        assertTrue(home.isFinishing());
        SessionManager session = new SessionManager(RuntimeEnvironment.getApplication());
        assertFalse(session.isLoggedIn());
        assertNull(session.getUserDetails().get("uid"));

        LoginActivity login = open(LoginActivity.class);
        // Opening login after logout must neither start another screen nor finish, which shows the
        // stored-session shortcut no longer applies.
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(login.isFinishing());
    }

    @Test
    public void signupLinkOpensSignup() {
        LoginActivity login = open(LoginActivity.class);
        login.findViewById(R.id.link_signup).performClick();
        assertEquals(SignupActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }
}
