/*
 * Shows a user's bill payment history as a grid of month names and amounts. onCreate reads the
 * user id and device id from SessionManager, wires the back button and calls getPost1. getPost1
 * posts the user id to the billing web service. On success it turns each entry of the returned
 * "data" array into an ItemObject and hands the list to CustomGrid, which draws one row per entry.
 * When the reply's "success" is "0", the error view is shown instead.
 */
package com.evtevio.chaikitli;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Context;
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
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtevio.chaikitli.model.ItemObject;
import com.evtevio.chaikitli.model.SessionManager;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class historypay extends AppCompatActivity {

    String uid;
    ListView list;
    GridView grid;
    ImageView backto;
    RelativeLayout gh;
    TextView error;
    LinearLayout newaddress;
    ArrayList<ItemObject> mListItem1;
    String device_id,shopkeeperid,orderId,address_id,status,qty;

    TextView totalitem,cod,history;
    /**
     * In this declaration only cityid gets the empty string; firstname, lastname and countyid
     * start as null.
     */
    String firstname,lastname,countyid,cityid = "";
    ArrayAdapter<String> adapterstate,adaptercity,adaptercountry;
    String[] city = {
            "surat","bardoli"
    };
    String[] country = {
            "India"
    };

    /**
     * Adapter over the list that getPost1 builds; its size is the grid's item count.
     */
    public class CustomGrid extends BaseAdapter {

        Context ctx;
        private LayoutInflater inflater = null;
        ArrayList<ItemObject> mToppingListItem;

        public CustomGrid(Context ctx,ArrayList<ItemObject> mToppingListItem) {
            this.ctx= ctx;
            this.mToppingListItem = mToppingListItem;
            inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return mToppingListItem.size();
        }

        /**
         * Returns the boxed position, not the ItemObject, so a caller of getItem gets back the
         * index it passed in.
         */
        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        public class Holder
        {
            TextView pname,code,datetime,totalprice,prodprice;
            ImageView favourite,btnPlus,btnMinus;
            TextView address,textViewprice,qty,orderid,status;
            ImageView imageView;
            ImageView ivProductImage;
        }

        @SuppressLint("NewApi")
        @TargetApi(Build.VERSION_CODES.GINGERBREAD_MR1)
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A new Holder and a freshly inflated row are made on every call; convertView is not
            // reused and the holder is not attached to the row.
            final Holder holder= new Holder();
            View rowView;
            rowView = inflater.inflate(R.layout.historyitem, null);

            holder.totalprice = (TextView) rowView.findViewById(R.id.price);
            holder.pname = (TextView) rowView.findViewById(R.id.name);

            // The amount is shown as received with a prefix, e.g. a total_amount of "250" is shown
            // as "Rs.250"; the name field shows month_name.
            holder.totalprice.setText("Rs."+mToppingListItem.get(position).getTotalprice());
            holder.pname.setText(mToppingListItem.get(position).getDatetime());

            // Runs once per rendered row and overwrites the activity's shared orderId, so after
            // drawing the field holds the value from the last row drawn.
            initOrderId();

            rowView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            return rowView;
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.orderpay);

        SessionManager user = new SessionManager(historypay.this);
        HashMap<String, String> uu = user.getUserDetails();
        uid = uu.get("uid");
        // shopkeeperid takes whatever is stored under the "password" key of the session's user
        // details.
        shopkeeperid = uu.get("password");

        SessionManager scdeviceid = new SessionManager(historypay.this);
        device_id = scdeviceid.getDeviceId().get("deviceid");

        grid = (GridView)findViewById(R.id.grid);

        backto = (ImageView)findViewById(R.id.backto);
        backto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        error = (TextView)findViewById(R.id.error);
        // The request is asynchronous, and its success handler toggles the error view, so error is
        // looked up before the call is made.
        getPost1();

    }

    /**
     * Posts the user id as a query parameter and shows a non-cancelable "Loading..." dialog
     * between onStart and onFinish. The grid is filled only when "success" is "1".
     */
    private void getPost1() {
        AsyncHttpClient client = new AsyncHttpClient();
        Log.d("order_list-->", "http://shop.example/web_services/billing.php?user_id="+
                uid);
        client.post("http://shop.example/web_services/billing.php?user_id="
                + uid, new JsonHttpResponseHandler() {
            // Created in onStart and dismissed in onFinish, so onFinish depends on onStart having
            // run first.
            ProgressDialog pd = null;
            public void onStart() {
                pd = new ProgressDialog(historypay.this);
                pd.requestWindowFeature(Window.FEATURE_NO_TITLE);
                pd.setMessage("Loading...");
                pd.setCancelable(false);
                pd.show();
            };
            public void onFinish() {
                pd.dismiss();
            };
            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  JSONObject response) {
                if (response != null) {
                    try {
                        // "success" is compared as text. If the key is missing, getString throws a
                        // JSONException that the empty catch swallows, and neither the error view
                        // nor the grid changes.
                        if (response.getString("success").equals("0"))
                        {
                            error.setVisibility(View.VISIBLE);
                        }
                        if (response.getString("success").equals("1"))
                        {
                            Log.e("sdfsdf", "sdfs : " + response);
                            ItemObject p;
                            // Each successful reply builds a new list, so the grid shows only the
                            // latest response.
                            mListItem1 = new ArrayList<ItemObject>();
                            JSONArray jarr1 = response.getJSONArray("data");
                            // If one entry lacks any of the three fields, the loop stops with a
                            // JSONException and the adapter is never set, so the grid stays as it
                            // was.
                            for (int i = 0; i < jarr1.length(); i++) {
                                JSONObject jObj = jarr1.getJSONObject(i);
                                p = new ItemObject();
                                p.setOrderid(jObj.getString("bill_payment_id"));
                                p.setDatetime(jObj.getString("month_name"));
                                p.setTotalprice(jObj.getString("total_amount"));
                                mListItem1.add(p);
                            }
                            CustomGrid topping = new CustomGrid(historypay.this, mListItem1);
                            grid.setAdapter(topping);
                            grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view,
                                                        int position, long id) {
                                }
                            });
                        }
                    }
                    catch (JSONException e)
                    {
                    }
                }
            }
            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  String responseString, Throwable throwable) {
                // Only logs the raw response text; the error view is not shown on a failed
                // request.
                Log.e("sdfsdf", "sdfs : " + responseString);
            };
        });
    }
    /**
     * Builds a random id from a Random seeded with the current time. The factor (1+nextInt(2)) is
     * 1 or 2, giving "10000" or "20000", followed by a number from 0 to 9999; e.g. factor 2 and 42
     * give "ORDER2000042".
     */
    private void initOrderId() {
        Random r = new Random( System.currentTimeMillis());
        // the two numbers are appended as text, not added
        orderId = "ORDER" + (1+r.nextInt(2))*10000 + r.nextInt(10000);
    }
}
