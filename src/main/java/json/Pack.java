/*
 * Carries a single pack ID string; the empty constructor leaves it null.
 */
package json;

public class Pack {
    public String packID;

    public Pack() {
    }
}
