/*
 * Collects the outcome of a finished PK round into one Serializable object. It holds the opponent
 * robot bean, both sides' right-answer counts, the duration and the score. The nested Extra holds
 * a mirrored "my" versus opponent summary: picture, sex, score, right count and duration for each
 * side, plus my name and the opponent's user id. Serializing this object also serializes the robot
 * bean and Extra whenever they are non-null.
 */
package com.calmetia.wordstudy.exercise.activities.bean;

import java.io.Serializable;

public class ActPKEndParam implements Serializable {
    /**
     * If this is non-null, Java serialization of the whole object fails with
     * NotSerializableException unless ActPKRobotBean's runtime class is Serializable.
     */
    private ActPKRobotBean pkRobotBean;
    /**
     * The count for the local player; pkUserRightCount below holds the count for the other side of
     * the round.
     */
    private int pkSelfRightCount;
    private int pkUserRightCount;
    private long duration;
    private int score;
    /**
     * Null until setExtra is called. Because Extra is a static nested class, serializing it does
     * not pull in an outer instance.
     */
    private Extra extra;

    public ActPKRobotBean getPkRobotBean() {
        return pkRobotBean;
    }

    public void setPkRobotBean(ActPKRobotBean pkRobotBean) {
        this.pkRobotBean = pkRobotBean;
    }

    public int getPkSelfRightCount() {
        return pkSelfRightCount;
    }

    public void setPkSelfRightCount(int pkSelfRightCount) {
        this.pkSelfRightCount = pkSelfRightCount;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public int getPkUserRightCount() {
        return pkUserRightCount;
    }

    public void setPkUserRightCount(int pkUserRightCount) {
        this.pkUserRightCount = pkUserRightCount;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setExtra(Extra extra) {
        this.extra = extra;
    }

    public Extra getExtra() {
        return extra;
    }

    /**
     * Prints the nested beans through their own toString, so a null robot bean or Extra shows as
     * "null".
     */
    @Override
    public String toString() {
        return "ActPKEndParam{" +
                "pkRobotBean=" + pkRobotBean +
                ", pkSelfRightCount=" + pkSelfRightCount +
                ", pkUserRightCount=" + pkUserRightCount +
                ", duration=" + duration +
                ", score=" + score +
                ", extra=" + extra +
                '}';
    }

    /**
     * Each side has a score, right count, duration, sex and picture. There is a name only for the
     * local side and a user id only for the opponent. The sex fields are plain ints with no
     * constants defined here.
     */
    public static class Extra implements Serializable{
        /**
         * 我的昵称
         */
        private String myName;
        /**
         * 我的图像
         */
        private String myPic;
        /**
         * 我的性别
         */
        private int mySex;
        /**
         * 我的分数
         */
        private int myScore;
        /**
         * 我的正确数
         */
        private int myRightCount;
        /**
         * 我的耗时
         */
        private long myDuration;
        /**
         * 对手用户id
         */
        private String opponetUserId;
        /**
         * 对手头像
         */
        private String opponetPic;
        /**
         * 对手性别
         */
        private int opponetSex;
        /**
         * 对手分数
         */
        private int opponetScore;
        /**
         * 对手正确数
         */
        private int opponetRightCount;
        /**
         * 对手耗时
         */
        private long opponetDuration;

        public String getMyName() {
            return myName;
        }

        public void setMyName(String myName) {
            this.myName = myName;
        }

        public String getMyPic() {
            return myPic;
        }

        public void setMyPic(String myPic) {
            this.myPic = myPic;
        }

        public int getMySex() {
            return mySex;
        }

        public void setMySex(int mySex) {
            this.mySex = mySex;
        }

        public int getMyScore() {
            return myScore;
        }

        public void setMyScore(int myScore) {
            this.myScore = myScore;
        }

        public int getMyRightCount() {
            return myRightCount;
        }

        public void setMyRightCount(int myRightCount) {
            this.myRightCount = myRightCount;
        }

        public long getMyDuration() {
            return myDuration;
        }

        public void setMyDuration(long myDuration) {
            this.myDuration = myDuration;
        }

        public String getOpponetUserId() {
            return opponetUserId;
        }

        public void setOpponetUserId(String opponetUserId) {
            this.opponetUserId = opponetUserId;
        }

        public String getOpponetPic() {
            return opponetPic;
        }

        public void setOpponetPic(String opponetPic) {
            this.opponetPic = opponetPic;
        }

        public int getOpponetSex() {
            return opponetSex;
        }

        public void setOpponetSex(int opponetSex) {
            this.opponetSex = opponetSex;
        }

        public int getOpponetScore() {
            return opponetScore;
        }

        public void setOpponetScore(int opponetScore) {
            this.opponetScore = opponetScore;
        }

        public int getOpponetRightCount() {
            return opponetRightCount;
        }

        public void setOpponetRightCount(int opponetRightCount) {
            this.opponetRightCount = opponetRightCount;
        }

        public long getOpponetDuration() {
            return opponetDuration;
        }

        public void setOpponetDuration(long opponetDuration) {
            this.opponetDuration = opponetDuration;
        }

        @Override
        public String toString() {
            return "Extra{" +
                    "myName='" + myName + '\'' +
                    ", myPic='" + myPic + '\'' +
                    ", mySex=" + mySex +
                    ", myScore=" + myScore +
                    ", myRightCount=" + myRightCount +
                    ", myDuration=" + myDuration +
                    ", opponetUserId='" + opponetUserId + '\'' +
                    ", opponetPic='" + opponetPic + '\'' +
                    ", opponetSex=" + opponetSex +
                    ", opponetScore=" + opponetScore +
                    ", opponetRightCount=" + opponetRightCount +
                    ", opponetDuration=" + opponetDuration +
                    '}';
        }
    }
}
