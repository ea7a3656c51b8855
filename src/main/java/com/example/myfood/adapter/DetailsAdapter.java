/*
 * Lists goods with name, price, store name, delivery description, image and an add-to-cart button.
 * The button's look and enabled state follow the stock held on the XTextView. Tapping it sends one
 * GET request to add a single unit for the saved user, or opens LoginActivity when no user id is
 * saved. Tapping the delivery text opens a dialog with the full description.
 */
package com.example.myfood.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.myfood.R;
import com.example.myfood.activity.LoginActivity;
import com.example.myfood.common.TApplication;
import com.example.myfood.entity.Goods;
import com.example.myfood.util.ImageUtil;
import com.example.myfood.util.NetUitl;
import com.example.myfood.view.XTextView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 商品详情界面适配器
 */
public class DetailsAdapter extends ArrayAdapter<Goods> {
    private Context context;

    private int resourceId;

    /**
     * 构造函数
     *
     * @param context  Context
     * @param resourceId 加载item的xml资源
     * @param objects List<Goods>
     */
    public DetailsAdapter(Context context, int resourceId,
                          List<Goods> objects) {
        super(context, resourceId, objects);
        this.context = context;
        this.resourceId = resourceId;
    }




    /**
     * Only marks the data invalid; the adapter's list is left as it is.
     */
    public void clearDeviceList() {
        notifyDataSetInvalidated();
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // Final so the dialog listener below shows this row's delivery text.
        final Goods   tmpitem = getItem(position);
        // Diagonal in inches is sqrt(w² + h²) / densityDpi; e.g. 1440x2560 at 320 dpi gives about
        // 2937 / 320 ≈ 9.2, over 6, so sub_item_big is used. This choice is made only when a view
        // is inflated; recycled views keep theirs.
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        double x = Math.pow(width,2);
        double y = Math.pow(height,2);
        double diagonal = Math.sqrt(x+y);
        int dens =dm.densityDpi;
        double screenInches = diagonal/dens;
        Holder holder;
        if (convertView == null) {

            if (screenInches>6){
                // sub_item_big must hold the same ids as the layout given to the constructor,
                // since the Holder lookups below use both.
                convertView = View.inflate(context, R.layout.sub_item_big, null);
            }else{
            convertView = View.inflate(context, resourceId, null);}
            holder=new Holder();
            holder.Storename = (XTextView) convertView.findViewById(R.id.textView5);
            holder.imageView = (ImageView) convertView.findViewById(R.id.imageView1);
            holder.title = (TextView) convertView.findViewById(R.id.textView1);
            holder.content = (TextView) convertView.findViewById(R.id.tv_announce_tag);
            holder.time = (TextView) convertView.findViewById(R.id.textView4);
            holder.add_cart = (RelativeLayout) convertView.findViewById(R.id.add_cart);
            holder.tv_add_cart=(TextView) convertView.findViewById(R.id.tv_add_cart);
            convertView.setTag(holder);
        } else {

            holder = (Holder) convertView.getTag();
        }

        holder.title.setText(tmpitem.getGoods_name());


        holder.content.setText(tmpitem.getPrice());
        holder.Storename.setText(tmpitem.getStore_name());
        // spec_id and stock are kept on the view, and the click handler reads spec_id from there.
        // Rebinding overwrites them, so a click sends the item now shown.
        holder.Storename.setSpec_id(tmpitem.getSpec_id());
        holder.Storename.setStock(tmpitem.getStock());
        Log.e("test", "postion:" + position+"  "+tmpitem.getStock()+"  "+holder.Storename.getStock());
        // Only the exact string "0" counts as out of stock: the button turns gray, its text green
        // and it is disabled. Otherwise it is enabled with opaque green 0xFF6BBE42 and white text.
        // Both branches set all four properties, so a recycled row never keeps the previous item's
        // state.
        if (holder.Storename.getStock().equals("0") ) {
            holder.tv_add_cart.setTextColor(Color.GREEN);
            holder.add_cart.setBackgroundColor(Color.GRAY);
            holder.tv_add_cart.setText(TApplication.getInstance().getResources().getString(R.string.replenishment));
            holder.add_cart.setEnabled(false);
        } else {

            holder.tv_add_cart.setTextColor(Color.WHITE);
            holder.add_cart.setBackgroundColor(0xFF6BBE42);
            holder.tv_add_cart.setText(TApplication.getInstance().getResources().getString(R.string.add_cart));
            holder.add_cart.setEnabled(true);
        }


        holder.add_cart.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {

                //加到购物车

                int userid = context.getSharedPreferences("userID", Context.MODE_PRIVATE).getInt("userid", -1);
                if (userid != -1) {
                    // Sends module=pickcart, act=add, the user id, this row's spec_id and
                    // quantity=1, so each tap adds one unit.
                    Map<String, String> map = new HashMap<>();
                    map.put("module", "pickcart");
                    map.put("act", "add");
                    map.put("user_id", "" + userid);
                    map.put("spec_id", "" + holder.Storename.getSpec_id());
                    map.put("quantity", "1");
                    String url = TApplication.getInstance().getResources().getString(R.string.domain_name) + "index.php";

                    NetUitl.requestByGet(url, map, new NetUitl.CallBack() {
                        @Override
                        public void handleResponse(String response) {
                            // 给响应数据去空格，方便判断数据是否正确
                            response = response.trim();
                            // Only bodies that look like a JSON object after trimming are parsed.
                            // Anything else (an error page, or no reply) shows the network failure toast.
                            if (response.startsWith("{") && response.endsWith("}")) {
                                // 解析JSON数据
                                JSONObject jsonObject = JSON.parseObject(response);
                                // "success" and "stock_not_enough" get their own toasts; any other
                                // or missing msg shows the inexistence toast.
                                if ("success".equals(jsonObject.getString("msg"))) {

                                    Toast.makeText(context, TApplication.getInstance().getResources().getString(R.string.succeed), Toast.LENGTH_LONG).show();

                                } else if ("stock_not_enough".equals(jsonObject.getString("msg"))){

                                    Toast.makeText(context, TApplication.getInstance().getResources().getString(R.string.under_stock), Toast.LENGTH_LONG).show();
                                }else {

                                    Toast.makeText(context, TApplication.getInstance().getResources().getString(R.string.inexistence), Toast.LENGTH_LONG).show();

                                }
                            } else {
                                Toast.makeText(context, TApplication.getInstance().getResources().getString(R.string.networking), Toast.LENGTH_LONG).show();
                            }
                        }
                    });
                } else if (userid == -1 ){

                    // With no saved user, the tap opens the login screen and sends nothing.
                    Intent intent = new Intent(context, LoginActivity.class);
                    context.startActivity(intent);
                }


            }


        });

        holder.time.setText(tmpitem.getDist_desc());


        // The dialog shows the full delivery text and can be dismissed with back.
        holder.time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle(TApplication.getInstance().getResources().getString(R.string.deliver_goods_time))
                        .setMessage(tmpitem.getDist_desc())
                        .setIcon(android.R.drawable.ic_dialog_info)
                        .setCancelable(true)
                        .setInverseBackgroundForced(false).show();
            }
        });

        // default_image is used as the full URL, with no domain_name in front; empty is shown
        // while loading and on failure.
        ImageUtil.loadImage(holder.imageView, tmpitem.getDefault_image(), R.drawable.empty, R.drawable.empty);
        return convertView;
    }

    /**
     * Child views cached in the row's tag; Storename also carries spec_id and stock for the click
     * handler.
     */
    class Holder {

        XTextView Storename;
        ImageView imageView;
        TextView title;
        TextView content;
        TextView time;
        RelativeLayout add_cart;
        TextView tv_add_cart;

    }
}
