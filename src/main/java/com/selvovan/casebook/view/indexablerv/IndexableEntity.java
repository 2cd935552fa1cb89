package com.selvovan.casebook.view.indexablerv;

/**
 * 可按首字母分组的数据
 */
public interface IndexableEntity {
    /**
     * 用于分组和排序的文字 (如姓名)
     */
    String getFieldIndexBy();
}
