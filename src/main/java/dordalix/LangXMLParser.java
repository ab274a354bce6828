/*
 * Holds one language's texts in a single Properties object that load refills in place, so every
 * holder of this parser sees a language switch at once.
 */
package dordalix;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * The texts of one language, read from lang/&lt;code&gt;.xml in the base folder (Properties XML).
 */
public class LangXMLParser {

	private final Properties texts = new Properties();

	public LangXMLParser(String base_path, String code) {
		load(base_path, code);
	}

	public void load(String base_path, String code) {
		// Cleared first, so a missing or unreadable file leaves no texts of the previous language,
		// and getStr then falls back to the keys.
		texts.clear();
		try (InputStream in = new FileInputStream(base_path + "lang/" + code + ".xml")) {
			texts.loadFromXML(in);
		} catch (IOException ex) {
			System.out.println("LangXMLParser: " + ex);
		}
	}

	/** A key without text gives the key itself. */
	public String getStr(String key) {
		return texts.getProperty(key, key);
	}
}
