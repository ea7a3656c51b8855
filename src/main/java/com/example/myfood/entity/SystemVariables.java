/*
 * Collects site-wide settings in one object: timing and range numbers, opening times, site status
 * and URLs, payment and shipping ids, a Classification, a Point_rule, a keyword list and a
 * category list. Primitive int fields read 0 until set, while the boxed Double and Boolean and all
 * object fields start null. Each setter and getter stores or returns its value unchanged. toString
 * prints all twenty-eight fields, nesting the toString of Classification and Point_rule.
 */
package com.example.myfood.entity;

import java.util.List;

public class SystemVariables {
    /**
     * A single String, and nothing here splits or checks its contents.
     */
    String image_file_type;
    /**
     * This and the following ints read 0 when never set, so a real 0 cannot be told apart from a
     * missing value.
     */
    int code_expire;
    int the_range;
    /**
     * Shares its name with Preorder's Integer arrived_time and Shippings' String arrived_time, and
     * moving a value between the three types needs an explicit conversion.
     */
    int arrived_time;
    /**
     * An int, whereas StoreName and Shippings keep store_id as a String, so comparing with them
     * needs Integer.parseInt or String.valueOf.
     */
    int head_store_id;
    int addr_tolerance;
    /**
     * Boxed Double that starts null; using it in arithmetic unboxes it and throws
     * NullPointerException if setPlatform_fee_rate was never called.
     */
    Double platform_fee_rate;
    int dist_speed;
    int courier_out_time;
    /**
     * Opening times are Strings and are not parsed or compared here, so their format is whatever
     * the setter received.
     */
    String opening_time_1;
    String opening_time_2;
    /**
     * Separate from point_rule's register_award and replace_rate; setting either one here leaves
     * the Point_rule object unchanged, so the two copies can disagree.
     */
    int register_award;
    int replace_rate;
    String time_zone;
    String site_status;
    String closed_reason;
    /**
     * Boxed Boolean that is null until set; testing getGuest_comment() in an if throws
     * NullPointerException in that state.
     */
    Boolean guest_comment;
    String site_url;
    String bak_site_url;
    /**
     * Payment ids are ints and default to 0 when absent.
     */
    int payment_id_cod;
    int payment_id_alipay;
    String service_tel;
    /**
     * Shipping ids are ints, while Shippings.shipping_id is a String, so matching them needs a
     * conversion; for example, "03".equals(String.valueOf(3)) is false.
     */
    int shipping_id_tp;
    int shipping_id_gf;
    /**
     * Holds a Classification object, not a list of ids, and is null until setGcate_ids runs.
     */
    Classification gcate_ids;
    Point_rule point_rule;
    /**
     * Both lists start null rather than empty, so iterating over them without a null check throws
     * NullPointerException; the setters keep the caller's list by reference.
     */
    List<String> gkeywords;
    /**
     * Same element type as classify.gcategorys, but the two classes hold separate lists.
     */
    List<Gcategorys> gcategorys;

    /**
     * Prints String fields in quotes and numbers without them, and nests the toString of
     * gcate_ids, point_rule and each list element; a null nested object prints as null.
     */
    @Override
    public String toString() {
        return "SystemVariables{" +
                "image_file_type='" + image_file_type + '\'' +
                ", code_expire=" + code_expire +
                ", the_range=" + the_range +
                ", arrived_time=" + arrived_time +
                ", head_store_id=" + head_store_id +
                ", addr_tolerance=" + addr_tolerance +
                ", platform_fee_rate=" + platform_fee_rate +
                ", dist_speed=" + dist_speed +
                ", courier_out_time=" + courier_out_time +
                ", opening_time_1='" + opening_time_1 + '\'' +
                ", opening_time_2='" + opening_time_2 + '\'' +
                ", register_award=" + register_award +
                ", replace_rate=" + replace_rate +
                ", time_zone='" + time_zone + '\'' +
                ", site_status='" + site_status + '\'' +
                ", closed_reason='" + closed_reason + '\'' +
                ", guest_comment=" + guest_comment +
                ", site_url='" + site_url + '\'' +
                ", bak_site_url='" + bak_site_url + '\'' +
                ", payment_id_cod=" + payment_id_cod +
                ", payment_id_alipay=" + payment_id_alipay +
                ", service_tel='" + service_tel + '\'' +
                ", shipping_id_tp=" + shipping_id_tp +
                ", shipping_id_gf=" + shipping_id_gf +
                ", gcate_ids=" + gcate_ids +
                ", point_rule=" + point_rule +
                ", gkeywords=" + gkeywords +
                ", gcategorys=" + gcategorys +
                '}';
    }

    /**
     * The accessors run in a different order from the fields, starting with the lists and
     * point_rule; each one stores or returns its value as given.
     */
    public List<Gcategorys> getGcategorys() {
        return gcategorys;
    }

