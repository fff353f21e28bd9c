/*
 * Lists the signed-in user's orders fetched from a web service and opens one order's line items
 * when a row is tapped. onCreate reads the user id and a shopkeeper flag from the session, wires
 * the back, history and shopkeeper-only controls, then calls getPost1. getPost1 posts the user id
 * and shows a blocking progress dialog while the request runs. When the success value is "1", it
 * turns each entry of "data" into an ItemObject and hands the list to CustomGrid. CustomGrid
 * builds one row per order, colours the status by keyword and starts orderdetailnew with that
 * row's order id.
 */
package com.evtevio.chaikitli;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class orderdetail extends AppCompatActivity {

    String[] city={"surat","bardoli"};
    String[] country={"India"};

    ImageView backto;
    TextView cod;
    TextView history;
    ListView list;
    ArrayList<ItemObject> mListItem1;
    TextView totalitem;
    ArrayAdapter<String> adapterstate,adaptercity,adaptercountry;
    LinearLayout newaddress;
    GridView grid;
    /**
     * uid and shopkeeperid are set once in onCreate and read later by the request URL and the
     * visibility check on the me layout.
     */
    String qty, address_id, uid,device_id,status,firstname,lastname,countyid,cityid="",shopkeeperid;
    TextView error;
    RelativeLayout me;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order);
        SessionManager user = new SessionManager(orderdetail.this);
        HashMap<String, String> uu = user.getUserDetails();
        uid = uu.get("uid");
        // the shopkeeper flag is read from the "password" session entry
        shopkeeperid= uu.get("password");

        SessionManager scdeviceid = new SessionManager(orderdetail.this);
        HashMap<String, String> deviceid = scdeviceid.getDeviceId();
        device_id= deviceid.get("deviceid");
        grid=(GridView)findViewById(R.id.grid);
        backto=(ImageView)findViewById(R.id.backto);
        backto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                finish();
            }
        });
        error=(TextView)findViewById(R.id.error);
        history=(TextView)findViewById(R.id.history);
        me=(RelativeLayout) findViewById(R.id.me);
        // Only the exact string "1" makes the me layout visible; any other value leaves it as the
        // layout defines it.
        if(shopkeeperid.equals("1")){
            me.setVisibility(View.VISIBLE);
        }
        // The history label opens historypay as a separate screen on top of this one.
        history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(getApplicationContext(), historypay.class);
                startActivity(i);
            }
        });
        // The request starts from onCreate, so a recreated activity, for example after rotation,
        // fetches the list again.
        getPost1();
    }

    private void getPost1() {

        // A new client is made per call. The user id travels as the user_id query parameter of a
        // POST URL with no request body, so a uid of "42" ends the URL with user_id=42.
        AsyncHttpClient client = new AsyncHttpClient();
        Log.d("order_list-->", "http://shop.example/web_services/order_list.php?user_id="+uid);
        client.post("http://shop.example/web_services/order_list.php?user_id="+uid, new JsonHttpResponseHandler() {
            // The dialog lives in the handler so onStart and onFinish share it. The library calls
            // onFinish after both success and failure, so the dialog is dismissed either way.
            // setCancelable(false) keeps the back button from dismissing it mid-request.
            ProgressDialog pd = null;
            @Override
            public void onStart() {
                pd = new ProgressDialog(orderdetail.this);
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
                // A "success" of "0" reveals the error view and "1" builds the list. Any other
                // value, or a missing "success" key (a JSONException), leaves the screen
                // unchanged.
                if (response != null) {

                    try {
                        if (response.getString("success").equals("0")) {
                            error.setVisibility(View.VISIBLE);
                        }
                        if (response.getString("success").equals("1")) {
                            Log.e("sdfsdf", "sdfs : " + response);
                            // Each successful response builds a fresh list, so the grid shows
                            // exactly the orders of the latest response.
                            mListItem1 = new ArrayList<ItemObject>();
                            JSONArray jarr1 = response.getJSONArray("data");
                            // Every entry must carry orders_id, added_date, address, total_amount
                            // and status_text. If one lacks any of them, getString throws and the
                            // catch below runs before setAdapter, so no rows appear, not even for
                            // earlier valid entries.
                            for (int i = 0; i < jarr1.length(); i++) {

                                JSONObject jObj = jarr1.getJSONObject(i);

                                ItemObject p = new ItemObject();
                                p.setOrderid(jObj.getString("orders_id"));
                             p.setDatetime(jObj.getString("added_date"));
                                p.setAddress(jObj.getString("address"));
                                p.setTotalprice(jObj.getString("total_amount"));
                                p.setStatus(jObj.getString("status_text"));
                                 mListItem1.add(p);
                            }
                            CustomGrid topping = new CustomGrid(orderdetail.this, mListItem1);
                            grid.setAdapter(topping);
                            // Row taps are handled by the listener each row sets in
                            // CustomGrid.getView, which opens the order's items.
                            grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                }

                            });

                        }

                    } catch (JSONException e) {
                    }

                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // On failure only the raw body is logged. The dialog is still dismissed by
                // onFinish, and the error view is not shown.
                Log.e("sdfsdf", "sdfs : " + responseString);
            }
        });
    }


    /**
     * Adapter over the order list, in which a position indexes straight into mToppingListItem.
     * getItem and getItemId both return the position itself rather than the ItemObject.
     */
    public class CustomGrid extends BaseAdapter {

        private LayoutInflater inflater = null;
        Context ctx;
        ArrayList<ItemObject> mToppingListItem;

        public CustomGrid(Context activityToppingsAndMasala, ArrayList<ItemObject> mToppingListItem) {

            super();

            ctx = activityToppingsAndMasala;
            this.mToppingListItem=mToppingListItem;

            inflater = (LayoutInflater)ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        }

        @Override
        public int getCount() {

            return mToppingListItem.size();

        }

        @Override
        public Object getItem(int position) {

            return position;

        }

        @Override
        public long getItemId(int position) {

            return position;

        }

        @Override
        @SuppressLint("NewApi")
        @TargetApi(Build.VERSION_CODES.GINGERBREAD_MR1)
        public View getView(final int position, View convertView, ViewGroup parent) {

            // Each call inflates a new orderdetail row and a new Holder, so nothing carries over
            // from convertView.
            Holder holder = new Holder();
            View rowView;

            rowView = inflater.inflate(R.layout.orderdetail, null);

            holder.orderid=(TextView)rowView.findViewById(R.id.orderid);
            holder.datetime=(TextView)rowView.findViewById(R.id.datetime);
            holder.address=(TextView)rowView.findViewById(R.id.address);
            holder.totalprice=(TextView)rowView.findViewById(R.id.totalprice);
            holder.status=(TextView)rowView.findViewById(R.id.status);

            holder.totalprice.setText("Rs. : "+mToppingListItem.get(position).getTotalprice());
            holder.orderid.setText("Order Id : "+mToppingListItem.get(position).getOrderid());
            holder.address.setText(mToppingListItem.get(position).getAddress());
            holder.datetime.setText(mToppingListItem.get(position).getDatetime());
            // Separate if statements test substrings: "Pending" and "Canceled" use primary_dark,
            // while "Accepted" and "Completed" use green. A status of "Order Accepted" is shown in
            // green. A status matching none keeps the view's layout text and colour, and if
            // several keywords appear, the last matching check sets the colour.
            if(mToppingListItem.get(position).getStatus().contains("Pending")) {
                holder.status.setText(mToppingListItem.get(position).getStatus());
                holder.status.setTextColor(getResources().getColor(R.color.primary_dark));
            }
            if(mToppingListItem.get(position).getStatus().contains("Accepted")) {
                holder.status.setText(mToppingListItem.get(position).getStatus());
                holder.status.setTextColor(getResources().getColor(R.color.green));
            }
            if(mToppingListItem.get(position).getStatus().contains("Canceled")) {
                holder.status.setText(mToppingListItem.get(position).getStatus());
                holder.status.setTextColor(getResources().getColor(R.color.primary_dark));
            }
            if(mToppingListItem.get(position).getStatus().contains("Completed")) {
                holder.status.setText(mToppingListItem.get(position).getStatus());
                holder.status.setTextColor(getResources().getColor(R.color.green));
            }

            // position is final so the listener picks this row's order id when tapped;
            // orderdetailnew reads it from the "orderid" extra.
            rowView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(ctx, orderdetailnew.class);
                    i.putExtra("orderid",mToppingListItem.get(position).getOrderid());
                    startActivity(i);
                }
            });
            return rowView;
        }

        /**
         * Holder groups this row's views; getView here fills orderid, datetime, address,
         * totalprice and status.
         */
        public class Holder {
            ImageView btnPlus, btnMinus, favourite, imageView;
            TextView pname, prodprice, qty, totalprice, code, textViewprice,orderid,datetime,address,status;
            ImageView ivProductImage;
        }
    }

}
