// Stand-in for the maker's settingsmodule library (not served by any registry): colour settings,
// kept between runs in java.util.prefs, or for the run only in applet mode.
package settingsmodule;

import java.awt.Color;
import java.util.HashMap;
import java.util.Map;
import java.util.prefs.Preferences;

import javax.swing.JApplet;

public class SettingsManager {
	private Preferences prefs; // null in applet mode
	private Map<String, Color> defaults = new HashMap<>();
	private Map<String, Color> colors = new HashMap<>();

	private SettingsManager(Preferences p) {
		prefs = p;
	}

	/** Settings kept between runs, under the package of the given class. */
	public static SettingsManager createSettingsManager(Class<?> c) {
		return new SettingsManager(Preferences.userNodeForPackage(c));
	}

	/** Settings kept for this run only. */
	public static SettingsManager createSettingsManager(JApplet applet, String name) {
		return new SettingsManager(null);
	}

	public void registerColorSetting(String key, Color defaultColor) {
		defaults.put(key, defaultColor);
	}

	/** The stored colour, else the registered default. */
	public Color getColorSetting(String key) {
		Color c = colors.get(key);
		if (c == null && prefs != null) {
			int rgb = prefs.getInt(key, -1);
			if (rgb != -1)
				c = new Color(rgb);
		}
		return c != null ? c : defaults.get(key);
	}

	void setColorSetting(String key, Color c) {
		colors.put(key, c);
		if (prefs != null)
			prefs.putInt(key, c.getRGB() & 0xffffff);
	}
}
