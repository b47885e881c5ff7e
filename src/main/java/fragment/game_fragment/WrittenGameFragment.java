package fragment.game_fragment;

/**
 * Game of item type 206 (written).
 */
public class WrittenGameFragment extends AbsGameFragment {
}
