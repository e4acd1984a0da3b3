/*
 * Shows the saved level events as a column of buttons, lets the user edit one event's fields in a
 * dialog, and adds new events of a chosen type, keeping each event's text in preferences under
 * indexed keys. onCreate builds the column with add, plus a button that opens a list of event
 * types; picking a type appends an event and its button. Tapping an event button splits its text
 * with pattern into labeled fields, and saving joins the fields with semicolons and writes them
 * back. Dialog building, the zombie picker and saving share the inherited index i and array
 * result, so each step depends on the values the previous step left there.
 */
package com.valdevio;

import adrt.ADRTLogCatReader;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

public class Model extends Father {
	/**
	 * Text of the event being edited; EventEdit sets it before any split reads it.
	 */
	String eventText;
	LinearLayout linear;
	/**
	 * Rebuilt for each event dialog; dialogs, dialogs2 and zombieListRow add their views to the
	 * current one.
	 */
	LinearLayout logline;
	/**
	 * Six slots each; a split event text must give no more than six pieces to fit them.
	 */
	final TextView[] titles;
	final EditText[] editors;
	

	@SuppressWarnings("static-access")
	public Model(){
		// Field initializers run before the constructor body, so AllZombies is already sized for
		// both lists here.
		copyZombies();
		oldquantity = 0;
		labels = new String[] {"最远生成列数", "最近生成列数", "每组僵尸数量", "每组间隔时间", "僵尸类型", "僵尸总数量"};
		editors = new EditText[6];
		titles = new TextView[6];
	}	
	private void copyZombies() {
		// The base list fills the front and the extra list follows, e.g. three and two names give
		// five entries in that order.
		System.arraycopy(Zombies, 0, AllZombies, 0, Zombies.length);
        System.arraycopy(ExtraZombies, 0, AllZombies, Zombies.length, ExtraZombies.length);
    }
	
	
	    
	String[] labels;
	String[] AllZombies = new String[Zombies.length + ExtraZombies.length];
	/**
	 * First index add builds a button for; starting at 0 makes the first add build every saved
	 * event.
	 */
	int oldquantity = 0;

		   void add() {
			   // Covers only oldquantity to quantity - 1, so after NewEventListener moves
			   // oldquantity up, only the new event gets a button.
			   i = oldquantity;
			    while (i < quantity) {
					final Button bt = new Button(this);
					// The tag keeps the event index that the edit and save listeners read back.
					bt.setTag(i);
					// Numbered from one, e.g. index 0 shows "1." before its name.
					bt.setText((1 + i) + "." + EventChinese[i]);
					bt.setBackgroundResource(R.drawable.blue);
					bt.setOnClickListener(new EventEditListener(bt));
					linear.addView(bt, params1);
	    		i++;
		    }
		   }
		
		   void dialogs(){
		    	
		    			// Every piece gets a label and field; result stays shared, so its length
		    			// also sets how many fields saving checks and joins.
		    			result = pattern.split(eventText);
		    			for (i = 0; i < result.length; i++) {
                        titles[i].setText(labels[i]);
		    			editors[i].setText(result[i]);
                        logline.addView(titles[i]); // 标签，结果按顺序加入LinearLayout
		    			logline.addView(editors[i]);
		    		
		    			
		    			}
		    	}
		   void dialogs2(){
		    	
				result = pattern.split(eventText);
                // Stops one short because the last field is left for zombieListRow, which reads the
                // shared index i where this loop leaves it, at result.length - 1.
                for (i = 0; i < result.length - 1; i++) {
                    titles[i].setText(labels[i]);
					editors[i].setText(result[i]);
                    logline.addView(titles[i]); // 标签，结果按顺序加入LinearLayout
					logline.addView(editors[i]);

				}
				zombieListRow();

				
			}
		   
				    		

	


	 class EventEditListener implements View.OnClickListener{  
		    Button btn;  
		    EventEditListener(Button btn) {  
		      this.btn = btn;  
		    } 
		    
			@Override  
		    public void onClick(View v) {  

				// Each tap builds a new scrolling dialog, so nothing from an earlier dialog is
				// reused.
				final ScrollView gl = new ScrollView(Model.this);
				gl.setBackgroundResource(R.drawable.bgp);
				logline = new LinearLayout(Model.this);  
				logline.setOrientation(LinearLayout.VERTICAL);
				gl.addView(logline, -1,-1); 
				
			        
				TextView title = new TextView(Model.this);  
			    title.setText("事件类型  " + EventChinese[(Integer.parseInt(btn.getTag().toString()))]);  

			    logline.addView(title);			    		  
				Button saveButton = new Button(Model.this);
				saveButton.setBackgroundResource(R.drawable.blue);
					

					// New views every time, since a view still attached to the previous dialog's
					// layout cannot be added to this one.
					for (i = 0; i < 6; i++) {
						editors[i] = new EditText(Model.this);
						titles[i] = new TextView(Model.this);
					}
	               
					// 未知的事件类型不显示对话框
					if (!EventEdit()) {
						return;
					}

				saveButton.setText("保存");
				// Added after EventEdit, so the save button sits below the fields.
				logline.addView(saveButton);
				final Dialog zdyalert = new Dialog(Model.this);
				zdyalert.setContentView(gl);	
				zdyalert.setTitle(EventChinese[(Integer.parseInt(btn.getTag().toString()))]);	
				
			   saveButton.setOnClickListener(new EventSaveListener(btn, zdyalert));  
				

	            

    	
    	zdyalert.show();
    	// Touching outside does not close it; only saving with every field filled dismisses it.
    	zdyalert.setCanceledOnTouchOutside(false); 
		zdyalert.getWindow().setBackgroundDrawableResource(R.drawable.blue2);
		
		    }
			
