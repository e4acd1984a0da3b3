/*
 * Builds a custom level editor screen and writes a level JSON file from a template. Zombie name
 * boxes, three level fields, per-wave events, a boss switch, a mech name and an entry name are
 * collected in views and instance fields. The wave and event dialogs fill string, clickbutton and
 * selectedWave as the user picks. On save, SaveAndExitListener reads the template at
 * ZDY1Activity.lujing2 into one string and patches it with string replacements in a fixed order:
 * boss modules, event objects, waves, pool and levels, then cleanup. It writes the result to
 * ZDY1Activity.lujing and renames that file into the levels folder under the entry name.
 */
package com.valdevio;

import adrt.ADRTLogCatReader;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.regex.Pattern;

/**
 * The loop index i, random, result, intent and the Zombies and Event tables used below are
 * inherited from Father.
 */
public class ZDY2Activity extends Father
{
	/**
	 * count is how many zombie boxes exist, 6 to 8 at start since nextInt(3) gives 0 to 2. old is
	 * the index where view() starts creating boxes, so each call adds only the new ones.
	 */
	int count=random.nextInt(3)+6,old=0;
	
	/**
	 * Comma splitter used for event parameter lists and for the recorded event indices.
	 */
	Pattern patternt=Pattern.compile(",");

	/**
	 * Scratch buffer that zhuan() and the frost wind case fill and the save code reads right
	 * after; it is reset before each use.
	 */
	StringBuffer allb2 = new StringBuffer();
	/**
	 * Event indices chosen so far, each stored once as "0"+index+",". For example, picking events
	 * 5 then 2 gives "05,02,".
	 */
	StringBuffer clickbutton=new StringBuffer();
	
	EditText ed3,ed4;
	ArrayAdapter<String> adapter;
	
	/**
	 * Highest 0-based wave index picked in the wave dialog. At -1, Save writes no waves and no
	 * events.
	 */
	int selectedWave=-1;
	
	/**
	 * Capacity 40 matches the cap in MoreZombiesListener.
	 */
	AutoCompleteTextView[] au=new AutoCompleteTextView[40];
	
	/**
	 * str holds the wave dialog labels. string holds, per wave index, the quoted event aliases
	 * added to that wave, each followed by a comma.
	 */
	String str[]=new String[ZDY1Activity.wavecount];
	String string[]=new String[ZDY1Activity.wavecount];
	
	LinearLayout layout,layout2;
	TextView[] level=new TextView[3];
	EditText[] ed=new EditText[3];
	
	Switch Switch;
	TextView text3;
	
