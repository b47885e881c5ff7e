package fragment.detail_fragment;

import fragment.AbsTabFragment;

/**
 * Screen of item type 2001 (a course).
 */
public class CourseDetailFragment extends AbsTabFragment {
}
