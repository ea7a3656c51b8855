/*
 * Builds the home tab of the main activity: a grid of food categories loaded from the server, a
 * notice banner, the current address and a product search box with stored history. onCreateView
 * finds the views, fills the search suggestions, then calls init, which requests categories and
 * the notice and may ask once whether the address is right. addListener then wires the address,
 * search and hint clicks. Categories and search terms open the store list and goods list
 * activities. Search history is one comma-joined string in the "network_url" preferences, written
 * by saveHistory and read by initAutoComplete.
 */
package com.example.myfood.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.myfood.R;
import com.example.myfood.activity.GetLocationActivity;
import com.example.myfood.activity.GoodsListActivity;
import com.example.myfood.activity.MainFragmentActivity;
import com.example.myfood.activity.Regist0Activity;
import com.example.myfood.activity.StoreListActivity;
import com.example.myfood.adapter.CateItemAdapter;
import com.example.myfood.common.TApplication;
import com.example.myfood.entity.AppHomePage;
import com.example.myfood.entity.Cate;
import com.example.myfood.view.MarqueeText;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * Must be hosted by a MainFragmentActivity, because onCreateView casts getActivity() to that type
 * and the address dialogs finish it.
 */
public class HomePagerFragment extends Fragment {

    /**
     * Kept across calls to onCreateView, so a fragment whose view is rebuilt reuses this tree
     * instead of inflating again.
     */
    private View view;
    @Bind(R.id.gv_home)
    GridView gv_home;
    private MainFragmentActivity context;
    private AutoCompleteTextView et_search;
    private LinearLayout ly_search;
    private MarqueeText mt_announce, tv_announce_tag;
    private ArrayAdapter<String> adapter_history;
    /**
     * addrStr is copied from TApplication.adress when the view is created, so a later change to
     * that field shows only after onCreateView runs again.
     */
    private String addrStr, notice, cate_id;
    public AppHomePage appHomePage = new AppHomePage();
    /**
     * Shared with cateItemAdapter; init's success callback refills this same list in place so the
     * adapter sees the new entries.
     */
    private List<Cate> cates = new ArrayList<>();
    private CateItemAdapter cateItemAdapter;
    private TextView tv_up_address,tv_tishi;
    private TextView tv_lay_search;
    @Bind(R.id.relativeLayout1_1)
    RelativeLayout rl;

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = (MainFragmentActivity) getActivity();
        addrStr = TApplication.adress;
        // Only the first call inflates; later calls return the same tree, with its listeners set
        // again below.
        if (view == null)
            view = inflater.inflate(R.layout.fragment_home_pager_one, container, false);
        // Views are looked up on every call, even when the cached tree is reused, so the fields
        // always point into the tree being returned.
        gv_home  = (GridView) view.findViewById(R.id.gv_home);
        rl = (RelativeLayout) view.findViewById(R.id.relativeLayout1_1);
        ly_search = (LinearLayout) view.findViewById(R.id.ly_search);
        et_search = (AutoCompleteTextView) view.findViewById(R.id.et_search);
        tv_up_address = (TextView) view.findViewById(R.id.tv_up_address);
        tv_announce_tag = (MarqueeText)  view.findViewById(R.id.tv_announce_tag);

        // The adapter is built on the still-empty list and is attached to the grid only when the
        // category request succeeds.
        cateItemAdapter = new CateItemAdapter(context,R.layout.grid_item,cates);
        mt_announce = (MarqueeText) view.findViewById(R.id.mt_announce);
        tv_tishi = (TextView) view.findViewById(R.id.tv_tishi);
        tv_lay_search = (TextView) view.findViewById(R.id.tv_lay_search);// 搜索文本

        et_search.setHint(R.string.s_search);
        tv_lay_search.setText(R.string.s_search);
        tv_tishi.setText(R.string.c_nearby);
        tv_up_address.setText(R.string.c_address);
        tv_up_address.setSingleLine(true);

        tv_announce_tag.setText(addrStr);
        // Suggestions come from stored history before init starts the network request and the
        // one-time address dialog.
        initAutoComplete("history", et_search);
        init();

