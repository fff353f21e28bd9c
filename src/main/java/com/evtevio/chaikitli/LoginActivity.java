/*
 * Login screen that first checks the stored session and, if a user is already logged in, goes
 * straight to home without inflating its own layout. Otherwise the login button checks that both
 * fields are non-empty, then posts the email and password as URL-encoded query parameters. A "0"
 * reply shows the server's message in a popup that is dismissed after two seconds. A "1" reply
 * stores the first user record through SessionManager and replaces this screen with home.
 */
package com.evtevio.chaikitli;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.evtevio.chaikitli.model.SessionManager;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends AppCompatActivity {

    EditText entermail, enterpwd;
    Button btn_login;
    TextView link_signup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        SessionManager session = new SessionManager(this);
        if (session.isLoggedIn()) {
            startActivity(new Intent(LoginActivity.this, ActionBarActivity.class));
            finish();
            // This return is required: without it the rest of onCreate would look up views in a
            // layout that was never set, findViewById would return null, and the listener calls
            // would throw.
            return;
        }

        setContentView(R.layout.login);
        entermail = (EditText) findViewById(R.id.input_email);
        enterpwd = (EditText) findViewById(R.id.input_password);
        btn_login = (Button) findViewById(R.id.btn_login);
        link_signup = (TextView) findViewById(R.id.link_signup);

        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Email is checked before password, so with both empty only the email error shows,
                // and the request goes out only when both are non-empty. Input made only of spaces
                // still counts as non-empty.
                if (entermail.getText().toString().isEmpty()) {
                    entermail.setFocusable(true);
                    entermail.setError("Enter email address");
                } else if (enterpwd.getText().toString().isEmpty()) {
                    enterpwd.setFocusable(true);
                    enterpwd.setError("Enter password");
                } else {
                    getpostLogin();
                }
            }
        });

        link_signup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(getApplicationContext(), SignupActivity.class);
                startActivity(i);
            }
        });
    }

    //HTTP request
    public void getpostLogin() {
        AsyncHttpClient client = new AsyncHttpClient();
        // Uri.encode escapes characters such as & and = so user input cannot split the query
        // string. For example, "a&b" is sent as "a%26b".
        client.post("http://backend.example/web_services/user_login.php?email=" + Uri.encode(entermail.getText().toString()) + "&password=" + Uri.encode(enterpwd.getText().toString()), new JsonHttpResponseHandler() {
            ProgressDialog pd = null;

            @Override
            public void onStart() {
                pd = new ProgressDialog(LoginActivity.this);
                pd.requestWindowFeature(Window.FEATURE_NO_TITLE);
                pd.setMessage("Loading...");
                pd.setCancelable(false);
                pd.show();
            }

            @Override
            public void onFinish() {
                pd.dismiss();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                try {
                    if (response != null) {
                        // On "0", the "data" value is read as a plain message string rather than
                        // as an array.
                        if (response.getString("success").equals("0")) {
                            /* Custom alert dialog with the message returned by the server */
                            final Dialog dialog12 = new Dialog(LoginActivity.this);
                            dialog12.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            dialog12.setContentView(R.layout.popupmes);
                            dialog12.setCancelable(false);
                            dialog12.show();
                            TextView msg = (TextView) dialog12.findViewById(R.id.mes);
                            msg.setText(response.getString("data"));

                            // The task runs on the Timer's own thread after 2000 ms. Cancelling
                            // inside the task ends that thread after its single dismissal.
                            final Timer t = new Timer();
                            t.schedule(new TimerTask() {
                                @TargetApi(Build.VERSION_CODES.BASE)
                                public void run() {
                                    dialog12.dismiss();
                                    t.cancel();
                                }
                            }, 2000);
                        }

                        if (response.getString("success").equals("1")) {
                            JSONArray jarr = response.getJSONArray("data");
                            // Only the first record of "data" is used and any further records are
                            // ignored. An empty array throws JSONException, which is caught below,
                            // so nothing is stored and the screen stays open.
                            JSONObject jObj = jarr.getJSONObject(0);

                            SessionManager session = new SessionManager(LoginActivity.this);
                            // The five fields are passed in this order. The cart later reads the
                            // user id back under the "uid" key.
                            session.storeUserDetail(jObj.getString("user_id"), jObj.getString("user_name"), jObj.getString("email"),
                                    jObj.getString("mobile_no"), jObj.getString("user_type"));

                            startActivity(new Intent(LoginActivity.this, ActionBarActivity.class));
                            // Finishing after starting home keeps the login screen out of the back
                            // stack.
                            finish();
                        }
                    }
                } catch (JSONException e) {
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // On failure only the reply body is logged; the progress dialog is still closed by
                // onFinish.
                Log.e("Login", "Login : " + responseString);
            }
        });
    }
}
