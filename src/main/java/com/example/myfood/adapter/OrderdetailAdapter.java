/*
 * Supplies the goods rows for the order detail screen. Its count and items are read on each call
 * from the static OrderdetailActivity.mOrderdetail, so that object must be loaded before the list
 * is shown. After it changes, the list has to be notified. Row views are recycled through a holder
 * kept in each view's tag.
 */
package com.example.myfood.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.myfood.R;
import com.example.myfood.activity.OrderdetailActivity;
import com.example.myfood.common.TApplication;
import com.example.myfood.entity.Goods_list;
import com.example.myfood.util.ImageUtil;

public class OrderdetailAdapter extends BaseAdapter {

    /**
     * Overwritten on every getView call. It holds only the item of the row being bound at that
     * moment.
     */
    Goods_list tmpitem;
    Context context;
    public OrderdetailAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        // Throws if mOrderdetail or its detail is still null when the list asks for its size.
        return OrderdetailActivity.mOrderdetail.getDetail().getGoods_list().size();
    }

    @Override
    public Object getItem(int position) {
        return OrderdetailActivity.mOrderdetail.getDetail().getGoods_list().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    /**
     * Only calls notifyDataSetInvalidated. The data itself stays in
     * OrderdetailActivity.mOrderdetail.
     */
    public void clearDeviceList() {
        notifyDataSetInvalidated();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder viewholder;
        tmpitem = (Goods_list) getItem(position);

        // A new view is inflated only when there is nothing to recycle. A reused view gets its
        // holder back from the tag and is rebound with fresh text and image.
        if(convertView == null){
            convertView = View.inflate(context, R.layout.confiem_order_list, null);
            viewholder = new Holder();
            viewholder.goods_name = (TextView) convertView.findViewById(R.id.goods_name);
            viewholder.goods_price = (TextView) convertView.findViewById(R.id.goods_price);
            viewholder.goods_quantity = (TextView) convertView.findViewById(R.id.goods_quantity);
            viewholder.goods_img = (ImageView) convertView.findViewById(R.id.goods_img);
            convertView.setTag(viewholder);
        }else {
            viewholder = (Holder) convertView.getTag();
        }
        viewholder.goods_name.setText(tmpitem.getGoods_name());
        viewholder.goods_price.setText("￥" + tmpitem.getPrice());
        viewholder.goods_quantity.setText("x"+ tmpitem.getQuantity());
        ImageUtil.loadImage(viewholder.goods_img,TApplication.getInstance().getResources().getString(R.string.domain_name) + tmpitem.getGoods_image()
                ,R.drawable.empty, R.drawable.empty);


        return convertView;
    }
    class Holder{
        TextView goods_name;
        TextView goods_price;
        TextView goods_quantity;
        ImageView goods_img;
    }
}
