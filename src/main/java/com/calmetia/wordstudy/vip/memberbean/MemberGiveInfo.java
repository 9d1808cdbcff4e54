/*
 * Plain data holder for membership gift details: an expires value plus a nested InviteBean
 * carrying count and giveDays. Both classes implement WordStudyClass and expose only getters,
 * setters and toString. The outer toString embeds the InviteBean's own toString, or prints null
 * when no invite has been set.
 */
package com.calmetia.wordstudy.vip.memberbean;

import com.calmetia.wordstudy.WordStudyClass;

public class MemberGiveInfo implements WordStudyClass {

    /**
     * Stored as a raw long; nothing here converts or checks it.
     */
    private long expires;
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

    public static class InviteBean implements WordStudyClass {

        private long count;
        private long giveDays;


        public long getCount() {
            return count;
        }

        public void setCount(long count) {
            this.count = count;
        }

        public long getGiveDays() {
            return giveDays;
        }

        public void setGiveDays(long giveDays) {
            this.giveDays = giveDays;
        }

        @Override
        public String toString() {
            return "InviteBean{" +
                    "count=" + count +
                    ", giveDays=" + giveDays +
                    '}';
        }
    }

    @Override
    public String toString() {
        return "MemberGiveInfo{" +
                "expires=" + expires +
                ", invite=" + invite +
                '}';
    }
}
