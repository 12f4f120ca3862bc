// Stand-in for the maker's fileMenu library (not served by any registry): the document that
// FileMenu opens and saves.
package fileMenu;

import java.io.IOException;

public interface ISavableDocument {
	/** The document as text. */
	String get(boolean allowLarge);
	/** Replaces the document by the one the text holds; an IOException leaves it as it was. */
	void set(String input) throws IOException;
	boolean hasUnsavedChanges();
	void setNoUnsavedChanges();
	/** Starts a new, empty document. */
	void clear();
	String getServerDir();
	String getFileExtension();
	String getFileExtensionDesc();
	ISavableAspect[] getSavables();
}
