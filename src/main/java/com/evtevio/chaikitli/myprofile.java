/*
 * Shows the signed-in user's name, email and mobile from the session store in three read-only
 * fields, and lets only the name be switched into edit mode. The edit button hides itself, shows
 * submit and enables the name field. Submit refuses an empty name; otherwise it swaps the buttons
 * back and locks the field again. The back image closes the screen.
 */
package com.evtevio.chaikitli;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.evtevio.chaikitli.model.SessionManager;

import java.util.HashMap;

public class myprofile extends AppCompatActivity {

    String email,name,mobile,uid;
    EditText entername,entermail,entermobile;
    ImageView back;
    Button editprofile,submit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.profile);
        // Keeps the soft keyboard hidden when the screen opens, which fits fields that start
        // disabled.
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        back=(ImageView)findViewById(R.id.backto);
        SessionManager user = new SessionManager(myprofile.this);
        // The map's "uid", "fname", "email" and "mobile" entries are copied into the fields once,
        // when the activity is created.
        HashMap<String, String> uu = user.getUserDetails();
        uid = uu.get("uid");
        name = uu.get("fname");
        email = uu.get("email");
        mobile = uu.get("mobile");
        entername=(EditText)findViewById(R.id.input_name);
        entermail=(EditText)findViewById(R.id.input_email);
        entermobile=(EditText)findViewById(R.id.input_mobile);
        entername.setText(name);
        entermail.setText(email);
        entermobile.setText(mobile);

        // All three fields start disabled, so nothing is editable until edit is pressed. Email and
        // mobile stay disabled for the whole life of this screen.
        entername.setEnabled(false);
        entermail.setEnabled(false);
        entermobile.setEnabled(false);

        editprofile=(Button)findViewById(R.id.editprofile);
        submit=(Button)findViewById(R.id.submit);


        editprofile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Edit and submit swap visibility here, and again on a valid submit, so the two
                // buttons alternate.
                editprofile.setVisibility(View.GONE);
                submit.setVisibility(View.VISIBLE);
             entername.setEnabled(true);
            }
        });

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty name keeps the screen in edit mode and shows an inline error. For
                // example, clearing the name and pressing submit leaves submit visible with "Enter
                // user name" on the field.
                if (entername.getText().toString().isEmpty()) {
                    entername.setFocusable(true);
                    entername.setError("Enter user name");
                } else {
                    submit.setVisibility(View.GONE);
                    editprofile.setVisibility(View.VISIBLE);
                    entername.setEnabled(false);
                }
            }
        });

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                finish();
            }
        });

    }}
