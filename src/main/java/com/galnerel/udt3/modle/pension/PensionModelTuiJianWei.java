/*
 * One entry of that list, with id, house_title, house_city and house_thumb, all kept as text and
 * readable only through getters.
 */
package com.galnerel.udt3.modle.pension;

public class PensionModelTuiJianWei {

    private String id;
    private String house_title;
    private String house_city;
    private String house_thumb;

    public String getId() {
        return id;
    }

    public String getHouse_title() {
        return house_title;
    }

    public String getHouse_city() {
        return house_city;
    }

    public String getHouse_thumb() {
        return house_thumb;
    }
}
