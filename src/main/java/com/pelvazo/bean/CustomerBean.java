/*
 * Holds one customer's contact details, private notes, paid and can-delete flags, and a list of
 * EstimateBean records. Every string field starts as "", and both flags start false. Customers
 * compare by name without regard to case, so sorting a list of them orders it alphabetically by
 * name. EstimateList has no initial value, so it stays null until setEstimateList is called.
 */
package com.pelvazo.bean;

import java.util.ArrayList;

public class CustomerBean implements Comparable<CustomerBean> {

    String CustID = "";
    String CustName = "";
    String CustEmail = "";
    String CustPhone1 = "";
    String CustPhone2 = "";
    String CustAddress1 = "";
    String CustAddress2 = "";
    String CustCity = "";
    String CustState = "";
    String CustZipcode = "";
    String CustPrivateNotes = "";
    /**
     * Both flags start false, so a new customer counts as unpaid and not deletable until a setter
     * changes them.
     */
    boolean isPaid = false;
    boolean canDelete = false;

    public boolean isCanDelete() {
        return canDelete;
    }

    public void setCanDelete(boolean canDelete) {
        this.canDelete = canDelete;
    }

    public boolean isPaid() {
        return isPaid;
    }

    public void setPaid(boolean paid) {
        isPaid = paid;
    }

    public String getCustPrivateNotes() {
        return CustPrivateNotes;
    }

    public void setCustPrivateNotes(String custPrivateNotes) {
        CustPrivateNotes = custPrivateNotes;
    }

    public String getCustPhone1() {
        return CustPhone1;
    }

    public void setCustPhone1(String custPhone1) {
        CustPhone1 = custPhone1;
    }

    public String getCustPhone2() {
        return CustPhone2;
    }

    public void setCustPhone2(String custPhone2) {
        CustPhone2 = custPhone2;
    }

    public String getCustAddress1() {
        return CustAddress1;
    }

    public void setCustAddress1(String custAddress1) {
        CustAddress1 = custAddress1;
    }

    public String getCustAddress2() {
        return CustAddress2;
    }

    public void setCustAddress2(String custAddress2) {
        CustAddress2 = custAddress2;
    }

    public String getCustState() {
        return CustState;
    }

    public void setCustState(String custState) {
        CustState = custState;
    }

    /**
     * Returns the stored list itself, so the caller's changes to it affect this bean. The result
     * is null until a list is set.
     */
    public ArrayList<EstimateBean> getEstimateList() {
        return EstimateList;
    }

    public void setEstimateList(ArrayList<EstimateBean> estimateList) {
        EstimateList = estimateList;
    }

    /**
     * Declared after its accessors, which has no effect in Java. It is null by default.
     */
    ArrayList<EstimateBean> EstimateList;

    public String getCustID() {
        return CustID;
    }

    public void setCustID(String custID) {
        CustID = custID;
    }

    public String getCustName() {
        return CustName;
    }

    public void setCustName(String custName) {
        CustName = custName;
    }

    public String getCustEmail() {
        return CustEmail;
    }

    public void setCustEmail(String custEmail) {
        CustEmail = custEmail;
    }

    public String getCustCity() {
        return CustCity;
    }

    public void setCustCity(String custCity) {
        CustCity = custCity;
    }

    public String getCustZipcode() {
        return CustZipcode;
    }

    public void setCustZipcode(String custZipcode) {
        CustZipcode = custZipcode;
    }

    /**
     * Compares names ignoring case. For example, "apple" against "Banana" gives a negative result,
     * so apple sorts first, and "Smith" against "smith" gives 0. A null name set on either bean
     * makes this throw, so names must stay non-null for sorting.
     */
    @Override
    public int compareTo(CustomerBean customerBean) {
        return getCustName().compareToIgnoreCase(customerBean.getCustName());
    }
}