    @Override
    protected void onCreate(Bundle savedInstanceState)
	{
		ADRTLogCatReader.onContext(this,"com.aide.ui");
        super.onCreate(savedInstanceState);
		
		ScrollView scroll=new ScrollView(this);
		scroll.setBackgroundResource(R.drawable.bgp);
		setContentView(scroll);
		
		// layout holds the title, hint and zombie boxes and is added to layout2 before the other
		// controls, so boxes that view() adds later stay above the button and fields.
		layout=new LinearLayout(this);
		layout.setFocusableInTouchMode(true);
		layout.setOrientation(LinearLayout.VERTICAL);
		
		layout2=new LinearLayout(this);
		layout2.setOrientation(LinearLayout.VERTICAL);
		scroll.addView(layout2);
		layout2.addView(layout,params2);
		
		TextView h=new TextView(this);
		h.setText("出场僵尸");
		h.setTextSize(20);
		
		TextView hint=new TextView(this);
		hint.setText("出场僵尸,方框内可不填,不填即为不出场");
		hint.setTextSize(16);
		
		layout.addView(h);
		layout.addView(hint);
		
		// Creates the first batch of zombie boxes, indices 0 to count-1.
		view();

		final Button more=new Button(this);
		more.setText("更加疯狂！");
		more.setBackgroundResource(R.drawable.blue);
		layout2.addView(more);
		more.setOnClickListener(new MoreZombiesListener(more));
		
		// One numeric field each for zombie, plant and grid item level, default "1". Save
		// substitutes these values into the first "…Level\":1" matches of the template.
		for(i=0;i<3;i++)
		{
			level[i]=new TextView(this);
			ed[i]=new EditText(this);
			ed[i].setInputType(InputType.TYPE_CLASS_NUMBER);
			ed[i].setEms(7);
			ed[i].setText("1");
			ed[i].setTextSize(14);
			layout2.addView(level[i]);
			layout2.addView(ed[i]);
		}
		level[0].setText("僵尸等级");
		level[1].setText("植物等级");
		level[2].setText("障碍物等级");
		
		// One label per wave, numbered from 1, for the wave picker dialog.
		for(i=0;i<ZDY1Activity.wavecount;i++)
		{
			str[i]="第"+(i+1)+"波";
		}
		
		TextView move1=new TextView(this);
		move1.setText("事件");
		move1.setTextSize(20);
		
		LinearLayout layout3=new LinearLayout(this);
		layout3.setOrientation(LinearLayout.HORIZONTAL);
		
		TextView move=new TextView(this);
		move.setText("在第");
		
		// Only the wave dialog sets this field, so its text is either empty or a 1-based wave
		// number that EventItemListener parses.
		EditText wave=new EditText(this);
		wave.setFocusable(false);//不可编辑
		
		TextView move2=new TextView(this);
		move2.setText("波");
		
		Button add=new Button(this);
		add.setTextColor(0xff3330d9);
		add.setBackgroundResource(R.drawable.image);
		add.setText("添加事件");
		
		LinearLayout layout4=new LinearLayout(this);
		layout4.setOrientation(LinearLayout.VERTICAL);
		
		TextView p=new TextView(this);
		p.setText("事件");
		p.setTextSize(18);
		
		wave.setOnClickListener(new WaveSelectListener(wave));//选择波数按钮监听
		
		add.setOnClickListener(new EventAddListener(wave,p));//选择事件按钮监听
		
		Switch=new Switch(this);
		Switch.setText("生成僵王");
		Switch.setTextSize(20);
		
		text3=new TextView(this);
		text3.setText("僵王类型");
		// The boss type label and field stay hidden until the switch is turned on.
		text3.setVisibility(View.GONE);
		
		TextView text4=new TextView(this);
		text4.setText("关卡入口(点地图上的哪个关卡进入,这将会覆盖原关卡)");
		
		// ed3 holds the boss mech name that Save substitutes; it is empty until the switch is
		// first toggled.
		ed3=new EditText(this);
		ed3.setVisibility(View.GONE);

		// ed4 is the entry level name; Save uses it as the output file name.
		ed4=new EditText(this);
		ed4.setText("egypt1");
		
		Button save=new Button(this);
		save.setTextColor(0xff3330d9);
		save.setText("保存并退出");
		save.setBackgroundResource(R.drawable.image);
		save.setOnClickListener(new SaveAndExitListener());
		
		layout2.addView(move1);
		layout2.addView(layout3);
		layout3.addView(move);
		layout3.addView(wave);
		layout3.addView(move2);
		layout3.addView(add,-2,-2);
		layout2.addView(layout4);
		layout4.addView(p);
		
		layout2.addView(Switch);
		layout2.addView(text3);
		layout2.addView(ed3);
		layout2.addView(text4);
		layout2.addView(ed4);
		
		layout2.addView(save,params3);
		
		Switch.setOnCheckedChangeListener(new GenerateKingListener());
	}
	
	/**
	 * Adds boxes for indices old to count-1 to layout, each prefilled with a random zombie name
	 * and suggesting from the full Zombies list after one typed character.
	 * nextInt(Zombies.length-1) gives 0 to length-2, so the last entry is never the prefill.
	 */
	void view()
	{
		adapter=new ArrayAdapter<>(this,android.R.layout.simple_dropdown_item_1line,Zombies);
		for(i=old;i<count;i++)
		{
			int k=random.nextInt(Zombies.length-1);
			au[i]=new AutoCompleteTextView(this);
			au[i].setTextSize(10);
			au[i].setDropDownBackgroundResource(R.drawable.blue2);//设置AutoCompleteTextView弹出的item背景
			au[i].setThreshold(1);//设置从输入1个字符后开始匹配
			au[i].setAdapter(adapter);//为输入框添加适配器
			au[i].setEms(30);
			au[i].setText(Zombies[k]);
			layout.addView(au[i]);
		}
	}
	
