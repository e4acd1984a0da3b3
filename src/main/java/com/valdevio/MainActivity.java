/*
 * Sets up and runs a helper screen that copies bundled raw resources into an external game data
 * folder, and removes them again. onCreate finds that folder, reads the installed game's version
 * and prepares a "CDN.<version>" folder with a levels subfolder. If the package lookup fails, a
 * dialog asks for the version instead. Each button handler first sets the shared databaseFilename
 * and inputStream fields, then calls create.createf. That call writes the file if it is absent and
 * deletes it if present, so pressing the same button twice undoes it.
 */
package com.valdevio;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class MainActivity extends Father
{
	/**
	 * Version derived from the installed package, or typed in the dialog; names the folder the
	 * handlers write into.
	 */
	public static String CDN="";
	/**
	 * Version taken from an existing "CDN." folder name in the data folder; empty when none was
	 * found.
	 */
	public static String cdn="";
	public static String mulu="";
	
	File cdnDir =null;
	File muluDir =null;
	
	Button pet;
	Button spread;
	byte[] buffer = new byte[8192];
	int code=0;
	LinearLayout show;
	String packageName="com.ea.game.pvz2_row";
	
	/**
	 * Index 0 is the egypt level, 1 plant levels, 2 and 3 two save files, 4 a zip archive and 5
	 * the live config, as used by the handlers below.
	 */
	int[] rawResourceIds = {R.raw.egypt, R.raw.plantlevels, R.raw.pp, R.raw.ppbeast, R.raw.zip,R.raw.liveconfig};
	/**
	 * Source for the next createf call; a handler must set it together with databaseFilename
	 * before calling.
	 */
	InputStream inputStream = null;
	String databaseFilename = "";
	/**
	 * Appended to the error toast in createf; only 备份 sets it, and nothing clears it afterwards.
	 */
	String other="";
	/**
	 * Set to false when the package lookup fails, so 游戏版本详情 reports the version as unknown.
	 */
	boolean success=true;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		adrt.ADRTLogCatReader.onContext(this, "com.aide.ui");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
		pet = (Button) findViewById(R.id.pet);
		spread = (Button) findViewById(R.id.spread);
		show = (LinearLayout) findViewById(R.id.show);
        pet.setOnClickListener(new LiveConfigListener());
        spread.setOnClickListener(new SpreadClickListener());
        mulu = pref.getString("mulu", "");
        muluDir = new File(mulu);
        // Nothing is stored yet, or the stored folder is gone, so the four candidate paths are tried
        // in order and the first existing one is used. It is saved below, so later launches skip
        // this search.
        if (!muluDir.exists()){
        	mulu = "/mnt/sdcard/Android/data/com.ea.game.pvz2_row/files/No_Backup";
        	muluDir = new File(mulu);
        	if (!muluDir.exists()){
        	mulu = "/mnt/sdcard/Android/data/com.ea.game.pvz2_na/files/No_Backup";
        	muluDir = new File(mulu);
        	if (!muluDir.exists()){
        	mulu = Environment.getExternalStorageDirectory() + "/Android/data/com.ea.game.pvz2_row/files/No_Backup";
        	muluDir = new File(mulu);
        	if (!muluDir.exists()){
        		mulu = Environment.getExternalStorageDirectory() + "/Android/data/com.ea.game.pvz2_na/files/No_Backup";
        		muluDir = new File(mulu);
        		if (!muluDir.exists()){
        		  Toast.makeText(this, "程序未找到游戏文件", Toast.LENGTH_LONG).show();
        		  return;}}}}}

		editor.putString("mulu",mulu).commit();
		// For a folder named "CDN.8.1", substring(4) gives "8.1"; if several match, the last one
		// listed wins.
		File[] list=muluDir.listFiles();
		for(int i=0;i<list.length;i++) {
		if (list[i].getName().indexOf("CDN.")>=0)
		cdn = list[i].getName().substring(4);
		}
	try{
		PackageInfo pInfo=getPackageManager().getPackageInfo(packageName,0);
		// Keeps the major and minor numbers of versionName, e.g. "8.1.2" gives "8.1" and "10.2.1"
		// gives "10.2". This matches the CDN folder naming.
		CDN=majorMinor(pInfo.versionName);
		cdnDir = new File(mulu+"/CDN."+CDN);

		// mkdirs does nothing when the folder already exists, so reruns are harmless.
		cdnDir.mkdirs();
		new File(mulu+"/CDN."+CDN+"/levels").mkdirs();
		
		code=pInfo.versionCode;
		// A folder from another version exists, so delete() clears the current folder and renames
		// the old one to the current version's name.
		if(!CDN.equals(cdn)&&!cdn.equals("")){
			delete();
			}
        }catch(PackageManager.NameNotFoundException e){
        	 // Without the package, the version must come from the user through the dialog.
        	 dialogShow();success=false;}
		}
			
	private class LiveConfigListener implements View.OnClickListener//点击事件监听器
	{
	    private final MainActivity activity;
		public LiveConfigListener()
		{
		    activity = MainActivity.this;
		}
		
		@Override
	    public void onClick(View v)
		{ 
		// Pressing again deletes liveconfig.rton instead, through the toggle in createf.
		activity.databaseFilename = mulu+"/CDN."+CDN+"/liveconfig.rton"; 
		activity.inputStream = activity.getResources().openRawResource(activity.rawResourceIds[5]);
		activity.new create().createf();
		
		}}

	class create
	{
	void createf()
	{
		// The existing file is treated as a previous import, so the else branch removes it as an
		// undo.
		if(!new File(databaseFilename).exists()){
		try{
			FileOutputStream outStream = new FileOutputStream(databaseFilename);
			int len=-1;
			// Copies in chunks through the shared 8192-byte buffer until read returns -1.
			while((len=inputStream.read(buffer))>0){
				outStream.write(buffer, 0, len);
				}
			outStream.close();
			inputStream.close();
			Toast.makeText(MainActivity.this, "成功", Toast.LENGTH_SHORT).show();
		}catch(Exception e){
			// A file that could not be written whole is not left behind as if it were.
			new File(databaseFilename).delete();
			Toast.makeText(MainActivity.this, "出错"+other, Toast.LENGTH_SHORT).show();
		}}
				else{
				new File(databaseFilename).delete();
					Toast.makeText(MainActivity.this, "撒销成功", Toast.LENGTH_SHORT).show();}
		}
	}
    public void coin(View cv){
		Toast.makeText(this,"正在导入", Toast.LENGTH_SHORT).show();
        // If zip.zip already exists, createf deletes it, and the unzip loop below then does not
        // run.
        databaseFilename =  mulu+"/CDN."+CDN+"/zip.zip"; 
        inputStream = getResources().openRawResource(rawResourceIds[4]);
		new create().createf();
		
        
        String zip = mulu+"/CDN."+CDN+"/zip.zip";
		File zf=null;
		int zip_num=-1;
		
		String unzip_path = mulu+"/CDN."+CDN+"/";
		//解压到CDN目录后删除压缩包
		while(new File(databaseFilename).exists()){
		try{
		InputStream is = new FileInputStream(zip);
		ZipInputStream zis = new ZipInputStream(new BufferedInputStream(is));
		ZipEntry ze;
		while((ze=zis.getNextEntry())!=null)
		{
			// A failing entry is skipped silently and the rest are still extracted.
			try{
				Log.i("Unzip:","="+ze);
				String name = ze.getName();
				String path = unzip_path + name;
				zf = new File(path);
				File pzf = new File(zf.getParent());
				if(!pzf.exists())
				{
					pzf.mkdirs();
				}
				FileOutputStream fout = new FileOutputStream(zf);
				BufferedOutputStream bout = new BufferedOutputStream(fout, buffer.length);
				while ((zip_num = zis.read(buffer, 0, buffer.length)) != -1)
				{
					bout.write(buffer, 0, zip_num);
				}
					bout.flush();
					bout.close();
			}
			catch(Exception e)
			{			
			}
		}
		zis.close();
		// The archive is removed only after all entries were read without a stream-level error.
		new File(zip).delete();
		break;
		}
		catch(Exception e)
		{
			Toast.makeText(this,"出错", Toast.LENGTH_SHORT).show();
			break;
		}
    }
    }
	
	
	public void run(View v)//运行
	{
        Intent intent = new Intent("android.intent.action.MAIN");       
        intent.addCategory("android.intent.category.LAUNCHER");     
        // An explicit component targets the game's activity directly, not whatever handles the
        // launcher intent.
        ComponentName cn = new ComponentName(packageName,"com.popcap.PvZ2.PvZ2GameActivity"); 
        intent.setComponent(cn);      
        startActivity(intent);
		finish();
    }
	public void random(View v)//随机数
	{
		// nextInt(100) gives 0 to 99, so the toast shows 1 to 100; the % 100 leaves the value
		// unchanged.
		int a = 1+random.nextInt(100)%100;
		Toast.makeText(getApplicationContext(),a+"", Toast.LENGTH_SHORT).show();
	}

	public void 导入存档1(View cv){//导入存档
		try{
		// Restores the copy that 备份 made in the app's cache.
		inputStream = new FileInputStream("/data/data/com.valdevio/cache/pp.dat"); 
		}catch(FileNotFoundException ge){Toast.makeText(this,"出错", Toast.LENGTH_SHORT).show();return;}
		// save() deletes pp.dat first, so createf always writes here and never takes the undo
		// branch.
		save();
		new create().createf();
	}
	public void 导入存档2(View cv){//导入存档
		save();
		inputStream = getResources().openRawResource(rawResourceIds[3]);
		new create().createf();
		}
	public void 备份(View v)
	{
		other=",请检查你是否有存档";
		// The copy goes into the app's cache; if a copy is already there, createf deletes it
		// instead.
		databaseFilename = "/data/data/com.valdevio/cache/pp.dat"; 

		try{
		inputStream = new FileInputStream(mulu+"/pp.dat"); 
		}catch(FileNotFoundException e){inputStream=null;}
		new create().createf();
	}
	public void 导入存档(View cv){//导入存档
		save();
		inputStream = getResources().openRawResource(rawResourceIds[2]);
		new create().createf();
	}
	
	/**
	 * Clears the game's save and snapshot files and points databaseFilename at pp.dat, so the
	 * following createf writes a fresh save.
	 */
	public void save(){
		new File(mulu+"/snapshot1.dat").delete();
			new File(mulu+"/snapshot2.dat").delete();
			new File(mulu+"/pp.dat").delete();
			databaseFilename = mulu+"/pp.dat"; 
			Toast.makeText(this,"正在执行", Toast.LENGTH_SHORT).show();
	}
	public void  model(View v){
startActivity(intent.setClass(this,Model.class));
        }
	public void  about(View v){
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        Uri content_url = Uri.parse("http://space.example/profile");
        intent.setData(content_url);
        startActivity(intent);
        } 
	public void  help(View v){
intent.setClass(this,Help.class);
startActivity(intent);
		}
	public void  custom(View v){
		Toast.makeText(this,"创建一个原始模型中", Toast.LENGTH_SHORT).show();
		
		// Deleting first makes the createf call below always write, never undo.
		new File(mulu+"/CDN."+CDN+"/levels/egypt.json").delete();//原始模型导入摧毁
		new File(mulu+"/CDN."+CDN+"/levels/egypter.json").delete();

		intent.setClass(this,ZDY1Activity.class);
		startActivity(intent);

		inputStream = getResources().openRawResource(rawResourceIds[0]);//创建原始模型
		databaseFilename = mulu+"/CDN."+CDN+"/levels/egypt.json";
		new create().createf();}
	public void  exit(View v){
finish();
        }
		public void  更新内容(View v){
	startActivity(intent.setClass(this,GXNR.class));
		}
		public void  快速打开CDN(View v){
	startActivity(intent.setClass(this,LevelsEditor.class));
		}
	public void pl(View v){
		databaseFilename = mulu+"/CDN."+CDN+"/PlantLevels.rton";
		 inputStream = getResources().openRawResource(rawResourceIds[1]);
		new create().createf();
	}
	
	/**
	 * The dialog cannot be dismissed by back or outside taps; only its button closes it, after a
	 * version is stored.
	 */
	private void dialogShow(){
View dialogView=LayoutInflater.from(this).inflate(R.layout.dialog,null);
AlertDialog.Builder builder = new AlertDialog.Builder(this);
builder.setView(dialogView);
		final Dialog dialog = builder.create();

		Button yes=(Button)dialogView.findViewById(R.id.yes);
		EditText edit=(EditText)dialogView.findViewById(R.id.edit);
		// Pre-filled with the version saved by an earlier dialog.
		edit.setText(pref.getString("CDN",""));
		yes.setOnClickListener(new CdnDialogListener(edit,dialog));
		dialog.show();
		dialog.setCancelable(false);
		dialog.getWindow().setBackgroundDrawableResource(R.drawable.blue2);
}
	
	public void 游戏版本详情(View v){
		if(!success )
			Toast.makeText(this,"版本号 未知\n版本代码 未知",Toast.LENGTH_SHORT).show();
		
		else
			
			Toast.makeText(this,"版本号 "+CDN+"\n版本代码 "+code,Toast.LENGTH_SHORT).show();	
			
		}
		
		
		class SpreadClickListener implements View.OnClickListener{
			private final MainActivity activity;

			public SpreadClickListener(){
			    activity=MainActivity.this;
			}

			@Override
			public void onClick(View v){
							// Reveals the hidden button panel and hides the button that opened it.
							activity.show.setVisibility(View.VISIBLE);                                                           
							activity.spread.setVisibility(View.GONE);
						}
						
						}
	
		class CdnDialogListener implements View.OnClickListener{
			private final MainActivity activity;

			private final EditText edit;
			private final Dialog dialog;
			  CdnDialogListener(EditText edit,Dialog dialog){
			    activity = MainActivity.this;
				this.edit=edit;
				this.dialog=dialog;
			}
		
			@Override
			public void onClick(View v){
			  // Input "8.1.2" is stored as "8.1", matching the naming used in onCreate.
			  CDN = majorMinor(edit.getText().toString());
			 
			  editor.putString("CDN",CDN);
			  editor.commit();
			  activity.cdnDir = new File(mulu+"/CDN."+CDN);
			  activity.cdnDir.mkdirs();
			  new File(mulu+"/CDN."+CDN+"/levels").mkdirs();
			 // Same migration rule as in onCreate: an old-version folder is moved into the new
			 // name.
			 if(!CDN.equals(cdn)&&!cdn.equals("")){
				activity.delete();
				}
				dialog.dismiss();
		}
	}
		
	/**
	 * The CDN folder's version: the major and minor numbers, so "10.2.1" gives "10.2" and "9"
	 * stays "9".
	 */
	static String majorMinor(String version){
		return version.replaceFirst("(\\d+\\.\\d+).*","$1");
	}

	/**
	 * Removes the direct children of the current version's folder and the folder itself, then
	 * renames the folder for version cdn into its place; File.delete cannot remove a subfolder
	 * that still has files, so such a subfolder stays.
	 */
	public void delete(){
		if (cdnDir.isDirectory() && cdnDir.exists()) {
		File[]	file = cdnDir.listFiles();
			for (int i = 0; i < file.length; i++) 
				file[i].delete();
		cdnDir.delete();}
		new File(mulu+"/CDN."+cdn).renameTo(cdnDir);
	}
}
