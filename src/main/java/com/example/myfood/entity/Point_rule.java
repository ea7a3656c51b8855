/*
 * Holds six int values, five awards (recommend, register, share, upload, correct) and
 * replace_rate, each with a getter and setter. SystemVariables holds one of these as point_rule
 * and also keeps its own register_award and replace_rate ints. The two classes do not link these
 * values, so a setter here leaves the SystemVariables fields unchanged.
 */
package com.example.myfood.entity;

public class Point_rule {
    /**
     * Primitive ints, so any value that was never set reads as 0.
     */
    int recommend_award;
    int register_award;
    int share_award;
    int upload_award;
    int correct_award;
    int replace_rate;

    public int getRecommend_award() {
        return recommend_award;
    }

    public void setRecommend_award(int recommend_award) {
        this.recommend_award = recommend_award;
    }

    public int getRegister_award() {
        return register_award;
    }

    public void setRegister_award(int register_award) {
        this.register_award = register_award;
    }

    public int getShare_award() {
        return share_award;
    }

    public void setShare_award(int share_award) {
        this.share_award = share_award;
    }

    public int getUpload_award() {
        return upload_award;
    }

    public void setUpload_award(int upload_award) {
        this.upload_award = upload_award;
    }

    public int getCorrect_award() {
        return correct_award;
    }

    public void setCorrect_award(int correct_award) {
        this.correct_award = correct_award;
    }

    public int getReplace_rate() {
        return replace_rate;
    }

    public void setReplace_rate(int replace_rate) {
        this.replace_rate = replace_rate;
    }

    /**
     * Prints register_award first and recommend_award third, which differs from the declaration
     * order.
     */
    @Override
    public String toString() {
        return "Point_rule{" +
                "register_award=" + register_award +
                ", share_award=" + share_award +
                ", recommend_award=" + recommend_award +
                ", upload_award=" + upload_award +
                ", correct_award=" + correct_award +
                ", replace_rate=" + replace_rate +
                '}';
    }
}
