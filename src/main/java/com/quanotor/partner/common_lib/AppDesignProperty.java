/*
 * Serializable set of per-field settings: a date format, multiple-choice counts, a tag, and
 * several checks (required, min, max, whitespace), each paired with a message string. It also
 * holds a show expression, a default value and label, a decimal count and a range type. Every
 * member is a plain getter or setter with no validation, so values are stored exactly as given.
 */
package com.quanotor.partner.common_lib;

import java.io.Serializable;

public class AppDesignProperty implements Serializable {

    private String dateFormat;
    /**
     * Integer fields without an initializer start as null; unboxing getMultiple() or another such
     * getter into int throws NullPointerException until a setter has run.
     */
    private Integer multiple;
    private Integer multipleNum;
    private String tagInfo;
    /**
     * required is an Integer flag whose message is held separately in requiredMsg; the same
     * flag-plus-message pairing repeats for min, max and whitespace.
     */
    private Integer required;
    private String requiredMsg;
    /**
     * Starts at 0 rather than null, so getMin() can be unboxed even when no value was supplied.
     */
    private Integer min  = 0;
    private String minMsg;
    /**
     * Defaults to 4; with min at 0, an untouched property reports the range 0 to 4.
     */
    private Integer max  = 4;
    private String maxMsg;
    private Integer whitespace;
    private String whitespaceMsg;
    private Integer numberFlag;
    private String showExpression;
    private String defualtValue;
    private String defualtLabel;
    /**
     * Starts at 0, like rangeType below, so both can be unboxed without a null check even when
     * never set.
     */
    private Integer decimals = 0;
    private Integer rangeType = 0;

    public String getDateFormat() {
        return dateFormat;
    }

    public void setDateFormat(String dateFormat) {
        this.dateFormat = dateFormat;
    }

    public Integer getMultiple() {
        return multiple;
    }

    public void setMultiple(Integer multiple) {
        this.multiple = multiple;
    }

    public Integer getMultipleNum() {
        return multipleNum;
    }

    public void setMultipleNum(Integer multipleNum) {
        this.multipleNum = multipleNum;
    }

    public String getTagInfo() {
        return tagInfo;
    }

    public void setTagInfo(String tagInfo) {
        this.tagInfo = tagInfo;
    }

    public Integer getRequired() {
        return required;
    }

    public void setRequired(Integer required) {
        this.required = required;
    }

    public String getRequiredMsg() {
        return requiredMsg;
    }

    public void setRequiredMsg(String requiredMsg) {
        this.requiredMsg = requiredMsg;
    }

    public Integer getMin() {
        return min;
    }

    public void setMin(Integer min) {
        this.min = min;
    }

    public String getMinMsg() {
        return minMsg;
    }

    public void setMinMsg(String minMsg) {
        this.minMsg = minMsg;
    }

    public Integer getMax() {
        return max;
    }

    public void setMax(Integer max) {
        this.max = max;
    }

    public String getMaxMsg() {
        return maxMsg;
    }

    public void setMaxMsg(String maxMsg) {
        this.maxMsg = maxMsg;
    }

    public Integer getWhitespace() {
        return whitespace;
    }

    public void setWhitespace(Integer whitespace) {
        this.whitespace = whitespace;
    }

    public String getWhitespaceMsg() {
        return whitespaceMsg;
    }

    public void setWhitespaceMsg(String whitespaceMsg) {
        this.whitespaceMsg = whitespaceMsg;
    }

    public Integer getNumberFlag() {
        return numberFlag;
    }

    public void setNumberFlag(Integer numberFlag) {
        this.numberFlag = numberFlag;
    }
    public String getShowExpression() {
        return showExpression;
    }

    public void setShowExpression(String showExpression) {
        this.showExpression = showExpression;
    }

    public String getDefualtValue() {
        return defualtValue;
    }

    public void setDefualtValue(String defualtValue) {
        this.defualtValue = defualtValue;
    }

    public String getDefualtLabel() {
        return defualtLabel;
    }

    public void setDefualtLabel(String defualtLabel) {
        this.defualtLabel = defualtLabel;
    }

    public Integer getDecimals() {
        return decimals;
    }

    public void setDecimals(Integer decimals) {
        this.decimals = decimals;
    }

    public Integer getRangeType() {
        return rangeType;
    }

    public void setRangeType(Integer rangeType) {
        this.rangeType = rangeType;
    }
}
