/*
 * Shows the product lines of one order, whose id arrives in the "orderid" intent extra. onCreate
 * reads that id along with session values, wires the back image and calls getPost1. getPost1 posts
 * the id to the order details service behind a non-cancelable progress dialog. When the success
 * value is "1", each entry of "data" becomes an ItemObject with a name, an amount, an image URL
 * and a quantity. CustomGrid renders one row per entry and loads each row's image with Picasso.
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
import com.squareup.picasso.Picasso;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class orderdetailnew extends AppCompatActivity {

    String[] city={"surat","bardoli"};
    String[] country={"India"};

    ImageView backto;
    TextView cod;
    TextView totalprice,online;
    ListView list;
    ArrayList<ItemObject> mListItem1;
    TextView totalitem;
    ArrayAdapter<String> adapterstate,adaptercity,adaptercountry;
    LinearLayout newaddress;
    GridView grid;
    RelativeLayout gh;
    String qty,firstname,lastname,countyid,cityid="";
    String order_id, address_id, uid,device_id,status;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.orderdetailnew);
        SessionManager user = new SessionManager(orderdetailnew.this);
        HashMap<String, String> uu = user.getUserDetails();
        uid = uu.get("uid");

        SessionManager scdeviceid = new SessionManager(orderdetailnew.this);
        HashMap<String, String> deviceid = scdeviceid.getDeviceId();
        device_id= deviceid.get("deviceid");
        // orderdetail sets this extra when a row is tapped. Without the extra it is null, and the
        // string concatenation in getPost1 then sends the literal text "null" as orders_id.
        order_id=getIntent().getStringExtra("orderid");
        grid=(GridView)findViewById(R.id.grid);
        backto=(ImageView)findViewById(R.id.backto);
        backto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                finish();
            }
        });

        // The fetch runs from onCreate, so every recreation of the activity requests the order
        // details again.
        getPost1();
    }

    private void getPost1() {

        // The order id is sent only as the orders_id query parameter of a POST with no body, for
        // example orders_id=17 for order "17".
        AsyncHttpClient client = new AsyncHttpClient();
        Log.d("total_product_list-->", "http://shop.example/web_services/order_details.php?orders_id="+order_id);
        client.post("http://shop.example/web_services/order_details.php?orders_id="+order_id, new JsonHttpResponseHandler() {
            // onStart and onFinish share this dialog, and the library calls onFinish after success
            // or failure, so the dialog always closes.
            ProgressDialog pd = null;
            @Override
            public void onStart() {
                pd = new ProgressDialog(orderdetailnew.this);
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
                if (response != null) {

                    try {

                        // Only "1" fills the grid. Any other value, such as "0", leaves the grid
                        // empty and shows no message on this screen.
                        if (response.getString("success").equals("1")) {
                            Log.e("sdfsdf", "sdfs : " + response);
                            mListItem1 = new ArrayList<ItemObject>();
                            JSONArray jarr1 = response.getJSONArray("data");
                            // Each entry needs orders_id, product_name, total_amount,
                            // product_image and qty. A missing key throws before setAdapter, so
                            // the whole grid stays empty.
                            for (int i = 0; i < jarr1.length(); i++) {

                                JSONObject jObj = jarr1.getJSONObject(i);

                                ItemObject p = new ItemObject();

                                // total_amount is stored as prodprice and later shown as returned,
                                // with no currency prefix added.
                                p.set_id(jObj.getString("orders_id"));
                                p.setPname(jObj.getString("product_name"));
                                p.setProdprice(jObj.getString("total_amount"));
                                p.setImage(jObj.getString("product_image"));
                                p.setQty(jObj.getString("qty"));
                                mListItem1.add(p);
                            }
                            CustomGrid topping = new CustomGrid(orderdetailnew.this, mListItem1);
                            grid.setAdapter(topping);
                            // Tapping a row has no effect on this screen; rows set no click
                            // listener of their own.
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
                // On failure only the raw body is logged, and onFinish still dismisses the dialog.
                Log.e("sdfsdf", "sdfs : " + responseString);
            }
        });
    }


    /**
     * Adapter over the product lines, in which a position indexes mToppingListItem directly.
     * getItem and getItemId return the position itself.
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

            // Each call inflates a new orderitemdemo row and Holder, so nothing is reused from
            // convertView.
            Holder holder = new Holder();
            View rowView;

            rowView = inflater.inflate(R.layout.orderitemdemo, null);

            holder.pname=(TextView)rowView.findViewById(R.id.ordername);
            holder.size=(TextView)rowView.findViewById(R.id.size);
            holder.qty=(TextView)rowView.findViewById(R.id.qty);
            holder.prodprice=(TextView)rowView.findViewById(R.id.price);
            holder.ivProductImage=(ImageView)rowView.findViewById(R.id.pimage);


            holder.pname.setText(mToppingListItem.get(position).getPname());
            holder.prodprice.setText(mToppingListItem.get(position).getProdprice());
            // The size view is hidden on every row, and quantity gets a prefix, so a qty of "3"
            // shows as "Qty : 3".
            holder.size.setVisibility(View.GONE);
            holder.qty.setText("Qty : "+mToppingListItem.get(position).getQty());
            Log.d("Iamgepath",mToppingListItem.get(position).getImage());

            // Picasso loads the image URL asynchronously into the view. FIT_XY then stretches the
            // image to the view's bounds without keeping its aspect ratio.
            Picasso.with(ctx).load(mToppingListItem.get(position).getImage()).into(holder.ivProductImage);
            holder.ivProductImage.setScaleType(ImageView.ScaleType.FIT_XY);
            return rowView;
        }

        /**
         * Holder groups this row's views; getView here fills pname, size, qty, prodprice and
         * ivProductImage.
         */
        public class Holder {
            ImageView btnPlus, btnMinus,favourite,imageView;
            TextView pname, prodprice,qty,size,code,textViewprice;
            ImageView ivProductImage;
            TextView textView;
        }
    }

}
