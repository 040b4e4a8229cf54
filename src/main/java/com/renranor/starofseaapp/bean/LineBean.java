/*
 * Holds one route plan as six text fields and one int, each with a plain getter and setter that
 * store the value exactly as given, with no check.
 */
package com.renranor.starofseaapp.bean;

/**
 * One bus route plan. Distances, price and times are kept as the text the query returns;
 * totalstopnum is the number of stops.
 */
public class LineBean {
    /**
     * Distance, duration, price and walk distance are never parsed, so summing or sorting them
     * needs a numeric parse first. Compared as text, "12" sorts before "9".
     */
    private String totaldistance;
    private String totalduration;
    private String totalprice;
    private String arrivetime;
    private String tiptype;
    /**
     * As an int this field is 0 until set, so a plan whose stop count was never filled in cannot
     * be told from one with zero stops.
     */
    private int totalstopnum;
    private String totalwalkdistance;

    public String getTotaldistance() {
        return totaldistance;
    }

    public void setTotaldistance(String totaldistance) {
        this.totaldistance = totaldistance;
    }

    public String getTotalduration() {
        return totalduration;
    }

    public void setTotalduration(String totalduration) {
        this.totalduration = totalduration;
    }

    public String getTotalprice() {
        return totalprice;
    }

    public void setTotalprice(String totalprice) {
        this.totalprice = totalprice;
    }

    public String getArrivetime() {
        return arrivetime;
    }

    public void setArrivetime(String arrivetime) {
        this.arrivetime = arrivetime;
    }

    public String getTiptype() {
        return tiptype;
    }

    public void setTiptype(String tiptype) {
        this.tiptype = tiptype;
    }

    public int getTotalstopnum() {
        return totalstopnum;
    }

    public void setTotalstopnum(int totalstopnum) {
        this.totalstopnum = totalstopnum;
    }

    public String getTotalwalkdistance() {
        return totalwalkdistance;
    }

    public void setTotalwalkdistance(String totalwalkdistance) {
        this.totalwalkdistance = totalwalkdistance;
    }

    @Override
    public String toString() {
        // totalstopnum prints bare, e.g. totalstopnum=3, while every text field is quoted and an
        // unset one shows as 'null'.
        return "LineBean{" +
                "totaldistance='" + totaldistance + '\'' +
                ", totalduration='" + totalduration + '\'' +
                ", totalprice='" + totalprice + '\'' +
                ", arrivetime='" + arrivetime + '\'' +
                ", tiptype='" + tiptype + '\'' +
                ", totalstopnum=" + totalstopnum +
                ", totalwalkdistance='" + totalwalkdistance + '\'' +
                '}';
    }
}
