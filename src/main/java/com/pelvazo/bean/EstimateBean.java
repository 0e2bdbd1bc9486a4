/*
 * Holds one estimate, invoice or work order: its totals as strings, the linked CustomerBean and
 * Contractbean, the payments, the line items, the photo lists and the signatures. Flags such as
 * isInvoice, isWorkorder, isPaid and isInvoicePaid are independent booleans; nothing here keeps
 * them consistent, so any combination can be set. Some list fields start as empty lists and others
 * as null, so callers must check ItemsList and DeleteItemList for null before using them. Beans
 * compare by EstDate as plain strings, which is what sorting them uses.
 */
package com.pelvazo.bean;

import java.io.File;
import java.util.ArrayList;

public class EstimateBean implements Comparable<EstimateBean> {

    /**
     * EstID, EstDate, the amount fields, EstPDFUrl and Companyname have no initial value, so their
     * getters return null until set, unlike the fields initialised to "".
     */
    String EstID;
    String EstDate;
    /**
     * The subtotal, discount, tax and total are text. This bean never computes the total from the
     * other amounts, so any arithmetic means parsing these values.
     */
    String EstSubTotal;
    String EstDiscount;
    String EstTax;
    String EstTotal;
    String EstPDFUrl;
    String EstNumber = "";
    String EstDocumentDate = "", EstPONumber = "";
    String EstClientNotes = "";
    String Companyname;
    /**
     * PaymentList starts as an empty list, so getPaymentList is non-null unless
     * setPaymentList(null) is called. The getter returns this same list object.
     */
    ArrayList<PaymentBean> PaymentList = new ArrayList<>();
    /**
     * The linked customer and contract start null, so getCustBean and getContraBean need null
     * checks.
     */
    CustomerBean CustBean = null;
    Contractbean ContraBean = null;
    String EstStatus = "", EstTitleID = "";

    String EstContractName = "";
    String EstContractText = "";
    String EstClientSignature = "", EstMySignature = "";
    /**
     * ItemsList has no initial value and stays null until setItemsList is called.
     */
    ArrayList<ItemsBean> ItemsList;
    /**
     * Both signature flags start true, while every other boolean in this bean starts false.
     */
    boolean ClientSign = true, MySign = true;

    public String getEstClientSignURL() {
        return EstClientSignURL;
    }

    public void setEstClientSignURL(String estClientSignURL) {
        EstClientSignURL = estClientSignURL;
    }

    public String getEstMySignURL() {
        return EstMySignURL;
    }

    public void setEstMySignURL(String estMySignURL) {
        EstMySignURL = estMySignURL;
    }

    /**
     * Declared after its accessors; both signature URLs start as "".
     */
    String EstClientSignURL = "", EstMySignURL = "";

    public ArrayList<PhotosBean> getAddedPhotoList() {
        return AddedPhotoList;
    }

    public void setAddedPhotoList(ArrayList<PhotosBean> addedPhotoList) {
        AddedPhotoList = addedPhotoList;
    }

    /**
     * Added and deleted photos are tracked in their own lists, apart from PhotoList. Each list
     * starts empty, and each getter returns the stored object, so adding through a getter changes
     * this bean.
     */
    ArrayList<PhotosBean> AddedPhotoList = new ArrayList<>();

    public ArrayList<PhotosBean> getDeletedPhotoList() {
        return DeletedPhotoList;
    }

    public void setDeletedPhotoList(ArrayList<PhotosBean> deletedPhotoList) {
        DeletedPhotoList = deletedPhotoList;
    }

    ArrayList<PhotosBean> DeletedPhotoList = new ArrayList<>();

    public ArrayList<PhotosBean> getPhotoList() {
        return PhotoList;
    }

    public void setPhotoList(ArrayList<PhotosBean> photoList) {
        PhotoList = photoList;
    }

    ArrayList<PhotosBean> PhotoList = new ArrayList<>();

