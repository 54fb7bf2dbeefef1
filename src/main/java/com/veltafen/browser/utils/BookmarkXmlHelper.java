/*
 * Converts bookmark records to and from an XML file. writeBookmarks writes a list of Record
 * objects as item elements under an itemlist root into a new file in the app files directory.
 * readBookmarks reads a file at a given path back into Records. Both methods pair each tag with
 * the same Record field: id with level, webName with url, webSite with summary and webIcon with
 * title.
 */
package com.veltafen.browser.utils;

import android.content.Context;
import android.util.Xml;

import com.veltafen.browser.model.Record;
import com.veltafen.dialog.StorageUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

/**
 * 读取或写入书签的XML文件
 */
public class BookmarkXmlHelper {
    /**
     * Walks the pull-parser events once. An item start tag creates a Record, each known child tag
     * fills one field from its text, and the item end tag appends the Record to the list. Child
     * tags must sit inside an item, because outside one the current Record is null. Unknown tags
     * are skipped, and parse or I/O errors reach the caller after the stream is closed.
     */
    public static ArrayList readBookmarks(Context context, String filepath) throws IOException, XmlPullParserException {
        ArrayList bookmarks = null;
        Record bookmark = null;
        // The stream is opened before the try, so a missing file throws FileNotFoundException
        // without reaching the finally block.
        FileInputStream inStream = new FileInputStream(filepath);

        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            XmlPullParser parser = factory.newPullParser();
            parser.setInput(inStream, "UTF-8");
            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                String tagName = parser.getName();
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:
                        // The parser reports START_DOCUMENT as its first event, so the list exists
                        // before any item is added; a document with no items returns an empty
                        // list.
                        bookmarks = new ArrayList();
                        break;
                    case XmlPullParser.START_TAG:
                        if (tagName.equals("item")) {
                            bookmark = new Record();
                        } else if (tagName.equals("id")) {
                            // nextText leaves the parser on this element's end tag, so the next()
                            // below moves past it; a non-numeric id throws NumberFormatException
                            // out of the method.
                            int id = Integer.parseInt(parser.nextText());
                            bookmark.setLevel(id);
                        } else if (tagName.equals("webName")) {
                            String webName = parser.nextText();
                            bookmark.setUrl(webName);
                        } else if (tagName.equals("webSite")) {
                            String webSite = parser.nextText();
                            bookmark.setSummary(webSite);
                        } else if (tagName.equals("webIcon")) {
                            String webIcon = parser.nextText();
                            bookmark.setTitle(webIcon);
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        if (tagName.equals("item")) {
                            bookmarks.add(bookmark);
                            // Cleared so that a child tag outside any item fails instead of
                            // changing a Record that is already in the list.
                            bookmark = null;
                        }
                        break;
                }
                eventType = parser.next();
            }
        } finally {
            if (inStream != null) {
                inStream.close();
            }
        }
        return bookmarks;
    }

    /**
     * Each call builds a file name from the current date-time, in the form bookmark-<time>.xml; an
     * existing file with that name is truncated and overwritten. Every element of the list must be
     * a Record or the cast throws ClassCastException. The boolean only reports that the file
     * exists after the stream closes; serializer and I/O errors propagate instead.
     */
    public static boolean writeBookmarks(ArrayList bookmarkItems, Context context) throws IOException {
        AppDirectories dirs = AppDirectories.getInstance(context);
        StringBuilder builder = new StringBuilder().append(dirs.filesDir);
        builder.append(File.separator);
        builder.append("bookmark");
        builder.append('-');
        String currentDateTime = StorageUtil.currentDateTime();
        builder.append(currentDateTime);
        builder.append('.');
        builder.append("xml");
        String filepath = builder.toString();
        File saveFile = new File(filepath);
        FileOutputStream outStream = new FileOutputStream(saveFile);
        try {
            XmlSerializer serializer = Xml.newSerializer();
            serializer.setOutput(outStream, "UTF-8");
            // Declares UTF-8 with standalone set to yes, matching the encoding that readBookmarks
            // passes to its parser.
            serializer.startDocument("UTF-8", true);
            serializer.startTag(null, "itemlist");
            Iterator iterator = bookmarkItems.iterator();
            while (iterator.hasNext()) {
                Record item = (Record) iterator.next();
                serializer.startTag(null, "item");

                serializer.startTag(null, "id");
                // The level is written as decimal text, which readBookmarks parses back with
                // Integer.parseInt.
                serializer.text(String.valueOf(item.getLevel()));
                serializer.endTag(null, "id");

                serializer.startTag(null, "webName");
                serializer.text(item.getUrl());
                serializer.endTag(null, "webName");

                serializer.startTag(null, "webSite");
                serializer.text(item.getSummary());
                serializer.endTag(null, "webSite");

                serializer.startTag(null, "webIcon");
                serializer.text(item.getTitle());
                serializer.endTag(null, "webIcon");

                serializer.endTag(null, "item");
            }
            serializer.endTag(null, "itemlist");
            serializer.endDocument();
            outStream.flush();
        } finally {
            if (outStream != null) {
                outStream.close();
            }
        }

        return saveFile.exists();
    }
}
