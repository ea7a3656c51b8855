/*
 * Shows a paged, sortable list of goods fetched from the server and lets the user open an item,
 * change the sort order, pick a category from a side menu, or go to the shopping cart.
 * onCreateView inflates and binds the layout once, reads name, id, store_id and url from the host
 * activity's intent, then requests the current page. getData(url) sends to the given url, or
 * builds a search request against the configured domain when url is null. Every reply goes to
 * showListView, which appends goods and refreshes the adapter, or shows the empty or end-of-list
 * state, then dismisses the progress dialog. Sort clicks and show() clear the list and reset page
 * before reloading; scrolling to the footer increments page while index is 0.
 */
package com.example.myfood.fragment;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.myfood.R;
import com.example.myfood.activity.CommodityAboutActivity;
import com.example.myfood.activity.MainFragmentActivity;
import com.example.myfood.adapter.DetailsAdapter;
import com.example.myfood.common.TApplication;
import com.example.myfood.entity.Goods;
import com.example.myfood.entity.GoodsResponse;
import com.example.myfood.util.JsonUtil;
import com.example.myfood.util.NetUitl;
import com.example.myfood.view.CustomProgressDialog;
import com.example.myfood.view.MenuView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GoodListFragment extends Fragment implements AdapterView.OnItemClickListener,AbsListView.OnScrollListener {
    private String id;//用于接收类别的id
    @Bind(R.id.rl_bg_list_goods)
    RelativeLayout rlBGListGoods;//无数据时要显示的控件
    @Bind(R.id.tv_time)
    TextView tvTime;//"时间排序"的textview
    ImageView ivPrice;//箭头气泡
    private List<Goods> goodsList = new ArrayList<Goods>();
    private DetailsAdapter adapter = null;
    private TextView tvIfMore,store_n;//上拉加载更多
    private String store_id;//接收图文点过来的store_id
    private View footer;//页脚
    private ProgressBar pbIfMore;
    int page = 1;//加载第几页
    /**
     * Load-more switch: 0 lets a scroll to the bottom fetch the next page, 1 is set by
     * showListView when a later page comes back empty and stops further paging.
     */
    int index =0;
    private String name="";
    private String store_name="";
    /**
     * Static, so the chosen sort order is shared by every instance of this fragment and outlives
     * any one of them.
     */
    private static String order="2";
    @Bind(R.id.elv_goods_list)
    ListView lvGoods;//商品列表的listview
    private View v;
    private String url;//请求地址
    @Bind(R.id.ll_menu)
    LinearLayout llMenu;//左侧菜单栏
    private MenuView menuV;
    @Bind(R.id.iv_show_menu)
    ImageView ivShowMenu;
    /**
     * Index of the last row on screen, updated in onScroll and compared with the adapter count in
     * onScrollStateChanged.
     */
    private int  visibleLastIndex= 0;
    private CustomProgressDialog progressDialog = null;//加载进度框
    private boolean isShowMenu = false;//是否显示菜单栏
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view tree is built once and kept in v; later calls reuse it, but getData below still
        // runs on every call, and its results are appended to goodsList.
        if(v == null){
            v = inflater.inflate(R.layout.fragment_good_list,container,false);
            ButterKnife.bind(this,v);
            lvGoods.setOnScrollListener(this);
            footer = inflater.inflate(R.layout.load, null);
            // The footer is added here, before setData sets the adapter, because older ListView
            // versions only accept footers before an adapter is set.
            lvGoods.addFooterView(footer);
            tvIfMore = (TextView) footer.findViewById(R.id.textView1);//上拉加载更多
            pbIfMore = (ProgressBar) footer.findViewById(R.id.progressBar1);//上拉加载更多进度条

            lvGoods.setOnItemClickListener(this);
            store_n = (TextView) v.findViewById(R.id.store_n);
            ivPrice = (ImageView) v.findViewById(R.id.imageView11);
            // All four extras may be null; a null url switches getData to the search request, and
            // a null id or store_id simply leaves that parameter out.
            Intent intent = getActivity().getIntent();
            name = intent.getStringExtra("name");
            id = intent.getStringExtra("id");
            store_id = intent.getStringExtra("store_id");
            url = intent.getStringExtra("url");
            menuV = new MenuView(getActivity(),llMenu);

            /**
             * 点击展开或隐藏左侧菜单栏
             */
            ivShowMenu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                // isShowMenu tracks the menu state; it is flipped after the branch so the next tap
                // takes the other branch.
                if (isShowMenu) {
                    llMenu.setVisibility(View.GONE);
                    v.setBackgroundResource(R.drawable.menu_close);
                    } else {
                    llMenu.setVisibility(View.VISIBLE);
                    v.setBackgroundResource(R.drawable.menu_open);
                }
                isShowMenu = !isShowMenu;
                }
            });
        }
        getData(url);//获取数据
        return  v;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, after onCreateView has created menuV.
        menuV.getClassify();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The menu is always collapsed on resume, keeping the icon and isShowMenu in step with its
        // visibility.
        llMenu.setVisibility(View.GONE);
        ivShowMenu.setBackgroundResource(R.drawable.menu_close);
        isShowMenu = false;
    }
    //listview点击事件
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A tap on the footer row gives position equal to goodsList.size(), so get throws and the
        // catch swallows it.
        try{
            Intent intent = new Intent(getActivity(),CommodityAboutActivity.class);
            intent.putExtra("Goods_id",goodsList.get(position).getGoods_id());//goods_id
            startActivity(intent);
        }catch(Exception e){
            e.printStackTrace();
        }
    }
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // The footer makes this match: with 10 goods the adapter count is 10 and the footer sits
        // at row 10, so visibleLastIndex reaches 10 only when the footer is on screen and
        // scrolling has stopped.
        if(adapter != null && visibleLastIndex == adapter.getCount() && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE){
            if(index == 0){
                page++;
                getData(url);
            }
        }
    }
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // For example, rows 3 to 8 on screen give 3 + 6 - 1 = 8.
        visibleLastIndex = firstVisibleItem+visibleItemCount-1;
    }
    //去购物车
    @OnClick(R.id.rl_goto_shopping_cart)
    public void goToShoppingCart(View v){
        TApplication.state = "commodity";
        startActivity(new Intent(getActivity(),MainFragmentActivity.class));
    }
    //返回上一界面
    @OnClick(R.id.rl_back)
    public void goBack(View v){
        // Resets the list, page and keyword before finishing the activity, so another instance of
        // this fragment starts from page 1.
        goodsList.clear();
        page = 1;name = "";
        getActivity().finish();

    }
    //时间排序
    @OnClick(R.id.ll_order_by_time)
    public void orderByTime(View v){
        disableAll();
        // ARGB colour: fully opaque green marks time as the active sort.
        tvTime.setTextColor(0xff6bbe42);
        // On an empty list only the highlight changes; order and page keep their values and no
        // request is sent. When the list has items, setData has already created the adapter, so it
        // is not null here.
        if(goodsList.size() != 0){
            goodsList.clear();
            adapter.notifyDataSetChanged();
            order="2";
            page = 1;//上拉加载更多使用
            getData(url);
        }
    }
    //销量排序
    @OnClick(R.id.ll_order_by_sales)
    public void orderBySales(View v){
        disableAll();
        if(goodsList.size() != 0){
            goodsList.clear();
            adapter.notifyDataSetChanged();
            order="3";
            page = 1;
            getData(url);
        }
    }
    //价格排序
    @OnClick(R.id.ll_order_by_price)
    public void orderByPrice(View v){
        disableAll();
        // The price bubble is the one marker shown for price sorting; disableAll hides it for
        // every other mode.
        ivPrice.setVisibility(View.VISIBLE);
        if(goodsList.size() != 0){
            order="1";
            goodsList.clear();
            adapter.notifyDataSetChanged();
            page = 1;
            getData(url);
        }
    }

    //使所有排序模式都是黑色,排序气泡均为gone
    private void disableAll(){
        int color = Color.BLACK;
        tvTime.setTextColor(color);
        ivPrice.setVisibility(View.GONE);
    }

    /**
     * 获取主页数据
     */
    private void getData(String url) {
        // A null url means the activity passed none, so the search request with keyword, store and
        // location is used instead.
        if(url==null){
           getData();
        }else{
            // Built once and reused; showListView dismisses it when the reply comes.
            if(progressDialog == null){
                progressDialog = CustomProgressDialog.createDialog(getActivity());
                progressDialog.setMessage(TApplication.getInstance().getResources().getString(R.string.loading));
            }
            progressDialog.show();
            // Only order, page and the category id are sent on this path; name and store_id are
            // used only when url is null.
            Map<String,String> params = new HashMap<String, String>();
            // Only order, page and the category id are sent on this path; name and store_id are
            // used only when url is null.
            params.put("order",order);//排序类型：1价格,2时间,3销量
            params.put("page",page+"");
            if(id!=null){
                params.put("cate_id", id);//菜单选中的类别
            }
            NetUitl.requestByGet(params, url, new NetUitl.CallBack() {
                @Override
                public void handleResponse(String result) {
                    showListView(result);
                }
            });
        }
    }
    private void getData() {
        if(progressDialog == null){
            progressDialog = CustomProgressDialog.createDialog(getActivity());
            progressDialog.setMessage(TApplication.getInstance().getResources().getString(R.string.loading));
        }
        progressDialog.show();
        Map<String, String> params = new HashMap<String, String>();
        params.put("app", "api_search");
        params.put("act", "index");
        if (!TextUtils.isEmpty(name)) {
            params.put("keyword", name);
        }
        if(id!=null){
            // The id "0" sends thumb=1 in place of a category filter; any other id is sent as
            // cate_id.
            if(id.equals("0")){
                params.put("thumb","1");
            }else{
                params.put("cate_id", id);
            }
        }
        if(store_id!=null){
            params.put("store_id",store_id);
        }
        params.put("order",order);//排序类型：1价格,2时间,3销量
        params.put("page",page+"");
        params.put("lng",TApplication.jingdu);
        params.put("lat",TApplication.weidu);
        String url = TApplication.getInstance().getResources().getString(R.string.domain_name)+"index.php";
        // This overload takes the url first and the params second, the reverse of the call in
        // getData(url).
        NetUitl.requestByGet(url, params, new NetUitl.CallBack() {
            @Override
            public void handleResponse(String response) {
                showListView(response);
            }
        });
    }

    //设置布适配器
    private void setData(){

        // The first reply with goods creates the adapter over goodsList itself; later replies only
        // add to that same list and notify. With 4 or fewer goods, for example 3, the footer
        // becomes invisible but still takes up its row.
        if (adapter == null) {
            adapter = new DetailsAdapter(getActivity(),R.layout.sub_item,goodsList);
            lvGoods.setAdapter(adapter);
            adapter.clearDeviceList();
            if(goodsList.size()<=4){
                footer.setVisibility(View.INVISIBLE);
            }
        }else{
            adapter.notifyDataSetChanged();//刷新适配器
            if(goodsList.size()<=4){
                footer.setVisibility(View.INVISIBLE);
            }
        }
    }
    /*
    设置数据
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void showListView(String result) {
        // The empty-state background is cleared on each reply and set again only when the first
        // page is empty.
        rlBGListGoods.setBackground(null);
        String rowContent = result.trim();
        // A body not wrapped in braces is ignored, leaving the list unchanged.
        if (rowContent.startsWith("{") && rowContent.endsWith("}")) {
            // Each good in retval is appended, so page 2 adds to the rows of page 1 instead of
            // replacing them.
            GoodsResponse<Goods> response = JsonUtil.parseListResponse(rowContent,Goods.class);
            if (response.getRetval() != null && response.getRetval().size() >0) {
                for (Goods good : response.getRetval()) {
                    goodsList.add(good);
                }
                // Only an exact total of 10, which is a full first page, sets the pull-for-more
                // text; later totals leave the footer text as it was.
                if(goodsList.size()==10){
                    tvIfMore.setText(TApplication.getInstance().getResources().getString(R.string.pull_down_more));
                }
                // A reply with goods resets index to 0, so paging resumes after a category or sort
                // change.
                index = 0;
                setData();//加载数据
            }else if (goodsList.size() == 0){//第一页无数据
                // Any locale other than US or CN leaves the background empty.
                if(getResources().getConfiguration().locale.getCountry().equals("US")){
                    rlBGListGoods.setBackgroundResource(R.drawable.not_available_us);
                }
                if(getResources().getConfiguration().locale.getCountry().equals("CN")){
                    rlBGListGoods.setBackgroundResource(R.drawable.not_available);
                }
                footer.setVisibility(View.GONE);
            }else{//加载完后无数据
                tvIfMore.setText(TApplication.getInstance().getResources().getString(R.string.bottom));
                pbIfMore.setVisibility(View.GONE);
                index = 1;
            }
        }
        // progressDialog is never null here, because both getData methods create it before sending
        // a request.
        progressDialog.dismiss();
    }

    //菜单栏点击事件
    public void show(String id) {
        // Called with a category id from outside this class: it collapses the menu, clears the
        // list, resets to page 1 and reloads with the new id.
        llMenu.setVisibility(View.GONE);
        ivShowMenu.setBackgroundResource(R.drawable.menu_close);
        isShowMenu = false;
        //获取点击类别，刷新数据
        this.id = id;
        goodsList.clear();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        page = 1;
        getData(url);
    }
}
