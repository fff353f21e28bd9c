/*
 * Lets a user list, add, edit and delete saved addresses. onCreate reads the user id from
 * SessionManager and calls getPost, which loads the address list with shop_keeper_id=0 and binds
 * it to AddressAdapter. Each row has a radio button that records the row's id in the shared
 * address_id field. The row also has a delete action, confirmed by an AlertDialog, and an edit
 * action that opens the editaddress dialog. The newaddress layout opens the same dialog to add an
 * address. After a successful delete or edit, a popup shows for 2000 ms and then the activity
 * relaunches itself, which runs getPost again. After a successful add it opens ActionBarActivity
 * instead.
 */
package com.evtevio.chaikitli;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtevio.chaikitli.model.ItemObject;
import com.evtevio.chaikitli.model.SessionManager;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class myaddress extends AppCompatActivity {

    String uid;
    ListView list;
    ImageView backto;
    RelativeLayout cupanlayout;
    TextView apply,a;
    LinearLayout newaddress,b,bb;
    ArrayList<ItemObject> mListItem1;
    String device_id,finalsize,itemdata,imagedata,orderId,address_id;

    TextView totalitem,totalprice,dis,totalpricefinal,cod,paytm,online;
    String status,price,product_id,qty;
    /**
     * The coupon flags start as the text "0", not as null.
     */
    String cupanstatus ="0",appystatus="0",coupen_code,coupen_id;

    EditText cupan;

    /**
     * Only cityid is initialized, to the empty string; every other String in this declaration
     * starts as null.
     */
    String firstname,lastname,address,mobile,zipcode,cityid = "",cityadd,countyid,stateid,email,check,nameproduct;
    ArrayAdapter<String> adapterstate,adaptercity,adaptercountry;
    String[] city = {
            "surat","bardoli"
    };
    String[] country = {
            "India"
    };

    /**
     * List adapter for the addresses that getPost returns. It makes the rows' radio buttons act as
     * one group by remembering the last one checked.
     */
    public class AddressAdapter extends BaseAdapter {
        /**
         * The radio button checked most recently across all rows; null until the first click.
         */
        RadioButton selected = null;

        Context ctx;
        private LayoutInflater inflater = null;
        ArrayList<ItemObject> mToppingListItem;

        public AddressAdapter(Context ctx,ArrayList<ItemObject> mToppingListItem) {
            this.ctx= ctx;
            this.mToppingListItem = mToppingListItem;
            inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return mToppingListItem.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the boxed position rather than the ItemObject.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        public class Holder
        {
            TextView addname,fname,email,mobilenumber,city,landmark,zipcode;
            RadioButton check;
            ImageView delete,edit;
        }

        @SuppressLint("NewApi")
        @TargetApi(Build.VERSION_CODES.GINGERBREAD_MR1)
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Every call inflates a new row and a new Holder; convertView is ignored, so listeners
            // are attached afresh each time a row is drawn.
            final Holder holder= new Holder();
            View rowView;
            rowView = inflater.inflate(R.layout.orderitem, null);

            holder.addname = (TextView) rowView.findViewById(R.id.addname);
            holder.fname = (TextView) rowView.findViewById(R.id.fname);
            holder.delete = (ImageView) rowView.findViewById(R.id.delete);
            holder.edit = (ImageView) rowView.findViewById(R.id.edit);

            // The fname view shows the address name and the addname view shows the address text.
            holder.fname.setText(mToppingListItem.get(position).getAddressname());
            holder.addname.setText(mToppingListItem.get(position).getAddress());

            final RadioButton rbFolder = (RadioButton) rowView.findViewById(R.id.rdcheck);
            rbFolder.setOnClickListener( new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Stores the clicked row's id in the activity field, replacing any earlier
                    // choice.
                    address_id = mToppingListItem.get(position).get_id();
                    // Unchecks the previously chosen button before checking this one. For example,
                    // clicking row 0 and then row 2 leaves only row 2 checked, with selected
                    // pointing at row 2's button.
                    if (selected != null){
                        selected.setChecked(false);
                    }
                    //set the clicked radio button to true
                    rbFolder.setChecked(true);
                    selected = rbFolder;
                }
            });

            // Delete asks for confirmation first; the request is sent only from the positive
            // button.
            holder.delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(
                            myaddress.this);

                    // Setting Dialog Title
                    alertDialog.setTitle("Confirm Deletion...");

                    // Setting Dialog Message
                    alertDialog.setMessage("Delete this Address ?");

                    // Setting Positive "Delete" Button
                    alertDialog.setPositiveButton("Delete",
                            new DialogInterface.OnClickListener() {
                                // Closes the confirmation dialog before posting, so only the
                                // progress dialog is on screen while the request runs.
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    AsyncHttpClient client = new AsyncHttpClient();
                                    Log.d("ADDRESS DELETE-->", "http://shop.example/web_services/address_delete.php?address_id=" + mToppingListItem.get(position).get_id());
                                    // The row's id is taken from the list again at click time,
                                    // using the position captured when the row was drawn.
                                    client.post("http://shop.example/web_services/address_delete.php?address_id=" + mToppingListItem.get(position).get_id(),
                                            new JsonHttpResponseHandler() {
                                                // Set in onStart and dismissed in onFinish, so the
                                                // dialog covers the whole request.
                                                ProgressDialog pd = null;

                                                @Override
                                                public void onStart() {
                                                    pd = new ProgressDialog(myaddress.this);
                                                    pd.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                                    pd.setMessage("Loading ...");
                                                    pd.setCancelable(false);
                                                    pd.setIndeterminate(true);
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
                                                            // Only a "success" of "1" produces visible feedback.
                                                            // Any other value, or a null response, leaves the
                                                            // list unchanged with no message.
                                                            if (response.getString("success").equals("1")) {
                                                                Log.e("Tabs_one_malls", "Malls : " + response);

                                                                // A non-cancelable popup built from popupmes carries
                                                                // the confirmation text.
                                                                final Dialog dialog12 = new Dialog(myaddress.this);
                                                                dialog12.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                                                dialog12.setContentView(R.layout.popupmes);
                                                                dialog12.setCancelable(false);
                                                                dialog12.show();
                                                                TextView msg = (TextView) dialog12.findViewById(R.id.mes);
                                                                msg.setText("Address successfully deleted!");

                                                                // After 2000 ms the task dismisses the popup, starts
                                                                // a new myaddress and finishes this one, so the list
                                                                // reloads through onCreate and getPost.
                                                                final Timer t = new Timer();
                                                                t.schedule(new TimerTask() {
                                                                    @TargetApi(Build.VERSION_CODES.BASE)
                                                                    public void run() {
                                                                        dialog12.dismiss();
                                                                        Intent i = new Intent(myaddress.this, myaddress.class);
                                                                        startActivity(i);
                                                                        finish();
                                                                        // Cancelling the Timer after its single run ends it,
                                                                        // so no further tasks can be scheduled on it.
                                                                        t.cancel();
                                                                    }
                                                                }, 2000);
                                                            }
                                                        }

                                                    } catch (JSONException e) {
                                                    }
                                                }

                                                // Only logs the response text; the user sees no
                                                // message when the delete fails.
                                                @Override
                                                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                                                    Log.e("Tab1_Malls", "Malls : " + responseString);
                                                }

                                            });
                                }
                            });

                    // Setting Negative "Dont't delete" Button
                    alertDialog.setNegativeButton("Dont't delete",
                            new DialogInterface.OnClickListener() {
                                // Cancelling just closes the confirmation; nothing is sent.
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.cancel();
                                }
                            });

                    // Showing Alert Message
                    alertDialog.show();
                }
            });

            // Edit reuses the editaddress layout. It puts the address name in the label and
            // pre-fills the text box with the current address, so the user changes the existing
            // text.
            holder.edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    final Dialog dialog12 = new Dialog(myaddress.this);
                    dialog12.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog12.setContentView(R.layout.editaddress);
                    dialog12.setCancelable(false);
                    dialog12.show();

                    TextView msg = (TextView)dialog12.findViewById(R.id.Aaddress);
                    msg.setText(mToppingListItem.get(position).getAddressname());

                    final EditText newaddress = (EditText) dialog12.findViewById(R.id.newaddress);
                    newaddress.setText(mToppingListItem.get(position).getAddress());

                    final TextView buy = (TextView)dialog12.findViewById(R.id.buy);
                    TextView cancel = (TextView)dialog12.findViewById(R.id.cancel);
                    cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog12.dismiss();
                        }
                    });
                    buy.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Only a completely empty field is rejected; text made of spaces
                            // passes and is sent.
                            if(newaddress.getText().toString().isEmpty())
                            {
                                newaddress.setError("Enter Address");
                                newaddress.setFocusable(true);
                            }
                            else
                            {
                                AsyncHttpClient client = new AsyncHttpClient();
                                // Uri.encode percent-encodes the new text so spaces or '&' cannot
                                // break the query string; e.g. "12 A&B" is sent as "12%20A%26B".
                                Log.d("ADDRESS change-->", "http://shop.example/web_services/address_update.php?address_id="+
                                        mToppingListItem.get(position).get_id()+"&address="+ Uri.encode(newaddress.getText().toString()));
                                client.post("http://shop.example/web_services/address_update.php?address_id="
                                                + mToppingListItem.get(position).get_id()+"&address="+
                                                Uri.encode(newaddress.getText().toString())
                                        , new JsonHttpResponseHandler() {
                                            ProgressDialog pd = null;

                                            @Override
                                            public void onStart() {
                                                pd = new ProgressDialog(myaddress.this);
                                                pd.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                                pd.setMessage("Loading ...");
                                                pd.setCancelable(false);
                                                pd.setIndeterminate(true);
                                                pd.show();
                                            }
                                            public void onFinish() {
                                                pd.dismiss();
                                            }
                                            @Override
                                            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                                                try {
                                                    if (response != null) {
                                                        if (response.getString("success").equals("1")) {
                                                            Log.e("Tabs_one_malls", "Malls : " + response);
                                                            // From the next line on, the name dialog12 refers to
                                                            // the new success popup, not the edit dialog. The
                                                            // timer below therefore dismisses the popup.
                                                            dialog12.dismiss(); // the edit dialog

                                                            final Dialog dialog12 = new Dialog(myaddress.this);
                                                            dialog12.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                                            dialog12.setContentView(R.layout.popupmes);
                                                            dialog12.setCancelable(false);
                                                            dialog12.show();
                                                            TextView msg = (TextView)dialog12.findViewById(R.id.mes);
                                                            msg.setText("Address successfully Change!");

                                                            // Same 2000 ms restart as after a delete, so the
                                                            // list shows the updated text after reloading.
                                                            final Timer t = new Timer();
                                                            t.schedule(new TimerTask() {
                                                                @TargetApi(Build.VERSION_CODES.BASE)
                                                                public void run() {
                                                                    dialog12.dismiss();
                                                                    Intent i = new Intent(myaddress.this, myaddress.class);
                                                                    startActivity(i);
                                                                    finish();
                                                                    t.cancel();
                                                                }
                                                            }, 2000);
                                                        }
                                                    }
                                                } catch (JSONException e) {
                                                }
                                            }

                                            // A failed update only logs; the edit dialog stays
                                            // open, so the user can try again.
                                            @Override
                                            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                                                Log.e("Tab1_Malls", "Malls : " + responseString);
                                            }

                                        });
                            }

                        }
                    });

                }
            });

            return rowView;
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.myaddress);

        SessionManager user = new SessionManager(myaddress.this);
        HashMap<String, String> uu = user.getUserDetails();
        uid = uu.get("uid");

        SessionManager scdeviceid = new SessionManager(myaddress.this);
        device_id = scdeviceid.getDeviceId().get("deviceid");

        // This field holds the add-address layout. Inside its click handler a local EditText with
        // the same name hides it.
        newaddress = (LinearLayout)findViewById(R.id.newaddress);
        a = (TextView)findViewById(R.id.a);
        b = (LinearLayout) findViewById(R.id.b);
        bb = (LinearLayout) findViewById(R.id.bb);

        list = (ListView) findViewById(R.id.list);
        // The request is asynchronous and its success handler sets the adapter on list, so list is
        // assigned before the call.
        getPost();

        backto = (ImageView)findViewById(R.id.backto);
        backto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Adding opens the same editaddress layout as editing. The label and the text box are not
        // pre-filled here.
        newaddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Dialog dialog12 = new Dialog(myaddress.this);
                dialog12.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog12.setContentView(R.layout.editaddress);
                dialog12.setCancelable(false);
                dialog12.show();

                TextView msg = (TextView)dialog12.findViewById(R.id.Aaddress);

                final EditText newaddress = (EditText) dialog12.findViewById(R.id.newaddress);
                final TextView buy = (TextView)dialog12.findViewById(R.id.buy);
                TextView cancel = (TextView)dialog12.findViewById(R.id.cancel);
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog12.dismiss();
                    }
                });
                buy.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // As in edit, only an empty field is rejected, and setError marks the
                        // field.
                        if(newaddress.getText().toString().isEmpty())
                        {
                            newaddress.setError("Enter Address");
                            newaddress.setFocusable(true);
                        }
                        else
                        {
                            AsyncHttpClient client = new AsyncHttpClient();
                            Log.d("ADDRESS add-->", "http://shop.example/web_services/add_address.php?user_id="+
                                    uid+"&shop_keeper_id=0&address="+
                                    Uri.encode(newaddress.getText().toString()));
                            // shop_keeper_id is sent as the fixed value 0, the same value getPost
                            // uses when it loads the list.
                            client.post("http://shop.example/web_services/add_address.php?user_id="
                                            + uid+"&shop_keeper_id=0&address="+Uri.encode(newaddress.getText().toString())
                                    , new JsonHttpResponseHandler() {
                                        ProgressDialog pd = null;

                                        @Override
                                        public void onStart() {
                                            pd = new ProgressDialog(myaddress.this);
                                            pd.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                            pd.setMessage("Loading ...");
                                            pd.setCancelable(false);
                                            pd.setIndeterminate(true);
                                            pd.show();
                                        }
                                        public void onFinish() {
                                            pd.dismiss();
                                        }
                                        @Override
                                        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                                            try {
                                                if (response != null) {
                                                    if (response.getString("success").equals("1")) {
                                                        Log.e("Tabs_one_malls", "Malls : " + response);
                                                        // The later dialog12 declaration hides this one, so
                                                        // everything after it, including the timer, works on
                                                        // the success popup.
                                                        dialog12.dismiss(); // the add dialog

                                                        final Dialog dialog12 = new Dialog(myaddress.this);
                                                        dialog12.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                                        dialog12.setContentView(R.layout.popupmes);
                                                        dialog12.setCancelable(false);
                                                        dialog12.show();
                                                        TextView msg = (TextView)dialog12.findViewById(R.id.mes);
                                                        msg.setText("Address successfully added!!");

                                                        final Timer t = new Timer();
                                                        // Unlike delete and edit, this opens
                                                        // ActionBarActivity through the application object
                                                        // and does not finish this activity, so it stays on
                                                        // the back stack.
                                                        t.schedule(new TimerTask() {
                                                            @TargetApi(Build.VERSION_CODES.BASE)
                                                            public void run() {
                                                                dialog12.dismiss();
                                                                Intent i = new Intent(myaddress.this.getApplication(), ActionBarActivity.class);
                                                                startActivity(i);
                                                                t.cancel();
                                                            }
                                                        }, 2000);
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
                });

            }
        });


    }

    /**
     * Loads the address list for the user id with shop_keeper_id=0 and shows a non-cancelable
     * progress dialog while it runs. Only a "success" of "1" fills the list.
     */
    private void getPost() {
        AsyncHttpClient client = new AsyncHttpClient();
        Log.d("ADDRESS-->", "http://shop.example/web_services/address_list.php?user_id=" +uid+"&shop_keeper_id=0");
        client.post("http://shop.example/web_services/address_list.php?user_id="
                        + uid+"&shop_keeper_id=0"
                , new JsonHttpResponseHandler() {
            ProgressDialog pd = null;

            @Override
            public void onStart() {
                pd = new ProgressDialog(myaddress.this);
                pd.requestWindowFeature(Window.FEATURE_NO_TITLE);
                pd.setMessage("Loading ...");
                pd.setCancelable(false);
                pd.setIndeterminate(true);
                pd.show();
            }

            public void onFinish() {
                pd.dismiss();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                try {
                    if (response != null) {
                        if (response.getString("success").equals("1")) {
                            Log.e("Tabs_one_malls", "Malls : " + response);

                            ItemObject p;
                            // A new list is built for every successful reply, and the adapter
                            // below wraps it.
                            mListItem1 = new ArrayList<ItemObject>();
                            JSONArray jarr1 = response.getJSONArray("data");
                            // Each entry must have address_id, address and address_name. A missing
                            // field throws a JSONException, which the empty catch swallows, so the
                            // list is left without a new adapter.
                            for (int i = 0; i < jarr1.length(); i++) {
                                JSONObject jObj = jarr1.getJSONObject(i);
                                p = new ItemObject();

                                p.set_id(jObj.getString("address_id"));
                                p.setAddress(jObj.getString("address"));
                                p.setAddressname(jObj.getString("address_name"));

                                mListItem1.add(p);
                            }

                            // The adapter reads mListItem1 by position for its row text and for
                            // the ids used by delete and edit.
                            final AddressAdapter adapter = new AddressAdapter(myaddress.this,mListItem1);
                            list.setAdapter(adapter);
                        }
                    }

                } catch (JSONException e) {
                }
            }

            // Only logs the response text; the list stays empty and no message is shown.
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                Log.e("Tab1_Malls", "Malls : " + responseString);
            }

        });
    }

    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
