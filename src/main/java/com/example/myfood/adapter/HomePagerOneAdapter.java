/*
 * Fills each row of a featured section: a header with the section name, and up to three goods
 * slots, each with a price, a description and an image. getView reuses a Holder kept in the row's
 * tag and picks a branch by goods count (three or more, two, one, none). Each branch fills the
 * slots it uses and clears the rest. Tapping a filled image opens CommodityAboutActivity with that
 * slot's goods id under "Goods_id". Tapping the header opens GoodsListActivity with the section's
 * more value under "url". The constructor's context is used both to inflate rows and to start
 * these activities.
 */
package com.example.myfood.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.myfood.R;
import com.example.myfood.activity.CommodityAboutActivity;
import com.example.myfood.activity.GoodsListActivity;
import com.example.myfood.entity.Featured;
import com.example.myfood.entity.Goods;
import com.example.myfood.util.ImageUtil;
import com.example.myfood.view.SquareCenterImageView;

import java.util.List;

public class HomePagerOneAdapter extends ArrayAdapter<Featured>{

	
	/**
	 * Layout inflated for each new row; every view id looked up in getView must exist in it.
	 */
	private int resourceId;
	/**
	 * Kept from the constructor; getView inflates rows with it and every click path starts its
	 * activity from it.
	 */
	Context context;
	public HomePagerOneAdapter(Context context, int resource,
			List<Featured> objects) {
		super(context, resource, objects);
		this.context=context;
		this.resourceId = resource;
	}
	/**
	 * Rows are recycled, so every branch clears the price, description, image and listener of the
	 * goods slots it does not fill.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Captured by the click listeners below, so each listener reads the item that was bound
		// when the listener was set.
		final Featured featured = getItem(position);
		final Holder holder;
		// Views are looked up only for a freshly inflated row; a recycled row brings its Holder in
		// its tag, which skips the findViewById calls.
		if(convertView==null){
			holder=new Holder();
			// Inflated with a null parent, so the row is not attached here; the list attaches the
			// returned view.
			convertView=View.inflate(context, resourceId, null);
			holder.pirce_one=(TextView)convertView.findViewById(R.id.pirce_one);
			holder.pirce_two=(TextView)convertView.findViewById(R.id.pirce_two);
			holder.pirce_three=(TextView)convertView.findViewById(R.id.pirce_three);
			holder.title=(TextView)convertView.findViewById(R.id.textView1);
			
			holder.imageView1=(SquareCenterImageView)convertView.findViewById(R.id.imageView1);
			holder.imageView2=(SquareCenterImageView)convertView.findViewById(R.id.imageView2);
			holder.imageView3=(SquareCenterImageView)convertView.findViewById(R.id.imageView3);
			holder.textView2=(TextView)convertView.findViewById(R.id.tv_announce_tag);
			holder.textView3=(TextView)convertView.findViewById(R.id.textView3);
			holder.textView4=(TextView)convertView.findViewById(R.id.textView4);
			holder.layout=(RelativeLayout)convertView.findViewById(R.id.rl_header);
			convertView.setTag(holder);
		}else{
			holder=(Holder)convertView.getTag();
		}
		
		// Only the first three goods are shown; any beyond index 2 are ignored. If the list is
		// empty, only the title and the header listener are set.
		if(featured.getGoods().size()>3||featured.getGoods().size()==3){
			
			holder.textView2.setText(featured.getGoods().get(0).getDist_desc());
			holder.pirce_one.setText("￥"+featured.getGoods().get(0).getPrice());
			holder.pirce_two.setText("￥"+featured.getGoods().get(1).getPrice());
			holder.pirce_three.setText("￥"+featured.getGoods().get(2).getPrice());
			// Goods ids are stored on the image views themselves, and the listeners read them back
			// at tap time, so a tap opens the goods last bound to that slot.
			holder.imageView1.setSpec_id(featured.getGoods().get(0).getGoods_id());
			holder.imageView2.setSpec_id(featured.getGoods().get(1).getGoods_id());
			holder.imageView3.setSpec_id(featured.getGoods().get(2).getGoods_id());
			holder.textView3.setText(featured.getGoods().get(1).getDist_desc());
			holder.textView4.setText(featured.getGoods().get(2).getDist_desc());
			holder.title.setText(featured.getName());
			// Here both drawable arguments are R.drawable.empty, while the two-goods and one-goods
			// branches pass R.drawable.myfoodlogo as the last one.
			ImageUtil.loadImage(holder.imageView1, featured.getGoods().get(0).getDefault_image(), R.drawable.empty, R.drawable.empty);
			ImageUtil.loadImage(holder.imageView2, featured.getGoods().get(1).getDefault_image(), R.drawable.empty, R.drawable.empty);
			ImageUtil.loadImage(holder.imageView3, featured.getGoods().get(2).getDefault_image(), R.drawable.empty, R.drawable.empty);
			// Setting a new listener replaces the one a recycled row carried, so every filled slot
			// is rewired on each bind.
			holder.imageView1.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					// Checked at tap time against the captured item; in this branch the list held
					// three or more goods when bound, so the check passes unless that list has
					// since emptied.
					if(featured.getGoods()!=null&& featured.getGoods().size()>0){
						Intent intent =new Intent(context, CommodityAboutActivity.class);
						intent.putExtra("Goods_id",holder.imageView1.getSpec_id());
						context.startActivity(intent);
					}
				}
			});
			holder.imageView2.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					if(featured.getGoods()!=null&& featured.getGoods().size()>0){
						Intent intent =new Intent(context, CommodityAboutActivity.class);
						intent.putExtra("Goods_id",holder.imageView2.getSpec_id());
						context.startActivity(intent);
					}
				}
			});
			holder.imageView3.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					if(featured.getGoods()!=null&& featured.getGoods().size()>0){
						Intent intent =new Intent(context, CommodityAboutActivity.class);
						intent.putExtra("Goods_id",holder.imageView3.getSpec_id());
						context.startActivity(intent);
					}
				}
			});
		}else if(featured.getGoods().size()==2){
			holder.pirce_one.setText("￥"+featured.getGoods().get(0).getPrice());
			holder.pirce_two.setText("￥"+featured.getGoods().get(1).getPrice());
			holder.textView2.setText(featured.getGoods().get(0).getDist_desc());
			holder.textView3.setText(featured.getGoods().get(1).getDist_desc());
			// Cleared so that a recycled row does not keep the third item's description, price,
			// image and listener.
			holder.textView4.setText("");
			holder.pirce_three.setText("");
			// The third image is reloaded with a null source and its listener removed, so a tap on
			// the empty slot does nothing.
			ImageUtil.loadImage(holder.imageView3, null, R.drawable.empty, R.drawable.empty);
			holder.imageView3.setOnClickListener(null);
			holder.imageView1.setSpec_id(featured.getGoods().get(0).getGoods_id());
			holder.imageView2.setSpec_id(featured.getGoods().get(1).getGoods_id());
			ImageUtil.loadImage(holder.imageView1, featured.getGoods().get(0).getDefault_image(), R.drawable.empty, R.drawable.myfoodlogo);
			ImageUtil.loadImage(holder.imageView2, featured.getGoods().get(1).getDefault_image(), R.drawable.empty, R.drawable.myfoodlogo);
			holder.title.setText(featured.getName());
			holder.imageView1.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					if(featured.getGoods()!=null&& featured.getGoods().size()>0){
						Intent intent =new Intent(context, CommodityAboutActivity.class);
						intent.putExtra("Goods_id",holder.imageView1.getSpec_id());
						context.startActivity(intent);
					}
				}
			});
			holder.imageView2.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					if(featured.getGoods()!=null&& featured.getGoods().size()>0){
						Intent intent =new Intent(context, CommodityAboutActivity.class);
						intent.putExtra("Goods_id",holder.imageView2.getSpec_id());
						context.startActivity(intent);
					}
				}
			});
		}else if(featured.getGoods().size()==1){
			holder.pirce_one.setText("￥"+featured.getGoods().get(0).getPrice());
			holder.textView2.setText(featured.getGoods().get(0).getDist_desc());
			// Cleared so that a recycled row does not keep the second and third items'
			// descriptions, prices, images and listeners.
			holder.textView3.setText("");
			holder.textView4.setText("");
			holder.pirce_two.setText("");
			holder.pirce_three.setText("");
			ImageUtil.loadImage(holder.imageView2, null, R.drawable.empty, R.drawable.empty);
			ImageUtil.loadImage(holder.imageView3, null, R.drawable.empty, R.drawable.empty);
			holder.imageView2.setOnClickListener(null);
			holder.imageView3.setOnClickListener(null);
			holder.imageView1.setSpec_id(featured.getGoods().get(0).getGoods_id());
			ImageUtil.loadImage(holder.imageView1, featured.getGoods().get(0).getDefault_image(), R.drawable.empty, R.drawable.myfoodlogo);
			holder.title.setText(featured.getName());
			holder.imageView1.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					if(featured.getGoods()!=null&& featured.getGoods().size()>0){
						Intent intent =new Intent(context, CommodityAboutActivity.class);
						intent.putExtra("Goods_id",holder.imageView1.getSpec_id());
						context.startActivity(intent);
					}
				}
			});
		}else{
			// No goods: only the title is shown, and a recycled row keeps none of its goods.
			holder.title.setText(featured.getName());
			holder.textView2.setText("");
			holder.textView3.setText("");
			holder.textView4.setText("");
			holder.pirce_one.setText("");
			holder.pirce_two.setText("");
			holder.pirce_three.setText("");
			// All three images get a null source and all three listeners are removed, so no slot
			// opens a goods page.
			ImageUtil.loadImage(holder.imageView1, null, R.drawable.empty, R.drawable.empty);
			ImageUtil.loadImage(holder.imageView2, null, R.drawable.empty, R.drawable.empty);
			ImageUtil.loadImage(holder.imageView3, null, R.drawable.empty, R.drawable.empty);
			holder.imageView1.setOnClickListener(null);
			holder.imageView2.setOnClickListener(null);
			holder.imageView3.setOnClickListener(null);
		}
		
		// Set on every bind in every branch, including the empty one, so the header opens the list
		// for the item currently bound to this row.
		holder.layout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The section's more value is passed unchanged as the list page's "url" extra.
				String  moreUrl =featured.getMore();
				gointo(moreUrl);
			}
		});
		return convertView;
	}
	/**
	 * Starts GoodsListActivity with the given url under the "url" extra; since it is private, the
	 * header listener is its only caller.
	 */
	private void gointo(String url){
		Intent intent=new Intent(context, GoodsListActivity.class);
		intent.putExtra("url",url);
		context.startActivity(intent);
		} 
	
	/**
	 * Per-row view cache stored as the row's tag; title holds textView1, textView2 holds
	 * tv_announce_tag, and layout holds rl_header, the tappable header.
	 */
	class Holder{
		TextView pirce_one,pirce_two,pirce_three,title,textView2,textView3,textView4;
		RelativeLayout layout;
		SquareCenterImageView imageView1,imageView2,imageView3;
	}
}
