/*
 * Holds one language preference entry: culture codes, group, driver and preference ids, and a
 * checked flag. The ids are Integer fields whose getters return int.
 */
package com.pelvazo.bean;

public class LanguageBean {

    /**
     * No initializer, so this is null until setGroupId is called, and getGroupId would then throw
     * a NullPointerException on unboxing.
     */
    private Integer GroupId;

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    /**
     * Starts false. Only setChecked changes it.
     */
    private boolean isChecked=false;

    public String getCultureUi() {
        return CultureUi;
    }

    public void setCultureUi(String cultureUi) {
        CultureUi = cultureUi;
    }

    private String CultureUi;

    public String getCulture() {
        return Culture;
    }

    public void setCulture(String culture) {
        Culture = culture;
    }

    private String Culture;


    /**
     * Unboxes the Integer field. The same applies to getDriverid and getLanguagePreferenceId: each
     * must have been set to a non-null value first.
     */
    public int getGroupId() {
        return GroupId;
    }

    public void setGroupId(Integer groupId) {
        GroupId = groupId;
    }

    public int getDriverid() {
        return Driverid;
    }

    public void setDriverid(Integer driverid) {
        Driverid = driverid;
    }

    private Integer Driverid;

    public int getLanguagePreferenceId() {
        return LanguagePreferenceId;
    }

    public void setLanguagePreferenceId(Integer languagePreferenceId) {
        LanguagePreferenceId = languagePreferenceId;
    }

    private Integer LanguagePreferenceId;
}