			/**
			 * Chooses the layout by comparing this event's name with the known type names and
			 * returns false when none matches.
			 */
			private boolean EventEdit() {
				if (EventChinese[(Integer.parseInt(btn.getTag().toString()))].equals(EventChinese[0])) {
					eventText = EventText[(Integer.parseInt(btn.getTag().toString()))];
					dialogs2();

				} else if (EventChinese[(Integer.parseInt(btn.getTag().toString()))].equals(EventChinese[1])) { 
					eventText = EventText[(Integer.parseInt(btn.getTag().toString()))];
					result = pattern.split(eventText);
					// Fields go in text order but are labeled from labels 2, 5 and 3 afterwards;
					// setText on an attached TextView still updates it.
					for (i = 0; i < 3; i++) {
						editors[i].setText(result[i]);
						logline.addView(titles[i]);
		    			logline.addView(editors[i]);
		    
		    		}
					titles[0].setText(labels[2]);
					titles[1].setText(labels[5]);
					titles[2].setText(labels[3]);
					
				} else if (EventChinese[(Integer.parseInt(btn.getTag().toString()))].equals(EventChinese[2])) {
					eventText = EventText[(Integer.parseInt(btn.getTag().toString()))];
					dialogs();

				} else if (EventChinese[(Integer.parseInt(btn.getTag().toString()))].equals(EventChinese[3])) {
					eventText = EventText[(Integer.parseInt(btn.getTag().toString()))];
					dialogs2();

				} else if (EventChinese[(Integer.parseInt(btn.getTag().toString()))].equals(EventChinese[4])) {
					eventText = EventText[(Integer.parseInt(btn.getTag().toString()))];
					dialogs2();
					

				} else if (EventChinese[(Integer.parseInt(btn.getTag().toString()))].equals(EventChinese[5])) {         
					
					 eventText = EventText[(Integer.parseInt(btn.getTag().toString()))];
						
						
					 // 只有一行
					 i = 1;
					 // The whole text becomes the single result entry, so saving reads one field
					 // and the join adds no semicolon.
					 result = new String[] {eventText};
					 titles[0].setText("生成行");
					 editors[0].setText(eventText);
		             logline.addView(titles[0]);
		    		 logline.addView(editors[0]);
					
					

				} else if (EventChinese[(Integer.parseInt(btn.getTag().toString()))].equals(EventChinese[6])) {
					eventText = EventText[(Integer.parseInt(btn.getTag().toString()))];
					dialogs();

				} else if (EventChinese[(Integer.parseInt(btn.getTag().toString()))].equals(DialogEventChinese[7])) {
					eventText = EventText[(Integer.parseInt(btn.getTag().toString()))];
					dialogs2();
					// dialogs2 already labeled the first field; this replaces that label.
					titles[0].setText("叶绿素僵尸数量");
		      

				} else {
					return false;
				}
				return true;
			}
		    
			 class EventSaveListener implements View.OnClickListener{  
				    Button btn;  
				    Dialog ze;
						
					EventSaveListener(Button btn, Dialog ze) {  
					    this.btn = btn;  
					    this.ze = ze;
					  } 
					    
				        @Override  
				        public void onClick(View v) {
							// Every shown field must be filled, otherwise nothing is saved and the
							// dialog stays open.
							// A local index, so the shared i still points at the field that add fills.
							for (int k = 0; k < result.length; k++) {
								if (editors[k].getText().toString().equals("")){
									Toast.makeText(Model.this, "不可留空", Toast.LENGTH_SHORT).show();
									return;
								}
							}
							String li = "";
							for (i = 0; i < result.length; i++) {
								// Example: fields 3, 5 and 10 build "3;5;10;", and the next line
								// cuts the last semicolon to give "3;5;10".
								li = li + editors[i].getText().toString()+";";
							}
	        	    	 
	        	      EventText[(Integer.parseInt(btn.getTag().toString()))]= li.substring(0, li.length()-1);
					  // Stored in memory and under "EventText" plus the index, the key
					  // NewEventListener reloads.
					  editor.putString("EventText" + Integer.parseInt(btn.getTag().toString()), EventText[(Integer.parseInt(btn.getTag().toString()))]);
					  editor.commit();
					  
					  			ze.dismiss();   
					  		

				        }  
	        	  
			 }
		}  
	
	
	class ZombieAddListener implements View.OnClickListener{  
	    
