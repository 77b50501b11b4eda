package app.home;

import androidx.fragment.app.Fragment;

/**
 * Base of the app's pages that a screen hosts.
 */
public class BaseFragment extends Fragment {
    /** A hook for the host page; nothing by default. */
    public void onPrepare() {
    }
}
