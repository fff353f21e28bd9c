/*
 * Checkout screen that loads the signed-in user's saved addresses and cart totals from a web
 * service, lets the user pick, add, edit or delete an address, and then places the order as cash
 * on delivery or after a Paytm payment. onCreate reads the uid and the session value stored under
 * "password" (used here as shopkeeperid) from SessionManager, wires the buttons, and starts
 * getPost for the address list and getPost1 for the totals. The chosen address lives in the shared
 * field address_id: a row radio button in AddressAdapter sets it, deleting that address clears it,
 * and both payment buttons refuse to order while it is null. Each add, edit or delete that the
 * server confirms with success "1" reruns getPost and getPost1, so the list and totals are
 * rebuilt. paytmprice, filled by getPost1, is the amount handed to the payment gateway, so that
 * request has to have finished before a Paytm payment starts.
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
import com.paytm.pgsdk.PaytmMerchant;
import com.paytm.pgsdk.PaytmOrder;
import com.paytm.pgsdk.PaytmPGService;
import com.paytm.pgsdk.PaytmPaymentTransactionCallback;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class orderbuynow extends AppCompatActivity {

    TextView a;

    LinearLayout b, bb, newaddress;
    ArrayAdapter<String> adaptercity, adapterstate, adaptercountry;
    ArrayList<ItemObject> mListItem1;
    ListView list;
    ImageView backto;
    String itemdata, firstname, lastname, address, zipcode, stateid, cityid = "";

    String[] city = {"surat", "bardoli"};
    String[] country = {"India"};

    /**
     * paytmprice holds the total_price text from the cart_view response and is passed unchanged as
     * TXN_AMOUNT; it stays null until getPost1 has succeeded at least once.
     */
    String email, mobile, cityadd, check, uid, countyid, imagedata, paytmprice;

    TextView cod, paytm, dis, online;
    String shopkeeperid;


    String coupen_id;

    TextView totalprice, totalpricefinal, totalitem, apply;
    EditText cupan;

    String qty, cupanstatus = "0", coupen_code, nameproduct, product_id, status, device_id;
    /**
     * address_id is the server id of the address picked in the list. Null means no choice yet, and
     * both the Paytm and the cash-on-delivery handlers check for null before sending anything.
     */
    String appystatus = "0", address_id, price, finalsize;
    RelativeLayout cupanlayout;
    /**
     * Rebuilt by initOrderId once on create and again at the start of every Paytm attempt, so a
     * retried payment carries a new ORDER_ID rather than the previous one.
     */
    String orderId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.orderpage);
        // The session supplies the values that every request in this class sends: uid goes to the
        // order, cart and address calls, shopkeeperid to the address list and add calls.
        SessionManager user = new SessionManager(this);
        HashMap<String, String> uu = user.getUserDetails();
        uid = uu.get("uid");
        // The value stored under the key "password" is used as the shop keeper id; when it equals
        // "1" the Paytm button is hidden below, leaving only cash on delivery.
        shopkeeperid = uu.get("password");
        SessionManager scdeviceid = new SessionManager(this);
        device_id = scdeviceid.getDeviceId().get("deviceid");

        // Called here so orderId already holds a value before any click handler can read it.
        initOrderId();

        totalprice = (TextView) findViewById(R.id.totalprice);
        totalpricefinal = (TextView) findViewById(R.id.totalpricefinal);
        cod = (TextView) findViewById(R.id.cod);
        dis = (TextView) findViewById(R.id.dis);
        cupanlayout = (RelativeLayout) findViewById(R.id.cupanlayout);
        totalitem = (TextView) findViewById(R.id.totalitem);
        apply = (TextView) findViewById(R.id.apply);
        cupan = (EditText) findViewById(R.id.cupan);
        paytm = (TextView) findViewById(R.id.paytm);
        // Hiding the view with GONE also removes its space from the layout, so the remaining
        // payment option takes its place.
        if(shopkeeperid.equals("1")){
            paytm.setVisibility(View.GONE);
        }
        paytm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // An order needs a selected address; without one no payment is started and the
                // else branch shows a short notice instead.
                if (address_id != null) {

                    // A fresh id per attempt, so a payment that failed or was cancelled is not
                    // retried under the same ORDER_ID.
                    initOrderId();
                    // getProductionService selects the live gateway environment of the Paytm SDK
                    // rather than its staging one.
                    PaytmPGService Service = PaytmPGService.getProductionService();
                    // The gateway order is described entirely by this map of string keys; only
                    // ORDER_ID and TXN_AMOUNT change between attempts, the rest are fixed values.
                    Map<String, String> paramMap = new HashMap<String, String>();

                    paramMap.put("ORDER_ID", orderId);
                    paramMap.put("MID", "YOUR_MERCHANT_ID");
                    paramMap.put("CUST_ID", "CO123");
                    paramMap.put("CHANNEL_ID", "WAP");
                    paramMap.put("INDUSTRY_TYPE_ID", "Retail109");
                    paramMap.put("WEBSITE", "YOUR_WEBSITE_NAME");
                    // The amount is the exact total_price string from getPost1, e.g. "250"; if
                    // getPost1 has not returned yet this value is null.
                    paramMap.put("TXN_AMOUNT", paytmprice);
                    paramMap.put("CALLBACK_URL", "http://payments.example/web_services/verifyChecksum.php");

                    // The merchant object carries two server endpoints, one that signs the order
                    // parameters with a checksum and one that verifies the gateway's reply.
                    PaytmOrder Order = new PaytmOrder(paramMap);
                    PaytmMerchant Merchant = new PaytmMerchant(
                            "http://payments.example/web_services/generateChecksum.php",
                            "http://payments.example/web_services/verifyChecksum.php");
                    // initialize must run before startPaymentTransaction so the service knows
                    // which order and merchant endpoints to use.
                    Service.initialize(Order, Merchant, null);

                    // The payment UI runs inside the SDK; its outcome arrives only through the
                    // callback below, and only onTransactionSuccess goes on to place the order.
                    Service.startPaymentTransaction(orderbuynow.this, true, true,
                            new PaytmPaymentTransactionCallback() {
                                @Override
                                public void someUIErrorOccurred(String inErrorMessage) {
                                    Log.d("someUIErrorOccurred", inErrorMessage);
                                }

                                @Override
                                public void onTransactionSuccess(Bundle inResponse) {
                                    // Success here means the gateway accepted the payment; the
                                    // order itself is recorded on the server only by the
                                    // place_order request that follows.
                                    Log.d("LOG", "Payment Transaction is successful " + inResponse);
                                    // payment_type=1 marks an online-paid order; the
                                    // cash-on-delivery path sends the same request with
                                    // payment_type=0, and that flag is the only difference between
                                    // the two.
                                    String url1 = "http://api.example/web_services/place_order.php?user_id=" + uid + "&address_id=" + address_id + "&payment_type=1";
                                    Log.d("Order-->", url1);
                                    // No progress dialog and no failure handler here: if the order
                                    // request fails, or returns anything but success "1", nothing
                                    // is shown to the user.
                                    new AsyncHttpClient().post(url1, new JsonHttpResponseHandler() {
                                        @Override
                                        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                                            // optString returns an empty string for a missing key,
                                            // so a reply without "success" simply skips the notice
                                            // instead of throwing.
                                            if (response != null && response.optString("success").equals("1")) {
                                                final Dialog dialog12 = new Dialog(orderbuynow.this);
                                                dialog12.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                                dialog12.setContentView(R.layout.popupmes);
                                                dialog12.setCancelable(false);
                                                dialog12.show();
                                                TextView mes = (TextView) dialog12.findViewById(R.id.mes);
                                                mes.setText("Your order successfully placed!.");
                                                // The notice stays up for one second; the timer task
                                                // then closes it, opens ActionBarActivity, and
                                                // cancels the timer so its thread ends.
                                                final Timer t = new Timer();
                                                t.schedule(new TimerTask() {
                                                    public void run() {
                                                        dialog12.dismiss();
                                                        startActivity(new Intent(getApplicationContext(), ActionBarActivity.class));
                                                        t.cancel(); // also stop the timer thread
                                                    }
                                                }, 1000);
                                            }
                                        }
                                    });
                                }

                                // Gateway failures and the other error callbacks below only write
                                // to the log; address_id stays set, so the user can press Paytm
                                // again and get a new order id.
                                @Override
                                public void onTransactionFailure(String inErrorMessage, Bundle inResponse) {
                                    Log.d("LOG", "Payment Transaction Failed " + inErrorMessage);

                                }

                                @Override
                                public void networkNotAvailable() {
                                    Log.d("networkNotAvailable", "networkNotAvailable");
                                }

                                @Override
                                public void clientAuthenticationFailed(String inErrorMessage) {
                                    Log.d("cAuthenticationFailed", inErrorMessage);
                                }

                                @Override
                                public void onErrorLoadingWebPage(int iniErrorCode, String inErrorMessage, String inFailingUrl) {
                                    Log.d("onErrorLoadingWebPage", inErrorMessage);

                                }

                                // Leaving the payment screen with back cancels the transaction
                                // without any log entry or message, and no order request is sent.
                                @Override
                                public void onBackPressedCancelTransaction() {

                                }
                            });
                } else {
                    // The notice cannot be dismissed by the user because setCancelable(false);
                    // only the timer below closes it after two seconds.
                    final Dialog dialog12 = new Dialog(
                            orderbuynow.this);
                    dialog12.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog12.setContentView(R.layout.popupmes);
                    dialog12.setCancelable(false);
                    dialog12.show();
                    TextView mes = (TextView) dialog12.findViewById(R.id.mes);
                    mes.setText("Please select your address");
                    final Timer t = new Timer();
                    t.schedule(new TimerTask() {
                        @TargetApi(Build.VERSION_CODES.BASE)
                        public void run() {
                            dialog12.dismiss();
                            t.cancel(); // also stop the timer thread
                        }
                    }, 2000);
                }
            }
        });

        newaddress = (LinearLayout) findViewById(R.id.newaddress);
        a = (TextView) findViewById(R.id.a);
        b = (LinearLayout) findViewById(R.id.b);
        bb = (LinearLayout) findViewById(R.id.bb);
        list = (ListView) findViewById(R.id.list);
        // Starts loading the address list asynchronously; the ListView stays empty until getPost's
        // success handler sets its adapter.
        getPost();
        backto = (ImageView) findViewById(R.id.backto);
        backto.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Opens the editaddress dialog empty for a new address; the edit button in AddressAdapter
        // reuses the same layout prefilled with an existing address.
        newaddress.setOnClickListener(new View.OnClickListener() {

            @SuppressLint("NewApi")
            @Override
            public void onClick(View v) {
                final Dialog dialog123 = new Dialog(
                        orderbuynow.this);
                dialog123.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog123.setContentView(R.layout.editaddress);
                dialog123.setCancelable(false);
                dialog123.show();

                final TextView view = (TextView) dialog123.findViewById(R.id.Aaddress);
                // This local EditText shadows the LinearLayout field of the same name for the rest
                // of this listener.
                final TextView newaddress = (EditText) dialog123.findViewById(R.id.newaddress);

                TextView buy = (TextView) dialog123.findViewById(R.id.buy);
                TextView cancel = (TextView) dialog123.findViewById(R.id.cancel);
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog123.dismiss();
                    }
                });
                buy.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Only a completely empty field is rejected; text made only of spaces is
                        // sent to the server as an address.
                        if (newaddress.getText().toString().isEmpty()) {
                            newaddress.setError("Enter Address");
                            newaddress.setFocusable(true);
                        } else {
                            AsyncHttpClient client = new AsyncHttpClient();
                            // Uri.encode escapes the typed address, so spaces, ampersands and hash
                            // signs cannot break the query string; uid and shopkeeperid are
                            // inserted as they are.
                            String url1 = "http://api.example/web_services/add_address.php?user_id=" + uid + "&shop_keeper_id=" + shopkeeperid + "&address=" + Uri.encode(newaddress.getText().toString());
                            Log.d("ADDRESS add-->", url1);
                            client.post(url1,
                                    new JsonHttpResponseHandler() {
                                        // One progress dialog per request: onStart creates it
                                        // before the call and onFinish dismisses it after either
                                        // onSuccess or onFailure has run.
                                        ProgressDialog pd = null;

                                        @Override
                                        public void onStart() {
                                            // Runs on UI Thread
                                            pd = new ProgressDialog(orderbuynow.this);
                                            pd.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                            pd.setMessage("Loading ...");
                                            pd.setCancelable(false);
                                            pd.setIndeterminate(true);
                                            pd.show();

                                        }

                                        @Override
                                        public void onFinish() {
                                            // Runs on UI Thread
                                            pd.dismiss();

                                        }

                                        @Override
                                        public void onSuccess(int statusCode,
                                                              Header[] headers, JSONObject response) {

                                            try {

                                                // getString throws JSONException when "success" is
                                                // missing; the empty catch below then leaves the
                                                // dialog open with no message.
                                                if (response != null && response.getString("success").equals("1")) {
                                                    Log.e("Tabs_one_malls",
                                                            "Malls : " + response);
                                                    final Dialog dialog12 = new Dialog(
                                                            orderbuynow.this);
                                                    dialog12.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                                    dialog12.setContentView(R.layout.popupmes);
                                                    dialog12.setCancelable(false);
                                                    dialog12.show();
                                                    TextView mes = (TextView) dialog12.findViewById(R.id.mes);
                                                    mes.setText("Address successfully added!!");
                                                    // Reloads both the address list and the cart totals
                                                    // so the new address appears as a row; the current
                                                    // address_id choice is not changed.
                                                    getPost();

                                                    getPost1();

                                                    // After two seconds both the confirmation and the
                                                    // address dialog close; on any other outcome the
                                                    // address dialog stays open so the user can try
                                                    // again.
                                                    final Timer t = new Timer();
                                                    t.schedule(new TimerTask() {
                                                        @TargetApi(Build.VERSION_CODES.BASE)
                                                        public void run() {
                                                            dialog12.dismiss();
                                                            dialog123.dismiss();
                                                            t.cancel(); // also stop the timer thread
                                                        }
                                                    }, 2000);

                                                }
                                            } catch (JSONException e) {
                                            }
                                        }

                                        @Override
                                        public void onFailure(int statusCode,
                                                              Header[] headers, String responseString,
                                                              Throwable throwable) {
                                            Log.e("Tab1_Malls", "Malls : " + responseString);
                                        }
                                    });
                        }
                    }
                });
            }
        });

        // Cash on delivery places the order directly after a yes or no confirmation, with no
        // payment step.
        cod.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Same guard as the Paytm button: without a selected address only the two-second
                // notice is shown.
                if (address_id != null) {

                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(
                            orderbuynow.this);

                    // Setting Dialog Title
                    alertDialog.setTitle("Confirm order...");

                    // Setting Dialog Message
                    alertDialog.setMessage("Are you sure you want to place order ?");


                    // Setting Positive "Yes" Button
                    alertDialog.setPositiveButton("YES",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    // The confirmation closes first so the progress dialog from
                                    // onStart is the only one on screen during the request.
                                    dialog.dismiss();

                                    // payment_type=0 records the order as cash on delivery; it is
                                    // the same place_order call used after a Paytm success.
                                    String url1 = "http://api.example/web_services/place_order.php?user_id=" + uid + "&address_id=" + address_id + "&payment_type=0";
                                    Log.d("Order-->", url1);
                                    AsyncHttpClient client = new AsyncHttpClient();
                                    client.post(url1,
                                            new JsonHttpResponseHandler() {
                                                ProgressDialog pd = null;

                                                @Override
                                                public void onStart() {
                                                    // Runs on UI Thread
                                                    pd = new ProgressDialog(orderbuynow.this);
                                                    pd.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                                    pd.setMessage("Loading ...");
                                                    pd.setCancelable(false);
                                                    pd.setIndeterminate(true);
                                                    pd.show();

                                                }

                                                @Override
                                                public void onFinish() {
                                                    // Runs on UI Thread
                                                    pd.dismiss();

                                                }

                                                @Override
                                                public void onSuccess(int statusCode,
                                                                      Header[] headers, JSONObject response) {

                                                    try {

                                                        // Only a success value of "1" counts as a placed
                                                        // order; any other value ends the request silently
                                                        // after the progress dialog closes.
                                                        if (response != null && response.getString("success").equals("1")) {
                                                            Log.e("Tabs_one_malls",
                                                                    "Malls : " + response);

                                                            final Dialog dialog12 = new Dialog(
                                                                    orderbuynow.this);
                                                            dialog12.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                                            dialog12.setContentView(R.layout.popupmes);
                                                            dialog12.setCancelable(false);
                                                            dialog12.show();
                                                            TextView mes = (TextView) dialog12.findViewById(R.id.mes);
                                                            mes.setText("Your order successfully placed!.");
                                                            // One second after the confirmation the timer task
                                                            // closes it and opens ActionBarActivity; this screen
                                                            // itself is not finished here.
                                                            final Timer t = new Timer();
                                                            t.schedule(new TimerTask() {
                                                                @TargetApi(Build.VERSION_CODES.BASE)
                                                                public void run() {
                                                                    dialog12.dismiss();
                                                                    Intent i = new Intent(getApplicationContext(), ActionBarActivity.class);
                                                                    startActivity(i);

                                                                    t.cancel(); // also stop the timer thread
                                                                }
                                                            }, 1000);
                                                        }
                                                    } catch (JSONException e) {
                                                    }
                                                }

                                                @Override
                                                public void onFailure(int statusCode,
                                                                      Header[] headers, String responseString,
                                                                      Throwable throwable) {
                                                    Log.e("Tab1_Malls", "Malls : " + responseString);
                                                }
                                            });
                                }
                            });

                    // Setting Negative "NO" Button
                    alertDialog.setNegativeButton("NO",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // cancel closes the confirmation without placing an order;
                                    // address_id keeps its value.
                                    dialog.cancel();
                                }
                            });

                    // Showing Alert Message
                    alertDialog.show();

                } else {
                    final Dialog dialog12 = new Dialog(
                            orderbuynow.this);
                    dialog12.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog12.setContentView(R.layout.popupmes);
                    dialog12.setCancelable(false);
                    dialog12.show();
                    TextView mes = (TextView) dialog12.findViewById(R.id.mes);
                    mes.setText("Please select your address");
                    final Timer t = new Timer();
                    t.schedule(new TimerTask() {
                        @TargetApi(Build.VERSION_CODES.BASE)
                        public void run() {
                            dialog12.dismiss();
                            t.cancel(); // also stop the timer thread
                        }
                    }, 2000);
                }
            }
        });

        // Loads the cart totals last; the total, item count and paytmprice are filled in whenever
        // this request returns.
        getPost1();
    }

    /**
     * Fetches the cart summary for uid and copies total_price and total_qty into the screen and
     * into paytmprice and qty. It is called on create and after every confirmed address change.
     */
    private void getPost1() {
        AsyncHttpClient client = new AsyncHttpClient();

        String url_tv_browse_all_mall = "http://api.example/web_services/cart_view.php?user_id=" + uid;
        Log.d("ADD TO CART-->", url_tv_browse_all_mall);
        client.post(url_tv_browse_all_mall,
                new JsonHttpResponseHandler() {


                    @Override
                    public void onStart() {
                        // Runs on UI Thread

                    }

                    @Override
                    public void onFinish() {
                        // Runs on UI Thread


                    }

                    @Override
                    public void onSuccess(int statusCode,
                                          Header[] headers, JSONObject response) {

                        // A null response leaves the earlier totals in place; a missing key throws
                        // at that getString, so the fields set before it keep their new values and
                        // the rest keep their old ones.
                        if (response != null) {
                            try {
                                paytmprice = response.getString("total_price");
                                totalprice.setText(response.getString("total_price"));
                                // For total_qty "3" the label reads "Item (3)".
                                totalitem.setText("Item" + " (" + response.getString("total_qty") + ")");
                                qty = response.getString("total_qty");

                            } catch (JSONException e) {
                            }
                        }
                    }

                    @Override
                    public void onFailure(int statusCode,
                                          Header[] headers, String responseString,
                                          Throwable throwable) {
                        Log.e("Tab1_Malls", "Malls : " + responseString);
                    }
                });

    }

    /**
     * Fetches the saved addresses for uid and shopkeeperid and rebuilds the ListView with a new
     * AddressAdapter when the server replies with success "1".
     */
    private void getPost() {
        AsyncHttpClient client = new AsyncHttpClient();


        String address_list = "http://api.example/web_services/address_list.php?user_id=" + uid + "&shop_keeper_id=" + shopkeeperid;
        Log.d("ADDRESS-->", address_list);

        client.post(address_list,
                new JsonHttpResponseHandler() {


                    @Override
                    public void onStart() {
                        // Runs on UI Thread

                    }

                    @Override
                    public void onFinish() {
                        // Runs on UI Thread


                    }

                    @Override
                    public void onSuccess(int statusCode,
                                          Header[] headers, JSONObject response) {
                        try {
                            JSONArray jarr1;
                            // On any other reply the adapter already on the list is kept, so the
                            // rows shown before this call stay visible.
                            if (response != null && response.getString("success").equals("1")) {
                                Log.e("Tabs_one_malls",
                                        "Malls : " + response);


                                // A new list is built on each call and replaces mListItem1, so
                                // refreshes never add duplicates of earlier rows.
                                mListItem1 = new ArrayList<>();
                                jarr1 = response.getJSONArray("data");
                                for (int i = 0; i < jarr1.length(); i++) {
                                    JSONObject jObj = jarr1.getJSONObject(i);
                                    ItemObject p = new ItemObject();
                                    // Each entry needs address_id, address and address_name; one
                                    // missing key throws and aborts the whole rebuild, leaving the
                                    // old list on screen.
                                    p.set_id(jObj.getString("address_id"));
                                    p.setAddress(jObj.getString("address"));
                                    p.setAddressname(jObj.getString("address_name"));

                                    mListItem1.add(p);
                                }


                                // The new adapter starts with no remembered radio button, while
                                // address_id still keeps the earlier choice.
                                AddressAdapter adapter = new AddressAdapter(orderbuynow.this,
                                        mListItem1);
                                list.setAdapter(adapter);


                            }
                        } catch (JSONException e) {
                        }
                    }

                    @Override
                    public void onFailure(int statusCode,
                                          Header[] headers, String responseString,
                                          Throwable throwable) {
                        Log.e("Tab1_Malls", "Malls : " + responseString);
                    }
                });

    }

    /**
     * Adapter for the address rows; it also implements single selection across rows by remembering
     * the last clicked radio button, and it owns the delete and edit actions for each row.
     */
    public class AddressAdapter extends BaseAdapter {

        /**
         * The radio button currently checked; kept so a click on another row can uncheck it, since
         * the rows do not share a RadioGroup.
         */
        RadioButton selected = null;
        ArrayList<ItemObject> mToppingListItem;

        @SuppressWarnings("unused")
        Context ctx;

        /**
         * Obtained once from the context's layout inflater service and reused for every row.
         */
        private LayoutInflater inflater = null;


        public AddressAdapter(Context ctx,
                                ArrayList<ItemObject> mToppingListItem) {

            this.ctx = ctx;
            this.mToppingListItem = mToppingListItem;

            inflater = (LayoutInflater) ctx
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        }

        public class Holder {

            TextView zipcode, mobilenumber, email, fname, addname, city, landmark;
            RadioButton check;
            ImageView delete, edit;


        }

        public int getCount() {

            return mToppingListItem.size();

        }

        /**
         * Returns the position itself, not the ItemObject; row data is read from mToppingListItem
         * directly, as getView does.
         */
        public Object getItem(int position) {

            return position;

        }

        public long getItemId(int position) {

            return position;

        }

        @SuppressLint("NewApi")
        @TargetApi(Build.VERSION_CODES.GINGERBREAD_MR1)
        public View getView(final int position, View convertView, ViewGroup parent) {

            final Holder holder = new Holder();
            View rowView;

            rowView = inflater.inflate(R.layout.orderitem, null);

            holder.addname = (TextView) rowView.findViewById(R.id.addname);
            holder.fname = (TextView) rowView.findViewById(R.id.fname);

            holder.delete = (ImageView) rowView.findViewById(R.id.delete);
            holder.edit = (ImageView) rowView.findViewById(R.id.edit);

            // fname shows address_name and addname shows the address text, as mapped in getPost.
            holder.fname.setText(mToppingListItem.get(position).getAddressname());
            holder.addname.setText(mToppingListItem.get(position).getAddress());


            final RadioButton rbFolder = (RadioButton) rowView.findViewById(R.id.rdcheck);
            rbFolder.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Picking a row stores its server id for the order request; the visual check
                    // state below is separate from this value.
                    address_id = mToppingListItem.get(position).get_id();
                    // Clicking row 2 and then row 0 unchecks row 2's button here before row 0's is
                    // checked, so at most one button stays checked.
                    if (selected != null) {// if something is selected
                        selected.setChecked(false);
                    }
                    rbFolder.setChecked(true);
                    selected = rbFolder;
                }
            });

            // Delete asks for confirmation first; only the "Delete" button sends the request.
            holder.delete.setOnClickListener(new View.OnClickListener() {

                @SuppressLint("NewApi")
                @Override
                public void onClick(View v) {


                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(
                            orderbuynow.this);

                    // Setting Dialog Title
                    alertDialog.setTitle("Confirm Deletion...");

                    // Setting Dialog Message
                    alertDialog.setMessage("Delete this Address ?");


                    // Setting Positive "Delete" Button
                    alertDialog.setPositiveButton("Delete",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    dialog.dismiss();
                                    AsyncHttpClient client = new AsyncHttpClient();
                                    // The id is taken from the list by this row's position at the
                                    // time of the click.
                                    String url1 = "http://api.example/web_services/address_delete.php?address_id=" + mToppingListItem.get(position).get_id();
                                    Log.d("ADDRESS DELETE-->", url1);
                                    client.post(url1,
                                            new JsonHttpResponseHandler() {
                                                ProgressDialog pd = null;

                                                @Override
                                                public void onStart() {
                                                    // Runs on UI Thread
                                                    pd = new ProgressDialog(orderbuynow.this);
                                                    pd.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                                    pd.setMessage("Loading ...");
                                                    pd.setCancelable(false);
                                                    pd.setIndeterminate(true);
                                                    pd.show();

                                                }

                                                @Override
                                                public void onFinish() {
                                                    // Runs on UI Thread
                                                    pd.dismiss();

                                                }

                                                @Override
                                                public void onSuccess(int statusCode,
                                                                      Header[] headers, JSONObject response) {

                                                    try {

                                                        if (response != null && response.getString("success").equals("1")) {
                                                            Log.e("Tabs_one_malls",
                                                                    "Malls : " + response);
                                                            final Dialog dialog12 = new Dialog(
                                                                    orderbuynow.this);
                                                            dialog12.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                                            dialog12.setContentView(R.layout.popupmes);
                                                            dialog12.setCancelable(false);
                                                            dialog12.show();
                                                            TextView mes = (TextView) dialog12.findViewById(R.id.mes);
                                                            mes.setText("Address successfully deleted!");
                                                            // If the deleted address was the selected one, the
                                                            // selection is cleared so neither payment button
                                                            // will order to an address that no longer exists.
                                                            if (mToppingListItem.get(position).get_id().equals(address_id)) {
                                                                address_id = null;
                                                            }
                                                            // Reloads the rows so the deleted address
                                                            // disappears, and the totals alongside.
                                                            getPost();
                                                            getPost1();

                                                            // The confirmation closes itself after two seconds;
                                                            // no other dialog is open on this path.
                                                            final Timer t = new Timer();
                                                            t.schedule(new TimerTask() {
                                                                @TargetApi(Build.VERSION_CODES.BASE)
                                                                public void run() {
                                                                    dialog12.dismiss();
                                                                    t.cancel(); // also stop the timer thread
                                                                }
                                                            }, 2000);
                                                        }
                                                    } catch (JSONException e) {
                                                    }
                                                }

                                                @Override
                                                public void onFailure(int statusCode,
                                                                      Header[] headers, String responseString,
                                                                      Throwable throwable) {
                                                    Log.e("Tab1_Malls", "Malls : " + responseString);
                                                }
                                            });
                                }
                            });

                    // Setting Negative "Cancel" Button
                    alertDialog.setNegativeButton("Dont't delete",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.cancel();
                                }
                            });

                    // Showing Alert Dialog Message
                    alertDialog.show();
                }
            });

            // Edit reuses the editaddress layout, showing the address name as a label and
            // prefilling the field with the current address.
            holder.edit.setOnClickListener(new View.OnClickListener() {

                @SuppressLint("NewApi")
                @Override
                public void onClick(View v) {
                    final Dialog dialog123 = new Dialog(
                            orderbuynow.this);
                    dialog123.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog123.setContentView(R.layout.editaddress);
                    dialog123.setCancelable(false);
                    dialog123.show();

                    final TextView msg = (TextView) dialog123.findViewById(R.id.Aaddress);
                    msg.setText(mToppingListItem.get(position).getAddressname());

                    final TextView newaddress = (EditText) dialog123.findViewById(R.id.newaddress);
                    newaddress.setText(mToppingListItem.get(position).getAddress());

                    TextView buy = (TextView) dialog123.findViewById(R.id.buy);
                    TextView cancel = (TextView) dialog123.findViewById(R.id.cancel);
                    cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog123.dismiss();
                        }
                    });
                    buy.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // Same check as for a new address: only an empty field is refused.
                            if (newaddress.getText().toString().isEmpty()) {
                                newaddress.setError("Enter Address");
                                newaddress.setFocusable(true);
                            } else {
                                AsyncHttpClient client = new AsyncHttpClient();
                                // The update is keyed by this row's address_id; the new text is
                                // passed through Uri.encode the same way as when adding.
                                String url1 = "http://api.example/web_services/address_update.php?address_id=" + mToppingListItem.get(position).get_id() + "&address=" + Uri.encode(newaddress.getText().toString());
                                Log.d("ADDRESS change-->", url1);
                                client.post(url1,
                                        new JsonHttpResponseHandler() {
                                            ProgressDialog pd = null;

                                            @Override
                                            public void onStart() {
                                                // Runs on UI Thread
                                                pd = new ProgressDialog(orderbuynow.this);
                                                pd.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                                pd.setMessage("Loading ...");
                                                pd.setCancelable(false);
                                                pd.setIndeterminate(true);
                                                pd.show();

                                            }

                                            @Override
                                            public void onFinish() {
                                                // Runs on UI Thread
                                                pd.dismiss();

                                            }

                                            @Override
                                            public void onSuccess(int statusCode,
                                                                  Header[] headers, JSONObject response) {

                                                try {

                                                    if (response != null && response.getString("success").equals("1")) {
                                                        Log.e("Tabs_one_malls",
                                                                "Malls : " + response);
                                                        final Dialog dialog12 = new Dialog(
                                                                orderbuynow.this);
                                                        dialog12.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                                        dialog12.setContentView(R.layout.popupmes);
                                                        dialog12.setCancelable(false);
                                                        dialog12.show();
                                                        TextView mes = (TextView) dialog12.findViewById(R.id.mes);
                                                        mes.setText("Address successfully Change!");

                                                        // Refreshes the list so the edited text shows;
                                                        // address_id is unchanged because the id of the
                                                        // address stays the same.
                                                        getPost();
                                                        getPost1();

                                                        // After two seconds both the confirmation and the
                                                        // edit dialog close, as in the add-address path.
                                                        final Timer t = new Timer();
                                                        t.schedule(new TimerTask() {
                                                            @TargetApi(Build.VERSION_CODES.BASE)
                                                            public void run() {
                                                                dialog12.dismiss();
                                                                dialog123.dismiss();
                                                                t.cancel(); // also stop the timer thread
                                                            }
                                                        }, 2000);
                                                    }
                                                } catch (JSONException e) {
                                                }
                                            }

                                            @Override
                                            public void onFailure(int statusCode,
                                                                  Header[] headers, String responseString,
                                                                  Throwable throwable) {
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

    /**
     * Builds an order id from a prefix, the current time in milliseconds and a random number from
     * 0 to 9999, with no padding. For a time of 1000 and a random 42 the result is "ORDER100042",
     * so the length varies with the random part.
     */
    private void initOrderId() {

        Random r = new Random();
        // string concatenation: prefix, then the time in milliseconds, then a number below 10000
        orderId = "ORDER" + System.currentTimeMillis() + r.nextInt(10000);
    }


    /**
     * Back leaves checkout by finishing the activity, the same result as the backto arrow.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
