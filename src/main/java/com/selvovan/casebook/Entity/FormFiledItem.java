package com.selvovan.casebook.Entity;

import java.util.List;

/**
 * One field of the doctor's case template, and its filled value in a case. fieldType is "text",
 * "single", "multiple" or "image"; options and imageValue are comma-joined; id 0 is not saved yet.
 */
public class FormFiledItem {
    private int id;
    private String fieldName;
    private String fieldType;
    private int fieldOrder;
    private String options;
    private String value;
    private String imageValue;
    private String oldImageValue;
    private List<String> list;

    public int getId() {
        return id;
    }

    public String getFieldName() {
        return fieldName;
    }

    public String getFieldType() {
        return fieldType;
    }

    public void setFieldOrder(int fieldOrder) {
        this.fieldOrder = fieldOrder;
    }

    public String getOptions() {
        return options;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getImageValue() {
        return imageValue;
    }

    public void setImageValue(String imageValue) {
        this.imageValue = imageValue;
    }

    public void setOldImageValue(String oldImageValue) {
        this.oldImageValue = oldImageValue;
    }

    public List<String> getList() {
        return list;
    }

    public void setList(List<String> list) {
        this.list = list;
    }
}
