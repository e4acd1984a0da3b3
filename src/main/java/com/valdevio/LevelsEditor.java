/*
 * Manages level files in mulu/CDN.<CDN>/levels, a path built from MainActivity's static fields. A
 * scroll view holds two fixed buttons: one lists the directory and adds a button for each file
 * below them, and the other deletes the files and then the directory. Each file button keeps its
 * file name as a tag, which LevelOpenListener reads to build the path and open the file as plain
 * text.
 */
package com.valdevio;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.io.File;

public class LevelsEditor extends Father{
	
	
	
	
	protected void onCreate(Bundle savedInstanceState) {
		adrt.ADRTLogCatReader.onContext(this, "com.aide.ui");
		super.onCreate(savedInstanceState);
		LinearLayout linearm = new LinearLayout(this);
		linearm.setOrientation(LinearLayout.VERTICAL);
		
	    Button button1 = new Button(this);
		button1.setBackgroundResource(R.drawable.blue);
		button1.setText("查找CDN." + MainActivity.CDN + "/levels中所有文件");
		Button button2 = new Button(this);
		button2.setText("删除CDN(这将会清除所有补丁和关卡,遇到闪退问题请用这个)");
		button2.setBackgroundResource(R.drawable.blue);
		ScrollView scrollView1 = new ScrollView(this);
		scrollView1.setBackgroundResource(R.drawable.bgp);
		scrollView1.addView(linearm);
		linearm.addView(button1,params2);
		linearm.addView(button2,params1);
		setContentView(scrollView1);
		
		button2.setOnClickListener(new DeleteCdnListener());
		button1.setOnClickListener(new LevelListClickListener(linearm));
		
	}
	

	class DeleteCdnListener implements OnClickListener{
		/**
		 * The path is fixed when the listener is built in onCreate, so later changes to mulu or
		 * CDN do not reach it.
		 */
		File levelsDir = new File(MainActivity.mulu + "/CDN." + MainActivity.CDN + "/levels");
		
		
		@Override
		public void onClick(View v) {
			if(levelsDir.isDirectory()&&levelsDir.exists()){
				File[] x = levelsDir.listFiles();
				for(int i = 0; i < x.length; i++){
					x[i].delete();
				}
				levelsDir.delete();
			}else{
				return;
			}
			
		}
	}
	
	class LevelListClickListener implements OnClickListener{
	
		private final LinearLayout layout;
		
		LevelListClickListener(LinearLayout layout){
			this.layout = layout;
		}
		@Override
		public void onClick(View v) {
			String levelsPath = MainActivity.mulu + "/CDN." + MainActivity.CDN + "/levels";
		    File dir = new File(levelsPath);
		    // Creates the directory if it is absent, because listFiles returns null when the path
		    // is not a directory or cannot be read.
		    dir.mkdirs();
		    File[] files2 = dir.listFiles();
		    // Every click replaces the file buttons that an earlier click put below the two buttons.
		    layout.removeViews(2, layout.getChildCount()-2);
		    // If an earlier click listed three files, the layout holds five children, so
		    // removeViews drops three and keeps the two fixed buttons; on the first click it drops
		    // none.
		    for(i = 0; i<files2.length; i++){
		    
		    Button levelButton = new Button(LevelsEditor.this);
		    levelButton.setText(files2[i].getName());
		    layout.addView(levelButton);
		    levelButton.setBackgroundResource(R.drawable.blue);
		    levelButton.setLayoutParams(params1);
		    levelButton.setTag(files2[i].getName());
		    levelButton.setOnClickListener(new LevelOpenListener(levelButton));
		    
		   }
		
	}
	
	//监听程序
	class LevelOpenListener implements OnClickListener{
		
		
		private final Button button;
		public LevelOpenListener(Button levelButton){
			button = levelButton;
		}
		@Override
		public void onClick(View v) {
			String tag = (String)button.getTag();
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setAction(Intent.ACTION_VIEW);
			// The path is parsed without a scheme and typed as text/plain, so an app that views
			// text can open the level file.
			intent.setDataAndType(Uri.parse(MainActivity.mulu + "/CDN." + MainActivity.CDN + "/levels/" + tag), "text/plain");
		    startActivity(intent);
			
		}
		
	}
	
}
}
