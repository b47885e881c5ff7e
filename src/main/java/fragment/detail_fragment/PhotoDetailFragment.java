package fragment.detail_fragment;

import fragment.AbsTabFragment;

/**
 * Screen of item type 301 (a photo).
 */
public class PhotoDetailFragment extends AbsTabFragment {
}
