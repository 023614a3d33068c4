/*
 * Serializable bean holding a broker's wallet figures: an integer balance, the broker id and a
 * count of free clues, each read and written through a plain getter and setter.
 */
package com.sohu.focus.houseconsultant.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * Jackson skips unknown JSON properties instead of failing, so extra server fields do not break
 * binding.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class BrokerWalletDetail implements Serializable {
    
    private static final long serialVersionUID = 8674209581841539742L;

    /**
     * 余额
     */
    private int remainder;
    
    /**
     * 经济人id
     */
    private String brokerId;
    
    /**
     * 免费线索
     */
    private int freeClue;

    public int getRemainder() {
        return remainder;
    }

    public void setRemainder(int remainder) {
        this.remainder = remainder;
    }

    public String getBrokerId() {
        return brokerId;
    }

    public void setBrokerId(String brokerId) {
        this.brokerId = brokerId;
    }

    public int getFreeClue() {
        return freeClue;
    }

    public void setFreeClue(int freeClue) {
        this.freeClue = freeClue;
    }
    
}
