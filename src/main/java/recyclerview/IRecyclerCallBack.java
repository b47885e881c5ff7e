package recyclerview;

/**
 * Lets a list refresh its mark icons when a popup opened from one of its rows is closed.
 */
public interface IRecyclerCallBack {
    void updateMark();
}
