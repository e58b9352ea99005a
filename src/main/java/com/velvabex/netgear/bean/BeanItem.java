/*
 * A plain holder for one product's data, with a getter and setter for each field. Every field
 * stays null until it is set. The two list setters store the reference they are given, so later
 * changes to that list show through the getter. A product's specifications are BeanItemDetails
 * entries, and its property values are BeanProperty entries. sortAdapter's sort helpers read only
 * Name and productFamily.
 */
package com.velvabex.netgear.bean;

import java.util.List;

public class BeanItem
{
    /**
     * This class defines Item object
     */

    private String ProductId;
    private String Description;

    public String getProductId() {
        return ProductId;
    }

    public void setProductId(String productId) {
        ProductId = productId;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    /**
     * The sort helpers compare Name ignoring case, so "router" and "Router" compare as equal.
     * Comparing a null name throws NullPointerException.
     */
    private String Name;

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    /**
     * The family sort helpers compare this value ignoring case, and a null value makes them throw.
     */
    private String productFamily;

    public String getProductFamily() {
        return productFamily;
    }

    public void setProductFamily(String productFamily) {
        this.productFamily = productFamily;
    }

    private String ShortDesc;

    public String getShortDesc() {
        return ShortDesc;
    }

    public void setShortDesc(String shortDesc) {
        ShortDesc = shortDesc;
    }

    private String ThumbImageURL;

    public String getThumbImageURL() {
        return ThumbImageURL;
    }

    public void setThumbImageURL(String thumbImageURL) {
        ThumbImageURL = thumbImageURL;
    }


    private String ProductSiteURL;

    public String getProductSiteURL() {
        return ProductSiteURL;
    }

    public void setProductSiteURL(String productSiteURL) {
        ProductSiteURL = productSiteURL;
    }

    private String ProductType;

    public String getProductType() {
        return ProductType;
    }

    public void setProductType(String productType) {
        ProductType = productType;
    }

    /**
     * The list is not copied here, so the caller and this item share one list.
     */
    private List<BeanItemDetails> Specifications;

    public List<BeanItemDetails> getSpecifications() {
        return Specifications;
    }

    public void setSpecifications(List<BeanItemDetails> specifications) {
        Specifications = specifications;
    }

    private String ImageURL;

    public String getImageURL() {
        return ImageURL;
    }

    public void setImageURL(String imageURL) {
        ImageURL = imageURL;
    }

    /**
     * Each entry ties a product id to a property id and a property value id. The list is held by
     * reference.
     */
    private List<BeanProperty> PropertyValues;

    public List<BeanProperty> getPropertyValues() {
        return PropertyValues;
    }

    public void setPropertyValues(List<BeanProperty> propertyValues) {
        PropertyValues = propertyValues;
    }
}
