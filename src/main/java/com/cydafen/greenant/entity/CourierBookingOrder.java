/*
 * Carries a booking order as four strings and an int status behind accessors, plus two public
 * strings that are filled in separately from the constructor. It is Serializable with a fixed
 * serialVersionUID, so serialized instances stay readable while that number and the field types
 * are kept.
 */
package com.cydafen.greenant.entity;

import java.io.Serializable;

public class CourierBookingOrder implements Serializable {

    private static final long serialVersionUID = -7465198207047950282L;
    private String SenderCall;
    private String LvmaeOrderNo;
    private String SenderMPNo;
    private int LvmaeOrderStatus;
    private String SenderAddr;
    public String orderTime;//自定义下单日期字符串

    public String getOrderTime() {
        return orderTime;
    }

    public void setOrderTime(String orderTime) {
        this.orderTime = orderTime;
    }

    public String getSenderCall() {
        return SenderCall;

    }

    /**
     * Fills the five private fields only; orderTime and LvmaeOrderStatusDec stay null until
     * assigned.
     */
    public CourierBookingOrder(String senderCall, String lvmaeOrderNo,
                               String senderMPNo, int lvmaeOrderStatus, String senderAddr) {
        super();
        SenderCall = senderCall;
        LvmaeOrderNo = lvmaeOrderNo;
        SenderMPNo = senderMPNo;
        LvmaeOrderStatus = lvmaeOrderStatus;
        SenderAddr = senderAddr;
    }

    /**
     * Leaves every field null or 0, for setters to fill afterwards.
     */
    public CourierBookingOrder() {
        super();
    }


    /**
     * Public with no accessor, so it is read and written directly.
     */
    public String LvmaeOrderStatusDec;
    public void setSenderCall(String senderCall) {
        SenderCall = senderCall;

    }

    public String getLvmaeOrderNo() {
        return LvmaeOrderNo;
    }

    public void setLvmaeOrderNo(String lvmaeOrderNo) {
        LvmaeOrderNo = lvmaeOrderNo;
    }

    public String getSenderMPNo() {
        return SenderMPNo;
    }

    public void setSenderMPNo(String senderMPNo) {
        SenderMPNo = senderMPNo;
    }

    public int getLvmaeOrderStatus() {
        return LvmaeOrderStatus;
    }

    public void setLvmaeOrderStatus(int lvmaeOrderStatus) {
        LvmaeOrderStatus = lvmaeOrderStatus;
    }

    public String getSenderAddr() {
        return SenderAddr;
    }

    public void setSenderAddr(String senderAddr) {
        SenderAddr = senderAddr;
    }

}
