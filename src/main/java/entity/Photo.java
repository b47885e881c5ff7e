package entity;

/**
 * A stored photo; only its mark and bookmark time are kept.
 */
public class Photo extends MItem {
}
