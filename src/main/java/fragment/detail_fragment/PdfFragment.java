package fragment.detail_fragment;

import fragment.AbsTabFragment;

/**
 * Screen of item type 1002 (PDF).
 */
public class PdfFragment extends AbsTabFragment {
}
