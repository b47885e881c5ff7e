package fragment.game_fragment;

/**
 * Game of item type 208 (hangman).
 */
public class HangManGameFragment extends AbsGameFragment {
}