    public File getClientSignfile() {
        return ClientSignfile;
    }

    public void setClientSignfile(File clientSignfile) {
        ClientSignfile = clientSignfile;
    }

    /**
     * The signature files stay null until set. They are separate from the signature strings and
     * the signature URLs.
     */
    File ClientSignfile;

    public File getMySignfile() {
        return MySignfile;
    }

    public void setMySignfile(File mySignfile) {
        MySignfile = mySignfile;
    }

    File MySignfile;
    boolean isMailSend = false;

    public boolean isMailSend() {
        return isMailSend;
    }

    public void setMailSend(boolean mailSend) {
        isMailSend = mailSend;
    }


    public String getEstMySignature() {
        return EstMySignature;
    }

    public void setEstMySignature(String estMySignature) {
        EstMySignature = estMySignature;
    }

    public boolean isClientSign() {
        return ClientSign;
    }

    public void setClientSign(boolean clientSign) {
        ClientSign = clientSign;
    }

    public boolean isMySign() {
        return MySign;
    }

    public void setMySign(boolean mySign) {
        MySign = mySign;
    }


    public Double getTotalDueAmountPerMonth() {
        return TotalDueAmountPerMonth;
    }

    public void setTotalDueAmountPerMonth(Double totalDueAmountPermonth) {
        TotalDueAmountPerMonth = totalDueAmountPermonth;
    }

    /**
     * Boxed Double starting at 0.00. The setter accepts null, and unboxing a null value would then
     * throw, so callers doing arithmetic should pass a number.
     */
    Double TotalDueAmountPerMonth = 0.00;

    public Double getInvoiceDueAmount() {
        return InvoiceDueAmount;
    }

    public void setInvoiceDueAmount(Double invoiceDueAmount) {
        InvoiceDueAmount = invoiceDueAmount;
    }

    Double InvoiceDueAmount = 0.00;

    public ArrayList<PaymentBean> getPaymentList() {
        return PaymentList;
    }

    public void setPaymentList(ArrayList<PaymentBean> paymentList) {
        PaymentList = paymentList;
    }

    public String getPaymentInTerms() {
        return PaymentInTerms;
    }

    public void setPaymentInTerms(String paymentInTerms) {
        PaymentInTerms = paymentInTerms;
    }

    /**
     * Starts as "" and is stored as given.
     */
    String PaymentInTerms = "";

    public boolean isPaid() {
        return isPaid;
    }

    public void setPaid(boolean paid) {
        isPaid = paid;
    }

    boolean isPaid = false;

    public PaymentBean getPaymentBean() {
        return paymentBean;
    }

    public void setPaymentBean(PaymentBean paymentBean) {
        this.paymentBean = paymentBean;
    }

    /**
     * A single payment held apart from PaymentList. Setting one does not touch the other.
     */
    PaymentBean paymentBean = null;

    public boolean isInvoicePaid() {
        return isInvoicePaid;
    }

    public void setInvoicePaid(boolean invoicePaid) {
        isInvoicePaid = invoicePaid;
    }

    /**
     * isInvoicePaid is separate from isPaid above, and each setter changes only its own flag.
     */
    boolean isInvoicePaid = false;

    public boolean isInvoice() {
        return isInvoice;
    }

    public void setInvoice(boolean invoice) {
        isInvoice = invoice;
    }

    /**
     * isInvoice and isWorkorder both start false and are set independently, so both can be true at
     * once.
     */
    boolean isInvoice = false;

    public ArrayList<ItemsBean> getDeleteItemList() {
        return DeleteItemList;
    }

    public void setDeleteItemList(ArrayList<ItemsBean> deleteItemList) {
        DeleteItemList = deleteItemList;
    }

    /**
     * DeleteItemList has no initial value and is null until set, unlike the photo lists.
     */
    ArrayList<ItemsBean> DeleteItemList;

