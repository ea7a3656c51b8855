/*
 * Shows a store's goods in a paged grid on large or landscape screens, and hands off to
 * GoodsListActivity when a portrait screen measures under 6 inches. Goods come from GET requests
 * sent through NetUitl: getData asks for the plain store list, and getCateData adds a category id
 * and a keyword. Each reply goes through showListView, which appends to the static goodsList and
 * has setData refresh the DetailsAdapter. Scrolling to the last item asks for the next page; the
 * static index_store picks which of the two requests to repeat, and the asked counter drops stale
 * replies. The two category buttons are filled by loadingButton, and picking a category restarts
 * the query at page 1.
 */
package com.example.myfood.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.example.myfood.R;
import com.example.myfood.adapter.DetailsAdapter;
import com.example.myfood.adapter.NewCateChangeAdapter;
import com.example.myfood.common.TApplication;
import com.example.myfood.entity.CateSerach;
import com.example.myfood.entity.Goods;
import com.example.myfood.entity.GoodsResponse;
import com.example.myfood.entity.ListCateResponse;
import com.example.myfood.util.ActivityUtil;
import com.example.myfood.util.CateSreachUtil;
import com.example.myfood.util.JsonUtil;
import com.example.myfood.util.NetUitl;
import com.example.myfood.view.CustomProgressDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The activity is its own listener for clicks on back and on the two category buttons, for taps on
 * grid items and for scroll paging.
 */
