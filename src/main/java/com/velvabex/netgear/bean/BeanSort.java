/*
 * Holds one sort choice: an index, the label that sortAdapter shows in a row, and a flag for
 * whether the user picked it.
 */
package com.velvabex.netgear.bean;

public class BeanSort {


    private int indexSort;

    public int getIndexSort() {
        return indexSort;
    }

    public void setIndexSort(int indexSort) {
        this.indexSort = indexSort;
    }

    private String sort;

    public String getSort() {
        return sort;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    /**
     * The flag starts false. A null would make sortAdapter's getView throw when it unboxes the
     * flag in its if test.
     */
    private Boolean selectedUser =false;
    public Boolean getSelectedUser() {
        return selectedUser;
    }

    public void setSelectedUser(Boolean selectedUser) {
        this.selectedUser = selectedUser;
    }
}
