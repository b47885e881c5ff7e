package fragment.single_fragment;

import fragment.AbsTabFragment;

/**
 * Screen of item type 13 (feedback).
 */
public class FeedbackFragment extends AbsTabFragment {
}
