/*
 * Shows the buyer comments for the goods id passed in the intent, loaded one page at a time and
 * filterable by rating. getcomment asks the server for the current page and sorts each comment
 * into the bad, middle or good list as well as mAlllist. setData then creates or refreshes the
 * adapter and writes the count of each rating into the tab labels. The adapter always reads
 * mUserSayEntitieslist, so the tab handlers switch what is shown just by pointing that field at
 * another list. Scrolling to the footer while the list is idle requests the next page, until the
 * server stops answering with comments.
 */
package com.example.myfood.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.myfood.R;
import com.example.myfood.common.TApplication;
import com.example.myfood.entity.UserSayEntity;
import com.example.myfood.util.NetUitl;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserSayActivity extends BaseActivity implements AbsListView.OnScrollListener, View.OnClickListener {

    private ListView listView;
    private TextView all, textView, tv_bad, tv_center, tv_nice;
    private LinearLayout nice, center, bad;
    /**
     * Page number sent to the server; it starts at 1 and grows by one per footer load.
     */
    private int page = 1;
    View footer;
    /**
     * Comments are sorted by evaluation value: 3 goes to mNicelist, 2 to mCenterlist and 1 to
     * mBadlist. mAlllist holds every parsed comment, including ones with other values.
     */
    public List<UserSayEntity> mNicelist = new ArrayList<UserSayEntity>();
    public List<UserSayEntity> mCenterlist = new ArrayList<UserSayEntity>();
    public List<UserSayEntity> mBadlist = new ArrayList<UserSayEntity>();
    public List<UserSayEntity> mAlllist = new ArrayList<UserSayEntity>();
    private ProgressBar pb;
    private String goods_id = "";
    /**
     * Becomes true once a page with comments has arrived and the adapter exists; before that the
     * tabs only change colours.
     */
    private Boolean state = false;
    // A page is on its way, or the last reply said there are no more comments.
    private boolean loading = false, end = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_say);
        goods_id = getIntent().getStringExtra("goods_id");
        // Without a goods id no request is made, so the list and the counts stay empty.
        if (goods_id != null && !goods_id.equals("")) {
            getcomment();
        }
        setupView();
    }

    public void onBack(View v) {
        // All lists are emptied before closing, whether the user taps the back view or presses the
        // system back key.
        mCenterlist.clear();
        mNicelist.clear();
        mBadlist.clear();
        mAlllist.clear();
        mUserSayEntitieslist.clear();
        this.finish();
    }

    @Override
    public void onBackPressed() {
        mCenterlist.clear();
        mNicelist.clear();
        mBadlist.clear();
        mAlllist.clear();
        mUserSayEntitieslist.clear();
        super.onBackPressed();
    }

    private void setupView() {
        listView = (ListView) findViewById(R.id.elv_goods_classify);
        listView.setOnScrollListener(this);
        // The footer holds a text and a progress bar; its position just past the last comment is
        // what onScrollStateChanged watches for.
        footer = getLayoutInflater().inflate(R.layout.load, null);
        listView.addFooterView(footer);
        textView = (TextView) footer.findViewById(R.id.textView1);
        pb = (ProgressBar) footer.findViewById(R.id.progressBar1);
        all = (TextView) findViewById(R.id.all);
        center = (LinearLayout) findViewById(R.id.centre);
        nice = (LinearLayout) findViewById(R.id.nice);
        bad = (LinearLayout) findViewById(R.id.bad);
        tv_center = (TextView) findViewById(R.id.tv_center);
        tv_nice = (TextView) findViewById(R.id.tv_nice);
        tv_bad = (TextView) findViewById(R.id.tv_bad);
        all.setOnClickListener(this);
        nice.setOnClickListener(this);
        center.setOnClickListener(this);
        bad.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.all:
                if (state) {
                    // Pointing the shared field at another list is all it takes: the adapter reads
                    // that field on every call, so notifyDataSetChanged redraws with the chosen
                    // rating.
                    mUserSayEntitieslist = mAlllist;
                    adapter.notifyDataSetChanged();
                }
                // The chosen tab gets the 0xFFFF5100 background, and the other tabs are reset to
                // white.
                all.setBackgroundColor(0xFFFF5100);
                nice.setBackgroundColor(Color.WHITE);
                tv_nice.setTextColor(Color.BLACK);
                center.setBackgroundColor(Color.WHITE);
                tv_center.setTextColor(Color.BLACK);
                bad.setBackgroundColor(Color.WHITE);
                tv_bad.setTextColor(Color.BLACK);
                break;
            case R.id.nice:
                if (state) {
                    mUserSayEntitieslist = mNicelist;
                    adapter.notifyDataSetChanged();
                }
                nice.setBackgroundColor(0xFFFF5100);
                tv_nice.setTextColor(Color.WHITE);
                center.setBackgroundColor(Color.WHITE);
                tv_center.setTextColor(Color.BLACK);
                bad.setBackgroundColor(Color.WHITE);
                tv_bad.setTextColor(Color.BLACK);
                all.setTextColor(Color.BLACK);
                all.setBackgroundColor(Color.WHITE);
                break;
            case R.id.centre:
                if (state) {
                    mUserSayEntitieslist = mCenterlist;
                    adapter.notifyDataSetChanged();
                }
                nice.setBackgroundColor(Color.WHITE);
                tv_nice.setTextColor(Color.BLACK);
                center.setBackgroundColor(0xFFFF5100);
                tv_center.setTextColor(Color.WHITE);
                bad.setBackgroundColor(Color.WHITE);
                tv_bad.setTextColor(Color.BLACK);
                all.setTextColor(Color.BLACK);
                all.setBackgroundColor(Color.WHITE);
                break;
            case R.id.bad:
                if (state) {
                    mUserSayEntitieslist = mBadlist;
                    adapter.notifyDataSetChanged();
                }
                nice.setBackgroundColor(Color.WHITE);
                tv_nice.setTextColor(Color.BLACK);
                center.setBackgroundColor(Color.WHITE);
                tv_center.setTextColor(Color.BLACK);
                bad.setBackgroundColor(0xFFFF5100);
                tv_bad.setTextColor(Color.WHITE);
                all.setTextColor(Color.BLACK);
                all.setBackgroundColor(Color.WHITE);
                break;
        }
    }

    private void getcomment() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("app", "api_goods");
        map.put("act", "comments");
        map.put("id", goods_id);
        // The page number is sent as text, so page 3 goes out as "3".
        map.put("page", page + "");
        NetUitl.requestByGet(TApplication.getInstance().getResources().getString(R.string.domain_name) + "index.php", map, new NetUitl.CallBack() {
            @Override
            public void handleResponse(String response) {
                // Cleared at the start of every reply so the next footer load can start, whatever
                // the reply holds.
                loading = false;
                String s = response.trim();
                // Only a reply that looks like a JSON object is parsed; anything else is dropped
                // without changing end or the lists.
                if (s.startsWith("{") && s.endsWith("}")) {
                    JSONObject jsonObject = JSON.parseObject(s);
                    String msg = jsonObject.getString("msg");
                    // Any msg other than have_comments, including a missing one, marks the end of
                    // the comments.
                    if ("have_comments".equals(msg)) {
                        JSONObject data = jsonObject.getJSONObject("retval");
                        JSONArray comments = data.getJSONArray("comments");
                        for (int i = 0; i < comments.size(); i++) {
                            // One entity per comment is shared by its rating list and mAlllist, so
                            // both hold the same object.
                            UserSayEntity userSayEntity = new UserSayEntity();
                            JSONObject position_item = comments.getJSONObject(i);
                            // The comment text is stored through setTel and shown in the tel view
                            // of each row.
                            if (position_item.getString("evaluation").equals("1")) {
                                userSayEntity.setUsername(position_item.getString("buyer_name"));
                                userSayEntity.setTel(position_item.getString("comment"));
                                userSayEntity.setTime(position_item.getString("evaluation_time"));
                                UserSayActivity.this.mBadlist.add(userSayEntity);
                            }
                            if (position_item.getString("evaluation").equals("2")) {
                                userSayEntity.setUsername(position_item.getString("buyer_name"));
                                userSayEntity.setTel(position_item.getString("comment"));
                                userSayEntity.setTime(position_item.getString("evaluation_time"));
                                UserSayActivity.this.mCenterlist.add(userSayEntity);
                            }
                            if (position_item.getString("evaluation").equals("3")) {
                                userSayEntity.setUsername(position_item.getString("buyer_name"));
                                userSayEntity.setTel(position_item.getString("comment"));
                                userSayEntity.setTime(position_item.getString("evaluation_time"));
                                UserSayActivity.this.mNicelist.add(userSayEntity);
                            }
                            // Every comment, whatever its rating, also goes into mAlllist, which is
                            // the list on display until a tab is picked.
                            userSayEntity.setUsername(position_item.getString("buyer_name"));
                            userSayEntity.setTel(position_item.getString("comment"));
                            userSayEntity.setTime(position_item.getString("evaluation_time"));
                            UserSayActivity.this.mAlllist.add(userSayEntity);
                        }
                        // Pages accumulate: each reply appends to the four lists, so after pages 1
                        // and 2 mAlllist holds both pages.
                        state = true;
                        setData();
                    } else {
                        end = true;
                        // The footer then shows its end text and its progress bar is hidden.
                        textView.setText("已经是底部拉");
                        pb.setVisibility(View.GONE);
                        // If no page ever had comments, each tab label still gets a count of 0.
                        if (mAlllist.size() == 0) {
                            tv_bad.setText(resource.getString(R.string.evaluation_bad) + "(" + 0 + ")");
                            tv_center.setText(resource.getString(R.string.evaluation_normal) + "(" + 0 + ")");
                            tv_nice.setText(resource.getString(R.string.evaluation_good) + "(" + 0 + ")");
                        }
                    }
                }
            }
        });
    }

    private void setData() {
        // The adapter is made once, on the first page with comments; later pages only notify it.
        if (adapter == null) {
            adapter = new UserSayAdapter();
            listView.setAdapter(adapter);
            // With 4 or fewer rows in the shown list the footer is made invisible; it stays in the
            // list and keeps its position.
            if (mUserSayEntitieslist.size() <= 4) {
                footer.setVisibility(View.INVISIBLE);
            }
        } else {
            adapter.notifyDataSetChanged();
            if (mUserSayEntitieslist.size() <= 4) {
                footer.setVisibility(View.INVISIBLE);
            }
        }
        // Labels show the totals loaded so far: for example, 3 bad, 1 middle and 6 good comments
        // give counts of 3, 1 and 6.
        tv_bad.setText(resource.getString(R.string.evaluation_bad) + "(" + mBadlist.size() + ")");
        tv_center.setText(resource.getString(R.string.evaluation_normal) + "(" + mCenterlist.size() + ")");
        tv_nice.setText(resource.getString(R.string.evaluation_good) + "(" + mNicelist.size() + ")");
    }

    private UserSayAdapter adapter = null;

    /**
     * Caches the three text views of a row so that a recycled row skips the lookups.
     */
    public class ViewHolder {
        TextView username = null;// 用戶
        TextView tel = null;
        TextView time = null;
    }

    /**
     * Every method reads mUserSayEntitieslist at call time rather than holding its own list, which
     * is why switching that field changes the displayed rating.
     */
    public class UserSayAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mUserSayEntitieslist.size();
        }

        @Override
        public Object getItem(int position) {
            return mUserSayEntitieslist.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Tells the attached ListView that the current data is no longer valid.
         */
        public void clearDeviceList() {
            notifyDataSetInvalidated();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // A recycled row replaces this holder with the one stored in its tag, so each row
            // keeps the views found when it was inflated.
            ViewHolder holder = new ViewHolder();
            if (convertView == null) {
                convertView = View.inflate(UserSayActivity.this, R.layout.user_say_item, null);
                holder.username = (TextView) convertView.findViewById(R.id.TextView04);
                holder.tel = (TextView) convertView.findViewById(R.id.TextView06);
                holder.time = (TextView) convertView.findViewById(R.id.TextView08);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Show only the first 7 characters of the buyer name, the rest masked
            String name = mUserSayEntitieslist.get(position).getUsername();
            // A name of 10 characters keeps its first 7, while one of 5 is kept whole; both get
            // four asterisks appended.
            String shortName = name.length() > 7 ? name.substring(0, 7) : name;
            holder.username.setText(shortName + "****");
            holder.tel.setText(mUserSayEntitieslist.get(position).getTel());
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // The stored time is epoch seconds as text, multiplied by 1000 for Date; a non-numeric
            // value makes Long.valueOf throw NumberFormatException.
            String date = sdf.format(new Date(Long.valueOf(mUserSayEntitieslist.get(position).getTime()) * 1000));
            holder.time.setText(date);
            return convertView;
        }
    }

    /**
     * Field initialisers run in order, so this field starts as the already created mAlllist and
     * all comments are shown first.
     */
    public List<UserSayEntity> mUserSayEntitieslist = mAlllist;

    int visibleLastIndex = 0;

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // The footer sits at position getCount(), so equality means the footer is on screen. The
        // next page is requested once scrolling stops there, unless one is loading or none is left.
        if (adapter != null && !loading && !end && visibleLastIndex == adapter.getCount() && scrollState == SCROLL_STATE_IDLE) {
            loading = true;
            // page is raised before the request, so the reply is appended as the next page.
            page++;
            getcomment();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Index of the last visible position, counting the footer: row 10 first with 6 rows shown
        // gives 15, which equals getCount() when 15 comments are loaded.
        visibleLastIndex = firstVisibleItem + visibleItemCount - 1;
    }
}
