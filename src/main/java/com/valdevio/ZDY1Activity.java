/*
 * Builds a custom level file from a form: nineteen labelled fields seeded with random defaults, a
 * 5x9 grid editor for item, rail and power-tile placements, a potion panel, a challenge panel and
 * a random-action panel. Pickers opened by Choose, Delete, add and addgrid write their choice into
 * `which`, AllPlants or AllGrid. Grid cell clicks read `which` and append comma-separated triples
 * to three text fields. The 波数 handler reads the template at lujing and applies text replacements
 * chosen by the switches and fields. It writes the result to lujing2 and opens ZDY2Activity only
 * when the write succeeds. The loop counter i, random, Plants, Grid and intent are inherited
 * fields.
 */
package com.valdevio;

import adrt.ADRTLogCatReader;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

/**
 * Every panel built lazily by a switch listener stores its views in these fields, and 波数 reads
 * them only while the matching switch is checked, so those views exist by then.
 */
public class ZDY1Activity extends Father {
	EditText AllPlants;
	EditText AllGrid;

	Switch Switch1;
	Switch Switch2;
	Switch Switch4;
	Switch Switch5;
	Switch Switch6;
	Switch Switch7;
	Switch Switch8;
	Switch Switch9;
	Switch Switch10;
	Switch Switch11;

	Switch skip;

	LinearLayout challengePanel;
	LinearLayout show;
	LinearLayout show2;
	LinearLayout show3;
	LinearLayout show5;
	LinearLayout left;
	LinearLayout right;
	EditText GridPosition;
	EditText PowerTilePosition;
	EditText RailsPosition;
	EditText grider1;
	EditText grider2;
	EditText grider3;

	/**
	 * Scratch copies of the three position fields, reloaded from the EditTexts before each use by
	 * cell clicks and by 波数.
	 */
	String GridItems;
	String PowerTile;
	String Rails;
	/**
	 * Flags times waves per flag, computed in 波数 and written into the template's WaveCount.
	 */
	static int wavecount;
	/**
	 * Both paths are computed once, when the class is initialised, from MainActivity's static
	 * values at that moment; the first is read as the template and the second is overwritten with
	 * the result.
	 */
	static String lujing=MainActivity.mulu + "/CDN." + MainActivity.CDN + "/levels/" + "egypt.json";
	static String lujing2=MainActivity.mulu + "/CDN." + MainActivity.CDN + "/levels/" + "egypter.json";

	/**
	 * Grid-editor mode shared with the cell click handler: -1 means nothing chosen yet, -2 means
	 * delete, and 0 or more is an index into GridChinese and Grid.
	 */
	public int which=-1;
	/**
	 * Nineteen label/value pairs; each value's view id is its index, 0 to 18, and 波数 reads them by
	 * the same index.
	 */
	TextView[] labels=new TextView[19];
	EditText[] values=new EditText[19];
	LinearLayout[] rows=new LinearLayout[5];
	/**
	 * Eleven challenge switches and nineteen challenge fields: indices 0 to 10 go in the challenge
	 * panel, 11 to 18 in show5; the value views get ids 20 to 38 so they never share an id with
	 * values.
	 */
	Switch[] challengeSwitches=new Switch[11];
	TextView[] challengeLabels=new TextView[19];
	EditText[] challengeValues=new EditText[19];
	/**
	 * Stage and Mowers both have sixteen entries, so one random index picks a matching pair in
	 * onCreate.
	 */
	String[] Stage={"EgyptStage", "PirateStage", "WestStage", "FutureStage", "DarkStage",
		"BeachStage", "IceageStage", "LostCityStage", "EightiesStage", "DinoStage", 
		"ModernStage", "BeachStageNoPowerUps", "ModernStageNoPowerUps", "LostCityStageNoPowerUps",
		"FrontLawnStage", "JoustStage"};
	String[] Mowers={"EgyptMowers", "PirateMowers", "WestMowers", "FutureMowers", "DarkMowers", 
		"BeachMowers", "IceageMowers", "LostCityMowers", "EightiesMowers", "DinoMowers", 
		"ModernMowers", "BeachMowers", "ModernMowers", "LostCityMowers", "FrontLawnMowers", 
		"JoustDarkMowers"};
	final String[] PlantsChinese={"向日葵","碗豆射手","坚果","土豆雷","回旋镖射手","卷心菜投手","冰冻生菜","噬墓者"
		,"双子向日葵","大白菜","双重豌豆射手","寒冰射手","玉米投手","火龙草","能量缔造者","地刺"
		,"现代军械•粗管重炮","樱桃炸弹","春豆","钢地刺","崇高力量•三重豌豆射手","碾碎者窝瓜","双头豌豆射手"
		,"巴豆","鬼椒","芦苇草","高坚果","暴怒皮皮椒","豌豆荚","方界业•西瓜","方界业•冰瓜","模仿者","黄脸白叶花"
		,"激光豆","三叶草","未来开拓•离子香椽炮","电磁扰乱者","星星果","全息坚果","追击草","万木士•瓷砖制造","魅惑菇"
		,"阳光菇","小喷菇","大喷菇","阳光豆","豌豆坚果","万磁王","大嘴花","荷叶","缠绕水草","保龄球泡泡","曾被称为仙人掌的蓟","鳄梨"
		,"现代军械•香蕉火箭发射器","幽灵椒","红薯","黏黏树苗","飓风甘蓝","热土豆","火焰甜椒","甜菜守卫","火焰豌豆射手","洋葱","飞行芜菁","蒲公英","岩浆番石榴","玫瑰","AKEE","隐忍榴莲","\u91d1\u5661\u83c7","大丽菊","黄金叶"
		,"现代军械•草莓爆弹","后被称为蓟的仙人掌","魔音甜菜","后袭芹菜","时光草","电击蓝莓","臭臭大蒜","孢子菇","小白兔的爱物","万圣南瓜","葡萄炸弹","原始豌豆","原始坚果","香水菇","冰龙草","原始向日葵"
		,"原始土豆雷","紫罗兰","月嘤草","夜嘤草","暗嘤菇","心蕊","薄暮嘤手","逃狱根","嘤士","黄金花","电击原球","山葵","爆炸坚果","狂暴猕猴桃","芦荟","苹果迫击炮","炸弹石榴","巫师","防风草","冰•檞寄仙子","热枣","樟脑花菜","阳光番茄","电击豌豆","冬青"};

	/**
	 * Opens the item list; picking an entry only stores its index in `which`, and the next grid
	 * cell click places that item.
	 */
	public void Choose(View i) {
		alertDialog=new AlertDialog.Builder(this)
			.setItems(GridChinese, new GridChoiceListener())
			.create();
		Dialog();
	}

