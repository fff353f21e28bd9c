/*
 * Home screen that wires four navigation buttons and a logout button, then loads the product
 * catalogue into a grid over HTTP. onCreate sets every listener first and calls getPost1 last. The
 * request runs asynchronously, and its success handler both fills mListItem1 and installs the
 * grid's adapter and click listener, so product taps work only after a reply whose flag is "1". A
 * product tap sends the four fields of the tapped item to ProductDetail as intent extras.
 */
package com.evtevio.chaikitli;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;

import com.evtevio.chaikitli.model.ItemObject;
import com.evtevio.chaikitli.model.SessionManager;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The home screen: the products, the way to the cart, the orders, the addresses and the profile, and logging out.
 */
public class ActionBarActivity extends AppCompatActivity {

    GridView grid;
    /**
     * Products from the last successful reply. The grid's click listener reads from this list by
     * position, so it must stay aligned with the adapter built from it.
     */
    ArrayList<ItemObject> mListItem1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home);

        grid = (GridView) findViewById(R.id.grid);
        // Each call binds one view id to a plain start of the given screen, and the home screen
        // stays in the back stack underneath it.
        opens(R.id.gocart, AddToCart.class);
        opens(R.id.goorders, orderdetail.class);
        opens(R.id.goaddress, myaddress.class);
        opens(R.id.goprofile, myprofile.class);
        findViewById(R.id.logout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The session is cleared before the login screen starts, so LoginActivity's
                // stored-session check finds no login and shows its form instead of coming
                // straight back here.
                new SessionManager(getApplicationContext()).logoutUser();
                startActivity(new Intent(getApplicationContext(), LoginActivity.class));
                // Finishing removes home from the back stack, so Back from the login screen cannot
                // return to a logged-out home.
                finish();
            }
        });

        getPost1();
    }

    /**
     * Attaches a click listener to the view with the given id that starts screen. screen is final
     * so the anonymous listener can capture it.
     */
    private void opens(int id, final Class<?> screen) {
        findViewById(id).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getApplicationContext(), screen));
            }
        });
    }

    /**
     * Posts with no parameters. The reply is read as an object with a string "success" flag and a
     * "data" array of product objects.
     */
    private void getPost1() {
        AsyncHttpClient client = new AsyncHttpClient();
        Log.d("product_list-->", "http://shop.example/web_services/product_list.php");
        client.post("http://shop.example/web_services/product_list.php", new JsonHttpResponseHandler() {
            // The dialog is held by the handler instance so onFinish dismisses the same one
            // onStart showed. Because it cannot be cancelled, it covers the screen until the
            // request ends.
            ProgressDialog pd = null;

            @Override
            public void onStart() {
                pd = new ProgressDialog(ActionBarActivity.this);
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
                        // Only the string "1" fills the grid, and any other flag leaves it empty
                        // with no message. A missing key or a wrong type throws JSONException,
                        // which lands in the empty catch below, so the grid stays as it was.
                        if (response.getString("success").equals("1")) {
                            // Each reply gets a new list, so a repeated load replaces the items
                            // rather than appending to them.
                            mListItem1 = new ArrayList<ItemObject>();
                            JSONArray jarr1 = response.getJSONArray("data");
                            for (int i = 0; i < jarr1.length(); i++) {
                                JSONObject jObj = jarr1.getJSONObject(i);
                                ItemObject p = new ItemObject();
                                p.set_id(jObj.getString("product_id"));
                                p.setPname(jObj.getString("product_name"));
                                p.setImage(jObj.getString("product_image"));
                                p.setProdprice(jObj.getString("product_price"));
                                mListItem1.add(p);
                            }
                            // Reuses the cart's adapter. Product entries never get a qty, so its
                            // null check hides the quantity field on these rows.
                            grid.setAdapter(new AddToCart.CustomGrid(ActionBarActivity.this, mListItem1));
                            grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    // position indexes mListItem1 directly, because the adapter's
                                    // getItem returns the position rather than the item.
                                    ItemObject item = mListItem1.get(position);
                                    Intent i = new Intent(getApplicationContext(), ProductDetail.class);
                                    i.putExtra("product_id", item.get_id());
                                    i.putExtra("product_name", item.getPname());
                                    i.putExtra("product_image", item.getImage());
                                    i.putExtra("product_price", item.getProdprice());
                                    startActivity(i);
                                }
                            });
                        }
                    } catch (JSONException e) {
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // Only the raw reply body is logged; the grid is left untouched and no message is
                // shown.
                Log.e("product_list", "product_list : " + responseString);
            }
        });
    }
}