    public String getEstNumber() {
        return EstNumber;
    }

    public void setEstNumber(String estNumber) {
        EstNumber = estNumber;
    }

    public String getEstPDFUrl() {
        return EstPDFUrl;
    }

    public void setEstPDFUrl(String estPDFUrl) {
        EstPDFUrl = estPDFUrl;
    }

    public Contractbean getContraBean() {
        return ContraBean;
    }

    public void setContraBean(Contractbean contraBean) {
        ContraBean = contraBean;
    }

    public String getEstID() {
        return EstID;
    }

    public void setEstID(String estID) {
        EstID = estID;
    }

    public String getEstDate() {
        return EstDate;
    }

    public void setEstDate(String estDate) {
        EstDate = estDate;
    }

    public String getEstSubTotal() {
        return EstSubTotal;
    }

    public void setEstSubTotal(String estSubTotal) {
        EstSubTotal = estSubTotal;
    }

    public String getEstDiscount() {
        return EstDiscount;
    }

    public void setEstDiscount(String estDiscount) {
        EstDiscount = estDiscount;
    }

    public String getEstTax() {
        return EstTax;
    }

    public void setEstTax(String estTax) {
        EstTax = estTax;
    }

    public String getEstTotal() {
        return EstTotal;
    }

    public void setEstTotal(String estTotal) {
        EstTotal = estTotal;
    }

    public String getEstDocumentDate() {
        return EstDocumentDate;
    }

    public void setEstDocumentDate(String estDocumentDate) {
        EstDocumentDate = estDocumentDate;
    }

    public String getEstPONumber() {
        return EstPONumber;
    }

    public void setEstPONumber(String estPONumber) {
        EstPONumber = estPONumber;
    }

    public String getEstClientNotes() {
        return EstClientNotes;
    }

    public void setEstClientNotes(String estClientNotes) {
        EstClientNotes = estClientNotes;
    }

    public CustomerBean getCustBean() {
        return CustBean;
    }

    public void setCustBean(CustomerBean custBean) {
        CustBean = custBean;
    }

    public String getEstStatus() {
        return EstStatus;
    }

    public void setEstStatus(String estStatus) {
        EstStatus = estStatus;
    }

    public String getEstTitleID() {
        return EstTitleID;
    }

    public void setEstTitleID(String estTitleID) {
        EstTitleID = estTitleID;
    }

    public String getEstContractName() {
        return EstContractName;
    }

    public void setEstContractName(String estContractName) {
        EstContractName = estContractName;
    }

    public String getEstContractText() {
        return EstContractText;
    }

    public void setEstContractText(String estContractText) {
        EstContractText = estContractText;
    }

    public String getEstClientSignature() {
        return EstClientSignature;
    }

    public void setEstClientSignature(String estClientSignature) {
        EstClientSignature = estClientSignature;
    }

    public ArrayList<ItemsBean> getItemsList() {
        return ItemsList;
    }

    public void setItemsList(ArrayList<ItemsBean> itemsList) {
        ItemsList = itemsList;
    }

    boolean isWorkorder = false;

    public boolean isWorkorder() {
        return isWorkorder;
    }

    public void setWorkorder(boolean workorder) {
        isWorkorder = workorder;
    }

    /**
     * Compares the EstDate strings character by character, so the order is chronological only if
     * the stored format sorts that way; for example, a value starting "10" sorts before one
     * starting "9". If either date is null, the method returns 0 and the two beans count as equal.
     */
    @Override
    public int compareTo(EstimateBean estimateBean) {
        if (getEstDate() != null && estimateBean.getEstDate() != null) {
            return (getEstDate().compareTo(estimateBean.getEstDate()));
        }
        return 0;
    }

    /**
     * Companyname starts null and is stored exactly as given.
     */
    public String getCompanyname() {
        return Companyname;
    }

    public void setCompanyname(String companyname) {
        Companyname = companyname;
    }
}
