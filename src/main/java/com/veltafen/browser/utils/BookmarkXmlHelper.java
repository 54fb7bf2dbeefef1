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
    public static ArrayList readBookmarks(Context context, String filepath) throws IOException, XmlPullParserException {
        ArrayList localBookmarkListItems = null;
        Record localBookmarkListItem = null;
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
                        localBookmarkListItems = new ArrayList();
                        break;
                    case XmlPullParser.START_TAG:
                        if (tagName.equals("item")) {
                            localBookmarkListItem = new Record();
                        } else if (tagName.equals("id")) {
                            int id = Integer.parseInt(parser.nextText());
                            localBookmarkListItem.setLevel(id);
                        } else if (tagName.equals("webName")) {
                            String webName = parser.nextText();
                            localBookmarkListItem.setUrl(webName);
                        } else if (tagName.equals("webSite")) {
                            String webSite = parser.nextText();
                            localBookmarkListItem.setSummary(webSite);
                        } else if (tagName.equals("webIcon")) {
                            String webIcon = parser.nextText();
                            localBookmarkListItem.setTitle(webIcon);
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        if (tagName.equals("item")) {
                            localBookmarkListItems.add(localBookmarkListItem);
                            localBookmarkListItem = null;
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
        return localBookmarkListItems;
    }

    public static boolean writeBookmarks(ArrayList bookmarkItems, Context context) throws IOException {
        boolean ret;
        AppDirectories dirs = AppDirectories.getInstance(context);
        StringBuilder localStringBuilder = new StringBuilder().append(dirs.filesDir);
        localStringBuilder.append(File.separator);
        localStringBuilder.append("bookmark");
        localStringBuilder.append('-');
        String currentDateTime = StorageUtil.currentDateTime();
        localStringBuilder.append(currentDateTime);
        localStringBuilder.append('.');
        localStringBuilder.append("xml");
        String filepath = localStringBuilder.toString();
        File saveFile = new File(filepath);
        FileOutputStream outStream = new FileOutputStream(saveFile);
        try {
            XmlSerializer serializer = Xml.newSerializer();
            serializer.setOutput(outStream, "UTF-8");
            serializer.startDocument("UTF-8", true);
            serializer.startTag(null, "itemlist");
            Iterator localIterator = bookmarkItems.iterator();
            while (localIterator.hasNext()) {
                Record item = (Record) localIterator.next();
                serializer.startTag(null, "item");

                serializer.startTag(null, "id");
                serializer.text(new StringBuilder(String.valueOf(item.getLevel())).toString());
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

        ret = saveFile.exists();
        return ret;
    }
}
