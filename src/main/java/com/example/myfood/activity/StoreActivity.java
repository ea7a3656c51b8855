/*
 * Shows one store's detail page: onCreate reads the store_id and optional url extras, shows a
 * loading dialog and starts one of the two getData requests. Both response callbacks parse the
 * JSON into a new Store_goods held in the store_goods field. They build its category list with
 * optional "推荐" and "热销" entries first and the server's categories after. They start the banner
 * slider through initViewPager when slides exist and then call setData, which fills the views and
 * dismisses the dialog. setData also wires the category list so a tap swaps the goods grid.
 * onClick handles back, chat, search, the two tabs and dialing, and the chat and dial cases read
 * fields that only a successful response fills in.
 */
package com.example.myfood.activity;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.myfood.R;
import com.example.myfood.adapter.StoreClassifyAdapter;
import com.example.myfood.adapter.StoreGoodsAdapter;
import com.example.myfood.common.TApplication;
import com.example.myfood.entity.Category_info;
import com.example.myfood.entity.Goods_info;
import com.example.myfood.entity.Store_goods;
import com.example.myfood.util.ImageUtil;
import com.example.myfood.util.NetUitl;
import com.example.myfood.view.CustomProgressDialog;
import com.example.myfood.view.GridViewForScrollView;
import com.example.myfood.view.MyImgScroll;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 简介: 商家详情Activity
 */
