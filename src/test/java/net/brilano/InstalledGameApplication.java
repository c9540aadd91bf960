package net.brilano;

import android.content.pm.PackageManager;

import com.parse.Parse;

import org.robolectric.Shadows;

import java.lang.reflect.Method;

/**
 * GameApplication as a device runs it, named in robolectric.properties: Android grants the
 * permissions the manifest asks for at install time, and each run of the app is a fresh process.
 * Robolectric leaves the first to the test and keeps the static state of uninstrumented libraries
 * between tests, so Parse's is cleared here.
 */
public class InstalledGameApplication extends GameApplication {
	@Override
	public void onCreate() {
		try {
			Shadows.shadowOf(this).grantPermissions(getPackageManager()
					.getPackageInfo(getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
			for (String name : new String[] {"destroy", "disableLocalDatastore"}) {
				Method method = Parse.class.getDeclaredMethod(name);
				method.setAccessible(true);
				method.invoke(null);
			}
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		super.onCreate();
	}
}
