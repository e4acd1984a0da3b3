/*
 * Tests the main screen under Robolectric. start lays out the game data folder through
 * Launch.game, sets game and cdn to it, and creates MainActivity. Tests then click buttons by
 * their text and compare written files, toasts, the folder and version kept in Father.pref, and
 * started intents. clearBackup removes BACKUP before each test, so a backup left by one test never
 * reaches the next.
 */
package com.valdevio;

import static com.valdevio.Launch.click;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	/** The save backup path that MainActivity names: the app's cache folder on a device. */
	static final File BACKUP = new File("/data/data/com.valdevio/cache/pp.dat");
	/**
	 * Data folder and CDN.8.1 folder from the last start call; a second start in one test
	 * overwrites both.
	 */
	File game;
	File cdn;

	@Before
	public void clearBackup() {
		// mkdirs makes sure the cache folder exists so the screen can write the backup, and delete
		// starts each test with no backup.
		BACKUP.getParentFile().mkdirs();
		BACKUP.delete();
	}

	MainActivity start(String version) {
		game = Launch.game(version);
		cdn = new File(game, "CDN.8.1");
		return Robolectric.setupActivity(MainActivity.class);
	}

	static byte[] raw(int id) throws Exception {
		// Bytes of a bundled raw resource, compared with what the patch and import buttons write.
		return RuntimeEnvironment.getApplication().getResources().openRawResource(id).readAllBytes();
	}

	static byte[] read(File file) throws Exception {
		return Files.readAllBytes(file.toPath());
	}

	static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void startFindsTheGameFolderAndMakesTheCdnFolder() {
		// Version 8.1.2 gives the CDN.8.1 folder, and the details toast shows 8.1 together with
		// the registered version code 812.
		MainActivity main = start("8.1.2");
		assertEquals(game.getPath(), Father.pref.getString("mulu", ""));
		assertTrue(new File(cdn, "levels").isDirectory());
		assertEquals(View.VISIBLE, main.findViewById(R.id.pet).getVisibility());
		click(main, "游戏版本详情");
		assertEquals("版本号 8.1\n版本代码 812", toast());
	}

	@Test
	public void startCarriesAnOlderCdnFolderOver() throws Exception {
		// Launch.game(null) lays out the folder without registering the game. A CDN.7.9 folder
		// holding one file is placed there, and starting with 8.1.2 must carry it over as CDN.8.1
		// with the file intact.
		File old = new File(Launch.game(null), "CDN.7.9");
		old.mkdirs();
		Files.write(new File(old, "patch.rton").toPath(), new byte[] {1, 2});
		start("8.1.2");
		assertFalse(old.exists());
		assertArrayEquals(new byte[] {1, 2}, read(new File(cdn, "patch.rton")));
	}

	@Test
	public void startWithoutGameFolderSaysSo() {
		// No Launch.game call in this test, so the data folder is not laid out: the not-found
		// toast appears and mulu stays unset.
		Robolectric.setupActivity(MainActivity.class);
		assertEquals("程序未找到游戏文件", toast());
		assertEquals("", Father.pref.getString("mulu", ""));
	}

	@Test
	public void gameNotInstalledAsksForTheVersion() {
		// With no package registered, the screen asks for the version in a dialog. 8.2.0 is stored
		// as 8.2 and gives CDN.8.2, and the details toast shows placeholder text for both fields.
		MainActivity main = start(null);
		View dialog = ShadowDialog.getLatestDialog().findViewById(R.id.edit).getRootView();
		((EditText) dialog.findViewById(R.id.edit)).setText("8.2.0");
		dialog.findViewById(R.id.yes).performClick();
		assertEquals("8.2", Father.pref.getString("CDN", ""));
		assertTrue(new File(game, "CDN.8.2/levels").isDirectory());
		click(main, "游戏版本详情");
		assertEquals("版本号 未知\n版本代码 未知", toast());
	}

	@Test
	public void versionsNameTheFolderByMajorAndMinor() {
		// Only the first two dot-separated parts are kept: 9 names CDN.9, and 10.2.1 names
		// CDN.10.2.
		start(null);
		View dialog = ShadowDialog.getLatestDialog().findViewById(R.id.edit).getRootView();
		((EditText) dialog.findViewById(R.id.edit)).setText("9");
		dialog.findViewById(R.id.yes).performClick();
		assertTrue(new File(game, "CDN.9/levels").isDirectory());
		start("10.2.1");
		assertTrue(new File(game, "CDN.10.2/levels").isDirectory());
	}

	@Test
	public void startSearchesAgainWhenTheStoredFolderIsGone() {
		// A stored mulu pointing to a folder that does not exist makes start search again and
		// store the real folder.
		RuntimeEnvironment.getApplication().getSharedPreferences("data", 0).edit().putString("mulu", "/gone/No_Backup").commit();
		start("8.1.2");
		assertEquals(game.getPath(), Father.pref.getString("mulu", ""));
		assertTrue(new File(cdn, "levels").isDirectory());
	}

	@Test
	public void patchButtonsWriteTheBundledFileAndUndoIt() throws Exception {
		MainActivity main = start("8.1.2");
		String[][] buttons = {{"宠物补丁 (liveconfig)", "liveconfig.rton"}, {"植物等级补丁 (PlantLevels)", "PlantLevels.rton"}};
		int[] raws = {R.raw.liveconfig, R.raw.plantlevels};
		// Each patch button toggles. The first click writes the bundled raw file into cdn; the
		// second removes it and shows the undo toast.
		for (int i = 0; i < 2; i++) {
			click(main, buttons[i][0]);
			assertArrayEquals(raw(raws[i]), read(new File(cdn, buttons[i][1])));
			click(main, buttons[i][0]);
			assertFalse(new File(cdn, buttons[i][1]).exists());
			assertEquals("撒销成功", toast());
		}
	}

	@Test
	public void coinUnpacksTheZipIntoTheCdnFolder() throws Exception {
		// The coin button unpacks the bundled zip into cdn, subfolder included, then removes
		// zip.zip.
		click(start("8.1.2"), "金币补丁");
		assertEquals("coins=99999\n", new String(read(new File(cdn, "coins.txt"))));
		assertEquals("pack=coin\n", new String(read(new File(cdn, "packages/coinpack.txt"))));
		assertFalse(new File(cdn, "zip.zip").exists());
	}

	@Test
	public void coinSaysErrorWhenTheZipCannotBeOpened() throws Exception {
		MainActivity main = start("8.1.2");
		File zip = new File(cdn, "zip.zip");
		File kept = new File(zip, "kept");
		kept.mkdirs(); // a folder in the zip's place: opening it throws
		// Bounds the click to about ten seconds: if it has not returned by then, the guard removes
		// the folder standing in for the zip. The interrupt after a normal return stops the guard
		// before it deletes anything.
		Thread guard = new Thread(() -> {
			try {
				Thread.sleep(10000);
			} catch (InterruptedException clickReturned) {
				return;
			}
			kept.delete(); // a click that retries forever sees the zip gone and returns
			zip.delete();
		});
		guard.start();
		click(main, "金币补丁");
		guard.interrupt();
		assertEquals("出错", toast());
	}

	@Test
	public void saveImportsReplaceTheSaveAndItsSnapshots() throws Exception {
		MainActivity main = start("8.1.2");
		click(main, "展开更多");
		// BACKUP holds byte 7, so the third button, which restores from the backup, can be told
		// apart from the two bundled saves.
		Files.write(BACKUP.toPath(), new byte[] {7});
		String[] buttons = {"导入存档", "导入存档2", "导入备份的存档"};
		byte[][] saves = {raw(R.raw.pp), raw(R.raw.ppbeast), {7}};
		for (int i = 0; i < 3; i++) {
			// Before each import, pp.dat and both snapshots are set to byte 9. Each import must
			// replace pp.dat and remove both snapshots.
			for (String name : new String[] {"pp.dat", "snapshot1.dat", "snapshot2.dat"})
				Files.write(new File(game, name).toPath(), new byte[] {9});
			click(main, buttons[i]);
			assertArrayEquals(saves[i], read(new File(game, "pp.dat")));
			assertFalse(new File(game, "snapshot1.dat").exists());
			assertFalse(new File(game, "snapshot2.dat").exists());
		}
	}

	@Test
	public void restoreWithoutBackupKeepsTheSave() throws Exception {
		MainActivity main = start("8.1.2");
		click(main, "展开更多");
		Files.write(new File(game, "pp.dat").toPath(), new byte[] {5});
		// With no backup file, restoring fails with the error toast and pp.dat keeps its one byte.
		click(main, "导入备份的存档");
		assertArrayEquals(new byte[] {5}, read(new File(game, "pp.dat")));
		assertEquals("出错", toast());
	}

	@Test
	public void backupCopiesTheSaveAndUndoesIt() throws Exception {
		MainActivity main = start("8.1.2");
		click(main, "展开更多");
		Files.write(new File(game, "pp.dat").toPath(), new byte[] {4, 2});
		// The backup button toggles as well: the first click copies pp.dat to BACKUP, the second
		// deletes it.
		click(main, "备份存档");
		assertArrayEquals(new byte[] {4, 2}, read(BACKUP));
		click(main, "备份存档");
		assertFalse(BACKUP.exists());
	}

	@Test
	public void backupWithoutSaveSaysError() {
		MainActivity main = start("8.1.2");
		click(main, "展开更多");
		// With no pp.dat, backing up shows its error toast and writes no backup.
		click(main, "备份存档");
		assertEquals("出错,请检查你是否有存档", toast());
		assertFalse(BACKUP.exists());
	}

	@Test
	public void runStartsTheGameAndExitCloses() {
		MainActivity main = start("8.1.2");
		// Running the game starts its launcher activity and finishes the main screen. Exit is then
		// tested on a fresh start, because the first screen is already finishing.
		click(main, "运行游戏");
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(main.packageName, intent.getComponent().getPackageName());
		assertTrue(intent.hasCategory(Intent.CATEGORY_LAUNCHER));
		assertFalse(intent.getComponent().getClassName().isEmpty());
		assertTrue(main.isFinishing());
		main = start("8.1.2");
		click(main, "退出");
		assertTrue(main.isFinishing());
	}

	@Test
	public void randomShowsANumberFrom1To100() {
		MainActivity main = start("8.1.2");
		click(main, "展开更多");
		// 200 clicks, each toast parsed as an integer and checked to lie between 1 and 100
		// inclusive.
		for (int i = 0; i < 200; i++) {
			click(main, "随机数");
			int number = Integer.parseInt(toast());
			assertTrue(number >= 1 && number <= 100);
		}
	}

	@Test
	public void aboutOpensTheProfileAddress() {
		MainActivity main = start("8.1.2");
		click(main, "展开更多");
		click(main, "关于");
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("http://space.example/profile", intent.getDataString());
	}

	@Test
	public void spreadShowsThePanelAndHidesItself() {
		MainActivity main = start("8.1.2");
		// The extra buttons start hidden, so find skips them and returns null. The expand button
		// then shows the panel and hides itself.
		assertNull(Launch.find(main.getWindow().getDecorView(), "关于"));
		click(main, "展开更多");
		assertEquals(View.VISIBLE, main.findViewById(R.id.show).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.spread).getVisibility());
	}
}
