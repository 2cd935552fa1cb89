package com.selvovan.casebook.Entity;

/**
 * The upload answer as parsed from the raw JSON: the envelope whose data holds the new file's id.
 */
public class ImageEntity {
    private DataBean data;

    public String getId() {
        return data.id;
    }

    private static class DataBean {
        private String id;
    }
}
