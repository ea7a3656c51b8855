/*
 * Holds eight int values named fruit, vegetable, meat, aquatic, xiuxian, condiment, liangyou and
 * dou, each with a getter and setter, and prints all eight in toString. SystemVariables keeps one
 * of these as gcate_ids.
 */
package com.example.myfood.entity;

public class Classification {
        /**
         * Being primitive ints, unset fields read as 0, so a stored 0 cannot be told apart from a
         * value that was never set.
         */
        int fruit;
        int vegetable;
        int meat;
        int aquatic;
        int xiuxian;
        int condiment;
        int liangyou;
        int dou;

    public int getVegetable() {
        return vegetable;
    }

    public void setVegetable(int vegetable) {
        this.vegetable = vegetable;
    }

    public int getFruit() {
        return fruit;
    }

    public void setFruit(int fruit) {
        this.fruit = fruit;
    }

    public int getMeat() {
        return meat;
    }

    public void setMeat(int meat) {
        this.meat = meat;
    }

    public int getAquatic() {
        return aquatic;
    }

    public void setAquatic(int aquatic) {
        this.aquatic = aquatic;
    }

    public int getXiuxian() {
        return xiuxian;
    }

    public void setXiuxian(int xiuxian) {
        this.xiuxian = xiuxian;
    }

    public int getCondiment() {
        return condiment;
    }

    public void setCondiment(int condiment) {
        this.condiment = condiment;
    }

    public int getLiangyou() {
        return liangyou;
    }

    public void setLiangyou(int liangyou) {
        this.liangyou = liangyou;
    }

    public int getDou() {
        return dou;
    }

    public void setDou(int dou) {
        this.dou = dou;
    }

    /**
     * Lists the fields in declaration order; the labels are plain strings, so renaming a field
     * leaves the old label in the output.
     */
    @Override
    public String toString() {
        return "Classification{" +
                "fruit=" + fruit +
                ", vegetable=" + vegetable +
                ", meat=" + meat +
                ", aquatic=" + aquatic +
                ", xiuxian=" + xiuxian +
                ", condiment=" + condiment +
                ", liangyou=" + liangyou +
                ", dou=" + dou +
                '}';
    }
}
