package entity;

/**
 * An imported pack; Type 2 marks an article pack.
 */
public class Pack {
    public String ID;
    public int Type;

    public Pack() {
    }
}
