package com.jalralin.internal;

/**
 * The host's answer to a numbered question of its questionnaire, kept with a test result.
 */
public class QuestionAnswer {

    public int QuestionNumber;
    public String Answer;

    public QuestionAnswer(int questionNumber, String answer) {
        QuestionNumber = questionNumber;
        Answer = answer;
    }
}
