/*
 * Value object for one scoring operation: a type code, the score at that moment, a time value and
 * a hint text. The constructor sets all four. Type, score and time have setters, but the hint has
 * none and stays as constructed.
 */
package com.quanotor.partner.common_lib;

public class OptionObj{
    /**
     * 操作类型
     */
    private int mOptionType;
    /**
     * 当前积分
     */
    private int mScore;
    /**
     * 操作时间
     */
    private long mTime;

    private String mHint;

    public OptionObj(int optionType, int score, long time,String hint) {
        this.mOptionType = optionType;
        this.mScore = score;
        this.mTime = time;
        mHint = hint;
    }

    public String getHint() {
        return mHint;
    }

    public int getOptionType() {
        return mOptionType;
    }

    public void setOptionType(int optionType) {
        this.mOptionType = optionType;
    }

    public int getScore() {
        return mScore;
    }

    public void setScore(int score) {
        this.mScore = score;
    }

    public long getmTime() {
        return mTime;
    }

    public void setmTime(long mTime) {
        this.mTime = mTime;
    }
}