    public void setGcategorys(List<Gcategorys> gcategorys) {
        this.gcategorys = gcategorys;
    }

    public List<String> getGkeywords() {
        return gkeywords;
    }

    public void setGkeywords(List<String> gkeywords) {
        this.gkeywords = gkeywords;
    }

    public Point_rule getPoint_rule() {
        return point_rule;
    }

    public void setPoint_rule(Point_rule point_rule) {
        this.point_rule = point_rule;
    }

    public String getImage_file_type() {
        return image_file_type;
    }

    public void setImage_file_type(String image_file_type) {
        this.image_file_type = image_file_type;
    }

    public int getCode_expire() {
        return code_expire;
    }

    public void setCode_expire(int code_expire) {
        this.code_expire = code_expire;
    }

    public int getThe_range() {
        return the_range;
    }

    public void setThe_range(int the_range) {
        this.the_range = the_range;
    }

    public int getArrived_time() {
        return arrived_time;
    }

    public void setArrived_time(int arrived_time) {
        this.arrived_time = arrived_time;
    }

    public int getHead_store_id() {
        return head_store_id;
    }

    public void setHead_store_id(int head_store_id) {
        this.head_store_id = head_store_id;
    }

    public int getAddr_tolerance() {
        return addr_tolerance;
    }

    public void setAddr_tolerance(int addr_tolerance) {
        this.addr_tolerance = addr_tolerance;
    }

    public Double getPlatform_fee_rate() {
        return platform_fee_rate;
    }

    public void setPlatform_fee_rate(Double platform_fee_rate) {
        this.platform_fee_rate = platform_fee_rate;
    }

    public int getDist_speed() {
        return dist_speed;
    }

    public void setDist_speed(int dist_speed) {
        this.dist_speed = dist_speed;
    }

    public int getCourier_out_time() {
        return courier_out_time;
    }

    public void setCourier_out_time(int courier_out_time) {
        this.courier_out_time = courier_out_time;
    }

    public String getOpening_time_1() {
        return opening_time_1;
    }

    public void setOpening_time_1(String opening_time_1) {
        this.opening_time_1 = opening_time_1;
    }

    public String getOpening_time_2() {
        return opening_time_2;
    }

    public void setOpening_time_2(String opening_time_2) {
        this.opening_time_2 = opening_time_2;
    }

    public int getRegister_award() {
        return register_award;
    }

    public void setRegister_award(int register_award) {
        this.register_award = register_award;
    }

    public int getReplace_rate() {
        return replace_rate;
    }

    public void setReplace_rate(int replace_rate) {
        this.replace_rate = replace_rate;
    }

    public String getTime_zone() {
        return time_zone;
    }

    public void setTime_zone(String time_zone) {
        this.time_zone = time_zone;
    }

    public String getSite_status() {
        return site_status;
    }

    public void setSite_status(String site_status) {
        this.site_status = site_status;
    }

    public String getClosed_reason() {
        return closed_reason;
    }

    public void setClosed_reason(String closed_reason) {
        this.closed_reason = closed_reason;
    }

    public Boolean getGuest_comment() {
        return guest_comment;
    }

    public void setGuest_comment(Boolean guest_comment) {
        this.guest_comment = guest_comment;
    }

    public String getSite_url() {
        return site_url;
    }

    public void setSite_url(String site_url) {
        this.site_url = site_url;
    }

    public String getBak_site_url() {
        return bak_site_url;
    }

    public void setBak_site_url(String bak_site_url) {
        this.bak_site_url = bak_site_url;
    }

    public int getPayment_id_cod() {
        return payment_id_cod;
    }

    public void setPayment_id_cod(int payment_id_cod) {
        this.payment_id_cod = payment_id_cod;
    }

    public int getPayment_id_alipay() {
        return payment_id_alipay;
    }

    public void setPayment_id_alipay(int payment_id_alipay) {
        this.payment_id_alipay = payment_id_alipay;
    }

    public String getService_tel() {
        return service_tel;
    }

    public void setService_tel(String service_tel) {
        this.service_tel = service_tel;
    }

    public int getShipping_id_tp() {
        return shipping_id_tp;
    }

    public void setShipping_id_tp(int shipping_id_tp) {
        this.shipping_id_tp = shipping_id_tp;
    }

    public int getShipping_id_gf() {
        return shipping_id_gf;
    }

    public void setShipping_id_gf(int shipping_id_gf) {
        this.shipping_id_gf = shipping_id_gf;
    }

    public Classification getGcate_ids() {
        return gcate_ids;
    }

    public void setGcate_ids(Classification gcate_ids) {
        this.gcate_ids = gcate_ids;
    }
}
