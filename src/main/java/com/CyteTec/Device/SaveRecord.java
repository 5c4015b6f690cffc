/*
 * Writes a list of records as UTF-8 XML: one "records" element holding a "record" element per
 * entry. Each field becomes an attribute, under the names ReadRecord looks for.
 */
package com.CyteTec.Device;

import android.util.Xml;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

/** Writes the records to an XML file that ReadRecord reads back. */
public class SaveRecord {

	/**
	 * Any existing file is overwritten. Errors are printed and swallowed, so the caller gets no
	 * sign that the save failed.
	 */
	public static void saveRecordXml(String path, List<Record> list) {
		try {
			// Missing parent folders are created first. A path with no parent makes getParentFile
			// return null, and the exception that follows is caught below, so nothing is written.
			new File(path).getParentFile().mkdirs();
			OutputStream out = new FileOutputStream(path);
			try {
				XmlSerializer serializer = Xml.newSerializer();
				serializer.setOutput(out, "UTF-8");
				serializer.startDocument("UTF-8", true);
				serializer.startTag(null, "records");
				for (Record r : list) {
					serializer.startTag(null, "record");
					// The serializer escapes attribute text, so values holding &, < or quotes read
					// back unchanged, as DeviceTest checks.
					serializer.attribute(null, "id", String.valueOf(r.id));
					serializer.attribute(null, "address", r.address);
					serializer.attribute(null, "port", r.port);
					serializer.attribute(null, "name", r.showName);
					serializer.attribute(null, "user", r.user);
					serializer.attribute(null, "password", r.password);
					serializer.attribute(null, "maxchannel", r.maxChannel);
					serializer.attribute(null, "channels", r.channels);
					serializer.endTag(null, "record");
				}
				serializer.endTag(null, "records");
				serializer.endDocument();
			} finally {
				out.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
