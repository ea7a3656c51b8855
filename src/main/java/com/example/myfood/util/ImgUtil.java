package com.example.myfood.util;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.example.myfood.R;

public class ImgUtil {

	/**
	 * 用Volley加载网络图片
	 */
	public static void loadNetImg(NetworkImageView imageView, String url, ImageLoader loader) {
		imageView.setDefaultImageResId(R.drawable.empty);
		imageView.setErrorImageResId(R.drawable.empty);
		imageView.setImageUrl(url, loader);
	}
}
