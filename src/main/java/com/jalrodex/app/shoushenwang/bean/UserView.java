/*
 * Data holder for a server reply about one user: a message, an integer status and a nested
 * DataBean with the user's profile and account figures. Values come in only through the setters,
 * and each getter hands back the field unchanged. DataBean's figures are typed in different ways:
 * some as primitives, one as a boxed Double, one as a String and some as plain Object. Those types
 * decide what an unset value looks like and how the two toString methods print it.
 */
package com.jalrodex.app.shoushenwang.bean;

public class UserView {

    /**
     * Null until setMsg is called; toString then prints it inside quotes as 'null'.
     */
    private String msg;
    private int status;
    /**
     * The nested record; it stays null if no DataBean is set, and toString then prints data=null.
     */
    private DataBean data;

    @Override
    public String toString() {
        // Builds one line from all three fields, and data is printed through DataBean.toString
        // when it is not null.
        return "UserView{" +
                "msg='" + msg + '\'' +
                ", status=" + status +
                ", data=" + data +
                '}';
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Static nested class, so it can be built without a UserView instance.
     */
    public static class DataBean {

        private int id;
        /**
         * Primitive flags and numbers start at false or 0, so an unset value cannot be told apart
         * from a real false or 0.
         */
        private boolean isbindOpenId;
        private String userName;
        private String icon;
        private long saleQty;
        /**
         * Typed as Object, so it holds whatever value is set, with no checks and no conversion;
         * callers must cast it themselves.
         */
        private Object incomeAmount;
        private int vipGrade;
        private String identityName;
        private int identityType;
        /**
         * Boxed Double rather than double, so it can stay null, unlike the primitive fields.
         */
        private Double stockAmount;
        private String mobile;
        private Object password;
        private String chiefName;
        /**
         * A String, not a number, so it is printed in quotes and cannot be used in arithmetic
         * without parsing.
         */
        private String publicAmount;
        private long createTime;
        private long updateTime;
        private Object recommendStatus;
        private Object placeOrderCount;
        private int subordinateAmount;
        private boolean isModify;

        @Override
        public String toString() {
            // Strings are wrapped in single quotes, while numbers, flags and Object fields are
            // printed bare. Every field appears, mobile and password among them.
            return "DataBean{" +
                    "id=" + id +
                    ", isbindOpenId=" + isbindOpenId +
                    ", userName='" + userName + '\'' +
                    ", icon='" + icon + '\'' +
                    ", saleQty=" + saleQty +
                    ", incomeAmount=" + incomeAmount +
                    ", vipGrade=" + vipGrade +
                    ", identityName='" + identityName + '\'' +
                    ", identityType=" + identityType +
                    ", stockAmount=" + stockAmount +
                    ", mobile='" + mobile + '\'' +
                    ", password=" + password +
                    ", chiefName='" + chiefName + '\'' +
                    ", publicAmount='" + publicAmount + '\'' +
                    ", createTime=" + createTime +
                    ", updateTime=" + updateTime +
                    ", recommendStatus=" + recommendStatus +
                    ", placeOrderCount=" + placeOrderCount +
                    ", subordinateAmount=" + subordinateAmount +
                    ", isModify=" + isModify +
                    '}';
        }

        /**
         * Under JavaBeans naming, isModify() and setModify() both map to a property called modify,
         * not to the field name isModify.
         */
        public boolean isModify() {
            return isModify;
        }

        public void setModify(boolean modify) {
            isModify = modify;
        }

        /**
         * The getter is named after the field; the setter below adds a Set prefix to that same
         * name.
         */
        public boolean isbindOpenId() {
            return isbindOpenId;
        }

        public void setIsbindOpenId(boolean isbindOpenId) {
            this.isbindOpenId = isbindOpenId;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public long getSaleQty() {
            return saleQty;
        }

        public void setSaleQty(long saleQty) {
            this.saleQty = saleQty;
        }

        public Object getIncomeAmount() {
            return incomeAmount;
        }

        public void setIncomeAmount(Object incomeAmount) {
            this.incomeAmount = incomeAmount;
        }

        public int getVipGrade() {
            return vipGrade;
        }

        public void setVipGrade(int vipGrade) {
            this.vipGrade = vipGrade;
        }

        public String getIdentityName() {
            return identityName;
        }

        public void setIdentityName(String identityName) {
            this.identityName = identityName;
        }

        public int getIdentityType() {
            return identityType;
        }

        public void setIdentityType(int identityType) {
            this.identityType = identityType;
        }

        public Double getStockAmount() {
            return stockAmount;
        }

        public void setStockAmount(Double stockAmount) {
            this.stockAmount = stockAmount;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public Object getPassword() {
            return password;
        }

        public void setPassword(Object password) {
            this.password = password;
        }

        public String getChiefName() {
            return chiefName;
        }

        public void setChiefName(String chiefName) {
            this.chiefName = chiefName;
        }

        public String getPublicAmount() {
            return publicAmount;
        }

        public void setPublicAmount(String publicAmount) {
            this.publicAmount = publicAmount;
        }

        public long getCreateTime() {
            return createTime;
        }

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }

        public long getUpdateTime() {
            return updateTime;
        }

        public void setUpdateTime(long updateTime) {
            this.updateTime = updateTime;
        }

        public Object getRecommendStatus() {
            return recommendStatus;
        }

        public void setRecommendStatus(Object recommendStatus) {
            this.recommendStatus = recommendStatus;
        }

        public Object getPlaceOrderCount() {
            return placeOrderCount;
        }

        public void setPlaceOrderCount(Object placeOrderCount) {
            this.placeOrderCount = placeOrderCount;
        }

        public int getSubordinateAmount() {
            return subordinateAmount;
        }

        public void setSubordinateAmount(int subordinateAmount) {
            this.subordinateAmount = subordinateAmount;
        }
    }
}
