package fragment.single_fragment;

import fragment.AbsTabFragment;

/**
 * Screen of item type 15 (settings).
 */
public class SettingFragment extends AbsTabFragment {
}
