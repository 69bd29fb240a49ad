/*
 * Edits the current user's profile, reading from the session user and writing changes back to it.
 * The avatar and sex are sent as soon as they are chosen. Nickname, birthday, region and school
 * are held until the title bar's right button: that sends a nickname change if the name differs,
 * and one combined profile request if a birthday, region or school was picked. The sex choice
 * list, date wheels and region wheels share this layout, and hidePanels hides all three before one
 * is shown; the date and region controllers are built the first time they are opened. Each
 * successful change updates and saves the session user and posts an edit event.
 */
package com.didi.live.ui.activity.zone;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.didi.live.R;
import com.didi.live.api.ApiRequests;
import com.didi.live.api.UiCallback;
import com.didi.live.base.BaseActivity;
import com.didi.live.entity.EditInfoBean;
import com.didi.live.entity.eventbus.EditInfoEvent;
import com.didi.live.entity.netbean.AccountChangeBean;
import com.didi.live.entity.netbean.SchoolEntity;
import com.didi.live.entity.netbean.SyncMeResp;
import com.didi.live.entity.zone.UploadPhotoBean;
import com.didi.live.helper.DatePickerController;
import com.didi.live.helper.ImageLoader;
import com.didi.live.helper.RegionWheelController;
import com.didi.live.helper.UserSync;
import com.didi.live.surface_animation.util.DimensionUtil;
import com.didi.live.ui.activity.TakePhotoActivity_;
import com.didi.live.ui.adapter.ChoiceListAdapter;
import com.didi.live.ui.adapter.SchoolAdapter;
import com.didi.live.ui.view.CommonDialog;
import com.didi.live.ui.view.YZTitleBar;
import com.didi.live.ui.view.YzImageView;
import com.didi.live.util.DialogHelper;
import com.didi.live.util.StringUtils;
import com.didi.live.util.ToastUtils;
import com.didi.live.util.UserSession;
import com.didi.live.util.ViewUtils;

import java.io.File;
import java.util.Arrays;
import java.util.Calendar;

import kankan.wheel.widget.WheelView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 编辑资料：头像、性别选了就提交；昵称、生日、地区、学校改好后点右上角保存
 */
@EActivity(R.layout.activity_my_zone_edit_info)
public class MyZoneEditInfoActivity extends BaseActivity {

    /**
     * Request code that onActivityResult matches to tell the photo result apart from other
     * results.
     */
    private static final int REQUEST_AVATAR = 20;
    /**
     * 头像按 400 像素宽取图，和主页头部加载头像的尺寸一样
     */
    private static final int AVATAR_WIDTH = 400;

    @ViewById(R.id.yiv_edit_avatar)
    YzImageView avatarView;
    @ViewById(R.id.et_edit_nickname)
    EditText nicknameEdit;
    @ViewById(R.id.tv_edit_sex)
    TextView sexText;
    @ViewById(R.id.tv_edit_birthday)
    TextView birthdayText;
    @ViewById(R.id.tv_edit_region)
    TextView regionText;
    @ViewById(R.id.et_edit_school)
    EditText schoolEdit;
    @ViewById(R.id.lv_school)
    ListView schoolListView;
    @ViewById(R.id.lv_sex_choice)
    ListView sexChoiceView;
    @ViewById(R.id.ll_date_panel)
    View datePanel;
    @ViewById(R.id.ll_region_panel)
    View regionPanel;
    @ViewById(R.id.wv_year)
    WheelView yearWheel;
    @ViewById(R.id.wv_month)
    WheelView monthWheel;
    @ViewById(R.id.wv_day)
    WheelView dayWheel;
    @ViewById(R.id.wv_province)
    WheelView provinceWheel;
    @ViewById(R.id.wv_city)
    WheelView cityWheel;

    private DatePickerController datePicker;
    private RegionWheelController regionPicker;
    private SchoolAdapter schoolAdapter;
    /**
     * Set by each avatar upload and dismissed by that upload's callbacks.
     */
    private CommonDialog loadingDialog;
    /**
     * 选好但还没保存的生日、地区、学校；null 表示这一项没改
     */
    private String birthday;
    private String region;
    private String school;

