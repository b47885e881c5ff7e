package fragment.list_fragment;

import fragment.AbsTabFragment;

/**
 * Screen of item type 20 (courses).
 */
public class CourseListFragment extends AbsTabFragment {
}
