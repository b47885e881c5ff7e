package fragment.game_fragment;

/**
 * Game of item type 203 (matching).
 */
public class MatchGameFragment extends AbsGameFragment {
}
