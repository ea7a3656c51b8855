/*
 * Shows each Gcate_buttons entry as a category cell with an icon and a name label. Each cell uses
 * the layout id given to the constructor, with a Holder kept in the view's tag when views are
 * recycled.
 */
package com.example.myfood.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.example.myfood.R;
import com.example.myfood.common.TApplication;
import com.example.myfood.entity.Gcate_buttons;
import com.example.myfood.util.ImageUtil;
import com.example.myfood.view.XTextView;

import java.util.List;

public class ClassifyAdapter extends ArrayAdapter<Gcate_buttons> {
    private Context context;

    private int resourceId;

    /**
     * 构造函数
     *
     * @param context Context
     * @param resource 布局文件id
     * @param objects List<Gcate_buttons>
     */
    public ClassifyAdapter(Context context, int resource,
                        List<Gcate_buttons> objects) {
        super(context, resource, objects);
        this.context = context;
        this.resourceId = resource;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        Gcate_buttons gcate_buttons = getItem(position);
        Holder holder;
        if (convertView == null) {
            // The layout given to the constructor must hold itemImage and itemText.
            convertView = View.inflate(context, resourceId, null);
            holder = new Holder();
            holder.img_classify = (ImageView) convertView.findViewById(R.id.itemImage);
            holder.classify = (XTextView) convertView.findViewById(R.id.itemText);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        holder.classify.setText(gcate_buttons.getCate_name());
        // Puts the category id on the XTextView next to its name, so code holding only the view
        // can read which category it shows.
        holder.classify.setGoods_id(gcate_buttons.getCate_id());
        // The domain_name string and the image path are joined as is, with no separator added
        // between them.
        String url = TApplication.getInstance().getResources().getString(R.string.domain_name) + gcate_buttons.getImage();
        // youjilei is shown both while loading and when the load fails.
        ImageUtil.loadImage(holder.img_classify, url, R.drawable.youjilei, R.drawable.youjilei);

        return convertView;
    }


    class Holder {

        ImageView img_classify;

        XTextView classify;
    }

}
