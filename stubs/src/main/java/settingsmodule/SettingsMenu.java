// Stand-in for the maker's settingsmodule library (not served by any registry): the Settings
// menu, to which each program adds its own items.
package settingsmodule;

import javax.swing.JMenu;

public class SettingsMenu extends JMenu {
	public SettingsMenu(boolean isApplet, SettingsManager settingsManager) {
		super("Settings");
	}
}
