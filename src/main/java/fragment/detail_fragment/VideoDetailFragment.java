package fragment.detail_fragment;

/**
 * Screen of item type 1101 (a video).
 */
public class VideoDetailFragment extends AbsDetailFragment {
}
