/*
 * Serializable facility item with id, display text, icon and an is_checked flag held as text.
 */
package com.galnerel.udt3.modle.personal;

import java.io.Serializable;

/**
 * One facility; is_checked is "1" when the owner's house has it.
 */
public class PersonalHouse_Facility implements Serializable{

    private static final long serialVersionUID = 1L;
    private String id;
    private String text;
    private String icon;
    /**
     * Compare is_checked with equals; a null left when unset never matches "1".
     */
    private String is_checked;

    public String getId() {
        return id;
    }

    public String getText() {
        return text;
    }

    public String getIcon() {
        return icon;
    }

    public String getIs_checked() {
        return is_checked;
    }
}
