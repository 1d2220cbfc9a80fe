package com.velvolin.boilerplus;

/**
 * Keeps three copies of one bounded value: actual (current), modified (pending edit) and backup.
 */
public class Parameter {
    private int mActualValue;
    private int mModifiedValue;
    public int  mBackupValue;
    public boolean mError;
    private int mMaxValue;
    private int mMinValue;
    private boolean mIsReadwrite;

    public Parameter(int actualValue, int backup, int modified, int min, int max, boolean readwrite) {
        this.mActualValue = actualValue;
        this.mBackupValue = backup;
        this.mModifiedValue = modified;
        this.mMaxValue = max;
        this.mMinValue = min;
        this.mError = false;
        this.mIsReadwrite = readwrite;
    }

    public int getActualValue() {
        return mActualValue;
    }

    // return true if not valued in range
    public boolean setActualValue(int actualValue) {
        // Returns true when the value is rejected; in that case the stored value stays unchanged.
        if(actualValue<mMinValue || actualValue>mMaxValue) return true;
        this.mActualValue = actualValue;
        return false;
    }

    public void setModifiedValue(int mModifiedValue) {
        // Out-of-range input is clamped, not rejected. With min 5 and max 30, 40 is stored as 30.
        if (mModifiedValue>mMaxValue) this.mModifiedValue = mMaxValue;
        else if (mModifiedValue<mMinValue) this.mModifiedValue = mMinValue;
            else this.mModifiedValue = mModifiedValue;
    }

    public int getModifiedValue() {
        return mModifiedValue;
    }

    public int getBackupValue() {
        return mBackupValue;
    }

    public void setBackupValue(int mBackupValue) {
        this.mBackupValue = mBackupValue;
    }

    // check if actual and modified value are different
    public boolean isValueModified() {
        return mActualValue != mModifiedValue;
    }

    // check if actual and backup value are equal
    public boolean isValueUpdated () {
        return mActualValue == mBackupValue;
    }

    // reset the modification of modified value
    public void resetChange() {
        // Goes through the clamp, so an actual value outside min..max is pulled back into range.
        setModifiedValue(mActualValue);
    }

    // backup the modified value onto the back up variable
    public void backupValue() {
        setBackupValue(mModifiedValue);
    }

    // everything about error
    public void setError(Boolean err) {
        this.mError = err;
    }

    public Boolean hasError() {
        return mError;
    }

    public boolean isReadwrite() {
        return mIsReadwrite;
    }
}
