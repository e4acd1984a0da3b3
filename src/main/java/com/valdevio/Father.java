/*
 * An Activity that keeps process-wide state in static fields: the "data" SharedPreferences and its
 * editor, parallel event tables, shared layout params, a shared Random and a ";" splitter, plus
 * fixed name lists for plants, zombies and grid items. On create it opens the preferences and sets
 * the top margins of the three layout params. When no event count is stored, it writes the
 * built-in defaults to the preferences. Then, once per process, it rebuilds the event arrays from
 * the stored copies. Because these fields are static, every instance of the class reads and writes
 * the same tables and the same editor.
 */
package com.valdevio;

import adrt.ADRTLogCatReader;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.LinearLayout;

import java.util.Random;
import java.util.regex.Pattern;

/**
 * Static members are shared by all instances, while Zombies, intent, i and result belong to each
 * instance.
 */
public class Father extends Activity
{
/**
 * Both fields are assigned in onCreate and stay null until an instance has been created; every
 * instance shares the one editor.
 */
static SharedPreferences pref;
static SharedPreferences.Editor editor;

/**
 * Guards the reload in onCreate so the stored tables are read into the arrays only once per
 * process, even if onCreate runs again.
 */
static boolean first=true;
/**
 * Number of event slots in use; the default 17 is written on first seeding and is then replaced by
 * the stored count.
 */
static int quantity=17;
/**
 * Event, EventChinese and EventText are parallel: index i of each describes the same event, and
 * only the first quantity entries are stored or loaded.
 */
static String[] Event={"Sandstorm0","RaidingParty1","SpiderRain2","MechSpawn3","Snowstorm4","FrostWind5","ParachuteRain6","PunkMusic","RapMusic","BitMusic","PopMusic","MetalMusic","DinoRaptor","DinoStego","DinoPtero","DinoAnkylo","DinoTyrannosaurus","Wave"};
static String[] EventChinese={
"沙尘暴","海盗派对","小鬼雨","机甲生成","雪尘暴","冰风来袭","空袭","PUNK爆发","RAP爆发","8BIT爆发","POP爆发","METAL爆发","恐龙出击","恐龙出击","恐龙出击","恐龙出击","恐龙出击","生成僵尸"
};
/**
 * Each entry is a string of ";"-separated fields meant for pattern; for example, "3;5;1" splits
 * into the three fields 3, 5 and 1, and an empty entry has no fields to read.
 */
static String[] EventText={
"9;6;2;2;mummy,mummy,mummy,mummy","3;5;1","9;7;1;1;future_imp;6","6;4;future_protector,future_protector,future_protector,future_protector,future_protector","9;6;2;2;iceage,iceage,iceage,iceage","0,1,2,3,4","8;4;2;0.2;lostcity_lostpilot;6","0;tutorial,tutorial","0;tutorial,tutorial","","","","","","","","","","0;tutorial,tutorial"
};
/**
 * Parallel to DialogEvent below, with twelve entries each, so the label at index i goes with the
 * identifier at the same index.
 */
static String[] DialogEventChinese={"沙尘暴","海盗派对","小鬼雨","机甲生成","雪尘暴","冰风来袭","空袭","生成僵尸","生成障碍物","坟墓炸尸","海岸线改变","水袭"};
static String[] DialogEvent={"Sandstorm","RaidingParty","SpiderRain","MechSpawn","Snowstorm","FrostWind","ParachuteRain","Wave","Gravestone","GraveSpawn","TidalChange","LowTide"};

/**
 * Compiled once and reused for splitting the EventText entries.
 */
static Pattern pattern=Pattern.compile(";");

/**
 * All three use full width and wrapped height; onCreate gives them top margins of 12, 60 and 500
 * pixels.
 */
static LinearLayout.LayoutParams params1=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
static LinearLayout.LayoutParams params2=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
static LinearLayout.LayoutParams params3=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);

   /**
    * One shared generator for the whole process.
    */
   static Random random=new Random();
   String[] result;
   /**
    * Fixed identifier list that is never resized or persisted, unlike the event tables.
    */
   static String[] Plants={"sunflower","peashooter","wallnut","potatomine","bloomerang","cabbagepult","iceburg","gravebuster","twinsunflower","bonkchoy","repeater","snowpea","kernelpult","snapdragon","powerlily","spikeweed","coconutcannon","cherry_bomb","springbean","spikerock","threepeater","squash","splitpea","chilibean","torchwood","lightningreed","tallnut","jalapeno","peapod","melonpult","wintermelon","imitater","marigold","laser_bean","blover","citron","empea","starfruit","holonut","magnifyinggrass","powerplant","hypnoshroom","sunshroom","puffshroom","fumeshroom","sunbean","peanut","magnetshroom","chomper","lilypad","tanglekelp","bowlingbulb","homingthistle","guacodile","banana","ghostpepper","sweetpotato","sapfling","hurrikale","hotpotato","pepperpult","chardguard","firepeashooter","stunion","xshot","dandelion","lavaguava","redstinger","akee","endurian","toadstool","stallia","goldleaf","strawburst","cactus","phatbeet","celerystalker","thymewarp","electricblueberry","garlic","sporeshroom","intensivecarrot","jackolantern","grapeshot","primalpeashooter","primalwallnut","perfumeshroom","coldsnapdragon","primalsunflower","primalpotatomine","shrinkingviolet","moonflower","nightshade","shadowshroom","bloominghearts","dusklobber","escaperoot","grimrose","goldbloom","electriccurrant","wasabiwhip","explodeonut","kiwibeast","aloe","applemortar","bombegranate","witchhazel","parsnip","missiletoe","hotdate","caulipower","solartomato","electricpeashooter","hollyknight"};

   /**
    * Fixed list of extra zombie identifiers, kept separate from the per-instance Zombies list.
    */
   static String[] ExtraZombies={"tutorial_flag","tutorial_flag_veteran","mummy_flag","mummy_flag_veteran","pirate_flag","pirate_flag_veteran","cowboy_flag","cowboy_flag_veteran","future_flag","future_flag_veteran","dark_flag","beach_flag","iceage_flag","lostcity_flag","lostcity_flag_veteran","eighties_flag","dino_flag","dino_flag_veteran","valentines_flag","birthday_flag","spring_flag","summer_flag","bighead_flag","chicken","foodfight_turkey","iceage_weasel","hamster_ball","bighead","bighead_armor1","bighead_armor2","bighead_allstar","bighead_balloon","bighead_newspaper","bighead_superfan","bighead_barrelroller","bighead_barrel"};
   
   /**
    * Fixed list of grid item identifiers.
    */
   static String[] Grid={
   "backpack",
   "bombegranateseeds",
   "boulder_trap_falling_forward",
   "crater",
   "flame_spreader_trap",
   "tent",
   "goldtile",
   "gravestone_egypt",
   "gravestone_pirate",
   "gravestone_cowboy",
   "gravestone_future",
   "gravestone_dark",
   "gravestoneSunOnDestruction",
   "gravestonePlantfoodOnDestruction",
   "lilypad",
   "rails",
   "railcart_cowboy",
   "slider_up",
   "slider_down",
   "slider_up_modern",
   "slider_down_modern",
   "speaker",
   "surfboard",
   "plank",
   "powertile_alpha",
   "powertile_beta",
   "powertile_gamma",
   "powertile_delta",
   "powertile_epsilon",
   "moonflowershield",
   "holoshield",
   "zombiepotion_speed",
   "zombiepotion_toughness",
   "zombietarget_iceblock",
   "zombieportal_egypt",
   "zombieportal_pirate",
   "zombieportal_west",
   "zombieportal_future",
   "zombieportal_dark",
   "zombieportal_beach",
   "zombieportal_iceage",
   "zombieportal_lostcity",
   "zombieportal_eighties",
   "zombieportal_dino",
   "zombieportal_dangerroom_egypt",
   "zombieportal_dangerroom_pirate",
   "zombieportal_dangerroom_west",
   "zombieportal_dangerroom_future",
   "zombieportal_dangerroom_dark",
   "zombieportal_dangerroom_beach",
   "zombieportal_dangerroom_iceage",
   "zombieportal_dangerroom_lostcity",
   "zombieportal_dangerroom_eighties",
   "zombieportal_dangerroom_dino",
   "zomboss_iceage_glacier_block"};
   
   /**
    * Unlike the other name lists this is an instance field, so each instance gets its own copy of
    * the array.
    */
   String[] Zombies={"tutorial","tutorial_armor1","tutorial_armor2","tutorial_armor4","tutorial_imp","tutorial_gargantuar","mummy","mummy_armor1","mummy_armor2","mummy_armor4","ra","camel_almanac","camel_onehump","camel_twohump","camel_manyhump","explorer","explorer_veteran","tomb_raiser","pharaoh","egypt_imp","egypt_gargantuar","pirate","pirate_armor1","pirate_armor2","pirate_armor4","swashbuckler","seagull","pelican","barrelroller","pirate_imp","cannon","pirate_captain","pirate_gargantuar","cowboy","cowboy_armor1","cowboy_armor2","cowboy_armor4","prospector","piano","poncho","poncho_no_plate","poncho_plate","chicken_farmer","west_bull","west_bull_veteran","west_bullrider","cowboy_gargantuar","treasureyeti","future","future_armor1","future_armor2","future_armor4","future_jetpack","future_jetpack_veteran","future_protector","future_protector_veteran","future_imp","mech_cone","mech_cone_veteran","disco_mech","future_jetpack_disco","football_mech","future_gargantuar","dark","dark_armor1","dark_armor2","dark_armor3","dark_imp","dark_juggler","dark_gargantuar","dark_wizard","dark_king","dark_imp_dragon","beach","beach_armor1","beach_armor2","beach_fem","beach_fem_armor1","beach_fem_armor2","beach_snorkel","beach_imp","beach_surfer","beach_gargantuar","beach_fisherman","beach_octopus","iceage","iceage_armor1","iceage_armor2","iceage_armor3","iceage_hunter","iceage_imp","iceage_dodo","iceage_troglobite","iceage_troglobite_1block","iceage_troglobite_2block","iceage_weaselhoarder","iceage_gargantuar","lostcity","lostcity_armor1","lostcity_armor2","lostcity_imp","lostcity_lostpilot","lostcity_excavator","lostcity_jane","lostcity_bug","lostcity_bug_armor1","lostcity_bug_armor2","lostcity_gargantuar","lostcity_impporter","lostcity_relichunter","lostcity_crystalskull","eighties","eighties_armor1","eighties_armor2","eighties_punk","eighties_glitter","eighties_mc","eighties_imp","eighties_gargantuar","eighties_breakdancer","eighties_arcade","eighties_8bit","eighties_8bit_armor1","eighties_8bit_armor2","eighties_boombox","dino","dino_armor1","dino_armor2","dino_armor3","dino_armor4","dino_imp","dino_gargantuar","dino_bully","dino_bully_veteran","modern_newspaper","newspaper_veteran","modern_balloon","modern_allstar","modern_superfanimp","vase_gargantuar","holiday_gargantuar","holiday_imp","valentines","valentines_armor1","valentines_armor2","valentines_gargantuar","valentines_imp","leprachaun_imp","leprachaun_dodo","stpatrick","stpatrick_armor1","stpatrick_armor2","birthday","birthday_barrel","birthday_pharaoh","birthday_juggler","birthday_troglobite","birthday_troglobite_1block","birthday_troglobite_2block","birthday_jetpack","spring","spring_armor1","spring_armor2","spring_camel_onehump","spring_camel_twohump","spring_camel_manyhump","spring_camel_segment","spring_wizard","spring_gargantuar","spring_gargantuar_af","spring_imp","spring_imp_af","spring_poncho","summer_basic","summer_armor1","summer_armor2","summer_bug","summer_bug_armor1","summer_bug_armor2","summer_gargantuar","summer_imp","foodfight","foodfight_armor1","foodfight_armor2","foodfight_chefster","foodfight_gobbler_king","feastivus","feastivus_armor1","feastivus_armor2","feastivus_gargantuar","feastivus_imp","feastivus_camel_onehump","feastivus_camel_twohump","feastivus_camel_manyhump","feastivus_swashbuckler","feastivus_poncho","feastivus_piano","feastivus_camel_segment","feastivus_troglobite","feastivus_troglobite_1block","feastivus_troglobite_2block","easter_troglobite","easter_troglobite_1block","easter_troglobite_2block","bighead_gargantuar","bighead_imp"};
   
   /**
    * One Intent per instance.
    */
   Intent intent=new Intent();
   /**
    * Field used as the loop counter by both loops in onCreate.
    */
   int i=0;
   
