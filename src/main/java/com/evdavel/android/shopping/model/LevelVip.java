/*
 * Describes one membership grade of a merchant: ids, names, images, support flags, card details
 * and two lists of LevelVipRight entries. Every string starts as "" and both lists start empty, so
 * an instance from the no-argument constructor has no null fields. Accessors store and return
 * values as they are, without copying or checking them.
 */
package com.evdavel.android.shopping.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class LevelVip implements Serializable {

    /**
     * Fixed at 1L, the version value Java serialization compares when reading instances back;
     * getSerialversionuid exposes it.
     */
    private static final long serialVersionUID = 1L;
    private String merchant_id = "";
    private String merchant_name = "";
    private String grade_id = "";
    private String grade_name = "";
    private String grade_image = "";
    private String upgrade_support = "";
    private String renewal_support = "";
    private String card_img = "";
    private String card_desc = "";

    /**
     * rightList and rights are separate lists; setting or filling one does not change the other.
     */
    private List<LevelVipRight> rightList = new ArrayList<>();
    private List<LevelVipRight> rights = new ArrayList<>();

    public LevelVip() {
    }

    /**
     * Sets only merchant_id, grade_id, grade_name, grade_image and rightList. merchant_name, the
     * support flags, the card fields and rights keep their defaults of "" or an empty list.
     * rightList becomes the caller's list itself, so later changes to that list show here, and a
     * null argument leaves rightList null.
     */
    public LevelVip(String merchant_id, String grade_id, String grade_name, String grade_image, List<LevelVipRight> rightList) {
        super();
        this.merchant_id = merchant_id;
        this.grade_id = grade_id;
        this.grade_name = grade_name;
        this.grade_image = grade_image;
        this.rightList = rightList;
    }


    public String getMerchant_id() {
        return merchant_id;
    }

    public void setMerchant_id(String merchant_id) {
        this.merchant_id = merchant_id;
    }

    public String getMerchant_name() {
        return merchant_name;
    }

    public void setMerchant_name(String merchant_name) {
        this.merchant_name = merchant_name;
    }

    public String getGrade_id() {
        return grade_id;
    }

    public void setGrade_id(String grade_id) {
        this.grade_id = grade_id;
    }

    public String getGrade_name() {
        return grade_name;
    }

    public void setGrade_name(String grade_name) {
        this.grade_name = grade_name;
    }

    public String getGrade_image() {
        return grade_image;
    }


    public String getCard_desc() {
        return card_desc;
    }

    public void setCard_desc(String card_desc) {
        this.card_desc = card_desc;
    }

    public void setGrade_image(String grade_image) {
        this.grade_image = grade_image;
    }

    public String getCard_img() {
        return card_img;
    }

    public void setCard_img(String card_img) {
        this.card_img = card_img;
    }

    public String getUpgrade_support() {
        return upgrade_support;
    }

    public void setUpgrade_support(String upgrade_support) {
        this.upgrade_support = upgrade_support;
    }

    public String getRenewal_support() {
        return renewal_support;
    }

    public void setRenewal_support(String renewal_support) {
        this.renewal_support = renewal_support;
    }

    /**
     * Returns the held list itself, so adding to the result changes this object; getRights behaves
     * the same way.
     */
    public List<LevelVipRight> getRightList() {
        return rightList;
    }

    public void setRightList(List<LevelVipRight> rightList) {
        this.rightList = rightList;
    }

    public List<LevelVipRight> getRights() {
        return rights;
    }

    public void setRights(List<LevelVipRight> rights) {
        this.rights = rights;
    }

    public static long getSerialversionuid() {
        return serialVersionUID;
    }


}
