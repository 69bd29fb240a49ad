/*
 * Shows, in a translucent dialog without a title, the users who gave the most gifts to the uid
 * passed to newInstance. The uid goes into the fragment arguments, so it survives when the
 * fragment is recreated. onViewCreated reads it and requests the list. The reply fills the
 * ListView through ContributionListAdapter, or else leaves the empty view showing. onStart sets
 * the window width to four fifths of the screen.
 */
package com.didi.live.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.didi.live.R;
import com.didi.live.api.ApiRequests;
import com.didi.live.api.UiCallback;
import com.didi.live.entity.OnLineRankListBean;
import com.didi.live.ui.adapter.ContributionListAdapter;
import com.didi.live.util.ListUtils;
import com.didi.live.util.ScreenUtils;
import com.didi.live.util.ToastUtils;

/**
 * 贵人榜：给某个用户（直播间里就是主播，房间号即主播uid）送礼最多的人
 */
public class GuirenDialogFragment extends DialogFragment {

    /**
     * Bundle key that newInstance writes and onViewCreated reads, so the two must stay the same.
     */
    private static final String ARG_UID = "uid";

    private ListView listView;
    private TextView emptyView;

    public static GuirenDialogFragment newInstance(String uid) {
        GuirenDialogFragment fragment = new GuirenDialogFragment();
        Bundle args = new Bundle();
        args.putString(ARG_UID, uid);
        // Passing the uid as arguments rather than through a constructor keeps it available after
        // the system recreates the fragment.
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.translucent_dialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_guiren_dialog, container, false);
        listView = (ListView) view.findViewById(R.id.lv_guiren);
        emptyView = (TextView) view.findViewById(R.id.tv_guiren_empty);
        // The list shows emptyView whenever its adapter is unset or empty, so before the reply
        // arrives the empty text view is what the user sees.
        listView.setEmptyView(emptyView);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // 浮动的对话框窗口默认包裹内容，这里给列表一个固定宽度
        getDialog().getWindow().setLayout(getDialogWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private int getDialogWidth() {
        // Integer math gives four fifths of the width: for example a 1080 px screen gives 1080 * 4
        // / 5 = 864 px, also used as the width passed to the adapter.
        return ScreenUtils.getScreenWidth(getActivity()) * 4 / 5;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The request runs only after the views exist, because the callback writes to listView and
        // emptyView.
        loadGuiren(getArguments().getString(ARG_UID));
    }

    private void loadGuiren(String uid) {
        ApiRequests.getOnLineRankUser(uid, 1, new UiCallback<OnLineRankListBean>() {
            @Override
            public void onSucceeded(OnLineRankListBean rankList) {
                // 弹窗已关闭就不再更新
                if (!isAdded()) return;
                if (rankList.httpRequestSuccess()) {
                    // A successful reply with a null or empty ranklist sets no adapter, so the
                    // list keeps showing emptyView, now with the empty message.
                    if (ListUtils.isNotEmptyList(rankList.ranklist)) {
                        listView.setAdapter(new ContributionListAdapter<>(getActivity(), rankList.ranklist,
                                getDialogWidth(), 0));
                    } else {
                        emptyView.setText(R.string.guiren_empty);
                    }
                } else {
                    // A reply the server marked as failed shows its own detail toast, and the list
                    // is left unchanged.
                    rankList.toastDetail();
                }
            }

            @Override
            public void onFailed() {
                // Network failure only shows a connection-error toast, without checking isAdded.
                ToastUtils.showConnectError();
            }
        });
    }
}
