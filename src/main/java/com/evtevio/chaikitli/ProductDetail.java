/*
 * Shows one product passed in through Intent extras (id, name, image URL and price as strings),
 * lets the user pick a quantity with plus/minus buttons that update a running price, and talks to
 * the shop's web services about the user's cart. onCreate reads the user id and device id from
 * SessionManager, fills the views, then calls getPostcount to fetch the cart count and show or
 * hide the badge (relcount and totalcart). The Book button posts the chosen quantity to cart_add
 * and, on success, makes a second cart_view request that refreshes the badge and opens AddToCart;
 * the cart icon runs the same cart_view lookup directly. The fields check, temp and count hold
 * state shared between the click handlers and the network callbacks.
 */
package com.evtevio.chaikitli;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evtevio.chaikitli.model.SessionManager;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.squareup.picasso.Picasso;

import cz.msebera.android.httpclient.Header;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class ProductDetail extends AppCompatActivity {
    ImageView back;
    TextView book,buy,pname,value,value1,totalcart;
    ImageView plus,minus,plus1,minus1, img,carticon;
    /**
     * check is only written here: it becomes "1" when cart_view reports success "0" and goes back
     * to "0" after a successful add followed by a cart lookup.
     */
    String product_id,product_name,product_image,product_price,uid,device_id,check="0";
    TextView prodtitle,pricemain,totalrs,totalqty;
    ImageView productimg;
    int finalqty=0;
    int a=20;
    int b=10;
    int total=0;
    /**
     * Running price total shown in totalrs. Plus recomputes it from the quantity and minus
     * subtracts one unit price from it.
     */
    int temp=0;
    /**
     * Quantity shown in totalqty. It is counted separately from the value text, starting at 0, so
     * the two match only while value also started at "0".
     */
    int count=0;
    RelativeLayout relcount;
    TextView outofstock;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.productdetail);
        // Keeps the soft keyboard hidden when the screen opens, since nothing here needs typing.
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        SessionManager user = new SessionManager(this);
        // uid is put into every web service URL. If the session has no "uid" entry, string
        // concatenation writes "user_id=null".
        uid = user.getUserDetails().get("uid");
        SessionManager scdeviceid = new SessionManager(this);
        device_id = scdeviceid.getDeviceId().get("deviceid");

        Intent i = getIntent();
        product_id = i.getStringExtra("product_id");
        product_name = i.getStringExtra("product_name");
        product_image = i.getStringExtra("product_image");
        // The price stays a string. The plus and minus handlers parse it with Integer.parseInt on
        // every press, so a price such as "12.50" would throw NumberFormatException when pressed.
        product_price = i.getStringExtra("product_price");
        prodtitle = (TextView) findViewById(R.id.prodtitle);
        pricemain = (TextView) findViewById(R.id.pricemain);
        totalrs = (TextView) findViewById(R.id.totalrs);
        totalqty = (TextView) findViewById(R.id.totalqty);
        prodtitle.setText(product_name);
        pricemain.setText("Rs. " +product_price);

        book = (TextView) findViewById(R.id.book);
        pname = (TextView) findViewById(R.id.pname);
        pname.setText(product_name);
        back = (ImageView) findViewById(R.id.backto);
        img = (ImageView) findViewById(R.id.img);
        productimg = (ImageView) findViewById(R.id.productimg);

        // relcount and totalcart must be looked up before getPostcount runs, because its success
        // callback changes their visibility and text.
        relcount=(RelativeLayout) findViewById(R.id.relcount);
        totalcart=(TextView) findViewById(R.id.totalcart);
        getPostcount();

        // The same image URL is loaded twice, once into the banner image and once into the product
        // image. Both are stretched with FIT_XY to fill their views.
        Picasso.with(getApplicationContext()).load(product_image).into(img);
        img.setScaleType(ImageView.ScaleType.FIT_XY);

        Picasso.with(getApplicationContext()).load(product_image).into(productimg);
        productimg.setScaleType(ImageView.ScaleType.FIT_XY);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts ActionBarActivity as a new screen instead of finishing this one, so this
                // activity stays on the back stack.
                Intent i = new Intent(ProductDetail.this.getApplication(), ActionBarActivity.class);

                startActivity(i);
            }
        });
        carticon=(ImageView)findViewById(R.id.carticon);

        carticon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                final AsyncHttpClient client = new AsyncHttpClient();
                Log.d("abc", "http://shop.example/web_services/cart_view.php?user_id=" + uid);
                // Posts to cart_view for this user. A reply with success "1" shows the badge with
                // total_qty and opens AddToCart. A reply with "0" shows a toast and hides the
                // badge. No progress dialog is shown for this request.
                client.post("http://shop.example/web_services/cart_view.php?user_id=" + uid, new JsonHttpResponseHandler() {

                    public void onStart() {
                    }

                    public void onFinish() {
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          JSONObject response) {
                        if (response != null) {
                            try {

                                // Both checks read the same "success" key. Any other value changes
                                // nothing, and a missing key throws JSONException, which the empty
                                // catch ignores.
                                if (response.getString("success").equals("1")) {
                                    relcount.setVisibility(RelativeLayout.VISIBLE);

                                    totalcart.setText(response.getString("total_qty"));

                                    Intent i = new Intent(getApplicationContext(), AddToCart.class);

                                    startActivity(i);

                                }
                                if (response.getString("success").equals("0")) {

                                    Toast.makeText(getApplicationContext(),"NO ITEM ADDED IN CART!", Toast.LENGTH_LONG).show();
                                    check = "1";
                                    relcount.setVisibility(RelativeLayout.GONE);
                                }
                            } catch (JSONException e) {
                            }
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          String responseString, Throwable throwable) {
                        Log.e("sdfsdf", "sdfs : " + responseString);

                    }

                });}
        });




        //-------------------------------------BOOK BUTTON CLICK
        book.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The text "0" means no quantity was chosen. Booking is then blocked, and a
                // message popup is shown for two seconds instead of a request being sent.
                if (value.getText().toString().equals("0")) {
                    final Dialog dialog12 = new Dialog(ProductDetail.this);
                    dialog12.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog12.setContentView(R.layout.popupmes);
                    dialog12.setCancelable(false);
                    dialog12.show();
                    TextView mes = (TextView) dialog12.findViewById(R.id.mes);
                    mes.setText("Please select quantity!!");
                    // The Timer fires once after 2000 ms. It dismisses the popup and then cancels
                    // itself so its background thread ends.
                    final Timer t = new Timer();
                    t.schedule(new TimerTask() {
                        @TargetApi(Build.VERSION_CODES.BASE)
                        public void run() {
                            dialog12.dismiss(); // when the task active then close the dialog
                            t.cancel(); // also stop the timer thread
                        }
                    }, 2000);

                } else {
                    final AsyncHttpClient client = new AsyncHttpClient();
                    Log.d("Product add_to_cart-->", "http://shop.example/web_services/cart_add.php?product_id=" + product_id + "&user_id=" + uid + "&qty=" + value.getText().toString());
                    // The query carries the product id, the uid and the current quantity text from
                    // value. value is assigned later in onCreate, but it is read only when the
                    // button is clicked, after onCreate has finished.
                    client.post("http://shop.example/web_services/cart_add.php?product_id=" + product_id + "&user_id=" + uid + "&qty=" + value.getText().toString(), new JsonHttpResponseHandler() {
                        // Each handler has its own dialog, created in onStart and dismissed in
                        // onFinish. onFinish relies on onStart having run first, or pd would still
                        // be null.
                        ProgressDialog pd = null;

                        public void onStart() {
                            // called before request is started
                            pd = new ProgressDialog(ProductDetail.this);
                            pd.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            pd.setMessage("Loading...");
                            pd.setCancelable(false);
                            pd.show();

                        }

                        public void onFinish() {
                            pd.dismiss();

                        }

                        ;
                        @Override
                        public void onSuccess(int statusCode, Header[] headers,
                                              JSONObject response) {

                            try {


                                if (response != null) {


                                    // Only success "1" leads on. The second, chained cart_view
                                    // request refreshes the badge count before navigating. For any
                                    // other reply the progress dialog simply closes in onFinish.
                                    if (response.getString("success").equals("1")) {

                                        //_______________________________________________________GET CART COUNT VALUE-------------------------

                                        final AsyncHttpClient client = new AsyncHttpClient();
                                        Log.d("efg-->", "http://shop.example/web_services/cart_view.php?user_id=" + uid);
                                        client.post("http://shop.example/web_services/cart_view.php?user_id=" + uid, new JsonHttpResponseHandler() {
                                            public void onStart() {
                                            }

                                            public void onFinish() {
                                            }

                                            ;
                                            @Override
                                            public void onSuccess(int statusCode, Header[] headers,
                                                                  JSONObject response) {

                                                if (response != null) {
                                                    try {

                                                        if (response.getString("success").equals("1")) {
                                                            relcount.setVisibility(RelativeLayout.VISIBLE);

                                                            totalcart.setText(response.getString("total_qty"));
                                                            // After a confirmed add and a non-empty cart, check
                                                            // goes back to "0" and the user is taken to
                                                            // AddToCart.
                                                            check="0";
                                                            Intent i = new Intent(getApplicationContext(), AddToCart.class);

                                                            startActivity(i);


                                                        }

                                                        if (response.getString("success").equals("0")) {
                                                            check="1";
                                                            relcount.setVisibility(RelativeLayout.GONE);
                                                        }
                                                    } catch (JSONException e) {


                                                    }
                                                }
                                            }

                                            @Override
                                            public void onFailure(int statusCode, Header[] headers,
                                                                  String responseString, Throwable throwable) {
                                                Log.e("sdfsdf", "sdfs : " + responseString);

                                            }

                                        });
                                    }

                                }
                            } catch (JSONException e) {
                            }


                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers,
                                              String responseString, Throwable throwable) {
                            Log.e("sdfsdf", "sdfs : " + responseString);

                        }

                    });

                }

            }
        });
        // -----------------------------QTY SELECT(+,-)------------------------

        plus = (ImageView) findViewById(R.id.plus);
        minus = (ImageView) findViewById(R.id.minus);
        value = (TextView) findViewById(R.id.value);
        plus1 = (ImageView) findViewById(R.id.plus1);
        minus1 = (ImageView) findViewById(R.id.minus1);
        value1 = (TextView) findViewById(R.id.value1);

        plus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String qtytext = (String) value.getText();
                // Reads the quantity back from the label's text, so the label itself is the source
                // of truth for the quantity.
                int sum = Integer.parseInt(qtytext);
                String price=product_price;
                int pricefinal=Integer.parseInt(price);
                // The quantity is never negative, so this check always passes and plus has no
                // upper limit.
                if (sum >= 0) {
                    sum = sum + 1;
                    // The total is recomputed from scratch as price times the new quantity. For
                    // example, price "50" and quantity 2 going to 3 gives temp = 150.
                    temp=pricefinal*sum;
                    String newsum = String.valueOf(sum);
                    value.setText(newsum);
                    total=temp;
                    totalrs.setText("Rs. "+String.valueOf(total));
                    totalqty.setText("Qty : "+String.valueOf(count=count+1));
                }
            }
        });

        minus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String qtytext = (String) value.getText();
                int sum = Integer.parseInt(qtytext);
                String price=product_price;
                int pricefinal=Integer.parseInt(price);
                // The quantity stops at 0: pressing minus at "0" changes nothing, including temp
                // and count.
                if (sum > 0) {
                    sum = sum - 1;
                    // Unlike plus, this subtracts one unit price from the previous total rather
                    // than recomputing it. Continuing the example, 150 − 50 = 100 at quantity 2.
                    // Only temp changes here; total keeps the last value set by plus.
                    temp=temp-pricefinal;
                    String newsum = String.valueOf(sum);
                    value.setText(newsum);
                    totalrs.setText("Rs. "+String.valueOf(temp));
                    totalqty.setText("Qty : "+String.valueOf(count=count-1));

                }
            }
        });

        plus1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String qtytext = (String) value1.getText();
                int sum = Integer.parseInt(qtytext);
                // This second counter increases only from 1 or more. If value1 ever showed "0",
                // plus1 would do nothing.
                if (sum >= 1) {
                    sum = sum + 1;
                    String newsum = String.valueOf(sum);
                    value1.setText(newsum);
                }
            }
        });

        minus1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String qtytext = (String) value1.getText();
                int sum = Integer.parseInt(qtytext);
                // The string comparison stops decrementing at "1", so together with plus1 the
                // second counter stays at 1 or above.
                if (!value1.getText().equals("1")) {
                    sum = sum - 1;
                    String newsum = String.valueOf(sum);
                    value1.setText(newsum);
                }
            }
        });

    }
    /**
     * Fetches the cart count when the screen opens, with a non-cancelable progress dialog. Success
     * "1" shows the badge with total_qty; "0" sets check and hides the badge. Unlike the cart icon
     * handler, it neither navigates nor shows a toast.
     */
    private void getPostcount() {
        final AsyncHttpClient client = new AsyncHttpClient();
        Log.d("Product0-->", "http://shop.example/web_services/cart_view.php?user_id=" + uid);
        client.post("http://shop.example/web_services/cart_view.php?user_id=" + uid, new JsonHttpResponseHandler() {
            ProgressDialog pd = null;

            public void onStart() {
                // called before request is started
                pd = new ProgressDialog(ProductDetail.this);
                pd.requestWindowFeature(Window.FEATURE_NO_TITLE);
                pd.setMessage("Loading...");
                pd.setCancelable(false);
                pd.show();

            }

            public void onFinish() {
                pd.dismiss();

            }

            ;
            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  JSONObject response) {

                // A null response, a missing key or a malformed body leaves the badge in whatever
                // state the layout gave it, because the JSONException is ignored.
                if (response != null) {
                    try {

                        if (response.getString("success").equals("1")) {
                            relcount.setVisibility(RelativeLayout.VISIBLE);

                            totalcart.setText(response.getString("total_qty"));

                        }

                        if (response.getString("success").equals("0")) {
                            check="1";
                            relcount.setVisibility(RelativeLayout.GONE);
                        }
                    } catch (JSONException e) {


                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  String responseString, Throwable throwable) {
                // A failed request is only logged. The badge keeps its layout state, and the
                // progress dialog is still closed in onFinish.
                Log.e("sdfsdf", "sdfs : " + responseString);

            }

        });
    }
    @Override
    public void onBackPressed() {

        // Runs the default back handling and then calls finish(), so this product screen is closed
        // rather than kept when leaving it.
        super.onBackPressed();

        finish();
    }
}