/**
 * The order of steps matters: preferences must be open before seeding, and seeding must finish
 * before the reload reads the same keys.
 */
@Override
    protected void onCreate(Bundle savedInstanceState){
     ADRTLogCatReader.onContext(this,"com.aide.ui");
     super.onCreate(savedInstanceState);
     // A private preferences file named "data"; the editor is kept in a static field so later
     // writes share it.
     pref=this.getSharedPreferences("data",MODE_PRIVATE);editor=pref.edit();
     // These margins are set on the shared static params each time onCreate runs; the values are
     // the same every time, so repeating them has no effect.
     params1.setMargins(0,12,0,0);
     params2.setMargins(0,60,0,0);
     params3.setMargins(0,500,0,0);     
     // Seed the stored events with the defaults when no quantity has been saved yet
     if(pref.getInt("quantity",0)==0){
     // Writes keys EventText0..16, Event0..16 and EventChinese0..16 plus quantity=17. commit
     // writes them synchronously, so the stored count is non-zero and this branch is skipped on
     // later runs.
     for(i=0;i<quantity;i++){editor.putString("EventText"+i,EventText[i]);editor.putString("Event"+i,Event[i]);editor.putString("EventChinese"+i,EventChinese[i]);}editor.putInt("quantity",quantity);editor.commit();
     }
     // Replaces the arrays with new ones sized to the stored count. For example, a stored quantity
     // of 20 gives arrays of length 20, filled from keys 0 through 19. Setting first to false
     // stops later onCreate calls from rereading the preferences, so the arrays in memory stay
     // authoritative for the rest of the process. On API 19 and above the status bar is then made
     // translucent.
     if(first){quantity=pref.getInt("quantity",17);Event=new String[quantity];EventChinese=new String[quantity];EventText=new String[quantity];for(i=0;i<quantity;i++){EventText[i]=pref.getString("EventText"+i,EventText[i]);Event[i]=pref.getString("Event"+i,Event[i]);EventChinese[i]=pref.getString("EventChinese"+i,EventChinese[i]);}first=false;
     }if(Build.VERSION.SDK_INT>=19){getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);}
     
}
}
