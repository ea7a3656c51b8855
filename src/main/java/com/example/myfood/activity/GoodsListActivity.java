/*
 * Shows a paged list of one store's goods, and lets the user search by keyword and by a root and
 * sub category. onCreate picks the first load: a keyword search from the home screen, a store's
 * goods, or the plain listing. getData and getCateData build GET requests, and their replies go
 * through showListView into the static goodsList, which setData shows through DetailsAdapter.
 * Scrolling to the footer asks for the next page; index_store decides which request it sends and
 * index stops paging once the end is reached. The asked counter drops replies from superseded
 * requests. loadingButton chains root and sub category loads for the two category dialogs.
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
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.example.myfood.R;
import com.example.myfood.adapter.DetailsAdapter;
import com.example.myfood.adapter.NewCateAdapter;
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

public class GoodsListActivity extends Activity implements View.OnClickListener,
		AdapterView.OnItemClickListener, AbsListView.OnScrollListener {

    /**
     * Set in onCreate to the running activity, so code holding the class can reach it.
     */
    public static GoodsListActivity instance = null;
    private TextView img_sreach; // 重置按钮
    @Bind(R.id.fl_container_main)
    FrameLayout flContainer_main;
    /**
     * Static and shared by every instance; each new search clears it before requesting, and
     * onItemClick indexes into it by list position.
     */
    public static List<Goods> goodsList = new ArrayList<Goods>();

	private CateSerach position_cate;
	private String position_id;
	private TextView store_n;
	private ListView elv_goods_list;
	private LinearLayout ll_order_by_sales;
	private LinearLayout ll_order_by_price;
	private RelativeLayout rl_goto_shopping_cart;
    private RelativeLayout rl_bg_list_goods;
	private RelativeLayout rl_back;
	private Button s_root_cate;
	private Button s_sub_cate;
	private ImageButton iv_show_menu;
	private String phone_Num;
	private ImageView img_change;
	private String root_cate_name;
	private String sub_cate_name;
	private EditText ed_sreach;
	private String cate_one_name;
	private String cate_two_name;
	private String cate_id_one;
	private String cate_id_two;
	private String cate_id;
	/**
	 * Passed to NewCateAdapter to tell the root list from the sub list; clickSpinnerItem switches
	 * on the same value.
	 */
	public final int ROOT_TAG = 1;
	public final int SUB_TAG = 2;
	/**
	 * Filled in place by loadingButton; the category adapters hold these same lists, so refilling
	 * them changes what the dialogs show.
	 */
	private List<CateSerach> rootCates = new ArrayList<CateSerach>();
	private List<CateSerach> subCates = new ArrayList<CateSerach>();


	private String store_id;
	private String store_name;
	private String keywords;
	private String id;
	private String url;
	private NewCateAdapter rootAdapter;
	private NewCateAdapter subAdapter;

	private DetailsAdapter adapter = null;
	/**
	 * One-based page sent as "page"; raised on each scroll to the footer, and set back to 1 on a
	 * new keyword search or when a later page comes back empty.
	 */
	int page = 1;
	/**
	 * Counts the goods requests sent; only the reply to the latest one is shown.
	 */
	private int asked = 0;
	private float lastX;
	private float lastY;
	private int width;
	private int height;
	private int screenWidth;
	private int screenHeight;
	DisplayMetrics dm;
	/**
	 * 0 while more pages may follow; showListView sets 1 after an empty page that follows earlier
	 * results, which stops scroll paging until a page with goods arrives.
	 */
	int index = 0;
	private CustomProgressDialog progressDialog = null;

	private String name = "";

	private static String order = "2";

	private View footer;
	private TextView tvIfMore;
	private ProgressBar pbIfMore;
	// 最后一个可见的item的位置索引
	private int visibleLastIndex = 0;
	/**
	 * loadingButton preselects the last category whose name this string contains.
	 */
	private String goodsCateName = "";
	private int position = 0;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_good_list);
        instance = this;
        // Must be set before init(), which reads it for the drag bounds of the menu button.
        dm = getResources().getDisplayMetrics();
		init();

		// 判断平板和手机
		// 1、获得屏幕的宽高值
    int w_screen = dm.widthPixels;
    int h_screen = dm.heightPixels;

    // 2、求出屏幕的物理尺寸
    double x = Math.pow(w_screen, 2);
    double y = Math.pow(h_screen, 2);

    double diagonalPixels = Math.sqrt(x + y);

    // 3、屏幕尺寸（物理尺寸）
    double screenSize = diagonalPixels / dm.densityDpi;
			TApplication.screenInches = screenSize;
		if (TApplication.screenInches > 6) {
			img_change.setVisibility(View.VISIBLE);
		}

		if(! ActivityUtil.isScreenOriatationPortrait(this))
		{
			img_change.setVisibility(View.VISIBLE);
		}


		// 判断平板和手机
		Intent int_sreach = getIntent(); // 获取传过来的值判断首页的搜索按钮
		// Kept for the long-press call and for the landscape screen.
		if (int_sreach.getStringExtra("phone") != null) {
			phone_Num = int_sreach.getStringExtra("phone");
		}

		// A "2" from the home search runs a keyword search: setting the keyword runs it once through
		// the text watcher. Setting index_store to 2 also makes later paging go through getCateData.
		if ((int_sreach.getStringExtra("sreach_id") != null) && (int_sreach.getStringExtra("sreach_id").equals("2"))) {
			index_store = 2;
			goodsList.clear();
			store_n.setText(R.string.a_all);
			ed_sreach.setText(int_sreach.getStringExtra("sreach_name")); // 首页传入的搜索关键字
			Log.e("-----home sreach",TApplication.getInstance().getResources().getString(R.string.domain_name)  + "?store_id="  +  store_id + "&cate_id=" +  TApplication.cate_id_two+ "&keyword=" + int_sreach.getStringExtra("sreach_name") + "&lng=" + TApplication.jingdu + "&lat=" + TApplication.weidu +"&page=1&app=api_search");
		} else {
			// A store picked from a store list loads that store's goods with empty category and
			// keyword; index_store keeps whatever value it already had.
			if ((int_sreach.getStringExtra("store_itme_id") != null) && (int_sreach.getStringExtra("index_store").equals("3"))) {

				store_id = int_sreach.getStringExtra("store_itme_id");
				store_n.setText(int_sreach.getStringExtra("store_name"));
				goodsList.clear();
				getCateData(store_id,"","");
			}else{
				// The plain store list pages through getData(), whatever an earlier search left.
				index_store = 0;
				goodsList.clear();
				getData(url);
			}



		}

		// Shares the store id with other screens through TApplication.
		TApplication.store_id_more = store_id;
	}


	private void init() {
		store_n = (TextView) findViewById(R.id.store_n);
		store_n.setText(R.string.a_all);
		elv_goods_list = (ListView) findViewById(R.id.elv_goods_list);

		footer = getLayoutInflater().inflate(R.layout.load, null);
		// The footer is added before any adapter is set, which older Android versions require.
		elv_goods_list.addFooterView(footer);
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
		iv_show_menu = (ImageButton) findViewById(R.id.iv_show_menu);
		cate_one_name = s_root_cate.getText().toString().trim();
		cate_two_name = s_sub_cate.getText().toString().trim();

		rootAdapter = new NewCateAdapter(this, R.layout.item_cate, rootCates,ROOT_TAG);
		subAdapter = new NewCateAdapter(this, R.layout.item_cate, subCates,SUB_TAG);

		iv_show_menu.setOnTouchListener(new ImgBtnOnTouchListener());

		screenWidth = dm.widthPixels;
		// Drag bounds for ImgBtnOnTouchListener; the height bound is 70 pixels less than the
		// display height.
		screenHeight = dm.heightPixels - 70;
		s_root_cate.setOnClickListener(this);
		s_sub_cate.setOnClickListener(this);
		elv_goods_list.setOnScrollListener(this);
		rl_back.setOnClickListener(this);
		elv_goods_list.setOnItemClickListener(this);

		Intent intent = getIntent();

		// A store name held in TApplication wins over the "_name" extra.
		if (TApplication.store_name != "") {
			store_n.setText(TApplication.store_name);
		} else {
			if (intent.getStringExtra("_name") != "") {
				store_n.setText(intent.getStringExtra("_name"));
			}
		}

		// onCreate may replace this with the "store_itme_id" extra.
		store_id = intent.getStringExtra("store_id");

		ed_sreach = (EditText) findViewById(R.id.ed_sreach);
		ed_sreach.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ed_sreach.requestFocus();

			}
		});

		// Each edit restarts the search from page 1 with the current category and keyword, so
		// every keystroke sends a request. Only the reply to the newest one is shown, because of
		// the asked check.
		ed_sreach.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				index_store = 2;
				goodsList.clear();
				page = 1;
				getCateData(store_id,TApplication.cate_id_two,ed_sreach.getText().toString().trim());
				Log.e("goods-----sreach",TApplication.getInstance().getResources().getString(R.string.domain_name)  + "?store_id="  +  store_id + "&cate_id=" +  TApplication.cate_id_two + "&keyword=" + ed_sreach.getText().toString().trim() + "&lng=" + TApplication.jingdu + "&lat=" + TApplication.weidu + "&page="+ 1 +"&app=api_search");
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}

		});

		rl_goto_shopping_cart.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				TApplication.state = "commodity";
				startActivity(new Intent(GoodsListActivity.this,
						MainFragmentActivity.class));

			}
		});

		// 重置按钮事件
		img_sreach.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Clearing the text fires the text watcher, so reset reruns the search with an
				// empty keyword.
				ed_sreach.setText("");

			}
		});

		// Hands the store id, phone number and shown store name to the landscape list, then
		// finishes this one. Clearing TApplication.store_name makes a later init fall back to the
		// "_name" extra.
		img_change.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// 切换上横屏
				Intent in = new Intent(GoodsListActivity.this,
						GoodsListChangeActivity.class);
				in.putExtra("store_id", store_id);
				in.putExtra("tel", phone_Num);
				in.putExtra("store_name", store_n.getText().toString().trim());
				startActivity(in);
				finish();

				TApplication.store_name = "";
			}
		});


	}

	/**
	 * Fetches categories under id (null gives the root level) into cates. It then passes the
	 * cate_id at the field position to back. position becomes the last index whose name appears in
	 * goodsCateName, or 0 when none does.
	 */
	private void loadingButton(String id, String storeId, final List<CateSerach> cates, final NetUitl.CallBack back) {
		CateSreachUtil.getCate(id, storeId,
				new NetUitl.CallBack() {

					@Override
					public void handleResponse(String response) {
						String s = response.trim();
						// A reply that is not a JSON object leaves cates untouched, and back is
						// not called.
						if (s.startsWith("{") && s.endsWith("}")) {
							cates.clear();
							position = 0;
							ListCateResponse<CateSerach> listResponse = JsonUtil.parseCateListResponse(
									s, CateSerach.class);
							List<CateSerach> tmpCates = listResponse.getData();
							if (tmpCates != null && tmpCates.size() > 0) {
								for (int i = 0; i < tmpCates.size(); i++) {
									cates.add(tmpCates.get(i));
									// Example: with goodsCateName "Fruit Drinks" and categories
									// Fruit, Veg, Drinks, both Fruit and Drinks match and position
									// ends at 2.
									if (goodsCateName.contains(tmpCates
											.get(i).getCate_name())) {
										position = i;
									}
								}

							} else {
								// 没有下级分类: 只列出"全部", 即上级分类本身
								position_cate = new CateSerach();
								position_cate.setCate_id(id);
								position_cate.setCate_name(getString(R.string.a_all));
								cates.add(position_cate);
								position = 0;
							}

							if (back != null) {
								// cates is never empty here; any exception thrown inside back is
								// discarded.
								try {
								back.handleResponse(cates
										.get(position).getCate_id());
								} catch (Exception e) {

								}
							}
						}
					}
				});
	}

	/**
	 * For ROOT_TAG this only logs TApplication.cate_id_one; any other tag does nothing.
	 */
	public void clickSpinnerItem(int witch, int position) {

		switch (witch) {
		case ROOT_TAG:
			Log.e("fdafafafafa", TApplication.cate_id_one);

		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Takes focus off the search box, and initUI then reloads both category lists each time
		// the screen returns.
		ed_sreach.clearFocus();
        initUI();
	}

	/**
	 * 获取一级、二级分类
	 */
	private void initUI() {
		// The sub level has to wait for the root reply, because the root callback receives the
		// chosen root's cate_id and loads that root's subcategories.
		loadingButton(null, store_id, rootCates, new NetUitl.CallBack() {

			@Override
			public void handleResponse(String response) {
				loadingButton(response, store_id, subCates,new NetUitl.CallBack() {

					@Override
					public void handleResponse(String response) {

					}
				});
			}
		});
	}


	@Override
	public void onClick(View v) {


		switch (v.getId()) {

		case R.id.rl_back:

			Intent inte = new Intent(GoodsListActivity.this, MainFragmentActivity.class);
			startActivity(inte);

			break;

		case R.id.s_root_cate:
			// Refreshes the category lists before the dialog opens. index_store 2 makes scroll
			// paging use getCateData.
			initUI();
			index_store = 2;
			AlertDialog.Builder builder = new AlertDialog.Builder(GoodsListActivity.this);
			builder.setTitle(R.string.l_listings);
			builder.setAdapter(rootAdapter,
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, final int which) {

							s_root_cate.setText(rootCates.get(which)
									.getCate_name());
							TApplication.cate_name_one = rootCates.get(which).getCate_name();

							// Loads the chosen root's subcategories into subCates; the callback
							// runs only once that reply arrives.
							loadingButton(rootCates.get(which)
									.getCate_id(), store_id,
                                    subCates, new NetUitl.CallBack() {
										@Override
										public void handleResponse(
												String response) {

											s_sub_cate.setText(R.string.a_all);
											ll_order_by_price.setVisibility(View.VISIBLE);
											// The sub button was just set to the "all" text, so
											// this branch runs only when the chosen root's name
											// equals that text. The sub button is then hidden and
											// no sub id is kept.
											if ((s_root_cate.getText()).equals(s_sub_cate.getText())) {
												s_sub_cate.setVisibility(View.GONE);
												position_id =  String.valueOf(s_root_cate.getText());
												cate_id_one = rootCates.get(which).getCate_id();
												cate_id_two = "";
												Log.e("-----------------------",cate_id_one);

											} else {

												cate_id_one = rootCates.get(which).getCate_id();
												s_sub_cate.setVisibility(View.VISIBLE);
												Log.e("------------TAP-----------", cate_id_one);

											}

											goodsList.clear();
											// The root id is stored as cate_id_two, so later pages
											// and keyword edits filter by this root.
											TApplication.cate_id_two = cate_id_one;
											page = 1;
											getCateData(store_id,
													TApplication.cate_id_two,
													ed_sreach.getText()
															.toString()
															.trim());
											if (adapter != null) {
												adapter.notifyDataSetChanged();
											}

                                        }

                                    });
                            dialog.dismiss();
                        }
                    });
			builder.create().show();
			break;

		case R.id.s_sub_cate:
			index_store = 2;
			AlertDialog.Builder builder1 = new AlertDialog.Builder(GoodsListActivity.this);
			builder1.setTitle(R.string.l_listings);
			builder1.setAdapter(subAdapter,
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int witch) {
							position_id = subCates.get(witch).getCate_name();
							cate_id_two = subCates.get(witch).getCate_id();
							s_sub_cate.setText(position_id);
							// Stored so later pages and keyword edits filter by the chosen
							// subcategory.
							TApplication.cate_id_two = cate_id_two;
							goodsList.clear();
							getCateData(store_id, TApplication.cate_id_two,
									ed_sreach.getText().toString().trim());
							if (adapter != null) {
								adapter.notifyDataSetChanged();
							}
							dialog.dismiss();
						}
					});
			builder1.create().show();
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		try {
			Intent intent = new Intent(GoodsListActivity.this, CommodityAboutActivity.class);
			// A tap on the footer row gives a position one past goodsList; the exception that
			// follows is caught and printed.
			intent.putExtra("Goods_id", goodsList.get(position).getGoods_id());
			startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * listiview滑动加载数据
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Fires when scrolling stops with the footer as the last visible row. Example: with 10
		// goods the footer sits at position 10, equal to adapter.getCount(), so the next page is
		// requested.
		if(adapter != null && visibleLastIndex == adapter.getCount() && scrollState ==SCROLL_STATE_IDLE){
			// index 0 means more pages may exist. index_store 2 pages the search through
			// getCateData; any other value pages through getData.
			if(index==0&&index_store!=2){
				page++;
				getData(url);

			}else{
				if(index==0&&index_store==2){
					Log.e("indexssssssssssss",String.valueOf(index_store));
					page++;
					getCateData(store_id, TApplication.cate_id_two, ed_sreach
							.getText().toString().trim());
				}
			}
		}
	}

	/**
	 * Static, so it outlives the activity; 2 marks search or category mode, and onCreate sets 0 on
	 * the plain listing path.
	 */
	public static int index_store = 0;
	/**
	 * listiview滑动监听记录索引
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Counts the footer too, since it is a list row after the adapter's rows.
		visibleLastIndex = firstVisibleItem + visibleItemCount - 1;

	}

	private void getData(String url) {
		// A null url sends the plain listing through getData().
		if (null == url) {
			getData();
		} else {
			if (progressDialog == null) {
				progressDialog = CustomProgressDialog
						.createDialog(GoodsListActivity.this);
				progressDialog.setMessage(TApplication.getInstance()
						.getResources().getString(R.string.loading));
			}
			progressDialog.show();
		}
	}

	/**
	 * Plain store listing via index.php with act=index; a keyword is sent only when name is
	 * non-empty, together with the page and the location from TApplication.
	 */
	private void getData() {
		if (progressDialog == null) {
			progressDialog = CustomProgressDialog
					.createDialog(GoodsListActivity.this);
			progressDialog.setMessage(TApplication.getInstance().getResources()
					.getString(R.string.loading));
		}
		progressDialog.show();
		Map<String, String> map = new HashMap<String, String>();
        map.put("app", "api_search");
        map.put("act", "index");
        if (!TextUtils.isEmpty(name)) {
        	map.put("keyword", name);
		}
		map.put("store_id", store_id);
		map.put("page", page + "");
		map.put("lng", TApplication.jingdu);
		map.put("lat", TApplication.weidu);
		// Pre-increment gives each request a higher number. If requests 1 and 2 are in flight and
		// reply 1 arrives last, asked is already 2 and reply 1 is ignored.
		final int ask = ++asked;
        NetUitl.requestByGet(TApplication.getInstance().getResources().getString(R.string.domain_name) + "index.php", map, new NetUitl.CallBack() {

            @Override
            public void handleResponse(String response) {
				// A reply that a later request has superseded is dropped.
				if (ask == asked)
					showListView(response);
				Log.e("store------------",TApplication.getInstance().getResources().getString(R.string.domain_name) + String.valueOf(map));
            }
        });
	}

	/**
	 * Handles three cases. A page with goods is appended and shown, with index 0. No goods on an
	 * empty list shows the US not-available background and hides the footer. No goods after
	 * earlier pages marks the end: bottom text, spinner hidden, index 1, page 1.
	 */
	private void showListView(String response) {
		String s = response.trim();
		if (s.startsWith("{") && s.endsWith("}")) {
			GoodsResponse<Goods> listResponse = JsonUtil.parseListResponse(s,Goods.class);
			if(listResponse.getRetval() != null && listResponse.getRetval().size() > 0){
				for (Goods goods : listResponse.getRetval()) {
					goodsList.add(goods);
				}

				// The "more" hint is set only when the list holds exactly 10 goods after
				// appending.
				if(goodsList.size() == 10 ){
					tvIfMore.setText(TApplication.getInstance().getResources().getString(R.string.pull_down_more));
				}
				index = 0;
				setData();
			} else if (goodsList.size() == 0) {
				if (getResources().getConfiguration()
						.locale. getCountry().equals("US")) {
					rl_bg_list_goods.setBackgroundResource(R.drawable.not_available_us);
				}
				if (getResources().getConfiguration()
						.locale. getCountry().equals("CN")) {
				}
				footer.setVisibility(View.GONE);
			} else {
				tvIfMore.setText(TApplication.getInstance().getResources().getString(R.string.bottom));
				pbIfMore.setVisibility(View.GONE);
				index= 1;
				page = 1;
			}
		}
		// Reached on every reply, parsed or not; the request methods create the dialog before
		// sending, so it exists here.
		progressDialog.dismiss();
	}

	private void setData() {

		// The first call attaches an adapter over goodsList itself; later calls only notify it,
		// since it already holds the grown list.
		if (adapter == null) {
			adapter = new DetailsAdapter(GoodsListActivity.this,
					R.layout.sub_item, goodsList);
			elv_goods_list.setAdapter(adapter);
			adapter.clearDeviceList();
			// With 4 or fewer goods the footer is hidden, so the loading row does not show under a
			// short list.
			if (goodsList.size() <= 4) {
				/**
				 * 当加载的数据 < elv_goods_list.FixedViewInfo 随藏footer
				 */
				footer.setVisibility(View.INVISIBLE);
			}

		} else {

			adapter.notifyDataSetChanged();

			// 当加载的数据 < elv_goods_list.FixedViewInfo 随藏footer
			if (goodsList.size() <= 4) {
				footer.setVisibility(View.INVISIBLE);
			}

		}

	}

	/* 二级搜索（一级分类下搜索商品） */
	public void getCateData(String store_id ,String cate_id, String keyword) {
		// The store_id parameter shadows the field; callers pass the field. keyword and cate_id
		// are always sent, even when empty, and the current page comes from the page field.
		if (progressDialog == null) {
			progressDialog = CustomProgressDialog.createDialog(GoodsListActivity.this);
			progressDialog.setMessage(TApplication.getInstance().getResources().getString(R.string.loading));
		}
		progressDialog.show();
		Map<String, String> map = new HashMap<String, String>();

        map.put("app", "api_search");
        map.put("store_id", store_id);
        map.put("keyword", keyword);
        map.put("cate_id", cate_id);
        map.put("page", page + "");
		map.put("lng", TApplication.jingdu);
		map.put("lat", TApplication.weidu);
		final int ask = ++asked;
        // Unlike getData, this posts to the domain root with no index.php path.
        NetUitl.requestByGet(TApplication.getInstance().getResources().getString(R.string.domain_name), map, new NetUitl.CallBack() {
            @Override
            public void handleResponse(String response) {
				// A reply that a later request has superseded (an older keyword) is dropped.
				if (ask == asked)
					showListView(response);
				Log.e("cate_url--------",TApplication.getInstance().getResources().getString(R.string.domain_name)  + String.valueOf(map));

            }
        });
	}

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back clears the shared store name and category id so the next list starts without them,
		// then still passes the key to super.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			TApplication.store_name = "";
			finish();
			if (TApplication.cate_id_two != "") {
				TApplication.cate_id_two = "";
			}

		}

        return super.onKeyDown(keyCode, event);
	}

	/**
	 * Lets the user drag the floating menu button, keeping it inside the screen bounds set in
	 * init.
	 */
	class ImgBtnOnTouchListener implements View.OnTouchListener {

		@Override
		public boolean onTouch(View v, MotionEvent event) {

			int action = event.getAction();

			switch (action) {

			case MotionEvent.ACTION_DOWN:
				lastX = event.getRawX();
				lastY = event.getRawY();
				break;

			case MotionEvent.ACTION_MOVE:

				// 计算移动的距离

				float offX = event.getRawX() - lastX;

				float offY = event.getRawY() - lastY;

				// 调用layout方法来重新放置它的位置

				float l = v.getLeft() + offX;

				float t = v.getTop() + offY;

				float r = v.getRight() + offX;

				float b = v.getBottom() + offY;

				// 判断是否超出屏幕边界

				if (l < 0) {
					l = 0;
					r = l + v.getWidth();
				}

				// Clamping keeps the button's size: width 100 with screenWidth 1080, dragged to
				// left 1000, gives r 1100, so r becomes 1080 and l 980.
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

				v.layout((int) l, (int) t, (int) r, (int) b);

				// 记录下拖动后开始移动的坐标点位置

				lastX = event.getRawX();
				lastY = event.getRawY();
				break;

			case MotionEvent.ACTION_UP:

				// Each release installs a fresh long-click listener, replacing the last one; a
				// long press dials phone_Num with ACTION_CALL.
				iv_show_menu.setOnLongClickListener(new View.OnLongClickListener() {

					@Override
					public boolean onLongClick(View arg0) {
						// 拨打电话
						Intent intent = new Intent(Intent.ACTION_CALL,
								Uri.parse("tel:" + phone_Num));
						startActivity(intent);
						return false;
					}
				});

				break;

			}

			// Returning false leaves the touch unconsumed, so the button's own long-click handling
			// still receives the events.
			return false;

		}

	}

}