	/**
	 * Turns the comma-separated zombie names in the last event parameter into JSON type objects in
	 * allb2. For example, a last parameter "a,b" gives
	 * {"Type":"RTID(a@ZombieTypes)"},{"Type":"RTID(b@ZombieTypes)"}, and deleteCharAt drops the
	 * trailing comma. It must run after result is set for the current event.
	 */
	void zhuan()
	{
		allb2.setLength(0);
		String[] ss=patternt.split(result[result.length-1]);
		for(int i=0;i<ss.length;i++)
		{
			ss[i]="{\"Type\":\"RTID("+ss[i]+"@ZombieTypes)\"},";
			allb2.append(ss[i]);
		}
		allb2.deleteCharAt(allb2.length()-1);
	}
	
	/**
	 * Adds zombie boxes on each click by doubling count, up to 40 boxes.
	 */
	class MoreZombiesListener implements View.OnClickListener
	{
		private Button more;
		private final ZDY2Activity host=ZDY2Activity.this;
		
		MoreZombiesListener(Button more)
		{
			this.more=more;
		}
		
		public void onClick(View p1)
		{
			// Starting from 7 boxes, clicks give 14, then 28, then 56 capped to 40. The third
			// click adds boxes 28 to 39 and hides the button, and old keeps view() from recreating
			// existing boxes.
			host.old=host.count;
			host.count*=2;
			if(host.count>=40)
			{
				more.setVisibility(View.GONE);
				host.count=40;
			}
			host.view();
		}
	}
	
	/**
	 * Opens a list of wave labels, and the choice is written to the wave field as a 1-based
	 * number.
	 */
	class WaveSelectListener implements View.OnClickListener
	{
		private final ZDY2Activity host=ZDY2Activity.this;
		private EditText wave;
		
		WaveSelectListener(EditText wave)
		{
			this.wave=wave;
		}
		
		@Override
		public void onClick(View p1)
		{
			ZDY1Activity.alertDialog=new AlertDialog.Builder(host).setItems(host.str,new WaveItemListener(wave)).create();
			
			new ZDY1Activity().Dialog();
		}
		
		class WaveItemListener implements DialogInterface.OnClickListener
		{
			private EditText wave;
			
			WaveItemListener(EditText wave)
			{
				this.wave=wave;
			}
			
			@Override
			public void onClick(DialogInterface di,int p2)
			{
				// Keeps the largest index picked. Picking wave 5 then wave 2 leaves selectedWave
				// at 4 and the field showing 2, so Save still writes waves 1 to 5.
				if(p2>host.selectedWave)
					host.selectedWave=p2;
				wave.setText(p2+1+"");
			}
		}
	}
	
	class EventAddListener implements View.OnClickListener
	{
		private final ZDY2Activity host=ZDY2Activity.this;
		private EditText wave;
		private TextView main;
		
		EventAddListener(EditText wave,TextView main)
		{
			this.wave=wave;
			this.main=main;
		}
		
		@Override
		public void onClick(View p1)
		{
			// Lists the names from EventChinese; the item index p2 is the same index the save code
			// uses into Event, EventText and EventChinese.
			ZDY1Activity.alertDialog=new AlertDialog.Builder(host).setItems(EventChinese,new EventItemListener(wave,main)).create();
			
			new ZDY1Activity().Dialog();
		}
		class EventItemListener implements DialogInterface.OnClickListener
		{
			private final EventAddListener owner=EventAddListener.this;
			private EditText wave;
			private TextView main;
			
			EventItemListener(EditText wave,TextView main)
			{
				this.wave=wave;
				this.main=main;
			}
			
