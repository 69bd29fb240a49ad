/*
 * Adapter for a ranking list whose rows show an avatar on a level-based background, a name
 * coloured by level, a level label and the rank. Ranks up to 3 use a separate top-three layout;
 * higher ranks use plain numeric text, coloured orange on the selected position. The rank text
 * size shrinks as the rank gets more digits. Tapping a row opens the current user's edit page when
 * the uid matches the session user, otherwise the other user's zone page.
 */
package com.didi.live.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.didi.live.R;
import com.didi.live.entity.GetOnLineLevelRankEntity.RanklistEntity;
import com.didi.live.helper.ImageLoader;
import com.didi.live.helper.LevelResources;
import com.didi.live.ui.activity.zone.MyZoneEditInfoActivity_;
import com.didi.live.ui.activity.zone.OtherZonePageFragmentActivity_;
import com.didi.live.ui.view.RichBgWithIconView;
import com.didi.live.ui.view.YzImageView;
import com.didi.live.ui.view.YzTextView;
import com.didi.live.util.StringUtils;
import com.didi.live.util.UserSession;

import java.util.List;

public class RankListAdapter extends BaseAdapter {

	private List<RanklistEntity> rankList;
	private Context context;
	/**
	 * -1 means no row is selected. setSelectedPosition does not redraw, so the caller must refresh
	 * the list to show the change.
	 */
	private int selectedPosition = -1;

	public RankListAdapter(Context context, List<RanklistEntity> rankList) {
		this.context = context;
		this.rankList = rankList;
	}

	public void setSelectedPosition(int position) {
		selectedPosition = position;
	}

	@Override
	public int getCount() {
		return rankList == null ? 0 : rankList.size();
	}

	@Override
	public Object getItem(int position) {
		// A null list yields null; otherwise the list throws for an out-of-range position.
		return rankList == null ? null : rankList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RankItemHolder holder = null;

		if (convertView == null) {
			LinearLayout layout = new LinearLayout(context);
			// With attachToRoot true, inflate returns the new LinearLayout wrapper, so convertView
			// is the wrapper around the item layout.
			convertView = LayoutInflater.from(context).inflate(R.layout.my_rank_item_view, layout, true);
			holder = new RankItemHolder(convertView);
		} else {
			holder = (RankItemHolder) convertView.getTag();
		}
		convertView.setTag(holder);

		final RanklistEntity item = rankList.get(position);
		// 头像
		holder.setLevelAndFace(item.getLevel(), item.getFace());
		// 名字
		holder.setNameAndColor(item.getLevel(), item.getNickname());
		// 等级
		holder.setLevel(item.getLev());
		// 排名

		if (item.getRankId() <= 3) {
			holder.showTopThreeRank(item.getRankId() + "");

		} else {
			holder.showNumberRank(item.getRankId() + "");
			// The highlight applies only to numeric ranks, because the colour is set on levelText.
			if (selectedPosition != -1 && selectedPosition == position) {
				holder.levelText.setTextColor(context.getResources().getColor(R.color.orange_text_color));

			} else {
				holder.levelText.setTextColor(context.getResources().getColor(R.color.gray));
			}
		}

		// 按排名位数调整字号
		if (item.getRankId() < 100) {
			holder.topThreeLevelText.setTextSize(0, (context.getResources().getDimension(R.dimen.Rank_list_num_font_big)));
			holder.levelText.setTextSize(0, (context.getResources().getDimension(R.dimen.Rank_list_num_font_big)));
		} else if (item.getRankId() >= 100 && item.getRankId() < 1000) {
			holder.levelText.setTextSize(0, (context.getResources().getDimension(R.dimen.Rank_list_num_font_big_over_4_digit)));
		} else {
			holder.levelText.setTextSize(0, (context.getResources().getDimension(R.dimen.Rank_list_num_font_big_over_5_digit)));
		}

		// A new listener is set on every bind so that it captures this row's item, not the one a
		// recycled view showed before.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//自己的空间进入编辑页，否则访问其他人空间
				if((item.getUid()+"").equals(UserSession.getUser().uid+"")){
					MyZoneEditInfoActivity_.intent(context).start();
				}else {
					OtherZonePageFragmentActivity_.intent(context).uid(item.getUid()+"").start();
				}

			}
		});

		return convertView;
	}

	public class RankItemHolder {

		public YzTextView topThreeLevelText;
		public YzTextView levelText;
		public RichBgWithIconView richBgView;
		public YzImageView headerImage;
		public YzTextView nameText;
		public YzTextView currentLevelText;
		public LinearLayout topThreeLayout;

		public RankItemHolder(View view) {
			topThreeLevelText = (YzTextView) view.findViewById(R.id.top_three_item_level_tv);
			levelText = (YzTextView) view.findViewById(R.id.level_tv);
			richBgView = (RichBgWithIconView) view.findViewById(R.id.rank_richbg_with_iconview);
			headerImage = (YzImageView) view.findViewById(R.id.user_header_iv);
			nameText = (YzTextView) view.findViewById(R.id.user_name);
			currentLevelText = (YzTextView) view.findViewById(R.id.current_level_tv);
			topThreeLayout = (LinearLayout) view.findViewById(R.id.top_three_layout);

		}

		public void showTopThreeRank(String text) {
			levelText.setVisibility(View.GONE);
			topThreeLayout.setVisibility(View.VISIBLE);
			topThreeLevelText.setText(text + "");
		}

		public void showNumberRank(String text) {
			levelText.setVisibility(View.VISIBLE);
			topThreeLayout.setVisibility(View.GONE);
			levelText.setText(text + "");
		}

		public void setLevelAndFace(int level, String faceUrl) {
			richBgView.setFaceBgAndLevelIconByLevel(level);
			// A blank face URL skips the load and clears the avatar left from a recycled row.
			if (!StringUtils.isBlank(faceUrl)) {
				// The relative face path is appended to a fixed base path and loaded at 200 by
				// 200.
				ImageLoader.loadImageSized("http://down.app.example/comm" + faceUrl, headerImage, 200, 200);
			} else {
				// A load still running for the row's previous user is cancelled first.
				Glide.clear(headerImage);
				// With the pending load cancelled, clearing the drawable leaves the avatar empty.
				headerImage.setImageDrawable(null);
			}
		}

		public void setNameAndColor(int level, String name) {
			// The colour resource is chosen by level through LevelResources and then resolved to a
			// colour value.
			nameText.setTextColor(context.getResources().getColor(LevelResources.getLevelColor(level, true)));
			nameText.setText(name);
		}

		public void setLevel(int level) {
			currentLevelText.setText("Lv." + level);
		}
	}

}
