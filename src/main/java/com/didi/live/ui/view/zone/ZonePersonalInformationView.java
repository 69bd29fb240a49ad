/*
 * Shows a single horizontally scrolling strip of photos backed by PhotoWallAdapter. The two
 * listener setters only store their listeners, and setPhotos copies them into the new adapter it
 * builds on every call. So listeners must be set before setPhotos for them to take effect.
 * setPhotoRecycleViewVisiable swaps between the strip and the no-photo note, or hides the whole
 * view.
 */
package com.didi.live.ui.view.zone;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.live.R;
import com.didi.live.ui.adapter.PhotoWallAdapter;

import java.util.ArrayList;
import java.util.List;

public class ZonePersonalInformationView extends LinearLayout{

	private PhotoWallAdapter.PhotoClickListener photoItemClickListener;
	private PhotoWallAdapter.AddPhotoListener addPhotoClickListener;
	private RecyclerView photoRecyclerView;
	/**
	 * This is the one list handed to each adapter. setPhotos clears and refills it in place rather
	 * than replacing it.
	 */
	private List<String> photos = new ArrayList<>();
	private PhotoWallAdapter photoAdapter = null;
	private TextView noPhotoNote;
	private ImageView rightArrowIcon;


	/**
	 * Takes effect only on the next setPhotos call, because an existing adapter keeps its old
	 * listener.
	 */
	public void setmPhotoRvItemClickListener(PhotoWallAdapter.PhotoClickListener photoItemClickListener) {
		this.photoItemClickListener = photoItemClickListener;
	}

	public void setmAddPhotoClickListener(PhotoWallAdapter.AddPhotoListener addPhotoClickListener) {
		this.addPhotoClickListener = addPhotoClickListener;
	}

	public ZonePersonalInformationView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public ZonePersonalInformationView(Context context) {
		this(context, null);
	}

	private void initView(Context ctx) {
		View view = LayoutInflater.from(ctx).inflate(R.layout.zone_personal_infomation_view, this, true);
		photoRecyclerView = (RecyclerView) view.findViewById(R.id.zone_photo_rv);
		rightArrowIcon = (ImageView) view.findViewById(R.id.right_arrow_icon);
		noPhotoNote = (TextView) view.findViewById(R.id.no_photo_note_tv);
		// A span count of 1 with horizontal orientation gives a single row that scrolls sideways.
		StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL);
		photoRecyclerView.setLayoutManager(layoutManager);
		// The spacing decoration is added only here, so repeated setPhotos calls don't stack extra
		// spacing.
		PhotoWallAdapter.PhotoSpacingDecoration spacingDecoration = new PhotoWallAdapter.PhotoSpacingDecoration(5);
		photoRecyclerView.addItemDecoration(spacingDecoration);
	}

	public void setPhotos(List<String> list, boolean isMediaType) {
		// A null list is ignored, and the current adapter and photos stay as they were.
		if (list != null) {
			// An empty list shows the strip and hides the no-photo note. Then an adapter with zero
			// photos is built.
			if (list.size() == 0){
				setPhotoRecycleViewVisiable(true);
			}
			photos.clear();
			photos.addAll(list);
			photoAdapter = new PhotoWallAdapter(photos, getContext(), isMediaType);
			photoAdapter.setPhotoClickListener(photoItemClickListener);
			photoAdapter.setAddPhotoListener(addPhotoClickListener);
			// A new layout manager replaces the one set in initView on every call.
			StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager
					.HORIZONTAL);
			photoRecyclerView.setLayoutManager(layoutManager);
			photoRecyclerView.setAdapter(photoAdapter);
		}
	}

	public void setPhotoRecycleViewVisiable(boolean isPhotoRecycleViewVisiable){
		if(isPhotoRecycleViewVisiable){
			photoRecyclerView.setVisibility(View.VISIBLE);
			noPhotoNote.setVisibility(View.GONE);
		}else {
			// With false the whole view is hidden, not just the strip, and the note keeps its
			// previous visibility.
			setVisibility(View.GONE);
		}
	}

}
