/*
 * Application subclass that starts the app's shared services once per process and keeps app-wide
 * state in static fields that any screen can read or change. onCreate records the instance for
 * getInstance and sets up the image loader, the Volley request queue, the Baidu map SDK and JPush
 * push. It then stores the screen width in pixels. Cart, order, category, location and offer data
 * live here as mutable statics, so they last only as long as the process.
 */
package com.example.myfood.common;

import android.app.Activity;
import android.content.Context;
import android.view.WindowManager;

import cn.jpush.android.api.JPushInterface;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.baidu.mapapi.SDKInitializer;
import com.example.myfood.entity.Goods;
import com.example.myfood.entity.Order;
import com.example.myfood.entity.Preorder;
import com.example.myfood.entity.SystemVariables;
import com.example.myfood.entity.TimeEntity;
import com.example.myfood.entity.WlEntity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.List;

import org.litepal.LitePalApplication;

public class TApplication extends LitePalApplication {
    public static RequestQueue queue;						//请求数据的RequestQueue
    public static ImageLoader loader;						//缓存图片的ImageLoader
    public static int screenWidth;							//屏幕的宽度
    public static String test;								//测试字段
    public static boolean isEN;								//是否是英文版本
    public static String state = "";						//状态
    public static String store_name = "";					//店铺名字
    public static String name_s = "";						//用户名字
    public static String jingdu;							//经度
    public static String weidu;								//纬度
    public static String adress;							//经纬度转换后的地址
    public static String store_id = "";						//店铺的ID
    public static String store_id_more = "";				//所有不满足满减的店铺ID
    public static String id_more = "";						//满减活动的ID
    public static double pri = 0.0;							//满减价格
    public static String nickName = "";						//本人的用户名
    public static double screenInches = 0.0;				//手机屏幕的英寸
    public static String cate_id_one = "";					//一级分类的ID
    public static String cate_id_two = "";					//二级分类的ID
    public static String cate_name_one = "";				//一级分类的名称
    public static String cate_name_two = "";				//二级分类的名称
    public static int toast = 0; 							//判断支付后的结果
    public static List<Goods> cateSeraches = new ArrayList<>();
    public static Preorder mGoodsinfos = new Preorder();	// 购物车数据
    public static List<Order> mOrderList = new ArrayList<>();
    public static SystemVariables systemVariables = new SystemVariables();
    public static List<WlEntity> wlEntitieslist = new ArrayList<>();
    public static List<TimeEntity> mTimeEntitiesList = new ArrayList<>();
	/**
	 * Set in onCreate, so getInstance returns null until then.
	 */
	static TApplication mInstance = null; 
	public ArrayList<Activity> list = new ArrayList<>();
	public static TApplication getInstance(){
		return mInstance;
	}
	public void onCreate() {
        super.onCreate();
    	mInstance = this; 
    	
        //获取单例
        ImageLoaderConfiguration config = ImageLoaderConfiguration.createDefault(this);
        // The loader is static, and the null check keeps it from being initialised a second time
        // while the same process holds it.
        if (loader==null) {
    	    loader = ImageLoader.getInstance();
    	    loader.init(config);
		}
        //创建对象
        queue = Volley.newRequestQueue(this);
        
        SDKInitializer.initialize(this);
        

		// 关闭日志
		JPushInterface.setDebugMode(false);
		// 初始化Jpush
		JPushInterface.init(this);
  
        
	    WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        // The width comes from the default display in pixels and is read only once here, so it is
        // not refreshed if the display changes, for example on rotation.
        screenWidth = wm.getDefaultDisplay().getWidth();
    }
}
