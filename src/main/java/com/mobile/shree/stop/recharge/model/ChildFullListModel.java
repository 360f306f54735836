/*
 * Holder for one downline user's full profile: login name, first and last name, contact details,
 * company, address, identity and tax numbers, state and city. All are strings with plain getters
 * and setters, nothing is validated, and each field stays null until it is set.
 */
package com.mobile.shree.stop.recharge.model;

public class ChildFullListModel {

    /**
     * userName is stored apart from firstName and lastName; nothing here joins or derives one from
     * the others.
     */
    private String userName;
    private String firstName;
    private String lastName;
    private String email;
    /**
     * Kept as a String, so leading zeros or a prefix survive exactly as given.
     */
    private String mobileNo;
    private String companyName;
    private String address;
    /**
     * Identity and tax numbers are plain strings with no format or length check.
     */
    private String addharNo;
    private String panNo;
    private String gstNo;
    private String stateName;
    private String cityName;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAddharNo() {
        return addharNo;
    }

    public void setAddharNo(String addharNo) {
        this.addharNo = addharNo;
    }

    public String getPanNo() {
        return panNo;
    }

    public void setPanNo(String panNo) {
        this.panNo = panNo;
    }

    /**
     * The accessors use GSTNo while the field is gstNo, so JavaBeans introspection reports a
     * property named GSTNo, and anything that reads fields directly sees gstNo.
     */
    public String getGSTNo() {
        return gstNo;
    }

    public void setGSTNo(String gstNo) {
        this.gstNo = gstNo;
    }

    public String getStateName() {
        return stateName;
    }

    public void setStateName(String stateName) {
        this.stateName = stateName;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }
}
