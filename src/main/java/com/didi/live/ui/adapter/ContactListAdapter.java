/*
 * Backs a sticky-header contact list in which each row shows a contact's name, phone and profile
 * badges, plus either an action label or a checkbox depending on the check mode. setContacts
 * stores the list, clears selections and derives the section arrays (start positions and their
 * letters) from runs of equal first letters. getView, the header methods and the SectionIndexer
 * methods all read those arrays. Row clicks go through one shared listener that reads the row
 * position from the view's tag, so getView tags the label and checkbox on every bind. Check state
 * is kept both by position in checkedStates and by entity in selectedContacts, and both
 * toggleItemChecked and checkbox clicks update the two together and report to the optional
 * listener.
 */
package com.didi.live.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.didi.live.R;
import com.didi.live.base.BaseActivity;
import com.didi.live.base.BaseEntity.BaseResponse;
import com.didi.live.entity.yzcontacts.ContactEntity;
import com.didi.live.helper.ImageLoader;
import com.didi.live.api.ApiCallback;
import com.didi.live.api.ApiRequests;
import com.didi.live.api.UiCallback;
import com.didi.live.ui.activity.AddFriendVerifyInfoAct_;
import com.didi.live.ui.view.CircleTextView;
import com.didi.live.ui.view.FaceImageView;
import com.didi.live.ui.view.SexStarAgeView;
import com.didi.live.util.DialogHelper;
import com.didi.live.util.Logger;
import com.didi.live.utils.SmsUtils;
import com.didi.live.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

/**
 * 通讯录列表适配器
 */