	/**
	 * Stores the picked list index in the outer field, not in the listener's own parameter.
	 */
	class GridChoiceListener implements DialogInterface.OnClickListener {
		public void onClick(DialogInterface dialog, int which) { 
			ZDY1Activity.this.which = which; 
		} 
	} 

	/**
	 * Puts the grid editor in delete mode until another item is chosen.
	 */
	public void Delete(View i) {
		which = -2;
		Toast.makeText(this, "请先选择删除的道具", 0).show();
	}

	/**
	 * Index positions matter: the cell handler sends index 15 to the rails text, 24 to 28 to the
	 * power-tile text, and the rest to the grid-items text, and uses Grid at the same index for
	 * the stored name.
	 */
	final String[] GridChinese={"背包", "石榴籽", "落石陷阱", "地坑", "火焰陷阱", "帐篷", "黄金砖", "墓碑1", 
		"墓碑2", "墓碑3", "墓碑4", "墓碑5", "阳光墓碑", "叶绿素墓碑", "荷叶", "铁轨", "矿车", "滑冰1上",
		"滑冰1下", "滑冰2上", "滑冰2下", "音响", "冲浪板", "甲板", "能量砖A", "能量砖B", "能量砖C", "能量砖D", "能量砖E",
		"护罩1", "护罩2", "速度药水", "力量药水", "冰块", "传送门", "传送门", "传送门", "传送门", "传送门", "传送门",
		"传送门", "传送门", "传送门", "传送门", "传送门", "传送门", "传送门", "传送门", "传送门", "传送门", "传送门",
	"传送门", "传送门", "传送门", "厚冰块"}; 

	/**
	 * Shows whichever dialog was last stored in the shared static field, then sets its window
	 * background.
	 */
	void Dialog() { 	
		alertDialog.show(); 	
		alertDialog.getWindow().setBackgroundDrawableResource(R.drawable.blue2); 
	} 
	static AlertDialog alertDialog; 

	/**
	 * Each pick appends one plant name to AllPlants; the list can hold duplicates.
	 */
	public void add(View i) {
		alertDialog=new AlertDialog.Builder(this)
			.setItems(PlantsChinese, new PlantChoiceListener())
			.create();
		Dialog();
	}

	class PlantChoiceListener implements DialogInterface.OnClickListener {
		public void onClick(DialogInterface dialog, int which) { 
			// A comma separator is added only when the field already has text, so "A" then "B"
			// gives "A,B".
			String XX=AllPlants.getText().toString().equals("") ?"" :",";
			AllPlants.setText(AllPlants.getText() + XX + Plants[which]);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		ADRTLogCatReader.onContext(this, "com.aide.ui");
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.zdy1);

		AllPlants=(EditText)findViewById(R.id.AllPlants);
		AllGrid=(EditText)findViewById(R.id.AllGrid);

		Switch1=((Switch)findViewById(R.id.Switch1));
		Switch2=((Switch)findViewById(R.id.Switch2));
		Switch4=((Switch)findViewById(R.id.Switch4));
		Switch5=((Switch)findViewById(R.id.Switch5));
		Switch6=((Switch)findViewById(R.id.Switch6));
		Switch7=((Switch)findViewById(R.id.Switch7));
		Switch8=((Switch)findViewById(R.id.Switch8));
		Switch9=((Switch)findViewById(R.id.Switch9));
		Switch10=((Switch)findViewById(R.id.Switch10));
		Switch11=((Switch)findViewById(R.id.Switch11));
		skip=((Switch)findViewById(R.id.skip));
		challengePanel=(LinearLayout)findViewById(R.id.CM);

		show=(LinearLayout)findViewById(R.id.show);
		show2=(LinearLayout)findViewById(R.id.show2);
		show3=(LinearLayout)findViewById(R.id.show3);
		show5=(LinearLayout)findViewById(R.id.show5);
		left=(LinearLayout)findViewById(R.id.left);
		right=(LinearLayout)findViewById(R.id.right);

		// Screen size in pixels sizes the dynamic rows: a label takes a third of the width, a
		// value two thirds, and each is a tenth of the height tall.
		WindowManager wm=(WindowManager)getSystemService(WINDOW_SERVICE);
		DisplayMetrics dm=new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(dm);
		int width=dm.widthPixels;
		int height=dm.heightPixels;

		// n (0 to 15) indexes Stage and Mowers; n2 (1 to 5) is the gravestone start column.
		int n=random.nextInt(16);
		int n2=random.nextInt(5) + 1;

		String[] valuestr={"大波数(几面旗帜)", "每大波中有几小波", "初始积分(值越大前期僵尸越多)", 
			"积分增量(值越大僵尸数量增加的越多)", "叶绿素僵尸数量", "墓碑数量", "墓碑生成起始列数", "墓碑生成结束列数", 
			"脑袋存放坐标", "僵尸快跑模式(true 开启  false关闭)", "初始阳光", "背景场景(注意首字母大写,Xxx+Stage)",
		"小推车样式(JoustDarkMowers有奇效)", "关卡名称", "第一波僵尸到来时间", "屏蔽旗帜僵尸", "大波僵尸到来所需时间", "甲板出现行数", "海岸线"};

		for (i = 0; i < 19; i++) {
			labels[i] = new TextView(this);
			values[i] = new EditText(this);
			labels[i].setText(valuestr[i]);
			labels[i].setGravity(Gravity.CENTER);
			values[i].setId(i);
			left.addView(labels[i], width / 3, height / 10);
			right.addView(values[i], width / 3 * 2, height / 10);
		}

