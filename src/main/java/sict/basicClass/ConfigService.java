/*
 * Stores settings as one private XML file. WriteToString builds a document holding only the
 * InfluenceRange element, writeToXml overwrites the file with it, and ReadXmlUser scans for the
 * first element with the given tag. Read and write failures are logged, not thrown.
 */
package sict.basicClass;

import android.content.Context;
import android.util.Xml;

import java.io.FileInputStream;
import java.io.FileOutputStream;

import org.xmlpull.v1.XmlPullParser;

/**
 * Keeps the user's settings as a small XML file in the app's private storage.
 */
public class ConfigService {

	private static final String FILE_NAME = "config.xml";

	/**
	 * 读取配置项，没有保存过时返回""
	 */
	public String ReadXmlUser(Context context, String key) {
		try {
			FileInputStream in = context.openFileInput(FILE_NAME);
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(in, "UTF-8");
			int event = parser.getEventType();
			while (event != XmlPullParser.END_DOCUMENT) {
				// Only the first start tag with this name counts; for example, key
				// "InfluenceRange" returns its text. A missing file or tag ends with "".
				if (event == XmlPullParser.START_TAG && parser.getName().equals(key)) {
					String value = parser.nextText();
					in.close();
					return value;
				}
				event = parser.next();
			}
			in.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * 把影响范围写成配置文件内容
	 */
	public String WriteToString(String influenceRange) {
		return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><config><InfluenceRange>" + influenceRange
				+ "</InfluenceRange></config>";
	}

	/**
	 * 保存配置文件
	 */
	public void writeToXml(Context context, String xml) {
		try {
			// Each save replaces the whole file, so any element not in the new text is gone.
			FileOutputStream out = context.openFileOutput(FILE_NAME, Context.MODE_PRIVATE);
			out.write(xml.getBytes("UTF-8"));
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