    @AfterViews
    void initViews() {
        SyncMeResp.UserEntity user = UserSession.getUser();
        loadAvatar(user.face);
        nicknameEdit.setText(user.nickname);
        // Sex 1 shows as male and any other value as female.
        sexText.setText(user.sex == 1 ? "男" : "女");
        birthdayText.setText(user.birth);
        regionText.setText(user.addr);

        // 最后一项是取消
        sexChoiceView.setAdapter(new ChoiceListAdapter(this, Arrays.asList("男", "女", "取消")));
        sexChoiceView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                sexChoiceView.setVisibility(View.GONE);
                // For example, position 0 calls changeSex(1), position 1 calls changeSex(0), and
                // position 2 (cancel) only hides the list.
                if (position < 2) {
                    changeSex(position == 0 ? 1 : 0);
                }
            }
        });

        schoolAdapter = new SchoolAdapter(this, R.layout.item_school);
        schoolListView.setAdapter(schoolAdapter);
        schoolListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Picking a result sets both the pending school and the field text. Typing in the
                // field alone never sets school, so only a picked school is saved.
                school = ((SchoolEntity.School) schoolAdapter.getItem(position)).getName();
                schoolEdit.setText(school);
                schoolListView.setVisibility(View.GONE);
            }
        });
        schoolEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Searches on any editor action and returns true to consume it.
                searchSchool(v.getText().toString().trim());
                return true;
            }
        });
    }

    private void loadAvatar(String face) {
        // The avatar is shown as a 56 dp square, converted to pixels for this screen's density.
        int size = DimensionUtil.dpToPx(this, 56.0F);
        ImageLoader.loadImageSized(ViewUtils.getImageFullUrl(face), avatarView, size, size);
    }

    private void hidePanels() {
        sexChoiceView.setVisibility(View.GONE);
        datePanel.setVisibility(View.GONE);
        regionPanel.setVisibility(View.GONE);
    }

    @Click(R.id.ll_edit_avatar)
    void onAvatarClick() {
        // The picked photo comes back through onActivityResult under REQUEST_AVATAR.
        TakePhotoActivity_.intent(this).isAvatar(true).photoWidth(AVATAR_WIDTH).startForResult(REQUEST_AVATAR);
    }

    @Click(R.id.ll_edit_sex)
    void onSexClick() {
        hidePanels();
        sexChoiceView.setVisibility(View.VISIBLE);
    }

    @Click(R.id.ll_edit_birthday)
    void onBirthdayClick() {
        hidePanels();
        // The controller is created and set up once; later opens reuse it.
        if (datePicker == null) {
            datePicker = DatePickerController.create(this, yearWheel, monthWheel, dayWheel);
            datePicker.setup();
        }
        datePanel.setVisibility(View.VISIBLE);
    }

    @Click(R.id.tv_date_confirm)
    void onDateConfirm() {
        // The confirm button sits in the date panel, which is shown only after onBirthdayClick has
        // created datePicker.
        birthday = datePicker.getDateString();
        birthdayText.setText(birthday);
        datePanel.setVisibility(View.GONE);
    }

    @Click(R.id.ll_edit_region)
    void onRegionClick() {
        hidePanels();
        if (regionPicker == null) {
            // 省市数据从 assets 解析，第一次打开时才加载
            regionPicker = RegionWheelController.newInstance(this, provinceWheel, cityWheel);
            regionPicker.setup();
        }
        regionPanel.setVisibility(View.VISIBLE);
    }

    @Click(R.id.tv_region_confirm)
    void onRegionConfirm() {
        // Like onDateConfirm, this relies on onRegionClick having created regionPicker.
        region = regionPicker.getSelectedRegion();
        regionText.setText(region);
        regionPanel.setVisibility(View.GONE);
    }

    @Override
    public void titleBarClick(int viewId) {
        if (viewId == YZTitleBar.CLICK_ID_RIGHT) {
            // Panels are closed on save so that no half-made choice stays on screen.
            hidePanels();
            SyncMeResp.UserEntity user = UserSession.getUser();
            String nickname = nicknameEdit.getText().toString().trim();
            // A blank nickname, or one equal to the stored name, is not sent.
            if (!StringUtils.isBlank(nickname) && !nickname.equals(user.nickname)) {
                changeNickname(nickname);
            }
            if (birthday != null || region != null || school != null) {
                // For example, if the field is cleared and a new birthday was picked, saveProfile
                // gets the stored nickname. When both calls run, the nickname request and the
                // profile request are sent one after the other without waiting for each other.
                saveProfile(StringUtils.isBlank(nickname) ? user.nickname : nickname);
            }
        }
    }

    private void changeNickname(final String nickname) {
        // The callback writes into the user object captured here.
        final SyncMeResp.UserEntity user = UserSession.getUser();
        ApiRequests.changeNickname(user.uid, nickname, new UiCallback<AccountChangeBean>() {
            @Override
            public void onSucceeded(AccountChangeBean response) {
                if (response.httpRequestSuccess()) {
                    user.nickname = nickname;
                    UserSession.saveUser();
                    post(new EditInfoEvent(EditInfoEvent.EIDT_USER_NICKNAME_EVENT));
                    ToastUtils.showToast("昵称修改成功");
                } else {
                    response.toastDetail();
                }
            }

            @Override
            public void onFailed() {
                ToastUtils.showConnectError();
            }
        });
    }

    /**
     * 生日、地区、学校一起提交，昵称用这次保存的；没改的项按当前资料原样提交，没选学校时不传学校
     */
    private void saveProfile(String nickname) {
        final SyncMeResp.UserEntity user = UserSession.getUser();
        // Copies of the pending values, because the fields are reset after success and the user
        // may pick new values before the reply arrives.
        final String newBirthday = birthday;
        final String newRegion = region;
        // Fields that were not changed fall back to the session values, so the request always
        // carries both an address and a birth date.
        final String addr = region != null ? region : user.addr;
        final String birth = birthday != null ? birthday : user.birth;
        ApiRequests.editUserInfo(addr, birth, nickname, school, new UiCallback<EditInfoBean>() {
            @Override
            public void onSucceeded(EditInfoBean response) {
                if (response.httpRequestSuccess()) {
                    // addr and birth are written back even when unchanged, which stores the same
                    // values again.
                    user.addr = addr;
                    user.birth = birth;
                    // Age is recalculated only when the birthday changed.
                    user.age = newBirthday != null ? ageOf(newBirthday) : user.age;
                    UserSession.saveUser();
                    if (newBirthday != null) {
                        post(new EditInfoEvent(EditInfoEvent.EIDT_USER_BIRTHDAY_EVENT));
                    }
                    if (newRegion != null) {
                        post(new EditInfoEvent(EditInfoEvent.EIDT_USER_REGION_EVENT));
                    }
                    // Pending values are cleared only on success; after a failure they stay, so
                    // the next save sends them again.
                    birthday = null;
                    region = null;
                    school = null;
                    ToastUtils.showToast("资料修改成功");
                } else {
                    response.toastDetail();
                }
            }

            @Override
            public void onFailed() {
                ToastUtils.showConnectError();
            }
        });
    }

    /**
     * 生日（年-月-日）到今天的周岁，主页头部收到生日事件后显示它
     */
    private static int ageOf(String birth) {
        // Expects a year-month-day string with numeric parts split by dashes.
        String[] ymd = birth.split("-");
        Calendar now = Calendar.getInstance();
        int age = now.get(Calendar.YEAR) - Integer.parseInt(ymd[0]);
        // 今年的生日还没到
        if ((now.get(Calendar.MONTH) + 1) * 100 + now.get(Calendar.DAY_OF_MONTH) < Integer.parseInt(ymd[1]) * 100 + Integer.parseInt(ymd[2])) {
            age--;
        }
        return age;
    }

    private void changeSex(final int sex) {
        final SyncMeResp.UserEntity user = UserSession.getUser();
        ApiRequests.changeSex(user.uid, sex, new UiCallback<EditInfoBean>() {
            @Override
            public void onSucceeded(EditInfoBean response) {
                if (response.httpRequestSuccess()) {
                    // The session and the label change only after the server accepts, so a failure
                    // leaves the old sex shown.
                    user.sex = sex;
                    UserSession.saveUser();
                    sexText.setText(sex == 1 ? "男" : "女");
                    post(new EditInfoEvent(EditInfoEvent.EIDT_USER_SEX_EVENT));
                } else {
                    response.toastDetail();
                }
            }

            @Override
            public void onFailed() {
                ToastUtils.showConnectError();
            }
        });
    }

    private void searchSchool(String query) {
        // A blank query sends no request and leaves the list as it was.
        if (StringUtils.isBlank(query)) {
            return;
        }
        ApiRequests.searchSchool(null, query, new UiCallback<SchoolEntity>() {
            @Override
            public void onSucceeded(SchoolEntity response) {
                if (response.httpRequestSuccess()) {
                    // Results replace the adapter's items, and the list is shown over the form
                    // until a school is picked.
                    schoolAdapter.setItems(response.data);
                    schoolAdapter.notifyDataSetChanged();
                    schoolListView.setVisibility(View.VISIBLE);
                } else {
                    response.toastDetail();
                }
            }

            @Override
            public void onFailed() {
                ToastUtils.showConnectError();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result with data for this request code starts an upload; the file path comes
        // from the RESULT extra.
        if (requestCode == REQUEST_AVATAR && resultCode == Activity.RESULT_OK && data != null) {
            uploadAvatar(data.getStringExtra("RESULT"));
        }
    }

    /**
     * path 是选图页另存的临时文件，上传完就删掉；新头像地址由同步自己的资料得到
     */
    private void uploadAvatar(final String path) {
        loadingDialog = DialogHelper.showLoadingDialog(this, "正在上传头像...");
        ApiRequests.uploadAvatar(new String[]{path}, new UiCallback<UploadPhotoBean>() {
            @Override
            public void onSucceeded(UploadPhotoBean response) {
                // The dialog is dismissed and the temporary file deleted whatever the reply is.
                loadingDialog.dismiss();
                new File(path).delete();
                if (response.httpRequestSuccess()) {
                    // The upload reply is not read for the new face; syncing the user's own data
                    // provides it for loadAvatar and the session.
                    UserSync.syncSelf(new UserSync.SelfUserCallback() {
                        @Override
                        public void onSuccess(SyncMeResp.UserEntity user) {
                            loadAvatar(user.face);
                            post(new EditInfoEvent(EditInfoEvent.EIDT_USER_FACE_EVENT));
                        }

                        @Override
                        public void onError(int code, String msg) {
                            // A sync error shows the server message, while the old avatar stays on
                            // screen.
                            ToastUtils.showToast(msg);
                        }
                    });
                } else {
                    response.toastDetail();
                }
            }

            @Override
            public void onFailed() {
                // The failure path also dismisses the dialog and deletes the file, so neither
                // outcome leaves them behind.
                loadingDialog.dismiss();
                new File(path).delete();
                ToastUtils.showToast("头像上传失败!!");
            }
        });
    }
}
