/*
 * Inflates a seat panel with three SeatItemLayout rows (car, ship, plane) and a no-seat note. Each
 * row's effect view is hidden when the panel is created. Callers can attach one shared click
 * listener to all three rows and toggle the note.
 */
package com.didi.live.ui.view.zone;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.live.R;

public class ZoneMyCarView extends LinearLayout {

	private final int carType    = 1;
	private final int shipType   = 2;
	private final int planeType  = 3;

	private final String placeholderUrl = "res://org.sample.app/2130903086";

	private SeatItemLayout carSeat;
	private SeatItemLayout shipSeat;
	private SeatItemLayout planeSeat;
	private TextView noSeatNote;

	public ZoneMyCarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	private void initView(Context ctx) {
		View view = LayoutInflater.from(ctx).inflate(R.layout.zone_myseat_view, this, true);
		carSeat = (SeatItemLayout) view.findViewById(R.id.zone_seat_car);
		shipSeat = (SeatItemLayout) view.findViewById(R.id.zone_seat_ship);
		planeSeat = (SeatItemLayout) view.findViewById(R.id.zone_seat_plane);
		noSeatNote = (TextView) view.findViewById(R.id.no_seat_note);
		// Reads SeatItemLayout's effectView field directly, which requires the row layouts to have
		// been inflated above.
		carSeat.effectView.setVisibility(View.GONE);
		shipSeat.effectView.setVisibility(View.GONE);
		planeSeat.effectView.setVisibility(View.GONE);
	}

	/**
	 * All three rows share one listener, so it must tell them apart by the view it receives, for
	 * example by its id.
	 */
	public void setSeatItemCliclListener(OnClickListener clickListener){
		planeSeat.setOnClickListener(clickListener);
		shipSeat.setOnClickListener(clickListener);
		carSeat.setOnClickListener(clickListener);
	}

	/**
	 * Hiding uses GONE, so the note takes no space when it is absent.
	 */
	public void setNoSeatNoteVisiable(boolean isVisibable){
		if(isVisibable){
			noSeatNote.setVisibility(View.VISIBLE);
		}else {
			noSeatNote.setVisibility(View.GONE);
		}
	}
}
