/*
 * Lets the user pick a delivery address. The Baidu location client fills in the province and city,
 * and the user can then search a street address within them, pick one from saved history, or ask
 * to be located again. Searches go over HTTP through NetUitl, to an English endpoint or a Baidu
 * endpoint depending on isEN. Each result is wrapped by getReceivingAddress and offered through
 * showSelectAddressDialog. Confirming saves the address with LitePal, marks it in use, copies it
 * into TApplication's static fields and opens MainFragmentActivity. A location result, the default
 * address or the region picker must set province and city before any search runs.
 */
package com.example.myfood.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.example.myfood.R;
import com.example.myfood.adapter.ReceivingAddressAdapter;
import com.example.myfood.common.TApplication;
import com.example.myfood.entity.BDAddress;
import com.example.myfood.entity.BDLatLng;
import com.example.myfood.entity.BDSearchResponse;
import com.example.myfood.entity.City;
import com.example.myfood.entity.Province;
import com.example.myfood.entity.ReceivingAddress;
import com.example.myfood.listener.CommonTextWatcher;
import com.example.myfood.util.NetUitl;
import com.example.myfood.util.RegionListUtil;
import com.example.myfood.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.litepal.crud.DataSupport;

/**
 * 获取当前位置信息
 *
 */
public class GetLocationActivity extends BaseActivity {
	/**
	 * Shows the English or Chinese name according to isEN. getReceivingAddress and
	 * onActivityResult read this text back, so the shown name is the one stored and resolved.
	 */
	private TextView tvProvince;// 省份
	private TextView tvCity;// 城市
	private EditText etAddress;// 详细地址
	private TextView tvCurrentAddress;
	private ListView lvSearchedAddresses;// 输入详细地址后查询出的地址表
	private RelativeLayout rlHistoryAddresses;
	private ListView lvHistoryAddresses; // 历史地址表

	/**
	 * Resolved through RegionListUtil. It stays null until a location result, the default address
	 * or the region picker sets it, and both search entry points return early while it is null.
	 */
	private City city;// 城市
	private Province province; // 省份
	private ReceivingAddressAdapter searchedAdapter;// 查询出的地址表适配器
	private ReceivingAddressAdapter historyAdapter;// 历史地址表适配器
	private ProgressDialog pBar;// 等待框
	private LocationClient mLocClient; // 百度地图客户端
	/**
	 * A single instance, registered once with mLocClient in onCreate, that receives every periodic
	 * location result.
	 */
	private MyLocationListenner myListener = new MyLocationListenner();// 百度地图监听存

	/**
	 * While true, the listener ignores incoming location results. location() clears it so the next
	 * result is handled again.
	 */
	boolean hasLoc = false;// 是否定位过
	/**
	 * Stays true until the first location result is handled. The first result only fills the
	 * province and city; later ones also offer the current address for use.
	 */
	private boolean isFirstLoction = true;
	/**
	 * Set from the locale's country code, so only a US locale takes the English paths.
	 */
	private boolean isEN;// 系统语言

	/**
	 * 输入地址后，显示查询出的地址列表
	 */
	private List<ReceivingAddress> searchedAddresses = new ArrayList<>();

