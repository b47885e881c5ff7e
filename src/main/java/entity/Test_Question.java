/*
 * Holds the data of one test-question row. Test_QuestionHandler writes these fields to columns of
 * the same names, and the setters only assign.
 */
package entity;

/**
 * One question of a test run; IsCorrect -1 means unanswered.
 */
public class Test_Question {
    public int TestID;
    public String QuestionID;
    public String ChoiceID;
    public int IsCorrect;

    public void setTestID(int testID) {
        TestID = testID;
    }

    public void setQuestionID(String questionID) {
        QuestionID = questionID;
    }

    public void setChoiceID(String choiceID) {
        ChoiceID = choiceID;
    }

    public void setIsCorrect(int isCorrect) {
        IsCorrect = isCorrect;
    }
}
