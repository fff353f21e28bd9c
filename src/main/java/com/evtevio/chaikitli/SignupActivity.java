/*
 * Runs the sign-up screen: it collects name, mobile, email, password and a user type, and for the
 * second user type also a building and floor picked from two server-filled spinners. onCreate
 * reads the stored device id, tries to get GPS coordinates and a locality, and calls getpostcity,
 * whose building spinner fetches that building's floors when a building is picked. Those callbacks
 * write building_id and floor_name, and the sign-up click writes usertype and radioSexButton.
 * getpostRegister reads all of these fields, posts them as query parameters, and acts on the
 * server's "success" flag: it shows a message, or it stores the user and opens the main screen, or
 * it sends the user to login.
 */
package com.evtevio.chaikitli;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.evtevio.chaikitli.model.GPSTracker;
import com.evtevio.chaikitli.model.SessionManager;
import com.evtevio.chaikitli.model.SpinnerItem;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.weiwangcn.betterspinner.library.material.MaterialBetterSpinner;

import cz.msebera.android.httpclient.Header;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SignupActivity extends AppCompatActivity {
    private static final String TAG = "SignupActivity";


    EditText entername, enterpwd, entermail, entermobile;
    Button btn_signup;
    TextView link_login;
    ArrayAdapter<String> adaptercity;
    ArrayAdapter<String> adaptercountry;
    ArrayAdapter<String> adapterstate;

    String uid;

    private RadioGroup radioSexGroup;
    private RadioButton radioSexButton;
    MaterialBetterSpinner filterBySpinner;
    MaterialBetterSpinner filterBySpinner1, filterBySpinner2, filterBySpinner3, filterBySpinner4, filterBySpinner5;
    Spinner spin, spin1;
    RadioButton general, shopkeeper;
    String[] city = {"surat", "bardoli"};

    String qty;
    Double latitude, longitude;
    String country[] = {"India"};

    String cityid = "", countyid = "";

    String address_id;
    TextView book;
    String cityname;

    ArrayList<SpinnerItem> age;
    ArrayList<SpinnerItem> mListItem11,mListItem12,mListItem13,mListItem14,mListItem15,mListItem16;
    String uidnew, cityName, device_id,product_id,floor_name="",building_id="",usertype;

    RelativeLayout r0, r1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signup);

        // The device id comes from the map returned by SessionManager.getDeviceId() under the key
        // "deviceid". It is later appended to the sign-up request without percent-encoding.
        SessionManager scdeviceid = new SessionManager(this);
        device_id = scdeviceid.getDeviceId().get("deviceid");

        entername = (EditText) findViewById(R.id.input_name);
        entermail = (EditText) findViewById(R.id.input_email);
        entermobile = (EditText) findViewById(R.id.input_mobile);
        enterpwd = (EditText) findViewById(R.id.input_password);
        btn_signup = (Button) findViewById(R.id.btn_signup);
        link_login = (TextView) findViewById(R.id.link_login);
        radioSexGroup = (RadioGroup) findViewById(R.id.radioSex);
        general = (RadioButton) findViewById(R.id.radioMale);
        shopkeeper = (RadioButton) findViewById(R.id.radioFemale);
        spin = (Spinner) findViewById(R.id.simpleSpinner);
        spin1 = (Spinner) findViewById(R.id.simpleSpinner1);
        // The floor spinner stays hidden until a real building is picked in the first spinner.
        spin1.setVisibility(View.GONE);

        r0 = (RelativeLayout) findViewById(R.id.r0);
        r1 = (RelativeLayout) findViewById(R.id.r1);


        GPSTracker gps = new GPSTracker(SignupActivity.this);

        // Check if GPS enabled
        if (gps.canGetLocation()) {

            // latitude and longitude are only assigned when the tracker reports it can get a
            // location. They feed the lat and lang parameters of the sign-up request.
            latitude = gps.getLatitude();
            longitude = gps.getLongitude();

            Geocoder gcd = new Geocoder(this, Locale.getDefault());
            List<Address> addresses = null;
            try {
                // Asks the geocoder for at most one address. cityName is set only when that list
                // is non-empty, and it keeps its previous value when the lookup throws
                // IOException.
                addresses = gcd.getFromLocation(latitude, longitude, 1);
                if (addresses.size() > 0) {
                    cityName = addresses.get(0).getLocality();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }


        }

        // Starts the asynchronous building-list request. The building spinner is empty until its
        // response arrives.
        getpostcity();

        // The radioFemale button, held in the shopkeeper field, shows the two layouts r0 and r1,
        // and radioMale hides them. The two ids differ, so at most one of the two ifs runs per
        // change.
        radioSexGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                if (checkedId == R.id.radioFemale) {
                    r0.setVisibility(View.VISIBLE);
                    r1.setVisibility(View.VISIBLE);

                } if (checkedId == R.id.radioMale) {
                    r0.setVisibility(View.GONE);
                    r1.setVisibility(View.GONE);
                }
            }
        });

        btn_signup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // Checks run in a fixed order and stop at the first failure, so only one field
                // shows an error at a time. The request is sent only when every check passes.
                if (entername.getText().toString().isEmpty()) {
                    entername.setFocusable(true);
                    entername.setError("Enter user name");
                } else if (entermobile.getText().length() != 10) {
                    entermobile.setFocusable(true);
                    entermobile.setError("Enter 10 digit mobile nubmer");
                } else if (!entermail.getText().toString().matches("^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$")) {
                    entermail.setFocusable(true);
                    entermail.setError("Enter valid email address");
                } else if (enterpwd.getText().toString().isEmpty()) {
                    enterpwd.setFocusable(true);
                    enterpwd.setError("Enter password");
                } else {
                    // The checked button is looked up by its id, and its label, not its id,
                    // decides the user type. A label containing "General" gives usertype "0", and
                    // any other label gives "1".
                    int selectedId = radioSexGroup.getCheckedRadioButtonId();

                    // find the radiobutton by returned id
                    radioSexButton = (RadioButton) findViewById(selectedId);

                    if(radioSexButton.getText().toString().contains("General"))
                    {
                        usertype = "0";
                    }
                    else{
                        usertype = "1";
                    }

                    // The logged URL masks the password and only replaces spaces. The request
                    // actually sent in getpostRegister runs each user field through encodeParam,
                    // so the two URLs can differ for values containing characters such as '&' or
                    // '+'.
                    Log.d("register", "http://backend.example/web_services/user_signup.php?user_name=" + entername.getText().toString().replaceAll(" ", "%20") + "&mobile_no=" + entermobile.getText().toString().replaceAll(" ", "%20") + "&email=" + entermail.getText().toString().replaceAll(" ", "%20") + "&password=" + "****" + "&device_id=" + device_id + "&reg_from=0&type=menual&lat=" + latitude + "&lang=" + longitude + "&user_type=" + usertype+ "&building_id="+building_id + "&floor_name=" + floor_name.replaceAll(" ", "%20"));
                    // Must run after usertype and radioSexButton are assigned above, because
                    // getpostRegister sends usertype and its success handler reads radioSexButton.
                    getpostRegister();

                }
            }
        });

        link_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(getApplicationContext(),LoginActivity.class);
                startActivity(i);
            }
        });
    }

    // Percent-encodes a query parameter value
    private static String encodeParam(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8").replace("+", "%20");
        } catch (UnsupportedEncodingException e) {
            return value.replaceAll(" ", "%20");
        }
    }

    //HTTP request
    public void getpostRegister() {
        AsyncHttpClient client = new AsyncHttpClient();
        client.post("http://backend.example/web_services/user_signup.php?user_name=" + encodeParam(entername.getText().toString()) + "&mobile_no=" + encodeParam(entermobile.getText().toString()) + "&email=" + encodeParam(entermail.getText().toString()) + "&password=" + encodeParam(enterpwd.getText().toString()) + "&device_id=" + device_id + "&reg_from=0&type=menual&lat=" + latitude + "&lang=" + longitude + "&user_type=" + usertype+ "&building_id="+building_id + "&floor_name=" + encodeParam(floor_name), new JsonHttpResponseHandler() {
            // Each request gets its own handler, so this dialog belongs to one request only. It is
            // created in onStart and dismissed in onFinish.
            ProgressDialog pd = null;

            @Override
            public void onStart() {
                // called before request is started
                pd = new ProgressDialog(SignupActivity.this);
                pd.requestWindowFeature(Window.FEATURE_NO_TITLE);
                pd.setMessage("Loading...");
                // The dialog cannot be dismissed by the user, so it blocks further taps until the
                // request finishes or fails.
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

                        // "success" is read as a string. "0" shows the server's "data" text in a
                        // popup, "1" takes the registered path, and any other value shows nothing.
                        if (response.getString("success").equals("0")) {
                             /* Custom alert dialog with the message returned by the server */
                            final Dialog dialog12 = new Dialog(SignupActivity.this);
                            dialog12.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            dialog12.setContentView(R.layout.popupmes);
                            dialog12.setCancelable(false);
                            dialog12.show();
                            TextView msg = (TextView) dialog12.findViewById(R.id.mes);
                            msg.setText(response.getString("data"));

                            // The popup cannot be cancelled by the user, so this one-shot Timer
                            // closes it after 1000 ms and then cancels itself so its thread ends.
                            final Timer t = new Timer();
                            t.schedule(new TimerTask() {
                                @TargetApi(Build.VERSION_CODES.BASE)
                                public void run() {
                                    dialog12.dismiss(); // when the task active then close the dialog
                                    t.cancel();
                                }
                            }, 1000);

                        }

                        // This is a separate if rather than an else, but "0" and "1" cannot both
                        // match, so only one branch runs per response.
                        if (response.getString("success").equals("1")) {
                            Log.e("Tabs_one_malls", "Malls : " + response);

                            // radioSexButton is the field set by the sign-up click handler before
                            // this request was sent, so the choice made at click time decides
                            // which branch runs.
                            if (radioSexButton.getText().toString().contains("General")) {
                                // For the "General" type, the user record is taken from the first
                                // element of the "data" array. A missing key or an empty array
                                // throws JSONException, which the catch below swallows, so no
                                // session is stored and no popup appears.
                                JSONArray jarr = response.getJSONArray("data");
                                JSONObject jObj = jarr.getJSONObject(0);

                                SessionManager sc = new SessionManager(SignupActivity.this);
                                sc.storeFbId("3");

                                SessionManager session = new SessionManager(SignupActivity.this);
                                // Stores id, name, email, mobile and type from the server's
                                // record, not from the form, so any normalisation the server
                                // applied is what gets kept.
                                session.storeUserDetail(jObj.getString("user_id"), jObj.getString("user_name"), jObj.getString("email"),
                                        jObj.getString("mobile_no"),jObj.getString("user_type"));

                                 /* Custom alert dialog welcoming the registered user */
                                final Dialog dialog12 = new Dialog(SignupActivity.this);
                                dialog12.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                dialog12.setContentView(R.layout.popupmes);
                                dialog12.setCancelable(false);
                                dialog12.show();
                                TextView msg = (TextView) dialog12.findViewById(R.id.mes);
                                msg.setText("Welcome " + jObj.getString("user_name"));

                                // After 3000 ms the welcome popup is closed and the main screen is
                                // opened. This activity is not finished, so it remains on the back
                                // stack.
                                final Timer t = new Timer();
                                t.schedule(new TimerTask() {
                                    @TargetApi(Build.VERSION_CODES.BASE)
                                    public void run() {
                                        dialog12.dismiss(); // when the task active then close the dialog
                                        t.cancel();
                                        Intent intent = new Intent(SignupActivity.this, ActionBarActivity.class);
                                        startActivity(intent);
                                    }
                                }, 3000);
                            } else {
                                 /* Save Custom Alert Dialog When If user register successfully  */
                                final Dialog dialog12 = new Dialog(SignupActivity.this);
                                dialog12.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                dialog12.setContentView(R.layout.popupmes);
                                dialog12.setCancelable(false);
                                dialog12.show();
                                TextView msg = (TextView) dialog12.findViewById(R.id.mes);
                                msg.setText("You are successfully register,once aprove Member then Login.");

                                final Timer t = new Timer();
                                t.schedule(new TimerTask() {
                                    @TargetApi(Build.VERSION_CODES.BASE)
                                    public void run() {
                                        dialog12.dismiss(); // when the task active then close the dialog
                                        t.cancel();
                                        Intent intent = new Intent(SignupActivity.this, LoginActivity.class);
                                        startActivity(intent);
                                    }
                                }, 3000);
                            }
                        }
                    }
                } catch (JSONException e) {
                }
            }

            // Network or parse failures are only logged, and no message is shown to the user.
            // onFinish still closes the progress dialog.
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                Log.e("Tab1_Malls", "Malls : " + responseString);
            }
        });
    }

    /**
     * Fetches the building list, fills the first spinner, and wires that spinner's selection to a
     * floor-list request. It is called once, from onCreate.
     */
    public void getpostcity() {
        AsyncHttpClient client = new AsyncHttpClient();
        Log.d("city", "http://backend.example/web_services/building_list.php");
        client.post("http://backend.example/web_services/building_list.php", new JsonHttpResponseHandler() {

            @Override
            public void onStart() {
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                try {

                    if (response != null) {

                        if (response.getString("success").equals("1")) {
                            Log.e("Tabs_one_malls", "Malls : " + response);
                            // The list is rebuilt from scratch on each successful response.
                            // Spinner positions map directly to indexes in mListItem11.
                            mListItem11 = new ArrayList<>();
                            JSONArray jarr1 = response.getJSONArray("data");
                            city = new String[jarr1.length()];
                            // The loop runs one time more than the array length so that index 0
                            // can hold the placeholder. Server item i-1 goes to position i, so 3
                            // buildings give 4 entries, with positions 1 to 3 mapping to data 0 to
                            // 2.
                            for (int i = 0; i < jarr1.length() + 1; i++) {

                                if (i == 0) {
                                    SpinnerItem p = new SpinnerItem();
                                    // The id "0" marks the placeholder, and the selection listener
                                    // below uses it to ignore that entry.
                                    p.setBuilding_id("0");
                                    p.setBuildingname("Select Bulding");
                                    mListItem11.add(p);
                                } else {
                                    JSONObject jObj = jarr1.getJSONObject(i-1);
                                    SpinnerItem p = new SpinnerItem();
                                    p.setBuilding_id(jObj.getString("building_id"));
                                    p.setBuildingname(jObj.getString("building_name"));
                                    mListItem11.add(p);
                                }
                            }

                            CustomAdapter1 customAdapter = new CustomAdapter1(getApplicationContext(), mListItem11);
                            spin.setAdapter(customAdapter);
                            // Android calls onItemSelected for the initial position 0 once the
                            // adapter is set. Because of the placeholder check, that call does
                            // nothing.
                            spin.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> adapterView, View view, final int i, long l) {


                                    if (!mListItem11.get(i).getBuilding_id().equals("0")) {
                                        spin1.setVisibility(View.VISIBLE);

                                        // Choosing a building resets floor_name to "", so a floor
                                        // picked for an earlier building is never sent with the
                                        // new one.
                                        building_id = mListItem11.get(i).getBuilding_id();
                                        floor_name = "";

                                        AsyncHttpClient client = new AsyncHttpClient();
                                        Log.d("city", "http://backend.example/web_services/floor_list.php?building_id=" + mListItem11.get(i).getBuilding_id());
                                        // The building id is appended to the floor-list URL
                                        // without encoding. Each real building choice sends a new
                                        // request and replaces the floor adapter when the response
                                        // arrives.
                                        client.post("http://backend.example/web_services/floor_list.php?building_id=" + mListItem11.get(i).getBuilding_id(), new JsonHttpResponseHandler() {

                                            @Override
                                            public void onStart() {
                                            }

                                            @Override
                                            public void onFinish() {
                                            }

                                            @Override
                                            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                                                try {

                                                    if (response != null) {

                                                        if (response.getString("success").equals("1")) {
                                                            Log.e("Tabs_one_malls", "Malls : " + response);
                                                            mListItem12 = new ArrayList<>();
                                                            JSONArray jarr1 = response.getJSONArray("data");
                                                            city = new String[jarr1.length()];
                                                            // This uses the same placeholder-plus-shift pattern
                                                            // as the building list. The placeholder floor has id
                                                            // "0" and the label "Select Floor".
                                                            for (int i = 0; i < jarr1.length() + 1; i++) {
                                                                if (i == 0) {
                                                                    SpinnerItem p = new SpinnerItem();
                                                                    p.setFloor_id("0");
                                                                    p.setFloorname("Select Floor");
                                                                    mListItem12.add(p);
                                                                } else {
                                                                    JSONObject jObj = jarr1.getJSONObject(i - 1);
                                                                    SpinnerItem p = new SpinnerItem();
                                                                    // Each floor entry's id is filled from the entry's
                                                                    // "building_id" key. Only the floor name is later
                                                                    // sent with the sign-up request.
                                                                    p.setFloor_id(jObj.getString("building_id"));
                                                                    p.setFloorname(jObj.getString("floor_name"));
                                                                    mListItem12.add(p);
                                                                }
                                                            }

                                                            CustomAdapter2 customAdapter = new CustomAdapter2(getApplicationContext(), mListItem12);
                                                            spin1.setAdapter(customAdapter);
                                                            spin1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                                                @Override
                                                                public void onItemSelected(AdapterView<?> adapterView, View view, final int i, long l) {


                                                                    // Only non-placeholder picks update floor_name.
                                                                    // Re-selecting the placeholder leaves the last
                                                                    // chosen floor_name in place.
                                                                    if (!mListItem12.get(i).getFloor_id().equals("0")) {


                                                                    floor_name=mListItem12.get(i).getFloorname();
                                                                    }

                                                                }

                                                                @Override
                                                                public void onNothingSelected(AdapterView<?> adapterView) {

                                                                }
                                                            });
                                                        }
                                                    }
                                                } catch (JSONException e) {
                                                }
                                            }

                                            @Override
                                            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                                                Log.e("Tab1_Malls", "Malls : " + responseString);
                                            }
                                        });
                                    }
                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> adapterView) {

                                }
                            });

                        }
                    }
                } catch (JSONException e) {
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                Log.e("Tab1_Malls", "Malls : " + responseString);
            }
        });
    }

    /**
     * Adapts the floor list to the spinner by showing each item's floor name. Positions match list
     * indexes, so the placeholder appears first.
     */
    public class CustomAdapter2 extends BaseAdapter {
        Context context;
        int[] flags;
        String[] countryNames;
        LayoutInflater inflter;
        ArrayList<SpinnerItem> mToppingListItem;

        public CustomAdapter2(Context applicationContext, ArrayList<SpinnerItem> mToppingListItem1) {
            this.context = applicationContext;
            mToppingListItem = mToppingListItem1;
            inflter = (LayoutInflater.from(applicationContext));
        }

        @Override
        public int getCount() {
            return mToppingListItem.size();
        }

        @Override
        public Object getItem(int i) {
            // Returns the position itself rather than the SpinnerItem. The selection listeners
            // therefore read mListItem12 directly by position instead of calling getItem.
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // A new row is inflated on every call, and the recycled view passed in is not reused.
            // Both the closed spinner and its drop-down rows go through this method.
            view = inflter.inflate(R.layout.custom_spinner_items, null);
            TextView names = (TextView) view.findViewById(R.id.textView);
            names.setText(mToppingListItem.get(i).getFloorname());
            return view;
        }
    }

    /**
     * Adapts the building list to the spinner and is built the same way as CustomAdapter2. It
     * shows each item's building name, and the placeholder row comes first.
     */
    public class CustomAdapter1 extends BaseAdapter {
        Context context;
        int[] flags;
        String[] countryNames;
        LayoutInflater inflter;
        ArrayList<SpinnerItem> mToppingListItem;

        public CustomAdapter1(Context applicationContext, ArrayList<SpinnerItem> mToppingListItem1) {
            this.context = applicationContext;
            mToppingListItem = mToppingListItem1;
            inflter = (LayoutInflater.from(applicationContext));
        }

        @Override
        public int getCount() {
            return mToppingListItem.size();
        }

        @Override
        public Object getItem(int i) {
            // Returns the position, not the item. The building selection listener indexes
            // mListItem11 by position instead.
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // Each call inflates a fresh row from custom_spinner_items and sets its text from
            // getBuildingname() of the item at that position.
            view = inflter.inflate(R.layout.custom_spinner_items, null);
            TextView names = (TextView) view.findViewById(R.id.textView);
            names.setText(mToppingListItem.get(i).getBuildingname());
            return view;
        }
    }
}
