/*
 * Parses an XML file into records by stepping through its pull events and building one Record from
 * the attributes of every "record" start tag, whatever element encloses it.
 */
package com.CyteTec.Device;

import android.util.Xml;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

/** Reads the records that SaveRecord wrote. */
public class ReadRecord {

	/**
	 * A missing file gives an empty list. On a read or parse error the stack trace is printed and
	 * the records collected before the failure are returned.
	 */
	public static List<Record> readHistoryRecord(String path) {
		List<Record> list = new ArrayList<Record>();
		if (!new File(path).exists()) {
			return list;
		}
		try {
			InputStream in = new FileInputStream(path);
			try {
				XmlPullParser parser = Xml.newPullParser();
				parser.setInput(in, "UTF-8");
				int eventType = parser.getEventType();
				while (eventType != XmlPullParser.END_DOCUMENT) {
					if (eventType == XmlPullParser.START_TAG && parser.getName().equals("record")) {
						// A missing or non-numeric id throws here and ends the read at this
						// record; any other missing attribute comes back as null.
						list.add(new Record(Integer.parseInt(parser.getAttributeValue(null, "id")),
								parser.getAttributeValue(null, "address"),
								parser.getAttributeValue(null, "port"),
								parser.getAttributeValue(null, "name"),
								parser.getAttributeValue(null, "user"),
								parser.getAttributeValue(null, "password"),
								parser.getAttributeValue(null, "maxchannel"),
								parser.getAttributeValue(null, "channels")));
					}
					eventType = parser.next();
				}
			} finally {
				// Closing in finally releases the file even when parsing throws.
				in.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}
}
