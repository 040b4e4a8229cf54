/*
 * Holds one train's result row as twenty-three text fields: the train, its route and timing, and
 * thirteen seat prices. Each getter and setter stores and returns the text as given, with no
 * parsing, trimming or check. As a result every field is null until set, and any number must be
 * parsed by the caller. toString prints all twenty-three.
 */
package com.renranor.starofseaapp.bean;

/**
 * One train between two stations. Times and prices are kept as the text the query returns; a
 * price that is empty or 0 means the train has no such seat.
 */
public class TrainTicketBean {
    /**
     * The class keeps Object's equals and hashCode, so two beans with the same trainno are unequal
     * unless they are the same object.
     */
    private String trainno;
    private String type;
    private String station;
    private String endstation;
    /**
     * Nothing here links departuretime, arrivaltime and costtime, so they can disagree if set
     * separately, and any time arithmetic is left to the caller.
     */
    private String departuretime;
    private String arrivaltime;
    /**
     * sequenceno is text too, so sorting rows by it as strings puts "10" before "2". Parse it
     * before ordering.
     */
    private String sequenceno;
    /**
     * costtime and distance are not converted, so a total or a comparison needs them parsed first.
     * Sorted as text, "10:05" comes before "9:30".
     */
    private String costtime;
    private String distance;
    /**
     * isend is a String rather than a boolean, so a test must compare its text. An unset value is
     * null, not false.
     */
    private String isend;
    /**
     * All thirteen price fields follow the class rule on empty or 0, and an unset one is null, so
     * a seat check tests for null, "" and "0". For example, pricesw "0" and priceyz "" both mean
     * the seat is not offered. Text such as "0.0" is not equal to "0", so a check that compares
     * text alone treats it as a price.
     */
    private String pricesw;
    private String pricetd;
    private String pricegr1;
    private String pricegr2;
    private String pricerw1;
    private String pricerw2;
    private String priceyw1;
    private String priceyw2;
    private String priceyw3;
    private String priceyd;
    private String priceed;
    private String pricerz;
    private String priceyz;

    public String getTrainno() {
        return trainno;
    }

    public void setTrainno(String trainno) {
        this.trainno = trainno;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getStation() {
        return station;
    }

    public void setStation(String station) {
        this.station = station;
    }

    public String getEndstation() {
        return endstation;
    }

    public void setEndstation(String endstation) {
        this.endstation = endstation;
    }

    public String getDeparturetime() {
        return departuretime;
    }

    public void setDeparturetime(String departuretime) {
        this.departuretime = departuretime;
    }

    public String getArrivaltime() {
        return arrivaltime;
    }

    public void setArrivaltime(String arrivaltime) {
        this.arrivaltime = arrivaltime;
    }

    public String getSequenceno() {
        return sequenceno;
    }

    public void setSequenceno(String sequenceno) {
        this.sequenceno = sequenceno;
    }

    public String getCosttime() {
        return costtime;
    }

    public void setCosttime(String costtime) {
        this.costtime = costtime;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getIsend() {
        return isend;
    }

    public void setIsend(String isend) {
        this.isend = isend;
    }

    public String getPricesw() {
        return pricesw;
    }

    public void setPricesw(String pricesw) {
        // Like every setter here, this stores the text as given. A value such as " " or "-" is
        // kept as a non-empty price, which an emptiness test alone would take as a real price.
        this.pricesw = pricesw;
    }

    public String getPricetd() {
        return pricetd;
    }

    public void setPricetd(String pricetd) {
        this.pricetd = pricetd;
    }

    public String getPricegr1() {
        return pricegr1;
    }

    public void setPricegr1(String pricegr1) {
        this.pricegr1 = pricegr1;
    }

    public String getPricegr2() {
        return pricegr2;
    }

    public void setPricegr2(String pricegr2) {
        this.pricegr2 = pricegr2;
    }

    public String getPricerw1() {
        return pricerw1;
    }

    public void setPricerw1(String pricerw1) {
        this.pricerw1 = pricerw1;
    }

    public String getPricerw2() {
        return pricerw2;
    }

    public void setPricerw2(String pricerw2) {
        this.pricerw2 = pricerw2;
    }

    public String getPriceyw1() {
        return priceyw1;
    }

    public void setPriceyw1(String priceyw1) {
        this.priceyw1 = priceyw1;
    }

    public String getPriceyw2() {
        return priceyw2;
    }

    public void setPriceyw2(String priceyw2) {
        this.priceyw2 = priceyw2;
    }

    public String getPriceyw3() {
        return priceyw3;
    }

    public void setPriceyw3(String priceyw3) {
        this.priceyw3 = priceyw3;
    }

    public String getPriceyd() {
        return priceyd;
    }

    public void setPriceyd(String priceyd) {
        this.priceyd = priceyd;
    }

    public String getPriceed() {
        return priceed;
    }

    public void setPriceed(String priceed) {
        this.priceed = priceed;
    }

    public String getPricerz() {
        return pricerz;
    }

    public void setPricerz(String pricerz) {
        this.pricerz = pricerz;
    }

    public String getPriceyz() {
        return priceyz;
    }

    public void setPriceyz(String priceyz) {
        this.priceyz = priceyz;
    }

    @Override
    public String toString() {
        // Prints every field quoted, in declaration order, with unset ones shown as 'null'. So a
        // missing price shows as pricesw='null' and an empty one as pricesw=''.
        return "TrainTicketBean{" +
                "trainno='" + trainno + '\'' +
                ", type='" + type + '\'' +
                ", station='" + station + '\'' +
                ", endstation='" + endstation + '\'' +
                ", departuretime='" + departuretime + '\'' +
                ", arrivaltime='" + arrivaltime + '\'' +
                ", sequenceno='" + sequenceno + '\'' +
                ", costtime='" + costtime + '\'' +
                ", distance='" + distance + '\'' +
                ", isend='" + isend + '\'' +
                ", pricesw='" + pricesw + '\'' +
                ", pricetd='" + pricetd + '\'' +
                ", pricegr1='" + pricegr1 + '\'' +
                ", pricegr2='" + pricegr2 + '\'' +
                ", pricerw1='" + pricerw1 + '\'' +
                ", pricerw2='" + pricerw2 + '\'' +
                ", priceyw1='" + priceyw1 + '\'' +
                ", priceyw2='" + priceyw2 + '\'' +
                ", priceyw3='" + priceyw3 + '\'' +
                ", priceyd='" + priceyd + '\'' +
                ", priceed='" + priceed + '\'' +
                ", pricerz='" + pricerz + '\'' +
                ", priceyz='" + priceyz + '\'' +
                '}';
    }
}
