/*
 * Read-only record of one house listing: titles, owner and user details, pictures, descriptive
 * texts, flags, links, scores, facilities and counts. Nearly every value is text; only the two
 * scores are numbers, and the facilities are a typed list.
 */
package com.galnerel.udt3.modle.pension;

import java.util.ArrayList;
import java.util.List;

public class PensionModelMinSuShouYe {

    private String id;
    private String house_title;
    private String user_name;
    private String house_city;
    private String house_thumb;
    private String user_avatar;
    /**
     * ArrayList rather than List, so it can be passed to putStringArrayListExtra as it is.
     */
    private ArrayList<String> house_img_list;
    private String house_introduce;
    private String house_owner;
    private String house_specialty;
    private String house_around;
    private String house_traffic;
    private String house_traffic_img;
    private String price;
    private String user_intro;
    private String house_author_id;
    /**
     * The is_ flags are text, not booleans, so they are tested by comparing strings.
     */
    private String is_owner;
    private String is_collected;
    private String is_praised;
    private String is_dial;
    private String mobile;
    /**
     * Story and design each come as a pair: an exist_ text plus detail and share links, each read
     * through its own getter.
     */
    private String exist_story;
    private String story_detail_url;
    private String story_share_url;
    private String exist_design;
    private String design_detail_url;
    private String design_share_url;
    /**
     * The only float fields; an unset value reads as 0.0, the default of a float field.
     */
    private float designer_score;
    private float user_score;
    /**
     * Each entry has only text and an icon, with no id or checked state, unlike the facilities
     * PeiTaoSheShiAdapter toggles.
     */
    private List<PensionHouse_facility> house_facility;
    private String share_url;
    /**
     * Counts are text, so parse them before arithmetic: "9" + 1 gives "91" in Java.
     */
    private String view_num;
    private String collect_num;
    private String praise_num;
    private String share_num;
    private String comment_num;

    public String getId() {
        return id;
    }

    public String getHouse_title() {
        return house_title;
    }

    public String getUser_name() {
        return user_name;
    }

    public String getHouse_city() {
        return house_city;
    }

    public String getHouse_thumb() {
        return house_thumb;
    }

    public String getUser_avatar() {
        return user_avatar;
    }

    public ArrayList<String> getHouse_img_list() {
        return house_img_list;
    }

    public String getHouse_introduce() {
        return house_introduce;
    }

    public String getHouse_owner() {
        return house_owner;
    }

    public String getHouse_specialty() {
        return house_specialty;
    }

    public String getHouse_around() {
        return house_around;
    }

    public String getHouse_traffic() {
        return house_traffic;
    }

    public String getHouse_traffic_img() {
        return house_traffic_img;
    }

    public String getPrice() {
        return price;
    }

    public String getUser_intro() {
        return user_intro;
    }

    public String getHouse_author_id() {
        return house_author_id;
    }

    public String getIs_owner() {
        return is_owner;
    }

    public String getIs_collected() {
        return is_collected;
    }

    public String getIs_praised() {
        return is_praised;
    }

    public String getIs_dial() {
        return is_dial;
    }

    public String getMobile() {
        return mobile;
    }

    public String getExist_story() {
        return exist_story;
    }

    public String getStory_detail_url() {
        return story_detail_url;
    }

    public String getStory_share_url() {
        return story_share_url;
    }

    public String getExist_design() {
        return exist_design;
    }

    public String getDesign_detail_url() {
        return design_detail_url;
    }

    public String getDesign_share_url() {
        return design_share_url;
    }

    public float getDesigner_score() {
        return designer_score;
    }

    public float getUser_score() {
        return user_score;
    }

    public List<PensionHouse_facility> getHouse_facility() {
        return house_facility;
    }

    public String getShare_url() {
        return share_url;
    }

    public String getView_num() {
        return view_num;
    }

    public String getCollect_num() {
        return collect_num;
    }

    public String getPraise_num() {
        return praise_num;
    }

    public String getShare_num() {
        return share_num;
    }

    public String getComment_num() {
        return comment_num;
    }
}
