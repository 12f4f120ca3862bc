/*
 * Starts the program: it registers nine colour settings, builds the window around a MainPanel that
 * shows the picture resource, and adds a menu bar with the file menu, the settings menu and an
 * "Edit colours" item. The static fields hold the one window, panel, file menu and colour dialog.
 * editColours and updateTitle read these fields, so they only act once main has filled them in.
 * Puzzle calls updateTitle whenever its unsaved flag flips, so the title follows the file menu's
 * file string.
 */
package prineRex;

import prineRex.gui.MainPanel;

import fileMenu.FileMenu;

import java.awt.Color;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.swing.JFrame;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.UIManager;
import javax.swing.WindowConstants;

import settingsmodule.ColorOptionsDialog;
import settingsmodule.SettingsManager;
import settingsmodule.SettingsMenu;

/**
 * Runs the circle puzzle designer and player as an application.
 */
public class PrineRex {
	/**
	 * Public and static so that other classes can reach the settings. The tests replace it with
	 * their own manager before they build panels.
	 */
	public static SettingsManager settingsManager;

	/**
	 * Index i of colourKeys, colourLabels and colourDefaults describes the same setting. All three
	 * arrays hold nine entries, and main and the colour dialog both depend on them staying in
	 * step.
	 */
	private static final String[] colourKeys={"bgcolor", "fillcolor", "centreselcolor", "circlecolor1",
		"circlecolor2", "circlecolor3", "circlecolor4", "edgecolor", "edgeselcolor"};
	private static final String[] colourLabels={"Background Colour", "Disc Colour", "Selected Centre Colour",
		"Circle Colour 1", "Circle Colour 2", "Circle Colour 3", "Circle Colour 4", "Edge Colour",
		"Selected Edge Colour"};
	private static final Color[] colourDefaults={Color.WHITE, Color.YELLOW, Color.RED, Color.BLACK,
		Color.BLUE, Color.RED, Color.GREEN, Color.BLACK, Color.RED};

	private static JFrame frame;
	private static MainPanel mainPanel;
	private static FileMenu fileMenu;
	private static ColorOptionsDialog colorOptionsDialog;

	public static void main(String[] args) throws IOException {
		// If the system look and feel cannot be set, the default stays.
		try { UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName()); } catch (Exception e) {}
		settingsManager=SettingsManager.createSettingsManager(PrineRex.class);
		for (int i=0; i<colourKeys.length; i++)
			settingsManager.registerColorSetting(colourKeys[i], colourDefaults[i]);

		frame=new JFrame();
		// Closing the window goes through the file menu, which decides whether the program exits.
		frame.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		// If the picture cannot be read, the IOException passes out of main before any window is
		// shown.
		mainPanel=new MainPanel(ImageIO.read(PrineRex.class.getResource("picture.png")));
		frame.getContentPane().add(mainPanel);

		JMenuBar menuBar=new JMenuBar();
		// fileMenu has to exist before the window listener below can use it and before updateTitle
		// runs.
		fileMenu=new FileMenu(false, mainPanel, frame);
		menuBar.add(fileMenu);
		SettingsMenu smenu=new SettingsMenu(false, settingsManager);
		smenu.addSeparator();
		JMenuItem menuItem=new JMenuItem("Edit colours", KeyEvent.VK_C);
		menuItem.addActionListener(e -> editColours());
		smenu.add(menuItem);
		menuBar.add(smenu);
		frame.setJMenuBar(menuBar);

		frame.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) { fileMenu.menuExit(); }
		});
		frame.pack();
		frame.setVisible(true);
		// The title is set only after the frame and file menu exist, because updateTitle does
		// nothing until then.
		updateTitle();
	}

	static void editColours() {
		// The dialog is created the first time it is asked for and reused after that.
		if (colorOptionsDialog==null)
			colorOptionsDialog=new ColorOptionsDialog(frame, settingsManager, colourKeys, colourLabels);
		colorOptionsDialog.showDialog();
		// Repaints once the dialog call returns, so the panel is drawn again with the chosen
		// colours.
		mainPanel.repaint();
	}

	public static void updateTitle() {
		// Does nothing before the window and its menu exist.
		if (frame!=null && fileMenu!=null)
			frame.setTitle("PrineRex: "+fileMenu.getFileString());
	}
}
