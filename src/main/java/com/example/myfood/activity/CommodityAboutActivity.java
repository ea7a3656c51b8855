/*
 * Shows one product's detail page. onCreate picks a layout by screen size, shows a progress dialog
 * and fetches the product JSON, either from a passed-in URL or by goods id. The response callback
 * fills a shared MainVpEntity, builds the image pager with its dot indicators through load, and
 * then writes the fields into the views through setData. The click handlers from addListener read
 * that same entity, so most of them depend on a response having arrived. Sharing downloads the
 * last image on a background thread and hands it to the WeChat SDK through a Handler before
 * sending.
 */
package com.example.myfood.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.myfood.R;
import com.example.myfood.common.TApplication;
import com.example.myfood.entity.MainVpEntity;
import com.example.myfood.util.ImageService;
import com.example.myfood.util.ImageUtil;
import com.example.myfood.util.NetUitl;
import com.example.myfood.view.CustomProgressDialog;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 商品详情
 */
public class CommodityAboutActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

	/**
	 * Read from the "userID" preferences. The click handlers treat -1 as logged out, while the
	 * fetch methods use 1 as their default.
	 */
	private int userid;

	private TextView good_names;// 商品名

	private TextView prices;// 价格

	private TextView stocks;// 库存
	private TextView comment;// 评论数

	private TextView xiaoliang;// 销量

	private TextView haopinglv;// 好评率

	private TextView xinyudu;// 信誉度

	private ImageView imageView;// 返回

	private ViewPager viewPager;
	/**
	 * Taken from the "Goods_id" intent extra. When no URL was passed, it is also sent as the
	 * cart's spec_id.
	 */
	private String goods_id;

	private TextView store_name;// 店铺

	private ImageView btnjia;// 数量减一

	private ImageView btnjian;// 数量加一

	private EditText etcount;// 数量

	private RelativeLayout add_cart;
	private TextView tv_add_cart;
	/**
	 * Quantity text captured from the quantity box when add-to-cart is clicked.
	 */
	private String count;

	private LinearLayout qq_service;
	RelativeLayout tuwen;

	/**
	 * One ImageView per product image; these are the pager's pages.
	 */
	private ImageView[] mImageViews;
	/**
	 * Dot indicators, one per image, with the same length as mImageViews.
	 */
	private ImageView[] tips;
	private ImageView share;// 分享
	/**
	 * Intent extra. When it is non-null, it selects the URL-based fetch and makes the cart use the
	 * response's default_spec.
	 */
	String url;// 商品数据请求地址
	/**
	 * Replaced on every successful response and null until then, so handlers that read it rely on
	 * the fetch having finished.
	 */
	private MainVpEntity mainVpEntity = null;
	private CustomProgressDialog progressDialog = null;

	// 分享商品
	byte[] data = null;
	/**
	 * Absolute image URLs, each built as the domain_name string plus the item's image_url.
	 */
	ArrayList<String> imgIdArray = new ArrayList<String>();
	IWXAPI wxApi;
	WXMediaMessage msg1;
	/**
	 * Ends up holding the URL of the last image in the list; the share thread downloads it as the
	 * thumbnail.
	 */
	String IMGURL;
	/**
	 * Built in wechatShare and only sent from the handler once the thumbnail bytes have arrived.
	 */
	SendMessageToWX.Req req;

	/**
	 * The back key finishes the page. Every key returns false, so the event is never reported as
	 * consumed.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Screens with a size value above 6 get the larger layout.
		if (TApplication.screenInches > 6) {
			setContentView(R.layout.activity_commodity_about_big);
		} else {
			setContentView(R.layout.activity_commodity_about);
		}
		// Registers this activity in the application-wide list kept by TApplication.
		TApplication.getInstance().list.add(this);
		url = getIntent().getStringExtra("url");
		if (progressDialog == null) {
			progressDialog = CustomProgressDialog.createDialog(this);
			progressDialog.setMessage(resource.getString(R.string.loading));
		}
		// The dialog is shown before either fetch starts; every response path dismisses it.
		progressDialog.show();
		if (url != null) {
			getData(url);
		} else {
			getData();
		}
		// setData writes into the views bound here, so the response must be handled after
		// setupView has run.
		setupView();
		addListener();
	}

	/**
	 * Sends an empty parameter map to the caller-supplied URL. Unlike the id-based fetch, it also
	 * stores default_spec, which the cart later sends as spec_id.
	 */
	private void getData(String url) {
		getSharedPreferences("district", MODE_PRIVATE);
		goods_id = getIntent().getStringExtra("Goods_id");
		// 读取用户id
		SharedPreferences sp1 = getSharedPreferences("userID", MODE_PRIVATE);
		userid = sp1.getInt("userid", 1);
		Map<String, String> map = new HashMap<String, String>();

		NetUitl.requestByGet(map, url, new NetUitl.CallBack() {

			@Override
			public void handleResponse(String response) {
				String str = response.trim();
				// Any response not wrapped in braces counts as a failure: the dialog closes and
				// the page stays unfilled.
				if (!str.startsWith("{") || !str.endsWith("}")) {
					progressDialog.dismiss();
					return;
				}

				// 1.解析json数据
				JSONObject jobj = JSON.parseObject(str);
				mainVpEntity = new MainVpEntity();
				// Only msg "have_goods" fills the entity; any other msg just closes the dialog.
				if ("have_goods".equals(jobj.getString("msg"))) {

					JSONObject jobj1 = jobj.getJSONObject("retval");
					JSONObject jobj_good = jobj1.getJSONObject("goods");
					mainVpEntity.setDes(jobj_good.getString("description"));
					mainVpEntity.setDefault_spec(jobj_good.getString("default_spec"));
					mainVpEntity.setGoods_id(jobj_good.getString("goods_id"));
					mainVpEntity.setStore_id(jobj_good.getString("store_id"));
					mainVpEntity.setSales(jobj_good.getString("sales"));
					mainVpEntity.setComment(jobj_good.getString("comments"));
					mainVpEntity.setCreditworthiness(jobj_good.getString("credit_value"));
					mainVpEntity.setFeedback_rate(jobj_good.getString("praise_rate"));
					mainVpEntity.setPrice(jobj_good.getString("price"));
					mainVpEntity.setGoods_name(jobj_good.getString("goods_name"));

					// Stock comes from the first spec only. With no specs, stock stays null, and
					// setData and the cart then treat the product as out of stock.
					JSONArray jobj_spec = jobj_good.getJSONArray("_specs");
					if (jobj_spec != null && jobj_spec.size() != 0) {
						mainVpEntity.setStock(jobj_spec.getJSONObject(0).getString("stock"));
					}

					JSONObject jobj2 = jobj1.getJSONObject("store");
					mainVpEntity.setStore_name(jobj2.getString("store_name"));

					JSONArray Jarr = jobj_good.getJSONArray("_images");
					// Builds absolute image URLs and leaves IMGURL at the last one. For example,
					// two images leave IMGURL pointing at the second.
					for (int i = 0; i < Jarr.size(); i++) {
						JSONObject jobj4 = Jarr.getJSONObject(i);
						IMGURL = resource.getString(R.string.domain_name) + jobj4.getString("image_url");
						imgIdArray.add(resource.getString(R.string.domain_name) + jobj4.getString("image_url"));
					}
					mainVpEntity.setImgIdArray(imgIdArray);
					// load must run before setData because it builds the pager from imgIdArray.
					load();

					setData();
				} else {
					progressDialog.dismiss();
				}
			}

		});
	}

	/**
	 * Requests index.php on the domain with app=api_goods and id set to the goods id. It does not
	 * store default_spec, so the cart falls back to goods_id as spec_id.
	 */
	private void getData() {
		getSharedPreferences("district", MODE_PRIVATE);
		goods_id = getIntent().getStringExtra("Goods_id");

		// 读取用户id
		SharedPreferences sp1 = getSharedPreferences("userID", MODE_PRIVATE);
		userid = sp1.getInt("userid", 1);
		// A request is only sent when the id is non-empty.
		if (!goods_id.equals("")) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("app", "api_goods");
			map.put("id", goods_id);
			NetUitl.requestByGet(resource.getString(R.string.domain_name) + "index.php", map, new NetUitl.CallBack() {

				public void handleResponse(String response) {
					String str = response.trim();
					if (!str.startsWith("{") || !str.endsWith("}")) {
						progressDialog.dismiss();
						return;
					}

					// 1.解析json数据
					JSONObject jobj = JSON.parseObject(str);
					mainVpEntity = new MainVpEntity();
					if ("have_goods".equals(jobj.getString("msg"))) {
						JSONObject jobj1 = jobj.getJSONObject("retval");
						JSONObject jobj_good = jobj1.getJSONObject("goods");
						mainVpEntity.setDes(jobj_good.getString("description"));
						mainVpEntity.setGoods_id(jobj_good.getString("goods_id"));
						mainVpEntity.setStore_id(jobj_good.getString("store_id"));
						mainVpEntity.setSales(jobj_good.getString("sales"));
						mainVpEntity.setComment(jobj_good.getString("comments"));

						mainVpEntity.setCreditworthiness(jobj_good.getString("credit_value"));
						mainVpEntity.setFeedback_rate(jobj_good.getString("praise_rate"));
						mainVpEntity.setPrice(jobj_good.getString("price"));
						mainVpEntity.setGoods_name(jobj_good.getString("goods_name"));

						JSONArray jobj_spec = jobj_good.getJSONArray("_specs");
						if (jobj_spec != null && jobj_spec.size() != 0) {
							mainVpEntity.setStock(jobj_spec.getJSONObject(0).getString("stock"));
						}

						JSONObject jobj2 = jobj1.getJSONObject("store");
						mainVpEntity.setStore_name(jobj2.getString("store_name"));

						JSONArray Jarr = jobj_good.getJSONArray("_images");
						for (int i = 0; i < Jarr.size(); i++) {
							JSONObject jobj4 = Jarr.getJSONObject(i);
							IMGURL = resource.getString(R.string.domain_name) + jobj4.getString("image_url");
							imgIdArray.add(resource.getString(R.string.domain_name) + jobj4.getString("image_url"));
						}
						mainVpEntity.setImgIdArray(imgIdArray);
						load();

						setData();
					} else {
						progressDialog.dismiss();
					}
				}

			});

		}

	}

	/**
	 * Binds the layout's widgets to fields. The ids are generic, so the field names carry the
	 * meaning.
	 */
	private void setupView() {
		comment = (TextView) findViewById(R.id.comment);
		share = (ImageView) findViewById(R.id.ImageView01);
		store_name = (TextView) findViewById(R.id.store_name);
		xiaoliang = (TextView) findViewById(R.id.textView12);
		xinyudu = (TextView) findViewById(R.id.textView10);
		haopinglv = (TextView) findViewById(R.id.textView8);
		tuwen = (RelativeLayout) findViewById(R.id.relativeLayout2);
		imageView = (ImageView) findViewById(R.id.imageView1);
		add_cart = (RelativeLayout) findViewById(R.id.add_cart);
		good_names = (TextView) findViewById(R.id.good_names);
		prices = (TextView) findViewById(R.id.TextView03);
		stocks = (TextView) findViewById(R.id.textView6);
		btnjian = (ImageView) findViewById(R.id.btn_jian);
		btnjia = (ImageView) findViewById(R.id.btn_jia);
		etcount = (EditText) findViewById(R.id.et_count);
		qq_service = (LinearLayout) findViewById(R.id.qq_service);
		tv_add_cart = (TextView) findViewById(R.id.tv_add_cart);
	}

	private void setData() {

		good_names.setText(mainVpEntity.getGoods_name());
		prices.setText(mainVpEntity.getPrice());
		stocks.setText(mainVpEntity.getStock());
		haopinglv.setText(mainVpEntity.getFeedback_rate());
		xinyudu.setText(mainVpEntity.getCreditworthiness());
		xiaoliang.setText(mainVpEntity.getSales());
		comment.setText(mainVpEntity.getComment());

		// An empty or missing sales count is shown as "0"; comments get the same treatment below.
		if (mainVpEntity.getSales() == null || mainVpEntity.getSales().equals("")) {
			xiaoliang.setText("0");

		}
		if (mainVpEntity.getComment() == null || mainVpEntity.getComment().equals("")) {
			comment.setText("0");

		}

		// The quantity starts at 0 when stock is missing or zero, otherwise at 1. For example,
		// stock "12" shows "1". A non-numeric stock makes parseInt throw.
		if (mainVpEntity.getStock() == null || Integer.parseInt(mainVpEntity.getStock()) == 0) {
			etcount.setText("0");

		} else {
			etcount.setText("1");

		}
		store_name.setText(mainVpEntity.getStore_name());
		// The progress dialog closes only after all fields are written.
		progressDialog.dismiss();
		
		// An out-of-stock product gets a disabled, grey add-to-cart button relabelled with the
		// replenishment text.
		if (mainVpEntity.getStock() == null || mainVpEntity.getStock().equals("0")) {
			add_cart.setEnabled(false);
			tv_add_cart.setTextColor(Color.GREEN);
			add_cart.setBackgroundColor(Color.GRAY);
			tv_add_cart.setText(resource.getString(R.string.replenishment));
			
		}
	}

	private void addListener() {
		qq_service.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				try {
					// Opens a chat through a URL scheme. If no installed app handles it,
					// startActivity throws and the catch shows the not_qq toast instead.
					String url = "mqqwpa://im/chat?chat_type=wpa&uin=123456789";
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
				} catch (Exception e) {
					Toast.makeText(CommodityAboutActivity.this, TApplication.getInstance().getResources().getString(R.string.not_qq), Toast.LENGTH_LONG).show();
				}
			}
		});
		// 点击分享出现的dialog
		share.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				AlertDialog dlg = new AlertDialog.Builder(CommodityAboutActivity.this).create();
				dlg.show();
				Window window = dlg.getWindow();
				// 设置窗口的内容页面,window_share_dialog.xml文件中定义view内容
				window.setContentView(R.layout.window_share_dialog);
				// 分享给微信好友
				window.findViewById(R.id.imageView1).setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						// Scene 0 shares to a single WeChat chat.
						share(0);
					}
				});

				// 分享到微信朋友圈
				window.findViewById(R.id.imageView2).setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						// Scene 1 shares to the WeChat timeline.
						share(1);
					}
				});
			}

		});
		// 跳转页面用户说
		findViewById(R.id.user_say).setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// 传商品的id
				if (mainVpEntity.getGoods_id() != null) {
					Intent intent = new Intent(CommodityAboutActivity.this, UserSayActivity.class);
					intent.putExtra("goods_id", mainVpEntity.getGoods_id());
					startActivity(intent);
				}

			}
		});

		// 已登录进入主页面，未登录进入登录页面
		findViewById(R.id.RelativeLayout01).setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				SharedPreferences sp = getSharedPreferences("userID", MODE_PRIVATE);
				userid = sp.getInt("userid", -1);

				// Logged-in users get TApplication.state set to "commodity" before
				// MainFragmentActivity opens. Logged-out users go to LoginActivity instead.
				if (userid != -1) {
					TApplication.state = "commodity";
					Intent intent = new Intent(CommodityAboutActivity.this, com.example.myfood.activity.MainFragmentActivity.class);
					startActivity(intent);
				}
				if (userid == -1) {
					Intent intent = new Intent(CommodityAboutActivity.this, LoginActivity.class);
					startActivity(intent);
				}

			}
		});

		// 点击商品详情图文详情进入到网页详情界面
		tuwen.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				// Passes the raw description to WebViewActivity, which renders the
				// picture-and-text detail.
				if (mainVpEntity.getDes() != null) {

					Intent intent = new Intent(CommodityAboutActivity.this, WebViewActivity.class);
					intent.putExtra("des", mainVpEntity.getDes());
					startActivity(intent);
				}

			}
		});

		// 点击店铺名，进入到店铺主页
		store_name.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				if (mainVpEntity.getStore_id() != null) {
					// Finishes any existing GoodsListActivity through its static instance before
					// starting a new one, then closes this page as well.
					if (GoodsListActivity.instance != null) {
						GoodsListActivity.instance.finish();
					}
					Intent intent = new Intent(CommodityAboutActivity.this, GoodsListActivity.class);
					intent.putExtra("store_itme_id", mainVpEntity.getStore_id());
					intent.putExtra("store_name", mainVpEntity.getStore_name());
					intent.putExtra("index_store", "3");

					startActivity(intent);
					finish();
				}

			}
		});

		// 返回
		imageView.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				finish();
			}
		});

		// 点击加入购物车
		add_cart.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				SharedPreferences sp = getSharedPreferences("userID", MODE_PRIVATE);
				userid = sp.getInt("userid", -1);
				// Adding to the cart requires a stored user id, stock above zero and a quantity
				// above zero, in that order. Each failed check shows its own toast, and a
				// non-numeric quantity makes parseInt throw.
				if (userid != -1) {
					count = etcount.getText().toString();
					if (mainVpEntity.getStock() == null || Integer.parseInt(mainVpEntity.getStock()) == 0) {
						Toast.makeText(CommodityAboutActivity.this, resource.getString(R.string.under_stock), Toast.LENGTH_LONG).show();
					} else {
						if (count == null || count.equals("") || Integer.parseInt(count) == 0) {

							Toast.makeText(CommodityAboutActivity.this, resource.getString(R.string.goods_number), Toast.LENGTH_LONG).show();
						} else {
							Map<String, String> map = new HashMap<String, String>();
							map.put("module", "pickcart");
							map.put("act", "add");
							map.put("user_id", userid + "");
							// The spec id comes from default_spec when the page was opened by URL,
							// and from the goods id otherwise.
							if (url != null) {
								map.put("spec_id", mainVpEntity.getDefault_spec());
							} else {
								map.put("spec_id", goods_id + "");
							}

							map.put("quantity", count + "");
							NetUitl.requestByGet(resource.getString(R.string.domain_name) + "index.php", map, new NetUitl.CallBack() {

								public void handleResponse(String response) {

									String str = response.trim();
									// A response that is not JSON-shaped is reported as a
									// networking problem.
									if (!str.startsWith("{") || !str.endsWith("}")) {
										toast(resource.getString(R.string.networking));
										return;
									}
									{
										JSONObject jobj = JSON.parseObject(str);
										// "success" and "stock_not_enough" get their own dialogs;
										// any other msg shows the inexistence message.
										if ("success".equals(jobj.getString("msg"))) {
											AlertDialog.Builder builder = new AlertDialog.Builder(CommodityAboutActivity.this);

											builder.setMessage(resource.getString(R.string.succeed));
											builder.setTitle(resource.getString(R.string.app_tip));
											builder.setPositiveButton(resource.getString(R.string.app_ok), null);

											builder.create().show();

										} else if ("stock_not_enough".equals(jobj.getString("msg"))) {
											AlertDialog.Builder builder = new AlertDialog.Builder(CommodityAboutActivity.this);

											builder.setMessage(resource.getString(R.string.under_stock));
											builder.setPositiveButton(resource.getString(R.string.app_ok), null);

											builder.create().show();

										} else {

											AlertDialog.Builder builder = new AlertDialog.Builder(CommodityAboutActivity.this);

											builder.setMessage(resource.getString(R.string.inexistence));
											builder.setTitle(resource.getString(R.string.app_tip));
											builder.setPositiveButton(resource.getString(R.string.app_ok), null);

											builder.create().show();

										}
									}
								}

							});
						}
					}
				}
				// A separate check after the logged-in branch sends logged-out users to the login
				// page.
				if (userid == -1) {
					Intent intent = new Intent(CommodityAboutActivity.this, LoginActivity.class);
					startActivity(intent);
				}

			}
		});

		// 数量
		btnjia.setOnClickListener(new View.OnClickListener() {

			// Decreases the quantity, never below 1. For example, "3" becomes "2", while "1", "0"
			// or an empty box becomes "1". Out of stock, nothing changes.
			public void onClick(View v) {

				String ss = etcount.getText().toString().trim();
				int num = ss.equals("") ? 0 : Integer.valueOf(ss);
				if (mainVpEntity.getStock() == null || mainVpEntity.getStock().equals("0")) {

				} else {
					if (num <= 1) {
						etcount.setText("1");
					} else {
						num--;
						etcount.setText(Integer.toString(num));
					}
				}
			}
		});

		btnjian.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				String ss = etcount.getText().toString().trim();
				int num = ss.equals("") ? 0 : Integer.valueOf(ss);
				// Increases the quantity up to the stock. With stock "5", "4" becomes "5"; at "5",
				// the toast shows instead. Missing stock gives a limit of 0, so the quantity never
				// grows.
				int sum = mainVpEntity.getStock() == null ? 0 : Integer.parseInt(mainVpEntity.getStock());
				if (num < sum) {
					num++;

					etcount.setText(Integer.toString(num));

				} else {
					toast("");

				}
			}
		});

	}

	/**
	 * Runs on the thread that created the activity. Message 4 comes from the share thread after
	 * the thumbnail download; the bytes are decoded into the message's thumbnail before the
	 * request is sent.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {

			super.handleMessage(msg);
			if (msg.what == 4) {
				Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
				msg1.setThumbImage(bitmap);
				wxApi.sendReq(req);
			}

		}
	};

	/**
	 * Creates and registers a WeChat API instance on every call, then builds and queues the share.
	 */
	public void share(int i) {

		wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
		wxApi.registerApp("YOUR_WECHAT_APP_ID");

		wechatShare(i);

	}

	private void wechatShare(int i) {
		WXWebpageObject webpage = new WXWebpageObject();
		// The shared link points to the goods id with act=share on the domain's index.php.
		webpage.webpageUrl = resource.getString(R.string.domain_name) + "index.php?app=api_goods&goods_id=" + mainVpEntity.getGoods_id() + "&act=share";

		msg1 = new WXMediaMessage(webpage);
		msg1.title = resource.getString(R.string.good);
		// The description joins several string resources around the product name and price.
		msg1.description = resource.getString(R.string.just) + mainVpEntity.getGoods_name() + resource.getString(R.string.only_uses) + mainVpEntity.getPrice() + resource.getString(R.string.quickly);
		// The image download runs off the UI thread. On any exception, only a stack trace is
		// printed and no message 4 is posted, so nothing is sent.
		new Thread() {
			@Override
			public void run() {

				try {
					data = ImageService.getImage(IMGURL);
					handler.sendEmptyMessage(4);
				} catch (Exception e) {
					e.printStackTrace();
				}
				super.run();
			}
		}.start();

		req = new SendMessageToWX.Req();
		req.transaction = String.valueOf(System.currentTimeMillis());
		req.message = msg1;

		// 0 selects a chat session; any other value selects the timeline.
		req.scene = i == 0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;

	}

	/**
	 * 
	 * 装载图片
	 */
	protected void load() {
		// 存放点的线性布局

		ViewGroup group = (ViewGroup) findViewById(R.id.viewGroup);
		// Dots are added to the viewGroup container, and the pages are hosted by viewPager.
		viewPager = (ViewPager) findViewById(R.id.viewPager);

		// init tips
		tips = new ImageView[mainVpEntity.getImgIdArray().size()];

		for (int i = 0; i < tips.length; i++) {
			ImageView imageView = new ImageView(this);
			// These 10x10 params are replaced by the WRAP_CONTENT params passed to addView below.
			imageView.setLayoutParams(new ViewGroup.LayoutParams(10, 10));
			tips[i] = imageView;
			// 默认第一张发金标
			if (i == 0) {
				// The first dot starts highlighted to match the pager's initial page.
				tips[i].setBackgroundResource(R.drawable.banner_dian_focus);
			} else {

				tips[i].setBackgroundResource(R.drawable.banner_dian_blur);
			}

			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			group.addView(imageView, layoutParams);
		}

		// 加载图片
		mImageViews = new ImageView[mainVpEntity.getImgIdArray().size()];
		for (int i = 0; i < mImageViews.length; i++) {
			ImageView imageView = new ImageView(this);
			mImageViews[i] = imageView;
			// Loads each URL asynchronously, with R.drawable.empty as both fallback images.
			ImageUtil.loadImage(imageView, mainVpEntity.getImgIdArray().get(i), R.drawable.empty, R.drawable.empty);
		}

		// The listener keeps the dots in sync with the selected page.
		viewPager.setOnPageChangeListener(this);
		viewPager.setAdapter(new MyAdapter());

	}

	/**
	 * Pages are the prebuilt ImageViews, and each page's key object is its view itself.
	 */
	public class MyAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			// One page per image URL.
			return mainVpEntity.getImgIdArray().size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {

			// Identity comparison works because instantiateItem returns the view it adds.
			return arg0 == arg1;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {

		}

		/**
		 * With the count equal to the image count, positions run from 0 to n-1, so the modulo
		 * leaves them unchanged. The catch ignores any addView exception, such as a view that
		 * already has a parent.
		 */
		@Override
		public Object instantiateItem(View container, final int position) {

			try {
				((ViewPager) container).addView(mImageViews[position % mImageViews.length], 0);

			} catch (Exception e) {

			}

			return mImageViews[position % mImageViews.length];
		}

	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int arg0) {
		// Maps the selected page to its dot index. With three images, page 2 highlights dot 2.
		setImageBackground(arg0 % mImageViews.length);

	}

	/**
	 * 
	 * 设置选中的效果
	 */
	private void setImageBackground(int selectItems) {
		// Highlights exactly one dot and resets all the others to the unfocused drawable.
		for (int i = 0; i < tips.length; i++) {
			if (i == selectItems) {
				tips[i].setBackgroundResource(R.drawable.banner_dian_focus);
			} else {
				tips[i].setBackgroundResource(R.drawable.banner_dian_blur);
			}
		}
	}
}
