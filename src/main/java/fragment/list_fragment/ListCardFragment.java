package fragment.list_fragment;

import fragment.AbsTabFragment;

/**
 * Screen of item type 201 (flashcard sets).
 */
public class ListCardFragment extends AbsTabFragment {
}
