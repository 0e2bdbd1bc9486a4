/*
 * A sortable, parcelable invoice line item with text fields, Double amounts and a list of Taxbean
 * entries. compareTo orders items by name ignoring case. The Parcel constructor and writeToParcel
 * move thirteen values in the same fixed order: four strings, seven doubles, then Dimension and
 * DropoffLocation. canDelete and listTax are not written, so a copy rebuilt from a Parcel has
 * canDelete false and an empty tax list.
 */
package com.pelvazo.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class ItemsBean implements Comparable<ItemsBean>, Parcelable {
    String ItemID = "";
    String ItemName = "";
    String ItemDesc = "";
    String ID = "";

    public boolean isCanDelete() {
        return canDelete;
    }

    public void setCanDelete(boolean canDelete) {
        this.canDelete = canDelete;
    }

    /**
     * Not parcelled, so it falls back to false on any copy passed through a Parcel.
     */
    boolean canDelete=false;

    public Double getItemTaxDollar() {
        return ItemTaxDollar;
    }

    public void setItemTaxDollar(Double itemTaxDollar) {
        ItemTaxDollar = itemTaxDollar;
    }

    public Double getItemTaxPercent() {
        return ItemTaxPercent;
    }

    public void setItemTaxPercent(Double itemTaxPercent) {
        ItemTaxPercent = itemTaxPercent;
    }

    /**
     * The tax, percent, dollar, subtotal and total amounts start at 0.0, so writeToParcel can
     * unbox them even when never set.
     */
    Double ItemTax=0.0;

    Double ItemTaxPercent=0.0;
    Double ItemTaxDollar=0.0;

    Double ItemSubTotal=0.0;
    Double ItemTotal=0.0;
    /**
     * ItemRate and ItemQnty have no initializer and stay null until set. writeToParcel unboxes
     * them with writeDouble, so both must be set before the item is parcelled, or a
     * NullPointerException follows.
     */
    Double ItemRate;
    Double ItemQnty;
    /**
     * Starts as an empty list. It is not written to the Parcel, so a rebuilt item gets a new empty
     * list.
     */
    ArrayList<Taxbean> listTax=new ArrayList<>();

    public ArrayList<Taxbean> getListTax() {
        return listTax;
    }

    public void setListTax(ArrayList<Taxbean> listTax) {
        this.listTax = listTax;
    }

   String Dimension="";
    String DropoffLocation="";


    public Double getItemTax() {
        return ItemTax;
    }

    public void setItemTax(Double itemTax) {
        ItemTax = itemTax;
    }


    public Double getItemSubTotal() {
        return ItemSubTotal;
    }

    public void setItemSubTotal(Double itemSubTotal) {
        ItemSubTotal = itemSubTotal;
    }

    public Double getItemTotal() {
        return ItemTotal;
    }

    public void setItemTotal(Double itemTotal) {
        ItemTotal = itemTotal;
    }

    public Double getItemRate() {
        return ItemRate;
    }

    public void setItemRate(Double itemRate) {
        ItemRate = itemRate;
    }

    public Double getItemQnty() {
        return ItemQnty;
    }

    public void setItemQnty(Double itemQnty) {
        ItemQnty = itemQnty;
    }


    public String getItemID() {
        return ItemID;
    }

    public void setItemID(String itemID) {
        ItemID = itemID;
    }

    public String getItemName() {
        return ItemName;
    }

    public void setItemName(String itemName) {
        ItemName = itemName;
    }

    public String getItemDesc() {
        return ItemDesc;
    }

    public void setItemDesc(String itemDesc) {
        ItemDesc = itemDesc;
    }

    @Override
    public int compareTo(ItemsBean o) {
        // Compares names ignoring case, so "apple" sorts before "Banana", and "Pipe" and "pipe"
        // compare equal (0). A null name on either side throws, which the empty-string default
        // avoids.
        return this.getItemName().compareToIgnoreCase(o.getItemName());
    }

    // Parcelling part
    public ItemsBean(){

    }
    /**
     * Reads in exactly the order writeToParcel writes. Adding, removing or reordering a field in
     * one method without the other shifts every later value into the wrong field.
     */
    protected ItemsBean(Parcel in) {
        ItemID = in.readString();
        ItemName = in.readString();
        ItemDesc = in.readString();
        ID = in.readString();
        ItemRate=in.readDouble();
        ItemQnty=in.readDouble();
        ItemTax=in.readDouble();
        ItemTaxPercent=in.readDouble();
        ItemTaxDollar=in.readDouble();
        ItemSubTotal=in.readDouble();
        ItemTotal=in.readDouble();
        Dimension=in.readString();
        DropoffLocation=in.readString();

    }

    /**
     * Android rebuilds items from a Parcel through this public static CREATOR, which calls the
     * Parcel constructor.
     */
    public static final Creator<ItemsBean> CREATOR = new Creator<ItemsBean>() {
        @Override
        public ItemsBean createFromParcel(Parcel in) {
            return new ItemsBean(in);
        }

        @Override
        public ItemsBean[] newArray(int size) {
            return new ItemsBean[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because the item holds no file descriptors.
        return 0;
    }


    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // This order must match the reads in the Parcel constructor one for one.
        parcel.writeString(ItemID);
        parcel.writeString(ItemName);
        parcel.writeString(ItemDesc);
        parcel.writeString(ID);
        parcel.writeDouble(ItemRate);
        parcel.writeDouble(ItemQnty);
        parcel.writeDouble(ItemTax);
        parcel.writeDouble(ItemTaxPercent);
        parcel.writeDouble(ItemTaxDollar);
        parcel.writeDouble(ItemSubTotal);
        parcel.writeDouble(ItemTotal);
        parcel.writeString(Dimension);
        parcel.writeString(DropoffLocation);
    }

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getDimension() {
        return Dimension;
    }

    public void setDimension(String dimension) {
        Dimension = dimension;
    }

    public String getDropoffLocation() {
        return DropoffLocation;
    }

    public void setDropoffLocation(String dropoffLocation) {
        DropoffLocation = dropoffLocation;
    }
}