public class StoreActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout ly_search;
    private TextView store_name;
    private TextView store_grade;
    private TextView describe;
    private TextView goods_quantity;
    private TextView feedback_Rate;
    private TextView creditworthiness;
    private MyImgScroll myvp;
    private ImageView store_big_logo;
    private ImageView store_logo;
    private RelativeLayout ly_back;
    private RelativeLayout rl_vp;
    private LinearLayout ovalLayout;
    private ListView lv_goods_classify;
    private ScrollView sv_content;
    private ImageView img_phone;
    private TextView tv_store_address;
    private GridViewForScrollView gv_category;
    private LinearLayout qq_service;
    /**
     * Read from the "store_id" extra in onCreate; sent as the "id" request parameter by getData()
     * and forwarded to SearchShoppingActivity from onClick.
     */
    private String store_id;
    /**
     * Replaced by a new instance on every response whose msg is "yes"; setData, initViewPager and
     * onClick all read from it.
     */
    Store_goods store_goods = null;
    // 创建自定义的提示框对象
    private CustomProgressDialog progressDialog = null;

    private TextView tv_goods;
    private TextView tv_introduction;
    private FrameLayout fl_goods;
    private FrameLayout fl_introduction;
    /**
     * Rebuilt with a new list each time a category is chosen, rather than having its data
     * refreshed in place.
     */
    StoreGoodsAdapter adapter;
    StoreClassifyAdapter s_adapter;
    /**
     * Goods of the currently shown category: the first category's list after setData, then
     * whichever list the tapped category holds.
     */
    List<Goods_info> all_goods;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setupView, because findViewById only finds views in the layout set here.
        setContentView(R.layout.activity_store);
        Intent intent = getIntent();
        store_id = intent.getStringExtra("store_id");
        // 初始化视图
        setupView();
        // The optional "url" extra picks the request: if present, that address is fetched with no
        // parameters; if absent, getData() builds the store-category request from store_id.
        String url = intent.getStringExtra("url");
        // 展示ProgressDialog对象
        if (progressDialog == null) {
            // The dialog is shown before either request starts. It is dismissed in setData on
            // success, or when msg is not "yes" or the body is not a JSON object.
            progressDialog = CustomProgressDialog.createDialog(this);
            progressDialog.setMessage("正在加载中...");
        }
        // show() runs on every onCreate, because the null check only guards creating the dialog.
        progressDialog.show();
        if (url != null) {
            getData(url);
        } else {
            getData();
        }

    }

    /**
     * 简介: 初始化视图
     */
    private void setupView() {
        // Looks up every view the activity touches and routes six of them to onClick, so later
        // methods can assume these fields are non-null.
        tv_introduction = (TextView) this.findViewById(R.id.tv_introduction);
        tv_goods = (TextView) this.findViewById(R.id.tv_goods);
        fl_goods = (FrameLayout) this.findViewById(R.id.fl_goods);
        fl_introduction = (FrameLayout) this.findViewById(R.id.fl_introduction);
        ly_search = (LinearLayout) findViewById(R.id.ly_search);
        store_name = (TextView) findViewById(R.id.store_name); // 店名
        tv_store_address = (TextView) findViewById(R.id.tv_store_address); // 店址
        store_grade = (TextView) findViewById(R.id.store_grade); // 商家等级
        describe = (TextView) findViewById(R.id.describe); // 描述
        goods_quantity = (TextView) findViewById(R.id.goods_quantity); // 商品数量
        feedback_Rate = (TextView) findViewById(R.id.feedback_Rate); // 好评率
        creditworthiness = (TextView) findViewById(R.id.creditworthiness); // 信用
        myvp = (MyImgScroll) findViewById(R.id.myvp); // ViewPager
        img_phone = (ImageView) findViewById(R.id.img_phone); // 电话的图标
        gv_category = (GridViewForScrollView) findViewById(R.id.gv_category); // 商品类别
        store_big_logo = (ImageView) findViewById(R.id.store_big_logo); // 商家大图标
        store_logo = (ImageView) findViewById(R.id.store_logo); // 商家小图标
        ly_back = (RelativeLayout) findViewById(R.id.ly_back); // 返回键
        rl_vp = (RelativeLayout) findViewById(R.id.rl_vp); // 广告显示区域
        ovalLayout = (LinearLayout) findViewById(R.id.vb); // 广告下面的点点
        lv_goods_classify = (ListView) findViewById(R.id.lv_goods_classify); // 商品类别
        sv_content = (ScrollView) findViewById(R.id.sv_content); // scrollview
        qq_service = (LinearLayout) findViewById(R.id.qq_service); // qq咨询
        // All six listeners go to the same onClick, which tells them apart by view id.
        qq_service.setOnClickListener(this);
        ly_search.setOnClickListener(this);
        ly_back.setOnClickListener(this);
        img_phone.setOnClickListener(this);
        tv_goods.setOnClickListener(this);
        tv_introduction.setOnClickListener(this);
    }

    /**
     * 简介: 得到数据
     */
    private void getData(String url) {
        // 创建请求参数
        Map<String, String> map = new HashMap<>();
        // 发送请求
        NetUitl.requestByGet(map, url, new NetUitl.CallBack() {
            @Override
            public void handleResponse(String response) {
                // 处理响应值
                String s = response.trim();
                // Only a trimmed body that starts with { and ends with } is parsed. Anything else,
                // such as an empty body or an HTML page, only closes the loading dialog.
                if (s.startsWith("{") && s.endsWith("}")) {
                    // Parses the response body into a fastjson object; the outer check has already
                    // ensured the trimmed text is brace-delimited.
                    JSONObject jsonObject = JSON.parseObject(s);
                    String msg = jsonObject.getString("msg");
                    // Only msg equal to "yes" counts as success; any other value, including a
                    // missing msg (null), takes the else branch and only closes the dialog.
                    if ("yes".equals(msg)) {
                        // A fresh object is made per successful response, so nothing from an
                        // earlier load carries over into the new store data.
                        store_goods = new Store_goods();
                        JSONObject retval = jsonObject.getJSONObject("retval");
                        // Each store field is read with getString, which in fastjson returns null
                        // for a missing key; those nulls are passed on to the views in setData.
                        JSONObject store = retval.getJSONObject("store");
                        store_goods.setStore_name(store.getString("store_name"));
                        store_goods.setGoods_count(store.getString("goods_count"));
                        store_goods.setIm_qq(store.getString("im_qq"));
                        store_goods.setStore_id(store.getString("store_id"));
                        store_goods.setSgrade(store.getString("sgrade"));
                        store_goods.setPhone(store.getString("tel"));
                        store_goods.setAddress(store.getString("address"));
                        store_goods.setCredit_value(store.getString("credit_value"));
                        store_goods.setStore_logo(store.getString("store_logo"));
                        store_goods.setPraise_rate(store.getString("praise_rate"));
                        store_goods.setStore_banner(store.getString("store_banner"));
                        store_goods.setGrade_name(store.getString("grade_name"));
                        store_goods.setDist_desc(store.getString("dist_desc"));
                        // 判断图片是否存在
                        JSONArray pic_slides = store.getJSONArray("pic_slides");
                        // Slides must be stored on store_goods before initViewPager runs, because
                        // it reads them back through getPic_slides.
                        if (pic_slides != null && pic_slides.size() != 0) {
                            // 集合不为空
                            List<String> img = new ArrayList<>();
                            // 遍历
                            for (int i = 0; i < pic_slides.size(); i++) {
                                JSONObject position_item = pic_slides.getJSONObject(i);
                                img.add(position_item.getString("url"));
                            }
                            store_goods.setPic_slides(img);
                            // 跳转广告展示
                            initViewPager();
                        } else {
                            // With no slides, or a missing pic_slides array, the banner area is
                            // hidden instead of showing an empty slider.
                            rl_vp.setVisibility(View.GONE);
                        }
                        // 商品类型集合
                        List<Category_info> category_infos = new ArrayList<>();
                        // 判断是否有推荐的商品
                        JSONArray recommendedgoods = retval.getJSONArray("recommended_goods");
                        // 判断集合是否为空
                        if (recommendedgoods != null && recommendedgoods.size() != 0) {
                            // The "推荐" entry is added only when recommended_goods is non-empty, so
                            // index 0 belongs to it only in that case.
                            List<Goods_info> recommended_goods = new ArrayList<>();
                            // 把推荐的内容放到第一个集合中
                            Category_info category_info = new Category_info();
                            category_info.setCate_name("推荐");
                            // 遍历
                            for (int i = 0; i < recommendedgoods.size(); i++) {
                                Goods_info goods_info = new Goods_info();
                                JSONObject position_item = recommendedgoods.getJSONObject(i);
                                goods_info.setGoods_id(position_item.getString("goods_id"));
                                goods_info.setGoods_name(position_item.getString("goods_name"));
                                goods_info.setDefault_image(position_item.getString("default_image"));
                                goods_info.setPrice(position_item.getString("price"));
                                recommended_goods.add(goods_info);
                            }
                            category_info.setAll_goods(recommended_goods);
                            category_infos.add(category_info);
                        }
                        // 判断是否有热销的商品
                        JSONArray hotsalegoods = retval.getJSONArray("hot_sale_goods");
                        // 判断集合是否为空
                        if (hotsalegoods != null && hotsalegoods.size() != 0) {
                            // Built the same way as the recommended entry; it lands at index 0
                            // when there are no recommended goods.
                            List<Goods_info> hot_sale_goods = new ArrayList<>();
                            // 把热销的内容放到下一个集合中
                            Category_info category_info = new Category_info();
                            category_info.setCate_name("热销");
                            // 遍历
                            for (int i = 0; i < hotsalegoods.size(); i++) {
                                Goods_info goods_info = new Goods_info();
                                JSONObject position_item = hotsalegoods.getJSONObject(i);
                                goods_info.setGoods_id(position_item.getString("goods_id"));
                                goods_info.setGoods_name(position_item.getString("goods_name"));
                                goods_info.setDefault_image(position_item.getString("default_image"));
                                goods_info.setPrice(position_item.getString("price"));
                                hot_sale_goods.add(goods_info);
                            }
                            category_info.setAll_goods(hot_sale_goods);
                            category_infos.add(category_info);
                        }
                        // 判断是否有所有的商品
                        JSONArray all_goods = retval.getJSONArray("all_goods");
                        // 判断集合是否为空
                        if (all_goods != null) {
                            // 遍历
                            for (int i = 0; i < all_goods.size(); i++) {
                                // One Category_info is made per server category, appended after
                                // "推荐" and "热销" in server order. category_infos, including those
                                // two entries, is stored on store_goods after the all_goods null
                                // check, so a missing all_goods array still keeps them.
                                Category_info category_info = new Category_info();
                                JSONObject position_item = all_goods.getJSONObject(i);
                                category_info.setCate_name(position_item.getString("cate_name"));
                                category_info.setCate_id(position_item.getString("cate_id"));
                                // 得到分类内部的商品集合
                                JSONArray goods = position_item.getJSONArray("goods");
                                // 判断集合是否为空
                                if (goods != null) {
                                    List<Goods_info> good = new ArrayList<>();
                                    // 遍历
                                    for (int j = 0; j < goods.size(); j++) {
                                        Goods_info goods_info = new Goods_info();
                                        JSONObject goods_item = goods.getJSONObject(j);
                                        // 给商品对象赋值
                                        goods_info.setGoods_id(goods_item.getString("goods_id"));
                                        goods_info.setGoods_name(goods_item.getString("goods_name"));
                                        goods_info.setDefault_image(goods_item.getString("default_image"));
                                        goods_info.setPrice(goods_item.getString("price"));
                                        // 把商品对象添加到集合
                                        good.add(goods_info);
                                    }
                                    // 把集合添加到商品类型实体类中
                                    category_info.setAll_goods(good);
                                }
                                // 把商品类型实体类添加到集合中
                                category_infos.add(category_info);
                            }
                        }
                        // 把集合放到商家对象中
                        store_goods.setCategory_infos(category_infos);
                        // 让scrollview显示到顶端
                        sv_content.fullScroll(ScrollView.FOCUS_UP);
                        // 给视图加载数据
                        setData();
                    } else {
                        // A non-"yes" msg leaves every view with its layout defaults and
                        // store_goods as it was before.
                        progressDialog.dismiss();
                    }
                } else {
                    progressDialog.dismiss();
                }

            }
        });
    }

    /**
     * Requests domain_name plus "index.php" with app=api_store_category and id=store_id; the
     * response is handled the same way as in getData(String).
     */
    private void getData() {
        // 创建请求参数map集合
        Map<String, String> map = new HashMap<>();
        map.put("app", "api_store_category");
        map.put("id", store_id);
        NetUitl.requestByGet(TApplication.getInstance().getResources().getString(R.string.domain_name) + "index.php", map, new NetUitl.CallBack() {
            @Override
            public void handleResponse(String response) {
                // 处理响应值
                String s = response.trim();
                // Same brace check as the other request: a non-JSON body only dismisses the
                // dialog.
                if (s.startsWith("{") && s.endsWith("}")) {
                    JSONObject jsonObject = JSON.parseObject(s);
                    String msg = jsonObject.getString("msg");
                    if ("yes".equals(msg)) {
                        // Same field mapping as getData(String), with the same keys, such as "tel"
                        // for the phone and "im_qq" for the chat id.
                        store_goods = new Store_goods();
                        JSONObject retval = jsonObject.getJSONObject("retval");
                        JSONObject store = retval.getJSONObject("store");
                        store_goods.setStore_name(store.getString("store_name"));
                        store_goods.setGoods_count(store.getString("goods_count"));
                        store_goods.setStore_id(store.getString("store_id"));
                        store_goods.setIm_qq(store.getString("im_qq"));
                        store_goods.setSgrade(store.getString("sgrade"));
                        store_goods.setCredit_value(store.getString("credit_value"));
                        store_goods.setStore_logo(store.getString("store_logo"));
                        store_goods.setPraise_rate(store.getString("praise_rate"));
                        store_goods.setPhone(store.getString("tel"));
                        store_goods.setAddress(store.getString("address"));
                        store_goods.setStore_banner(store.getString("store_banner"));
                        store_goods.setGrade_name(store.getString("grade_name"));
                        store_goods.setDist_desc(store.getString("dist_desc"));
                        // 判断图片是否存在
                        JSONArray pic_slides = store.getJSONArray("pic_slides");
                        // As in the other request, slides start the slider and no slides hide
                        // rl_vp.
                        if (pic_slides != null && pic_slides.size() != 0) {
                            // 集合不为空
                            List<String> img = new ArrayList<>();
                            // 遍历
                            for (int i = 0; i < pic_slides.size(); i++) {
                                JSONObject position_item = pic_slides.getJSONObject(i);
                                img.add(position_item.getString("url"));
                            }
                            store_goods.setPic_slides(img);
                            // 跳转广告展示
                            initViewPager();
                        } else {
                            rl_vp.setVisibility(View.GONE);
                        }
                        // 商品类型集合
                        List<Category_info> category_infos = new ArrayList<>();
                        // 判断是否有推荐的商品
                        JSONArray recommendedgoods = retval.getJSONArray("recommended_goods");
                        // 判断集合是否为空
                        if (recommendedgoods != null && recommendedgoods.size() != 0) {
                            List<Goods_info> recommended_goods = new ArrayList<>();
                            // 把推荐的内容放到第一个集合中
                            Category_info category_info = new Category_info();
                            category_info.setCate_name("推荐");
                            // 遍历
                            for (int i = 0; i < recommendedgoods.size(); i++) {
                                Goods_info goods_info = new Goods_info();
                                JSONObject position_item = recommendedgoods.getJSONObject(i);
                                goods_info.setGoods_id(position_item.getString("goods_id"));
                                goods_info.setGoods_name(position_item.getString("goods_name"));
                                goods_info.setDefault_image(position_item.getString("default_image"));
                                goods_info.setPrice(position_item.getString("price"));
                                recommended_goods.add(goods_info);
                            }
                            category_info.setAll_goods(recommended_goods);
                            category_infos.add(category_info);
                        }
                        // 判断是否有热销的商品
                        JSONArray hotsalegoods = retval.getJSONArray("hot_sale_goods");
                        // 判断集合是否为空
                        if (hotsalegoods != null && hotsalegoods.size() != 0) {
                            List<Goods_info> hot_sale_goods = new ArrayList<>();
                            // 把热销的内容放到下一个集合中
                            Category_info category_info = new Category_info();
                            category_info.setCate_name("热销");
                            // 遍历
                            for (int i = 0; i < hotsalegoods.size(); i++) {
                                Goods_info goods_info = new Goods_info();
                                JSONObject position_item = hotsalegoods.getJSONObject(i);
                                goods_info.setGoods_id(position_item.getString("goods_id"));
                                goods_info.setGoods_name(position_item.getString("goods_name"));
                                goods_info.setDefault_image(position_item.getString("default_image"));
                                goods_info.setPrice(position_item.getString("price"));
                                hot_sale_goods.add(goods_info);
                            }
                            category_info.setAll_goods(hot_sale_goods);
                            category_infos.add(category_info);
                        }
                        // 判断是否有所有的商品
                        JSONArray all_goods = retval.getJSONArray("all_goods");
                        // 判断集合是否为空
                        if (all_goods != null) {
                            // 遍历
                            for (int i = 0; i < all_goods.size(); i++) {
                                // Each server category becomes one entry, appended in server order
                                // after the fixed entries.
                                Category_info category_info = new Category_info();
                                JSONObject position_item = all_goods.getJSONObject(i);
                                category_info.setCate_name(position_item.getString("cate_name"));
                                category_info.setCate_id(position_item.getString("cate_id"));
                                // 得到分类内部的商品集合
                                JSONArray goods = position_item.getJSONArray("goods");
                                // 判断集合是否为空
                                if (goods != null) {
                                    List<Goods_info> good = new ArrayList<>();
                                    // 遍历
                                    for (int j = 0; j < goods.size(); j++) {
                                        Goods_info goods_info = new Goods_info();
                                        JSONObject goods_item = goods.getJSONObject(j);
                                        // 给商品对象赋值
                                        goods_info.setGoods_id(goods_item.getString("goods_id"));
                                        goods_info.setGoods_name(goods_item.getString("goods_name"));
                                        goods_info.setDefault_image(goods_item.getString("default_image"));
                                        goods_info.setPrice(goods_item.getString("price"));
                                        // 把商品对象添加到集合
                                        good.add(goods_info);
                                    }
                                    // 把集合添加到商品类型实体类中
                                    category_info.setAll_goods(good);
                                }
                                // 把商品类型实体类添加到集合中
                                category_infos.add(category_info);
                            }
                        }
                        // 把集合放到商家对象中
                        store_goods.setCategory_infos(category_infos);
                        // 让scrollview显示到顶端
                        sv_content.fullScroll(ScrollView.FOCUS_UP);
                        // 给视图加载数据
                        setData();
                    } else {
                        // Only closes the dialog; the page keeps its layout defaults.
                        progressDialog.dismiss();
                    }
                } else {
                    // A body that is not brace-delimited also only closes the dialog.
                    progressDialog.dismiss();
                }
            }
        });
    }


    /**
     * 简介: 给视图加载数据
     */
    private void setData() {
        // 店址
        tv_store_address.setText(store_goods.getAddress());
        // 商店大图标
        ImageUtil.loadImage(store_big_logo, resource.getString(R.string.domain_name) + store_goods.getStore_banner(),R.drawable.store_banner, R.drawable.store_banner);
        // 商店小图标
        ImageUtil.loadImage(store_logo, resource.getString(R.string.domain_name) + store_goods.getStore_logo(),R.drawable.storelogo, R.drawable.storelogo);
        // 商店名称
        store_name.setText(store_goods.getStore_name());
        // 商店等级
        store_grade.setText(store_goods.getGrade_name());
        // 商店描述
        describe.setText(store_goods.getDist_desc());
        // 判断店内商品数量是否为空
        if (store_goods.getGoods_count() != null) {
            // 店内商品数量
            goods_quantity.setText(store_goods.getGoods_count());
        }
        // 判断商家的电话号码是否有，如果有就显示电话图标
        if (store_goods.getPhone() != null && !"".equals(store_goods.getPhone())) {
            // The icon is only ever made visible here; with no phone it keeps the visibility set
            // in the layout, which also decides whether the dial case in onClick can be reached.
            img_phone.setVisibility(View.VISIBLE);
        }
        // 商店好评率
        feedback_Rate.setText(store_goods.getPraise_rate());
        // 商家信用
        creditworthiness.setText(store_goods.getCredit_value());
        // 商品类别集合
        List<String> classify = new ArrayList<>();
        // Reset to an empty list so the field is non-null even when the store has no categories.
        all_goods = new ArrayList<>();
        // 判断商品分类和商品是否为空
        if (store_goods.getCategory_infos() != null && store_goods.getCategory_infos().size() != 0) {
            // 不为空，遍历商品分类
            for (int i = 0; i < store_goods.getCategory_infos().size(); i++) {
                classify.add(store_goods.getCategory_infos().get(i).getCate_name());
            }
            // 给分类列设置适配器
            s_adapter = new StoreClassifyAdapter(this, R.layout.store_item, classify);
            // The category list gets its adapter only when at least one category exists; otherwise
            // it keeps any adapter it had.
            lv_goods_classify.setAdapter(s_adapter);

            // 给商品视图设置适配器
            all_goods = store_goods.getCategory_infos().get(0).getAll_goods();
            adapter = new StoreGoodsAdapter(this, R.layout.item, all_goods);
            gv_category.setAdapter(adapter);
        }
        // 消失Dialog
        progressDialog.dismiss();
        // The listener is set on each setData call; tapping position p shows the goods of category
        // p.
        lv_goods_classify.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // 给全局变量记录集合，让其他的能够获取这个集合
                all_goods = store_goods.getCategory_infos().get(position).getAll_goods();
                // A new adapter per tap replaces the grid's contents instead of changing the old
                // adapter's data.
                adapter = new StoreGoodsAdapter(StoreActivity.this, R.layout.item, all_goods);
                gv_category.setAdapter(adapter);
            }
        });
    }

    /**
     * 简介: 商品详情轮播广告
     */
    private void initViewPager() {
        // 广告界面集合
        List<View> listViews = new ArrayList<>();
        // Builds one centre-cropped ImageView per slide address, each loaded from domain_name plus
        // the slide path with the same drawable given for both image arguments.
        for (int i = 0; i < store_goods.getPic_slides().size(); i++) {
            ImageView imageView = new ImageView(this);
            ImageUtil.loadImage(imageView, resource.getString(R.string.domain_name) + store_goods.getPic_slides().get(i), R.drawable.empty, R.drawable.empty);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            listViews.add(imageView);
        }
        // Passes the views, the value 4000, the dot container and the dot layout, id and drawable
        // resources to MyImgScroll.start.
        myvp.start(this, listViews, 4000, ovalLayout, R.layout.ad_bottom_item, R.id.ad_item_v, R.drawable.dot_focused, R.drawable.dot_normal);
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the id of whichever of the six views registered in setupView was tapped.
        switch (v.getId()) {
            case R.id.ly_back:
                // Back closes this activity.
                finish();
                break;
            case R.id.qq_service:
                try {
                    String url;
                    // The chat URI uses im_qq when it is present and non-empty, otherwise a fixed
                    // uin value.
                    if (store_goods.getIm_qq() != null && !store_goods.getIm_qq().equals("")) {
                        url = "mqqwpa://im/chat?chat_type=wpa&uin=" + store_goods.getIm_qq();
                    } else {
                        url = "mqqwpa://im/chat?chat_type=wpa&uin=123456789";
                    }
                    // When startActivity throws, for example because no installed app handles this
                    // URI scheme, the catch shows a long toast asking the user to install the chat
                    // app.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (Exception e) {
                    Toast.makeText(this, "本客服是QQ客服，请您先安装QQ！", Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.ly_search:
                // Opens the search screen scoped to this store by passing the same store_id extra
                // this activity received.
                Intent intent = new Intent(this, SearchShoppingActivity.class);
                intent.putExtra("store_id", store_id);
                startActivity(intent);
                break;
            // The two tabs mirror each other: the chosen tab's panel is shown with white text on
            // the colored background, and the other panel is hidden with the colors swapped.
            case R.id.tv_goods:
                fl_introduction.setVisibility(View.GONE);
                fl_goods.setVisibility(View.VISIBLE);
                tv_goods.setTextColor(Color.WHITE);
                tv_goods.setBackgroundColor(0xFF325826);
                tv_introduction.setTextColor(0xFF325826);
                tv_introduction.setBackgroundColor(Color.WHITE);
                break;
            // The reverse of the goods case, showing the introduction panel and hiding the goods
            // panel.
            case R.id.tv_introduction:
                fl_introduction.setVisibility(View.VISIBLE);
                fl_goods.setVisibility(View.GONE);
                tv_introduction.setTextColor(Color.WHITE);
                tv_introduction.setBackgroundColor(0xFF325826);
                tv_goods.setTextColor(0xFF325826);
                tv_goods.setBackgroundColor(Color.WHITE);
                break;
            // ACTION_DIAL with a "tel:" URI opens the dialer with the number filled in and does
            // not place the call itself.
            case R.id.img_phone:
                // 拨打电话
                Intent dialIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + store_goods.getPhone()));
                // 开启一个新的活动栈
                dialIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Started with FLAG_ACTIVITY_NEW_TASK, so the dialer opens as a new task.
                startActivity(dialIntent);
                break;
        }
    }
}
