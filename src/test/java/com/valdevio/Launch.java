package com.valdevio;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The start: does the host's part and no more. It lays out the game stand-in (the game's data
 * folder under external storage, at the third candidate path of MainActivity.onCreate, and the
 * game's package registered with a version), starts MainActivity and prints what it shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {
	/** Lays out the game's data folder; registers the game's package when a version is given. */
	static File game(String version) {
		MainActivity.cdn = ""; // as in a new process: Robolectric keeps static fields between tests
		// packageName is an instance field, so a MainActivity is made only to read it, without its
		// lifecycle.
		String pkg = new MainActivity().packageName;
		File folder = new File(Environment.getExternalStorageDirectory(), "Android/data/" + pkg + "/files/No_Backup");
		folder.mkdirs();
		// With no version, the game counts as not installed, and the main screen asks for a
		// version.
		if (version != null) {
			PackageInfo info = new PackageInfo();
			info.packageName = pkg;
			info.versionName = version;
			// This code is what the version-details toast shows as 版本代码 812.
			info.versionCode = 812;
			shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
		}
		return folder;
	}

	@Test
	public void start() {
		game("8.1.2");
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		print(main.getWindow().getDecorView());
		System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
	}

	/** The shown view whose text is the given one, as a person would find it. */
	static View find(View view, String text) {
		// Hidden views and everything under them are skipped, so a button in a collapsed panel is
		// not found.
		if (view.getVisibility() != View.VISIBLE) return null;
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = find(((ViewGroup) view).getChildAt(i), text);
				if (found != null) return found;
			}
		return null;
	}

	static void click(Activity activity, String text) {
		// Text that is not shown gives null here, and the test fails with a NullPointerException.
		find(activity.getWindow().getDecorView(), text).performClick();
	}

	static void print(View view) {
		if (view.getVisibility() != View.VISIBLE) return;
		if (view instanceof TextView) System.out.println(((TextView) view).getText());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
	}
}
