/*
 * Turns an XML stream into CityNumberList objects by walking XmlPullParser events once from start
 * to end and keeping the attributes of each country start tag.
 */
package com.galnerel.udt3.service;

import android.util.Xml;

import com.galnerel.udt3.modle.CityNumberList;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads the country calling codes of number.xml: one
 * {@code <country item="letter" name="..." number="+86"/>} element per entry, in list order.
 */
public class SaxCityNumber implements CityNumberInterface {

    @Override
    public List<CityNumberList> parse(InputStream inputStream) throws Exception {
        List<CityNumberList> list = new ArrayList<>();
        // Xml.newPullParser gives Android's pull parser, and setInput decodes the bytes as UTF-8.
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(inputStream, "UTF-8");
        // Each next() moves to the following event until END_DOCUMENT; malformed XML throws, and
        // the exception leaves the method without returning a partial list.
        for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            // Only the start tag is read, so a country element is matched wherever it is nested,
            // and its content is ignored.
            if (event == XmlPullParser.START_TAG && "country".equals(parser.getName())) {
                CityNumberList city = new CityNumberList();
                // The null namespace means plain attribute names; a missing attribute gives null,
                // which is stored as it is.
                city.setItem(parser.getAttributeValue(null, "item"));
                city.setName(parser.getAttributeValue(null, "name"));
                city.setNumber(parser.getAttributeValue(null, "number"));
                list.add(city);
            }
        }
        // No country tags give an empty list; the stream stays open for the caller to close.
        return list;
    }
}
