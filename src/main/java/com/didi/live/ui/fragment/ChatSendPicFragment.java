/*
 * Photo-sending panel at the bottom of a chat. It loads recent photos into a grid through
 * AlbumLoader and hands the grid adapter the shared selectedPhotos list along with MAX_COUNT.
 * onSelectResult keeps the send button's enabled state and count in step with the selection.
 * Sending passes a copy of the selection to the host activity, then clears it and refreshes the
 * grid and button.
 */
package com.didi.live.ui.fragment;

import android.content.Context;
import android.widget.GridView;
import android.widget.TextView;

import com.didi.live.R;
import com.didi.live.base.BaseFragment;
import com.didi.live.entity.photo.PhotoEntity;
import com.didi.live.helper.AlbumLoader;
import com.didi.live.ui.activity.PhotoViewUI_;
import com.didi.live.ui.adapter.PhotoGridAdapter;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天页底部的发图片面板：最近的照片，勾选后点发送交给宿主的 PhotoSendListener。
 */
@EFragment(R.layout.fragment_chat_send_pic)
public class ChatSendPicFragment extends BaseFragment implements PhotoGridAdapter.OnPhotoActionListener {

    /**
     * 一次最多发送的张数
     */
    private static final int MAX_COUNT = 9;

    @ViewById(R.id.gv_chat_send_pic)
    GridView photoGrid;

    @ViewById(R.id.tv_chat_send_pic)
    TextView sendButton;

    private PhotoSendListener sendListener;
    private ArrayList<PhotoEntity> photos = new ArrayList<>();
    /**
     * Passed to PhotoGridAdapter together with MAX_COUNT; this class reads its size and clears it
     * after sending.
     */
    private ArrayList<PhotoEntity> selectedPhotos = new ArrayList<>();
    private PhotoGridAdapter adapter;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // 宿主没实现 PhotoSendListener 时发送按钮不起作用
        if (context instanceof PhotoSendListener) {
            sendListener = (PhotoSendListener) context;
        }
    }

    @AfterViews
    void initViews() {
        adapter = new PhotoGridAdapter(getActivity(), photos, selectedPhotos, MAX_COUNT,
                getString(R.string.chat_send_pic_limit), this);
        photoGrid.setAdapter(adapter);
        updateSendButton();
        AlbumLoader.loadRecentPhotos(new AlbumLoader.PhotoListCallback() {
            @Override
            public void onPhotosLoaded(List<PhotoEntity> entities) {
                // The grid starts empty and is filled only when the loader calls back.
                adapter.replaceItems(entities);
            }
        });
    }

    @Click(R.id.tv_chat_send_pic)
    void onSendClick() {
        if (sendListener != null) {
            // A copy is handed over because selectedPhotos is cleared on the next line.
            sendListener.send(new ArrayList<>(selectedPhotos));
        }
        selectedPhotos.clear();
        adapter.notifyDataSetChanged();
        updateSendButton();
    }

    @Override
    public void onSelectResult(PhotoEntity entity) {
        // Runs after each change to the selection, so the count on the button follows the picks.
        updateSendButton();
    }

    /**
     * 点图片看大图
     */
    @Override
    public void onItemClick(PhotoEntity entity, int position) {
        PhotoViewUI_.intent(getActivity()).objectPath(entity.getOriginalPath()).source(1).start();
    }

    private void updateSendButton() {
        sendButton.setEnabled(!selectedPhotos.isEmpty());
        // Example: with 3 photos selected the button reads the send text plus "(3)" and is
        // enabled; with none it shows the plain send text and is disabled.
        sendButton.setText(selectedPhotos.isEmpty() ? getString(R.string.send)
                : getString(R.string.send) + "(" + selectedPhotos.size() + ")");
    }

    public interface PhotoSendListener {
        void send(List<PhotoEntity> photos);
    }
}
