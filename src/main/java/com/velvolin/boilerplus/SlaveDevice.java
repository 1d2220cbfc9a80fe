/*
 * Holds one slave unit's last readings: id, power, SA, LC1 and an error code. Each setter checks
 * its value against fixed limits and returns true when it rejects it, leaving the field unchanged.
 * The constructor stores values without any check. Power, SA and LC1 also accept 255 as an error
 * marker. isEqual and copyFrom compare and copy all five fields together.
 */
package com.velvolin.boilerplus;

public class SlaveDevice {
    public static final int MAX_SLAVE_NUMBER = 10;

    private static final int SLAVE_SA_MAX = 255;
    private static final int SLAVE_SA_MIN = 0;
    static final int SLAVE_SA_ERROR = 255;
    /**
     * LC1 uses 0 for open and 110 for closed; values in between are shown as plain numbers by the
     * list screen.
     */
    static final int SLAVE_LC1_CLOSED = 110;
    static final int SLAVE_LC1_OPEN = 0;
    static final int SLAVE_LC1_ERROR = 255;
    private static final int SLAVE_LC1_MAX = 110;
    private static final int SLAVE_LC1_MIN = 0;
    private static final int SLAVE_PWR_MAX = 100;
    private static final int SLAVE_PWR_MIN = 0;
    static final int SLAVE_PWR_ERROR = 255;
    private static final int SLAVE_ERROR_MAX = 100;
    private static final int SLAVE_ERROR_MIN = 0;

    /**
     * Type names are indexed by TYPE_TC340 and TYPE_REG_ROB.
     */
    static final String SLAVE_TYPE[] = new String[]{"TC340", "REG_ROB"};
    static final int TYPE_TC340 = 0;
    static final int TYPE_REG_ROB = 1;

    private int mNumberId;
    private int mPower;
    private int mSa;
    private int mLc1;
    private int mError;

    public SlaveDevice(int mNumberId, int mPower, int mSa, int mLc1, int mError) {
        this.mNumberId = mNumberId;
        this.mPower = mPower;
        this.mSa = mSa;
        this.mLc1 = mLc1;
        this.mError = mError;
    }

    public int getNumberId() {
        return mNumberId;
    }

    public int getPower() {
        return mPower;
    }

    public int getSa() {
        return mSa;
    }

    public int getLc1() {
        return mLc1;
    }

    public int getError() {
        return  mError;
    }

    //    Return true if setValue out of range
    public boolean setNumberId(int mNumberId) {
        // Valid ids run from 1 to MAX_SLAVE_NUMBER, so 0 or 11 is rejected with true.
        if(mNumberId<1 || mNumberId>MAX_SLAVE_NUMBER) return true;
        this.mNumberId = mNumberId;
        return false;
    }

    public boolean setPower(int mPower) {
        // The 255 marker lies outside 0 to 100 but is still stored, so a set to 150 is rejected
        // while a set to 255 is kept.
        if((mPower<SLAVE_PWR_MIN || mPower>SLAVE_PWR_MAX) && mPower!=SLAVE_PWR_ERROR) return true;
        this.mPower = mPower;
        return false;
    }

    public boolean setSa(int mSa) {
        if((mSa<SLAVE_SA_MIN || mSa>SLAVE_SA_MAX) && mSa != SLAVE_SA_ERROR) return true;
        this.mSa = mSa;
        return false;
    }

    public boolean setLc1(int mLc1) {
        // Accepts 0 to 110 or the 255 error marker.
        if((mLc1<SLAVE_LC1_MIN || mLc1>SLAVE_LC1_MAX) && mLc1!=SLAVE_LC1_ERROR) return true;
        this.mLc1 = mLc1;
        return false;
    }

    public boolean setError(int mError) {
        // Error codes from 0 to 100 are stored, and 0 is what hasError treats as no error.
        if(mError<SLAVE_ERROR_MIN || mError>SLAVE_ERROR_MAX) return true;
        this.mError = mError;
        return false;
    }

    public boolean hasError() {
        return mError != 0;
    }

    public boolean isEqual(SlaveDevice slaveObject) {
        return this.mSa == slaveObject.getSa() && this.mLc1 == slaveObject.getLc1()
                && this.mPower == slaveObject.getPower() && this.mNumberId == slaveObject.getNumberId()
                && this.mError == slaveObject.getError();
    }

    public void copyFrom(SlaveDevice slaveObject) {
        this.mSa = slaveObject.getSa();
        this.mLc1 = slaveObject.getLc1();
        this.mPower = slaveObject.getPower();
        this.mNumberId = slaveObject.getNumberId();
        this.mError = slaveObject.getError();
    }
}
