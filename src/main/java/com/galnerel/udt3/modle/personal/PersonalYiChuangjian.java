/*
 * Wraps one reply that pairs an error code and message with a PersonalHouse, a PensonalStory and a
 * PensonalDesign. Each accessor stores or returns the reference as given, with no check that the
 * error fields and the three parts agree.
 */
package com.galnerel.udt3.modle.personal;

import java.io.Serializable;

public class PersonalYiChuangjian implements Serializable{

    private static final long serialVersionUID = -2709780092237666238L;
    private String error_code;
    private String error_message;
    /**
     * Serializing this object also serializes the house and its facility list, so those must stay
     * Serializable.
     */
    private PersonalHouse house;
    private PensonalStory story;
    private PensonalDesign design;


    public String getError_code() {
        return error_code;
    }

    public void setError_code(String error_code) {
        this.error_code = error_code;
    }

    public String getError_message() {
        return error_message;
    }

    public void setError_message(String error_message) {
        this.error_message = error_message;
    }

    public PersonalHouse getHouse() {
        return house;
    }

    public void setHouse(PersonalHouse house) {
        this.house = house;
    }

    public PensonalStory getStory() {
        return story;
    }

    public void setStory(PensonalStory story) {
        this.story = story;
    }

    public PensonalDesign getDesign() {
        return design;
    }

    public void setDesign(PensonalDesign design) {
        this.design = design;
    }

    @Override
    public String toString() {
        // Nested parts print through their own toString, so the house expands in full inside this
        // string.
        return "PersonalYiChuangjian{" +
                "error_code='" + error_code + '\'' +
                ", error_message='" + error_message + '\'' +
                ", house=" + house +
                ", story=" + story +
                ", design=" + design +
                '}';
    }
}