		//轮数
		values[0].setText(random.nextInt(8) + 1 + "");
		// Random defaults: waves per flag 2 to 5, while flags above run 1 to 8.
		values[1].setText(random.nextInt(4) + 2 + "");
		// Starting points (6..133)*10, from 60 to 1330; the increment below is (3..66)*10, from 30
		// to 660.
		values[2].setText((random.nextInt(128) + 6) * 10 + "");
		values[3].setText((random.nextInt(64) + 3) * 10 + "");
		values[4].setText(random.nextInt(8) + 1 + "");
		values[5].setText("0");
		values[6].setText(n2 + "");
		// End column is n2 plus 1 to 4, so it always exceeds the start column; for example n2 = 3
		// and a draw of 2 gives "6".
		values[7].setText(n2 + random.nextInt(4) + 1 + "");
		values[8].setText("-80");
		values[9].setText("false");
		// Starting sun (1..99)*25, from 25 to 2475, always a multiple of 25.
		values[10].setText((random.nextInt(99) + 1) * 25 + "");
		values[11].setText(Stage[n]);
		values[12].setText(Mowers[n]);
		values[13].setText("WINTER LAVA");
		values[14].setText("12");
		values[15].setText("false");
		values[16].setText("10");
		// Three rows picked from {1,2}, {2,3} and {4,5}, so they are always ascending and
		// distinct, for example "1,3,5".
		values[17].setText(random.nextInt(2) + 1 + "" + "," + (random.nextInt(2) + 2) + "" + "," + (random.nextInt(2) + 4) + "");
		values[18].setText(random.nextInt(6) + 1 + "");
		// The plank-rows field is shown only for Stage[1] and the field at index 18 only for
		// Stage[5] or Stage[11]; StageTextWatcher repeats the same test whenever the stage text
		// changes.
		if (values[11].getText().toString().equals(Stage[1])) {} else {
			values[17].setVisibility(View.GONE);
			labels[17].setVisibility(View.GONE);
		}

		if (values[11].getText().toString().equals(Stage[5]) || values[11].getText().toString().equals(Stage[11])) {} else {
			values[18].setVisibility(View.GONE);
			labels[18].setVisibility(View.GONE);
		}

		// challenge[0] has eleven switch titles and challenge[1] has nineteen field labels; both
		// listeners below index into these by position.
		String[][] challenge={{"植物数量限制", "阳光花费限制", "僵尸踩花游戏失败", "阳光产量要求", "长霉菌", "植物损失限制", "阳光产出限制", "过关得分要求", "僵尸击杀要求", "保存除草机", "保护植物"}
			, {"场上最多存在的植物数量", "最多花费", "花所在的列数", "产量", "霉菌存在列", "最多损失的植物数量", "禁止产阳光的持续时间", "要求分数", "击杀数量", "时间限制", "保护植物的坐标", "触发的时间间隔"
			, "随机种植单个植物几率", "随机种植一排植物几率", "随机铲除单个植物几率", "随机给单个植物喂叶绿素几率", "随机种植的植物的最多种类数量", "随机种植的植物每个种类最多有多少株", "随机种植植物的最远列数"}};
		// Defaults line up with challenge[1]; index 10 holds two protect triples (column, row,
		// plant), each with a random plant from the first 113 entries of Plants.
		String[] OlafDefaults={"14", "2000", "5", "4000", "Column0_To_Column1", "8", "30", "400000", "10", "5", 
			"3,3," + Plants[random.nextInt(113)] + ",3,1," + Plants[random.nextInt(113)], 
			"5", "50", "25", "0", "25", "5", "5", "7"};

		TextView v1=new TextView(this);
		TextView v2=new TextView(this);
		TextView v3=new TextView(this);
		grider1=new EditText(this);
		grider2=new EditText(this);
		grider3=new EditText(this);
		v1.setText("道具起始生成量");
		v2.setText("道具最多存在量");
		v3.setText("道具生成间隔时间");
		grider1.setText("8");
		grider2.setText("15");
		grider3.setText("15");
		show3.addView(v1);
		show3.addView(grider1);
		show3.addView(v2);
		show3.addView(grider2);
		show3.addView(v3);
		show3.addView(grider3);

		// Keeps the stage-dependent rows in sync as the stage field is edited.
		values[11].addTextChangedListener(new StageTextWatcher());

		// Each listener receives the screen size and shared arrays now, because its views are
		// built on the first check rather than here.
		Switch1.setOnCheckedChangeListener(new GridEditorToggle(width, height));

		Switch2.setOnCheckedChangeListener(new Panel3ToggleListener());

		Switch4.setOnCheckedChangeListener(new SkipToggleListener());

		Switch5.setOnCheckedChangeListener(new ExclusiveModeListener());

		Switch7.setOnCheckedChangeListener(new ChallengeToggleListener(challenge, height, OlafDefaults, width));

		Switch11.setOnCheckedChangeListener(new CrazyOlafToggleListener(challenge, OlafDefaults, height,width));
	}

	/**
	 * Builds the 45-cell grid and its three position fields on the first check, then only toggles
	 * the panel's visibility.
	 */
	private class GridEditorToggle implements CompoundButton.OnCheckedChangeListener {
		private final int width;
		private final int height;
		/**
		 * Guards the one-time build so that turning the switch off and on again does not add a
		 * second grid.
		 */
		boolean firstTime;

		GridEditorToggle(int width, int height) {
			this.width = width;
			this.height = height;
			this.firstTime = true;
		}

		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			if (isChecked) {
				// The three EditTexts are created here, so GridPosition, RailsPosition and
				// PowerTilePosition are null until Switch1 has been checked once.
				if (this.firstTime) {
					GridPosition = new EditText(ZDY1Activity.this);
					PowerTilePosition = new EditText(ZDY1Activity.this);
					RailsPosition = new EditText(ZDY1Activity.this);
					GridPosition.setTextSize(13);
					PowerTilePosition.setTextSize(13);
					RailsPosition.setTextSize(13);
					for (i = 0; i < 5; i++) {
						rows[i] = new LinearLayout(ZDY1Activity.this);
						rows[i].setOrientation(LinearLayout.HORIZONTAL);
						show2.addView(rows[i]);
					}
					// Cell tag is its index 0 to 44; index 20 goes in row 20/9 = 2 as that row's
					// third button.
					for (i = 0; i < 45; i++) {
						Button t=new Button(ZDY1Activity.this);
						t.setBackgroundResource(R.drawable.blue2);
						t.setTag(i);
						// Each cell is a ninth of the screen wide and a sixteenth tall.
						rows[i / 9].addView(t, width / 9, height / 16);
						t.setOnClickListener(new GridCellClickListener(t));
					}
					show2.addView(GridPosition);
					show2.addView(RailsPosition);
					show2.addView(PowerTilePosition);

					firstTime = false;
				}	

				show.setVisibility(View.VISIBLE);
			}
			else {
				show.setVisibility(View.GONE);
			}
		}

		/**
		 * Turns a cell press into text edits on the three position fields, using the outer `which`
		 * mode.
		 */
		class GridCellClickListener implements View.OnClickListener {
			private final Button block;

			GridCellClickListener(Button block) {
				this.block = block;
			}

