package fragment.game_fragment;

/**
 * Game of item type 207 (two players).
 */
public class TwoPlayerGameFragment extends AbsGameFragment {
}