        @Override  
        public void onClick(View v) {  

        	        // The type list and zombie list are both passed through ZDY1Activity's static
        	        // alertDialog before its Dialog method is called.
        	        ZDY1Activity.alertDialog = new AlertDialog.Builder(Model.this).setItems(AllZombies, new ZombieChooseListener()).create();
        	        new ZDY1Activity().Dialog();
	                
	        }  
	        
	        class ZombieChooseListener implements DialogInterface.OnClickListener{  
		        @Override  
		        public void onClick(DialogInterface dialog, int which) {  
		            String douhao = "";
		        			// A comma goes only between names: an empty field plus a pick gives
		        			// the name alone, "A" plus "B" gives "A,B".
		        			if (!editors[i].getText().toString().equals("")) {
                                douhao = ",";
                            }
		        			editors[i].setText(editors[i].getText().toString() + douhao + AllZombies[which]); 
		        
		        } 	
		   } 	
	    } 
	
	
	 
	
	
	
	
    class NewEventListener implements View.OnClickListener{  
	    
        @Override  
        public void onClick(View v) {  

        	        ZDY1Activity.alertDialog = new AlertDialog.Builder(Model.this).setItems(DialogEventChinese, new EventTypeListener()).create();
        	        new ZDY1Activity().Dialog();
	                
	        }  
	        
        class EventTypeListener implements DialogInterface.OnClickListener{  
	        @Override  
	        public void onClick(DialogInterface dialog, int which) {  
         
        	// The current count is also the index of the new event.
        	int q = quantity;
 	
    	// The new arrays start empty, so the loop reloads each existing entry from preferences; an
    	// index with no saved key comes back null.
    	Event = new String[q + 1];
		EventChinese = new String[q + 1];
		EventText = new String[q + 1];
        	    
			
						

				for (i = 0; i < q; i++) {
					EventText[i] = pref.getString("EventText" + i, EventText[i]);
					Event[i] = pref.getString("Event" + i, Event[i]);
					EventChinese[i] = pref.getString("EventChinese" + i, EventChinese[i]);
					editor.putString("Event" + i, Event[i]);
		    		editor.putString("EventChinese" + i, EventChinese[i]);
		    		editor.putString("EventText" + i, EventText[i]);
				}
					
				// Example: q = 8 and which = 2 give DialogEvent[2] + "8"; the new text is copied
				// from the existing event at index which.
				Event[q] = DialogEvent[which] + q;
		    	EventChinese[q] = DialogEventChinese[which];
		    	EventText[q] = EventText[which];
		    	editor.putString("Event" + q, Event[q]);
		    	editor.putString("EventChinese" + q, EventChinese[q]);
		    	editor.putString("EventText" + q, EventText[q]);
		    	
				// Set before the increment, so add builds a button only for index q.
				oldquantity = quantity;
		        quantity = quantity + 1;
		    	
		        
		    	editor.putInt("quantity", quantity);
		        // The new count and every entry are committed together, so the next reload sees
		        // all q + 1 events.
		        editor.commit();	       
		        
		    	add();
        		
        
        } 	
	   }
    }

	  @Override
	  protected void onCreate(Bundle savedInstanceState){  
		    ADRTLogCatReader.onContext(this, "com.aide.ui");
	    super.onCreate(savedInstanceState);  
	    final ScrollView linf = new ScrollView(this);
	    linf.setBackgroundResource(R.drawable.bgp);
	     linear = new LinearLayout(this);  
	    linear.setOrientation(LinearLayout.VERTICAL); //设置为纵向
		      
		    TextView title = new TextView(this);  
		    title.setText("你可以通过这个界面自定义 \"自定义关卡\" 中的事件！\n你可以创建两个相同类型但效果不同的事件并运用在同一关卡上！");  
		  
			linf.addView(linear);
		    linear.addView(title, params2);
		    
		    
		    
			    
			// Builds all saved event buttons; later add calls append below the create button
			// because addView adds at the end.
			add();

		      Button add = new Button(this);  
		      add.setText("创建新事件");
		      add.setBackgroundResource(R.drawable.blue);
		      add.setOnClickListener(new NewEventListener());
		      linear.addView(add, params1);
			
		    this.setContentView(linf);  
	    
	      
		  
	  } 
	  /**
	   * Uses i as dialogs2 leaves it, replacing that index's editor with a new one placed beside
	   * an add button in a horizontal row; the zombie picker and saving then read this same
	   * editor.
	   */
	  void zombieListRow() {
			LinearLayout lin = new LinearLayout(this);
			lin.setOrientation(LinearLayout.HORIZONTAL);

			TextView stitle = new TextView(this);
			stitle.setText("僵尸集合");
			editors[i] = new EditText(this);
			editors[i].setText(result[i]);
			// Ten ems wide, so the add button stays beside the field in the row.
			editors[i].setEms(10);
			
			Button add = new Button(this);
			add.setTextColor(0xFF3330D9);
			add.setBackgroundResource(R.drawable.image);
			add.setText("add");
            logline.addView(stitle);
			logline.addView(lin);
			lin.addView(editors[i]);
			lin.addView(add);
			add.setOnClickListener(new ZombieAddListener());

		}

  }
