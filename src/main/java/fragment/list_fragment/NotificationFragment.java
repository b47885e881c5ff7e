package fragment.list_fragment;

import fragment.AbsTabFragment;

/**
 * Screen of item type 1204 (notifications).
 */
public class NotificationFragment extends AbsTabFragment {
}
