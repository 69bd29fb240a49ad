/*
 * Searches friends, rooms and chat records for a keyword and shows the matches as a sectioned
 * list, with one header for each category that has matches. SearchFilter.performFiltering runs the
 * three SearchUtils queries and packs the lists into a SearchResults holder. publishResults then
 * swaps the lists in, rebuilds sectionHeaders in a fixed order and calls notifyDataSetChanged,
 * which makes SectionedAdapter drop its cached position mappings. Each per-row method maps a
 * section index back to its category by comparing header text with sectionTitles, so
 * sectionHeaders must stay in step with the three lists. OnSearchListener hears whether a search
 * produced results, and hears about a row tap before navigation starts.
 */
package com.didi.live.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.live.R;
import com.didi.live.entity.SearchChatRecordBean;
import com.didi.live.entity.yzcontacts.Friend;
import com.didi.live.entity.yzcontacts.RoomBean;
import com.didi.live.helper.ImageLoader;
import com.didi.live.ui.activity.SingleChatActivity_;
import com.didi.live.ui.activity.ViewerLiveActivity_;
import com.didi.live.ui.activity.zone.OtherZonePageFragmentActivity_;
import com.didi.live.ui.view.RichBgWithIconView;
import com.didi.live.ui.view.YzImageView;
import com.didi.live.util.SearchUtils;
import com.didi.live.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索列表adapter
 */
public class SearchResultAdapter extends  SectionedAdapter implements Filterable {
	/**
	 * Index 0 labels the friend section, 1 the room section and 2 the chat-record section; the
	 * isXxxSection checks compare against these exact strings, and publishResults adds them in
	 * this order.
	 */
	private static String sectionTitles[] = { "寨友", "包房", "聊天记录" };
	private SearchFilter filter;
	/**
	 * Holds only the titles of non-empty categories, in display order, so its indices are the
	 * section indices SectionedAdapter passes in.
	 */
	private List<String> sectionHeaders = new ArrayList<String>();
	private List<Friend> friends = new ArrayList<Friend>();
	private List<RoomBean> rooms = new ArrayList<RoomBean>();
	private List<SearchChatRecordBean> records = new ArrayList<SearchChatRecordBean>();
	private Context context;
	/**
	 * Set to the published query text in publishResults and null before the first publish.
	 */
	private String keyword;
	private OnSearchListener searchListener;

	public SearchResultAdapter(Context context) {
		this.context = context;
	}

	@Override
	public Object getChild(int section, int position) {
		return null;
	}

	@Override
	public long getChildId(int section, int position) {
		return 0;
	}

	@Override
	public int getSectionCount() {
		return sectionHeaders.size();
	}

	@Override
	public int getChildCount(int section) {
		// Any section that is neither the friend nor the room section is counted as the
		// chat-record section.
		return isFriendSection(section) ? friends.size() : (isRoomSection(section)?rooms.size():records.size());
	}

