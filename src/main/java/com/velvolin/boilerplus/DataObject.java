package com.velvolin.boilerplus;

/**
 * One slave row: number, power, SA, LC1 and error texts, ready to show.
 */
public class DataObject {
    private String mNumber;
    private String mPower;
    private String mSa;
    private String mLc1;
    private String mError;

    public DataObject(String number, String power, String sa, String lc1, String error) {
        this.mNumber = number;
        this.mPower = power;
        this.mSa = sa;
        this.mLc1 = lc1;
        this.mError = error;
    }

    public String getNumber() {
        return mNumber;
    }

    public String getPower() {
        return mPower;
    }

    public String getSa() {
        return mSa;
    }

    public String getLc1() {
        return mLc1;
    }

    public String getError() {
        return mError;
    }
}
