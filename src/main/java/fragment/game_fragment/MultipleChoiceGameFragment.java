package fragment.game_fragment;

/**
 * Game of item type 205 (multiple choice).
 */
public class MultipleChoiceGameFragment extends AbsGameFragment {
}
