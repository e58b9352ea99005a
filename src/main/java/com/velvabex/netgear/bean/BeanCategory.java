package com.velvabex.netgear.bean;

import java.util.List;

/**
 * A catalog category as Gson reads it from the server. Its Id is a product type code, and its
 * questions filter that type's products.
 */
public class BeanCategory
{
    private String Id;

    private List<BeanQuestion> Questions;

    public String getId() {
        return Id;
    }

    public List<BeanQuestion> getQuestions() {
        return Questions;
    }
}
