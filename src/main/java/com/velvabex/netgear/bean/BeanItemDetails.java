/*
 * A plain holder of three strings for one specification of a product: an option key, a property
 * description and a property id. Each stays null until it is set, and BeanItem keeps a list of
 * these.
 */
package com.velvabex.netgear.bean;

public class BeanItemDetails {

    /**
     * This class defines Item Details of main item (product)
     */

    private String Optionkey;
    private String PropertyDesc;
    private String PropertyId;

    public String getOptionkey() {
        return Optionkey;
    }

    public void setOptionkey(String optionkey) {
        Optionkey = optionkey;
    }

    public String getPropertyDesc() {
        return PropertyDesc;
    }

    public void setPropertyDesc(String propertyDesc) {
        PropertyDesc = propertyDesc;
    }

    public String getPropertyId() {
        return PropertyId;
    }

    public void setPropertyId(String propertyId) {
        PropertyId = propertyId;
    }
}
