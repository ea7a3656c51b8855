/*
 * Shows goods categories as a side menu: an expandable list one third of the screen wide, filled
 * from an HTTP request, that passes the id of a chosen leaf category to the host activity. The
 * constructor sizes the view and wires the adapter and listeners around gcategoryses. getClassify
 * refills that list, and both click handlers read it by position. The host is recognised by its
 * simple class name, and only MainFragmentActivity and SearchShoppingActivity are given an id.
 * Expanding a group collapses every other open group.
 */
package com.example.myfood.view;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.example.myfood.R;
import com.example.myfood.activity.MainFragmentActivity;
import com.example.myfood.activity.SearchShoppingActivity;
import com.example.myfood.adapter.GoodsClassifyAdapter;
import com.example.myfood.common.TApplication;
import com.example.myfood.entity.Gcategorys;
import com.example.myfood.entity.ObjectResponse;
import com.example.myfood.entity.classify;
import com.example.myfood.util.JsonUtil;
import com.example.myfood.util.NetUitl;
import com.example.myfood.util.SizeUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Side menu of goods categories. Selecting a category that has no subcategories passes its id to
 * MainFragmentActivity.show, or in the store search to SearchShoppingActivity.show.
 */
public class MenuView implements ExpandableListView.OnChildClickListener,ExpandableListView.OnGroupClickListener{

    private ExpandableListView elvGoodClassify;
    private GoodsClassifyAdapter adapter;
    /**
     * getClassify clears and refills this list in place instead of assigning a new one, and the
     * click handlers index into it by group and child position.
     */
    private List<Gcategorys> gcategoryses=new ArrayList<>();
    private Activity context;
    private View view;
    public MenuView(final Activity context,View view){
        this.context=context;
        this.view=view;
        //创建视图
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // The view must already carry layout params, because they are changed here rather than
        // created; a 1080 px wide screen gives a width of 360.
        params.width = SizeUtil.getScreenWidth()/3;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT ;
        view.setLayoutParams(params);
        this.elvGoodClassify=(ExpandableListView)view.findViewById(R.id.elv_goods_classify);
        this.adapter = new GoodsClassifyAdapter(context,gcategoryses);
        // A null indicator removes the default expand arrow drawn beside each group.
        elvGoodClassify.setGroupIndicator(null);
        elvGoodClassify.setAdapter(adapter);
        //设置监听
        elvGoodClassify.setOnChildClickListener(this);
        elvGoodClassify.setOnGroupClickListener(this);
        // 展开一组时收起其他已展开的组
        elvGoodClassify.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                // Once this loop ends, only the group just expanded stays open, so opening group 2
                // while group 0 is open collapses group 0.
                for (int i = 0; i < adapter.getGroupCount(); i++) {
                    if (i != groupPosition) {
                        if (elvGoodClassify.isGroupExpanded(i)) {
                            elvGoodClassify.collapseGroup(i);
                        }
                    }
                }
            }
        });
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        // The id is taken from the same group and child positions that the adapter displays.
        String classId=gcategoryses.get(groupPosition).getChildren().get(childPosition).getId();
        // The host is matched by simple class name, so hosts other than MainFragmentActivity and
        // SearchShoppingActivity are given no id.
        if("MainFragmentActivity".equals(context.getClass().getSimpleName())){
            ((MainFragmentActivity)context).show(classId);
        }
        if("GoodsListActivity".equals(context.getClass().getSimpleName())){
        }
        if("SearchShoppingActivity".equals(context.getClass().getSimpleName())){
            ((SearchShoppingActivity)context).show(classId);
        }
        // Returning false leaves the click unconsumed, so the list's default handling still runs.
        return false;
    }
    public void getClassify() {
        Map<String, String> map = new HashMap<>();
        map.put("app", "api_global");
        map.put("lng", TApplication.jingdu);
        map.put("lat", TApplication.weidu);
        NetUitl.requestByGet(TApplication.getInstance().getResources()
                        .getString(R.string.domain_name) + "index.php", map,
                new NetUitl.CallBack() {
                    @Override
                    public void handleResponse(String data) {
                        // Responses that are not a braced JSON object are ignored, and the current
                        // list stays as it is.
                        data = data.trim();
                        if (data.startsWith("{") && data.endsWith("}")) {

                            ObjectResponse<classify> gcategories = JsonUtil.parseObjectResponse(data, classify.class);

                            // A null retval also leaves the shown categories unchanged.
                            if (gcategories.getRetval() != null) {
                                classify gcategorys = new classify();

                                gcategorys = gcategories.getRetval();

                                // Clearing first makes the list mirror only the latest response,
                                // not an accumulation of earlier ones.
                                gcategoryses.clear();
                                for (Gcategorys g : gcategorys.getGcategorys()) {
                                    gcategoryses.add(g);
                                }
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }
                });
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        // Only groups with a null or empty children list select a category directly; groups with
        // children just expand.
        if (gcategoryses.get(groupPosition).getChildren() == null
                || gcategoryses.get(groupPosition).getChildren().size() == 0) {
            String classId=gcategoryses.get(groupPosition).getId();
            if("MainFragmentActivity".equals(context.getClass().getSimpleName())){
                ((MainFragmentActivity)context).show(classId);
            }
            if("GoodsListActivity".equals(context.getClass().getSimpleName())){
            }
            if("SearchShoppingActivity".equals(context.getClass().getSimpleName())){
                ((SearchShoppingActivity)context).show(classId);
            }
        }
        return false;
    }
    //关闭所有的list展开项
    public void closeAll(){
        // getCount counts visible rows, which means groups plus expanded children, so it is at
        // least the group count and every group index is reached.
        int count = elvGoodClassify.getCount();
        for (int i = 0; i <count; i++) {
            elvGoodClassify.collapseGroup(i);
        }

    }
}
