/*
 * Holds one reply with an error code and message, an editable value kept as String, a list of
 * ProductModelGuShiShouYe entries, a user, a house, a list of ProductModelArticle items with a
 * count, and a list of CircleModelTwo moments with a count. Accessors store and return the given
 * references unchecked, so any list or part may be null. The two int counts are set apart from
 * their lists, and nothing here keeps them equal to the list sizes.
 */
package com.galnerel.udt3.modle.prouduct;

import com.galnerel.udt3.modle.circle.CircleModelTwo;

import java.io.Serializable;
import java.util.List;

public class ProductModel implements Serializable{

    private static final long serialVersionUID = -2779761192237666238L;
    private String error_code;
    private String error_message;
    private String is_editable;
    private List<ProductModelGuShiShouYe> data;
    private ProductModelUser user;
    private ProductModelHouse house;
    private List<ProductModelArticle> article;
    /**
     * Defaults to 0 when never set while the lists default to null, so a zero count does not show
     * whether article was filled.
     */
    private int article_count;
    private int moments_count;
    private List<CircleModelTwo> moments;


    public List<CircleModelTwo> getMoments() {
        return moments;
    }

    public void setMoments(List<CircleModelTwo> moments) {
        this.moments = moments;
    }

    public int getArticle_count() {
        return article_count;
    }

    public void setArticle_count(int article_count) {
        this.article_count = article_count;
    }


    public int getMoments_count() {
        return moments_count;
    }

    public void setMoments_count(int moments_count) {
        this.moments_count = moments_count;
    }

    public String getIs_editable() {
        return is_editable;
    }

    public void setIs_editable(String is_editable) {
        this.is_editable = is_editable;
    }

    public ProductModelUser getUser() {
        return user;
    }

    public void setUser(ProductModelUser user) {
        this.user = user;
    }

    public ProductModelHouse getHouse() {
        return house;
    }

    public void setHouse(ProductModelHouse house) {
        this.house = house;
    }

    public List<ProductModelArticle> getArticle() {
        return article;
    }

    public void setArticle(List<ProductModelArticle> article) {
        this.article = article;
    }

    /**
     * Leaves every field at its default; the setters fill them in afterwards.
     */
    public ProductModel() {
    }

    public String getError_code() {
        return error_code;
    }

    public String getError_message() {
        return error_message;
    }

    public List<ProductModelGuShiShouYe> getData() {
        return data;
    }

    public void setError_code(String error_code) {
        this.error_code = error_code;
    }

    public void setError_message(String error_message) {
        this.error_message = error_message;
    }

    public void setData(List<ProductModelGuShiShouYe> data) {
        this.data = data;
    }

    @Override
    public String toString() {
        // Lists print through their elements' toString, so long article or moments lists make this
        // string long.
        return "ProductModel{" +
                "error_code='" + error_code + '\'' +
                ", error_message='" + error_message + '\'' +
                ", is_editable='" + is_editable + '\'' +
                ", data=" + data +
                ", user=" + user +
                ", house=" + house +
                ", article=" + article +
                ", article_count=" + article_count +
                ", moments_count=" + moments_count +
                ", moments=" + moments +
                '}';
    }
}
