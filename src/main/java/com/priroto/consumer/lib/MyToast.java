/*
 * Builds short custom toasts by taking the view of a stock toast, which is cast to LinearLayout,
 * and adding its own children. showToast puts an icon beside the text and showNormolToast shows
 * text alone; both centre on screen over a translucent black background. Each schedules a cancel
 * on the passed HtHandler 400 ms after show, so it disappears well before LENGTH_SHORT would end
 * it.
 */
package com.priroto.consumer.lib;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import priroto.HtHandler;

public class MyToast {
	/**
	 * paddingLeft serves as both the icon's left padding and the text's right padding, so a value
	 * of 20 spaces both sides evenly. textSize is in sp; PutDB passes 0 and 20 for collect, and 20
	 * and 25 for like.
	 */
	public static void showToast(Activity activity ,int image,String strText,int paddingLeft,int textSize,HtHandler handler){
		final Toast toast = Toast.makeText(activity, null, Toast.LENGTH_SHORT);// 这里Toast.makeText是为了拿到一个Toast的实体，然后我们再把自己的view添加进去
        LinearLayout toastView = (LinearLayout) toast.getView();// 得到toast最外层的LinearLayout
        toastView.setOrientation(LinearLayout.HORIZONTAL);// 设置它的方向为水平方向
        ImageView img = new ImageView(activity);// 准备一个ImageView用来放图片
        img.setImageResource(image);// 设置图片
        img.setPadding(paddingLeft, 10, 0, 10);//填充图片内容。设置四周留白
        toastView.addView(img);// 把ImageView放进去
        // 准备一个TextView用来放文字
        TextView text = new TextView(activity);
        text.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.MATCH_PARENT));// 宽度自适应，高度填满
        text.setGravity(Gravity.CENTER_VERTICAL);// 将文字竖直居中
        text.setPadding(20, 0,paddingLeft, 10);// 填充文字的内容
        text.setText(strText);//设置文字内容
        text.setTextColor(Color.WHITE);//设置文字颜色
        text.setTextSize(textSize);// 设置文字大小
        
        toastView.setBackgroundColor(Color.argb(170, 0, 0, 0));//设置toast背景颜色
        
        toastView.addView(text);// 把TextView放进去

        toast.setGravity(Gravity.CENTER, 0, 0);// 将toast显示的位置设置在屏幕居中
        toast.show();// 将toast显示出来
        // The Runnable holds the final toast reference, so this call cancels exactly the toast
        // just shown.
        handler.postDelayed(new Runnable() {
		    @Override
		    public void run() {
		        toast.cancel();
		    }
		}, 400);//设置400毫秒后取消toast显示
	}
	
	/**
	 * Text-only variant with a fixed size of 20. PutDB uses it when an article is already
	 * collected or liked.
	 */
	public static void showNormolToast(Activity activity ,String strText,HtHandler handler){
		final Toast toast = Toast.makeText(activity, null, Toast.LENGTH_SHORT);// 这里Toast.makeText是为了拿到一个Toast的实体，然后我们再把自己的view添加进去
        LinearLayout toastView = (LinearLayout) toast.getView();// 得到toast最外层的LinearLayout
        // 准备一个TextView用来放文字
        TextView text = new TextView(activity);
        text.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.MATCH_PARENT));// 宽度自适应，高度填满
        text.setGravity(Gravity.CENTER);// 将文字居中
        text.setPadding(0, 0, 0, 5);// 填充文字的内容
        text.setText(strText);//设置文字内容
        text.setTextColor(Color.WHITE);//设置文字颜色
        text.setTextSize(20);// 设置文字大小
        
        toastView.setBackgroundColor(Color.argb(170, 0, 0, 0));//设置toast背景颜色
        
        toastView.addView(text);// 把TextView放进去

        toast.setGravity(Gravity.CENTER, 0, 0);// 将toast显示的位置设置在屏幕居中
        toast.show();// 将toast显示出来
        handler.postDelayed(new Runnable() {
		    @Override
		    public void run() {
		        toast.cancel();
		    }
		}, 400);//设置400毫秒后取消toast显示
	}
}
