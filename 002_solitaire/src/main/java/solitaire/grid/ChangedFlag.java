package solitaire.grid;

import solitaire.Solitaire;

/**
 * Flag telling whether there are unsaved changes
 *
 */
public class ChangedFlag {
	
	private boolean changed;
	
	/**
	 * Set flag to changed
	 */
	public void setChanged() {
		// only update the title when the flag actually changes
		if( !changed ) {
			// The title is refreshed only when the flag flips, so repeated setChanged() calls cost
			// nothing.
			changed = true;
			Solitaire.updateTitle();
		}
	}

	/**
	 * Get flag to see if there are any unsaved changes
	 * @return true if changed has been set, false otherwise
	 */
	public boolean hasUnsavedChanges() {
		return changed;
	}

	/**
	 * Set flag to unchanged, e.g. when saved
	 */
	public void setSaved() {
		// only update the title when the flag actually changes
		if( changed ) {
			// Only a transition to saved refreshes the title.
			changed = false;
			Solitaire.updateTitle();
		}
	}
}
