/*
 * Cart screen for the logged-in user: it reads the user id from the session, posts it to the
 * cart-view service, and renders the returned lines along with the item count and total. A "0"
 * flag shows the error view and hides the buy button. A "1" flag fills the grid through
 * CustomGrid, the row adapter that the home screen also uses. The buy button opens checkout, and
 * the back image only finishes this screen.
 */
package com.evtevio.chaikitli;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtevio.chaikitli.model.ItemObject;
import com.evtevio.chaikitli.model.SessionManager;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.squareup.picasso.Picasso;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The cart: its lines and total, and the way to checkout.
 */
public class AddToCart extends AppCompatActivity {

    String uid;
    GridView grid;
    ImageView backto;
    TextView error, totalitem, totalprice, buy;
    ArrayList<ItemObject> mListItem1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cart);

        SessionManager user = new SessionManager(AddToCart.this);
        // Read once in onCreate and appended to the query string as is. A null value would be
        // concatenated as the text "null".
        uid = user.getUserDetails().get("uid");

        grid = (GridView) findViewById(R.id.grid);
        error = (TextView) findViewById(R.id.error);
        totalitem = (TextView) findViewById(R.id.totalitem);
        totalprice = (TextView) findViewById(R.id.totalprice);
        buy = (TextView) findViewById(R.id.buy);
        backto = (ImageView) findViewById(R.id.backto);
        backto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(), orderbuynow.class));
            }
        });

        // Called after every view is bound, because the handler writes into grid, error,
        // totalitem, totalprice and buy.
        getPost1();
    }

    private void getPost1() {
        AsyncHttpClient client = new AsyncHttpClient();
        Log.d("cart_view-->", "http://shop.example/web_services/cart_view.php?user_id=" + uid);
        client.post("http://shop.example/web_services/cart_view.php?user_id=" + uid, new JsonHttpResponseHandler() {
            ProgressDialog pd = null;

            @Override
            public void onStart() {
                pd = new ProgressDialog(AddToCart.this);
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
                        // Two separate checks rather than else-if. With "0" only the empty-cart
                        // state is shown, and a flag other than "0" or "1" changes nothing on
                        // screen.
                        if (response.getString("success").equals("0")) {
                            error.setVisibility(View.VISIBLE);
                            buy.setVisibility(View.GONE);
                        }
                        if (response.getString("success").equals("1")) {
                            mListItem1 = new ArrayList<ItemObject>();
                            JSONArray jarr1 = response.getJSONArray("data");
                            for (int i = 0; i < jarr1.length(); i++) {
                                JSONObject jObj = jarr1.getJSONObject(i);
                                ItemObject p = new ItemObject();
                                p.set_id(jObj.getString("product_id"));
                                p.setPname(jObj.getString("product_name"));
                                p.setImage(jObj.getString("product_image"));
                                // Cart lines carry qty, which makes CustomGrid show the "Qty : "
                                // label. The line price comes from "price", not "product_price".
                                p.setQty(jObj.getString("qty"));
                                p.setProdprice(jObj.getString("price"));
                                mListItem1.add(p);
                            }
                            grid.setAdapter(new CustomGrid(AddToCart.this, mListItem1));
                            // Both totals are copied from the server as strings, with no
                            // arithmetic. For example, total_qty "3" and total_price "150" give
                            // "Item (3)" and "Rs. 150".
                            totalitem.setText("Item" + " (" + response.getString("total_qty") + ")");
                            totalprice.setText("Rs. " + response.getString("total_price"));
                        }
                    } catch (JSONException e) {
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                Log.e("cart_view", "cart_view : " + responseString);
            }
        });
    }

    /**
     * Rows of products or cart lines: name, price, image, and the quantity where there is one.
     */
    public static class CustomGrid extends BaseAdapter {

        /**
         * Kept for the Picasso image loads in getView.
         */
        Context ctx;
        private LayoutInflater inflater;
        /**
         * Assigned without copying, so the adapter and its caller share one list.
         */
        ArrayList<ItemObject> mToppingListItem;

        public CustomGrid(Context ctx, ArrayList<ItemObject> mToppingListItem) {
            this.ctx = ctx;
            this.mToppingListItem = mToppingListItem;
            inflater = LayoutInflater.from(ctx);
        }

        @Override
        public int getCount() {
            return mToppingListItem.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position boxed as an Integer, not the ItemObject, so callers such as the
            // home screen's click listener index their own list.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // convertView is ignored, so every call inflates a new row. Because the parent is
            // null, the row takes no layout params from the grid.
            View rowView = inflater.inflate(R.layout.orderitemdemo, null);
            ItemObject item = mToppingListItem.get(position);

            ((TextView) rowView.findViewById(R.id.ordername)).setText(item.getPname());
            ((TextView) rowView.findViewById(R.id.price)).setText("Rs. " + item.getProdprice());
            // The size field of the shared row layout is hidden for every row.
            rowView.findViewById(R.id.size).setVisibility(View.GONE);
            TextView qty = (TextView) rowView.findViewById(R.id.qty);
            // Only a null qty hides the field. An empty string still shows "Qty : " followed by
            // nothing.
            if (item.getQty() == null) {
                qty.setVisibility(View.GONE);
            } else {
                qty.setText("Qty : " + item.getQty());
            }
            ImageView image = (ImageView) rowView.findViewById(R.id.pimage);
            // Picasso loads the image from the item's URL string into the view asynchronously.
            // FIT_XY then stretches the image to the view's bounds whatever its aspect ratio.
            Picasso.with(ctx).load(item.getImage()).into(image);
            image.setScaleType(ImageView.ScaleType.FIT_XY);
            return rowView;
        }
    }
}