	/**
	 * 顶部显示历史地址列表
	 */
	private List<ReceivingAddress> historyAddresses = new ArrayList<>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_get_loation);

		// Must run before the listeners below are attached, because it looks up the views they
		// use.
		init();
		// For example, an en-GB locale yields "GB" and false, so it still uses the Chinese search
		// paths.
		isEN = getResources().getConfiguration().locale.getCountry().equals("US");
		// 定位自己当前的经纬度地址
		mLocClient = new LocationClient(this);
		mLocClient.registerLocationListener(myListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		option.setCoorType("bd09ll"); // 设置坐标类型
		// Asks for a new location about every second. The client keeps delivering results until
		// onDestroy stops it, and hasLoc decides which ones are acted on.
		option.setScanSpan(1000);
		option.setIsNeedAddress(true);
		mLocClient.setLocOption(option);
		mLocClient.start();

		pBar = new ProgressDialog(this);
		pBar.setTitle(resource.getString(R.string.trying));
		pBar.setMessage(resource.getString(R.string.wait));
		pBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		// Stays up until the first fix, or its fallback to the default address, dismisses it. If no
		// fix arrives, it stays up.
		pBar.show();

		// 监听详细地址输入框变化事件
		etAddress.addTextChangedListener(new CommonTextWatcher() {
			// Once province and city are set, fires a network search on every change to the text,
			// including deletions. Each response clears the list before refilling it, so the last
			// response to arrive decides what is shown.
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// 输入地址后将获取地址的历史列表隐藏
				rlHistoryAddresses.setVisibility(View.GONE);
				// 根据输入的详细地址查找相应的地址列表
				getSearchedAddresses(s.toString());
			}
		});

		// The position indexes historyAddresses directly, which works because historyAdapter is
		// built on that same list.
		lvHistoryAddresses.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				showSelectAddressDialog(historyAddresses.get(position));
			}
		});

		// 选中地址表某一项出现提示框
		lvSearchedAddresses.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				showSelectAddressDialog(searchedAddresses.get(position));
			}
		});
	}

	/**
	 * Binds the view fields and builds both adapters on the activity's own list instances. Later
	 * clear and add calls on those lists, followed by notifyDataSetChanged, therefore refresh what
	 * is on screen.
	 */
	private void init() {
		tvProvince = (TextView) findViewById(R.id.tv_province);
		tvCity = (TextView) findViewById(R.id.tv_city);
		etAddress = (EditText) findViewById(R.id.et_address);
		tvCurrentAddress = (TextView) findViewById(R.id.tv_current_address);
		lvSearchedAddresses = (ListView) findViewById(R.id.lv_searched_addresses);
		rlHistoryAddresses = (RelativeLayout) findViewById(R.id.rl_history_addresses);
		lvHistoryAddresses = (ListView) findViewById(R.id.lv_history_addresses);

		if (historyAddresses != null) {
			searchedAdapter = new ReceivingAddressAdapter(this, R.layout.item_receiving_address, searchedAddresses);
		}
		if (historyAddresses != null) {
			historyAdapter = new ReceivingAddressAdapter(this, R.layout.item_receiving_address, historyAddresses);
		}
		if (searchedAdapter != null) {
			try {
				lvSearchedAddresses.setAdapter(searchedAdapter);
			} catch (NullPointerException e) {
			}
		}
		if (historyAdapter != null) {
			try {
				lvHistoryAddresses.setAdapter(historyAdapter);
			} catch (NullPointerException e) {
			}
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Reloads history each time the activity becomes visible, so rows saved or cleared
		// elsewhere appear.
		getHistoryAddress();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the periodic requests so the listener receives no further location results after
		// the activity is gone.
		mLocClient.stop();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled picker leaves the labels and the province and city fields unchanged.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
				case SelectRegionActivity.SELECT_PROVINCE:
					// Picking a province also returns a city, so both labels change together.
					tvProvince.setText(data.getStringExtra("province"));
					tvCity.setText(data.getStringExtra("city"));
					break;
				case SelectRegionActivity.SELECT_CITY:
					tvCity.setText(data.getStringExtra("city"));
					break;
			}
			// Re-resolves both objects from the labels rather than from the extras, so a city-only
			// pick is looked up under the province already shown.
			province = RegionListUtil.getProvince(tvProvince.getText().toString());
			city = RegionListUtil.getCity(province, tvCity.getText().toString());
		}
	}

	/**
	 * 选择省份，弹出新Activity
	 *
	 * @param v
	 */
	public void selectProvince(View v) {
		startActivityForResult(new Intent(this, SelectRegionActivity.class), SelectRegionActivity.SELECT_PROVINCE);
	}

	/**
	 * 选择城市，弹出新Activity
	 *
	 * @param v
	 */
	public void selectCity(View v) {
		Intent intent = new Intent(this, SelectRegionActivity.class);
		intent.putExtra("province", tvProvince.getText().toString());
		startActivityForResult(intent, SelectRegionActivity.SELECT_CITY);
	}

	/**
	 * 输入详细地址后按确定，查询出地址表
	 *
	 * @param v
	 */
	public void determine(View v) {
		// Unlike typing, which fills a list, the confirm button geocodes the whole text to a
		// single address and goes straight to the dialog.
		getSearchedAddress(etAddress.getText().toString());
	}

	/**
	 * 自动定位
	 *
	 * @param v
	 */
	public void location(View v) {
		// Reuses the same progress dialog, which the next handled location result dismisses.
		if (!pBar.isShowing()) {
			pBar.show();
		}
		// The client is still running, so clearing the gate lets its next periodic result through
		// onReceiveLocation. Because the first result is already past, that result also offers the
		// current address for use.
		hasLoc = false;

	}

	public void clearHistory(View v) {
		// Deletes every saved address, including the one marked in use, then reloads the now empty
		// list.
		DataSupport.deleteAll(ReceivingAddress.class);
		getHistoryAddress();
	}

	private void getHistoryAddress() {
		// Clears first so that reloading never duplicates rows already shown.
		historyAddresses.clear();
		List<ReceivingAddress> list = DataSupport.findAll(ReceivingAddress.class);
		for (ReceivingAddress addr : list) {
			historyAddresses.add(addr);

		}
		historyAdapter.notifyDataSetChanged();
	}

	/**
	 * 根据地址查出地址信息
	 *
	 * @param keyword
	 */
	private void getSearchedAddress(String keyword) {
		// Both searches are scoped by province and city, so if either is unset nothing is sent and
		// the call does nothing.
		if (province == null || city == null) {
			// 第一次定位之前还没有省份和城市
			return;
		}
		if (isEN) {
			// Spaces are dropped before sending, so "Nanjing Road 100" is sent as
			// "NanjingRoad100".
			getSearchedAddressEN(keyword.replace(" ", ""));
		} else {
			getSearchedAddressCn(keyword.replace(" ", ""));
		}
	}

	private void getSearchedAddressEN(String keyword) {
		Map<String, String> map = new HashMap<>();
		map.put("m", "Address");
		map.put("a", "getGoogleArea");
		// Province, city and keyword are joined with no separator between them.
		map.put("keyword", province.getEnName() + city.getEnName() + keyword);
		NetUitl.requestByGet(resource.getString(R.string.geo_url), map, new NetUitl.CallBack() {
			@Override
			public void handleResponse(String response) {
				String s = response.trim();
				// Any response that is not a single JSON object counts as a failed search and ends
				// in the retry dialog.
				if (s.startsWith("{") && s.endsWith("}")) {
					JSONObject jsonObject = JSON.parseObject(s);
					String msg = jsonObject.getString("status");
					if ("OK".equals(msg)) {
						JSONArray result = jsonObject.getJSONArray("results");
						for (int i = 0; i < result.size(); i++) {
							JSONObject item = result.getJSONObject(i);
							String addr = item.getString("formatted_address");
							JSONObject location = item.getJSONObject("geometry");
							if (!TextUtils.isEmpty(addr)) {
								// Keeps the comma-separated parts that come before a part matching
								// the city, as tested through StringUtil.getAddrString. With four
								// parts where only the third matches, addr becomes the first part
								// followed by the second, with no comma between them. If several
								// parts match, each match appends its own prefix again; a match
								// only in the first part leaves addr empty.
								String[] addrs = addr.split(",");
								addr = "";
								for (int j = 0; j < addrs.length; j++) {
									if (StringUtil.getAddrString(addrs[j]).contains(city.getEnName())) {
										for (int k = 0; k < j; k++) {
											addr += addrs[k];
										}
									}
								}
								if (!TextUtils.isEmpty(addr)) {
									JSONObject latLng = location.getJSONObject("location");
									if (latLng != null) {
										Double lat = latLng.getDouble("lat");
										Double lng = latLng.getDouble("lng");
										if (lat != null && lng != null) {
											// Only the first usable result is offered, and
											// returning here skips the failure dialog below.
											showSelectAddressDialog(getReceivingAddress(lat, lng, addr));
											return;
										}
									}
								}
							}

						}
					}
					// Reached when the status is not OK or when no result gave both a trimmed
					// address and coordinates.
					showSelectAddressDialog(null);
				} else {
					showSelectAddressDialog(null);
				}
			}
		});
	}

	private void getSearchedAddressCn(String keyword) {
		Map<String, String> map = new HashMap<>();
		map.put("address", keyword);
		map.put("city", province.getName() + city.getName());
		map.put("output", "json");
		map.put("ak", "YOUR_BAIDU_AK");
		NetUitl.requestByGet(resource.getString(R.string.geo_url), map, new NetUitl.CallBack() {
			@Override
			public void handleResponse(String response) {
				JSONObject object = JSON.parseObject(response);
				// A null parse result or a missing status is treated the same as a non-zero
				// status.
				Integer status = object == null ? null : object.getInteger("status");
				if (status != null && status == 0) {
					JSONObject res = object.getJSONObject("result");
					if (res == null) {
						showSelectAddressDialog(null);
					} else {
						JSONObject loc = res.getJSONObject("location");
						if (loc == null) {
							showSelectAddressDialog(null);
						} else {
							Double lat = loc.getDouble("lat");
							Double lng = loc.getDouble("lng");
							if (lat != null && lng != null) {
								// 对找出的位置进行选择
								showSelectAddressDialog(getReceivingAddress(lat, lng, keyword));
							} else {
								showSelectAddressDialog(null);
							}
						}
					}
				} else {
					showSelectAddressDialog(null);
				}
			}
		});
	}

	/**
	 * 输入一个地址后，拿取多个地址坐标
	 *
	 * @param keyword
	 */
	private void getSearchedAddresses(String keyword) {
		// Runs on every text change; until both fields are set, typing searches nothing.
		if (province == null || city == null) {
			// 第一次定位之前还没有省份和城市
			return;
		}
		if (isEN) {
			getSearchedAddressesEN(keyword.replace(" ", ""));
		} else {
			getSearchedAddressesCN(keyword.replace(" ", ""));
		}
	}

	private void getSearchedAddressesEN(String keyword) {
		Map<String, String> map = new HashMap<>();
		map.put("m", "Address");
		map.put("a", "getGoogleArea");
		map.put("keyword", province.getEnName() + city.getEnName() + keyword);
		NetUitl.requestByGet(resource.getString(R.string.search_url), map, new NetUitl.CallBack() {
			@Override
			public void handleResponse(String response) {
				// Clears before parsing, so a failed or malformed response leaves an empty list
				// rather than stale results.
				searchedAddresses.clear();
				String s = response.trim();
				if (s.startsWith("{") && s.endsWith("}")) {
					JSONObject jsonObject = JSON.parseObject(s);
					String msg = jsonObject.getString("status");
					if ("OK".equals(msg)) {
						JSONArray result = jsonObject.getJSONArray("results");
						for (int i = 0; i < result.size(); i++) {
							JSONObject item = result.getJSONObject(i);
							String addr = item.getString("formatted_address");
							JSONObject location = item.getJSONObject("geometry");
							if (!TextUtils.isEmpty(addr)) {
								String[] addrs = addr.split(",");
								addr = "";
								for (int j = 0; j < addrs.length; j++) {
									// Uses the same prefix trimming as getSearchedAddressEN. Here
									// a result whose trimmed address is empty is dropped instead
									// of failing the whole search.
									if (StringUtil.getAddrString(addrs[j]).contains(city.getEnName())) {
										for (int k = 0; k < j; k++) {
											addr += addrs[k];
										}
									}
								}
								if (!TextUtils.isEmpty(addr)) {
									JSONObject latLng = location.getJSONObject("location");
									if (latLng != null) {
										Double lat = latLng.getDouble("lat");
										Double lng = latLng.getDouble("lng");
										if (lat != null && lng != null) {
											searchedAddresses.add(getReceivingAddress(lat, lng, addr));
										}
									}
								}
							}
						}
					}
				}
				searchedAdapter.notifyDataSetChanged();
			}
		});

	}

	private void getSearchedAddressesCN(String keyword) {
		Map<String, String> map = new HashMap<>();
		map.put("query", keyword);
		// Unlike the single geocode, only the city name scopes this search; the results are
		// filtered by name below.
		map.put("region", city.getName());
		map.put("output", "json");
		map.put("ak", "YOUR_BAIDU_AK");
		NetUitl.requestByGet(resource.getString(R.string.search_url), map, new NetUitl.CallBack() {
			@Override
			public void handleResponse(String response) {
				searchedAddresses.clear();
				BDSearchResponse bdRes = JSON.parseObject(response, BDSearchResponse.class);
				if (bdRes != null && bdRes.getStatus() == 0 && bdRes.getResult().size() != 0) {
					for (BDAddress addr : bdRes.getResult()) {
						BDLatLng latLng = addr.getLocation();
						if (latLng != null && latLng.getLng() != null && latLng.getLat() != null) {
							// Keeps a result when its city contains the chosen city name. For a
							// municipality whose districts serve as cities, it also keeps a result
							// whose city contains the province name and whose district contains
							// the chosen city.
							if (addr.getCity().contains(city.getName()) || (addr.getCity().contains(province.getName()) && addr.getDistrict().contains(city.getName()))) {
								searchedAddresses.add(getReceivingAddress(latLng.getLat(), latLng.getLng(), addr.getName()));
							}
						}
					}
					// Both branches notify, so the cleared list is always redrawn.
					searchedAdapter.notifyDataSetChanged();
				} else {
					searchedAdapter.notifyDataSetChanged();
				}
			}
		});
	}

	/**
	 * Reverse-geocodes the current location for English users and offers only the first result,
	 * trimmed the same way as in the searches.
	 */
	private void getLatLngEN(Double lat, Double lng) {
		Map<String, String> map = new HashMap<>();
		map.put("m", "Address");
		map.put("a", "getGoogleAddress");
		map.put("latlng", Double.toString(lat) + "," + Double.toString(lng));
		NetUitl.requestByGet(resource.getString(R.string.geo_url), map, new NetUitl.CallBack() {
			@Override
			public void handleResponse(String response) {
				// Dismissed as soon as any response arrives, before parsing, so a failed lookup
				// still closes the progress dialog.
				if (pBar.isShowing()) {
					pBar.dismiss();
				}
				String s = response.trim();
				if (s.startsWith("{") && s.endsWith("}")) {
					JSONObject jsonObject = JSON.parseObject(s);
					String msg = jsonObject.getString("status");
					if ("OK".equals(msg)) {
						JSONArray result = jsonObject.getJSONArray("results");
						if (result.size() > 0) {
							JSONObject item = result.getJSONObject(0);
							String addr = item.getString("formatted_address");
							JSONObject location = item.getJSONObject("geometry");

							if (TextUtils.isEmpty(addr)) {
								showSelectAddressDialog(null);
							} else {
								String[] addrs = addr.split(",");
								addr = "";
								for (int j = 0; j < addrs.length; j++) {
									if (StringUtil.getAddrString(addrs[j]).contains(city.getEnName())) {
										for (int k = 0; k < j; k++) {
											addr += addrs[k];
										}
									}
								}
								if (TextUtils.isEmpty(addr)) {
									showSelectAddressDialog(null);
								} else {
									JSONObject latLng = location.getJSONObject("location");
									if (latLng == null) {
										showSelectAddressDialog(null);
									} else {
										Double lat = latLng.getDouble("lat");
										Double lng = latLng.getDouble("lng");
										if (lat != null && lng != null) {
											showSelectAddressDialog(getReceivingAddress(lat, lng, addr));
										} else {
											showSelectAddressDialog(null);
										}
									}
								}

							}

						} else {
							showSelectAddressDialog(null);
						}
					} else {
						showSelectAddressDialog(null);
					}
				} else {
					showSelectAddressDialog(null);
				}
			}
		});

	}

	private void setDefalutAdrees() {
		// Fallback when no fix or no province is available. A municipality is paired with a
		// district, matching how onReceiveLocation picks the city. It counts as a handled fix, so
		// later fixes no longer replace the user's choice until the locate button asks again.
		province = RegionListUtil.getProvince("上海");
		city = RegionListUtil.getCity(province, "浦东新区");
		tvProvince.setText(isEN ? province.getEnName() : province.getName());
		tvCity.setText(isEN ? city.getEnName() : city.getName());
		if (pBar.isShowing()) {
			pBar.dismiss();
		}
		hasLoc = true;
		isFirstLoction = false;
	}

	/**
	 * Province and city come from the labels rather than the fields, so English mode stores the
	 * English names. Coordinates are kept as decimal strings.
	 */
	private ReceivingAddress getReceivingAddress(Double lat, Double lng, String name) {
		ReceivingAddress recAddr = new ReceivingAddress();
		recAddr.setProvince(tvProvince.getText().toString());
		recAddr.setCity(tvCity.getText().toString());
		recAddr.setLat(Double.toString(lat));
		recAddr.setLng(Double.toString(lng));
		recAddr.setAddress(name);
		return recAddr;
	}

	/**
	 * 显示选择地址提示框
	 *
	 * @param recAddr
	 */
	private void showSelectAddressDialog(final ReceivingAddress recAddr) {
		// A null address means the lookup failed. This dialog only asks the user to try again, and
		// its button does nothing else.
		if (recAddr == null) {
			new AlertDialog.Builder(this).setTitle(resource.getString(R.string.reminder)).setMessage(resource.getString(R.string.again)).setIcon(android.R.drawable.ic_dialog_info)
					.setCancelable(false).setPositiveButton(resource.getString(R.string.determine), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
				}
			}).show();
		} else {
			// Marked in use before it may be saved below, so a newly saved address is stored as
			// the current one.
			recAddr.setIfUsing(1);
			new AlertDialog.Builder(this).setTitle(resource.getString(R.string.address)).setMessage(recAddr.getProvince() + recAddr.getCity() + recAddr.getAddress())
					.setIcon(android.R.drawable.ic_dialog_info).setCancelable(false).setPositiveButton(resource.getString(R.string.use), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					if (searchedAddresses.size() > 0) {
						searchedAddresses.clear();
						searchedAdapter.notifyDataSetChanged();
					}
					boolean isExist = false;
					ContentValues contentValues = new ContentValues();
					// Walks every saved address: the one whose toString matches the chosen address
					// is set to 1, and all others to 0. The single ContentValues is reused and
					// each put replaces the same key, so every update writes only the value set
					// just before it.
					for (ReceivingAddress addr : historyAddresses) {
						if (addr.toString().equals(recAddr.toString())) {
							contentValues.put("ifusing", 1);
								/* 之前使用过的地址改为现在使用 */
							isExist = true;
						} else {
								/* 现在使用的地址改为之前使用过 */
							contentValues.put("ifusing", 0);
						}
						DataSupport.update(ReceivingAddress.class, contentValues, addr.getId());
					}
					// A match means the address was already saved and has just been marked in use,
					// so no duplicate row is added.
					if (!isExist) {
							/* 现在使用的地址之前没有使用过，则增加到历史地址 */
						recAddr.save();
					}
					// Reloads from the database so the list shows the new flags and any new row.
					getHistoryAddress();
					// Shares the chosen address and coordinates with the rest of the app through
					// static fields before moving on.
					TApplication.adress = recAddr.getProvince() + recAddr.getCity() + recAddr.getAddress();
					TApplication.weidu = recAddr.getLat();
					TApplication.jingdu = recAddr.getLng();
					startActivity(new Intent(GetLocationActivity.this, MainFragmentActivity.class));
					// Closes this screen so that Back from the main screen does not return here.
					finish();
				}
			}).setNegativeButton(resource.getString(R.string.abandon), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
				}
			}).show();
		}
	}

	// 定位
	class MyLocationListenner implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			// The client delivers a result about every second, and this gate drops all of them
			// until location() asks again.
			if (hasLoc) {
				return;
			}
			if (location == null) {
				setDefalutAdrees();
				return;
			}

			// 获取市的坐标（直辖市如：上海 || 北京 ...)
			String provinceStr = location.getProvince();
			if (TextUtils.isEmpty(provinceStr)) {
				setDefalutAdrees();
				return;
			}
			String cityStr;
			// For a municipality, whose province name ends in "市", the district takes the role of
			// the city; for example, province 上海市 pairs with district 浦东新区.
			if (provinceStr.endsWith("市")) {
				cityStr = location.getDistrict();
			} else {
				cityStr = location.getCity();
			}

			province = RegionListUtil.getProvince(provinceStr);
			city = RegionListUtil.getCity(province, cityStr);
			// Strips the raw province and city strings out of the full address, leaving the street
			// part. For example, an address made of province, city and street text becomes just
			// the street text.
			String nameStr = location.getAddrStr().replace(provinceStr, "").replace(cityStr, "");
			// The labels switch to the names from RegionListUtil, which can differ from the raw
			// strings in language or form.
			provinceStr = isEN ? province.getEnName() : province.getName();
			cityStr = isEN ? city.getEnName() : city.getName();

			tvProvince.setText(provinceStr);
			tvCity.setText(cityStr);

			// On the first handled result only the labels are filled. The address dialog appears
			// only for results requested through the locate button.
			if (isFirstLoction) {
				if (pBar.isShowing()) {
					pBar.dismiss();
				}
			} else {
				if (isEN) {
					// English users get a reverse-geocoded address, and the response to that
					// request dismisses the progress dialog.
					getLatLngEN(location.getLatitude(), location.getLongitude());
				} else {
					tvCurrentAddress.setText(provinceStr + " " + cityStr + " " + nameStr);
					showSelectAddressDialog(getReceivingAddress(location.getLatitude(), location.getLongitude(), nameStr));
					if (pBar.isShowing()) {
						pBar.dismiss();
					}
				}
			}

			// Set only after a fix has been fully handled; setDefalutAdrees sets them for a fix that
			// falls back to the default address.
			hasLoc = true;
			isFirstLoction = false;
		}
	}
}