public class GoodsListChangeActivity extends Activity implements View.OnClickListener,
        AdapterView.OnItemClickListener, AbsListView.OnScrollListener {
    /**
     * onCreate sets this to the activity being created, so it holds the latest instance.
     */
    public static GoodsListChangeActivity instance;

    private GridView gr_goods_list;
    private View footer;
    private TextView tvIfMore;
    private ProgressBar pbIfMore;
    private LinearLayout ll_order_by_sales;
    private LinearLayout ll_order_by_price;// 价格排序方式
    private RelativeLayout rl_goto_shopping_cart;
    private TextView store_n;
    private String store_id;
    private String store_name;
    private RelativeLayout rl_bg_list_goods;
    private ImageView img_change;
    private Button s_root_cate;// 一级分类
    private Button s_sub_cate;// 二级分类
    /**
     * onCreate must assign this before init runs, because init reads it for the drag bounds.
     */
    DisplayMetrics dm;
    private TextView img_sreach;
    private EditText ed_sreach;
    private RelativeLayout rl_back;
    /**
     * Raw screen coordinates of the previous touch event, so that each move applies only the
     * distance since that event.
     */
    private float lastX;
    private float lastY;
    /**
     * Bounds the floating button is clamped to; screenHeight is the display height minus 70 px.
     */
    private int screenWidth;
    private int screenHeight;
    private ImageButton iv_show_menu;
    /**
     * Taken from the "tel" extra only when that extra is present; a long press dials it, and it is
     * passed on to GoodsListActivity.
     */
    private String phone_Num;
    private String cate_id;
    private String url;
    private int more;
    private String root_cate_name;
    private String sub_cate_name;

    private String cate_one_name;
    private String cate_two_name;


    /**
     * Passed to NewCateChangeAdapter so that it can tell the root list from the sub list;
     * clickSpinnerItem switches on the same values.
     */
    public final int ROOT_TAG = 1;
    public final int SUB_TAG = 2;
    /**
     * The adapters hold these same lists, and loadingButton refills them in place, so a category
     * dialog shows whatever the last reply loaded.
     */
    private List<CateSerach> rootCates = new ArrayList<CateSerach>();
    private List<CateSerach> subCates = new ArrayList<CateSerach>();

    private NewCateChangeAdapter rootAdapter;
    private NewCateChangeAdapter subAdapter;

    private static String order = "2";

    /**
     * Static, so it is shared by every instance; a new query clears it, each page is appended to
     * it, and DetailsAdapter and onItemClick read it.
     */
    public static List<Goods> goodsList = new ArrayList<Goods>();
    private String id;
    private String keywords;
    private String position_id;
    private CateSerach position_cate;
    private String cate_id_one;
    private String cate_id_two;
    private DetailsAdapter adapter = null;
    /**
     * Starts at 1 and advances with each page asked for on scrolling. A keyword change or a
     * category pick resets it to 1.
     */
    int page = 1;// 初识页
    /**
     * Set to 0 after a page that brought goods and to 1 after an empty page that followed earlier
     * goods; scroll paging runs only while it is 0.
     */
    int index = 0;// 下拉是否刷新
    /**
     * Counts the goods requests sent; only the reply to the latest one is shown.
     */
    private int asked = 0;
    private CustomProgressDialog progressDialog = null;
    private String name = "";
    /**
     * The index of the last item in view, written by onScroll and compared with the last index of
     * goodsList.
     */
    private int visibleLastIndex = 0; // 最后的可视项索引
    /**
     * Each loaded category name is checked against this text, and a match picks the category that
     * loadingButton reports.
     */
    private String goodsCateName = "";
    /**
     * The index, in the category list loaded last, of the category whose id is passed to the
     * callback.
     */
    private int position = 0;

    @Bind(R.id.fl_container_main)
    FrameLayout flContainer_main;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_good_list_grid);

        instance = this;
        Intent intent_s = getIntent();
        if (intent_s.getStringExtra("tel") != null) {
            phone_Num = intent_s.getStringExtra("tel");
        }
        store_id = intent_s.getStringExtra("store_id");
        store_name = intent_s.getStringExtra("store_name");
        // Stored before init runs, because init sets the store title from TApplication.name_s.
        TApplication.name_s = store_name;

        dm = getResources().getDisplayMetrics();
        init();
        // Pixel diagonal divided by densityDpi gives inches. For example, 1080 x 1920 at 480 dpi
        // gives sqrt(1166400 + 3686400) ≈ 2202.9 px, which is about 4.59 inches.
        int w_screen = dm.widthPixels;
        int h_screen = dm.heightPixels;
        double x = Math.pow(w_screen, 2);
        double y = Math.pow(h_screen, 2);
        double diagonal = Math.sqrt(x + y);// 屏幕尺寸
        int dens = dm.densityDpi;// 屏幕密度dpi（120 / 160 / 240）
        double screenInches = 0;

        screenInches = diagonal / dens;

        if (screenInches > 6) {
            img_change.setVisibility(View.VISIBLE);
        }
        // Landscape always stays here. Portrait under 6 inches forwards, and the return skips the
        // rest of the setup. Portrait at exactly 6 inches stays, with img_change left as the
        // layout sets it.
        if (!ActivityUtil.isScreenOriatationPortrait(this)) {
            img_change.setVisibility(View.VISIBLE);
        } else {
            if (ActivityUtil.isScreenOriatationPortrait(this)
                    && (screenInches < 6)) {
                Intent in = new Intent(this, GoodsListActivity.class);
                in.putExtra("store_id", store_id);
                // This label comes from store_n, which init filled from TApplication.name_s.
                in.putExtra("_name", store_n.getText().toString());
                in.putExtra("phone", phone_Num);
                startActivity(in);
                finish();
                return;
            }
        }

        final Intent int_sreach = getIntent();
        // A search opened with the "sreach_id" extra equal to "2" sets the search mode and fills
        // the box.
        if (int_sreach.getStringExtra("sreach_id") != null
                && int_sreach.getStringExtra("sreach_id").equals("2")) {
            index_store = 2;
            goodsList.clear();
            store_n.setText("");
            // Setting this text fires the TextWatcher, which runs the search once.
            ed_sreach.setText(int_sreach.getStringExtra("sreach_name"));
            Log.e("=======cate======", TApplication.cate_id_two);
            Log.e("-----home sreach", TApplication.getInstance().getResources().getString(R.string.domain_name) + "?store_id=" + store_id + "&cate_id=" + TApplication.cate_id_two + "&keyword=" + int_sreach.getStringExtra("sreach_name") + "&lng=" + TApplication.jingdu + "&lat=" + TApplication.weidu + "&page=1&app=api_search");
        } else {
            // Opens the store named by "store_itme_id" and loads its goods through getCateData
            // with an empty category and keyword.
            if (int_sreach.getStringExtra("store_itme_id") != null
                    && int_sreach.getStringExtra("index_store").equals("3")) {
                store_id = int_sreach.getStringExtra("store_itme_id");
                store_n.setText(int_sreach.getStringExtra("store_name"));
                goodsList.clear();
                getCateData(store_id, "", "");
            } else {
                // The plain store list pages through getData(), whatever an earlier search left.
                index_store = 0;
                goodsList.clear();
                getData(url);
            }
        }

    }

    /**
     * Finds the views, builds both category adapters over the shared lists, and wires every
     * listener. It uses dm, so it must run after dm is set.
     */
    private void init() {

        store_n = (TextView) findViewById(R.id.store_n);
        gr_goods_list = (GridView) findViewById(R.id.gr_goods_list);
        // The footer is inflated here; showListView and setData use its label and progress bar to
        // show the paging state.
        footer = getLayoutInflater().inflate(R.layout.load, null);
        tvIfMore = (TextView) footer.findViewById(R.id.textView1);
        pbIfMore = (ProgressBar) footer.findViewById(R.id.progressBar1);
        rl_bg_list_goods = (RelativeLayout) findViewById(R.id.rl_bg_list_goods);
        ll_order_by_sales = (LinearLayout) findViewById(R.id.ll_order_by_sales);
        ll_order_by_price = (LinearLayout) findViewById(R.id.ll_order_by_price);
        rl_goto_shopping_cart = (RelativeLayout) findViewById(R.id.rl_goto_shopping_cart);
        img_change = (ImageView) findViewById(R.id.img_change);
        img_sreach = (TextView) findViewById(R.id.img_sreach);
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        s_root_cate = (Button) findViewById(R.id.s_root_cate);
        s_sub_cate = (Button) findViewById(R.id.s_sub_cate);
        // The layout's starting labels of the two category buttons are saved here.
        cate_one_name = s_root_cate.getText().toString().trim();
        cate_two_name = s_sub_cate.getText().toString().trim();

        rootAdapter = new NewCateChangeAdapter(this, R.layout.item_cate, rootCates, ROOT_TAG);
        subAdapter = new NewCateChangeAdapter(this, R.layout.item_cate, subCates, SUB_TAG);

        iv_show_menu = (ImageButton) findViewById(R.id.iv_show_menu);
        iv_show_menu.setOnTouchListener(new ImgBtnOnTouchListener());
        screenWidth = dm.widthPixels;
        // 70 px is kept back from the bottom edge of the drag area.
        screenHeight = dm.heightPixels - 70;

        s_root_cate.setOnClickListener(this);
        s_sub_cate.setOnClickListener(this);
        gr_goods_list.setOnScrollListener(this);
        rl_back.setOnClickListener(this);
        gr_goods_list.setOnItemClickListener(this);

        store_n.setText(TApplication.name_s);
        // Read again here; onCreate may still replace it from the "store_itme_id" extra.
        store_id = getIntent().getStringExtra("store_id");
        ed_sreach = (EditText) findViewById(R.id.ed_sreach);
        // 编辑框显示,切换分类后及时调用

        ed_sreach.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ed_sreach.requestFocus();
            }

        });
        // Any change to the text, typed or set in code, restarts the category query at page 1 with
        // the current sub category id and the trimmed text. Each keystroke sends its own request,
        // and only the newest reply is shown.
        ed_sreach.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                // Setting this to 2 makes later pages repeat the keyword query.
                index_store = 2;
                goodsList.clear();
                page = 1;
                getCateData(store_id, TApplication.cate_id_two, ed_sreach
                        .getText().toString().trim());
                Log.e("goods-----sreach", TApplication.getInstance().getResources().getString(R.string.domain_name) + "?store_id=" + store_id + "&cate_id=" + TApplication.cate_id_two + "&keyword=" + ed_sreach.getText().toString().trim() + "&lng=" + TApplication.jingdu + "&lat=" + TApplication.weidu + "&page=1&app=api_search");

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        rl_goto_shopping_cart.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                TApplication.state = "commodity";
                startActivity(new Intent(GoodsListChangeActivity.this, MainFragmentActivity.class));
            }
        });
        img_sreach.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Clearing the text fires the watcher, which reloads the list with an empty
                // keyword.
                ed_sreach.setText("");
            }
        });
        img_change.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Switches to the other layout, passing the store and phone, and ends this
                // activity.
                Intent in = new Intent(GoodsListChangeActivity.this,
                        GoodsListActivity.class);
                in.putExtra("store_id", store_id);
                in.putExtra("phone", phone_Num);
                startActivity(in);
                finish();
            }
        });
    }

    /**
     * Asks CateSreachUtil for the categories under id (null for the top level) in storeId, refills
     * cates in place, and passes the chosen category's id to back. A reply that is not a JSON
     * object leaves cates untouched and never calls back. For example, loaded names A, B, C with
     * "B" found in goodsCateName give position 1, so back receives B's id.
     */
    private void loadingButton(String id, String storeId,
                               final List<CateSerach> cates, final NetUitl.CallBack back) {
        CateSreachUtil.getCate(id, storeId, new NetUitl.CallBack() {
            @Override
            public void handleResponse(String json) {
                json = json.trim();
                if (json.startsWith("{") && json.endsWith("}")) {
                    // cates is cleared only once the reply looks like an object, so a bad reply
                    // keeps the old list.
                    cates.clear();
                    // Reset first so that an index from an earlier, longer list is not reused.
                    position = 0;
                    ListCateResponse<CateSerach> listResponse = JsonUtil
                            .parseCateListResponse(json, CateSerach.class);
                    List<CateSerach> tmpCates = listResponse.getData();
                    Log.e("ssssssssssssss", String.valueOf(json));
                    if (tmpCates != null && tmpCates.size() > 0) {
                        for (int i = 0; i < tmpCates.size(); i++) {
                            cates.add(tmpCates.get(i));
                            // When several names match, the last matching index wins. With no
                            // match position stays 0.
                            if (goodsCateName.contains(tmpCates.get(i)
                                    .getCate_name())) {
                                position = i;
                            }
                        }
                    } else {
                        // 没有下级分类: 只列出"全部", 即上级分类本身, and index 0 is reported.
                        position_cate = new CateSerach();
                        position_cate.setCate_id(id);
                        position_cate.setCate_name(getString(R.string.a_all));
                        cates.add(position_cate);
                        position = 0;
                    }
                    if (back != null) {
                        // An exception here is swallowed and back is never called.
                        try {
                            back.handleResponse(cates.get(position).getCate_id());
                        } catch (Exception e) {

                        }
                    }
                }
            }
        });
    }

    /**
     * Only ROOT_TAG does anything here, and it only logs the stored root category id.
     */
    public void clickSpinnerItem(int witch, int position) {
        switch (witch) {
            case ROOT_TAG:
                Log.e("fdafafafafa", TApplication.cate_id_one);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        ed_sreach.clearFocus();
        initUI();
    }

    /**
     * Loads the top-level list first. When that reply arrives, it loads the sub list of the id the
     * first call reported. The inner callback is empty because filling subCates is all that is
     * needed.
     */
    private void initUI() {
        loadingButton(null, store_id, rootCates, new NetUitl.CallBack() {
            @Override
            public void handleResponse(final String loadId) {
                loadingButton(loadId, store_id, subCates, new NetUitl.CallBack() {
                    @Override
                    public void handleResponse(String loadId) {
                    }
                });
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.s_root_cate:
                // The dialog below shows rootCates as they stand now; the reload started here
                // refills them in place when its reply comes.
                initUI();
                index_store = 2;
                AlertDialog.Builder builder = new AlertDialog.Builder(
                        GoodsListChangeActivity.this);
                builder.setTitle(R.string.l_listings);
                builder.setAdapter(rootAdapter, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface, final int i) {
                        s_root_cate.setText(rootCates.get(i).getCate_name());
                        TApplication.cate_name_one = rootCates.get(i).getCate_name();
                        // The goods query restarts only after the sub list reply for the picked
                        // root arrives, and only if that reply is a JSON object.
                        loadingButton(rootCates.get(i).getCate_id(), store_id,
                                subCates, new NetUitl.CallBack() {
                                    @Override
                                    public void handleResponse(String response) {
                                        s_sub_cate.setText(R.string.a_all);
                                        ll_order_by_price.setVisibility(View.VISIBLE);
                                        // The test is true only when the picked root name equals
                                        // the "all" label just set. In that case the sub button is
                                        // hidden and cate_id_two is emptied; otherwise the sub
                                        // button is shown.
                                        if (s_root_cate.getText().equals(s_sub_cate.getText())) {
                                            s_sub_cate.setVisibility(View.GONE);
                                            position_id = String.valueOf(s_root_cate.getText());
                                            cate_id_one = rootCates.get(i).getCate_id();
                                            cate_id_two = "";
                                            Log.e("-----------------------", cate_id_one);
                                        } else {
                                            cate_id_one = rootCates.get(i).getCate_id();
                                            s_sub_cate.setVisibility(View.VISIBLE);
                                            Log.e("------------TAP-----------", cate_id_one);
                                        }
                                        goodsList.clear();
                                        // The root id becomes the category filter until a sub
                                        // category is picked.
                                        TApplication.cate_id_two = cate_id_one;
                                        page = 1;
                                        getCateData(store_id, TApplication.cate_id_two, ed_sreach.getText().toString().trim());
                                        // The adapter is told about the cleared list at once, so
                                        // the grid is empty until the new reply is shown.
                                        if (adapter != null) {
                                            adapter.notifyDataSetChanged();
                                        }
                                    }
                                });
                        dialogInterface.dismiss();
                    }
                });

                AlertDialog ad = builder.create();
                ad.show();
                break;

            case R.id.s_sub_cate:
                index_store = 2;
                AlertDialog.Builder builder1 = new AlertDialog.Builder(GoodsListChangeActivity.this);
                builder1.setTitle(R.string.l_listings);
                builder1.setAdapter(subAdapter, new android.content.DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface, int witch) {
                        // A sub pick keeps the current keyword and restarts at page 1 filtered by
                        // the sub category id.
                        position_id = subCates.get(witch).getCate_name();
                        cate_id_two = subCates.get(witch).getCate_id();
                        s_sub_cate.setText(position_id);
                        TApplication.cate_id_two = cate_id_two;// 二级分类id
                        goodsList.clear();
                        page = 1;
                        getCateData(store_id, TApplication.cate_id_two, ed_sreach.getText().toString().trim());
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }

                        dialogInterface.dismiss();
                    }
                });
                AlertDialog ad1 = builder1.create();
                ad1.show();

                break;
        }
    }

    /**
     * Opens the details screen for the tapped goods item.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int position,
                            long id) {
        Intent ii = new Intent(GoodsListChangeActivity.this,
                CommodityAboutActivity.class);
        try {
            // The catch covers a position that goodsList no longer holds, for example after a
            // clear that has not yet reached the grid.
            ii.putExtra("Goods_id", goodsList.get(position).getGoods_id());
            startActivity(ii);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * A stop of scrolling with the last item in view asks for the next page while index is 0:
     * getData while index_store is not 2, otherwise getCateData with the current filter.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // For example, with 10 goods loaded and items 4 to 9 in view, visibleLastIndex is 9, which
        // equals size − 1, so page 2 is requested.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && index == 0
                && visibleLastIndex == goodsList.size() - 1) {
            if (index_store != 2) {
                // page is raised before the request, and showListView appends the new page to what
                // is already shown.
                page++;
                getData(url);

            } else {
                page++;
                getCateData(store_id, TApplication.cate_id_two, ed_sreach
                        .getText().toString().trim());

            }
        }
    }

    // scrollState有三种状态，分别是SCROLL_STATE_IDLE、SCROLL_STATE_TOUCH_SCROLL、
    // SCROLL_STATE_FLING。
    // 当屏幕停止滚动时为SCROLL_STATE_IDLE状态。
    // 当屏幕滚动且用户使用的触碰或手指还在屏幕上时为SCROLL_STATE_TOUCH_SCROLL状态
    // 当用户由于之前划动屏幕并抬起手指，屏幕产生惯性滑动时为SCROLL_STATE_FLING状态

    /**
     * 滚动的回调接口
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        // For example, first item 4 and 6 items in view give 4 + 6 − 1 = 9.
        visibleLastIndex = firstVisibleItem + visibleItemCount - 1;
    }

    /**
     * Nothing in this class assigns the url field, so calls that pass it have a null url and go to
     * getData().
     */
    private void getData(String url) {
        if (url == null) {
            getData();
        } else {
            if (progressDialog == null) {
                progressDialog = CustomProgressDialog.createDialog(this);
                progressDialog.setMessage(TApplication.getInstance().getResources().getString(R.string.loading));
            }
            progressDialog.show();
        }
    }

    /**
     * Sends the plain store list query for the current page to domain_name + "index.php". A
     * keyword is added only when name is not empty, and name starts empty.
     */
    private void getData() {
        if (progressDialog == null) {
            progressDialog = CustomProgressDialog.createDialog(this);
            progressDialog.setMessage(TApplication.getInstance().getResources().getString(R.string.loading));
        }
        progressDialog.show();
        final Map<String, String> map = new HashMap<String, String>();
        map.put("app", "api_search");
        map.put("act", "index");
        if (!TextUtils.isEmpty(name))
            map.put("keyword", name);
        map.put("store_id", store_id);
        map.put("page", "" + page);
        map.put("lng", TApplication.jingdu);
        map.put("lat", TApplication.weidu);
        // Each request takes the next number, and its callback compares it with asked when the
        // reply arrives.
        final int ask = ++asked;

        NetUitl.requestByGet(TApplication.getInstance().getResources().getString(R.string.domain_name) + "index.php", map, new NetUitl.CallBack() {
            @Override
            public void handleResponse(String json) {
                // A reply that a later request has superseded is dropped.
                if (ask == asked)
                    showListView(json);
                Log.e("store------------", TApplication.getInstance().getResources().getString(R.string.domain_name) + String.valueOf(map));
            }
        });

    }

    /**
     * Parses the reply and takes one of three paths: goods were returned, so they are appended and
     * shown; nothing was returned and nothing was loaded, so the empty state is shown; or nothing
     * was returned after earlier pages, so the end of the list is marked.
     */
    private void showListView(String json) {
        json = json.trim();
        if (json.startsWith("{") && json.endsWith("}")) {
            GoodsResponse<Goods> listResponse = JsonUtil.parseListResponse(json, Goods.class);
            if (listResponse.getRetval() != null && listResponse.getRetval().size() > 0) {
                for (Goods goods : listResponse.getRetval()) {
                    goodsList.add(goods);
                }
                // Only a total of exactly 10 sets this label; totals of 20 or 5 do not.
                if (goodsList.size() == 10) {
                    tvIfMore.setText(TApplication.getInstance().getResources().getString(R.string.pull_down_more));
                }
                index = 0;
                setData();
            } else if (goodsList.size() == 0) {
                if (GoodsListChangeActivity.this.getResources().getConfiguration().locale.getCountry().equals("US")) {
                    rl_bg_list_goods.setBackgroundResource(R.drawable.not_available_us);
                }
                if (GoodsListChangeActivity.this.getResources().getConfiguration().locale.getCountry().equals("CN")) {
                }
                footer.setVisibility(View.GONE);
            } else {
                // Shows the end label, hides the progress bar, and sets index to 1 to stop scroll
                // paging until a later reply brings goods.
                tvIfMore.setText(TApplication.getInstance().getResources().getString(R.string.bottom));
                pbIfMore.setVisibility(View.GONE);
                index = 1;
            }
        }
        // The dialog is closed even when the reply is not a JSON object; it was created before any
        // request was sent, so it exists here.
        progressDialog.dismiss();

    }

    /**
     * The first call builds the adapter over goodsList itself and sets it on the grid. Later calls
     * only notify it. With 4 or fewer goods the footer is made invisible.
     */
    private void setData() {
        if (adapter == null) {
            adapter = new DetailsAdapter(GoodsListChangeActivity.this,
                    R.layout.sub_item, goodsList);
            gr_goods_list.setAdapter(adapter);
            adapter.clearDeviceList();

            if (goodsList.size() <= 4) {
                footer.setVisibility(View.INVISIBLE);
            }

        } else {
            adapter.notifyDataSetChanged();
            if (goodsList.size() <= 4) {
                footer.setVisibility(View.INVISIBLE);
            }
        }

    }

    /**
     * When 2, scroll paging repeats getCateData with the current category and keyword; any other
     * value repeats getData. It is static, so its value outlives the activity.
     */
    public static int index_store = 0;

    /**
     * Sends the search query with store, keyword, category, page and coordinates to domain_name
     * itself, without "index.php". The caller must set page first, and the reply replaces earlier
     * requests as the newest.
     */
    public void getCateData(String store_id, String cate_id, String keyword) {

        if (progressDialog == null) {
            progressDialog = CustomProgressDialog.createDialog(this);
            progressDialog.setMessage(TApplication.getInstance().getResources().getString(R.string.loading));
        }
        progressDialog.show();

        final Map<String, String> map = new HashMap<String, String>();
        map.put("app", "api_search");
        map.put("store_id", store_id);
        map.put("keyword", keyword);
        map.put("cate_id", cate_id);
        map.put("page", "" + page);
        map.put("lng", TApplication.jingdu);
        map.put("lat", TApplication.weidu);
        final int ask = ++asked;

        NetUitl.requestByGet(TApplication.getInstance().getResources().getString(R.string.domain_name), map, new NetUitl.CallBack() {
            @Override
            public void handleResponse(String json) {
                // A reply that a later request has superseded is dropped.
                if (ask == asked)
                    showListView(json);
                Log.e("cate_url--------", TApplication.getInstance().getResources().getString(R.string.domain_name) + String.valueOf(map));
            }
        });

    }

    /**
     * Drags the floating menu button with the finger and clamps it inside screenWidth x
     * screenHeight. For example, a 100 px wide button at left 20 dragged by -50 gets l = -30,
     * which clamps to l = 0 and r = 100.
     */
    class ImgBtnOnTouchListener implements View.OnTouchListener {

        @SuppressWarnings("deprecation")
        public boolean onTouch(View v, MotionEvent event) {

            // The raw coordinates are relative to the screen, so the deltas do not depend on where
            // the button currently sits.
            int action_type = event.getAction();
            switch (action_type) {

                case MotionEvent.ACTION_DOWN://
                    lastX = event.getRawX();// 手指第一次接触屏幕的坐标
                    lastY = event.getRawY();//
                    break;

                case MotionEvent.ACTION_MOVE:
                    float dalta_X = event.getRawX() - lastX;
                    float dalta_Y = event.getRawY() - lastY;
                    // 屏幕实际距离
                    float l = v.getLeft() + dalta_X;
                    float t = v.getTop() + dalta_Y;
                    float r = v.getRight() + dalta_X;
                    float b = v.getBottom() + dalta_Y;
                    // 将滑动的距离设定在屏幕界限以内
                    if (l < 0) {
                        l = 0;
                        r = l + v.getWidth();
                    }
                    if (r > screenWidth) {
                        r = screenWidth;
                        l = r - v.getWidth();
                    }
                    if (t < 0) {
                        t = 0;
                        b = t + v.getHeight();
                    }
                    if (b > screenHeight) {
                        b = screenHeight;
                        t = b - v.getHeight();
                    }
                    // Places the view directly at the clamped bounds; then the current position
                    // becomes the reference for the next move.
                    v.layout((int) l, (int) t, (int) r, (int) b);
                    lastX = event.getRawX();// 第二次接触屏幕的坐标
                    lastY = event.getRawY();
                    break;

                case MotionEvent.ACTION_UP:
                    // The long-press listener is attached when a touch ends, so it is in place
                    // from the second touch on. It dials phone_Num with ACTION_CALL.
                    iv_show_menu.setOnLongClickListener(new View.OnLongClickListener() {

                        @Override
                        public boolean onLongClick(View v) {
                            Intent intents = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone_Num));
                            startActivity(intents);
                            return false;
                        }
                    });
                    break;
                default:
                    break;
            }
            // Returning false leaves the event unconsumed, so the button's own click and
            // long-press handling still run.
            return false;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK)
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            TApplication.store_name = "";
            finish();
            if (TApplication.cate_id_two != "") {
                TApplication.cate_id_two = "";
            }

        }

        return super.onKeyDown(keyCode, event);
    }

}
