// Stand-in for the maker's fileMenu library (not served by any registry): the File menu, which
// opens and saves an ISavableDocument through a file chooser.
package fileMenu;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileNameExtensionFilter;

public class FileMenu extends JMenu {
	private ISavableDocument doc;
	private File file;

	/** In applet mode there is no Exit item; frame may then be null. */
	public FileMenu(boolean isApplet, ISavableDocument document, JFrame frame) {
		super("File");
		doc = document;
		add("New").addActionListener(e -> menuNew());
		add("Open...").addActionListener(e -> menuOpen());
		add("Save").addActionListener(e -> menuSave());
		add("Save As...").addActionListener(e -> menuSaveAs());
		if (!isApplet) {
			addSeparator();
			JMenuItem exit = add("Exit");
			exit.addActionListener(e -> menuExit());
		}
	}

	/** The file's name, "untitled" before there is one, with a star while changes are unsaved. */
	public String getFileString() {
		return doc.hasUnsavedChanges() ? getFileName() + " *" : getFileName();
	}

	private String getFileName() {
		return file == null ? "untitled" : file.getName();
	}

	/** Asks whether to save unsaved changes; false when the user cancels. */
	private boolean checkSaved() {
		if (!doc.hasUnsavedChanges())
			return true;
		int answer = JOptionPane.showConfirmDialog(this, "Save changes to " + getFileName() + "?",
				"Unsaved changes", JOptionPane.YES_NO_CANCEL_OPTION);
		if (answer == JOptionPane.YES_OPTION)
			return menuSave();
		return answer == JOptionPane.NO_OPTION;
	}

	private void menuNew() {
		if (!checkSaved())
			return;
		file = null;
		doc.clear();
	}

	private void menuOpen() {
		if (!checkSaved())
			return;
		JFileChooser chooser = createChooser();
		if (chooser.showOpenDialog(this) != JFileChooser.APPROVE_OPTION)
			return;
		File old = file;
		try {
			String text = new String(Files.readAllBytes(chooser.getSelectedFile().toPath()), StandardCharsets.UTF_8);
			file = chooser.getSelectedFile();
			doc.set(text);
		} catch (Exception e) {
			file = old;
			JOptionPane.showMessageDialog(this, "Cannot open the file: " + e.getMessage(), "Open",
					JOptionPane.ERROR_MESSAGE);
		}
	}

	private boolean menuSave() {
		return file == null ? menuSaveAs() : write(file);
	}

	private boolean menuSaveAs() {
		JFileChooser chooser = createChooser();
		if (chooser.showSaveDialog(this) != JFileChooser.APPROVE_OPTION)
			return false;
		File f = chooser.getSelectedFile();
		if (!f.getName().contains("."))
			f = new File(f.getPath() + "." + doc.getFileExtension());
		return write(f);
	}

	private boolean write(File f) {
		try {
			Files.write(f.toPath(), doc.get(true).getBytes(StandardCharsets.UTF_8));
		} catch (IOException e) {
			JOptionPane.showMessageDialog(this, "Cannot save the file: " + e.getMessage(), "Save",
					JOptionPane.ERROR_MESSAGE);
			return false;
		}
		file = f;
		doc.setNoUnsavedChanges();
		return true;
	}

	private JFileChooser createChooser() {
		JFileChooser chooser = new JFileChooser(file);
		chooser.setFileFilter(new FileNameExtensionFilter(doc.getFileExtensionDesc(), doc.getFileExtension()));
		return chooser;
	}

	/** Offers to save unsaved changes, then ends the program unless the user cancels. */
	public void menuExit() {
		if (checkSaved())
			System.exit(0);
	}
}
