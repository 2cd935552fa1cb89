package com.selvovan.casebook.Entity;

/**
 * A doctor's label. selector is only used on screen, to mark the chosen label.
 */
public class LabelEntity {
    private int id;
    private String labelName;
    private Long doctorId;
    private boolean selector;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getLabelName() {
        return labelName;
    }

    public void setLabelName(String labelName) {
        this.labelName = labelName;
    }

    public void setDoctorId(Long doctorId) {
        this.doctorId = doctorId;
    }

    public boolean isSelector() {
        return selector;
    }

    public void setSelector(boolean selector) {
        this.selector = selector;
    }
}