	@Override
	public View getChildView(int section, int position, View convertView,
			ViewGroup parent) {
		if (convertView == null) {
			LayoutInflater li = (LayoutInflater) parent.getContext()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			convertView = li.inflate(R.layout.search_view_list_item, null);
		}

		TextView tv_nickname = (TextView) convertView
				.findViewById(R.id.tv_nickname);
		YzImageView head_view = (YzImageView) convertView
				.findViewById(R.id.head_view);
		RichBgWithIconView  rbv= (RichBgWithIconView) convertView.findViewById(R.id.search_richbg_with_icon_view);
		//设置头像
		if (isFriendSection(section)) {
			ImageLoader.loadSizedImage(head_view,
					com.didi.live.util.ViewUtils.getImageUrl(friends
							.get(position).faceImg), friends.get(position).sex);
			rbv.setLevel(friends.get(position).level,true);
		} else if(isRoomSection(section)){
            ImageLoader.loadSizedImage(head_view,
                    com.didi.live.util.ViewUtils.getImageUrl(rooms.get(position).faceimg),-1);
        }else{
			ImageLoader.loadSizedImage(head_view,
					com.didi.live.util.ViewUtils.getImageUrl(records
							.get(position).face),-1);
		}
		//设置标题
		String title;
		if (isFriendSection(section)) {
			title = friends.get(position).nickName;
		} else if(isRoomSection(section)){
			title = rooms.get(position).barName;
        }else{
			SearchChatRecordBean sc = records.get(position);
			// Type 0 records, which onClick opens as single chats, show the uid in parentheses;
			// for example title "abc" with uid 42 gives "abc(42)".
			title = sc.type==0? sc.title +"("+sc.uid+")":sc.title;
		}
		// Only friends carry a level; rooms and records take the colour of level 0.
		int level = isFriendSection(section) ? friends.get(position).level : 0;
		// The colour id comes from LevelResources and is resolved through the context's resources
		// on every bind.
		tv_nickname.setTextColor(context.getResources().getColor(com.didi.live.helper.LevelResources.getLevelColor(level,true)));
		tv_nickname.setText(title);

		//设置其他文字信息
		if (isFriendSection(section)) {
			Friend friend = friends.get(position);
			String beizhu = "";
			if (com.didi.live.util.StringUtils.isNotBlank(friend.remarkName)
					&& friend.remarkName.contains(keyword)) {
				beizhu = "备注:" + friend.remarkName;
			} else {
				beizhu = "寨号:" + friend.uid;
			}
		} else if(isRecordSection(section)){
			SearchChatRecordBean sc = records.get(position);
			String beizhu = sc.searchMsgNum + "条关于\"" + keyword + "\"的聊天记录";
		}

		// A fresh listener is attached on every bind, so a recycled view always carries the
		// section and position of the row it now shows.
		convertView.setOnClickListener(new ItemClickListener(section, position));

		return convertView;
	}

	/**
	 * Tests the header text rather than a fixed index because empty categories get no section;
	 * with no matching friends, section 0 is the room or record section.
	 */
	private boolean isFriendSection(int section) {
		return sectionTitles[0].equals(sectionHeaders
				.get(section));
	}

    private boolean isRoomSection(int section){
        return sectionTitles[1].equals(sectionHeaders
                .get(section));
    }

	private boolean isRecordSection(int section){
		return sectionTitles[2].equals(sectionHeaders
				.get(section));
	}

	@Override
	public View getSectionView(int section, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = createSectionView();
		}

