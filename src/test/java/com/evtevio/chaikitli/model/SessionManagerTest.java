/*
 * Checks what SessionManager stores and reads back, through a second instance on the same
 * application, and what logout clears.
 */
package com.evtevio.chaikitli.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SessionManagerTest {

    /**
     * JUnit builds a new test instance for each test method, so each test gets its own
     * SessionManager.
     */
    SessionManager session = new SessionManager(RuntimeEnvironment.getApplication());

    @Test
    public void storesUserDetailsAndLogsOut() {
        assertFalse(session.isLoggedIn());
        session.storeDeviceId("device-0");
        // A stored device id alone does not count as logged in.
        assertFalse(session.isLoggedIn());
        session.storeUserDetail("7", "Asha Patel", "asha@example.com", "9876543210", "1");

        HashMap<String, String> user = new SessionManager(RuntimeEnvironment.getApplication()).getUserDetails();
        assertEquals("7", user.get("uid"));
        assertEquals("Asha Patel", user.get("fname"));
        assertEquals("asha@example.com", user.get("email"));
        assertEquals("9876543210", user.get("mobile"));
        // The fifth argument, "1", reads back under the "password" key.
        assertEquals("1", user.get("password"));
        assertTrue(session.isLoggedIn());

        session.storeDeviceId("device-1");
        assertEquals("device-1", session.getDeviceId().get("deviceid"));

        session.logoutUser();
        assertFalse(session.isLoggedIn());
        assertNull(session.getUserDetails().get("uid"));
        // Logout clears the device id as well as the user details.
        assertNull(session.getDeviceId().get("deviceid"));
    }

    @Test
    public void lastIdKeepsItsOwnKey() {
        // The lastid and onoff values have separate keys, so storing the last id must not
        // overwrite onoff.
        session.storeADultonoff("on");
        session.storeLastId("42");
        assertEquals("42", session.getLastId().get("lastid"));
        assertEquals("on", session.getAdultonoff().get("onoff"));
    }
}
