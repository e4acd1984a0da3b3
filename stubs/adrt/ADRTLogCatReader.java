/*
 * Stand-in for the debug log bridge of the IDE the app was built in, a part of that host program
 * that no package registry serves. The IDE uses it to forward the app's log to its own log view;
 * outside the IDE there is nothing to forward to, so it does nothing.
 */
package adrt;

import android.content.Context;

public class ADRTLogCatReader {
	public static void onContext(Context context, String ide) {
	}
}