			public void onClick(View v) {
				if (which == -1) {
					Toast.makeText(ZDY1Activity.this, "请先选择放置的道具", 0).show();
				}
				else {
					// Column j and row c come from the tag: tag 13 gives j = 13%9 = 4 and c = 13/9
					// = 1.
					int i=(Integer)(block.getTag());
					int j=i % 9;
					int c=i / 9;
					String X=",";String Z=",";
					GridItems = GridPosition.getText().toString();
					PowerTile = PowerTilePosition.getText().toString();
					Rails = RailsPosition.getText().toString();
					if (which == -2) {
						if (!GridItems.equals("")) {
							// Removes every triple starting "j,c," together with the comma before
							// it; a triple at the start has no leading comma, so the next line
							// drops the comma that is left behind.
							GridPosition.setText(GridItems.replaceAll(",?" + j + X + c + X + "[A-Za-z0-9_]+", ""));
							if (GridPosition.getText().toString().indexOf(",") == 0) {
								GridPosition.setText(GridPosition.getText().toString().replaceFirst(X, ""));
							}
						}
						if (!Rails.equals("")) {
							// Rails are stored as column, start row, end row with both rows equal,
							// so deletion matches "j,c,c".
							RailsPosition.setText(Rails.replaceAll(",?" + j + X + c + X + c, ""));
							if (RailsPosition.getText().toString().indexOf(",") == 0) {
								RailsPosition.setText(RailsPosition.getText().toString().replaceFirst(X, ""));
							}
						}
						if (!PowerTile.equals("")) {
							PowerTilePosition.setText(PowerTile.replaceAll(",?" + j + X + c + X + "[A-Za-z0-9_]+", ""));
							if (PowerTilePosition.getText().toString().indexOf(",") == 0) {
								PowerTilePosition.setText(PowerTilePosition.getText().toString().replaceFirst(X, ""));
							}
						}
						block.setText("");
					}
					else {
						// The cell label grows with every placement, so several names can pile up
						// on one cell; only delete mode clears it.
						block.setText(block.getText() + GridChinese[which]);
						// Index 15 records a one-row rail "j,c,c"; 24 to 28 go to the power-tile
						// list, and every other index goes to the grid-items list, each stored as
						// "column,row,name".
						if (which == 15) {
							String A=Rails.equals("") ?"": Z;
							RailsPosition.setText(Rails + A + j + X + c + X + c);
						}
						else if (which >= 24 && which <= 28) {
							String A=PowerTile.equals("") ?"": Z;
							PowerTilePosition.setText(PowerTile + A + j + X + c + X + Grid[which]);
						}
						else {
							String A=GridItems.equals("") ?"": Z;
							GridPosition.setText(GridItems + A + j + X + c + X + Grid[which]);
						}
					}
				}
			}
		}
	}

	/**
	 * Shows or hides the potion panel, show3; 波数 reads its three fields only when Switch2 is
	 * checked.
	 */
	class Panel3ToggleListener implements CompoundButton.OnCheckedChangeListener {
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			if (isChecked) {
				show3.setVisibility(View.VISIBLE);
			}
			else {
				show3.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Shows the skip switch only while Switch4 is checked.
	 */
	class SkipToggleListener implements CompoundButton.OnCheckedChangeListener {
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			if (isChecked) {
				skip.setVisibility(View.VISIBLE);
			}
			else {
				skip.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Checking Switch5 unchecks five other switches; unchecking it, or checking those others
	 * later, changes nothing here.
	 */
	class ExclusiveModeListener implements CompoundButton.OnCheckedChangeListener {
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			if (isChecked) {
				Switch4.setChecked(false);
				Switch6.setChecked(false);
				Switch7.setChecked(false);
				Switch8.setChecked(false);
				Switch10.setChecked(false);
			}
		}
	}

	/**
	 * Builds the challenge panel from challenge and defaults on the first check, then toggles its
	 * visibility.
	 */
	private class ChallengeToggleListener implements CompoundButton.OnCheckedChangeListener {
		private final String[][] challenge;
		private final int height;
		private final String[] defaults;
		private final int width;	
		boolean firstTime;

		ChallengeToggleListener(String[][] challenge, int height, String[] defaults, int width) {
			this.challenge = challenge;
			this.height = height;
			this.defaults = defaults;
			this.width = width;
			this.firstTime = true;
		}

		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			if (isChecked) {
				if (this.firstTime) {
					// Fills indices 0 to 10 in order; index 9 gets no switch inside the loop but
					// still gets its label and field here.
					for (i = 0; i < 11; i++) {
						if (i==9) {

						}
						else {
							challengeSwitches[i] = new Switch(ZDY1Activity.this);
							challengeSwitches[i].setText(challenge[0][i]);
							challengePanel.addView(challengeSwitches[i], -2, height / 16);
						}
						challengeLabels[i] = new TextView(ZDY1Activity.this);
						challengeValues[i] = new EditText(ZDY1Activity.this);
						challengeLabels[i].setText(challenge[1][i]);
						challengeValues[i].setText(defaults[i]);
						// Offset by 20 so these ids do not clash with ids 0 to 18 on values.
						challengeValues[i].setId(i + 20);
						challengePanel.addView(challengeLabels[i], -2, height / 16);
						challengePanel.addView(challengeValues[i], width, height / 10);
					}
					// The save-mowers switch goes at the end of the panel
					challengeSwitches[9] = new Switch(ZDY1Activity.this);
					challengeSwitches[9].setText(challenge[0][9]);
					challengePanel.addView(challengeSwitches[9], -2, height / 16);
				}
				// Runs on every check, not just the first; it only needs to be false after the
				// build.
				firstTime = false;
				challengePanel.setVisibility(View.VISIBLE);
				// Turning challenges on also unchecks skip.
				skip.setChecked(false);
			}
			else {challengePanel.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Builds challenge fields 11 to 18 into show5 on the first check; 波数 reads them when Switch11
	 * is checked.
	 */
	private class CrazyOlafToggleListener implements CompoundButton.OnCheckedChangeListener {
		private final String[][] challenge;
		private final String[] defaults;
		private final int height;
		private final int width;
		boolean firstTime;

		CrazyOlafToggleListener(String[][] challenge, String[] defaults, int height, int width) {
			this.challenge = challenge;
			this.defaults = defaults;
			this.height = height;
			this.width = width;
			this.firstTime = true;
		}

		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			if (isChecked) {
				if (this.firstTime) {
					for (i = 11; i < 19; i++) {
						challengeLabels[i] = new TextView(ZDY1Activity.this);
						challengeValues[i] = new EditText(ZDY1Activity.this);
						challengeLabels[i].setText(challenge[1][i]);
						challengeValues[i].setText(defaults[i]);
						challengeValues[i].setId(i + 20);
						show5.addView(challengeLabels[i], -2, height / 16);
						show5.addView(challengeValues[i], width, height / 10);
					}
					firstTime = false;
				}
				show5.setVisibility(View.VISIBLE);
			}
			else {show5.setVisibility(View.GONE);
			}
		}

		/**
		 * Same append-with-comma rule as PlantChoiceListener.
		 */
		class PlantPickListener implements DialogInterface.OnClickListener {
			public void onClick(DialogInterface dialog, int which) { 
				String A=AllPlants.getText().toString().equals("") ?"": ",";
				AllPlants.setText(AllPlants.getText() + A + Plants
					[which]);
			}
		}

		/**
		 * Refuses index 15 and 24 to 29; any other item is added to AllGrid as a quoted Grid name,
		 * comma-separated.
		 */
		class ChallengeGridPickListener implements DialogInterface.OnClickListener {
			public void onClick(DialogInterface dialog, int which) { 
				if (which == 15 || (which >= 24 && which <= 29)) {
					Toast.makeText(ZDY1Activity.this, "你不可以生成这个道具!", 0).show();
				}
				else {
					String A=AllGrid.getText().toString().equals("") ?"": ",";
					AllGrid.setText(AllGrid.getText() + A + "\"" + Grid[which] + "\"");
				}
			}
		}

		/**
		 * Same effect as GridChoiceListener: stores the picked index in the outer `which`.
		 */
		class MowerChoiceListener implements DialogInterface.OnClickListener {
			public void onClick(DialogInterface dialog, int which) { 
				ZDY1Activity.this.which = which; 
			} 
		} 
	}

	class StageTextWatcher implements TextWatcher {
		public void afterTextChanged(Editable s) {}

		public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

		/**
		 * Reads values[11] itself rather than s; row 17 follows Stage[1], and row 18 is shown for
		 * Stage[5] or Stage[11] and hidden otherwise.
		 */
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			if (values[11].getText().toString().equals(Stage[1])) {
				values[17].setVisibility(View.VISIBLE);
				labels[17].setVisibility(View.VISIBLE);
			}
			else {
				values[17].setVisibility(View.GONE);
				labels[17].setVisibility(View.GONE);
			}
			if (!values[11].getText().toString().equals(Stage[5])) {
				if (!values[11].getText().toString().equals(Stage[11])) {
					values[18].setVisibility(View.GONE);
					labels[18].setVisibility(View.GONE);
					return;
				}
			}
			values[18].setVisibility(View.VISIBLE);
			labels[18].setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Builds the level: reads the template, applies switch-driven insertions, then overwrites
	 * fixed template literals with form values, writes the file and opens ZDY2Activity on success.
	 */
	public void 波数(View view) {
		// Snapshot of all nineteen form values, indexed exactly as values.
		final String[] a = new String[19];

		for (i = 0; i <= 18; i++) {
			a[i] = values[i].getText().toString();
		}

		// Holds challenge fields 0 to 10 once Switch7's block fills it.
		final String[] b = new String[11];
		final EditText p25 = (EditText)findViewById(R.id.p25);

		// Turns "A,B" into {"PlantType":"A","Level":-1},{"PlantType":"B","Level":-1}; an empty
		// AllPlants still yields one entry with an empty PlantType.
		final String LevelModules = "{\"PlantType\":\""
			+ AllPlants.getText().toString().replace(",", "\",\"Level\":-1},{\"PlantType\":\"")
			+ "\",\"Level\":-1}";
		BufferedReader bre=null;
		BufferedWriter bw=null;
		boolean written=false;
		// str starts as null, so the first concatenation writes the text "null" in front. The
		// replace("null", "") near the end removes it, along with every other "null" in the text.
		String str=null;

		// Only this exact spelling is caught; other wrong stage names go through unchanged.
		if (a[11].equals("LostcityStage")) {
			Toast.makeText(this, "city的c要大写！", 0).show();
		} else if (skip.isChecked() && AllPlants.getText().toString().equals("")) {
			Toast.makeText(this, "如果你想跳过选植物界面,你需要在植物集合中选择至少一种出场植物", 0).show();
		} else {
			try {

				FileInputStream fileInputStream = new FileInputStream(lujing);
				InputStreamReader inputStreamReader = new InputStreamReader(fileInputStream, "UTF-8");
				bre = new BufferedReader(inputStreamReader);
				FileOutputStream fos=new FileOutputStream(lujing2);
				OutputStreamWriter isr=new OutputStreamWriter(fos, "UTF-8");
				bw = new BufferedWriter(isr);
				// For example 3 flags and 4 waves per flag give 12; a non-numeric field throws
				// here, before anything is written.
				wavecount = Integer.parseInt(a[0]) * Integer.parseInt(a[1]);
				String line;

				// Each pass appends two lines with no newline between them; a null second line
				// adds the text "null", which the final replace removes.
				while (true) {
					line = bre.readLine();
					if (line == null || line == "") {
						break;
					} else {
						str = str + line;
						str = str + bre.readLine();
					}
				}
				// Stage[1] gets an extra module reference; Stage[5] or Stage[11] get one added
				// after the waves reference instead.
				if (a[11].equals(Stage[1])) {
					str = str.replace("\"Modules\":[", "\"Modules\":[\"RTID(PP@CurrentLevel)\",");
				}
				else if (a[11].equals(Stage[5]) || a[11].equals(Stage[11])) {
					str = str.replace("NewWaves@CurrentLevel)\"", "NewWaves@CurrentLevel)\",\"RTID(Tide@CurrentLevel)\"");
				}

				// Reads the grid editor's fields, so Switch1 must have been checked at least once
				// for them to exist.
				if (Switch1.isChecked()) {
					GridItems = GridPosition.getText().toString();
					PowerTile = PowerTilePosition.getText().toString();
					Rails = RailsPosition.getText().toString();
					if (!GridItems.equals("")) {
						// Each pass turns the next three commas into placeholder separators;
						// "2,1,X" becomes 2."GridY":1."TypeName":"X, and the wrap below gives
						// {"GridX":2,"GridY":1,"TypeName":"X"}.
						while (GridItems.indexOf(",") != -1) {
							GridItems = GridItems.replaceFirst(",", ".\"GridY\":")
								.replaceFirst(",", ".\"TypeName\":\"");
							GridItems = GridItems.replaceFirst(",", "\"}.{\"GridX\":");
						}
						// Dots were placeholders so that the loop's comma test could end; here
						// every dot becomes a comma.
						GridItems = "{\"GridX\":" + GridItems.replace(".", ",") + "\"}";
						str = str.replace("\"InitialGridItemPlacements\":[]", "\"InitialGridItemPlacements\":[" + GridItems + "]");
					}
					if (!Rails.equals("")) {
						// "4,2,2" ends as {"Column":4,"RowStart":2,"RowEnd":2}.
						while (Rails.indexOf(",") != -1) {
							Rails = Rails.replaceFirst(",", ".\"RowStart\":").replaceFirst(",", ".\"RowEnd\":");
							Rails = Rails.replaceFirst(",", "}.{\"Column\":");
						}
						Rails = "{\"Column\":" + Rails.replace(".", ",") + "}";
						str = str.replace("\"Rails\":[]", "\"Rails\":[" + Rails + "]");
						str = str.replace("\"Modules\":[", "\"Modules\":[\"RTID(CR@CurrentLevel)\",");
					}
					// "3,1,G" ends as {"Location":{"mX":3,"mY":1},"Group":"G"}, after the
					// "powertile_" prefix is stripped from the names.
					if (!PowerTile.equals("")) {
						PowerTile = PowerTile.replace("powertile_", "");
						while (PowerTile.indexOf(",") != -1) {
							PowerTile = PowerTile.replaceFirst(",", ".\"mY\":").replaceFirst(",", "}.\"Group\":\"");
							PowerTile = PowerTile.replaceFirst(",", "\"}.{\"Location\":{\"mX\":");
						}
						PowerTile = "{\"Location\":{\"mX\":" + PowerTile.replace(".", ",") + "\"}";
						str = str.replace("\"LinkedTiles\":[]", "\"LinkedTiles\":[" + PowerTile + "]");
						str = str.replace("\"Modules\":[", "\"Modules\":[\"RTID(FLG@CurrentLevel)\",");
					}
				}
				// Fills the potion settings from the three show3 fields; the spawn timer's Max and
				// Min both take the interval field, and PotionTypes takes AllGrid's quoted list as
				// is.
				if (Switch2.isChecked()) {
					str = str.replace("\"Modules\":[", "\"Modules\":[\"RTID(ZP@CurrentLevel)\",")
						.replace("\"InitialPotionCount\":0", "\"InitialPotionCount\":" + grider1.getText().toString())
						.replace("\"MaxPotionCount\":0", "\"MaxPotionCount\":" + grider2.getText().toString())
						.replace("\"PotionSpawnTimer\":{\"Max\":15,\"Min\":10}", "\"PotionSpawnTimer\":{\"Max\":"
						+ grider3.getText().toString()
						+ ",\"Min\":"
						+ grider3.getText().toString()
						+ "}")
						.replace("\"PotionTypes\":[]", "\"PotionTypes\":[" + AllGrid.getText().toString() + "]");
				}

				// Unchecked Switch6 drops the default sun dropper reference from the module list.
				if (!Switch6.isChecked()) {
					str = str.replace(",\"RTID(DefaultSunDropper@LevelModules)\"", "");
				}

				StringBuffer gl=new StringBuffer();
				// b is filled only when this switch is on. The b-based replacements further down
				// use it regardless: their texts only stand in the level when it is on.
				if (Switch7.isChecked()) {
					for (i = 0; i < 11; i++) {
						b[i] = challengeValues[i].getText().toString();
					}
					// Every module insertion prepends to the list, so the switch handled last ends
					// up first.
					str = str.replace("\"Modules\":[", "\"Modules\":[\"RTID(CM@CurrentLevel)\",");
					// Inserts the challenge property objects after each occurrence of the
					// grid-item marker; their template numbers are replaced later from b.
					str = str.replace("GridItemLevel\":1}},", 
						"GridItemLevel\":1}},"
						+ "{\"aliases\":[\"CM\"],\"objclass\":\"StarChallengeModuleProperties\",\"objdata\":{\"Challenges\":[[\"RTID(BeatTheLevel@CurrentLevel)\"]],\"ChallengesAlwaysAvailable\":true}},"
						+ "{\"aliases\":[\"ReachTheScore\"],\"objclass\":\"StarChallengeTargetScoreProps\",\"objdata\":{\"Description\":\"[STARCHALLENGE_TARGET_SCORE]\",\"DescriptionFailure\":\"[STARCHALLENGE_TARGET_SCORE_FAILURE]\",\"DescriptiveName\":\"[STARCHALLENGE_TARGET_SCORE_NAME]\",\"TargetScore\":1000}},"
						+ "{\"aliases\":[\"SaveMowers\"],\"objclass\":\"StarChallengeSaveMowersProps\",\"objdata\":{}},"
						+ "{\"aliases\":[\"PTP\"],\"objclass\":\"ProtectThePlantChallengeProperties\",\"objdata\":{\"MustProtectCount\":-1,\"Plants\":[]}},"
						+ "{\"aliases\":[\"sco\"],\"objclass\":\"LevelScoringModuleProperties\",\"objdata\":{\"ScoringRulesType\":\"Classic\",\"StartingPlantfood\":0}},"
						+ "{\"aliases\":[\"SimultaneousPlants\"],\"objclass\":\"StarChallengeSimultaneousPlantsProps\",\"objdata\":{\"MaximumPlants\":14}},"
						+ "{\"aliases\":[\"BeatTheLevel\"],\"objclass\":\"StarChallengeBeatTheLevelProps\",\"objdata\":{\"Description\":\"[STARCHALLENGE_LASTSTAND_MINIGAME]\",\"DescriptiveName\":\"[STARCHALLENGE_LASTSTAND_MINIGAME_NAME]\"}},"
						+ "{\"aliases\":[\"SunProduced\"],\"objclass\":\"StarChallengeSunProducedProps\",\"objdata\":{\"TargetSun\":2000}},"
						+ "{\"aliases\":[\"DoNotPlantBeforeLine\"],\"objclass\":\"MoldColonyChallengeProps\",\"objdata\":{\"Locations\":\"RTID(Column0_To_Column1@BoardGridMaps)\"}},"
						+ "{\"aliases\":[\"SunUsed\"],\"objclass\":\"StarChallengeSunUsedProps\",\"objdata\":{\"MaximumSun\":500}},"
						+ "{\"aliases\":[\"ZombieDistance\"],\"objclass\":\"StarChallengeZombieDistanceProps\",\"objdata\":{\"TargetDistance\":5}},"
						+ "{\"aliases\":[\"KillZombies\"],\"objclass\":\"StarChallengeKillZombiesInTimeProps\",\"objdata\":{\"Time\":10,\"ZombiesToKill\":10}},"
						+ "{\"aliases\":[\"PlantsLost\"],\"objclass\":\"StarChallengePlantsLostProps\",\"objdata\":{\"MaximumPlantsLost\":2}},"
						+ "{\"aliases\":[\"SunHoldout\"],\"objclass\":\"StarChallengeSpendSunHoldoutProps\",\"objdata\":{\"HoldoutSeconds\":60}},");
					// gl collects one RTID per checked challenge switch; the switches exist
					// because Switch7 has been checked.
					if (challengeSwitches[0].isChecked()) {
						gl.append("\"RTID(SimultaneousPlants@CurrentLevel)\",");
					}
					if (challengeSwitches[1].isChecked()) {
						gl.append("\"RTID(SunUsed@CurrentLevel)\",");
					}
					if (challengeSwitches[2].isChecked()) {
						gl.append("\"RTID(ZombieDistance@CurrentLevel)\",");
					}
					if (challengeSwitches[3].isChecked()) {
						gl.append("\"RTID(SunProduced@CurrentLevel)\",");
					}
					if (challengeSwitches[4].isChecked()) {
						gl.append("\"RTID(DoNotPlantBeforeLine@CurrentLevel)\",");
					}
					if (challengeSwitches[5].isChecked()) {
						gl.append("\"RTID(PlantsLost@CurrentLevel)\",");
					}
					if (challengeSwitches[6].isChecked()) {
						gl.append("\"RTID(SunHoldout@CurrentLevel)\",");
					}
					if (challengeSwitches[7].isChecked()) {
						gl.append("\"RTID(ReachTheScore@CurrentLevel)\",");
						str = str.replace("\"Modules\":[", "\"Modules\":[\"RTID(sco@CurrentLevel)\",");
					}
					if (challengeSwitches[8].isChecked()) {
						gl.append("\"RTID(KillZombies@CurrentLevel)\",");
					}
					if (challengeSwitches[9].isChecked()) {
						gl.append("\"RTID(SaveMowers@CurrentLevel)\",");
					}
					// Protect-plant mode needs its own module and fills Plants and
					// MustProtectCount from field 10.
					if (challengeSwitches[10].isChecked()) {
						int count=0;
						str = str.replace("\"Modules\":[", "\"Modules\":[\"RTID(PTP@CurrentLevel)\",");
						// Same triple parsing as the grid items. count is the number of triples,
						// the last pass taking the last triple's two commas. Example:
						// "3,3,A,3,1,B" gives count 2.
						while (b[10].indexOf(",") != -1) {
							b[10] = b[10].replaceFirst(",", ".\"GridY\":").replaceFirst(",", ".\"PlantType\":\"");
							b[10] = b[10].replaceFirst(",", "\"}.{\"GridX\":");
							count++;
						}
						// "3,3,A,3,1,B" becomes
						// {"GridX":3,"GridY":3,"PlantType":"A"},{"GridX":3,"GridY":1,"PlantType":"B"}.
						b[10] = "{\"GridX\":" + b[10].replace(".", ",") + "\"}";
						str = str.replace("\"Plants\":[]", "\"Plants\":[" + b[10] + "]");
						str = str.replace("\"MustProtectCount\":-1", "\"MustProtectCount\":" + count);
					}
					// Selected challenges go ahead of the BeatTheLevel entry already in the first
					// challenge group.
					str = str.replace("\"Challenges\":[[", "\"Challenges\":[[" + gl.toString());
				}

				// Without Switch4 the seed-bank reference is removed; with it, PresetPlantList
				// gets the plants from LevelModules.
				if (!Switch4.isChecked()) {
					str = str.replace(",\"RTID(SeedB@CurrentLevel)\"", "");
				} else {
					str = str.replace("\"PresetPlantList\":[]", "\"PresetPlantList\":[" + LevelModules + "]");
				}
				// Conveyor mode: every chosen plant gets weight 10, and the conveyor properties
				// are inserted after the grid-item marker.
				if (Switch5.isChecked()) {
					String LevelModules2 = "{\"PlantType\":\""
						+ AllPlants.getText().toString().replace(",", "\",\"Weight\":10},{\"PlantType\":\"")
						+ "\",\"Weight\":10}";
					str = str.replace("GridItemLevel\":1}},", 
						"GridItemLevel\":1}},"
						+ "{\"aliases\":[\"CB\"], \"objclass\":\"ConveyorSeedBankProperties\", \"objdata\":{\"DropDelayConditions\":[{\"Delay\":3, \"MaxPackets\":0}, {\"Delay\":6, \"MaxPackets\":2}, {\"Delay\":9, \"MaxPackets\":4}, {\"Delay\":12, \"MaxPackets\":8}], \"InitialPlantList\":["
						+ LevelModules2
						+ "], \"SpeedConditions\":[{\"MaxPackets\":0, \"Speed\":100}]}},"
					).replace("\"Modules\":[", "\"Modules\":[\"RTID(CB@CurrentLevel)\",");
				}
				// Switches 8 and 9 each only add a module reference.
				if (Switch8.isChecked()) {
					str = str.replace("\"Modules\":[", "\"Modules\":[\"RTID(SunBombs@CurrentLevel)\",");
				}
				if (Switch9.isChecked()) {
					str = str.replace("\"Modules\":[", "\"Modules\":[\"RTID(ColumnMinigame@CurrentLevel)\",");
				}
				if (Switch10.isChecked()) {
					// Also flips only the first ManualStartup false to true.
					str = str.replace("\"Modules\":[", "\"Modules\":[\"RTID(LS@CurrentLevel)\",").replaceFirst("\"ManualStartup\":false", "\"ManualStartup\":true");
				}
				// Maps show5 fields to Crazy Olaf properties: 11 timer, 16 max types, 17 max per
				// type, 18 column limit, 14 shovel, 12 single, 13 column and 15 plant-food
				// weights.
				if (Switch11.isChecked()) {
					str = str.replace("\"Modules\":[", "\"Modules\":[\"RTID(CrazyOlaf@CurrentLevel)\",")
						.replace("GridItemLevel\":1}},", "GridItemLevel\":1}},"
						+ "{\"aliases\":[\"CrazyOlaf\"],\"objclass\":\"CrazyOlafTestProperties\",\"objdata\":{\"ActionTimer\":"
						+ challengeValues[11].getText().toString() + ",\"MaxPlantTypes\":" + challengeValues[16].getText().toString()
						+ ",\"MaxPerType\":" + challengeValues[17].getText().toString() + ",\"PlantBeforeColumn\":"
						+ challengeValues[18].getText().toString() + ",\"Actions\":[{\"Action\":\"Shovel\",\"Weight\":"
						+ challengeValues[14].getText().toString() + "},{\"Action\":\"PlantSingle\",\"Weight\":"
						+ challengeValues[12].getText().toString() + "},{\"Action\":\"PlantColumn\",\"Weight\":"
						+ challengeValues[13].getText().toString() + "},\n{\"Action\":\"PlantfoodSingle\",\"Weight\":"
						+ challengeValues[15].getText().toString() + "}]}},"
					);
				}

				// Replaces every "chooser" in the text, not just the first.
				if (skip.isChecked()) {
					str = str.replace("chooser", "preset");
				}

				// These replaceFirst calls overwrite the template's literal defaults; if the
				// template holds a different number, the text is left as it was.
				str = str.replaceFirst("\"FlagCount\":16", "\"FlagCount\":" + a[0]);

				str = str.replaceFirst("\"WavesPerFlag\":4", "\"WavesPerFlag\":" + a[1]);

				str = str.replaceFirst("\"StartingPoints\":1280", "\"StartingPoints\":" + a[2]);

				str = str.replaceFirst("\"PointIncrementPerWave\":2560", "\"PointIncrementPerWave\":" + a[3]);

				str = str.replaceFirst("\"PlantfoodToSpawnCount\":20", "\"PlantfoodToSpawnCount\":" + a[4]);

				str = str.replaceFirst("\"GravestoneCount\":10", "\"GravestoneCount\":" + a[5]);

				str = str.replaceFirst("\"SpawnColumnStart\":7", "\"SpawnColumnStart\":" + a[6]);

				str = str.replaceFirst("\"SpawnColumnEnd\":9", "\"SpawnColumnEnd\":" + a[7]);

				// The X position uses replace, so every matching occurrence changes.
				str = str.replace("\"ZombieWinPositionX\":-80.0", "\"ZombieWinPositionX\":" + a[8]);

				str = str.replaceFirst("\"Speedy\":true", "\"Speedy\":" + a[9]);

				str = str.replace("\"StartingSun\":100", "\"StartingSun\":" + a[10]);

				// Replaces every match, including the scoring object inserted by Switch7.
				str = str.replace("\"StartingPlantfood\":0", "\"StartingPlantfood\":" + p25.getText().toString());

				// replaceFirst treats the pattern as a regex and the replacement as a replacement
				// string, so a $ or backslash typed into a field is interpreted.
				str = str.replaceFirst("EgyptStage", a[11]);

				str = str.replaceFirst("EgyptMowers", a[12]);

				// Dots in the pattern match any single character.
				str = str.replaceFirst(".EGYPT.LEVEL.NAME.", a[13]);

				// Every "15.8" in the text becomes the first-wave time, wherever it appears.
				str = str.replace("15.8", a[14]);

				// The two dots stand for the quote and colon; both flags take the same a[15].
				str = str.replaceFirst("SuppressFlagZombie..false"
									   , "SuppressFlagZombie\":" + a[15]);
				str = str.replaceFirst("IgnoreFlagCarriers..false"
									   , "IgnoreFlagCarriers\":" + a[15]);
				str = str.replace("10.8", a[16]);//大波如何距离上次大波
				str = str.replace("\"PlankRows\":[2]", "\"PlankRows\":[" + a[17] + "]");
				str = str.replace("\"StartingWaveLocation\":3", "\"StartingWaveLocation\":" + a[18]);
				// Wave count is flags times waves per flag, computed above.
				str = str.replaceFirst("WaveCount\":16", "WaveCount\":" + wavecount);

				// Challenge numbers follow the insertion order above; each replaceFirst hits the
				// first match anywhere in the text.
				str = str.replaceFirst("\"MaximumPlants\":14", "\"MaximumPlants\":" + b[0]);
				str = str.replaceFirst("\"MaximumSun\":500", "\"MaximumSun\":" + b[1]);
				str = str.replaceFirst("\"TargetDistance\":5", "\"TargetDistance\":" + b[2]);
				str = str.replaceFirst("\"TargetSun\":2000", "\"TargetSun\":" + b[3]);
				// Replaces the mold location name with field 4.
				str = str.replaceFirst("Column0.To.Column1", String.valueOf(b[4]));
				str = str.replaceFirst("\"MaximumPlantsLost\":2", "\"MaximumPlantsLost\":" + b[5]);
				str = str.replaceFirst("\"HoldoutSeconds\":60", "\"HoldoutSeconds\":" + b[6]);
				str = str.replaceFirst("\"TargetScore\":1000", "\"TargetScore\":" + b[7]);
				str = str.replaceFirst("\"ZombiesToKill\":10", "\"ZombiesToKill\":" + b[8]);
				str = str.replaceFirst("\"Time\":10", "\"Time\":" + b[9]);

				str = str.replace("null", "");

				bw.write(str);
				bw.flush();
				written=true;

			}
			catch (IOException | NumberFormatException e) {
				// A missing template, an unwritable level or a wave count that is not a number:
				// written stays false, so this page stays open and says so.
			}
			finally {
				// The toast reports whether the write reached the flush; it is shown even when the
				// streams were never opened.
				try {
					if (bre != null) {
						bre.close();
					}
					if (bw != null) {
						bw.close();
					}
					Toast.makeText(this, written ? "成功" : "出错", 0).show();
				}
				catch (Exception e2) {
					Toast.makeText(this, "出错", 0).show();
				}

				// Leaves this page only after a successful write.
				intent.setClass(this, ZDY2Activity.class);
				if (written) {
					startActivity(intent);
					finish();
				}

			}
		}
	}

	/**
	 * Same rule as ChallengeGridPickListener: indices 15 and 24 to 29 are refused, and other picks
	 * append a quoted Grid name to AllGrid.
	 */
	class GridPickListener implements DialogInterface.OnClickListener {
		public void onClick(DialogInterface dialog, int which) { 
			if (which == 15 || (which >= 24 && which <= 29)) {
				Toast.makeText(ZDY1Activity.this, "你不可以生成这个道具!", 0).show();
			}
			else {
				String A=AllGrid.getText().toString().equals("") ?"": ",";
				AllGrid.setText(AllGrid.getText() + A + "\"" + Grid[which] + "\"");
			}
		}
	}

	/**
	 * Opens the item list for the potion types; picks go through GridPickListener.
	 */
	public void addgrid(View i) {
		alertDialog=new AlertDialog.Builder(this)
			.setItems(GridChinese, new GridPickListener())
			.create();
		Dialog();
	}
}
