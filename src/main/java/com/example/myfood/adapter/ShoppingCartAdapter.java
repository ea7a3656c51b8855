/*
 * Backs the expandable shopping cart list in ShoppingCartFragment. Groups are stores and children
 * are their goods. stores, goodseses and carts are parallel lists matched by index. Checking a
 * store checks all of its goods, and checking a goods item re-derives its store's check. Quantity
 * changes and deletion are passed to the fragment's changeBuyNum and del, and updateUI is called
 * after check changes. Goods whose ifShow is not "1" are forced unchecked and cannot be edited.
 */
package com.example.myfood.adapter;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.myfood.R;
import com.example.myfood.common.TApplication;
import com.example.myfood.entity.ShoppingCart;
import com.example.myfood.entity.ShoppingCartGoods;
import com.example.myfood.entity.ShoppingCartStore;
import com.example.myfood.fragment.ShoppingCartFragment;
import com.example.myfood.util.ImageUtil;

import java.util.List;

public class ShoppingCartAdapter extends BaseExpandableListAdapter {

    private ShoppingCartFragment context;
    private int groupViewId;
    private int childViewId;
    private List<ShoppingCartStore> stores;
    /**
     * The goods list at index i belongs to the store at index i of stores, and to the cart entry
     * at index i of carts.
     */
    private List<List<ShoppingCartGoods>> goodseses;
    private List<ShoppingCart> carts;

    public ShoppingCartAdapter(ShoppingCartFragment context, int groupViewId, int childViewId, List<ShoppingCartStore> stores, List<List<ShoppingCartGoods>> goodseses, List<ShoppingCart> carts) {
        this.context = context;
        this.groupViewId = groupViewId;
        this.childViewId = childViewId;
        this.stores = stores;
        this.goodseses = goodseses;
        this.carts = carts;
    }

