/*
 * Builds the shared objects in dependency order: settings first, since they name the language,
 * then the texts, the camera, its user counter and, last, the main window, which reads all of them
 * while it builds its menus.
 */
package dordalix;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.swing.SwingUtilities;

import dordalix.gui.MainFrame;

/**
 * Start of the program. Holds what the windows share: settings, texts, the camera and its users,
 * and the main window. The base folder is the working folder, or the first argument.
 */
public class Main {

	public Image iconImage = null;
	public String base_path;
	public SettingsHolder setHldr;
	public LangXMLParser lang;
	public CamManager camMan;
	public CamUsers camUsers;
	public int biType = BufferedImage.TYPE_INT_RGB;
	public MainFrame gui;

	public Main(String path) {
		// An absolute path with a trailing separator, so that callers can append file names
		// directly: "." started in /work gives "/work/./".
		base_path = new File(path).getAbsolutePath() + File.separator;
		setHldr = new SettingsHolder(base_path);
		lang = new LangXMLParser(base_path, setHldr.getLang());
		camMan = new CamManager(this);
		camUsers = new CamUsers(camMan);
		gui = new MainFrame(this);
	}

	public static void main(String[] args) {
		// Built on the event thread, like all the Swing windows.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				new Main(args.length > 0 ? args[0] : ".").gui.setVisible(true);
			}
		});
	}
}
