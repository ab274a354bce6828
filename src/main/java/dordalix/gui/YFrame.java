/*
 * MainFrame and CamManager call these methods on every window in MainFrame.frames, so a new kind
 * of window only needs this interface to follow language, on-top and camera changes.
 */
package dordalix.gui;

/**
 * A window that the main window keeps in its frames and updates together with the others.
 */
public interface YFrame {

	/** A short name of the kind of window, e.g. "prev" for the preview. */
	String getFrameType();

	/** Closes the window for good and drops it from the frames. */
	void kill();

	/**
	 * Applied to all windows at once by MainFrame.setAllFramesOnTop.
	 */
	void setOnTop(boolean onTop);

	/** Takes the texts of the language now loaded. */
	void changeLang();

	/** Shows the camera's current picture, or a placeholder when there is none. */
	void updateSize();
}
