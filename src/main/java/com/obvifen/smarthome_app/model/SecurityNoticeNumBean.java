/*
 * Serializable pair of notice limits, one for phone and one for messages, each split into free and
 * charged counts. The two inner classes have the same shape but are separate types, and both are
 * non-static, so each instance belongs to an enclosing SecurityNoticeNumBean.
 */
package com.obvifen.smarthome_app.model;

import java.io.Serializable;

public class SecurityNoticeNumBean implements Serializable {

    private PhoneNoticeBean phone;

    private MessageNoticeBean message;

    public PhoneNoticeBean getPhone() {
        return phone;
    }

    public void setPhone(PhoneNoticeBean phone) {
        this.phone = phone;
    }

    public MessageNoticeBean getMessage() {
        return message;
    }

    public void setMessage(MessageNoticeBean message) {
        this.message = message;
    }

    /**
     * Non-static inner class: creating one directly in code needs an outer instance, as in
     * outer.new MessageNoticeBean().
     */
    public class MessageNoticeBean implements Serializable {


        private int free;
        private int charge;

        public int getFree() {
            return free;
        }

        public void setFree(int free) {
            this.free = free;
        }

        public int getCharge() {
            return charge;
        }

        public void setCharge(int charge) {
            this.charge = charge;
        }
    }

    /**
     * Same free and charge pair as MessageNoticeBean, also tied to an outer instance.
     */
    public class PhoneNoticeBean implements Serializable {

        private int free;
        private int charge;

        public int getFree() {
            return free;
        }

        public void setFree(int free) {
            this.free = free;
        }

        public int getCharge() {
            return charge;
        }

        public void setCharge(int charge) {
            this.charge = charge;
        }
    }
}
