/*
 * Contract for a picture picker that exposes its chosen images and receives activity results.
 */
package com.galnerel.udt3.service;

import android.content.Intent;

import java.util.ArrayList;

public interface PicChosenListInterface {
    public ArrayList<String> getPhotos();  //获取选取的图片集合
    public void  onActivityResult(int requestCode, int resultCode, Intent data);
}
