/*
 * Builds the confirm-order list, one row per store group (Goods_infos). Each row is a fresh
 * LinearLayout holding a header with the store name and delivery text, one body view per Items
 * entry, and a footer with the item count, freight, total and a message box. Text typed in the
 * message box is written into the group's commentText, so ConfirmOrderActivity can read it when
 * the order is submitted.
 */
package com.example.myfood.adapter;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.myfood.R;
import com.example.myfood.activity.ConfirmOrderActivity;
import com.example.myfood.common.TApplication;
import com.example.myfood.entity.Goods_infos;
import com.example.myfood.entity.Items;
import com.example.myfood.util.ImageUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/*
* 确认订单界面里面的适配器
* */
public class ConfirmationOrder_Adapter extends ArrayAdapter<Goods_infos>{

    public static ArrayList List=new ArrayList();

    private List<Goods_infos>goodsinfoses;




    private ConfirmOrderActivity context;

    //构造函数
    public ConfirmationOrder_Adapter(ConfirmOrderActivity context, int resource,
                         List<Goods_infos> objects){

        super(context,resource,objects);
        this.context = context;
        // Keeps the same list that was handed to ArrayAdapter.
        this.goodsinfoses = objects;

    }



    //改写getView()，实现自己的布局样式
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        //获得输入项的实例
        final Goods_infos goodsinfos = getItem(position);

        // convertView is not reused, so each call inflates a new view tree for the whole group.
        LinearLayout groups = (LinearLayout) View.inflate(getContext(), R.layout.item_goods_listview,null);

        List <Items> items = goodsinfos.getItems();


            // Header row for the store; delivery text is made visible here because the shared
            // header layout is also used where it may be hidden.
            View headerView = View.inflate(getContext(), R.layout.group_item_car_store,null);
            groups.addView(headerView);



            TextView merchants = (TextView) headerView.findViewById(R.id.tv_car_store_name);
            TextView time=(TextView)headerView.findViewById(R.id.time);
            time.setVisibility(View.VISIBLE);
            time.setText(goodsinfos.getDist_desc());



            CheckBox merchantsCB = (CheckBox) headerView.findViewById(R.id.cb_car_store_check);
            merchants.setText(goodsinfos.getStore_name());

            // The store checkbox of the shared cart header is hidden, since nothing is selected on
            // this screen.
            merchantsCB.setVisibility(View.GONE);






        // 获取商户下多少件商品
        View [] bodyViews = new View[items.size()];

        // One body view per item, added in list order; with an empty item list the row has only
        // the header and footer.
        for (int i = 0; i < items.size(); i++) {

            bodyViews[i] = View.inflate(getContext(), R.layout.confiem_order_list,null);

            TextView goods_name  = (TextView)bodyViews[i].findViewById(R.id.goods_name);

            goods_name.setText(items.get(i).getGoods_name());

            TextView goods_price=(TextView)bodyViews[i].findViewById(R.id.goods_price);

            goods_price.setText(items.get(i).getPrice());




            ImageView goods_img=(ImageView) bodyViews[i].findViewById(R.id.goods_img);


            // The domain_name string is put in front of the relative image path.
            String  url=TApplication.getInstance().getResources().getString(R.string.domain_name)+items.get(i).getGoods_image();

            ImageUtil.loadImage(goods_img, url, R.drawable.empty, R.drawable.empty);



            TextView goods_quantity=(TextView) bodyViews[i].findViewById(R.id.goods_quantity);
                    goods_quantity.setText(items.get(i).getQuantity());


            groups.addView(bodyViews[i]);
        }


        // Freight and total both parse the shipping price with Double.parseDouble, which throws on
        // a null or non-numeric string. Total = amount + freight, e.g. 25.5 + 5 shows 30.50.
        // Both show two decimals, so a freight of 5 shows as 5.00.
        View endView = View.inflate(getContext(), R.layout.confiem_order_list_child,null);
        // The footer is added last, so it always sits below every item view.
        groups.addView(endView);
        TextView sum=(TextView)endView.findViewById(R.id.sum);
        TextView count=(TextView)endView.findViewById(R.id.count);
        TextView freight=(TextView)endView.findViewById(R.id.freight);

                EditText message=(EditText)endView.findViewById(R.id.message);

                // 输入框文字发生变化时，对goodsinfos的commentText属性进行设置，以便提交订单时获取
                message.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // Each edit stores the full message on this store group.
                        goodsinfos.setCommentText(s.toString());
                    }
                });


        //商品总件数
        sum.setText(context.getString(R.string.c_common)  +  goodsinfos.getQuantity() + context.getString(R.string.i_item));
        //商品总运费
        freight.setText(context.getString(R.string.f_freight) +new DecimalFormat("0.00").format(Double.parseDouble(goodsinfos.getShipping().getPrice())));
        //商品总价钱
        count.setText(context.getString(R.string.t_total)+new DecimalFormat("0.00").format( goodsinfos.getAmount().doubleValue()+Double.parseDouble(goodsinfos.getShipping().getPrice())));
        // Returns the container holding header, item views and footer in that order.
        return groups;
    }



}