			@Override
			public void onClick(DialogInterface di,int p2)
			{
				// An event needs a wave first; with no wave, nothing is recorded.
				if(wave.getText().toString().equals(""))
					Toast.makeText(owner.host,"请先在左方按扭中填写波数",0).show();
				else
				{
					int g=Integer.parseInt(wave.getText().toString())-1;
					// The visible list gets the name, the index and the wave. For example, index 2
					// on wave 3 adds a line ending in "2(第3波)".
					main.setText(main.getText() + "\n" + Father.EventChinese[p2] + p2 + "(第" + (g+1) + "波)");
					// Adds "RTID(<event>@CurrentLevel)", to that wave. If the entry is still null,
					// concatenation adds the text "null" first, and the final replace("null","")
					// removes it.
					owner.host.string[g]=owner.host.string[g] + "\"RTID(" + Father.Event[p2] + "@CurrentLevel)\",";
					// Each event index is recorded once even when it is added to several waves, so
					// its spawner object is written once and each wave refers to it by its alias.
					if(owner.host.clickbutton.indexOf("0" + p2 + ",")==-1)
					{
						owner.host.clickbutton.append("0" + p2 + ",");
					}
				}
			}
		}
	}
	
	class SaveAndExitListener implements View.OnClickListener
	{
		private final ZDY2Activity host=ZDY2Activity.this;
		