		TextView tv_search_textview = (TextView) convertView
				.findViewById(R.id.search_textview);
		tv_search_textview.setText(sectionHeaders.get(section));
		// Returning true consumes every touch on a header, so headers do not react as list rows;
		// the only effect is that the soft keyboard is hidden.
		convertView.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				ViewUtils.hideKeyboard(v);
				return true;
			}
		});

		return convertView;
	}

	@NonNull
	private LinearLayout createSectionView() {
		LinearLayout ll = new LinearLayout(context);
		ll.setBackgroundColor(context.getResources()
				.getColor(R.color.background_color));
		TextView tv = new TextView(context);
		tv.setGravity(Gravity.CENTER_VERTICAL);
		tv.setPadding(30, 16, 0, 16);
		tv.setId(R.id.search_textview);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
		tv.setTextColor(context.getResources().getColor(
				R.color.gray2_color));
		ll.addView(tv);
		return ll;
	}

	@Override
	public Filter getFilter() {
		// Created lazily on first use and then reused for every later query on this adapter.
		if (filter == null) {
			filter = new SearchFilter();
		}

		return filter;
	}

	public void setOnSearchListener(OnSearchListener searchListener) {
		this.searchListener = searchListener;
	}

	/**
	 * Carries the three result lists from the background filtering pass to publishResults through
	 * FilterResults.values.
	 */
	private class SearchResults {
		public List<Friend> friends;
		public List<RoomBean> rooms;
		public List<SearchChatRecordBean> records;
	}

	private class ItemClickListener implements View.OnClickListener {

		private int section;
		private int position;

		public ItemClickListener(int section, int position) {
			this.section = section;
			this.position = position;
		}

		@Override
		public void onClick(View v) {
            // The listener is notified before the target activity is started.
            if(searchListener != null){
                searchListener.onItemClicked();
            }
			if (isFriendSection(section)) {
				Friend friend = friends.get(position);
				OtherZonePageFragmentActivity_.intent(context).uid(friend.uid)
						.sex(friend.sex).start();
			} else if(isRoomSection(section)){
                RoomBean roombean = rooms.get(position);
                //打开房间
                ViewerLiveActivity_.intent(context).roomId(Integer.parseInt(roombean.barId)).start();
			}else{
				SearchChatRecordBean sc = records.get(position);
                // Type 0 records open a single chat with the record's uid; any other type opens
                // the room given by barId.
                if (sc.type == 0){
                    SingleChatActivity_.intent(context).uid(sc.uid).start();
                }else{
                    ViewerLiveActivity_.intent(context).roomId(Integer.valueOf(sc.barId)).start();
                }
            }
		}

	}

	private class SearchFilter extends Filter {

		@Override
		protected FilterResults performFiltering(CharSequence searchText) {
			FilterResults filterResults = new FilterResults();
			// An empty query yields count 0, so publishResults reports no results and leaves the
			// current lists on screen.
			if (searchText == null || searchText.length() == 0) {
				filterResults.values = null;
				filterResults.count = 0;
			} else {
				SearchResults searchResults = new SearchResults();

				List<Friend> resultFriends = searchResults.friends = SearchUtils.searchFriends(searchText.toString());
				List<RoomBean> resultRooms = searchResults.rooms = SearchUtils.searchRooms(searchText.toString());
				List<SearchChatRecordBean> resultRecord = searchResults.records = SearchUtils.searchChatRecords(searchText.toString());
				
				filterResults.values = searchResults;
				// The count only signals whether anything matched; taking the largest size makes
				// it non-zero when any one category has hits. For example, 0 friends, 3 rooms and
				// 1 record give 3.
				filterResults.count = Math.max(Math.max(resultFriends.size(), resultRooms.size()),
                        resultRecord.size());
			}
			return filterResults;
		}

		@Override
		protected void publishResults(CharSequence charSequence,
				FilterResults filterResults) {
			keyword = charSequence.toString();

			// When there are no results, only the listener is told; the previous lists and headers
			// stay as they were and no refresh is triggered.
			if (filterResults == null || filterResults.count == 0) {
				if (searchListener != null) {
					searchListener.onResultsPublished(false, keyword);
				}
			} else {
				if (searchListener != null) {
					searchListener.onResultsPublished(true, keyword);
				}

				SearchResults searchResults = (SearchResults) filterResults.values;

				friends.clear();
				rooms.clear();
				records.clear();
				sectionHeaders.clear();
				friends = searchResults.friends;
				rooms = searchResults.rooms;
				records = searchResults.records;
				// Headers are rebuilt in the fixed order friends, rooms, records, and empty
				// categories are skipped. For example, 2 friends, 0 rooms and 5 records give two
				// sections, with section 1 mapping to records.
				if (friends.size() > 0) {
					sectionHeaders.add(sectionTitles[0]);
				}

				if (rooms.size() > 0) {
					sectionHeaders.add(sectionTitles[1]);
				}

				if (records.size() > 0) {
					sectionHeaders.add(sectionTitles[2]);
				}

				// Calls SectionedAdapter's override, which clears its cached counts and position
				// mappings before the list redraws.
				notifyDataSetChanged();
			}
		}
	}

	/**
	 * Callback for search outcomes and row taps; it is optional, and every call site checks it for
	 * null first.
	 */
	public interface OnSearchListener {
		/**
		 * 结果已发布
		 * 
		 * @param hasResults
		 *            是否有搜索结果
		 */
		void onResultsPublished(boolean hasResults, String keyword);
        /**
         * 条目点击回调
         */
        void onItemClicked();
	}
}
