/*
 * Holds one tax (its ID, name, rate, item ID and a selection flag) and may also carry a list of
 * further Taxbean objects.
 */
package com.pelvazo.bean;

import java.util.ArrayList;

public class Taxbean {
	String TaxId;
	/**
	 * TaxRate is a boxed Double with no initial value, so unboxing it before setTaxRate runs
	 * throws NullPointerException.
	 */
	Double TaxRate;
	public ArrayList<Taxbean> getList_tax() {
		return list_tax;
	}
	public void setList_tax(ArrayList<Taxbean> list_tax) {
		this.list_tax = list_tax;
	}
	String Taxname,ItemId;
	boolean isSelected=false;
	ArrayList<Taxbean> list_tax;
	
	public boolean isSelected() {
		return isSelected;
	}
	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}
	public String getTaxId() {
		return TaxId;
	}
	public void setTaxId(String taxId) {
		TaxId = taxId;
	}
	public String getTaxname() {
		return Taxname;
	}
	public void setTaxname(String taxname) {
		Taxname = taxname;
	}
	public String getItemId() {
		return ItemId;
	}
	public void setItemId(String itemId) {
		ItemId = itemId;
	}
	public Double getTaxRate() {
		return TaxRate;
	}
	public void setTaxRate(Double taxRate) {
		TaxRate = taxRate;
	}
	
}
