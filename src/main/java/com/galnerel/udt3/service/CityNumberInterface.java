/*
 * Contract for reading a stream into CityNumberList entries; implementations may throw any
 * exception.
 */
package com.galnerel.udt3.service;

import com.galnerel.udt3.modle.CityNumberList;

import java.io.InputStream;
import java.util.List;

public interface CityNumberInterface {
    List<CityNumberList> parse(InputStream inputStream) throws Exception;
}
