/*
 * Shows the sale lines saved locally for one store, lets the user reopen a line or start another
 * sale in OrderSaleActivity, and uploads all lines after a confirmation. onCreate wires the views
 * and dialogs and waits until the list has a measured width before it attaches the adapter.
 * onStart reloads the lines from OrderSaleDB for the store id passed in the intent. One click
 * listener serves both buttons, both confirm-dialog buttons and every list row. submit posts the
 * lines as JSON, the HTTP listener turns the reply into a status in msg.arg1, and the Handler
 * dismisses the progress dialog, shows a toast and closes the screen on success.
 */
package com.privaria.zuimei.order;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.TextUtils.TruncateAt;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.privaria.zuimei.R;
import com.privaria.zuimei.database.OrderSaleDB;
import com.privaria.zuimei.dialog.MyProgressDialog;
import com.privaria.zuimei.http.GcgHttpClient;
import com.privaria.zuimei.http.HttpResponseListener;
import com.privaria.zuimei.order.bo.OrderItem;
import com.privaria.zuimei.utility.UrlInfo;
import com.privaria.zuimei.widget.ToastOrder;

import gcg.org.debug.JLog;

import java.text.DecimalFormat;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderSalePreviewActivity extends Activity {

    private final String     TAG      = "OrderSalePreviewActivity";

    private int              padding;
    private int              defaultTextSize;
    private String           storeId;
    private OrderSaleDB      db;
    private ListView         lst;
    private TextView         txtTitle;
    private Button           btnSubmit;
    private Button           btnCreate;
    /**
     * Column widths in pixels, set once in the post callback in onCreate; rows read them in their
     * constructor, so the adapter is only attached after they are computed.
     */
    private int              widthItemName;
    private int              widthItemCount;
    private int              widthItemState;
    /**
     * Shared by the adapter, the submit payload and the empty check; refilled from the database on
     * every onStart, so edits made in OrderSaleActivity show when the user returns.
     */
    private final ArrayList<OrderItem> data           = new ArrayList<OrderItem>();
    private MyProgressDialog progressDialog;
    private OrderConfirmDialog confirmDialog;

    /**
     * Always prints two decimals but drops a leading zero, so 0.5 becomes ".50"; ListItem.update
     * adds the zero back.
     */
    private final DecimalFormat       priceFormat = new DecimalFormat("#.00");

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_sale_preview);

        // 初始化数据库
        db = new OrderSaleDB(this);

        // 标题
        txtTitle = (TextView) findViewById(R.id.title);

        // 列表
        lst = (ListView) findViewById(R.id.lst);

        // “提交"按钮
        btnSubmit = (Button) findViewById(R.id.submit);
        btnSubmit.setOnClickListener(btnListener);

        // “继续销售”按钮
        btnCreate = (Button) findViewById(R.id.create);
        btnCreate.setOnClickListener(btnListener);

        // 转动的圆盘
        progressDialog = new MyProgressDialog(this, R.style.CustomProgressDialog, getResources().getString(R.string.initTable));

        // 确认提交的对话框
        confirmDialog = new OrderConfirmDialog(this);
        confirmDialog.getMessageText().setText("您确定要提交吗？");
        confirmDialog.getOkButton().setOnClickListener(btnListener);
        confirmDialog.getCancelButton().setOnClickListener(btnListener);

        defaultTextSize = getResources().getDimensionPixelSize(R.dimen.order_default_text_size);
        padding = getResources().getDimensionPixelSize(R.dimen.order_padding);

        // The posted runnable runs after the first layout pass, when the list has a real width.
        lst.post(new Runnable() {
            @Override
            public void run() {
                lst.getWidth();

                // 计算ListItem各值的宽度
                final int width = (lst.getWidth() - padding * 2) / 12;
                widthItemName = width * 4;
                widthItemCount = width * 6;
                widthItemState = width * 2;

                // 跟item绑定的适配器
                lst.setAdapter(adapter);

                adapter.notifyDataSetChanged();

            }
        });

        // The store id filters the database reads and the delete, goes into the upload, and is
        // forwarded to OrderSaleActivity.
        storeId = getIntent().getStringExtra("storeid");
        txtTitle.setText(getIntent().getStringExtra("title"));

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Clearing first keeps repeated onStart calls from adding the same rows twice.
        data.clear();
        data.addAll(db.getAll(storeId));
        adapter.notifyDataSetChanged();
    }

    /** 跟item绑定的适配器 */
    private final BaseAdapter adapter = new BaseAdapter() {

                                          @Override
                                          public View getView(final int position, final View convertView, final ViewGroup parent) {
                                              ListItem item;
                                              if (convertView == null) {
                                                  item = new ListItem(getApplicationContext());
                                              } else {
                                                  // A recycled row is reused as is; update rewrites
                                                  // all four texts, so nothing from its previous item
                                                  // stays visible.
                                                  item = (ListItem) convertView;
                                              }
                                              item.update(data.get(position));
                                              return item;
                                          }

                                          @Override
                                          public long getItemId(final int position) {
                                              return position;
                                          }

                                          @Override
                                          public Object getItem(final int position) {
                                              return data.get(position);
                                          }

                                          @Override
                                          public int getCount() {
                                              return data.size();
                                          }

                                      };

    /**
     * Row view in which the FrameLayout places three children by gravity: the name on the left,
     * the quantity in the centre, and a right-hand column with unit price above subtotal.
     */
    private class ListItem extends FrameLayout{

        /**
         * The bound item, kept so the click handler can copy its fields into the edit intent.
         */
        private OrderItem data;

        private TextView txtName;
        private TextView txtSales;
        private TextView txtPrice;
        private TextView txtTotal;

        private ListItem(final Context context) {
            this(context, null, 0);
        }

        private ListItem(final Context context, final AttributeSet attrs) {
            this(context, attrs, 0);
        }

        public ListItem(final Context context, final AttributeSet attrs, final int defStyle) {
            super(context, attrs, defStyle);
            preInitialize(context);
        }

        private void preInitialize(final Context context) {
            // A row click reaches the ListItem branch of the shared listener.
            setOnClickListener(btnListener);
            setPadding(padding, padding, padding, padding);

            // 商品名称
            txtName = new TextView(context);
            txtName.setTextColor(Color.BLACK);
            txtName.setTextSize(TypedValue.COMPLEX_UNIT_PX, defaultTextSize);
            txtName.setGravity(Gravity.CENTER_VERTICAL);
            txtName.setLines(2);
            txtName.setEllipsize(TruncateAt.END);
            addView(txtName, new LayoutParams(widthItemName, LayoutParams.WRAP_CONTENT, Gravity.LEFT | Gravity.CENTER_VERTICAL));

            // 销售数量
            txtSales = new TextView(context);
            txtSales.setTextColor(Color.BLACK);
            txtSales.getPaint().setFakeBoldText(true);
            txtSales.setTextSize(TypedValue.COMPLEX_UNIT_PX, defaultTextSize);
            txtSales.setGravity(Gravity.CENTER_VERTICAL);
            txtSales.setLines(2);
            txtSales.setEllipsize(TruncateAt.END);
            // The quantity column gets the 2/12 width and the price column below gets the 6/12
            // width.
            addView(txtSales, new LayoutParams(widthItemState, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

            // 销售单价&小计值
            final LinearLayout containerPriceTotal = new LinearLayout(context);
            containerPriceTotal.setOrientation(LinearLayout.VERTICAL);
            containerPriceTotal.setGravity(Gravity.RIGHT);
            addView(containerPriceTotal, new LayoutParams(widthItemCount, LayoutParams.WRAP_CONTENT, Gravity.RIGHT | Gravity.CENTER_VERTICAL));

            // 销售单价
            txtPrice = new TextView(context);
            txtPrice.setTextColor(getResources().getColor(R.color.blue));
            txtPrice.setTextSize(TypedValue.COMPLEX_UNIT_PX, defaultTextSize);
            txtPrice.setGravity(Gravity.RIGHT);
            containerPriceTotal.addView(txtPrice, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

            // 小计值
            txtTotal = new TextView(context);
            txtTotal.setTextColor(getResources().getColor(R.color.blue));
            txtTotal.setTextSize(TypedValue.COMPLEX_UNIT_PX, defaultTextSize);
            txtTotal.setGravity(Gravity.RIGHT);
            containerPriceTotal.addView(txtTotal, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        }

        /**
         * Price and subtotal get the same leading-zero patch: price 0.5 formats as ".50" and is
         * shown as "0.50". The subtotal is computed by OrderCalculate.computeMultiply from the
         * string forms of quantity and price.
         */
        private void update(final OrderItem data) {
            this.data = data;
            txtName.setText(data.getName());
            txtSales.setText(String.valueOf(data.getSales()));
            String value = priceFormat.format(data.getPrice());
            if (value.charAt(0) == '.') {
                value = "0" + value;
            }
            txtPrice.setText("单价：" + value);
            value = OrderCalculate.computeMultiply(String.valueOf(data.getSales()), String.valueOf(data.getPrice()));
            if (value.charAt(0) == '.') {
                value = "0" + value;
            }
            txtTotal.setText("小计：" + value);
        }

    }

    private final OnClickListener btnListener = new OnClickListener() {

                                          @Override
                                          public void onClick(final View v) {
                                              // Buttons are matched by identity, so the two dialog
                                              // buttons are told apart from the activity's own
                                              // buttons; any other view that is not a ListItem is
                                              // ignored.
                                              if (v instanceof Button) {

                                                  // 点击提交按钮
                                                  if (v == btnSubmit) {

                                                      // 如果没有数据可以提交，则不发送
                                                      if (data.isEmpty()) {
                                                          ToastOrder.makeText(getApplicationContext(), "没有数据可以提交", Toast.LENGTH_SHORT).show();
                                                      } else {
                                                          confirmDialog.show();

                                                      }

                                                  }

                                                  // 继续销售
                                                  else if (v == btnCreate) {
                                                      // Without an id extra, OrderSaleActivity is opened
                                                      // for a new sale in the same store.
                                                      final Intent intent = new Intent(getApplicationContext(), OrderSaleActivity.class);
                                                      intent.putExtra("storeid", storeId);
                                                      intent.putExtra("title", txtTitle.getText());
                                                      startActivity(intent);
                                                  }

                                                  // “确认提交”对话框的“确认”按钮
                                                  else if (v == confirmDialog.getOkButton()) {
                                                      // The confirm dialog is dismissed before submit
                                                      // shows the progress dialog.
                                                      confirmDialog.dismiss();
                                                      submit();
                                                  }

                                                  // “确认提交”对话框的“取消”按钮
                                                  else if (v == confirmDialog.getCancelButton()) {
                                                      confirmDialog.dismiss();
                                                  }

                                              }

                                              else if (v instanceof ListItem) {
                                                  final ListItem item = (ListItem) v;
                                                  // Sends the row's id, product, name, price and
                                                  // quantity so OrderSaleActivity can edit that saved
                                                  // line.
                                                  final Intent intent = new Intent(getApplicationContext(), OrderSaleActivity.class);
                                                  intent.putExtra("storeid", storeId);
                                                  intent.putExtra("title", txtTitle.getText());
                                                  intent.putExtra("id", item.data.getId());
                                                  intent.putExtra("proid", item.data.getProductId());
                                                  intent.putExtra("proname", item.data.getName());
                                                  intent.putExtra("proprice", item.data.getPrice());
                                                  intent.putExtra("proquantity", item.data.getSales());
                                                  startActivity(intent);
                                              }

                                          }

                                      };

    /**
     * Maps each reply to msg.arg1: 0 for success, -2 for an unparsable body, -3 for any other
     * result code, -4 for an empty body and -5 for a transport failure. The Handler only checks
     * zero against nonzero.
     */
    private final HttpResponseListener httpHandler = new HttpResponseListener() {

                                          @Override
                                          public void onStart() {
                                          }

                                          @Override
                                          public void onFinish() {
                                          }

                                          @Override
                                          public void onSuccess(final int statusCode, final String content) {

                                              JLog.d(TAG, "Result:" + content);

                                              // The message is obtained from the handler, so
                                              // sendMessage delivers it to handleMessage on the
                                              // handler's thread.
                                              final Message msg = handler.obtainMessage();

                                              if (TextUtils.isEmpty(content)) {
                                                  msg.arg1 = -4;
                                                  handler.sendMessage(msg);
                                              } else {
                                                  try {
                                                      final JSONObject json = new JSONObject(content);
                                                      // getString throws JSONException when the key is
                                                      // absent, which ends up as status -2.
                                                      final String resultcode = json.getString("resultcode");
                                                      // Only "0000" counts as accepted; the store's local
                                                      // lines are deleted before success is signalled, so
                                                      // they are not uploaded again.
                                                      if ("0000".equals(resultcode)) {
                                                          db.deleteAll(storeId);
                                                          msg.arg1 = 0;
                                                      } else {
                                                          msg.arg1 = -3;
                                                      }
                                                  } catch (final JSONException e) {
                                                      e.printStackTrace();
                                                      msg.arg1 = -2;
                                                  }
                                                  handler.sendMessage(msg);
                                              }

                                          }

                                          @Override
                                          public void onFailure(final Throwable error, final String content) {
                                              final Message msg = handler.obtainMessage();
                                              msg.arg1 = -5;
                                              handler.sendMessage(msg);
                                          }

                                      };

    /**
     * Shows the progress dialog, packs the store id, the store name taken from the title, and
     * every line into form params, then posts them; the reply arrives in httpHandler.
     */
    private void submit() {

        progressDialog.show();

        final RequestParams params = new RequestParams();
        params.put("storeid", storeId);
        params.put("storename", txtTitle.getText().toString());
        try {
            final JSONArray json = new JSONArray();
            // Every line becomes one object with four fields, each value converted to a string
            // with String.valueOf.
            for (final OrderItem i : data) {
                final JSONObject item = new JSONObject();
                item.put("proid", String.valueOf(i.getProductId()));
                item.put("productname", i.getName());
                item.put("salesvolume", String.valueOf(i.getSales()));
                item.put("salesprice", String.valueOf(i.getPrice()));
                json.put(item);
            }
            // The whole array goes to the server as one form field holding JSON text.
            params.put("proinfo", json.toString());
        } catch (final Exception e) {
            e.printStackTrace();
            ToastOrder.makeText(getApplicationContext(), "提交数据失败", Toast.LENGTH_SHORT).show();
            return;
        }

        JLog.d(TAG, "Params:" + params.toString());
        GcgHttpClient.getInstance(this).post(UrlInfo.UrlPSSOrderSalesSave(getApplicationContext()), params, httpHandler);

    }

    /**
     * Created as a field of the activity, so it is bound to the thread that builds the activity;
     * every outcome dismisses the progress dialog first.
     */
    private Handler handler = new Handler() {

                                @Override
                                public void handleMessage(final Message msg) {

                                    progressDialog.dismiss();

                                    // 如果不是成功的话
                                    if (msg.arg1 != 0) {
                                        ToastOrder.makeText(getApplicationContext(), "提交数据失败", Toast.LENGTH_SHORT).show();
                                    }

                                    // 如果是成功的话
                                    else {
                                        ToastOrder.makeText(getApplicationContext(), R.string.submit_ok, Toast.LENGTH_SHORT).show();

                                        // Success closes the screen; the lines were already
                                        // removed from the database in onSuccess.
                                        finish();
                                    }

                                }

                            };

}
