package com.galnerel.udt3.service;

import com.galnerel.udt3.modle.CityNumberList;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

/**
 * Reads the country calling codes of number.xml: one
 * {@code <country item="letter" name="..." number="+86"/>} element per entry, in list order.
 */
public class SaxCityNumber implements CityNumberInterface {

    @Override
    public List<CityNumberList> parse(InputStream inputStream) throws Exception {
        final List<CityNumberList> list = new ArrayList<>();
        SAXParser parser = SAXParserFactory.newInstance().newSAXParser();
        parser.parse(inputStream, new DefaultHandler() {
            @Override
            public void startElement(String uri, String localName, String qName, Attributes attributes) {
                if ("country".equals(qName) || "country".equals(localName)) {
                    CityNumberList city = new CityNumberList();
                    city.setItem(attributes.getValue("item"));
                    city.setName(attributes.getValue("name"));
                    city.setNumber(attributes.getValue("number"));
                    list.add(city);
                }
            }
        });
        return list;
    }
}
