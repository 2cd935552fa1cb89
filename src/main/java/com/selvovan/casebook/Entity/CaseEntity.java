package com.selvovan.casebook.Entity;

import java.util.List;

/**
 * The case page answer as parsed from the raw JSON: the envelope {code, message, data}.
 */
public class CaseEntity {
    private int code;
    private String message;
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * One page: list holds the page, total the number of all matching cases.
     */
    public static class DataBean {
        private List<ListBean> list;
        private int total;

        public List<ListBean> getList() {
            return list;
        }

        public int getTotal() {
            return total;
        }

        /**
         * One case. customizeFrom is the filled form as JSON text; labelIds and labelNames are
         * comma-joined and paired by index.
         */
        public static class ListBean {
            private int id;
            private int patientId;
            private String patientName;
            private String patientAvatar;
            private String recordTime;
            private String customizeFrom;
            private String labelIds;
            private String labelNames;

            public int getId() {
                return id;
            }

            public int getPatientId() {
                return patientId;
            }

            public String getPatientName() {
                return patientName;
            }

            public String getPatientAvatar() {
                return patientAvatar;
            }

            public String getRecordTime() {
                return recordTime;
            }

            public String getCustomizeFrom() {
                return customizeFrom;
            }

            public String getLabelIds() {
                return labelIds;
            }

            public String getLabelNames() {
                return labelNames;
            }
        }
    }
}
