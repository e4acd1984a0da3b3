/*
 * Drives the two custom-level screens under Robolectric from start to end. page1 opens the first
 * screen from the main screen with the level templates in place. page2 follows that screen's
 * next-step intent, and save clicks the save button and parses the level file it wrote. Each test
 * sets switches, grid cells, dialog picks and text fields, then finds level objects by their first
 * alias through object and checks their objdata. page1 sets levels and save reads it, so every
 * test must call page1 first; pick answers whatever list dialog ZDY1Activity.alertDialog holds at
 * that moment.
 */
package com.valdevio;

import static com.valdevio.Launch.click;
import static com.valdevio.MainActivityTest.toast;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CustomLevelTest {
	/**
	 * Levels folder of the laid-out game data. page1 assigns it; save and the tests that add or
	 * delete template files read it.
	 */
	File levels;

	/** custom on the main screen, then page 1 as the started intent opens it. */
	ZDY1Activity page1() {
		// Launch.game resets MainActivity.cdn and registers version 8.1.2, which the main screen
		// turns into the CDN.8.1 folder used here.
		levels = new File(Launch.game("8.1.2"), "CDN.8.1/levels");
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		click(main, "自定义关卡");
		// The custom-level click must already have put the egypt.json template into levels,
		// because the first screen reads it.
		assertTrue(new File(levels, "egypt.json").exists());
		// set once per process, when the class is first used; Robolectric keeps them between tests
		ZDY1Activity.lujing = levels + "/egypt.json";
		// Both template paths point into the current levels folder. save checks that neither file
		// is left afterwards, and page2SaveErrorKeepsTheOldLevel deletes egypter.json to make the
		// save fail.
		ZDY1Activity.lujing2 = levels + "/egypter.json";
		// The first screen is built from the intent the main screen started, so it gets the extras
		// that click put into it.
		return Robolectric.buildActivity(ZDY1Activity.class, shadowOf(main).getNextStartedActivity()).setup().get();
	}

	/**
	 * Clicks the next-step button and builds the second screen from the intent it started. If
	 * page1 refused to go on, next is null and the test ends with a NullPointerException before
	 * any check.
	 */
	static ZDY2Activity page2(ZDY1Activity page1) {
		click(page1, "下一步:波数");
		Intent next = shadowOf(page1).getNextStartedActivity();
		assertEquals(ZDY2Activity.class.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(ZDY2Activity.class, next).setup().get();
	}

	/** 保存并退出, then the written level file read back as JSON. */
	JSONObject save(ZDY2Activity page2) throws Exception {
		click(page2, "保存并退出");
		// A successful save goes back to MainActivity and removes both templates. A failed save
		// starts nothing, so this line throws instead.
		assertEquals(MainActivity.class.getName(), shadowOf(page2).getNextStartedActivity().getComponent().getClassName());
		assertFalse(new File(levels, "egypt.json").exists());
		assertFalse(new File(levels, "egypter.json").exists());
		// The file is named after ed4's text plus .json. The defaults test sets ed4 to dino2, so
		// it reads levels/dino2.json, decoded as UTF-8.
		return new JSONObject(new String(Files.readAllBytes(new File(levels, page2.ed4.getText() + ".json").toPath()), "UTF-8"));
	}

	/**
	 * Shortcut for tests that change only the first screen: it goes on to page2 with that screen's
	 * defaults and saves.
	 */
	JSONObject level(ZDY1Activity page1) throws Exception {
		return save(page2(page1));
	}

	/**
	 * Returns the objdata of the first objects entry whose first alias equals alias, or null if
	 * none matches. A caller that chains a getter on the result then fails with a
	 * NullPointerException when the object is missing.
	 */
	static JSONObject object(JSONObject level, String alias) throws Exception {
		JSONArray objects = level.getJSONArray("objects");
		for (int i = 0; i < objects.length(); i++)
			if (objects.getJSONObject(i).getJSONArray("aliases").getString(0).equals(alias))
				return objects.getJSONObject(i).getJSONObject("objdata");
		return null;
	}

	static String modules(JSONObject level) throws Exception {
		// Returns the Modules array of CurrentLevel as JSON text, so tests can check membership
		// with contains on RTID strings.
		return object(level, "CurrentLevel").getJSONArray("Modules").toString();
	}

	/**
	 * Clicks the item at this position in the list dialog last stored in ZDY1Activity.alertDialog,
	 * so it must follow the click that opened that dialog.
	 */
	static void pick(int item) {
		shadowOf(ZDY1Activity.alertDialog).clickOnItem(item);
	}

	@Test
	public void defaultsWriteALevelWithBothPagesValues() throws Exception {
		ZDY1Activity page1 = page1();
		// Keeps the 19 default texts of the first screen, so the expected values follow whatever
		// defaults the screen has.
		String[] a = new String[19];
		for (int i = 0; i < 19; i++) a[i] = page1.values[i].getText().toString();
		// Field 11 is the stage name; fixing it to EgyptStage makes the StageModule check exact.
		a[11] = "EgyptStage";
		page1.values[11].setText(a[11]);
		ZDY2Activity page2 = page2(page1);
		// The box count is taken before the click on 更加疯狂！, and the pool is then expected to hold
		// twice that many entries. The loop at the end checks the first page2.count of them in
		// order.
		int boxes = page2.count;
		click(page2, "更加疯狂！");
		page2.ed[0].setText("3");
		page2.ed[1].setText("4");
		page2.ed[2].setText("5");
		page2.ed4.setText("dino2");
		JSONObject level = save(page2);

		JSONObject definition = object(level, "CurrentLevel");
		assertEquals(a[13], definition.getString("Name"));
		assertEquals("RTID(EgyptStage@LevelModules)", definition.getString("StageModule"));
		assertTrue(modules(level).contains("RTID(" + a[12] + "@LevelModules)"));
		assertEquals(a[10], definition.getString("StartingSun"));
		assertEquals("3", definition.getString("ZombieLevel"));
		assertEquals("4", definition.getString("FixedPlantLevel"));
		assertEquals("5", definition.getString("GridItemLevel"));
		JSONObject waves = object(level, "WaveManagerProps");
		assertEquals(a[0], waves.getString("FlagCount"));
		assertEquals(a[1], waves.getString("WavesPerFlag"));
		// WaveCount is flag count times waves per flag: for example, 2 flags of 5 waves give 10.
		assertEquals(Integer.parseInt(a[0]) * Integer.parseInt(a[1]), waves.getInt("WaveCount"));
		assertEquals(a[14], waves.getString("FirstWaveSeconds"));
		JSONArray pool = object(level, "NewWaves").getJSONArray("DynamicZombies").getJSONObject(0).getJSONArray("ZombiePool");
		assertEquals(2 * boxes, pool.length());
		for (int i = 0; i < page2.count; i++)
			assertEquals("RTID(" + page2.au[i].getText() + "@ZombieTypes)", pool.getString(i));
		// With no plant or sun switch turned on, the modules list neither the seed bank object nor
		// the default sun dropper.
		assertFalse(modules(level).contains("SeedB"));
		assertFalse(modules(level).contains("DefaultSunDropper"));
	}

	@Test
	public void gridEditorPlacesItemsRailsAndTilesAndDeletes() throws Exception {
		ZDY1Activity page1 = page1();
		// Switch1 turns on the grid editor. Each pair in placed is a dialog item and a cell
		// number; the cell splits into row cell / 9 and column cell % 9, so cell 23 is row 2,
		// column 5.
		page1.Switch1.performClick();
		int[][] placed = {{0, 23}, {0, 1}, {15, 10}, {24, 0}};
		for (int[] item : placed) {
			click(page1, "选择道具");
			pick(item[0]);
			page1.rows[item[1] / 9].getChildAt(item[1] % 9).performClick();
		}
		// Delete mode clears cell 1, which is row 0, column 1, so the item placed there is removed
		// and its text becomes empty.
		click(page1, "删除道具");
		page1.rows[0].getChildAt(1).performClick();
		assertEquals("", ((TextView) page1.rows[0].getChildAt(1)).getText().toString());
		JSONObject level = level(page1);

		// Item 0 at cell 23 gives the only grid item, at GridX 5 and GridY 2. Item 15 at cell 10
		// gives the rail at column 1, row 1, and item 24 at cell 0 gives the tile at 0,0; the
		// deleted cell adds nothing.
		assertEquals("[{\"GridX\":5,\"GridY\":2,\"TypeName\":\"backpack\"}]",
				object(level, "GridItems").getJSONArray("InitialGridItemPlacements").toString());
		assertEquals("[{\"Column\":1,\"RowStart\":1,\"RowEnd\":1}]", object(level, "CR").getJSONArray("Rails").toString());
		assertEquals("[{\"Location\":{\"mX\":0,\"mY\":0},\"Group\":\"alpha\"}]",
				object(level, "FLG").getJSONArray("LinkedTiles").toString());
		assertTrue(modules(level).contains("RTID(CR@CurrentLevel)"));
		assertTrue(modules(level).contains("RTID(FLG@CurrentLevel)"));
	}

	@Test
	public void gridCellWithoutAChosenItemAsksForOne() {
		ZDY1Activity page1 = page1();
		page1.Switch1.performClick();
		// A grid cell clicked before any item is chosen only shows a toast and places nothing.
		page1.rows[0].getChildAt(0).performClick();
		assertEquals("请先选择放置的道具", toast());
	}

	@Test
	public void potionsTakeTheItemsAddedByAddgrid() throws Exception {
		ZDY1Activity page1 = page1();
		// Switch2 opens the potion panel. One of the three picks is refused with a toast, and the
		// other two are the potion types that are saved.
		page1.Switch2.performClick();
		for (int item : new int[] {31, 15, 32}) {
			click(page1, "add");
			pick(item);
		}
		assertEquals("你不可以生成这个道具!", toast());
		JSONObject potions = object(level(page1), "ZP");
		assertEquals("[\"zombiepotion_speed\",\"zombiepotion_toughness\"]", potions.getJSONArray("PotionTypes").toString());
		// Count 8, maximum 15 and a fixed 15-second timer are written from the defaults, since no
		// potion field is set here.
		assertEquals(8, potions.getInt("InitialPotionCount"));
		assertEquals(15, potions.getInt("MaxPotionCount"));
		assertEquals("{\"Max\":15,\"Min\":15}", potions.getJSONObject("PotionSpawnTimer").toString());
	}

	@Test
	public void plantsGoToThePresetListOrTheConveyor() throws Exception {
		// Runs twice from a fresh first screen. Pass 0 keeps the preset seed bank; pass 1 also
		// turns on Switch5 and expects a conveyor instead.
		for (int conveyor = 0; conveyor < 2; conveyor++) {
			ZDY1Activity page1 = page1();
			page1.Switch4.performClick();
			// Switch4 and skip are turned on before plants are added, because skip with no plants
			// is refused (see page1RefusesAWrongStageAndSkipWithoutPlants).
			page1.skip.performClick();
			if (conveyor == 1) page1.Switch5.performClick();
			for (int plant : new int[] {0, 1}) {
				clickAdd(page1);
				pick(plant);
			}
			// Dialog items 0 and 1 add their plant names to AllPlants, joined by a comma.
			assertEquals("sunflower,peashooter", page1.AllPlants.getText().toString());
			JSONObject level = level(page1);
			if (conveyor == 0) {
				JSONObject bank = object(level, "SeedB");
				assertEquals("preset", bank.getString("SelectionMethod"));
				assertEquals("[{\"PlantType\":\"sunflower\",\"Level\":-1},{\"PlantType\":\"peashooter\",\"Level\":-1}]",
						bank.getJSONArray("PresetPlantList").toString());
				assertTrue(modules(level).contains("RTID(SeedB@CurrentLevel)"));
			} else {
				// On the conveyor each plant gets Weight 10, and SeedB is left out of the modules.
				assertEquals("[{\"PlantType\":\"sunflower\",\"Weight\":10},{\"PlantType\":\"peashooter\",\"Weight\":10}]",
						object(level, "CB").getJSONArray("InitialPlantList").toString());
				assertTrue(modules(level).contains("RTID(CB@CurrentLevel)"));
				assertFalse(modules(level).contains("SeedB"));
			}
		}
	}

	/** The add button beside the plant list (the potion panel has one too, hidden). */
	static void clickAdd(ZDY1Activity page1) {
		// Takes the add button as the view right after AllPlants in its parent rather than finding
		// it by text, so it depends on that button staying directly after the list.
		ViewGroup column = (ViewGroup) page1.AllPlants.getParent();
		column.getChildAt(column.indexOfChild(page1.AllPlants) + 1).performClick();
	}

	@Test
	public void challengesWriteTheChosenOnes() throws Exception {
		ZDY1Activity page1 = page1();
		page1.Switch7.performClick();
		// challengeSwitches and challengeValues share indices. Index 0 holds a plant limit and
		// index 10 is read in triples of x, y and plant, so 3,3,sunflower,3,1,wallnut gives two
		// plants to protect.
		page1.challengeSwitches[0].performClick();
		page1.challengeSwitches[10].performClick();
		page1.challengeValues[0].setText("9");
		page1.challengeValues[10].setText("3,3,sunflower,3,1,wallnut");
		JSONObject level = level(page1);

		assertTrue(modules(level).contains("RTID(CM@CurrentLevel)"));
		assertTrue(modules(level).contains("RTID(PTP@CurrentLevel)"));
		// Both chosen challenges are written into one inner array of CM's Challenges, alongside
		// BeatTheLevel.
		assertEquals("[[\"RTID(SimultaneousPlants@CurrentLevel)\",\"RTID(BeatTheLevel@CurrentLevel)\"]]",
				object(level, "CM").getJSONArray("Challenges").toString());
		assertEquals(9, object(level, "SimultaneousPlants").getInt("MaximumPlants"));
		JSONObject protect = object(level, "PTP");
		assertEquals("[{\"GridX\":3,\"GridY\":3,\"PlantType\":\"sunflower\"},{\"GridX\":3,\"GridY\":1,\"PlantType\":\"wallnut\"}]",
				protect.getJSONArray("Plants").toString());
		assertEquals(2, protect.getInt("MustProtectCount"));
		assertEquals("RTID(Column0_To_Column1@BoardGridMaps)", object(level, "DoNotPlantBeforeLine").getString("Locations"));
	}

	@Test
	public void crazyModeWritesItsActions() throws Exception {
		ZDY1Activity page1 = page1();
		// Switch11 with challengeValues[11] set to 7 gives ActionTimer 7. The four actions are
		// written without any other input from this test.
		page1.Switch11.performClick();
		page1.challengeValues[11].setText("7");
		JSONObject level = level(page1);
		assertTrue(modules(level).contains("RTID(CrazyOlaf@CurrentLevel)"));
		JSONObject crazy = object(level, "CrazyOlaf");
		assertEquals(7, crazy.getInt("ActionTimer"));
		assertEquals(4, crazy.getJSONArray("Actions").length());
	}

	@Test
	public void page2WritesEventsInTheirWaveAndTheBoss() throws Exception {
		ZDY2Activity page2 = page2(page1());
		// The wave chooser is the second child of the row labelled 在第. Picking item 1 selects the
		// second wave, so the event lands in Waves[1] and Waves[0] stays empty.
		View label = Launch.find(page2.getWindow().getDecorView(), "在第");
		((ViewGroup) label.getParent()).getChildAt(1).performClick();
		pick(1);
		click(page2, "添加事件");
		// Event 0 is written as Sandstorm0. Its ColumnEnd and zombie count come from the first and
		// fifth semicolon fields of Father.EventText[0].
		pick(0);
		// Switch adds the boss, which shows as a ZB object and a ZombossIntro module.
		page2.Switch.performClick();
		JSONObject level = save(page2);

		JSONArray waves = object(level, "WaveManagerProps").getJSONArray("Waves");
		assertEquals("[[],[\"RTID(Sandstorm0@CurrentLevel)\"]]", waves.toString());
		JSONObject storm = object(level, "Sandstorm0");
		String[] fields = Father.EventText[0].split(";");
		assertEquals(fields[0], storm.getString("ColumnEnd"));
		assertEquals(fields[4].split(",").length, storm.getJSONArray("Zombies").length());
		assertEquals("zombossmech_egypt", object(level, "ZB").getString("ZombossMechType"));
		assertTrue(modules(level).contains("ZombossIntro"));
	}

	@Test
	public void page1SaysErrorOnAWrongWaveCountOrAMissingTemplate() {
		ZDY1Activity page1 = page1();
		// Two separate failures are checked: an empty flag count, then, with the flag count
		// restored, a deleted egypt.json. Each shows the error toast and starts no screen.
		String flags = page1.values[0].getText().toString();
		page1.values[0].setText("");
		click(page1, "下一步:波数");
		assertEquals("出错", toast());
		assertNull(shadowOf(page1).getNextStartedActivity());
		page1.values[0].setText(flags);
		new File(levels, "egypt.json").delete();
		click(page1, "下一步:波数");
		assertEquals("出错", toast());
		assertNull(shadowOf(page1).getNextStartedActivity());
	}

	@Test
	public void page2SavesEmptyBoxesAndAWaveWithoutEvents() throws Exception {
		ZDY2Activity page2 = page2(page1());
		// Emptied boxes give an empty zombie pool. Choosing wave 2 with no event still writes two
		// wave arrays, both empty.
		for (int i = 0; i < page2.count; i++) page2.au[i].setText("");
		View label = Launch.find(page2.getWindow().getDecorView(), "在第");
		((ViewGroup) label.getParent()).getChildAt(1).performClick();
		pick(1);
		JSONObject level = save(page2);
		assertEquals("[[],[]]", object(level, "WaveManagerProps").getJSONArray("Waves").toString());
		assertEquals(0, object(level, "NewWaves").getJSONArray("DynamicZombies").getJSONObject(0).getJSONArray("ZombiePool").length());
	}

	@Test
	public void page2SaveErrorKeepsTheOldLevel() throws Exception {
		ZDY2Activity page2 = page2(page1());
		// A file egypt1.json is written with one byte, and deleting egypter.json makes the save
		// fail; the file must still hold that byte afterwards.
		File old = new File(levels, "egypt1.json");
		Files.write(old.toPath(), new byte[] {1});
		new File(levels, "egypter.json").delete();
		click(page2, "保存并退出");
		assertEquals("出错", toast());
		assertArrayEquals(new byte[] {1}, Files.readAllBytes(old.toPath()));
	}

	@Test
	public void page1RefusesAWrongStageAndSkipWithoutPlants() {
		ZDY1Activity page1 = page1();
		// The stage check is case sensitive: LostcityStage is refused and LostCityStage passes.
		// Skip with no plants chosen is then refused with its own toast.
		page1.values[11].setText("LostcityStage");
		click(page1, "下一步:波数");
		assertEquals("city的c要大写！", toast());
		assertNull(shadowOf(page1).getNextStartedActivity());
		page1.values[11].setText("LostCityStage");
		page1.Switch4.performClick();
		page1.skip.performClick();
		click(page1, "下一步:波数");
		assertTrue(toast().startsWith("如果你想跳过选植物界面"));
		assertNull(shadowOf(page1).getNextStartedActivity());
	}
}
