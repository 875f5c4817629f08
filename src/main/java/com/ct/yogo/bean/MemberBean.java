/*
 * Mutable model of the logged-in member, read from the login and VIP-centre responses and settable
 * field by field on the client. Plain int fields such as age, points and membershipGradeId read 0
 * when their key is missing, and for membershipGradeId 0 is the value the field comment gives for
 * the lowest grade. Neither membershipGrade nor MembershipGradeBean has a setter, so grade data
 * comes only from parsing. Grades link upward through nextLevelGrade.
 */
package com.ct.yogo.bean;

/**
 * The logged-in member (data.member of /member/login, data.member of /member/vipCenter).
 * memberName is filled from the saved grade name (UserInfo.getLoginInfo).
 */
public class MemberBean {
    /**
     * The member id is a String here, while grade ids in MembershipGradeBean are int.
     */
    private String id;
    private String userName;
    private String telephone;
    /**
     * password has a setter but no getter, so it can be written into this object but not read back
     * from it.
     */
    private String password;
    private String sex;
    private String headUrl;
    private int age;
    private int points;
    private String wechatId;
    private String qqId;
    private int membershipGradeId;    // 0 普通, 1..3 会员等级
    private String createTime;
    private String modifyTime;
    private String expirationTime;
    private String memberName;
    /**
     * Only a getter exists, so this nested grade is whatever the response held, and null if its
     * key is absent.
     */
    private MembershipGradeBean membershipGrade;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public int getPoints() {
        return points;
    }

    public void setPoints(int points) {
        this.points = points;
    }

    public String getWechatId() {
        return wechatId;
    }

    public void setWechatId(String wechatId) {
        this.wechatId = wechatId;
    }

    public String getQqId() {
        return qqId;
    }

    public void setQqId(String qqId) {
        this.qqId = qqId;
    }

    public int getMembershipGradeId() {
        return membershipGradeId;
    }

    public void setMembershipGradeId(int membershipGradeId) {
        this.membershipGradeId = membershipGradeId;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getModifyTime() {
        return modifyTime;
    }

    public void setModifyTime(String modifyTime) {
        this.modifyTime = modifyTime;
    }

    public String getExpirationTime() {
        return expirationTime;
    }

    public void setExpirationTime(String expirationTime) {
        this.expirationTime = expirationTime;
    }

    public String getMemberName() {
        return memberName;
    }

    public void setMemberName(String memberName) {
        this.memberName = memberName;
    }

    public MembershipGradeBean getMembershipGrade() {
        return membershipGrade;
    }

    /**
     * A membership grade (VIP level); also the element of VipCenter.getMembershipGradeList().
     */
    public static class MembershipGradeBean {
        private int id;
        private String name;
        /**
         * price and discount are doubles, so round them when showing or comparing money; for
         * example, 0.1 + 0.2 gives 0.30000000000000004 as a double.
         */
        private double price;
        private int validPeriodDay;
        private double discount;
        private int count;    // 赠品数量
        private int productSkuId;    // 赠品SKU
        private ProductBean product;    // 赠品
        private int endDay;
        private MembershipGradeBean nextLevelGrade;    // null at the top grade

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public double getPrice() {
            return price;
        }

        public int getValidPeriodDay() {
            return validPeriodDay;
        }

        public double getDiscount() {
            return discount;
        }

        public int getCount() {
            return count;
        }

        public int getProductSkuId() {
            return productSkuId;
        }

        public ProductBean getProduct() {
            return product;
        }

        public int getEndDay() {
            return endDay;
        }

        /**
         * Calling this repeatedly walks up the chain of grades; a loop over it must stop on null,
         * which the field comment gives for the top grade.
         */
        public MembershipGradeBean getNextLevelGrade() {
            return nextLevelGrade;
        }
    }
}
