/*
 * Holds two int totals, filled by the two-argument constructor or by setters.
 */
package com.cydafen.greenant.entity;

/**
 *这是一个派送网点和快递员的实体类，用以封装派送网点数量和快递员数量
 */
public class ExpressBranchAndCourier{
    private int BranchTotalCount;
    private int CourierTotalCount;

	/**
	 * Branch total comes first and courier total second; both are ints, so swapped arguments
	 * compile unnoticed.
	 */
	public ExpressBranchAndCourier(int branchTotalCount, int courierTotalCount) {
		super();
		BranchTotalCount = branchTotalCount;
		CourierTotalCount = courierTotalCount;
	}


    /**
     * Leaves both totals at 0, which a reader cannot tell apart from counts that really are zero.
     */
    public ExpressBranchAndCourier() {
		super();
	}


    public int getBranchTotalCount() {
        return BranchTotalCount;
    }


    public void setBranchTotalCount(int branchTotalCount) {
        BranchTotalCount = branchTotalCount;
    }


    public int getCourierTotalCount() {
        return CourierTotalCount;
    }


    public void setCourierTotalCount(int courierTotalCount) {
        CourierTotalCount = courierTotalCount;
    }
    
    
}
