package fragment.list_fragment;

import fragment.AbsTabFragment;

/**
 * Screen of item type 3 (photos).
 */
public class PhotosFragment extends AbsTabFragment {
}
