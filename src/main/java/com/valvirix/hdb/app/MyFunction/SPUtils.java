/*
 * Static helpers that share one Context set through setContext: string read, write, remove,
 * contains and getAll on a named SharedPreferences file, toasts, and path helpers. getBitmapUtils
 * separately builds and caches a single BitmapUtils for image display that caches in memory and on
 * disk and uses the same drawable while loading and on failure.
 */
package com.valvirix.hdb.app.MyFunction;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Environment;
import android.widget.Toast;

import com.valvirix.hdb.app.R;
import com.lidroid.xutils.BitmapUtils;

import java.util.Map;

public class SPUtils {

	/**
	 * Stays null until setContext is called, and each preferences method and showToast
	 * dereferences it, so setContext must run first.
	 */
	public  static Context context;
	private static BitmapUtils bitmapUtils;

	/**
	 * 获取bitmapUtils工具类，全局唯一
	 */
	public static BitmapUtils getBitmapUtils(Context context) {
		// Only the first call's context builds the instance; contexts passed later are ignored.
		if (bitmapUtils == null) {
			bitmapUtils = new BitmapUtils(context);
			bitmapUtils.configDefaultLoadingImage(R.drawable.image_loading);
			bitmapUtils.configDefaultLoadFailedImage(R.drawable.image_loading);
			// RGB_565 stores 2 bytes per pixel and drops alpha, halving memory against ARGB_8888.
			bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
			bitmapUtils.configMemoryCacheEnabled(true); // 启用内存缓存
			bitmapUtils.configDiskCacheEnabled(true); // 启用磁盘缓存
		}
		return bitmapUtils;
	}
	
	public static void setContext(Context context){
		SPUtils.context = context;
	}
	
	/**
	 * xml存储，文件名由调用方传入
	 */
	public static void writeData(String filename , String key, String value) {
	
		// 实例化SharedPreferences对象
		SharedPreferences mySharePreferences = context.getSharedPreferences(filename, Activity.MODE_PRIVATE);
		// 实例化SharedPreferences.Editor对象
		SharedPreferences.Editor editor = mySharePreferences.edit();
		// 用putString的方法保存数据
		editor.putString(key, value);
		// 提交当前数据
		editor.commit();
	}

	/**
	 * 读取XML数据，文件名需要调用时自己给<br>
	 * 当key值不存在时，返回空字符串
	 */
	public static String readData(String filename , String key) {
		// 实例化SharedPreferences对象
		SharedPreferences mySharePreferences = context.getSharedPreferences(filename, Activity.MODE_PRIVATE);
		// 使用getString方法获得value，注意第2个参数是value的默认值
		String name = mySharePreferences.getString(key, "");
		
		return name;
	}
	
	/**
	 * 获取所有数据
	 */
	public static Map<String,?> getAll(String filename){
		SharedPreferences sp = context.getSharedPreferences(filename, Activity.MODE_PRIVATE);
		return sp.getAll();
	}
	
	
	/**
	 * 查询某个key是否存在
	 */
	public static boolean contains(String filename , String key){
		SharedPreferences sp = context.getSharedPreferences(filename, Activity.MODE_PRIVATE);
		return sp.contains(key);
	}
	
	/**
	 * 移除
	 */
	public static void remove(String filename , String key){
		SharedPreferences sp = context.getSharedPreferences(filename, Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.remove(key);
		editor.commit();
	}
	
	/**
	 * 图片路径切割
	 */
	public static String cutImagePath(String path){
		// For "img/photo.png", lastIndexOf gives 3, so substring(4) returns "photo.png"; with no
		// slash, -1 + 1 = 0 returns the whole path.
		int index = path.lastIndexOf("/") + 1;
		String startPath = path.substring(index);
		return startPath;
	}
	
	/**
	 * Returns the absolute path of the primary external storage directory.
	 */
	public static String getSDCardPath(){
		return Environment.getExternalStorageDirectory().getAbsolutePath();
	}
	

	/**
	 * Toast显示 
	 */
	public static void showToast(String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}
}
