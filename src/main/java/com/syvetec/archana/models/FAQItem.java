package com.syvetec.archana.models;

/**
 * One help entry: a question and its answer; the closing note has an empty answer.
 */
public class FAQItem {

    public String question = "";
    public String answer = "";

    public FAQItem(String question, String answer) {
        this.question = question;
        this.answer = answer;
    }
}
