/*
 * Lets the user rate and comment on each item of an order, then posts the results. The goods list
 * and order id come from static fields of OrderAdapter, which must be filled before this screen
 * opens. onCreate resets each item's rating to 3 and hands that same list to CommentAdapter, so
 * edits in the list change the shared objects. comment fills blank texts with a default string,
 * builds two form keys per item and POSTs them. The plain-text reply chooses the toast.
 */
package com.example.myfood.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.example.myfood.R;
import com.example.myfood.adapter.CommentAdapter;
import com.example.myfood.adapter.OrderAdapter;
import com.example.myfood.entity.ShoppingCartGoods;
import com.example.myfood.util.NetUitl;

import java.util.HashMap;
import java.util.Map;

public class CommentActivity extends BaseActivity {
    @Bind(R.id.lv_comment_shopping)
    ListView lvCommentShopping;
    CommentAdapter adapter = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment);
        ButterKnife.bind(this);
        // Every item starts at level 3. Because the list is static and shared, this also
        // overwrites any level set on an earlier visit.
        for (int i=0;i<OrderAdapter.goods.size();i++){
            OrderAdapter.goods.get(i).setCommentLevel(3);
        }
        adapter = new CommentAdapter(this, R.layout.comment_shopping_item, OrderAdapter.goods);
        lvCommentShopping.setAdapter(adapter);
    }

    public void onBack(View v){
        finish();
    }

    public void comment(View v){
        SharedPreferences sp = getSharedPreferences("userID", MODE_PRIVATE);
        // -1 is used when no id is stored, and it is sent unchanged as buyer_id.
        int userId = sp.getInt("userid", -1);
        for (int i=0;i<OrderAdapter.goods.size();i++){
            if (TextUtils.isEmpty(OrderAdapter.goods.get(i).getCommentText())){
                OrderAdapter.goods.get(i).setCommentText(resource.getString(R.string.evaluation_default));
            }
        }
        String url = resource.getString(R.string.domain_name)+"index.php?app=api_buyer_order&act=evaluate&order_id="+OrderAdapter.order_id+"&buyer_id="+userId;
        Map<String,String> map = new HashMap<String, String>();
        for (int i=0;i<OrderAdapter.goods.size();i++){
            ShoppingCartGoods goods = OrderAdapter.goods.get(i);
            // For an item with rec_id 7 at level 3, this gives "evaluations[7][evaluation]" → "3"
            // and "evaluations[7][comment]" → its text. Two items with the same rec_id would
            // overwrite each other's entries.
            map.put("evaluations["+goods.getRec_id()+"][evaluation]", ""+goods.getCommentLevel());
            map.put("evaluations["+goods.getRec_id()+"][comment]", goods.getCommentText());
        }
        Log.e("Test",map.toString());
        NetUitl.requestByPost(url,map,new NetUitl.CallBack(){
            @Override
            public void handleResponse(String response) {
                response = response.trim();
                Log.e("response",response);
                // Only "success" closes the screen. "already_evaluate" and any other reply keep it
                // open with a toast.
                if (response.equals("success")){
                    toast(resource.getString(R.string.evaluation_success));
                    finish();
                }else if (response.equals("already_evaluate")){
                    toast(resource.getString(R.string.evaluation_twice));
                }else {
                    toast(resource.getString(R.string.evaluation_failed));
                }
            }
        });
    }
}