		@Override
		public void onClick(View p1)
		{
			// Builds the waves array text: one bracketed list per wave from 0 to selectedWave,
			// with [] for waves without events. For example, with selectedWave 1 and one event
			// only on wave 2, ae becomes [],["RTID(X@CurrentLevel)"],
			StringBuffer ae=new StringBuffer("");
			if(host.selectedWave!=-1)for(host.i=0;host.i<host.selectedWave+1;host.i++)
			{
				if(host.string[host.i]!=null)
				{
					// substring drops the comma after the last alias in that wave.
					ae.append("[" + host.string[host.i].substring(0,host.string[host.i].length()-1) + "],");
				}
				else
				{
					ae.append("[],");
				}
			}
			BufferedReader reader=null;
			BufferedWriter writer=null;
			boolean written=false;
			String line1="";
			String l1=host.ed[0].getText().toString();
			String l2=host.ed[1].getText().toString();
			String l3=host.ed[2].getText().toString();
			String edstr=host.ed3.getText().toString();
			String endstr=host.ed4.getText().toString();
			// Only filled boxes contribute, each as a quoted RTID entry followed by a comma.
			String ZombiePool[]=new String[host.count];
			StringBuffer ZombiePools=new StringBuffer();
			
			for(host.i=0;host.i<host.count;host.i++)
			{
				if(!host.au[host.i].getText().toString().equals(""))
				{
					ZombiePool[host.i]="\"RTID(" + host.au[host.i].getText().toString() + "@ZombieTypes)\",";
					ZombiePools.append(ZombiePool[host.i]);
					
				}
			}
			// Removes the last comma. If every box is empty, ZombiePools has none and stays empty.
			if(ZombiePools.length()>0)ZombiePools.deleteCharAt(ZombiePools.length()-1);
			
			try
			{
				FileInputStream inputStream=new FileInputStream(ZDY1Activity.lujing2);
				InputStreamReader inputStreamReader=new InputStreamReader(inputStream,"UTF-8");
				reader=new BufferedReader(inputStreamReader);
				FileOutputStream outputStream=new FileOutputStream(ZDY1Activity.lujing);
				OutputStreamWriter outputStreamWriter=new OutputStreamWriter(outputStream,"UTF-8");
				writer=new BufferedWriter(outputStreamWriter);
				String l=null;
				// Reads the template into one string without line breaks, appending two lines per
				// pass. With an odd number of lines, the second readLine returns null and the text
				// "null" is appended, which the final replace("null","") strips.
				while ((l=reader.readLine())!=null)
				{
					if(l==""||l==null)break;
					else
					{
						line1=line1 + l;
						line1=line1 + reader.readLine();
					}
				}
				// The glacier insertion runs before the ZB insertion at the same markers, so
				// Modules becomes [ZB, Glacier, ...] and the ZB object sits directly after the
				// GridItemLevel object, ahead of the glacier one.
				if(host.Switch.isChecked())
				{
					if (edstr.equals("zombossmech_iceage"))
					{
						line1=line1.replace("\"Modules\":[","\"Modules\":[\"RTID(GlacierModule@CurrentLevel)\",").replace("GridItemLevel\":1}},","GridItemLevel\":1}},{\"aliases\":[\"GlacierModule\"],\"#comment\":\"ZombieSpawnWeightsbyRowFromLeft\",\"objclass\":\"GlacierModuleProperties\",\"objdata\":{\"ZombieSpawnData\":[{\"Entries\":[{\"TypeName\":\"\",\"Weight\":3}]},{\"Entries\":[{\"TypeName\":\"\",\"Weight\":2},{\"TypeName\":\"iceage_weasel\",\"Weight\":3},{\"TypeName\":\"iceage_imp\",\"Weight\":5},{\"TypeName\":\"iceage\",\"Weight\":1}]},{\"Entries\":[{\"TypeName\":\"\",\"Weight\":1},{\"TypeName\":\"iceage_imp\",\"Weight\":3},{\"TypeName\":\"iceage\",\"Weight\":3}]},{\"Entries\":[{\"TypeName\":\"\",\"Weight\":1},{\"TypeName\":\"iceage_imp\",\"Weight\":2},{\"TypeName\":\"iceage\",\"Weight\":5}]},{\"Entries\":[{\"TypeName\":\"\",\"Weight\":0},{\"TypeName\":\"iceage_imp\",\"Weight\":0},{\"TypeName\":\"iceage\",\"Weight\":1},{\"TypeName\":\"iceage_armor3\",\"Weight\":3},{\"TypeName\":\"iceage_hunter\",\"Weight\":3}]},{\"Entries\":[{\"TypeName\":\"\",\"Weight\":0},{\"TypeName\":\"iceage\",\"Weight\":0},{\"TypeName\":\"iceage_armor3\",\"Weight\":4},{\"TypeName\":\"iceage_hunter\",\"Weight\":3},{\"TypeName\":\"iceage_dodo\",\"Weight\":1}]}]}},");
					}
					// The mech is written as zombossmech_egypt here and replaced with ed3's text
					// by replaceFirst at the end.
					line1=line1.replace("\"Modules\":[","\"Modules\":[\"RTID(ZB@CurrentLevel)\",").replace("StandardIntro","ZombossIntro").replace("GridItemLevel\":1}},","GridItemLevel\":1}},{\"aliases\":[\"ZB\"],\"objclass\":\"ZombossBattleModuleProperties\",\"objdata\":{\"ReservedColumnCount\":3,\"ZombossDeathColumn\":11,\"ZombossDeathRow\":3,\"ZombossMechType\":\"zombossmech_egypt\",\"ZombossSpawnGridPosition\":{\"mX\":6,\"mY\":3}}},");
				}
				if(!ae.toString().equals(""))
				{
					// Removes the trailing comma so split gives clean indices. For example
					// "00,05," becomes "00,05", which gives 0 and 5. Waves chosen without any
					// event leave it empty, and then there is no event to write.
					if(host.clickbutton.length()>0)host.clickbutton.deleteCharAt(host.clickbutton.length()-1);
					String[] events=host.clickbutton.length()>0?host.patternt.split(host.clickbutton):new String[0];
					
					// Each object is inserted right after the empty-waves marker, so every new one
					// lands before those already inserted, and the events appear in reverse order
					// of selection.
					for(int i=0;i<events.length;i++)
					{
						int k=Integer.parseInt(events[i]);
						// result holds this event's parameters split from EventText, and the
						// branches read them by position. The branch is chosen by comparing the
						// event's name with the known names.
						host.result=Father.pattern.split(Father.EventText[k]);
						if(Father.EventChinese[k].equals(Father.EventChinese[0])) //沙尘暴事件
						{
							host.zhuan();
							line1=line1.replace("Waves\":[]}},","Waves\":[]}}," + "{\"aliases\":[\"" + Father.Event[k] + "\"],\"objclass\":\"StormZombieSpawnerProps\",\"objdata\":{\"ColumnEnd\":" + host.result[0] + ",\"ColumnStart\":" + host.result[1] + ",\"GroupSize\":" + host.result[2] + ",\"TimeBetweenGroups\":" + host.result[3] + ",\"Waves\":\"\",\"Type\":\"sandstorm\",\"Zombies\":[" + host.allb2 + "]}},");
						}
						else if(Father.EventChinese[k].equals(Father.EventChinese[1])) //海盗突袭
						{
							line1=line1.replace("Waves\":[]}},","Waves\":[]}}," + "{\"aliases\":[\"" + Father.Event[k] + "\"],\"objclass\":\"RaidingPartyZombieSpawnerProps\",\"objdata\":{\"GroupSize\":" + host.result[0] + ",\"SwashbucklerCount\":" + host.result[1] + ",\"TimeBetweenGroups\":" + host.result[2] + "}},");
						}
						else if(Father.EventChinese[k].equals(Father.EventChinese[2])) //蜘蛛雨
						{
							line1=line1.replace("Waves\":[]}},","Waves\":[]}}," + "{\"aliases\":[\"" + Father.Event[k] + "\"],\"objclass\":\"SpiderRainZombieSpawnerProps\",\"objdata\":{\"ColumnEnd\":" + host.result[0] + ",\"ColumnStart\":" + host.result[1] + ",\"GroupSize\":" + host.result[2] + ",\"TimeBetweenGroups\":" + host.result[3] + ",\"SpiderZombieName\":\"" + host.result[4] + "\",\"SpiderCount\":" + host.result[5] + ",\"TimeBeforeFullSpawn\":3,\"WaveStartMessage\":\"[WARNING_SPIDERRAIN]\",\"ZombieFallTime\":2}},");
						}
						else if(Father.EventChinese[k].equals(Father.EventChinese[3])) //从地下生成僵尸
						{
							host.zhuan();
							line1=line1.replace("Waves\":[]}},","Waves\":[]}}," + "{\"aliases\":[\"" + Father.Event[k] + "\"],\"objclass\":\"SpawnZombiesFromGroundSpawnerProps\",\"objdata\":{\"ColumnEnd\":" + host.result[0] + ",\"ColumnStart\":" + host.result[1] + ",\"WaveStartMessage\":\"[WARNING_MECHRAIN]\",\"Zombies\":[" + host.allb2 + "]}},");
						}
						else if(Father.EventChinese[k].equals(Father.EventChinese[4])) //冰原雪暴
						{
							host.zhuan();
							line1=line1.replace("Waves\":[]}},","Waves\":[]}}," + "{\"aliases\":[\"" + Father.Event[k] + "\"],\"objclass\":\"StormZombieSpawnerProps\",\"objdata\":{\"ColumnEnd\":" + host.result[0] + ",\"ColumnStart\":" + host.result[1] + ",\"GroupSize\":" + host.result[2] + ",\"TimeBetweenGroups\":\"" + host.result[3] + "\",\"Type\":\"snowstorm\",\"Zombies\":[" + host.allb2 + "]}},");
						}
						else if(Father.EventChinese[k].equals(Father.EventChinese[5])) //冰冻冷风
						{	
							host.allb2.setLength(0);
							// Here the parameters are split on commas instead, each value giving
							// one wind row. For example, "1,3" yields winds on rows 1 and 3, and
							// substring then drops the trailing comma.
							result=host.patternt.split(Father.EventText[k]);
							for(int i1=0;i1<host.result.length;i1++)
							{
								host.allb2.append("{\"Direction\":\"right\",\"Row\":" + host.result[i1] + "},");
							}
							line1=line1.replace("Waves\":[]}},","Waves\":[]}}," + "{\"aliases\":[\"" + Father.Event[k] + "\"],\"objclass\":\"FrostWindWaveActionProps\",\"objdata\":{\"Winds\":[" + host.allb2.substring(0,host.allb2.length()-1) + "]}},");
						}
						else if(Father.EventChinese[k].equals(Father.EventChinese[6])) //降落伞事件
						{
							line1=line1.replace("Waves\":[]}},","Waves\":[]}}," + "{\"aliases\":[\"" + Father.Event[k] + "\"],\"objclass\":\"ParachuteRainZombieSpawnerProps\",\"objdata\":{\"ColumnEnd\":\"" + host.result[0] + "\",\"ColumnStart\":\"" + host.result[1] + "\",\"GroupSize\":\"" + host.result[2] + "\",\"TimeBetweenGroups\":\"" + host.result[3] + "\",\"SpiderZombieName\":\"" + host.result[4] + "\",\"SpiderCount\":\"" + host.result[5] + "\",\"TimeBeforeFullSpawn\":\"1\",\"WaveStartMessage\":\"[WARNING_PARACHUTERAIN]\",\"ZombieFallTime\":\"1.5\"}},");
						}
						else if(Father.EventChinese[k].equals(DialogEventChinese[7]))
						{
							host.zhuan();
							line1=line1.replace("Waves\":[]}},","Waves\":[]}}," + "{\"aliases\":[\"" + Father.Event[k] + "\"],\"objclass\":\"SpawnZombiesJitteredWaveActionProps\",\"objdata\":{\"AdditionalPlantfood\":" + host.result[0] + ",\"Zombies\":[" + host.allb2 + "]}},");
						}
					}
					// These actions are written only if their alias occurs somewhere in the waves
					// text, whether or not clickbutton lists them.
					if(ae.indexOf("PunkMusic")!=-1)
					{
						line1=line1.replace("Waves\":[]}},","Waves\":[]}}," + "{\"aliases\":[\"PunkMusic\"],\"objclass\":\"SpawnZombiesJitteredWaveActionProps\",\"objdata\":{\"NotificationEvents\":[\"jam_punk\"],\"Zombies\":[]}},");
					}
					if(ae.indexOf("RapMusic")!=-1)
					{
						line1=line1.replace("Waves\":[]}},","Waves\":[]}}," + "{\"aliases\":[\"RapMusic\"],\"objclass\":\"SpawnZombiesJitteredWaveActionProps\",\"objdata\":{\"NotificationEvents\":[\"jam_rap\"],\"Zombies\":[]}},");
					}
					if(ae.indexOf("BitMusic")!=-1)
					{
						line1=line1.replace("Waves\":[]}},","Waves\":[]}}," + "{\"aliases\":[\"BitMusic\"],\"objclass\":\"SpawnZombiesJitteredWaveActionProps\",\"objdata\":{\"NotificationEvents\":[\"jam_8bit\"],\"Zombies\":[]}},");
					}
					if(ae.indexOf("PopMusic")!=-1)
					{
						line1=line1.replace("Waves\":[]}},","Waves\":[]}}," + "{\"aliases\":[\"PopMusic\"],\"objclass\":\"SpawnZombiesJitteredWaveActionProps\",\"objdata\":{\"NotificationEvents\":[\"jam_pop\"],\"Zombies\":[]}},");
					}
					if(ae.indexOf("MetalMusic")!=-1)
					{
						line1=line1.replace("Waves\":[]}},","Waves\":[]}}," + "{\"aliases\":[\"MetalMusic\"],\"objclass\":\"SpawnZombiesJitteredWaveActionProps\",\"objdata\":{\"NotificationEvents\":[\"jam_metal\"],\"Zombies\":[]}},");
					}
					// Each dinosaur action gets a random row from 0 to 4.
					if(ae.indexOf(Event[12])!=-1)
					{
						line1=line1.replace("Waves\":[]}},","Waves\":[]}}," + "{\"aliases\":[\"" + Father.Event[12] + "\"],\"objclass\":\"DinoWaveActionProps\",\"objdata\":{\"DinoRow\":\"" + random.nextInt(5) + "\",\"DinoType\":\"raptor\",\"DinoWaveDuration\":\"0\"}},");
					}
					if(ae.indexOf(Event[13])!=-1)
					{
						line1=line1.replace("Waves\":[]}},","Waves\":[]}}," + "{\"aliases\":[\"" + Father.Event[13] + "\"],\"objclass\":\"DinoWaveActionProps\",\"objdata\":{\"DinoRow\":\"" + random.nextInt(5) + "\",\"DinoType\":\"stego\",\"DinoWaveDuration\":\"0\"}},");
					}
					if(ae.indexOf(Event[14])!=-1)
					{
						line1=line1.replace("Waves\":[]}},","Waves\":[]}}," + "{\"aliases\":[\"" + Father.Event[14] + "\"],\"objclass\":\"DinoWaveActionProps\",\"objdata\":{\"DinoRow\":\"" + random.nextInt(5) + "\",\"DinoType\":\"ptero\",\"DinoWaveDuration\":\"0\"}},");
					}
					if(ae.indexOf(Event[15])!=-1)
					{
						line1=line1.replace("Waves\":[]}},","Waves\":[]}}," + "{\"aliases\":[\"" + Father.Event[15] + "\"],\"objclass\":\"DinoWaveActionProps\",\"objdata\":{\"DinoRow\":\"" + random.nextInt(5) + "\",\"DinoType\":\"ankylo\",\"DinoWaveDuration\":\"0\"}},");
					}
					if(ae.indexOf(Event[16])!=-1)
					{
						line1=line1.replace("Waves\":[]}},","Waves\":[]}}," + "{\"aliases\":[\"" + Father.Event[16] + "\"],\"objclass\":\"DinoWaveActionProps\",\"objdata\":{\"DinoRow\":\"" + random.nextInt(5) + "\",\"DinoType\":\"tyranno\",\"DinoWaveDuration\":\"0\"}},");
					}
					// Runs after the event insertions, because they search for the still-empty
					// Waves":[]}}, marker. This then fills that same array with ae minus its
					// trailing comma.
					line1=line1.replace("Waves\":[]","Waves\":["+ae.substring(0,ae.length()-1)+"]");	
				}
				// Pool entries go at the front of the template's ZombiePool array. Each
				// replaceFirst matches the template's own level key, because every inserted module
				// comes after it. The last steps remove empty entries, put a line break after
				// every comma and delete all "null" text.
				line1=line1.replace("\"ZombiePool\":[","\"ZombiePool\":["+ZombiePools).replaceFirst("ZombieLevel\":1","ZombieLevel\":"+l1).replaceFirst("FixedPlantLevel\":1","FixedPlantLevel\":"+l2).replaceFirst("GridItemLevel\":1","GridItemLevel\":"+l3).replaceFirst("zombossmech_egypt",edstr).replace("\"RTID(@ZombieTypes)\",","").replace("{\"Type\":}","").replace(",",",\n").replace("null","");
				writer.write(line1);
				writer.flush();
				// Set only after write and flush succeed. Any exception before this is swallowed
				// and leaves it false.
				written=true;
			}
			catch(Exception e){}
			finally
			{
				try{
					if (reader!=null){
						reader.close();
					}
					if (writer!=null){
						writer.close();
					}
				}catch(Exception e1){}
				// Once the level is written, deletes any existing level with the entry name and the
				// template copy, then renames the output file to that level name. After a failed
				// read or write they all stay as they were.
				if(written)
				{
					// For example, entry egypt1 gives a path ending in /levels/egypt1.json under
					// MainActivity.mulu and the CDN folder.
					String filename=MainActivity.mulu + "/CDN." + MainActivity.CDN + "/levels/" + endstr + ".json";
					new File(filename).delete();
					new File(ZDY1Activity.lujing2).delete();
					new File(ZDY1Activity.lujing).renameTo(new File(filename));
					Toast.makeText(host,"成功",0).show();
				}
				else Toast.makeText(host,"出错",0).show();
				// Returns to the main screen whether or not the write worked.
				host.startActivity(host.intent.setClass(host,MainActivity.class));
				host.finish();
			}
		}
	}
	
	/**
	 * ed3's text decides the mech. Save checks it for the ice age mech and puts it in place of the
	 * egypt default.
	 */
	class GenerateKingListener implements CompoundButton.OnCheckedChangeListener
	{
		private final ZDY2Activity host=ZDY2Activity.this;
		@Override
		public void onCheckedChanged(CompoundButton buttonView,boolean isChecked)
		{
			// Turning the switch on shows the mech field with the egypt default.
			// Turning it off hides it and sets it to "none".
			if(isChecked)
			{
				host.ed3.setVisibility(View.VISIBLE);
				host.ed3.setText("zombossmech_egypt");
				host.text3.setVisibility(View.VISIBLE);
			}
			else
			{
				host.ed3.setVisibility(View.GONE);
				host.ed3.setText("none");
				host.text3.setVisibility(View.GONE);
			}
		}
	}
}
