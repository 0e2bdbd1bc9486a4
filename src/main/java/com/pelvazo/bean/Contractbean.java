package com.pelvazo.bean;

/**
 * One contract: title and description, plus the "Default" label shown on the built-in contract.
 */
public class Contractbean {

	String contracttitle = "", contractdesc = "", defaulttext = "";

	public String getContracttitle() {
		return contracttitle;
	}

	public void setContracttitle(String contracttitle) {
		this.contracttitle = contracttitle;
	}

	public String getContractdesc() {
		return contractdesc;
	}

	public void setContractdesc(String contractdesc) {
		this.contractdesc = contractdesc;
	}

	public String getDefaulttext() {
		return defaulttext;
	}

	public void setDefaulttext(String defaulttext) {
		this.defaulttext = defaulttext;
	}
}
