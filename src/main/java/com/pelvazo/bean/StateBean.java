/*
 * Holds a state's ID and name as strings, both null until their setters are called.
 */
package com.pelvazo.bean;

public class StateBean {

	String StateID,StateName;

	public String getStateID() {
		return StateID;
	}

	public void setStateID(String stateID) {
		StateID = stateID;
	}

	public String getStateName() {
		return StateName;
	}

	public void setStateName(String stateName) {
		StateName = stateName;
	}
}
