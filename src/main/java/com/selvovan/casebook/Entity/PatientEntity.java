package com.selvovan.casebook.Entity;

import com.selvovan.casebook.view.indexablerv.IndexableEntity;

import java.util.List;

/**
 * One page of patients: list holds the page, total the number of all matching patients.
 */
public class PatientEntity {
    private List<ListBean> list;
    private int total;

    public List<ListBean> getList() {
        return list;
    }

    /**
     * One patient. Height and weight 0 mean unset; gender 1 is male, 2 female; birthday is
     * yyyy-MM-dd. The patient index groups patients by name.
     */
    public static class ListBean implements IndexableEntity {
        private int id;
        private String name;
        private Integer avatarId;
        private String mobile;
        private String weixin;
        private int gender;
        private String birthday;
        private int height;
        private int weight;
        private String address;
        private String remarks;
        private int bookTotal;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public Integer getAvatarId() {
            return avatarId;
        }

        public String getMobile() {
            return mobile;
        }

        public String getWeixin() {
            return weixin;
        }

        public int getGender() {
            return gender;
        }

        public String getBirthday() {
            return birthday;
        }

        public int getHeight() {
            return height;
        }

        public int getWeight() {
            return weight;
        }

        public String getAddress() {
            return address;
        }

        public String getRemarks() {
            return remarks;
        }

        public int getBookTotal() {
            return bookTotal;
        }

        @Override
        public String getFieldIndexBy() {
            return name;
        }
    }
}
