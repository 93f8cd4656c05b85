/*
 * Reply bean for one page of income and expense rows, each with an id, a name, a time, an amount
 * and a flag for the sign.
 */
package com.jalrodex.app.shoushenwang.bean;

import java.util.List;

/**
 * Reply listing one page of income and expense rows.
 */
public class IncomeExpenseView {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private int id;
        private String incomeExpenseName;
        /**
         * createTime and money are boxed, so a row without them holds null, and unboxing that null
         * throws.
         */
        private Long createTime;
        private Double money;
        /**
         * true for income, false for expense.
         */
        private boolean plusMinus;

        public int getId() {
            return id;
        }

        public String getIncomeExpenseName() {
            return incomeExpenseName;
        }

        public Long getCreateTime() {
            return createTime;
        }

        public Double getMoney() {
            return money;
        }

        public boolean isPlusMinus() {
            return plusMinus;
        }
    }
}
