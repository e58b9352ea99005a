/*
 * Ties a product id to a property id and a property value id. All three are strings that stay null
 * until set, and BeanItem keeps a list of these.
 */
package com.velvabex.netgear.bean;

public class BeanProperty
{
    /**
     * This class defines Property regarding classes.
     */
    private String ProductId;

    public String getProductId() {
        return ProductId;
    }

    public void setProductId(String productId) {
        ProductId = productId;
    }
    private String PropertyId;

    public String getPropertyId() {
        return PropertyId;
    }

    public void setPropertyId(String propertyId) {
        PropertyId = propertyId;
    }
    private String PropertyValueId;

    public String getPropertyValueId() {
        return PropertyValueId;
    }

    public void setPropertyValueId(String propertyValueId) {
        PropertyValueId = propertyValueId;
    }
}
