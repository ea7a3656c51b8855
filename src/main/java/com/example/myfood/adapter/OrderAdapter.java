/*
 * Builds one row per order for MyOrderActivity's list: a store header with a status label, one
 * line per goods item, a totals block, and action buttons shown according to the store's status
 * code. The see, pay and evaluate buttons open another screen, passing data through intent extras
 * or static fields (order_id, goods, TApplication.test and TApplication.pri). The confirm and
 * cancel buttons call the server. Cancelling takes two steps: the cancel button stores the order
 * id in a static field, and the reason dialog's listener later reads it and calls cancel. A
 * successful cancel, or any confirm response, clears TApplication.mOrderList and asks the activity
 * to reload from page 1.
 */
package com.example.myfood.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.myfood.R;
import com.example.myfood.activity.CommentActivity;
import com.example.myfood.activity.MyOrderActivity;
import com.example.myfood.activity.OrderdetailActivity;
import com.example.myfood.alipay.PayDemoActivity;
import com.example.myfood.common.TApplication;
import com.example.myfood.entity.Order;
import com.example.myfood.entity.ShoppingCartGoods;
import com.example.myfood.entity.ShoppingCartStore;
import com.example.myfood.util.ImageUtil;
import com.example.myfood.util.NetUitl;
import com.example.myfood.view.XTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderAdapter extends ArrayAdapter<Order> {
    /**
     * Kept as MyOrderActivity rather than a plain Context so the adapter can call setWillPay and
     * getData on it.
     */
    private MyOrderActivity context;
    private List<Order> orders;
    /**
     * Static, so they are shared by every adapter instance. orderid is written by a cancel button
     * and read later by onselect. reason holds the label chosen in that dialog.
     */
    private static String reason = "";
    private static String orderid = "";
    /**
     * Public and static. The see and evaluate buttons set these just before starting another
     * activity, so any reader sees the value written by the last such tap.
     */
    public static List<ShoppingCartGoods> goods = new ArrayList<ShoppingCartGoods>();
    public static String order_id = "";

    public OrderAdapter(MyOrderActivity context, int resource, List<Order> objects) {
        super(context, resource, objects);
        this.context = context;
        this.orders = objects;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final Order order = getItem(position);
        // Each call inflates a fresh row and ignores convertView, so the sections appended below
        // never pile up on a reused view.
        LinearLayout view = (LinearLayout) View.inflate(getContext(), R.layout.item_goods_listview, null);
        final ShoppingCartStore store = order.getShoppingCartStore();

        View headerView = View.inflate(getContext(), R.layout.group_item_car_store, null);
        view.addView(headerView);
        TextView merchants = (TextView) headerView.findViewById(R.id.tv_car_store_name);
        TextView order_state = (TextView) headerView.findViewById(R.id.order_state);
        order_state.setVisibility(View.VISIBLE);
        // state returns an empty string for codes it does not map. Status "10" therefore shows a
        // blank label, even though it still gets a cancel button below.
        order_state.setText(state(store.getStatus()));
        CheckBox merchantsCB = (CheckBox) headerView.findViewById(R.id.cb_car_store_check);

        merchants.setText(store.getStoreName());
        // The header layout includes a store checkbox, which is hidden here because orders are not
        // selectable.
        merchantsCB.setVisibility(View.GONE);

        List<ShoppingCartGoods> shopping = order.getShoppingCartGoods();
        View[] bodyViews = new View[shopping.size()];
        for (int i = 0; i < shopping.size(); i++) {
            bodyViews[i] = View.inflate(getContext(), R.layout.confiem_order_list, null);
            TextView name_text = (TextView) bodyViews[i].findViewById(R.id.goods_name);
            name_text.setText(shopping.get(i).getGoodsName());

            TextView price = (TextView) bodyViews[i].findViewById(R.id.goods_price);
            price.setText("￥" + shopping.get(i).getUnitPrice());

            ImageView image = (ImageView) bodyViews[i].findViewById(R.id.goods_img);
            // The image URL is the domain_name string resource with the item's relative image path
            // appended.
            ImageUtil.loadImage(image, TApplication.getInstance().getResources().getString(R.string.domain_name) + shopping.get(i).getGoodsImage(), R.drawable.empty, R.drawable.empty);

            TextView quantity = (TextView) bodyViews[i].findViewById(R.id.goods_quantity);
            quantity.setText("x" + shopping.get(i).getBuyNum());
            view.addView(bodyViews[i]);
        }

        View middleView = View.inflate(getContext(), R.layout.confiem_order_list_child, null);
        view.addView(middleView);
        TextView sum = (TextView) middleView.findViewById(R.id.sum);
        TextView count = (TextView) middleView.findViewById(R.id.count);
        TextView freight = (TextView) middleView.findViewById(R.id.freight);
        final EditText message = (EditText) middleView.findViewById(R.id.message);
        // The middle layout has a message field and a freight line that are hidden here, so only
        // quantity and amount paid are shown.
        message.setVisibility(View.GONE);
        sum.setText(TApplication.getInstance().getResources().getString(R.string.order_quantity) + store.getGoods_quantities());
        freight.setVisibility(View.GONE);

        count.setText(TApplication.getInstance().getResources().getString(R.string.out_of_pocket) + store.getOrder_amount());

        View endView = View.inflate(getContext(), R.layout.order_item, null);
        view.addView(endView);
        final XTextView see = (XTextView) endView.findViewById(R.id.see);
        final XTextView evaluate = (XTextView) endView.findViewById(R.id.evaluate);
        final XTextView confirm = (XTextView) endView.findViewById(R.id.confirm);
        final XTextView cancel = (XTextView) endView.findViewById(R.id.cancel);
        final XTextView pay = (XTextView) endView.findViewById(R.id.pay);
        see.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The id is stored on the button and read back, so the static order_id always
                // takes the value carried by the view that was tapped.
                see.setOrder_id(store.getOrder_id());
                order_id = see.getOrder_id();
                goods = order.getShoppingCartGoods();
                Intent intent = new Intent(context, OrderdetailActivity.class);
                intent.putExtra("order_id", order_id);
                intent.putExtra("not_third", store.getNot_third());
                intent.putExtra("order_price", store.getOrder_amount());
                intent.putExtra("order_status", store.getStatus());
                // Coming back from the detail reloads the list from page 1 (onStart), as a cancel
                // there clears it.
                context.setWillPay(true);
                context.startActivity(intent);

            }
        });
        // Only status "11" gets a pay button. The order id and price are bound to that button's
        // view.
        if (store.getStatus().equals("11")) {
            pay.setPri(store.getOrder_amount());
            pay.setOrder_id(store.getOrder_id());
            pay.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // The payment screen gets the order id and price through static fields on
                    // TApplication, not through intent extras. parseDouble throws if the stored
                    // amount is not a number.
                    TApplication.test = pay.getOrder_id();
                    TApplication.pri =Double.parseDouble(pay.getPri());
                    Intent intent = new Intent(context, PayDemoActivity.class);
                    context.setWillPay(true);
                    context.startActivity(intent);
                }
            });
            pay.setVisibility(View.VISIBLE);
        }
        // A cancel button is offered for statuses "10", "11", "20", "30" and "40". Status "0" and
        // any other code get none.
        if (store.getStatus().equals("11") || store.getStatus().equals("20") || store.getStatus().equals("30") || store.getStatus().equals("40") || store.getStatus().equals("10")) {
            cancel.setVisibility(View.VISIBLE);
            // Cancel state "1" turns the button into a red, disabled label, so no cancel request
            // can be sent.
            if (store.getCancel_state().equals("1")) {
                cancel.setTextColor(Color.RED);
                cancel.setText(TApplication.getInstance().getResources().getString(R.string.order_canceling));
                cancel.setEnabled(false);
            }
            cancel.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // Cancel state "2" shows only an information dialog with the not_approved
                    // message. The reason list opens for any other state.
                    if (store.getCancel_state().equals("2")) {
                        new AlertDialog.Builder(context)
                                .setMessage(TApplication.getInstance().getResources().getString(R.string.not_approved))
                                .setIcon(android.R.drawable.ic_dialog_info)
                                .setCancelable(false)
                                .setNegativeButton(TApplication.getInstance().getResources().getString(R.string.app_ok), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                })
                                .show();
                    } else {
                        cancel.setOrder_id(store.getOrder_id());
                        // This must be written before the reason dialog opens, because onselect
                        // reads it when the user picks a reason.
                        orderid = cancel.getOrder_id();
                        // The order of these four strings must match the indices 0–3 handled in
                        // onselect.
                        String reasons[] = new String[]{TApplication.getInstance().getResources().getString(R.string.not_want), TApplication.getInstance().getResources().getString(R.string.order_error), TApplication.getInstance().getResources().getString(R.string.stock_out), TApplication.getInstance().getResources().getString(R.string.other_reasons)};
                        AlertDialog dialog = new AlertDialog.Builder(context)
                                .setTitle(TApplication.getInstance().getResources().getString(R.string.order_reason))
                                .setIcon(android.R.drawable.btn_star)
                                .setItems(reasons, onselect)
                                .create();
                        dialog.show();
                    }
                }
            });
        }
        // The confirm-receipt button appears only for status "30".
        if (store.getStatus().equals("30")) {
            confirm.setVisibility(View.VISIBLE);
            confirm.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    confirm.setOrder_id(store.getOrder_id());
                    confirm_order(confirm.getOrder_id());
                }
            });
        }
