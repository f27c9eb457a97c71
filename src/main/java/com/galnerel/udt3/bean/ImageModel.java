/*
 * Holds one image reference as a string together with two text fields, t1 and t2, set and read
 * through plain accessors; toString prints all three fields in one line.
 */
package com.galnerel.udt3.bean;

public class ImageModel {

    private String img;

    private String t1;
    private String t2;


    public void setImg(String img) {
        this.img = img;
    }

    public void setT1(String t1) {
        this.t1 = t1;
    }

    public void setT2(String t2) {
        this.t2 = t2;
    }

    public String getImg() {
        return img;
    }

    public String getT2() {
        return t2;
    }

    public String getT1() {
        return t1;
    }

    @Override
    public String toString() {
        return "ImageModel{" +
                "img='" + img + '\'' +
                ", t1='" + t1 + '\'' +
                ", t2='" + t2 + '\'' +
                '}';
    }
}
