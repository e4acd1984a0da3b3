/*
 * Shows a help page. text1 is a centered title, text2 and text3 explain how scene names, level
 * entries and zombie names are written, and text4 is a small padded line at the bottom.
 */
package com.valdevio;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

public class Help extends LevelsEditor{
	protected void onCreate(Bundle savedInstanceState) {
		adrt.ADRTLogCatReader.onContext(this, "com.aide.ui");
		// Runs LevelsEditor.onCreate, which builds and sets its own scroll view; the
		// setContentView at the end replaces it with this layout.
		super.onCreate(savedInstanceState);
		LinearLayout linearm = new LinearLayout(this);
		linearm.setOrientation(LinearLayout.VERTICAL);
		linearm.setBackgroundResource(R.drawable.bgp);
	    TextView text1 = new TextView(this);
		text1.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
		text1.setText("帮助与解答");
		text1.setTextSize(20);
		text1.setTextColor(Color.BLACK);
		
		
		TextView text2 = new TextView(this);
		// Rule given here: a world name with a capital first letter plus Stage names a scene, and
		// the world name plus a number names a level entry, so dino and 15 give dino15.
		text2.setText("1.场景怎么填？关卡入口又是什么？  答:PVZ2中,有十一个主世界,分别是tutorial教程关egypt埃及pirate海盗cowboy西部future未来dark黑暗beach海滩iceage冰河lostcity失落之城eighties80年代音乐世界dino恐龙时代modern现代.主世界名称首字母大写+Stage即为场景,主世界名称加数字即为关卡入口。例子:EightiesStage  80年代音乐场景   dino15  恐龙时代第十五关");
		text2.setTextSize(18);
		text2.setTextColor(Color.BLACK);
		
		TextView text3 = new TextView(this);
		text3.setText("2.出场僵尸怎么填？\n答:大部分普僵名称\"该主世界的名称(除埃及现代)\"    其它大部分=\";主世界名称\"+\";_\"+\"重要名称的小写英文名称\"; 如iceage 冰河普僵  cowboy 西部普僵 eighties_glitter 滑轮大姐   想要他们带防具就在后面加_armor1  如tutorial_armor1  教程路障  iceage_armor2  冰河铁桶.少部分有特殊名字 如ra  太阳神   piano 钢琴");
		text3.setTextSize(18);
		text3.setTextColor(Color.BLACK);
		
		TextView text4 = new TextView(this);
		text4.setText("这是彩蛋");
		text4.setTextSize(6);
		text4.setPadding(0,35,0,0);
		
		// Opaque ARGB color, set apart from the black used for the other lines.
		text4.setTextColor(0xFFECC73E);
		
		
		
	
		linearm.addView(text1, params2);
		linearm.addView(text2, params1);
		linearm.addView(text3, params1);
		linearm.addView(text4);
		
		setContentView(linearm);
		
	}
}
