package com.evlara.customizedad.adinfo;

/**
 * Holds one row in plain values. AdInfoStore encrypts and decrypts the text fields when it reads
 * or writes the database.
 */
public class AdInfoModel
{
    /**
     * Used only when a model is built without being read from the store: account type 5, other
     * integers 0, strings null.
     */
    private int mAccountType = 5;
    private String mAppName;
    private int mEsr = 0;
    private int mIip = 0;
    private int mIsr = 0;
    private String mPkgName;
    private String mWadid;

    public int getAccountType()
    {
        return this.mAccountType;
    }

    public int getEsr()
    {
        return this.mEsr;
    }

    public int getIip()
    {
        return this.mIip;
    }

    public int getIsr()
    {
        return this.mIsr;
    }

    public String getPkgName()
    {
        return this.mPkgName;
    }

    public void setAccountType(int accountType)
    {
        this.mAccountType = accountType;
    }

    public void setAppName(String appName)
    {
        this.mAppName = appName;
    }

    public void setEsr(int esr)
    {
        this.mEsr = esr;
    }

    public void setIip(int iip)
    {
        this.mIip = iip;
    }

    public void setIsr(int isr)
    {
        this.mIsr = isr;
    }

    public void setPkgName(String pkgName)
    {
        this.mPkgName = pkgName;
    }

    public void setWadid(String wadid)
    {
        this.mWadid = wadid;
    }

    /**
     * Lists every field, including wadid and app name, which have no getters. Falls back to
     * Object.toString if building the text throws.
     */
    @Override
    public String toString()
    {
        try
        {
            return "AdInfoModel [\n" + "  mPkgName=" + this.mPkgName + "\n" +
                    "  mWadid=" + this.mWadid + "\n" +
                    "  mAppName=" + this.mAppName + "\n" +
                    "  mIsr=" + this.mIsr + "\n" +
                    "  mEsr=" + this.mEsr + "\n" +
                    "  mIip=" + this.mIip + "\n" +
                    "  mAccountType=" + this.mAccountType + "\n" + "]";
        }
        catch (Throwable ignored)
        {
        }
        return super.toString();
    }
}
