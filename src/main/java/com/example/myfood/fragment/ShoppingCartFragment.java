/*
 * Shows the signed-in user's shopping cart as an expandable list grouped by store, and keeps it in
 * step with the server through GET requests to index.php with module=pickcart and an act
 * parameter. Three parallel lists share one index per store group: the store rows, each store's
 * goods rows, and the raw cart records. They are handed to the adapter and edited in place after
 * each successful server reply, then updateUI refreshes the list, the select-all box and the
 * total. The cart is reloaded in onStart, after onCreateView has bound the views. Placing an order
 * sends the checked line ids and, on all_success, opens order confirmation with those ids and the
 * shown total.
 */
package com.example.myfood.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.myfood.R;
import com.example.myfood.activity.ConfirmOrderActivity;
import com.example.myfood.activity.MainFragmentActivity;
import com.example.myfood.adapter.ShoppingCartAdapter;
import com.example.myfood.common.TApplication;
import com.example.myfood.entity.GoodsResponse;
import com.example.myfood.entity.ShoppingCart;
import com.example.myfood.entity.ShoppingCartGoods;
import com.example.myfood.entity.ShoppingCartStore;
import com.example.myfood.entity.ShoppingGoods;
import com.example.myfood.util.JsonUtil;
import com.example.myfood.util.NetUitl;
import com.example.myfood.view.CustomProgressDialog;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 购物车
 */
public class ShoppingCartFragment extends Fragment {

    CheckBox        cbAllCheck;
    TextView        tvTotalPrice; // 总价
    TextView        tvOnBack;
    ExpandableListView  elvShoppingCartCotent;

    LinearLayout    ly;
    Button          place_an_order;

    /**
     * Created on the first getData call and reused on later reloads, so only one dialog instance
     * exists per fragment.
     */
    private CustomProgressDialog progressDialog = null;
    /**
     * Read from shared preferences in onCreateView; falls back to -1 when no id is stored, and
     * that value is sent as the text "-1".
     */
    private int userId;                                     // 用户id
    private ShoppingCartAdapter shoppingCartAdapter;        // 购物车adapter
    private ImageView del_all;                              // 全部删除

