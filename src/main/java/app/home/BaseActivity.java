package app.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

/**
 * Base of the pages a screen hosts: the page inflates getLayoutId(), then initViews and initData
 * run, in that order.
 */
public abstract class BaseActivity extends Fragment {
    public View rootView;
    public FragmentActivity activity;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(getLayoutId(), container, false);
        initViews();
        initData();
        return rootView;
    }

    public abstract int getLayoutId();

    public abstract void initData();

    public void initViews() {
    }

    /** Back closes the hosting screen. */
    public void goBack() {
        activity.finish();
    }
}
