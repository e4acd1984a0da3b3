/*
 * Tests the event editor, help, update notes and level browser screens, each opened through open.
 * open lays out the game folder, clicks main-screen buttons and builds the screen from the intent
 * they start. Event tests write to Father's static arrays, so keepEvents copies Event,
 * EventChinese, EventText and quantity before each test and restoreEvents puts them back
 * afterwards. Event dialogs are driven through clickInDialog on the latest dialog, and item lists
 * through ZDY1Activity.alertDialog.
 */
package com.valdevio;

import static com.valdevio.Launch.click;
import static com.valdevio.Launch.find;
import static com.valdevio.MainActivityTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import java.io.File;
import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
	String[][] events;
	int quantity;
	File game;

	@Before
	public void keepEvents() {
		// clone copies each array, so later writes into Father's arrays leave the kept copies
		// unchanged.
		events = new String[][] {Father.Event.clone(), Father.EventChinese.clone(), Father.EventText.clone()};
		quantity = Father.quantity;
	}

	@After
	public void restoreEvents() {
		Father.Event = events[0];
		Father.EventChinese = events[1];
		Father.EventText = events[2];
		Father.quantity = quantity;
	}

	/** Starts the main screen, clicks one of its buttons and starts the screen that it opens. */
	<T extends Activity> T open(Class<T> screen, String... buttons) {
		game = Launch.game("8.1.2");
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		for (String button : buttons) click(main, button);
		// The last click must start an activity; otherwise the intent is null.
		return Robolectric.buildActivity(screen, shadowOf(main).getNextStartedActivity()).setup().get();
	}

	/** Clicks a button of the event's dialog. */
	static void clickInDialog(String text) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		find(dialog.getWindow().getDecorView(), text).performClick();
	}

	@Test
	public void eventSaveJoinsTheFieldsAndRefusesAnEmptyOne() {
		Model model = open(Model.class, "自定义事件");
		// Event 2's three fields are joined with semicolons. With field 1 empty the save is
		// refused and EventText[1] keeps 3;5;1; with 4 and 6 it becomes 4;6;1 and is also stored
		// as EventText1.
		click(model, "2.海盗派对");
		model.editors[0].setText("4");
		model.editors[1].setText("");
		clickInDialog("保存");
		assertEquals("不可留空", toast());
		assertEquals("3;5;1", Father.EventText[1]);
		model.editors[1].setText("6");
		clickInDialog("保存");
		assertEquals("4;6;1", Father.EventText[1]);
		assertEquals("4;6;1", Father.pref.getString("EventText1", ""));
	}

	@Test
	public void eventEditLastsWhenTheAppStartsAgain() {
		Model model = open(Model.class, "自定义事件");
		click(model, "2.海盗派对");
		model.editors[0].setText("7");
		clickInDialog("保存");
		Father.first = true; // as a new process would start it
		// restoreEvents puts the in-memory defaults back, so the 7 seen after reopening must come
		// from the stored preference.
		restoreEvents();
		model = open(Model.class, "自定义事件");
		assertEquals("7;5;1", Father.EventText[1]);
		click(model, "2.海盗派对");
		assertEquals("7", model.editors[0].getText().toString());
	}

	@Test
	public void frostWindSavesItsOneField() {
		Model model = open(Model.class, "自定义事件");
		click(model, "1.沙尘暴");
		click(model, "6.冰风来袭");
		// Event 6 has a single field, so its text is saved as it is, with no separator.
		model.editors[0].setText("1,3");
		clickInDialog("保存");
		assertEquals("1,3", Father.EventText[5]);
	}

	@Test
	public void addAppendsTheChosenZombie() {
		Model model = open(Model.class, "自定义事件");
		click(model, "1.沙尘暴");
		// add appends the chosen zombie to field 4 after a comma; with the field empty it writes
		// the name alone.
		clickInDialog("add");
		shadowOf(ZDY1Activity.alertDialog).clickOnItem(0);
		assertEquals("mummy,mummy,mummy,mummy,tutorial", model.editors[4].getText().toString());
		click(model, "1.沙尘暴");
		model.editors[4].setText("");
		clickInDialog("add");
		shadowOf(ZDY1Activity.alertDialog).clickOnItem(6);
		assertEquals("mummy", model.editors[4].getText().toString());
	}

	@Test
	public void newEventIsStoredAndShown() {
		Model model = open(Model.class, "自定义事件");
		click(model, "创建新事件");
		// Creating an event from item 7 adds entry 17, raises quantity to 18 and stores a copy of
		// EventText[7] as its text; the new entry then shows as event 18.
		shadowOf(ZDY1Activity.alertDialog).clickOnItem(7);
		assertEquals(18, Father.pref.getInt("quantity", 0));
		assertEquals("Wave17", Father.pref.getString("Event17", ""));
		assertEquals(Father.EventText[7], Father.pref.getString("EventText17", ""));
		click(model, "18.生成僵尸");
		assertNotNull(ShadowDialog.getLatestDialog());
		assertEquals("叶绿素僵尸数量", model.titles[0].getText().toString());
	}

	@Test
	public void helpShowsTheHelpText() {
		Help help = open(Help.class, "展开更多", "帮助");
		assertNotNull(find(help.getWindow().getDecorView(), "帮助与解答"));
	}

	@Test
	public void updateNotesShowAClockThatTicks() throws Exception {
		GXNR notes = open(GXNR.class, "展开更多", "更新内容");
		assertNotNull(find(notes.getWindow().getDecorView(), "2.疯狂植物模式"));
		// Waits over a second, then idles the main looper, so the clock's update reaches text4
		// before its date and time pattern is checked.
		Thread.sleep(1500);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(notes.text4.getText().toString().matches("\\d{4}年\\d\\d月\\d\\d日 \\d\\d时\\d\\d分\\d\\d秒 .+"));
	}

	@Test
	public void updateNotesClockStopsWhenTheScreenCloses() throws Exception {
		// The clock is found as the TimeThread that was not running before setup; destroy must end
		// it within three seconds.
		Set<Thread> before = Thread.getAllStackTraces().keySet();
		ActivityController<GXNR> notes = Robolectric.buildActivity(GXNR.class).setup();
		Thread clock = null;
		for (Thread thread : Thread.getAllStackTraces().keySet())
			if (thread instanceof GXNR.TimeThread && !before.contains(thread)) clock = thread;
		notes.destroy();
		clock.join(3000);
		assertFalse(clock.isAlive());
	}

	@Test
	public void levelsBrowserListsOpensAndDeletes() throws Exception {
		LevelsEditor browser = open(LevelsEditor.class, "快速打开CDN");
		File levels = new File(game, "CDN.8.1/levels");
		// An empty egypt1.json is added so the listing has an entry to open as plain text.
		// Deleting the CDN removes the levels folder, and a second delete with it gone still
		// leaves it absent.
		new File(levels, "egypt1.json").createNewFile();
		click(browser, "查找CDN.8.1/levels中所有文件");
		click(browser, "egypt1.json");
		Intent view = shadowOf(browser).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(levels + "/egypt1.json", view.getDataString());
		assertEquals("text/plain", view.getType());
		click(browser, "删除CDN(这将会清除所有补丁和关卡,遇到闪退问题请用这个)");
		assertFalse(levels.exists());
		click(browser, "删除CDN(这将会清除所有补丁和关卡,遇到闪退问题请用这个)");
		assertFalse(levels.exists());
	}
}
