/*
 * Holds one booking order's sender and recipient details, order number, int status fields, the
 * assigned company and courier, and the LvmaeOrderStatusDec and logo strings, each private field
 * behind a plain getter and setter. No constructor is declared, so the implicit no-argument one
 * creates instances whose strings are null and ints 0, except LvmaeExpressOrderID. It is
 * Serializable with a fixed serialVersionUID, so serialized instances stay readable while that
 * number and the field types are kept.
 */
package com.cydafen.greenant.entity;

import java.io.Serializable;

/**
 * 通用的预约订单类，包括用户可查看的预约信息列表的简要信息和详细信息
 */
public class GeneralBookingOrder implements Serializable {
    private static final long serialVersionUID = 3133910803449909184L;
    private String SenderName;
    private String SenderMPNo;
    private String SenderCity;
    private String RecipientCity;
    private String SenderAddr;
    private String RecipientAddr;
    private String LvmaeOrderNo;
    private int LvmaeOrderStatus;
    /**
     * This and LvmaeOrderIsBound are ints rather than booleans and default to 0; the class
     * attaches no meaning to their values.
     */
    private int LvmaeOrderIsEvaluation;
    private int LvmaeOrderIsBound;
    private int ECID;
    /**
     * A string, unlike the int ECID beside it; it and the company and courier fields stay null
     * until set.
     */
    private String ExpressOrderNo;
    private String ECName;
    private String CourierName;
    private String CourierMPNo;
    /**
     * Public with no accessor and initialized to -101 rather than Java's default 0, so every new
     * instance carries -101 until code assigns it directly.
     */
    public int LvmaeExpressOrderID=-101;
    /**
     * Private here with accessors, whereas CourierBookingOrder exposes a field of the same name
     * publicly without them.
     */
    private String LvmaeOrderStatusDec;
    private String ECLogoUrl;

    public String getECLogoUrl() {
        return ECLogoUrl;
    }

    public void setECLogoUrl(String eCLogoUrl) {
        ECLogoUrl = eCLogoUrl;
    }

    public String getLvmaeOrderStatusDec() {
        return LvmaeOrderStatusDec;
    }

    public void setLvmaeOrderStatusDec(String lvmaeOrderStatusDec) {
        LvmaeOrderStatusDec = lvmaeOrderStatusDec;
    }

    public String getSenderName() {
        return SenderName;
    }

    public void setSenderName(String senderName) {
        SenderName = senderName;
    }

    public String getSenderMPNo() {
        return SenderMPNo;
    }

    public void setSenderMPNo(String senderMPNo) {
        SenderMPNo = senderMPNo;
    }

    public String getSenderCity() {
        return SenderCity;
    }

    public void setSenderCity(String senderCity) {
        SenderCity = senderCity;
    }

    public String getRecipientCity() {
        return RecipientCity;
    }

    public void setRecipientCity(String recipientCity) {
        RecipientCity = recipientCity;
    }

    public String getSenderAddr() {
        return SenderAddr;
    }

    public void setSenderAddr(String senderAddr) {
        SenderAddr = senderAddr;
    }

    public String getRecipientAddr() {
        return RecipientAddr;
    }

    public void setRecipientAddr(String recipientAddr) {
        RecipientAddr = recipientAddr;
    }

    public String getLvmaeOrderNo() {
        return LvmaeOrderNo;
    }

    public void setLvmaeOrderNo(String lvmaeOrderNo) {
        LvmaeOrderNo = lvmaeOrderNo;
    }

    public int getLvmaeOrderStatus() {
        return LvmaeOrderStatus;
    }

    /**
     * Stores the given int as is; no range check is made.
     */
    public void setLvmaeOrderStatus(int lvmaeOrderStatus) {
        LvmaeOrderStatus = lvmaeOrderStatus;
    }

    public int getLvmaeOrderIsEvaluation() {
        return LvmaeOrderIsEvaluation;
    }

    public void setLvmaeOrderIsEvaluation(int lvmaeOrderIsEvaluation) {
        LvmaeOrderIsEvaluation = lvmaeOrderIsEvaluation;
    }

    public int getLvmaeOrderIsBound() {
        return LvmaeOrderIsBound;
    }

    public void setLvmaeOrderIsBound(int lvmaeOrderIsBound) {
        LvmaeOrderIsBound = lvmaeOrderIsBound;
    }

    public int getECID() {
        return ECID;
    }

    public void setECID(int eCID) {
        ECID = eCID;
    }

    public String getExpressOrderNo() {
        return ExpressOrderNo;
    }

    public void setExpressOrderNo(String expressOrderNo) {
        ExpressOrderNo = expressOrderNo;
    }

    public String getECName() {
        return ECName;
    }

    public void setECName(String eCName) {
        ECName = eCName;
    }

    public String getCourierName() {
        return CourierName;
    }

    public void setCourierName(String courierName) {
        CourierName = courierName;
    }

    public String getCourierMPNo() {
        return CourierMPNo;
    }

    public void setCourierMPNo(String courierMPNo) {
        CourierMPNo = courierMPNo;
    }

}
