/*
 * Holds one label attached to a patient, with its name, ids and a weight, as plain fields with a
 * getter and setter for each and a brace-wrapped text form.
 */
package com.selvovan.casebook.Entity;

public class BookLabelEntity {

    private Long labelId;
    private String labelName;
    private Long patientId;
    private Long weights;

    public Long getWeights() {
        return weights;
    }

    public void setWeights(Long weights) {
        this.weights = weights;
    }

    public Long getLabelId() {
        return labelId;
    }

    public void setLabelId(Long labelId) {
        this.labelId = labelId;
    }

    public Long getPatientId() {
        return patientId;
    }

    public void setPatientId(Long patientId) {
        this.patientId = patientId;
    }

    public String getLabelName() {
        return labelName;
    }

    public void setLabelName(String labelName) {
        this.labelName = labelName;
    }

    @Override
    public String toString() {
        // Lists the fields as unquoted key:value pairs inside braces, so a label named A with
        // weight 3 prints as {weights:3, labelId:…, patientId:…, labelName:A}. A null field prints
        // as the word null.
        return "{" +
                "weights:" + weights +
                ", labelId:" + labelId +
                ", patientId:" + patientId +
                ", labelName:" + labelName +
                "}";
    }
}
