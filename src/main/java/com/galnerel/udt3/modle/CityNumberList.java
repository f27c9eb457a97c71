/*
 * Serializable holder of one entry with three text fields and plain getters and setters.
 */
package com.galnerel.udt3.modle;

import java.io.Serializable;

/**
 * One country or region of number.xml: its index letter, name and calling code.
 */
public class CityNumberList implements Serializable {
    /**
     * A fixed serialVersionUID keeps earlier serialized copies readable after recompiling, as long
     * as the fields stay compatible.
     */
    private static final long serialVersionUID = -6520783052237666238L;
    private String item;
    private String name;
    private String number;

    public String getItem() {
        return item;
    }

    public void setItem(String item) {
        this.item = item;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }
}
