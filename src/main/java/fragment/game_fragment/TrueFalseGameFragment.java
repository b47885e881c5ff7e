package fragment.game_fragment;

/**
 * Game of item type 204 (true/false).
 */
public class TrueFalseGameFragment extends AbsGameFragment {
}
