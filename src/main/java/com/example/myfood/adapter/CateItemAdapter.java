/*
 * Shows each Cate as a grid cell with an icon loaded from the network and a store-number label.
 * getView picks a large or normal cell layout from the screen's physical diagonal, then reuses a
 * Holder stored in the view's tag to skip repeated lookups. All rows share one ImageLoader made in
 * the constructor.
 */
package com.example.myfood.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.example.myfood.R;
import com.example.myfood.common.TApplication;
import com.example.myfood.entity.Cate;
import com.example.myfood.util.BitmapCache;
import com.example.myfood.util.ImgUtil;

import java.util.List;

public class CateItemAdapter extends BaseAdapter {

    private Context mContext;
    private List<Cate> list;
    /**
     * Built once per adapter over the app-wide TApplication.queue and a BitmapCache, and shared by
     * every row's image load.
     */
    private ImageLoader loader;

    /**
     * 构造函数
     * @param context Context
     * @param grid_item 布局文件的xml
     * @param _list List<Cate>
     */
    public CateItemAdapter(Context context, int grid_item, List<Cate> _list) {
        mContext = context;
        list = _list;
        loader = new ImageLoader(TApplication.queue, new BitmapCache());
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Diagonal in inches is sqrt(w² + h²) / densityDpi; e.g. 1080x1920 at 480 dpi gives about
        // 2203 / 480 ≈ 4.6, which picks grid_item. A diagonal over 6 picks grid_item_big.
        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        double x = Math.pow(width,2);
        double y = Math.pow(height,2);
        double diagonal = Math.sqrt(x+y);
        int dens =dm.densityDpi;
        double screenInches = diagonal/dens;
        Cate cate = list.get(position);
        LayoutInflater layoutInflater = LayoutInflater.from(mContext);
        Holder holder;
        // The layout is chosen only when a new view is inflated; a recycled view keeps the layout
        // it was first built with. Both layouts must hold goods_img and num_frame, since the
        // Holder lookups below assume them.
        if (convertView==null){
            if (screenInches>6){
                convertView = layoutInflater.inflate(R.layout.grid_item_big,null);
            }else{
            convertView = layoutInflater.inflate(R.layout.grid_item,null);
            }
            holder = new Holder();
            holder.goods_img = (NetworkImageView) convertView.findViewById(R.id.goods_img);
            holder.num_frame = (TextView) convertView.findViewById(R.id.num_frame);
            convertView.setTag(holder);
        }else{
            holder = (Holder) convertView.getTag();
        }
        holder.num_frame.setText(cate.getStore_num());
        ImgUtil.loadNetImg(holder.goods_img, cate.getIcon(), loader);
        return convertView;
    }

    /**
     * Cached child views, stored as the cell's tag so later binds skip findViewById.
     */
    class Holder{
        NetworkImageView goods_img;
        TextView num_frame;
    }
}
