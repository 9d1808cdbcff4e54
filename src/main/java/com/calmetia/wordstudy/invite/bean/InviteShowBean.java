/*
 * Plain data holder for an invite display. The outer bean carries a long expiry value and a nested
 * InviteBean with a count and a number of given days. Both classes extend BaseBean and implement
 * WordStudyClass, and their fields are only set and read through accessors, with no validation.
 */
package com.calmetia.wordstudy.invite.bean;

import com.quatevex.ui.uibase.bean.BaseBean;
import com.calmetia.wordstudy.WordStudyClass;

public class InviteShowBean extends BaseBean implements WordStudyClass {

    private long expires;
    /**
     * Stays null until setInvite is called, so readers of getInvite must allow for a missing
     * nested bean.
     */
    private InviteBean invite;

    public long getExpires() {
        return expires;
    }

    public void setExpires(long expires) {
        this.expires = expires;
    }

    public InviteBean getInvite() {
        return invite;
    }

    public void setInvite(InviteBean invite) {
        this.invite = invite;
    }

    public static class InviteBean extends BaseBean implements WordStudyClass {

        private int count;
        private int giveDays;

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public int getGiveDays() {
            return giveDays;
        }

        public void setGiveDays(int giveDays) {
            this.giveDays = giveDays;
        }

        /**
         * Prints only count and giveDays, which keeps log output short.
         */
        @Override
        public String toString() {
            return "InviteBean{" +
                    "count=" + count +
                    ", giveDays=" + giveDays +
                    '}';
        }
    }
}
