/*
 * Represents one tracked order number with its company id, logo, name and status string, plus a
 * note, a time string and a public isSelect flag that starts false. The fields only store what
 * callers give them; nothing is checked or derived.
 */
package com.cydafen.greenant.entity;

/**
 * 被追踪快递单号的Bean
 */
public class FocusOnExpressOrder {

    private int FocusOnExpressOrderID;
    private int ECID;
    private String ECLogoUrl;
    private String ECName;
    private String ExpressOrderNo;
    private String Status;
    /**
     * Public with no accessor, so code toggles it directly; neither constructor sets it.
     */
    public boolean isSelect=false;

    private  String note;
    /**
     * Public yet also behind getTime and setTime, so writes through either path change the same
     * value.
     */
    public String time;
    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }
    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    /**
     * Sets six fields but not note or time, which stay null until their setters run.
     */
    public FocusOnExpressOrder(int focusOnExpressOrderID, int eCID,
                               String eCLogoUrl, String eCName, String expressOrderNo, String status) {
        super();
        FocusOnExpressOrderID = focusOnExpressOrderID;
        ECID = eCID;
        ECLogoUrl = eCLogoUrl;
        ECName = eCName;
        ExpressOrderNo = expressOrderNo;
        Status = status;
    }

    /**
     * Leaves ints 0, strings null and isSelect false.
     */
    public FocusOnExpressOrder() {
        super();
    }

    public int getFocusOnExpressOrderID() {
        return FocusOnExpressOrderID;
    }

    public void setFocusOnExpressOrderID(int focusOnExpressOrderID) {
        FocusOnExpressOrderID = focusOnExpressOrderID;
    }

    public int getECID() {
        return ECID;
    }

    public void setECID(int eCID) {
        ECID = eCID;
    }

    public String getECLogoUrl() {
        return ECLogoUrl;
    }

    public void setECLogoUrl(String eCLogoUrl) {
        ECLogoUrl = eCLogoUrl;
    }

    public String getECName() {
        return ECName;
    }

    public void setECName(String eCName) {
        ECName = eCName;
    }

    public String getExpressOrderNo() {
        return ExpressOrderNo;
    }

    public void setExpressOrderNo(String expressOrderNo) {
        ExpressOrderNo = expressOrderNo;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

}
