package fragment.list_fragment;

import fragment.AbsTabFragment;

/**
 * Screen of item type 1203 (contacts).
 */
public class ContactFragment extends AbsTabFragment {
}
