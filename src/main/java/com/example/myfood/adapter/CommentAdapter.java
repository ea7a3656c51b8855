/*
 * Lists the goods of an order for rating, with name, price, quantity, image, a three-level radio
 * group and a comment box. What the user picks or types is written straight back into each
 * ShoppingCartGoods, so CommentActivity can read the items when it sends the comments. Rows are
 * recycled, so every getView rebinds both listeners to the item now shown.
 */
package com.example.myfood.adapter;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.example.myfood.R;
import com.example.myfood.activity.CommentActivity;
import com.example.myfood.common.TApplication;
import com.example.myfood.entity.ShoppingCartGoods;
import com.example.myfood.util.ImageUtil;

import java.util.List;

/*
* 评价界面listview适配器
* *  */

public class CommentAdapter extends ArrayAdapter<ShoppingCartGoods> {

    /**
     * 用于填充item的布局文件id
     */
    private int resourceId;
    /**
     * CommentActivity
     */
    CommentActivity context;

    /**
     * The layout must hold every id looked up in getView, including the three radio buttons and
     * the comment box.
     */
    public CommentAdapter(CommentActivity context, int resource, List<ShoppingCartGoods> objects) {
        super(context, resource, objects);
        resourceId = resource;
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Final so that the listeners made below write to the item bound in this call.
        final ShoppingCartGoods shoppingCartGoods = getItem(position);// 获取当前项的实例

        View view;
        Holder holder;
        // setTag()/getTag()，是View里的方法，任何继承自View的子控件都可以用此方法
        if (convertView == null) {
            // 当convertView为空时，就加载resourceId对应的布局，
            // 并生成holder保存控件实例，然后存储到View中
            view = View.inflate(getContext(), resourceId, null);
            holder = new Holder();
            holder.goods_name = (TextView) view.findViewById(R.id.goods_name);
            holder.goods_price = (TextView) view.findViewById(R.id.goods_price);
            holder.goods_quantity = (TextView) view.findViewById(R.id.goods_quantity);
            holder.goods_img = (ImageView) view.findViewById(R.id.goods_img);
            holder.etCommentText = (EditText) view.findViewById(R.id.et_comment_text);
            holder.rgCommentLevel = (RadioGroup) view.findViewById(R.id.rg_comment_level);
            holder.rbCommentLevel1 = (RadioButton) view.findViewById(R.id.rb_comment_level_1);
            holder.rbCommentLevel2 = (RadioButton) view.findViewById(R.id.rb_comment_level_2);
            holder.rbCommentLevel3 = (RadioButton) view.findViewById(R.id.rb_comment_level_3);
            view.setTag(holder);// 将holder保存到view中
        } else {
            view = convertView;
            holder = (Holder) view.getTag();// 获取holder中保存的实例
        }
        holder.goods_name.setText(shoppingCartGoods.getGoodsName());
        holder.goods_price.setText("￥" + shoppingCartGoods.getUnitPrice());
        holder.goods_quantity.setText("x" + shoppingCartGoods.getBuyNum());
        String url = TApplication.getInstance().getResources().getString(R.string.domain_name) + shoppingCartGoods.getGoodsImage();
        // 加载图片
        ImageUtil.loadImage(holder.goods_img, url, R.drawable.empty, R.drawable.empty);

        // Buttons map to levels in reverse: button 1 stores 3, button 2 stores 2, button 3 stores
        // 1. Setting this listener again on each bind drops the one for the row's previous item.
        holder.rgCommentLevel.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // 选择评价等级时对shoppingCartGoods的commentLevel属性进行设置，以便发送评论时获取
                switch (checkedId) {
                    case R.id.rb_comment_level_1:
                        shoppingCartGoods.setCommentLevel(3);
                        break;
                    case R.id.rb_comment_level_2:
                        shoppingCartGoods.setCommentLevel(2);
                        break;
                    case R.id.rb_comment_level_3:
                        shoppingCartGoods.setCommentLevel(1);
                }
            }
        });
        // Shows this item's level, after the listener above is bound to it.
        holder.rgCommentLevel.check(shoppingCartGoods.getCommentLevel() == 1 ? R.id.rb_comment_level_3 : shoppingCartGoods.getCommentLevel() == 2 ? R.id.rb_comment_level_2 : R.id.rb_comment_level_1);

        // 输入框文字发生变化时，对shoppingCartGoods的commentText属性进行设置，以便发送评论时获取
        // The previous item's watcher is removed before this item's text is shown. The same text
        // is not set again, so a layout pass while typing keeps the cursor.
        holder.etCommentText.removeTextChangedListener(holder.watcher);
        if (!TextUtils.equals(holder.etCommentText.getText(), shoppingCartGoods.getCommentText())) {
            holder.etCommentText.setText(shoppingCartGoods.getCommentText());
        }
        // A new watcher is made on each bind so it holds this item. It is kept in the holder so
        // the next bind can remove it.
        holder.watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit stores the whole current text, so the item always holds what the box
                // shows.
                shoppingCartGoods.setCommentText(s.toString());
            }
        };
        holder.etCommentText.addTextChangedListener(holder.watcher);
        return view;
    }

    class Holder {
        TextView goods_name;// 商品名字
        TextView goods_price;// 商品价格
        TextView goods_quantity;// 商品数量x
        ImageView goods_img;// 商品图片
        EditText etCommentText;// 评论文字
        RadioGroup rgCommentLevel;// 评论等级选择
        RadioButton rbCommentLevel1;// 评论等级1
        RadioButton rbCommentLevel2;// 评论等级2
        RadioButton rbCommentLevel3;// 评论等级3
        TextWatcher watcher;// 当前绑定项的输入监听

    }
}
