/*
 * Holds one card's details as eight String fields with plain getters and setters. It implements
 * Serializable so an instance can be written out whole, for example as an Intent extra, and
 * toString prints every field.
 */
package com.gardara.etc_android.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape; adding or removing
 * fields changes it, and earlier serialized instances then fail to read back.
 */
public class JdCardBean implements Serializable {
    private String jdCardNo;
    /**
     * balance is stored as text, so any arithmetic or comparison on it needs parsing by the
     * caller.
     */
    private String balance;
    /**
     * cardStatus and cardStatusMean, like cardType and cardTypeMean, are separate fields; setting
     * one never updates the other.
     */
    private String cardStatus;
    private String cardTypeMean;
    private String carNo;
    private String userName;
    private String cardStatusMean;
    private String cardType;

    public String getCardTypeMean() {
        return cardTypeMean;
    }

    public void setCardTypeMean(String cardTypeMean) {
        this.cardTypeMean = cardTypeMean;
    }

    public String getCarNo() {
        return carNo;
    }

    public void setCarNo(String carNo) {
        this.carNo = carNo;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getCardStatusMean() {
        return cardStatusMean;
    }

    public void setCardStatusMean(String cardStatusMean) {
        this.cardStatusMean = cardStatusMean;
    }

    public String getCardType() {
        return cardType;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public String getJdCardNo() {
        return jdCardNo;
    }

    public void setJdCardNo(String jdCardNo) {
        this.jdCardNo = jdCardNo;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getCardStatus() {
        return cardStatus;
    }

    public void setCardStatus(String cardStatus) {
        this.cardStatus = cardStatus;
    }

    @Override
    public String toString() {
        return "JdCardBean{" +
                "jdCardNo='" + jdCardNo + '\'' +
                ", balance='" + balance + '\'' +
                ", cardStatus='" + cardStatus + '\'' +
                ", cardTypeMean='" + cardTypeMean + '\'' +
                ", carNo='" + carNo + '\'' +
                ", userName='" + userName + '\'' +
                ", cardStatusMean='" + cardStatusMean + '\'' +
                ", cardType='" + cardType + '\'' +
                '}';
    }
}
