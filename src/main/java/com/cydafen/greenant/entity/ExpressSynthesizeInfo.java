/*
 * Gathers one query result into a single Serializable object: int ids, name, logo and branch
 * strings, price, weight and score values kept as strings, and a list of nested Courier entries.
 * The nested Courier is itself Serializable, which serializing the outer object requires because
 * the list's elements are written along with it. Every accessor only reads or writes its own
 * field.
 */
package com.cydafen.greenant.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 综合信息查询获取的数据类
 */
public class ExpressSynthesizeInfo implements Serializable{

    private static final long serialVersionUID = -618386180070851468L;
    private int ECID;
    private String ECName;
    private String ECLogoUrl;
    private int BranchID;
    private String BranchName;
    private String BranchCSTelNo;
    /**
     * Stored as an int rather than a boolean, so callers compare it against specific numbers; its
     * default is 0.
     */
    private int IsCanForespeak;
    /**
     * Kept as strings, together with Price, so no arithmetic is done here; callers parse them if
     * they need numbers.
     */
    private String FirstWeights;
    private String SecondWeights;
    private String Price;
    private String TimeEcffect;
    private String ServiceTotalScore;
    /**
     * Inside this class the simple name Courier means the nested ExpressSynthesizeInfo.Courier,
     * which shadows the top-level Courier of the same package; the two types are not
     * interchangeable.
     */
    private List<Courier> couriers;

	public int getIsCanForespeak() {
		return IsCanForespeak;
	}

	public void setIsCanForespeak(int isCanForespeak) {
		IsCanForespeak = isCanForespeak;
	}


	public int getECID() {
		return ECID;
	}



	public void setECID(int eCID) {
		ECID = eCID;
	}



	public String getECName() {
		return ECName;
	}



	public void setECName(String eCName) {
		ECName = eCName;
	}



	public String getECLogoUrl() {
		return ECLogoUrl;
	}



	public void setECLogoUrl(String eCLogoUrl) {
		ECLogoUrl = eCLogoUrl;
	}



	public int getBranchID() {
		return BranchID;
	}



	public void setBranchID(int branchID) {
		BranchID = branchID;
	}



	public String getBranchName() {
		return BranchName;
	}



	public void setBranchName(String branchName) {
		BranchName = branchName;
	}



	public String getBranchCSTelNo() {
		return BranchCSTelNo;
	}



	public void setBranchCSTelNo(String branchCSTelNo) {
		BranchCSTelNo = branchCSTelNo;
	}



	public String getFirstWeights() {
		return FirstWeights;
	}



	public void setFirstWeights(String firstWeights) {
		FirstWeights = firstWeights;
	}



	public String getSecondWeights() {
		return SecondWeights;
	}



	public void setSecondWeights(String secondWeights) {
		SecondWeights = secondWeights;
	}



	public String getPrice() {
		return Price;
	}



	public void setPrice(String price) {
		Price = price;
	}



	public String getTimeEcffect() {
		return TimeEcffect;
	}



	public void setTimeEcffect(String timeEcffect) {
		TimeEcffect = timeEcffect;
	}



	public String getServiceTotalScore() {
		return ServiceTotalScore;
	}



	public void setServiceTotalScore(String serviceTotalScore) {
		ServiceTotalScore = serviceTotalScore;
	}



	public List<Courier> getCouriers() {
		return couriers;
	}



	/**
	 * Keeps the given list reference itself, so later changes to that list show through
	 * getCouriers.
	 */
	public void setCouriers(List<Courier> couriers) {
		this.couriers = couriers;
	}



	/**
	 * Static and Serializable; without Serializable here, serializing an outer instance whose
	 * couriers list holds elements would throw NotSerializableException.
	 */
	public static class Courier implements Serializable {
        /**
         * A fixed id of 1 keeps serialized couriers readable while the nested class's fields stay
         * compatible.
         */
        private static final long serialVersionUID = 1L;
        private int BranchID;
        private int CourierID;
        private String CourierName;
        private String CourierMPNo;
        private String ReciveTime;
        private String ReciveBuilding;


        /**
         * The two leading arguments are ints and the last four are strings, so swapped arguments
         * of the same type compile and land in the wrong fields.
         */
        public Courier(int branchID, int courierID, String courierName,
					   String courierMPNo, String reciveTime, String reciveBuilding) {
			super();
			BranchID = branchID;
			CourierID = courierID;
			CourierName = courierName;
			CourierMPNo = courierMPNo;
			ReciveTime = reciveTime;
			ReciveBuilding = reciveBuilding;
		}


        public Courier() {
			super();
		}


        public int getBranchID() {
			return BranchID;
		}


        public void setBranchID(int branchID) {
			BranchID = branchID;
		}


        public int getCourierID() {
			return CourierID;
		}


        public void setCourierID(int courierID) {
			CourierID = courierID;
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


        public String getReciveTime() {
			return ReciveTime;
		}


        public void setReciveTime(String reciveTime) {
			ReciveTime = reciveTime;
		}


        public String getReciveBuilding() {
			return ReciveBuilding;
		}


        public void setReciveBuilding(String reciveBuilding) {
			ReciveBuilding = reciveBuilding;
		}


    }

}
