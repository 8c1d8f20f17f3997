/*
 * Mutable holder for seven String values that make up one record, each reached only through its
 * own getter and setter with no parsing, checks or defaults. Because every field is a String, any
 * number or time kept here stays as text until a caller converts it.
 */
package com.privaria.zuimei.bo;

/**
 * 签到
 *
 */
public class AttendanceGang {

    /**
     * No constructor sets these, so every field is null until its setter runs.
     */
    private String gangX;
    private String gangY;
    private String gangT;
    private String gangM;
    private String gangC;
    private String gangAdr;
    private String gangTime;

    public String getGangTime() {
        return gangTime;
    }

    public void setGangTime(String gangTime) {
        this.gangTime = gangTime;
    }

    public String getGangX() {
        return gangX;
    }

    public void setGangX(String gangX) {
        this.gangX = gangX;
    }

    public String getGangY() {
        return gangY;
    }

    public void setGangY(String gangY) {
        this.gangY = gangY;
    }

    public String getGangT() {
        return gangT;
    }

    public void setGangT(String gangT) {
        this.gangT = gangT;
    }

    public String getGangM() {
        return gangM;
    }

    public void setGangM(String gangM) {
        this.gangM = gangM;
    }

    public String getGangC() {
        return gangC;
    }

    public void setGangC(String gangC) {
        this.gangC = gangC;
    }

    public String getGangAdr() {
        return gangAdr;
    }

    public void setGangAdr(String gangAdr) {
        this.gangAdr = gangAdr;
    }
}
