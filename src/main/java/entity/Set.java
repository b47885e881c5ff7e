package entity;

/**
 * A flashcard set; ItemID is its SetsID.
 */
public class Set extends MItem {
}
