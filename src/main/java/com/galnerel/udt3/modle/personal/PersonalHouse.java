/*
 * Holds one house listing as a serializable bean: a title, a list of image strings, several
 * free-text sections, a list of PersonalHouse_Facility entries, a city, the author's id, name and
 * avatar, a mobile number and three is_ fields kept as String. Every getter returns the stored
 * reference and every setter replaces it with no check, copy or conversion, so null is accepted
 * everywhere and callers must test for it. toString joins all eighteen fields into one line.
 */
package com.galnerel.udt3.modle.personal;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PersonalHouse implements Serializable{

    /**
     * Fixed so that instances written earlier can still be read back after compatible edits;
     * changing it makes previously serialized instances fail to deserialize with
     * InvalidClassException.
     */
    private static final long serialVersionUID = -2345780092237666238L;
    private String id;
    private String house_title;
    /**
     * Declared as ArrayList rather than List, so the setter accepts only that concrete type; the
     * getter hands out this same list object, so a caller adding or removing items changes this
     * house too.
     */
    private ArrayList<String> house_img_list;
    private String house_introduce;
    private String house_owner;
    private String house_specialty;
    private String house_traffic;
    private String house_around;
    /**
     * Serializing a house also serializes this list and each element, so every element must be
     * Serializable or writeObject throws NotSerializableException.
     */
    private List<PersonalHouse_Facility> house_facility;
    private String house_city;
    /**
     * Like is_owner and is_dial, held as text rather than boolean, so reading code compares
     * strings, and an unset value stays null.
     */
    private String is_comment;
    private String jump_url;
    private String house_author_id;
    private String user_name;
    private String user_avatar;
    private String is_owner;
    /**
     * Kept beside is_dial, but nothing here checks one against the other, so a number can be set
     * whatever is_dial holds.
     */
    private String mobile;
    private String is_dial;//是否可拨打电话


    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getIs_dial() {
        return is_dial;
    }

    public void setIs_dial(String is_dial) {
        this.is_dial = is_dial;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getHouse_title() {
        return house_title;
    }

    public void setHouse_title(String house_title) {
        this.house_title = house_title;
    }

    /**
     * Returns the live list, not a copy, and null if it was never set.
     */
    public ArrayList<String> getHouse_img_list() {
        return house_img_list;
    }

    public void setHouse_img_list(ArrayList<String> house_img_list) {
        this.house_img_list = house_img_list;
    }

    public String getHouse_introduce() {
        return house_introduce;
    }

    public void setHouse_introduce(String house_introduce) {
        this.house_introduce = house_introduce;
    }

    public String getHouse_owner() {
        return house_owner;
    }

    public void setHouse_owner(String house_owner) {
        this.house_owner = house_owner;
    }

    public String getHouse_specialty() {
        return house_specialty;
    }

    public void setHouse_specialty(String house_specialty) {
        this.house_specialty = house_specialty;
    }

    public String getHouse_traffic() {
        return house_traffic;
    }

    public void setHouse_traffic(String house_traffic) {
        this.house_traffic = house_traffic;
    }

    public String getHouse_around() {
        return house_around;
    }

    public void setHouse_around(String house_around) {
        this.house_around = house_around;
    }

    public List<PersonalHouse_Facility> getHouse_facility() {
        return house_facility;
    }

    public void setHouse_facility(List<PersonalHouse_Facility> house_facility) {
        this.house_facility = house_facility;
    }

    public String getHouse_city() {
        return house_city;
    }

    public void setHouse_city(String house_city) {
        this.house_city = house_city;
    }

    public String getIs_comment() {
        return is_comment;
    }

    public void setIs_comment(String is_comment) {
        this.is_comment = is_comment;
    }

    public String getJump_url() {
        return jump_url;
    }

    public void setJump_url(String jump_url) {
        this.jump_url = jump_url;
    }

    public String getHouse_author_id() {
        return house_author_id;
    }

    public void setHouse_author_id(String house_author_id) {
        this.house_author_id = house_author_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getUser_avatar() {
        return user_avatar;
    }

    public void setUser_avatar(String user_avatar) {
        this.user_avatar = user_avatar;
    }

    public String getIs_owner() {
        return is_owner;
    }

    public void setIs_owner(String is_owner) {
        this.is_owner = is_owner;
    }

    @Override
    public String toString() {
        // String fields are wrapped in single quotes and the two lists print through their own
        // toString; a null String prints as 'null', the same as the text null.
        return "PersonalHouse{" +
                "id='" + id + '\'' +
                ", house_title='" + house_title + '\'' +
                ", house_img_list=" + house_img_list +
                ", house_introduce='" + house_introduce + '\'' +
                ", house_owner='" + house_owner + '\'' +
                ", house_specialty='" + house_specialty + '\'' +
                ", house_traffic='" + house_traffic + '\'' +
                ", house_around='" + house_around + '\'' +
                ", house_facility=" + house_facility +
                ", house_city='" + house_city + '\'' +
                ", is_comment='" + is_comment + '\'' +
                ", jump_url='" + jump_url + '\'' +
                ", house_author_id='" + house_author_id + '\'' +
                ", user_name='" + user_name + '\'' +
                ", user_avatar='" + user_avatar + '\'' +
                ", is_owner='" + is_owner + '\'' +
                ", mobile='" + mobile + '\'' +
                ", is_dial='" + is_dial + '\'' +
                '}';
    }
}
