/*
 * Holds one page of frequently asked questions, each a nested question-and-answer pair, along with
 * the total page count.
 */
package com.seltaza.igas.entity;

import java.util.List;

/**
 * 常见问题（分页）
 */
public class QuestionResp {
    /** 总页数 */
    private int pages;
    private List<QuestionBean> list;

    public QuestionResp() {

    }

    /**
     * pages is a primitive int, so an unset count reads as 0 rather than null.
     */
    public int getPages() {
        return pages;
    }

    public void setPages(int pages) {
        this.pages = pages;
    }

    public List<QuestionBean> getList() {
        return list;
    }

    public void setList(List<QuestionBean> list) {
        this.list = list;
    }

    /**
     * 问题
     */
    public static class QuestionBean {
        /** 问题 */
        private String question;
        /** 解答 */
        private String answer;

        /**
         * QuestionBean is a static nested class, so it can be created without an enclosing
         * QuestionResp instance.
         */
        public QuestionBean() {

        }

        public String getQuestion() {
            return question;
        }

        public void setQuestion(String question) {
            this.question = question;
        }

        public String getAnswer() {
            return answer;
        }

        public void setAnswer(String answer) {
            this.answer = answer;
        }
    }
}