//去评价
        if (store.getStatus().equals("40")) {
            // Shown only for status "40". The comment screen gets the order id and goods through
            // the static fields, not through intent extras.
            evaluate.setVisibility(View.VISIBLE);
            evaluate.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    evaluate.setOrder_id(store.getOrder_id());
                    order_id = evaluate.getOrder_id();
                    goods = order.getShoppingCartGoods();
                    Intent intent = new Intent(context, CommentActivity.class);
                    context.startActivity(intent);
                }
            });
        }
        return view;
    }

    /**
     * One listener is shared by every cancel dialog. It maps the tapped index to the same string
     * resource shown at that position. An index outside 0–3 leaves reason unchanged.
     */
    DialogInterface.OnClickListener onselect = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            switch (which) {
                case 0:
                    reason = TApplication.getInstance().getResources().getString(R.string.not_want);
                    break;
                case 1:
                    reason = TApplication.getInstance().getResources().getString(R.string.order_error);
                    break;
                case 2:
                    reason = TApplication.getInstance().getResources().getString(R.string.stock_out);
                    break;
                case 3:
                    reason = TApplication.getInstance().getResources().getString(R.string.other_reasons);
            }
            // orderid stays empty until a cancel button has been tapped, so no request is sent
            // without an order id.
            if (!orderid.equals("")) {
                cancel(orderid, reason);
            }
        }
    };

    /**
     * Maps a status code to its label: "11", "20", "30", "40" and "0" each have a string resource.
     * Any other code, such as "10", returns an empty string. A null code throws.
     */
    public static String state(String state) {
        String orderstate = "";
        if (state.equals("11")) {
            orderstate = TApplication.getInstance().getResources().getString(R.string.no_payment);//未付款
        } else if (state.equals("20")) {
            orderstate = TApplication.getInstance().getResources().getString(R.string.order_unfilled);//待发货
        } else if (state.equals("30")) {
            orderstate = TApplication.getInstance().getResources().getString(R.string.order_shipped);//配送中
        } else if (state.equals("40")) {
            orderstate = TApplication.getInstance().getResources().getString(R.string.finish);//完成
        }
        else if (state.equals("0")) {
            orderstate = TApplication.getInstance().getResources().getString(R.string.order_cancel);
        }
        return orderstate;
    }

    /**
     * 确认收货，之后刷新订单列表
     */
    private void confirm_order(String order_id) {
        // The buyer id comes from the "userID" preferences. If no id is stored it falls back to 1.
        SharedPreferences preferences = context.getSharedPreferences("userID", Context.MODE_PRIVATE);
        int userId = preferences.getInt("userid", 1);
        Map<String, String> option = new HashMap<String, String>();
        option.put("app", "api_buyer_order");
        option.put("act", "confirm_order");
        option.put("order_id", order_id + "");
        option.put("buyer_id", userId + "");
        // Sends a GET request to domain_name + "index.php" with app and act selecting the
        // confirm_order action.
        NetUitl.requestByGet(TApplication.getInstance().getResources().getString(R.string.domain_name) + "index.php", option, new NetUitl.CallBack() {
            @Override
            public void handleResponse(String response) {
                // Only the exact body "success", after trimming, counts as success. Anything else
                // shows order_fail.
                if (response.trim().equals("success"))
                    Toast.makeText(context, TApplication.getInstance().getResources().getString(R.string.success), Toast.LENGTH_SHORT).show();
                else
                    Toast.makeText(context, TApplication.getInstance().getResources().getString(R.string.order_fail), Toast.LENGTH_SHORT).show();
                //刷新 listview
                TApplication.mOrderList.clear();
                // The list reloads from page 1 whatever the response was. It goes through
                // TApplication.mOrderList, which was cleared on the line before.
                MyOrderActivity.page = 1;
                context.getData(MyOrderActivity.page);
            }
        });
    }

    //取消订单
    public void cancel(String order_id, String cancel_reason) {
        // Uses the same buyer id lookup as confirm_order, with 1 as the default. The chosen reason
        // is sent as remark.
        SharedPreferences preferences = context.getSharedPreferences("userID", Context.MODE_PRIVATE);

        int userId = preferences.getInt("userid", 1);
        Map<String, String> option = new HashMap<String, String>();
        option.put("app", "api_buyer_order");
        option.put("act", "cancel_order");
        option.put("order_id", order_id + "");
        option.put("buyer_id", userId + "");
        option.put("remark", cancel_reason + "");
        NetUitl.requestByGet(TApplication.getInstance().getResources().getString(R.string.domain_name) + "index.php", option, new NetUitl.CallBack() {
            @Override
            public void handleResponse(String response) {
                String s = response.trim();

                // There are three outcomes. "success" reloads the list from page 1. "verifying"
                // shows the order_repetition dialog without reloading. Any other body shows only a
                // failure toast.
                if (s.equals("success")) {
                    Toast.makeText(context, TApplication.getInstance().getResources().getString(R.string.success), Toast.LENGTH_SHORT).show();
                    //刷新 listview
                    TApplication.mOrderList.clear();
                    MyOrderActivity.page = 1;
                    context.getData(MyOrderActivity.page);
                } else if (s.equals("verifying")) {
                    new AlertDialog.Builder(context)
                            .setMessage(TApplication.getInstance().getResources().getString(R.string.order_repetition))
                            .setIcon(android.R.drawable.ic_dialog_info)
                            .setCancelable(false)
                            .setNegativeButton(TApplication.getInstance().getResources().getString(R.string.app_ok), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            })
                            .show();
                } else
                    Toast.makeText(context, TApplication.getInstance().getResources().getString(R.string.order_fail), Toast.LENGTH_SHORT).show();
            }
        });

    }
}
