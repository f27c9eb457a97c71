/*
 * Gives subclasses province, city and district name lookups, which stay empty until
 * initProvinceDatas is called. The method walks the XML asset once with a pull parser. It collects
 * each province's cities and each city's districts into reusable buffers, and stores them into the
 * two maps when the closing tag arrives. Callers must read mProvinceDatas, the maps and the
 * current names only after that call.
 */
package com.galnerel.udt3.activity;

import android.app.Activity;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 省市区数据，读自 assets/province_data.xml
 */
public abstract class BaseActivity extends Activity {
    /** 所有省 */
    protected String[] mProvinceDatas;
    /** key - 省 value - 市 */
    protected Map<String, String[]> mCitisDatasMap = new HashMap<String, String[]>();
    /** key - 市 value - 区 */
    protected Map<String, String[]> mDistrictDatasMap = new HashMap<String, String[]>();
    /** 当前省的名称 */
    protected String mCurrentProviceName;
    /** 当前市的名称 */
    protected String mCurrentCityName;

    /**
     * 解析省市区的XML数据；默认选中第一个省的第一个市
     */
    protected void initProvinceDatas() {
        // cities and districts are reused buffers, cleared at each opening tag; toArray copies
        // them at each closing tag, so clearing later does not change stored arrays.
        List<String> provinces = new ArrayList<String>();
        List<String> cities = new ArrayList<String>();
        List<String> districts = new ArrayList<String>();
        String province = null;
        String city = null;
        try {
            InputStream input = getAssets().open("province_data.xml");
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(input, "UTF-8");
            int event = parser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {
                // getName is null for text events, so only start and end tag events can match
                // below.
                String tag = parser.getName();
                if (event == XmlPullParser.START_TAG) {
                    if ("province".equals(tag)) {
                        province = parser.getAttributeValue(null, "name");
                        cities.clear();
                    } else if ("city".equals(tag)) {
                        city = parser.getAttributeValue(null, "name");
                        districts.clear();
                    } else if ("district".equals(tag)) {
                        districts.add(parser.getAttributeValue(null, "name"));
                    }
                } else if (event == XmlPullParser.END_TAG) {
                    if ("city".equals(tag)) {
                        cities.add(city);
                        // Districts are keyed by city name alone, so a city name that appears
                        // under two provinces keeps only the later district list.
                        mDistrictDatasMap.put(city, districts.toArray(new String[districts.size()]));
                    } else if ("province".equals(tag)) {
                        provinces.add(province);
                        mCitisDatasMap.put(province, cities.toArray(new String[cities.size()]));
                    }
                }
                event = parser.next();
            }
            input.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        mProvinceDatas = provinces.toArray(new String[provinces.size()]);
        // With no provinces parsed, both current names stay null.
        if (mProvinceDatas.length > 0) {
            mCurrentProviceName = mProvinceDatas[0];
            String[] c = mCitisDatasMap.get(mCurrentProviceName);
            if (c.length > 0) {
                mCurrentCityName = c[0];
            }
        }
    }
}
