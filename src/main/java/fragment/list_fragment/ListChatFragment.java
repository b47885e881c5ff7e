package fragment.list_fragment;

import fragment.AbsTabFragment;

/**
 * Screen of item type 402 (chats).
 */
public class ListChatFragment extends AbsTabFragment {
}
