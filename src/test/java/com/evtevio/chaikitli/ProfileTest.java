/*
 * Checks that the profile screen fills its fields from the stored session and switches between a
 * read-only view and an edit mode where only the name can change.
 */
package com.evtevio.chaikitli;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import org.junit.Test;

public class ProfileTest extends Screens {

    @Test
    public void showsTheSessionAndTogglesEditing() {
        signedIn(GENERAL, "Ravi Shah", "0");
        myprofile profile = open(myprofile.class);
        EditText name = profile.findViewById(R.id.input_name);
        assertEquals("Ravi Shah", name.getText().toString());
        assertEquals("ravi.shah@example.com", text(profile, R.id.input_email));
        assertEquals("9876500010", text(profile, R.id.input_mobile));
        assertFalse(name.isEnabled());

        // Clicking edit must hide itself, show submit and enable the name field, while the email
        // stays disabled.
        View edit = profile.findViewById(R.id.editprofile), submit = profile.findViewById(R.id.submit);
        edit.performClick();
        assertEquals(View.GONE, edit.getVisibility());
        assertEquals(View.VISIBLE, submit.getVisibility());
        assertTrue(name.isEnabled());
        assertFalse(profile.findViewById(R.id.input_email).isEnabled());

        // An empty name is refused with a field error, and the screen stays in edit mode with
        // submit still shown.
        name.setText("");
        submit.performClick();
        assertEquals("Enter user name", name.getError().toString());
        assertEquals(View.VISIBLE, submit.getVisibility());

        name.setText("Ravi S. Shah");
        submit.performClick();
        assertEquals(View.VISIBLE, edit.getVisibility());
        assertEquals(View.GONE, submit.getVisibility());
        assertFalse(name.isEnabled());
    }
}
