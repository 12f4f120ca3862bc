// Stand-in for the maker's settingsmodule library (not served by any registry): a modal dialog
// that edits colour settings, with a preview drawn in the colours being edited.
package settingsmodule;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridLayout;
import java.util.HashMap;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class ColorOptionsDialog extends JDialog {
	private SettingsManager settings;
	private String[] keys;
	private Map<String, Color> edited = new HashMap<>();
	private Map<String, JButton> buttons = new HashMap<>();
	private JLabel preview = new JLabel();

	public ColorOptionsDialog(JFrame frame, SettingsManager settingsManager, String[] colorKeys, String[] labels) {
		super(frame, "Colours", true);
		settings = settingsManager;
		keys = colorKeys;
		JPanel rows = new JPanel(new GridLayout(0, 2, 4, 4));
		for (int i = 0; i < keys.length; i++) {
			String key = keys[i], label = labels[i];
			JButton button = new JButton("    ");
			button.addActionListener(e -> {
				Color c = JColorChooser.showDialog(this, label, edited.get(key));
				if (c != null) {
					edited.put(key, c);
					showColors();
				}
			});
			buttons.put(key, button);
			rows.add(new JLabel(label));
			rows.add(button);
		}
		JButton ok = new JButton("OK");
		ok.addActionListener(e -> {
			for (String key : keys)
				settings.setColorSetting(key, edited.get(key));
			setVisible(false);
		});
		JButton cancel = new JButton("Cancel");
		cancel.addActionListener(e -> setVisible(false));
		JPanel south = new JPanel();
		south.add(ok);
		south.add(cancel);
		add(rows, BorderLayout.WEST);
		add(preview, BorderLayout.CENTER);
		add(south, BorderLayout.SOUTH);
	}

	public void setPreviewIcon(Icon icon) {
		preview.setIcon(icon);
	}

	/** The colour being edited for the key. */
	public Color getColor(String key) {
		return edited.get(key);
	}

	private void showColors() {
		for (String key : keys)
			buttons.get(key).setBackground(edited.get(key));
		preview.repaint();
	}

	/** Shows the dialog until OK, which stores the colours, or Cancel, which drops them. */
	public void showDialog() {
		for (String key : keys)
			edited.put(key, settings.getColorSetting(key));
		showColors();
		pack();
		setLocationRelativeTo(getOwner());
		setVisible(true);
	}
}
