/*
 * Shows the stores of one category fetched from the server, and opens the goods screen for the
 * store the user taps. onCreate reads the category id from the launching intent, binds the views,
 * builds the adapter over storeNames and calls getData. The success handler in getData appends the
 * parsed stores to that same list and attaches the adapter. Tapping an enabled store records its
 * name in TApplication, replaces any open GoodsListActivity with a new one carrying the store id
 * and phone, and closes this screen.
 */
package com.example.myfood.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.example.myfood.R;
import com.example.myfood.adapter.StoreAdapter;
import com.example.myfood.common.TApplication;
import com.example.myfood.entity.StoreName;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class StoreListActivity extends Activity implements AbsListView.OnScrollListener {
    RelativeLayout rl_back;
    private ListView lv_store_list;
    /**
     * Backing list shared with storeAdapter; rows appear only after items are added here and the
     * adapter is notified.
     */
    private List<StoreName> storeNames = new ArrayList<StoreName>();
    private StoreAdapter storeAdapter;
    private String cate_id;
    /**
     * Index of the last row on screen, as computed by onScroll.
     */
    private int visibleLastIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_list);
        cate_id = getIntent().getStringExtra("cate_id");
        lv_store_list = (ListView) findViewById(R.id.lv_store_list);
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        storeAdapter = new StoreAdapter(this, R.layout.item_store_list, storeNames);
        getData();

        rl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StoreListActivity.this.finish();
            }
        });

        lv_store_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A store whose abled value is "0" only shows a toast and cannot be opened; any
                // other value, including null, goes on to the goods screen.
                if ("0".equals(storeNames.get(position).getAbled())) {
                    Toast.makeText(StoreListActivity.this, R.string.t_toast, Toast.LENGTH_SHORT).show();
                } else {
                    // Any goods screen still open is closed first, so only the newly started one
                    // remains; the second category id kept in TApplication is cleared along with
                    // it.
                    if (GoodsListActivity.instance != null) {
                        if (TApplication.cate_id_two != "") {
                            TApplication.cate_id_two = "";
                        }
                        GoodsListActivity.instance.finish();
                    }
                    Intent intent = new Intent(StoreListActivity.this, GoodsListActivity.class);
                    TApplication.store_name = storeNames.get(position).getStore_name();
                    intent.putExtra("store_id", storeNames.get(position).getStore_id());
                    intent.putExtra("phone", storeNames.get(position).getTel());
                    startActivity(intent);
                    // This list closes after launching, so going back from the goods screen skips
                    // it.
                    finish();
                }
            }
        });
    }

    private void getData() {
        final AsyncHttpClient client = new AsyncHttpClient();
        final RequestParams params = new RequestParams();
        params.put("app", "api_index2");
        params.put("act", "get_stores2");
        // The category id and the coordinates held in TApplication are sent as query parameters.
        params.put("cate_id", cate_id);
        params.put("lat", TApplication.weidu);
        params.put("lng", TApplication.jingdu);
        client.get(getString(R.string.domain_name), params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                String jsonStr = new String(response);
                // The body must be a JSON array; each element is converted to a StoreName and
                // appended to storeNames, never replacing what is already there.
                JSONArray arr = (JSONArray) JSON.parse(jsonStr);
                for (int i = 0; i < arr.size(); i++)
                    storeNames.add(arr.getObject(i, StoreName.class));
                // The adapter is attached to the ListView only here, so the list stays empty until
                // the first successful reply.
                lv_store_list.setAdapter(storeAdapter);
                storeAdapter.notifyDataSetChanged();
                Log.e("url===", "http://www.shop.example/?" + params);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // On a failed request only a toast is shown; the list is left as it was and
                // nothing retries.
                Toast.makeText(StoreListActivity.this, R.string.networking, Toast.LENGTH_SHORT).show();
                Log.e("url===", "http://www.shop.example/?" + params);
            }
        });
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (visibleLastIndex == storeAdapter.getCount() && scrollState == SCROLL_STATE_IDLE) {
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Position of the last visible row: with row 3 first and 5 rows shown it is 7.
        visibleLastIndex = firstVisibleItem + visibleItemCount - 1;
    }
}
