/*
 * Every getter and setter goes straight to SharedPreferences, with no cache of its own. The single
 * instance is built when the class loads and opens its file through App's instance. Setters use
 * apply, so the next getter sees the new value at once while the disk write happens in the
 * background.
 */
package com.privotec.measuremap.framework.project.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.privotec.measuremap.BuildConfig;
import com.privotec.measuremap.main.App;

/**
 * Singleton over one SharedPreferences file named after the package plus ".AppPrefs": the app's
 * state (version and its limits, accounts, first-run flags), where SettingsPrefs holds the
 * settings. Java, so that callers can use both getInstance() and instance, setX() and x =. Each
 * key is the property's name; a missing key reads as the default.
 */
public class AppPrefs {

	/**
	 * Created in the static initializer, so the first use of AppPrefs, getInstance included, must
	 * come after App can return its instance.
	 */
	public static final AppPrefs instance = new AppPrefs();

	public static AppPrefs getInstance() {
		return instance;
	}

	/**
	 * MODE_PRIVATE, so only this app's user id can read the file.
	 */
	private final SharedPreferences prefs;

	private AppPrefs() {
		App app = App.Companion.getInstance();
		prefs = app.getSharedPreferences(app.getPackageName() + ".AppPrefs", Context.MODE_PRIVATE);
	}

	/**
	 * Starts as this build's own id, the lite version; VersionCheckManager and IapManager change it.
	 */
	public String getCurrentVersion() { return prefs.getString("currentVersion", BuildConfig.APPLICATION_ID); }
	public void setCurrentVersion(String value) { prefs.edit().putString("currentVersion", value).apply(); }

	/**
	 * -1 means unlimited; the defaults are the lite limits that VersionCheckManager sets.
	 */
	public int getMaxPolys() { return prefs.getInt("maxPolys", 1); }
	public void setMaxPolys(int value) { prefs.edit().putInt("maxPolys", value).apply(); }
	/**
	 * Same convention as maxPolys: 6 points by default, and -1 for no limit.
	 */
	public int getMaxPoints() { return prefs.getInt("maxPoints", 6); }
	public void setMaxPoints(int value) { prefs.edit().putInt("maxPoints", value).apply(); }

	public boolean getExtraMapsPurchased() { return prefs.getBoolean("extraMapsPurchased", false); }
	public void setExtraMapsPurchased(boolean value) { prefs.edit().putBoolean("extraMapsPurchased", value).apply(); }

	/**
	 * An empty string, not null, stands for no account, so callers test emptiness.
	 */
	public String getMainAccount() { return prefs.getString("mainAccount", ""); }
	public void setMainAccount(String value) { prefs.edit().putString("mainAccount", value).apply(); }

	/**
	 * Empty by default; both Dropbox values sit in the same file as every other key.
	 */
	public String getDropboxToken() { return prefs.getString("dropboxToken", ""); }
	public void setDropboxToken(String value) { prefs.edit().putString("dropboxToken", value).apply(); }
	public String getDropboxUserId() { return prefs.getString("dropboxUserId", ""); }
	public void setDropboxUserId(String value) { prefs.edit().putString("dropboxUserId", value).apply(); }

	/**
	 * Nothing writes it, so it reads true.
	 */
	public boolean getFirstInstall() { return prefs.getBoolean("firstInstall", true); }

	/**
	 * 0 until a timestamp is saved, so 0 can mean unset.
	 */
	public long getFirstInstallTimestamp() { return prefs.getLong("firstInstallTimestamp", 0L); }
	public void setFirstInstallTimestamp(long value) { prefs.edit().putLong("firstInstallTimestamp", value).apply(); }

	/**
	 * Starts true and stays true until set to false.
	 */
	public boolean getFirstMyCloudOpen() { return prefs.getBoolean("firstMyCloudOpen", true); }
	public void setFirstMyCloudOpen(boolean value) { prefs.edit().putBoolean("firstMyCloudOpen", value).apply(); }

	public boolean getIntroFinished() { return prefs.getBoolean("introFinished", false); }
	public void setIntroFinished(boolean value) { prefs.edit().putBoolean("introFinished", value).apply(); }

	/**
	 * The key keeps the is prefix of the getter, which the setter name drops.
	 */
	public boolean isUpdatingTiles() { return prefs.getBoolean("isUpdatingTiles", false); }
	public void setUpdatingTiles(boolean value) { prefs.edit().putBoolean("isUpdatingTiles", value).apply(); }

	/**
	 * The last geometry id handed out, so new ids continue past earlier sessions.
	 */
	public long getLastGeoId() { return prefs.getLong("lastGeoId", 0L); }
	/**
	 * 0 before any id was saved.
	 */
	public void setLastGeoId(long value) { prefs.edit().putLong("lastGeoId", value).apply(); }

	/**
	 * True until turned off.
	 */
	public boolean getShowMMOnlinePromo() { return prefs.getBoolean("showMMOnlinePromo", true); }
	public void setShowMMOnlinePromo(boolean value) { prefs.edit().putBoolean("showMMOnlinePromo", value).apply(); }
}
