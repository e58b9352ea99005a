/*
 * Holds one question: its id, a parent question id, a linked property id, its text, an option type
 * and its list of BeanOptions answers. Two primitive flags, expandable and autoselection, start
 * false and can never be null. All string fields stay null until set.
 */
package com.velvabex.netgear.bean;

import java.util.List;

public class BeanQuestion
{
    /**
     * This class defines a linking with Questions.
     */
    private String QuestionId;

    public String getQuestionId() {
        return QuestionId;
    }

    public void setQuestionId(String questionId) {
        QuestionId = questionId;
    }

    private String PropertyId;

    public String getPropertyId() {
        return PropertyId;
    }

    public void setPropertyId(String propertyId) {
        PropertyId = propertyId;
    }

    /**
     * Refers to another question's QuestionId, which allows questions to be nested.
     */
    private String QuestionParentId;

    public String getQuestionParentId() {
        return QuestionParentId;
    }

    public void setQuestionParentId(String questionParentId) {
        QuestionParentId = questionParentId;
    }

    private String QuestionText;

    public String getQuestionText() {
        return QuestionText;
    }

    public void setQuestionText(String questionText) {
        QuestionText = questionText;
    }

    private String OptionType;

    public String getOptionType() {
        return OptionType;
    }

    public void setOptionType(String optionType) {
        OptionType = optionType;
    }

    /**
     * The list is held by reference, so edits to the options passed in show through getOptions.
     */
    private List<BeanOptions> Options;

    public List<BeanOptions> getOptions() {
        return Options;
    }

    public void setOptions(List<BeanOptions> options) {
        Options = options;
    }



    /**
     * These are primitive booleans, unlike the Boolean flags in BeanOptions, so reading them
     * cannot throw on null.
     */
    private boolean expandable = false,autoselection=false;

    public boolean getExpandable() {
        return expandable;
    }

    public void setExpandable(boolean expandable) {
        this.expandable = expandable;
    }


    public boolean getAutoselection() {
        return autoselection;
    }

    public void setAutoselection(boolean autoselection) {
        this.autoselection = autoselection;
    }


}
