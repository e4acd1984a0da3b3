/*
 * Shows an update-notes screen with a live clock. onCreate builds a vertical layout of three fixed
 * lines plus text4, then starts a TimeThread. Once a second the thread posts a message whose what
 * is msgKey1, until the activity reports it is destroyed. TimeHandler receives each message and
 * rewrites text4 with the current time, so text4 must exist before the thread starts.
 */
package com.valdevio;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;

public class GXNR extends Father{
	
	TextView text4;
	/**
	 * Created along with the activity, so it delivers messages on that thread's looper; TimeThread
	 * reaches the views only through it.
	 */
	private Handler mHandler = new TimeHandler();
	/**
	 * Matches case 1 in TimeHandler.handleMessage; any other what value is ignored.
	 */
	private static int msgKey1 = 1;
	protected void onCreate(Bundle savedInstanceState) {
		adrt.ADRTLogCatReader.onContext(this, "com.aide.ui");
		super.onCreate(savedInstanceState);
		LinearLayout linearm = new LinearLayout(this);
		linearm.setOrientation(LinearLayout.VERTICAL);
		linearm.setBackgroundResource(R.drawable.bgp);
	    TextView text6 = new TextView(this);
		text6.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
		text6.setText("更新内容:");
		text6.setTextSize(20);
		text6.setTextColor(Color.BLACK);
		
		
		TextView text7 = new TextView(this);
		text7.setText("1.自定义道具随机生成");
		text7.setTextSize(18);
		text7.setTextColor(Color.BLACK);
		
		TextView text8 = new TextView(this);
		text8.setText("2.疯狂植物模式");
		text8.setTextSize(18);
		text8.setTextColor(Color.BLACK);
		text4 = new TextView(this);
		text4.setTextColor(Color.BLACK);
		
		
		
	
		linearm.addView(text6, params2);
		linearm.addView(text7, params1);
		linearm.addView(text8, params1);
		linearm.addView(text4);
		
		setContentView(linearm);
		TimeThread t = new TimeThread();
		t.start();
		// Fills text4 at once in the locale's default format, because the first tick lands only
		// about one second later and then switches to the pattern below.
		Date date = new Date();
		String text3 = date.toLocaleString();
		text4.setText(text3);

	}	
	class TimeHandler extends Handler {
		
		
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what){
				case 1:
				long sysTime = System.currentTimeMillis();
					Date date = new Date(sysTime);
					SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日 HH时mm分ss秒 EEE");//时间显示格式
					
					text4.setText(format.format(date)); 
					break;
			}
			
		}
		
	
		
	}
	/**
	 * Posts one update per second until the activity is destroyed.
	 */
	public class TimeThread extends Thread{
			@Override
			public void run()
			{
				super.run();
				do{
					try{
					Thread.sleep(1000);
					Message msg = new Message();
					msg.what = msgKey1;
					mHandler.sendMessage(msg);//刷新界面
				}catch(InterruptedException e){
					
				}
			}while(!isDestroyed());	
	}
	
	
		
		
}
}