    @Override
    public int getGroupCount() {
        // The smaller of the two sizes is used, so carts.get(groupPosition) in getGroupView stays
        // in range. goodseses must have at least this many entries.
        return getMin(stores.size(), carts.size());
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return goodseses.get(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return stores.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return goodseses.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Packs the group index into the upper bits and adds the child index. For example, group
        // 2, child 5 gives 131072 + 5 = 131077. hasStableIds returns false, so ids are not relied
        // on across data changes.
        return (groupPosition << 16) + childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        final ShoppingCartStore store = stores.get(groupPosition);
        View view = View.inflate(context.getActivity(), groupViewId, null);
        CheckBox cbStoreCheck = (CheckBox) view.findViewById(R.id.cb_car_store_check);
        TextView tvStoreName = (TextView) view.findViewById(R.id.tv_car_store_name);
        cbStoreCheck.setChecked(store.getIsChecked());
        TextView time= (TextView) view.findViewById(R.id.time);
        time.setVisibility(View.VISIBLE);
        // The time line shows the cart entry's dist_desc, taken from carts at the same index as
        // the store.
        time.setText(   carts.get(groupPosition).getDist_desc());

        tvStoreName.setText(store.getStoreName());

        cbStoreCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The store checkbox sets every goods item in that group to the same state, then
                // the fragment refreshes.
                store.setIsChecked(((CheckBox) v).isChecked());
                for (int i = 0; i < goodseses.get(groupPosition).size(); i++) {
                    goodseses.get(groupPosition).get(i).setIsChecked(((CheckBox) v).isChecked());
                }
                context.updateUI();
            }
        });

        return view;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        final ShoppingCartGoods goods = goodseses.get(groupPosition).get(childPosition);
        View view = View.inflate(context.getActivity(), childViewId, null);
        TextView tvGoodsName = (TextView) view.findViewById(R.id.tv_car_goods_name);
        TextView tvGoodsPrice = (TextView) view.findViewById(R.id.tv_car_goods_price);
        ImageView ivGoodImg = (ImageView) view.findViewById(R.id.iv_car_goods_img);
        final EditText etBuyNum = (EditText) view.findViewById(R.id.et_car_pay_num);
        final ImageView ivAdd = (ImageView) view.findViewById(R.id.iv_car_add);
        final ImageView ivSubtract = (ImageView) view.findViewById(R.id.iv_car_subtract);
        ImageView ivDel = (ImageView) view.findViewById(R.id.iv_car_del);
        final CheckBox cbGoodsCheck = (CheckBox) view.findViewById(R.id.cb_goods_check);

        tvGoodsName.setText(goods.getGoodsName());
        tvGoodsPrice.setText(goods.getUnitPrice());
        ImageUtil.loadImage(ivGoodImg, TApplication.getInstance().getResources().getString(R.string.domain_name) + goods.getGoodsImage(), R.drawable.empty, R.drawable.empty);
        etBuyNum.setText(goods.getBuyNum());
        cbGoodsCheck.setChecked(goods.getIsChecked());
        ivDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context.getActivity());
                builder.setMessage(context.getString(R.string.d_del));
                builder.setTitle(context.getString(R.string.p_prompt));
                // The positive button is labelled cancel and only closes the dialog. The negative,
                // ok-labelled button performs the delete, using the positions captured when the
                // row was drawn.
                builder.setPositiveButton(context.getString(R.string.app_cancel), null);
                builder.setNegativeButton(context.getString(R.string.app_ok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        context.del(groupPosition, childPosition, goods.getId());
                    }
                });
                builder.create().show();
            }
        });
        // Only goods with ifShow "1" can be checked or change quantity. The listener is attached
        // after setChecked above, so setting the initial state does not trigger it.
        if ("1".equals(goods.getIfShow())) {
            cbGoodsCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    goods.setIsChecked(isChecked);
                    // A store stays checked only if every goods item in it is checked. For
                    // example, with three goods and one unchecked, the store becomes unchecked.
                    boolean allStoreGoodsChecked = true;
                    for (ShoppingCartGoods shoppingCartGoods : goodseses.get(groupPosition)) {
                        if (!shoppingCartGoods.getIsChecked()) {
                            allStoreGoodsChecked = false;
                            break;
                        }
                    }
                    stores.get(groupPosition).setIsChecked(allStoreGoodsChecked);
                    context.updateUI();
                }
            });
            // The plus and minus buttons start disabled for unchecked goods. Rows are redrawn
            // after updateUI, so they reflect the new check state then.
            if (!goods.getIsChecked()) {
                ivAdd.setEnabled(false);
                ivSubtract.setEnabled(false);
            }
            ivAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An empty field counts as 0. Integer.valueOf throws NumberFormatException if
                    // the stock is not a whole number.
                    String buyNum = etBuyNum.getText().toString().trim();
                    int currentBuyNum = buyNum.equals("") ? 0 : Integer.valueOf(buyNum);
                    int stock = Integer.valueOf(goods.getStock());
                    // Adds one, capped at the stock. For example, with buyNum 5 and stock 5, it
                    // goes to 6, which is greater than 5, so it stays 5.
                    if (++currentBuyNum > stock)
                        currentBuyNum = stock;
                    context.changeBuyNum(groupPosition, childPosition, goods.getId(), goods.getSpecId(), "" + currentBuyNum);
                }
            });
            ivSubtract.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String buyNum = etBuyNum.getText().toString().trim();
                    int currentBuyNum = buyNum.equals("") ? 0 : Integer.valueOf(buyNum);
                    // Subtracts one with a floor of 1. A count of 1 goes to 0 and back to 1. An
                    // empty field goes to -1 and becomes 1.
                    if (--currentBuyNum <= 1)
                        currentBuyNum = 1;
                    context.changeBuyNum(groupPosition, childPosition, goods.getId(), goods.getSpecId(), "" + currentBuyNum);
                }
            });
        } else {
            // Unavailable goods that were checked are unchecked while rendering, and the fragment
            // refreshes so any totals drop them.
            if (goods.getIsChecked()) {
                goods.setIsChecked(false);
                context.updateUI();
            }
            cbGoodsCheck.setChecked(false);
            cbGoodsCheck.setEnabled(false);
            ivAdd.setEnabled(false);
            ivSubtract.setEnabled(false);
        }

        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children are not selectable. Interaction goes through the checkbox and buttons inside
        // each row.
        return false;
    }

    private int getMin(int a, int b) {
        return a <= b ? a : b;
    }

}
