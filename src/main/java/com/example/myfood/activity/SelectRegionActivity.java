/*
 * Lists provinces, or one province's cities when the caller passes a province extra, and returns
 * the chosen region as a result. Names are English when the locale's country is US. Picking a
 * province returns it with its first city; picking a city returns only the city.
 */
package com.example.myfood.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.example.myfood.R;
import com.example.myfood.entity.City;
import com.example.myfood.entity.Province;
import com.example.myfood.util.RegionListUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择城市界面
 */
public class SelectRegionActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	public static final int SELECT_PROVINCE = 1;
	public static final int SELECT_CITY = 2;
	
	@Bind(R.id.lv_regions)
	ListView listView;

	ArrayAdapter regionsAdapter;
	List<String> regions = new ArrayList<>();
	String province;
	private boolean isEN;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_select_regions);

		ButterKnife.bind(this);

		// Only the country code is tested, so e.g. en-GB still gets the default names.
		isEN = getResources().getConfiguration().locale.getCountry().equals("US");
		// The adapter wraps the regions list itself, so onStart refills that list in place and
		// notifies the adapter.
		regionsAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, regions);
		listView.setAdapter(regionsAdapter);
		listView.setOnItemClickListener(this);

		province = getIntent().getStringExtra("province");
	}

	@Override
	protected void onStart() {
		super.onStart();

		// onStart runs again each time the activity returns to the foreground; clearing first
		// keeps entries from doubling.
		regions.clear();
		if (TextUtils.isEmpty(province)) {
			// 查询省
			for (Province province : RegionListUtil.getProvinces()) {
				regions.add(isEN ? province.getEnName() : province.getName());
			}
		} else {
			// 查询城市
			for (City city : RegionListUtil.getProvince(province).getCities()) {
				regions.add(isEN ? city.getEnName() : city.getName());
			}
		}
		regionsAdapter.notifyDataSetChanged();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The intent only carries the result back through setResult; GetLocationActivity is not
		// started here.
		Intent intent = new Intent(this, GetLocationActivity.class);

		if (TextUtils.isEmpty(province)) {
			// 返回 省 和该省 城市列表 的首位城市
			Province province = RegionListUtil.getProvince(regions.get(position));

			intent.putExtra("province", isEN ? province.getEnName() : province.getName());

			// get(0) needs at least one city in the province.
			City city = province.getCities().get(0);
			intent.putExtra("city", isEN ? city.getEnName() : city.getName());
		} else {
			//只返回城市
			intent.putExtra("city", regions.get(position));
		}

		setResult(RESULT_OK, intent);
		finish();
	}
}