public class ContactListAdapter extends BaseAdapter implements SectionIndexer,
        StickyListHeadersAdapter {

    private Context context;
    private ListView listView;
    private List<ContactEntity> contacts;
    /**
     * First letter of each section, parallel to sectionPositions: index i holds the letter of the
     * row at sectionPositions[i].
     */
    private Character[] sectionLetters;
    /**
     * Ascending start position of each section; once computed its first entry is 0, so no position
     * can fall before the first section.
     */
    private int[] sectionPositions;
    /**
     * 0 shows the action label on each row; any other value shows the checkbox instead.
     */
    private int checkMode;
    /**
     * Check state keyed by adapter position, not by contact, so it is cleared when setContacts
     * replaces the list.
     */
    private SparseArray<Boolean> checkedStates = new SparseArray<>();
    private CompoundButton.OnCheckedChangeListener checkedChangeListener;
    /**
     * Contacts checked so far, in check order; getSelectedContacts returns this same list, so
     * callers see later changes.
     */
    private List<ContactEntity> selectedContacts = new ArrayList<>();
    private boolean checkable = true;
    /**
     * Created on the first SMS invite and reused for every later report.
     */
    private ApiCallback<BaseResponse> smsCallback;

    public ContactListAdapter(Context context, ListView listView) {
        this.context = context;
        this.listView = listView;
    }

    @Override
    public int getCount() {
        return contacts == null ? 0 : contacts.size();
    }

    @Override
    public Object getItem(int position) {
        return contacts == null ? null : contacts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.view_contacts_item, null);
            holder = new ItemViewHolder();
            convertView.setTag(holder);
            holder.avatar = (FaceImageView) convertView.findViewById(R.id.head_view);
            holder.gradeView = (CircleTextView) convertView.findViewById(R.id.circle_tv_user_grade);
            // The grade and time views are hidden once here and never shown again; the avatar and
            // badge views start hidden but are set again on every bind.
            holder.gradeView.setVisibility(View.GONE);
            holder.avatar.setVisibility(View.GONE);
            holder.title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.subtitle = (TextView) convertView.findViewById(R.id.tv_subtitle);
            holder.subtitle.setVisibility(View.VISIBLE);
            holder.label = (TextView) convertView.findViewById(R.id.label_view);
            holder.sexAgeView = (SexStarAgeView) convertView.findViewById(R.id.view_sex_star_age);
            holder.sexAgeView.setVisibility(View.GONE);
            TextView timeView = (TextView) convertView.findViewById(R.id.tv_time);
            timeView.setVisibility(View.GONE);
            holder.subtitle.setTextColor(context.getResources().getColor(R.color.gray11_color));
            holder.label.setVisibility(View.VISIBLE);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.checkbox);

            // Both views share one listener, which tells them apart by view id and reads the
            // position from the tag set further down.
            holder.label.setOnClickListener(itemClickListener);
            holder.checkBox.setOnClickListener(itemClickListener);
        } else {
            holder = (ItemViewHolder) convertView.getTag();
        }

        ContactEntity contact = contacts.get(position);
        int state = contact.getState();
        ImageLoader.loadSizedImage(holder.avatar, ViewUtils.getThumbnailUrl(contact
                .getFace()), contact.getSex());
        // With a uid the title is the name plus the ID, e.g. name Amy and uid 123 give
        // "Amy(ID:123)".
        if (TextUtils.isEmpty(contact.getUid())) {
            holder.title.setText(contact.getName());
        } else {
            String nickName = contact.getName() + "(ID:" + contact.getUid() + ")";
            holder.title.setText(nickName);
        }
        //年龄、星座、性别
        if (TextUtils.isEmpty(contact.getConstellation())) {
            holder.sexAgeView.setVisibility(View.GONE);
        } else {
            holder.sexAgeView.setVisibility(View.VISIBLE);
            // 性别
            holder.sexAgeView.setSexDrawable(contact.getSex());
            // 年龄、星座
            holder.sexAgeView.setAgeAndConstellation(String.valueOf(contact.getAge()), contact.getConstellation());
        }
        holder.subtitle.setText(contact.getPhone());

        // Checked state comes from checkedStates by position, defaulting to unchecked, and is set
        // on every bind because a recycled checkbox still shows its previous row's state.
        if (checkMode == 0) {
            holder.checkBox.setVisibility(View.GONE);
            holder.label.setVisibility(View.VISIBLE);
        } else {
            holder.checkBox.setVisibility(View.VISIBLE);
            holder.label.setVisibility(View.GONE);
            if (checkedStates.get(position, false)) {
                holder.checkBox.setChecked(true);
            } else {
                holder.checkBox.setChecked(false);
            }
            holder.checkBox.setClickable(checkable);
        }
        // States 0 and 1 show the invite icon with no text and hide the avatar; any other state
        // shows the add-friend text and the avatar. Only states 0 and 2 act on a click, in
        // handleItemAction.
        if (state == 0 || state == 1) {
            holder.label.setText("");
            holder.label.setBackgroundResource(R.mipmap.icon_invitation_friend);
            holder.avatar.setVisibility(View.GONE);
        } else {
            holder.label.setText("加为好友");
            holder.label.setBackgroundResource(R.drawable.shape_list_item_button);
            holder.avatar.setVisibility(View.VISIBLE);
        }
        // Tags are refreshed on each bind, since a recycled view still carries the position of the
        // row it showed before.
        holder.label.setTag(position);
        holder.checkBox.setTag(position);

        return convertView;
    }

    /**
     * Redraws all rows so each one switches between label and checkbox.
     */
    public void setCheckMode(int checkMode) {
        this.checkMode = checkMode;
        notifyDataSetChanged();
    }

    /**
     * Flips the row's flag, then adds the contact to selectedContacts or removes the first element
     * equal to it, reports the new state to the listener with a null button, and redraws so the
     * checkbox shows the change.
     */
    public void toggleItemChecked(int position) {
        if (!checkedStates.get(position, false)) {
            checkedStates.put(position, true);
        } else {
            checkedStates.put(position, false);
        }
        boolean isChecked = checkedStates.get(position);
        if (isChecked) {
            selectedContacts.add(contacts.get(position));
        } else {
            selectedContacts.remove(contacts.get(position));
        }
        if (checkedChangeListener != null) {
            checkedChangeListener.onCheckedChanged(null, isChecked);
        }
        notifyDataSetChanged();
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        HeaderViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.view_contacts_item_header, null);
            holder = new HeaderViewHolder();
            convertView.setTag(holder);
            holder.title = (TextView) convertView.findViewById(R.id.tv_title);
        } else {
            holder = (HeaderViewHolder) convertView.getTag();
        }
        // The letter comes from the section the position falls in, so every row of one section
        // gets the same header text.
        holder.title.setText(String.valueOf(sectionLetters[getSectionForPosition(position)]));
        return convertView;
    }

    @Override
    public long getHeaderId(int position) {
        // The section index serves as the header id, so consecutive rows with the same index share
        // one sticky header.
        return getSectionForPosition(position);
    }

    @Override
    public Object[] getSections() {
        return sectionLetters;
    }

    /**
     * Clamps the section into range, then adds the list view's header count to turn an adapter
     * index into a list view position. With starts [0, 2, 3] and one list header, section 5 clamps
     * to 2 and gives 3 + 1 = 4.
     */
    @Override
    public int getPositionForSection(int section) {
        if (section >= sectionPositions.length) {
            section = sectionPositions.length - 1;
        } else if (section < 0) {
            section = 0;
        }

        return sectionPositions[section] + listView.getHeaderViewsCount();
    }

    /**
     * Scans the starts until one lies past the position and returns the section before it; if none
     * does, the position is in the last section. With starts [0, 2, 3], position 2 stops at index
     * 2 and returns 1, while position 4 returns 2.
     */
    @Override
    public int getSectionForPosition(int position) {
        for (int i = 0; i < sectionPositions.length; i++) {
            if (position < sectionPositions[i]) {
                return i - 1;
            }
        }
        return sectionPositions.length - 1;
    }

    /**
     * Walks the list once and records each index whose first letter's first character differs from
     * the previous row's. Letters A, A, B, C, C give [0, 2, 3]. The list must be non-empty with
     * non-empty first letters, and a letter whose rows are not adjacent yields more than one
     * section.
     */
    private int[] computeSectionPositions() {
        List<Integer> sectionPositions = new ArrayList<>();
        List<ContactEntity> list = this.contacts;
        ContactEntity preEntity = list.get(0);
        char preLetter = preEntity.getFirstLetter().charAt(0);
        sectionPositions.add(0);
        for (int i = 1; i < list.size(); i++) {
            ContactEntity entity = list.get(i);
            char letter = entity.getFirstLetter().charAt(0);
            if (preLetter != letter) {
                sectionPositions.add(i);
                preLetter = letter;
            }
        }
        int[] temp = new int[sectionPositions.size()];
        for (int i = 0; i < temp.length; i++) {
            temp[i] = sectionPositions.get(i);
        }
        return temp;
    }

    /**
     * Takes the first character at each section start, so starts [0, 2, 3] over A, A, B, C, C give
     * [A, B, C]. sectionPositions must already be computed.
     */
    private Character[] computeSectionLetters() {
        Character[] letters = new Character[sectionPositions.length];
        for (int i = 0; i < letters.length; i++) {
            letters[i] = contacts.get(sectionPositions[i]).getFirstLetter().charAt(0);
            Logger.debug("Robin--: " + letters[i]);
        }
        return letters;
    }

    /**
     * For a null or empty list, the earlier section arrays are kept unchanged. Check state and
     * selections are cleared, because they are tied to positions in the old list.
     */
    public void setContacts(List<ContactEntity> contacts) {
        this.contacts = contacts;
        checkedStates.clear();
        selectedContacts.clear();
        if (contacts == null || contacts.isEmpty()) {
            return;
        }
        // Positions are computed first because computeSectionLetters reads them.
        sectionPositions = computeSectionPositions();
        sectionLetters = computeSectionLetters();
    }

    /**
     * On success, re-enables and clears the pending view if there is one, then shows the success
     * or failure toast according to the response's request flag; a failed call always shows the
     * failure toast.
     */
    private ApiCallback<BaseResponse> requestCallback = new UiCallback<BaseResponse>() {
        @Override
        public void onSucceeded(BaseResponse response) {
            if (pendingView != null) {
                pendingView.setEnabled(true);
                pendingView = null;
            }
            if (response.httpRequestSuccess()) {
                showAddFriendResult(true);
            } else {
                showAddFriendResult(false);
            }
        }

        @Override
        public void onFailed() {
            showAddFriendResult(false);
        }
    };

    /**
     * View that requestCallback re-enables and then clears once a response arrives.
     */
    private View pendingView;
    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag is the row position that getView set.
            int position = (Integer) v.getTag();
            switch (v.getId()) {
                case R.id.checkbox:
                    // A CheckBox toggles itself before its click listener runs, so isChecked
                    // already holds the new state.
                    CheckBox view = (CheckBox) v;
                    checkedStates.put(position, view.isChecked());
                    if (view.isChecked()) {
                        selectedContacts.add(contacts.get(position));
                    } else {
                        selectedContacts.remove(contacts.get(position));
                    }
                    if (checkedChangeListener != null) {
                        checkedChangeListener.onCheckedChanged(view, view.isChecked());
                    }
                    break;
                case R.id.label_view:
                    handleItemAction(v, position);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * State 0 opens an SMS to the contact's phone containing the invite text with a fixed address
     * appended, then reports that phone with state 0; state 2 opens the add-friend verification
     * screen for the contact's uid; other states do nothing.
     */
    private void handleItemAction(View view, int position) {
        ContactEntity entity = contacts.get(position);
        int state = entity.getState();
        switch (state) {
            case 0:
                SmsUtils.sendMessage(context, entity.getPhone(), context
                        .getResources().getString(R.string.sms_invite_friend) + "http://www" +
                        ".liveapp.example");
                if(smsCallback == null) {
                    smsCallback = new ApiCallback<BaseResponse>(){

                        @Override
                        public void onSuccess(BaseResponse response) {
                            logSuccess(response);
                        }
                        public void logSuccess(BaseResponse response) {
                            Logger.debug("短信上报成功！");
                        }

                        @Override
                        public void onFailure(Exception e) {
                            Logger.debug("短信上报失败！");
                        }
                    };
                }
                // The callback only logs whether the report succeeded or failed.
                ApiRequests.setPhoneState(null, entity.getPhone(), 0, smsCallback);
                break;
            case 2:
                AddFriendVerifyInfoAct_.intent(context).uid(entity.getUid()).start();
                break;
            default:
                break;
        }
    }

    public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener
            checkedChangeListener) {
        this.checkedChangeListener = checkedChangeListener;
    }

    public List<ContactEntity> getSelectedContacts() {
        return selectedContacts;
    }

    /**
     * context must be a BaseActivity, otherwise the cast throws.
     */
    private void showAddFriendResult(boolean success) {
        if (success) {
            DialogHelper.showHappyToast((BaseActivity) context, context.getResources().getString
                    (R.string
                            .require_add_friend_success));
        } else {
            DialogHelper.showSadToast((BaseActivity) context, context.getResources().getString(R
                    .string.require_add_friend_failed));
        }
    }

    private class HeaderViewHolder {
        private TextView title;
    }

    private class ItemViewHolder {
        private FaceImageView avatar;
        private CircleTextView gradeView;
        private TextView title;
        private TextView subtitle;
        private TextView label;
        private CheckBox checkBox;
        private SexStarAgeView sexAgeView;
    }

}
