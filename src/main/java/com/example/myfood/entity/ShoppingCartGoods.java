/*
 * One cart line: ids for the row, spec and goods, plus a name, image, unit price, buy count and
 * stock as Strings, jingdu and weidu values, an ifShow value, a checked flag, a rec_id, and a
 * comment level and text. Unlike ShoppingGoods, its names are camelCase, and it adds selection and
 * comment state.
 */
package com.example.myfood.entity;

public class ShoppingCartGoods {
    String id;
    String specId;
    /**
     * Only a setter exists, so the goods id cannot be read back through this class.
     */
    String goodsId;
    String goodsName;
    String goodsImage;
    String unitPrice;
    /**
     * This is text, so a line total is unitPrice times buyNum after parsing; for example, "2.50" ×
     * "3" = 7.5.
     */
    String buyNum;
    String stock;
    /**
     * Like goodsId, jingdu and weidu have setters only here.
     */
    String jingdu;
    String weidu;
    String ifShow;
    /**
     * Starts false, so new lines are unchecked until setIsChecked(true) is called.
     */
    boolean isChecked;
    String rec_id;
    /**
     * An int that stays 0 when no level was set.
     */
    int commentLevel;
    String commentText;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSpecId() {
        return specId;
    }

    public void setSpecId(String specId) {
        this.specId = specId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getGoodsImage() {
        return goodsImage;
    }

    public void setGoodsImage(String goodsImage) {
        this.goodsImage = goodsImage;
    }

    public String getUnitPrice() {
        return unitPrice;
    }

    public void setUnitPrice(String unitPrice) {
        this.unitPrice = unitPrice;
    }

    public String getBuyNum() {
        return buyNum;
    }

    public void setBuyNum(String buyNum) {
        this.buyNum = buyNum;
    }

    public String getStock() {
        return stock;
    }

    public void setStock(String stock) {
        this.stock = stock;
    }

    public void setJingdu(String jingdu) {
        this.jingdu = jingdu;
    }

    public void setWeidu(String weidu) {
        this.weidu = weidu;
    }

    public String getIfShow() {
        return ifShow;
    }

    public void setIfShow(String ifShow) {
        this.ifShow = ifShow;
    }

    public boolean getIsChecked() {
        return isChecked;
    }

    public void setIsChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }

    public String getRec_id() {
        return rec_id;
    }

    public void setRec_id(String rec_id) {
        this.rec_id = rec_id;
    }

    public int getCommentLevel() {
        return commentLevel;
    }

    public void setCommentLevel(int commentLevel) {
        this.commentLevel = commentLevel;
    }

    public String getCommentText() {
        return commentText;
    }

    public void setCommentText(String commentText) {
        this.commentText = commentText;
    }
}
