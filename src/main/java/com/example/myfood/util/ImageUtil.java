package com.example.myfood.util;

import android.widget.ImageView;

import com.example.myfood.common.TApplication;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class ImageUtil {

	/**
	 * 加载网络图片, 加载中显示loadingRes, 地址为空或加载失败显示failRes
	 */
	public static void loadImage(ImageView imageView, String url, int loadingRes, int failRes) {
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(loadingRes)
				.showImageForEmptyUri(failRes)
				.showImageOnFail(failRes)
				.build();
		TApplication.loader.displayImage(url, imageView, options);
	}
}
