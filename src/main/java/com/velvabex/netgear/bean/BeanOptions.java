/*
 * Holds one answer option: its id, a parent option id, a key and a display value, plus three
 * flags. checked and disabled start as false, and the constructor sets selectedUser to false.
 * BeanQuestion keeps a list of these.
 */
package com.velvabex.netgear.bean;

public class BeanOptions
{
    /**
     * This class defines Options Detail
     */

    private String PropertyOptionId;

    public String getPropertyOptionId() {
        return PropertyOptionId;
    }

    public void setPropertyOptionId(String propertyOptionId) {
        PropertyOptionId = propertyOptionId;
    }

    /**
     * Points to another option's PropertyOptionId, which lets options form a parent and child
     * tree.
     */
    private String PropertyOptionParentId;

    public String getPropertyOptionParentId() {
        return PropertyOptionParentId;
    }

    public void setPropertyOptionParentId(String propertyOptionParentId) {
        PropertyOptionParentId = propertyOptionParentId;
    }

    private String Optionkey;

    public String getOptionkey() {
        return Optionkey;
    }

    public void setOptionkey(String optionkey) {
        Optionkey = optionkey;
    }

    private String OptionValue;

    public String getOptionValue() {
        return OptionValue;
    }

    public void setOptionValue(String optionvalue) {
        OptionValue = optionvalue;
    }



    /**
     * The flags are boxed Booleans, so a setter can store null. Unboxing that null later, for
     * example in an if test, throws NullPointerException.
     */
    private Boolean checked=false,disabled=false;

    public Boolean getChecked() {
        return checked;
    }

    public void setChecked(Boolean checked) {
        this.checked = checked;
    }


    public Boolean getDisabled() {
        return disabled;
    }

    public void setDisabled(Boolean disabled) {
        this.disabled = disabled;
    }





    private Boolean selectedUser;
    /**
     * The constructor sets selectedUser to false, so it starts false like the other flags rather
     * than null.
     */
    public BeanOptions() {
        setSelectedUser(false);
    }
    public Boolean getSelectedUser() {
        return selectedUser;
    }
    public void setSelectedUser(Boolean selectedUser) {
        this.selectedUser = selectedUser;
    }




}
