/*
 * Models one express record: public fields for ids, names and time, private telephone and logo
 * strings, and a nested TraceInfo that holds an int status and a list of Trace entries, each a
 * text and time pair. Several public fields also have accessors, so they can be changed through
 * either path with the same effect. Nothing is computed; callers set fields and read them back.
 */
package com.cydafen.greenant.entity;

import java.util.List;

public class Express {

    public String id;
    public String companyId;
    public String companyName;
    /**
     * Independent of TraceInfo's own ExpCom; setting one never updates the other.
     */
    public String ExpCom;
    public String time;
    public String extraInfo;

    private String ECTelNo;
    private String ECLogoUrl;
    public String ExpComName;
    public int ExpComID;
    /**
     * Null until setTraceInfo is called, so getTraceInfo can return null.
     */
    private TraceInfo TraceInfo;

    /**
     * The return type is written fully qualified to name the nested class, which shares its simple
     * name with the field.
     */
    public com.cydafen.greenant.entity.Express.TraceInfo getTraceInfo() {
        return TraceInfo;
    }

    public void setTraceInfo(com.cydafen.greenant.entity.Express.TraceInfo traceInfo) {
        TraceInfo = traceInfo;
    }

    public String getECTelNo() {
        return ECTelNo;
    }

    public void setECTelNo(String eCTelNo) {
        ECTelNo = eCTelNo;
    }

    public String getECLogoUrl() {
        return ECLogoUrl;
    }

    public void setECLogoUrl(String eCLogoUrl) {
        ECLogoUrl = eCLogoUrl;
    }

    public String getExpComName() {
        return ExpComName;
    }

    public void setExpComName(String expComName) {
        ExpComName = expComName;
    }

    public String uidtype;

    public String getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getUidtype() {
        return uidtype;
    }

    public void setUidtype(String uidtype) {
        this.uidtype = uidtype;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getExpCom() {
        return ExpCom;
    }

    public void setExpCom(String expCom) {
        ExpCom = expCom;
    }

    public int getExpComID() {
        return ExpComID;
    }

    public void setExpComID(int expComID) {
        ExpComID = expComID;
    }

    public static class TraceInfo {

    private String ExpCom;
    /**
     * Starts at -1 rather than 0, so a TraceInfo whose status was never set reads -1.
     */
    private int ExStatus = -1;
    /**
     * Null until setTracelist is called; the setter keeps the given list reference, so outside
     * changes to that list are visible here.
     */
    private List<Trace> tracelist;
    public String getExpCom() {
        return ExpCom;
    }
    public void setExpCom(String expCom) {
        ExpCom = expCom;
    }
    public int getExStatus() {
        return ExStatus;
    }
    public void setExStatus(int exStatus) {
        ExStatus = exStatus;
    }

    public List<Trace> getTracelist() {
        return tracelist;
    }

    public void setTracelist(List<Trace> tracelist) {
        this.tracelist = tracelist;
    }

    public static class Trace {
        private String Text;
        private String Time;
        public Trace() {
            super();
        }


        /**
         * Argument order is text then time; both are strings, so swapping them compiles but stores
         * each in the other's field.
         */
        public Trace(String text, String time) {
            super();
            Text = text;
            Time = time;
        }


        public String getText() {
            return Text;
        }


        public void setText(String text) {
            Text = text;
        }


        public String getTime() {
            return Time;
        }


        public void setTime(String time) {
            Time = time;
        }
    }
    }
}