    /**
     * Group position i in stores, goodseses and mShoppingCartList must refer to the same store;
     * every add and remove below touches the lists together to keep that alignment.
     */
    private List<ShoppingCartStore> stores = new ArrayList<ShoppingCartStore>();
    private List<List<ShoppingCartGoods>> goodseses = new ArrayList<List<ShoppingCartGoods>>();
    private List<ShoppingCart> mShoppingCartList = new ArrayList<ShoppingCart>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.activity_shopping_cart, null);

        cbAllCheck = (CheckBox) v.findViewById(R.id.cb_all_check);
        tvTotalPrice = (TextView) v.findViewById(R.id.tv_total_price);
        tvOnBack = (TextView) v.findViewById(R.id.tv_on_back);
        ly = (LinearLayout)v.findViewById(R.id.ll_order_by);
        del_all = (ImageView) v.findViewById(R.id.del_all);
        place_an_order = (Button)v.findViewById(R.id.place_an_order);
        elvShoppingCartCotent = (ExpandableListView) v.findViewById(R.id.elv_shopping_cart_content);

        // The preferences file "userID" and key "userid" must match wherever the login stores
        // them, otherwise every request goes out with user_id -1.
        userId = getActivity().getSharedPreferences("userID", Context.MODE_PRIVATE).getInt("userid", -1);
        place_an_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                placeOrders(place_an_order);
            }
        });
        cbAllCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkAll(cbAllCheck);
            }
        });
        // 隐藏Group前面的小箭头标识 这样全面自己写适配器来实现自己想要的样式
        elvShoppingCartCotent.setGroupIndicator(null);
        // The adapter gets this fragment plus the same list objects that the handlers below clear
        // and refill. The lists are never reassigned, so notifyDataSetChanged sees the new
        // contents.
        shoppingCartAdapter = new ShoppingCartAdapter(this, R.layout.group_item_car_store, R.layout.child_item_car_goods, stores,goodseses, mShoppingCartList);
        elvShoppingCartCotent.setAdapter(shoppingCartAdapter);
        del_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                delAll();

            }
        });
        tvOnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().finish();
            }
        });
        // Casts the host to MainFragmentActivity, so this fragment only works inside that
        // activity; the back label shows only when that activity reports it was opened from a
        // goods list.
        if (((MainFragmentActivity)getActivity()).isFromGoodsList()){
            tvOnBack.setVisibility(View.VISIBLE);
        }else{
            tvOnBack.setVisibility(View.GONE);
        }

        return v;

    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, not only on first creation, so the cart is refetched each time the
        // fragment becomes visible again.
        getData();
    }

    /**
     * 全选
     */
    public void checkAll(View view) {
        // With no stores loaded there is nothing to toggle, and the select-all box is left in
        // whatever state the click put it.
        if (stores == null || stores.size() < 1) {
            return;
        }
        // 设置CheckBox的状态
        for (int i = 0; i < stores.size(); i++) {
            // Copies the select-all box state onto each store and each of its goods, so checking
            // it selects everything and unchecking clears everything.
            stores.get(i).setIsChecked(((CheckBox) view).isChecked());
            if (goodseses.get(i) == null || goodseses.get(i).size() < 1) {
                continue;
            }
            for (int j = 0; j < goodseses.get(i).size(); j++) {
                goodseses.get(i).get(j).setIsChecked(((CheckBox) view).isChecked());
            }
        }
        // Recomputes the total from the new check states and re-derives the select-all box from
        // the store flags.
        updateUI();
    }

    /**
     * 删除
     */
    private void delAll() {

        // The dialog cannot be dismissed by tapping outside or pressing back; the user must choose
        // OK or Cancel.
        new AlertDialog.Builder(getActivity()).setTitle(TApplication.getInstance().getResources().getString(R.string.app_tip))//标题
                .setMessage(TApplication.getInstance().getResources().getString(R.string.empty_shopping_cart))//内容
                .setIcon(android.R.drawable.ic_dialog_info).setCancelable(false)
                .setPositiveButton(TApplication.getInstance().getResources().getString(R.string.app_ok), new DialogInterface.OnClickListener() {//设置确定按钮
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // act=clear asks the server to empty this user's whole cart; local lists
                        // change only after the server answers.
                        Map<String, String> map = new HashMap<String, String>();
                        map.put("module", "pickcart");
                        map.put("act", "clear");
                        map.put("user_id", userId + "");
                        NetUitl.requestByGet(TApplication.getInstance().getResources().getString(R.string.domain_name) + "index.php", map, new NetUitl.CallBack() {
                            @Override
                            public void handleResponse(String response) {
                                String json = response.trim();
                                // Skips the update if the fragment is detached, the reply is not a
                                // brace-wrapped JSON object, or msg is not exactly "success".
                                if (!isAdded() || !json.startsWith("{") || !json.endsWith("}") || !"success".equals(JSON.parseObject(json).getString("msg"))) {
                                    return;
                                }
                                // All three parallel lists are cleared together so group indexes
                                // stay aligned, and the total is reset to "0" through the
                                // empty-list branch of updateTotalPrice.
                                mShoppingCartList.clear();
                                stores.clear();
                                goodseses.clear();
                                shoppingCartAdapter.notifyDataSetChanged();
                                updateTotalPrice();
                                // The empty-cart background is chosen by locale country; only US
                                // and CN are handled, so any other country keeps the current
                                // background.
                                if(getResources().getConfiguration().locale.getCountry().equals("US")){
                                   ly.setBackgroundResource(R.drawable.shopping_cart_us);
                                }
                                if (getResources().getConfiguration().locale.getCountry().equals("CN")){
                                   ly.setBackgroundResource(R.drawable.shopping_cart);
                                }
                                Toast.makeText(getActivity(), TApplication.getInstance().getResources().getString(R.string.deleted_successfully),Toast.LENGTH_LONG).show();
                            }
                        });
                    }
                }).setNegativeButton(TApplication.getInstance().getResources().getString(R.string.app_cancel), new DialogInterface.OnClickListener() {//设置取消按钮
            public void onClick(DialogInterface dialog, int which) {

                //取消按钮事件

            }
        }).show();

    }

    /**
     * 下单
     */
    public void placeOrders(View view) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("module", "pickcart");
        map.put("act", "buy");
        map.put("user_id", userId + "");
        // Walks goods by store index; goodseses is assumed to have at least as many entries as
        // stores, which holds because both are filled together in getData.
        StringBuffer goodsIds = new StringBuffer();
        for (int i = 0; i < stores.size(); i++) {
            if (goodseses.get(i) == null || goodseses.get(i).size() < 1) {
                continue;
            }
            for (int j = 0; j < goodseses.get(i).size(); j++) {
                if (goodseses.get(i).get(j).getIsChecked() == true) {
                    goodsIds.append(goodseses.get(i).get(j).getId() + ",");
                }
            }
        }
        // Takes the whole buffer, so the trailing comma stays in the id string; when nothing is
        // checked the string is empty.
        final String goodIdsStr = goodsIds.substring(0, goodsIds.length());
        map.put("id", goodIdsStr);
        NetUitl.requestByGet(TApplication.getInstance().getResources().getString(R.string.domain_name) + "index.php", map, new NetUitl.CallBack() {
            @Override
            public void handleResponse(String response) {
                String json = response.trim();
                // A detached fragment or a reply that is not a brace-wrapped JSON object is
                // ignored with no message to the user.
                if (!isAdded() || !json.startsWith("{") || !json.endsWith("}")) {
                    return;
                }

                String message = "";
                JSONObject jsonObject = JSON.parseObject(json);
                message = jsonObject.getString("msg");
                // Only the exact message "all_success" opens order confirmation; any other msg,
                // including a missing one, shows the order-failed toast.
                if ("all_success".equals(message)) {
                    Intent intent = new Intent(getActivity(), ConfirmOrderActivity.class);
                    intent.putExtra("StoreID", goodIdsStr);
                    // Parses the shown total back to a double; this works because updateTotalPrice
                    // always writes it with a dot separator, for example "17.00" becomes 17.0.
                    intent.putExtra("Count",Double.valueOf(tvTotalPrice.getText().toString()));
                    startActivity(intent);
                }else{
                      Toast.makeText(getActivity(), TApplication.getInstance().getResources().getString(R.string.order_failed),Toast.LENGTH_LONG).show();
                }

            }

        });


    }

    /**
     * 删除一个商品
     */
    public void del(final int groupPosition, final int childPosition, String id) {
        // Removes one cart line by its id. The group and child positions are captured now and used
        // when the reply arrives to delete the matching local rows.
        Map<String, String> map = new HashMap<String, String>();
        map.put("module", "pickcart");
        map.put("act", "drop");
        map.put("id", id);
        NetUitl.requestByGet(TApplication.getInstance().getResources().getString(R.string.domain_name) + "index.php", map, new NetUitl.CallBack() {

            @Override
            public void handleResponse(String response) {
                String json = response.trim();
                if (!isAdded() || !json.startsWith("{") || !json.endsWith("}")) {
                    return;
                }

                String message = "";
                JSONObject jsonObject = JSON.parseObject(json);
                message = jsonObject.getString("msg");
                if ("success".equals(message)) {
                    // Removes the goods row first; if that left the store with no goods, the store
                    // is dropped from all three lists so later groups shift down by one together.
                    goodseses.get(groupPosition).remove(childPosition);
                    if (goodseses.get(groupPosition).size() == 0) {
                        goodseses.remove(groupPosition);
                        stores.remove(groupPosition);
                        mShoppingCartList.remove(groupPosition);
                    }
                    // Refreshes the list, recomputes the select-all state from the remaining
                    // stores and recomputes the total without the removed line.
                    updateUI();
                    Toast.makeText(getActivity(),TApplication.getInstance().getResources().getString(R.string.deleted_successfully),Toast.LENGTH_LONG).show();
                }

            }
        });


    }

    /**
     * 修改购买数量
     */
    public void changeBuyNum(final int storePosition, final int goodsPosition, String id, String specId, final String buyNum) {
        // act=update sends the line id, its spec id and the new quantity as text; the local
        // quantity changes only after the server confirms.
        Map<String, String> map = new HashMap<String, String>();
        map.put("module", "pickcart");
        map.put("act", "update");
        map.put("id", id);
        map.put("spec_id", specId);
        map.put("quantity", buyNum);
        NetUitl.requestByGet(TApplication.getInstance().getResources().getString(R.string.domain_name) + "index.php", map, new NetUitl.CallBack() {

            @Override
            public void handleResponse(String response) {
                String json = response.trim();
                // A reply that is not a brace-wrapped JSON object leaves the old quantity in
                // place.
                if (!json.startsWith("{") || !json.endsWith("}")) {
                    return;
                }

                String message = "";
                JSONObject jsonObject = JSON.parseObject(json);
                message = jsonObject.getString("msg");
                if ("success".equals(message)) {
                    // Stores the confirmed quantity so the next updateTotalPrice multiplies by it.
                    goodseses.get(storePosition).get(goodsPosition).setBuyNum(buyNum);
                    updateUI();
                }

            }

        });

    }

    /**
     * 访问网络加载数据的方法-分组
     */
    private void getData() {
        // The dialog is built once and reused, so repeated onStart calls do not stack new dialogs.
        if (progressDialog == null) {
            progressDialog = CustomProgressDialog.createDialog(getActivity());
            progressDialog.setMessage(TApplication.getInstance().getString(R.string.loading));
        }
        progressDialog.show();

        Map<String, String> map = new HashMap<String, String>();
        map.put("module", "pickcart");
        map.put("user_id", userId + "");
        NetUitl.requestByGet(TApplication.getInstance().getResources().getString(R.string.domain_name) + "index.php", map, new NetUitl.CallBack() {
            @Override
            public void handleResponse(String response) {
                String json = response.trim();
                // The raw cart list is cleared before the reply is checked, while stores and
                // goodseses are cleared only inside the brace-wrapped JSON branch.
                mShoppingCartList.clear();
                // The dialog is dismissed whatever the reply holds, so a malformed response does
                // not leave the loading spinner up.
                progressDialog.dismiss();
                if (json.startsWith("{") && json.endsWith("}")) {
                    GoodsResponse<ShoppingCart> shoppingCartGoodsResponse = JsonUtil.parseListResponse(json, ShoppingCart.class);
                    // A missing or empty retval means an empty cart: the empty background is set
                    // for US or CN, the store and goods lists are cleared, and clear-all is
                    // disabled.
                    if (shoppingCartGoodsResponse.getRetval() == null
                            || shoppingCartGoodsResponse.getRetval().size() == 0) {
                        if ((TApplication.getInstance().getResources().getConfiguration().locale.getCountry()).equals("CN")){
                            ly.setBackgroundResource(R.drawable.shopping_cart);
                        }
                        if((TApplication.getInstance().getResources().getConfiguration().locale.getCountry()).equals("US")){
                            ly.setBackgroundResource(R.drawable.shopping_cart_us);
                        }
                        stores.clear();
                        goodseses.clear();
                        updateUI();
                        del_all.setEnabled(false);
                        return;
                    }

                    stores.clear();
                    goodseses.clear();
                    // Clear-all is enabled again whenever the server returns at least one store.
                    del_all.setEnabled(true);

                    // Each server cart becomes one group: its record goes into mShoppingCartList,
                    // a store row into stores, and its goods rows into goodseses, all at the same
                    // index.
                    for (ShoppingCart shoppingCart : shoppingCartGoodsResponse.getRetval()) {
                        mShoppingCartList.add(shoppingCart);
                        ShoppingCartStore store = new ShoppingCartStore();
                        // Every store and every goods line starts checked after a reload, so the
                        // initial total covers the whole cart and the select-all box ends up
                        // checked.
                        store.setIsChecked(true);
                        store.setStoreName(shoppingCart.getStore_name());
                        stores.add(store);

                        List<ShoppingCartGoods> goodses = new ArrayList<ShoppingCartGoods>();
                        for (ShoppingGoods shoppingGoods : shoppingCart.getGoods()) {
                            ShoppingCartGoods goods = new ShoppingCartGoods();
                            goods.setIsChecked(true);
                            goods.setId(shoppingGoods.getId());
                            goods.setSpecId(shoppingGoods.getSpec_id());
                            goods.setGoodsId(shoppingGoods.getGoods_id());
                            goods.setGoodsName(shoppingGoods.getGoods_name());
                            goods.setGoodsImage(shoppingGoods.getGoods_image());
                            goods.setUnitPrice(shoppingGoods.getPrice());
                            goods.setBuyNum(shoppingGoods.getQuantity());
                            goods.setStock(shoppingGoods.getStock());
                            goods.setJingdu(shoppingGoods.getJingdu());
                            goods.setWeidu(shoppingGoods.getWeidu());
                            goods.setIfShow(shoppingGoods.getIf_show());
                            goodses.add(goods);
                        }
                        goodseses.add(goodses);
                    }

                    // Expands every group so all goods are visible at once; the group indicator
                    // was hidden earlier, so groups are not shown as collapsible.
                    for (int i = 0; i < shoppingCartGoodsResponse.getRetval().size(); i++) {
                        // 将elvShoppingCartCotent全部Expand
                        elvShoppingCartCotent.expandGroup(i);
                    }
                    updateUI();

                }


            }
        });

    }

    /**
     * 更新全选框状态
     */
    private void updateCbAllCheckStatus() {

        // Starts true and turns false at the first unchecked store; only store flags are read, not
        // individual goods.
        boolean allCheckOrNot = true;

        // With no stores the box keeps its current state instead of being forced on or off.
        if (stores == null || stores.size() < 1) {
            return;
        }

        for (ShoppingCartStore store : stores) {
            if (!store.getIsChecked()) {
                allCheckOrNot = false;
                break;
            }
        }

        // 设置CheckBox的状态
        cbAllCheck.setChecked(allCheckOrNot);
    }

    /**
     * 更新总价信息
     */
    private void updateTotalPrice() {
        // Sums buyNum times unitPrice over checked goods only; for example 2 × "3.5" plus 1 × "10"
        // gives 17.0, shown as "17.00".
        double totalPrice = 0;
        if (goodseses == null || goodseses.size() < 1) {
            tvTotalPrice.setText("0");
            return;
        }

        for (int i = 0; i < goodseses.size(); i++) {
            List<ShoppingCartGoods> goodses = goodseses.get(i);

            if (goodses == null || goodses.size() < 1) {
                continue;
            }

            for (int j = 0; j < goodses.size(); j++) {
                ShoppingCartGoods goods = goodses.get(j);
                if (goods.getIsChecked()) {
                    // Both values are strings; a quantity that is not an integer or a price that
                    // is not a number throws NumberFormatException here.
                    totalPrice += Integer.valueOf(goods.getBuyNum())
                            * Double.valueOf(goods.getUnitPrice());
                }
            }
        }
        // Locale.US fixes the decimal separator as a dot, so placeOrders can parse the text back
        // with Double.valueOf in any device locale.
        DecimalFormat df = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
        tvTotalPrice.setText(df.format(totalPrice) + "");

    }

    /**
     * Call after any change to the lists or check flags: it refreshes the rows, then the
     * select-all box, then the total, all from the current list contents.
     */
    public void updateUI() {
        shoppingCartAdapter.notifyDataSetChanged();
        updateCbAllCheckStatus();
        updateTotalPrice();
    }



}