        SharedPreferences sp = getActivity().getSharedPreferences("userID",Context.MODE_PRIVATE);
        // A missing "userid" entry reads as -1, which opens a custom dialog offering registration.
        int userID = sp.getInt("userid", -1);
        if(userID == -1){
            LinearLayout layout = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.custom_dialog, null);
            final Dialog dialog =
                    new AlertDialog.Builder(getActivity())
                            .create();
            dialog.show();
            // The custom layout goes into the dialog's window after show(), in place of the
            // default alert content.
            dialog.getWindow().setContentView(layout);
            TextView btnCancel = (TextView) layout.findViewById(R.id.img_cancel);
            TextView  img_receive = (TextView) layout.findViewById(R.id.img_receive);
            ImageView img_c = (ImageView) layout.findViewById(R.id.img_c);

            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    dialog.dismiss();
                }
            });

            // Registering opens Regist0Activity and closes the dialog; the cancel text and the
            // image only close it.
            img_receive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    startActivity(new Intent(getActivity(), Regist0Activity.class));
                    dialog.dismiss();
                }
            });
            img_c.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    dialog.dismiss();
                }
            });
        }

        // Runs after init, so the address and search listeners are set on views that init has
        // already started filling.
        addListener();
        gv_home.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), StoreListActivity.class);
                // position indexes cates directly, which matches because the grid's adapter was
                // built on that same list.
                intent.putExtra("cate_id",cates.get(position).getCate_id());
                Log.e("===========================", cates.get(position).getCate_id());
                // CLEAR_TOP clears any activities stacked above an existing StoreListActivity
                // instead of piling up another copy.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });

        return view;
    }

    /**
     * Requests the notice and category icons for the stored coordinates and, on first use in the
     * process, asks the user to confirm the address.
     */
    private void init() {
        AsyncHttpClient client = new AsyncHttpClient();
        final RequestParams params = new RequestParams();
        params.put("app", "api_index2");
        params.put("act", "index2");
        // Latitude and longitude come from TApplication.weidu and TApplication.jingdu as they
        // stand when init runs.
        params.put("lat", TApplication.weidu);
        params.put("lng", TApplication.jingdu);

        // The request goes to the URL in the domain_name string resource, and both callbacks
        // update this fragment's views directly.
        client.get(getActivity().getString(R.string.domain_name), params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                String jsonStr = new String(response);
                JSONObject jsonObject = JSON.parseObject(jsonStr);
                notice = jsonObject.getString("notice");
                Log.e("------------------------",notice);
                mt_announce.setText(notice);
                // "icons" holds a JSON array as a string. Its entries replace whatever cates
                // held, so a view built again shows each category once.
                JSONArray arr = (JSONArray) JSON.parse(jsonObject.getString("icons"));
                cates.clear();
                for (int i = 0; i < arr.size(); i++){
                    cates.add(arr.getObject(i,Cate.class));
                }
                // Setting the adapter on each success attaches it the first time;
                // notifyDataSetChanged then redraws the grid from the refilled list.
                gv_home.setAdapter(cateItemAdapter);
                cateItemAdapter.notifyDataSetChanged();
                Log.e("url---", context.getString(R.string.domain_name) + String.valueOf(params));
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // A failed request only logs the URL and parameters, so the grid keeps its current
                // contents and the notice keeps its old text.
                Log.e("url---", context.getString(R.string.domain_name) + String.valueOf(params));
            }
        });

        // Setting toast to 1 after the dialog is shown means later calls to init, such as from a
        // rebuilt view, skip it.
        if(TApplication.toast != 1) {
            new AlertDialog.Builder(context)
                    .setTitle(TApplication.getInstance().getResources().getString(R.string.up_address))
                    .setMessage(addrStr + "？")
                    .setIcon(android.R.drawable.ic_dialog_info)
                    .setCancelable(false)
                    .setPositiveButton(TApplication.getInstance().getResources().getString(R.string.app_ok),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            })
                    .setNegativeButton(getActivity().getString(R.string.app_no) + TApplication.getInstance().getResources().getString(R.string.to_replace),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Choosing to replace the address opens GetLocationActivity
                                    // and finishes the host, so the home screen is left for the
                                    // location picker.
                                    Intent intent1 = new Intent(context, GetLocationActivity.class);
                                    startActivity(intent1);
                                    context.finish();
                                }
                            }).show();
            TApplication.toast = 1;
        }
    }
    private void addListener() {
        // Tapping the header shows the current address again, this time with replace as the
        // positive choice and a plain cancel.
        rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new AlertDialog.Builder(context)
                        .setTitle(TApplication.getInstance().getResources().getString(R.string.address))
                        .setMessage(addrStr)
                        .setIcon(android.R.drawable.ic_dialog_info)
                        .setCancelable(false)
                        .setPositiveButton(TApplication.getInstance().getResources().getString(R.string.to_replace),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        Intent intent1 = new Intent(context, GetLocationActivity.class);
                                        startActivity(intent1);
                                        context.finish();
                                    }
                                })
                        .setNegativeButton(TApplication.getInstance().getResources().getString(R.string.app_cancel),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                    }
                                }).show();
            }
        });

        // The search bar saves the typed term, closes any open goods list and starts a new one for
        // that term.
        ly_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveHistory("history",et_search);
                //消除搜索分类的缓存
                if (GoodsListActivity.instance != null) {
                    // The stored second-level category is reset before the old goods list is
                    // finished, so the new list opens without it.
                    if (TApplication.cate_id_two != "") {
                        TApplication.cate_id_two = "";
                    }
                    GoodsListActivity.instance.finish();
                }
                //搜索商品名字
                Intent intents = new Intent(getActivity(), GoodsListActivity.class);
                intents.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                intents.putExtra("sreach_name", et_search.getText().toString().trim());
                // sreach_id "2" goes with the trimmed box text as the search request passed to
                // GoodsListActivity.
                intents.putExtra("sreach_id", "2");
                startActivity(intents);
            }
        });
        // Enter in the search box runs the same steps as tapping the search bar.
        et_search.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only ACTION_DOWN is handled, so one Enter press, which sends a down and an up
                // event, starts a single search.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    saveHistory("history",et_search);
                    //消除搜索分类的缓存
                    if (GoodsListActivity.instance != null) {
                        if (TApplication.cate_id_two != "") {
                            TApplication.cate_id_two = "";
                        }
                        GoodsListActivity.instance.finish();
                    }
                    //搜索商品名字
                    Intent intents = new Intent(getActivity(), GoodsListActivity.class);
                    intents.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    intents.putExtra("sreach_name", et_search.getText().toString().trim());
                    intents.putExtra("sreach_id", "2");
                    startActivity(intents);
                }
                // Returning false lets the key event go on to the text view's own handling.
                return false;
            }
        });

        tv_up_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // INVISIBLE hides the hint but keeps its space in the layout, so the views around
                // it do not move.
                tv_up_address.setVisibility(View.INVISIBLE);
            }
        });
    }

    /**
     * Opens the goods list with the given id as the "id" extra rather than a search term.
     */
    public void show(String id) {
        Intent intent = new Intent(context,GoodsListActivity.class);
        intent.putExtra("id",id);
        startActivity(intent);
    }
    /**
     * Prepends the box text to the stored history, so the newest term comes first. With
     * "rice,noodle," stored, "le" is saved as "le,rice,noodle," while "noodle" is skipped as
     * already present.
     */
    private void saveHistory(String field, AutoCompleteTextView autoCompleteTextView) {
        String text = autoCompleteTextView.getText().toString();
        SharedPreferences sp = getActivity().getSharedPreferences("network_url", Context.MODE_PRIVATE);
        // When nothing is stored, the default string is built from the R.string.n_null resource id
        // by string concatenation.
        String longhistory = sp.getString(field, R.string.n_null + "");
        // A whole entry is matched, so a term that ends a longer stored one is still saved. Empty
        // text is skipped once the stored string has any comma.
        if (text.length() == 0 ? !longhistory.contains(",") : !("," + longhistory).contains("," + text + ",")) {
            StringBuilder sb = new StringBuilder(longhistory);
            sb.insert(0, text + ",");
            sp.edit().putString("history", sb.toString()).commit();
        }
    }

    /**
     * Fills the search box's drop-down from the stored history and makes a picked entry start a
     * search at once.
     */
    private void initAutoComplete(String field, AutoCompleteTextView autoCompleteTextView) {
        SharedPreferences sp = getActivity().getSharedPreferences("network_url", Context.MODE_PRIVATE);
        String longhistory = sp.getString("history", R.string.n_null + "");
        // String.split drops trailing empty strings, so "rice,noodle," yields two entries, "rice"
        // and "noodle".
        String[] hisArrays = longhistory.split(",");
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, hisArrays);
        // At most 50 suggestions are kept. With 73 stored terms, the first 50, which are the most
        // recently saved, reach the adapter.
        if (hisArrays.length > 50) {
            String[] newArrays = new String[50];
            System.arraycopy(hisArrays, 0, newArrays, 0, 50);
            adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, newArrays);
        }
        autoCompleteTextView.setAdapter(adapter);
        // The list opens when the box gains focus; the click listener below also opens it when a
        // box that already has focus is tapped.
        autoCompleteTextView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                AutoCompleteTextView view = (AutoCompleteTextView) v;
                if (hasFocus) {
                    view.showDropDown();
                }
            }
        });
        autoCompleteTextView.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AutoCompleteTextView view = (AutoCompleteTextView) v;
                view.showDropDown();
            }
        });
        autoCompleteTextView.setOnItemClickListener(
                new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        // The picked suggestion is used as the search term as it stands, and it is
                        // not saved to history again.
                        Object obj = parent.getItemAtPosition(position);
                        if (GoodsListActivity.instance != null) {
                            if (TApplication.cate_id_two != "") {
                                TApplication.cate_id_two = "";
                            }
                            GoodsListActivity.instance.finish();
                        }
                        Intent inte = new Intent(getActivity(), GoodsListActivity.class);
                        inte.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                        inte.putExtra("sreach_name", obj.toString());
                        inte.putExtra("sreach_id", "2");
                        startActivity(inte);
                    }

                }
        );
    }

}
