// Stand-in for the game's native side: every call from Java into the game is logged and kept here for tests to read.
package org.cocos2dx.lib;

import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class GameCalls {
	public static final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

	public static void record(String name, Object... args) {
		StringBuilder sb = new StringBuilder(name).append('(');
		for (int i = 0; i < args.length; i++) {
			Object a = args[i];
			sb.append(i > 0 ? ", " : "").append(a instanceof Object[] ? Arrays.toString((Object[]) a)
					: a instanceof int[] ? Arrays.toString((int[]) a) : String.valueOf(a));
		}
		String call = sb.append(')').toString();
		Log.i("Game", call);
		calls.add(call);
	}

	public static void clear() {
		calls.clear();
	}
}
