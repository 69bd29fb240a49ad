/*
 * Empty annotated fragment from which MainContentFragment_ is generated.
 */
package com.didi.live.ui.fragment;

import com.didi.live.base.BaseFragment;

import org.androidannotations.annotations.EFragment;

@EFragment
public class MainContentFragment extends BaseFragment {

}
