package entity_display;

/**
 * Result row of a question.
 */
public class MQuestion_Result {
}
