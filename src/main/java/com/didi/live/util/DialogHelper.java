/*
 * Builds and shows the app's modal dialogs on top of CommonDialog. Every public method goes
 * through one of the two createDialog overloads, which pair a layout with an OnViewCreatedListener
 * that fills in text, icons, colors and click handlers; the public method then sizes and shows the
 * dialog and returns it so the caller can dismiss it later. Many public methods are thin wrappers
 * that fix some arguments of a richer method, using -1 (or 0 in one path) to mean "keep the
 * layout's default". Three static fields carry state across calls: the user card's follow flag,
 * the pending mute confirmation and the loading animation. The user card also calls the follow
 * API, posts EventBus events and starts other activities.
 */
package com.didi.live.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.app.FragmentActivity;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.didi.live.R;
import com.didi.live.YzApplication;
import com.didi.live.base.BaseEntity.BaseResponse;
import com.didi.live.entity.HouseUserInfo;
import com.didi.live.entity.eventbus.CareRoomEvent;
import com.didi.live.entity.eventbus.ViewControlEventBus;
import com.didi.live.helper.ImMessageSender;
import com.didi.live.helper.ImageLoader;
import com.didi.live.helper.LevelResources;
import com.didi.live.api.ApiConfig;
import com.didi.live.api.ApiRequests;
import com.didi.live.api.UiCallback;
import com.didi.live.surface_animation.util.DimensionUtil;
import com.didi.live.ui.activity.AddFriendVerifyInfoAct_;
import com.didi.live.ui.activity.AnchorLiveActivity;
import com.didi.live.ui.activity.ReportActivity_;
import com.didi.live.ui.activity.SingleChatActivity_;
import com.didi.live.ui.activity.TaskRoomActivity_;
import com.didi.live.ui.activity.ViewerLiveActivity;
import com.didi.live.ui.activity.WebViewActivity_;
import com.didi.live.ui.activity.account.BuyDiamondActivity_;
import com.didi.live.ui.activity.zone.MyZoneHomePageFragmeActivity_;
import com.didi.live.ui.activity.zone.OtherZonePageFragmentActivity_;
import com.didi.live.ui.view.CircleTextView;
import com.didi.live.ui.view.RichBgWithIconView;
import com.didi.live.ui.view.SexStarAgeView;
import com.didi.live.ui.view.YzImageView;
import com.didi.live.ui.view.YzTextView;

/**
 * Stateless apart from three static fields, so only the most recently built user card, mute dialog
 * and loading dialog are tracked. Every method touches views, so callers run on the UI thread.
 */
public class DialogHelper {
    /**
     * Confirmation dialog opened from the anchor's mute flow in showUserCardDialog. Its cancel
     * handler only dismisses it; its confirm handler dismisses it and resets this field to null.
     */
    private static com.didi.live.ui.view.CommonDialog muteDialog;
    /**
     * Follow state of the user shown in the card. It is reset from isFollow each time
     * showUserCardDialog runs and flipped by the follow and unfollow callbacks. Opening a second
     * card therefore overwrites the value that the first card's button reads.
     */
    private static boolean followed;
    /**
     * Background of the last loading dialog's progress view, which showLoadingDialog starts as an
     * AnimationDrawable. It is public, so code outside this class can read it.
     */
    public static Drawable loadingDrawable;

    /**
     * Shows a toast-like dialog with one icon and one line of text. Unlike the other dialogs here
     * it is started with showWithAutoDismiss(true) rather than show(). The dialog_toast2 layout
     * must contain iv_expression and tv_content.
     */
    public static com.didi.live.ui.view.CommonDialog showExpressionToast(final FragmentActivity activity, final String hint, final int iconRes) {
        com.didi.live.ui.view.CommonDialog contentDialog = createDialog(activity, new com.didi.live.ui.view.CommonDialog.OnViewCreatedListener() {
            @Override
            public void onViewCreated(com.didi.live.ui.view.CommonDialog contentDialog) {
                contentDialog.setImageResource(R.id.iv_expression, iconRes);
                contentDialog.setText(R.id.tv_content, hint);
            }
        }, R.layout.dialog_toast2);
        if (contentDialog != null) {
            contentDialog.showWithAutoDismiss(true);
        }
        return contentDialog;
    }

    /**
     * Shows a titled list. The listener gets the tapped row's position as an index into items.
     * Nothing here dismisses the dialog on a tap, so the listener must call dismiss if the list
     * should close.
     */
    public static com.didi.live.ui.view.CommonDialog showListDialog(final FragmentActivity activity, final String title, final String[] items, final AdapterView.OnItemClickListener listener) {
        com.didi.live.ui.view.CommonDialog contentDialog = createDialog(activity, new com.didi.live.ui.view.CommonDialog.OnViewCreatedListener() {
            @Override
            public void onViewCreated(com.didi.live.ui.view.CommonDialog contentDialog) {
                TextView tvTitle = (TextView) contentDialog.findViewById(R.id.tv_title);
                ListView listView = (ListView) contentDialog.findViewById(R.id.list_view);
                tvTitle.setText(title);
                // Each string in items becomes one row inflated from dialog_alert_list_item1, in
                // array order.
                listView.setAdapter(new ArrayAdapter(activity, R.layout.dialog_alert_list_item1, items));
                listView.setOnItemClickListener(listener);
            }
        }, R.layout.dialog_alert_layout1);
        if (contentDialog != null) {
            // The width is 90% of the screen width, truncated to int: a 1080 px screen gives
            // (int)(1080 * 0.9) = 972 px.
            int screenWidth = (int) (ScreenUtils.getScreenWidth(activity) * 0.9);
            contentDialog.setDialogWidth(screenWidth);
            contentDialog.show();
        }
        return contentDialog;
    }

    /**
     * Fixes the icon to the happy face and otherwise behaves exactly like showExpressionToast.
     */
    public static com.didi.live.ui.view.CommonDialog showHappyToast(final FragmentActivity activity, final String hint) {
        return showExpressionToast(activity, hint, R.mipmap.icon_motion_happy);
    }

    @Deprecated
    public static com.didi.live.ui.view.CommonDialog showSadToast(final FragmentActivity activity, final String hint) {
        return showExpressionToast(activity, hint, R.mipmap.icon_motion_sad);
    }

    /**
     * Variant that also passes a theme resource to the CommonDialog constructor. Only
     * showUserCardDialog uses this overload.
     */
    private static com.didi.live.ui.view.CommonDialog createDialog(final Context context, com.didi.live.ui.view.CommonDialog.OnViewCreatedListener listener, int layout, int theme) {
        com.didi.live.ui.view.CommonDialog contentDialog = new com.didi.live.ui.view.CommonDialog(layout, context, theme);
        contentDialog.setOnViewCreatedListener(listener);
        return contentDialog;
    }

    /**
     * Shared construction step for most dialogs: it creates a new CommonDialog for the layout and
     * registers the listener that fills it in. It does not call show itself; each caller decides
     * when and how to show.
     */
    private static com.didi.live.ui.view.CommonDialog createDialog(final Context context, com.didi.live.ui.view.CommonDialog.OnViewCreatedListener listener, int layout) {
        com.didi.live.ui.view.CommonDialog contentDialog = new com.didi.live.ui.view.CommonDialog(layout, context);
        contentDialog.setOnViewCreatedListener(listener);
        return contentDialog;
    }

    /**
     * Single-button dialog with an optional title and content. A null title hides the title view,
     * null content hides the content view, and confirmColor 0 keeps the layout's button color. A
     * null listener leaves the button with no click handler from this code. setCancelable(false)
     * stops back presses and outside taps from closing it, so closing is left to the listener.
     */
    public static com.didi.live.ui.view.CommonDialog showColoredSingleButtonDialog(final FragmentActivity activity, final CharSequence title, final CharSequence content, final String confirmText,
                                                       final int confirmColor, final View.OnClickListener listener) {
        com.didi.live.ui.view.CommonDialog contentDialog = createDialog(activity, new com.didi.live.ui.view.CommonDialog.OnViewCreatedListener() {

            @Override
            public void onViewCreated(com.didi.live.ui.view.CommonDialog contentDialog) {
                contentDialog.setText(R.id.tv_confirm, confirmText);
                contentDialog.setText(R.id.tv_content, content);
                contentDialog.setText(R.id.tv_title, title);
                TextView textView = (TextView) contentDialog.findViewById(R.id.tv_confirm);

                if (title == null) {
                    contentDialog.findViewById(R.id.tv_title).setVisibility(View.GONE);
                } else {
                    contentDialog.findViewById(R.id.tv_title).setVisibility(View.VISIBLE);
                }
                // Content is only ever hidden here, never re-shown, so for non-null content the
                // layout's own visibility applies.
                if (content == null) {
                    contentDialog.findViewById(R.id.tv_content).setVisibility(View.GONE);
                }


                // In this path 0 marks "no color", whereas showLongTextDialog and the two-button
                // dialogs use -1 for the same purpose.
                if (confirmColor != 0) {
                    textView.setTextColor(confirmColor);
                }
                if (listener != null) {
                    textView.setOnClickListener(listener);
                }
            }
        }, R.layout.dialog_text_single_button);
        contentDialog.setCancelable(false);
        if (contentDialog != null) {
            contentDialog.show();
        }
        return contentDialog;
    }

    /**
     * Uses the confirm string resource as the label and orange_text_color for the button.
     */
    public static com.didi.live.ui.view.CommonDialog showConfirmDialog(final FragmentActivity activity, final CharSequence title,
                                                    final CharSequence content, final View.OnClickListener listener) {
        return showColoredSingleButtonDialog(activity, title, content, activity.getString(R.string.confirm),
                activity.getResources().getColor(R.color.orange_text_color), listener);
    }

    /**
     * Same as showConfirmDialog, but the caller supplies the button label.
     */
    public static com.didi.live.ui.view.CommonDialog showConfirmDialogWithButtonText(final FragmentActivity activity, final CharSequence title,
                                                              final CharSequence content, final String confirmText, final View.OnClickListener listener) {
        return showColoredSingleButtonDialog(activity, title, content, confirmText,
                activity.getResources().getColor(R.color.orange_text_color), listener);
    }

    /**
     * Passes a null title, so the title view is hidden, and color 0, so the button keeps its
     * layout color.
     */
    public static com.didi.live.ui.view.CommonDialog showConfirmDialogWithTitle(final FragmentActivity activity, final CharSequence content, final String confirmText,
                                                             final View.OnClickListener listener) {
        return showColoredSingleButtonDialog(activity, null, content, confirmText, 0, listener);
    }

    /**
     * Single-button dialog for longer text using dialog_long_text_single_button. titleSize and
     * contentSize go to CommonDialog's sized setText overload. gravity -1 keeps the content view's
     * layout gravity, and confirmColor -1 keeps the button color. Unlike
     * showColoredSingleButtonDialog, it does not call setCancelable(false).
     */
    public static com.didi.live.ui.view.CommonDialog showLongTextDialog(final FragmentActivity activity, final CharSequence title,
                                                     final CharSequence content, final int titleSize,
                                                     final int contentSize, final int gravity,
                                                     final String confirmText, final int confirmColor, final View.OnClickListener listener) {
        com.didi.live.ui.view.CommonDialog contentDialog = createDialog(activity, new com.didi.live.ui.view.CommonDialog.OnViewCreatedListener() {

            @Override
            public void onViewCreated(com.didi.live.ui.view.CommonDialog contentDialog) {
                contentDialog.setText(R.id.tv_confirm, confirmText);
                contentDialog.setText(R.id.tv_content, content, contentSize);
                // Both sizes are logged at warn level every time the view is built.
                Logger.warn("ContentSize:" + contentSize);
                Logger.warn("titleSize:" + titleSize);

                contentDialog.setText(R.id.tv_title, title, titleSize);
                TextView confirmView = (TextView) contentDialog.findViewById(R.id.tv_confirm);
                TextView contentView = (TextView) contentDialog.findViewById(R.id.tv_content);

                // Any other value, for example Gravity.CENTER, is applied to the content text
                // only; the title keeps its layout gravity.
                if (gravity != -1) {
                    contentView.setGravity(gravity);
                }


                if (title == null) {
                    contentDialog.findViewById(R.id.tv_title).setVisibility(View.GONE);
                } else {
                    contentDialog.findViewById(R.id.tv_title).setVisibility(View.VISIBLE);
                }
                if (content == null) {
                    contentDialog.findViewById(R.id.tv_content).setVisibility(View.GONE);
                }


                // -1 is the skip marker in this path. A call moved over from
                // showColoredSingleButtonDialog must change its 0 to -1 to keep the default color.
                if (confirmColor != -1) {
                    confirmView.setTextColor(confirmColor);
                }
                if (listener != null) {
                    confirmView.setOnClickListener(listener);
                }
            }
        }, R.layout.dialog_long_text_single_button);
        if (contentDialog != null) {
            contentDialog.show();
        }
        return contentDialog;
    }

    /**
     * Long-text dialog with default sizes and gravity but a button color chosen by the caller.
     */
    public static com.didi.live.ui.view.CommonDialog showLongTextColoredDialog(final FragmentActivity activity, final CharSequence title,
                                                            final CharSequence content,
                                                            final String confirmText, final int confirmColor,
                                                            final View.OnClickListener listener) {
        // A size of 0 for title and content is passed on to CommonDialog.setText. Gravity -1 keeps
        // the default.
        return showLongTextDialog(activity, title, content, 0, 0, -1, confirmText, confirmColor, listener);
    }

    /**
     * Fixes the confirm color to orange_text_color and goes through the long-text layout, not
     * dialog_text_single_button.
     */
    public static com.didi.live.ui.view.CommonDialog showSingleButtonDialog(final FragmentActivity activity, final CharSequence title,
                                                             final CharSequence content,
                                                             final String confirmText,
                                                             final View.OnClickListener listener) {
        return showLongTextColoredDialog(activity, title, content, confirmText, activity.getResources().getColor(R.color.orange_text_color), listener);
    }

    /**
     * 显示 表情 2个button的dialog
     */
    public static com.didi.live.ui.view.CommonDialog showTwoButtonDialog(final FragmentActivity activity, final CharSequence title, final CharSequence content, final String leftText,
                                                      final String rightText, final View.OnClickListener leftListener,
                                                      final View.OnClickListener rightListener, final int leftColor,
                                                      final int rightColor,final int iconRes) {

        // Two-button dialog. A null listener makes that button only dismiss the dialog. A supplied
        // listener replaces the dismiss entirely, so it must close the dialog itself if needed.
        // leftColor and rightColor of -1 keep the layout colors. iconRes -1 skips setting
        // iv_expression, so the layout's own image stays.
        com.didi.live.ui.view.CommonDialog contentDialog = createDialog(activity, new com.didi.live.ui.view.CommonDialog.OnViewCreatedListener() {

            @Override
            public void onViewCreated(final com.didi.live.ui.view.CommonDialog contentDialog) {
                if(iconRes!=-1)
                contentDialog.setImageResource(R.id.iv_expression,iconRes);
                contentDialog.setText(R.id.tv_content, content);
                contentDialog.setText(R.id.tv_title, title);
                if (title == null) {
                    contentDialog.findViewById(R.id.tv_title).setVisibility(View.GONE);
                } else {
                    contentDialog.findViewById(R.id.tv_title).setVisibility(View.VISIBLE);
                }
                if (content == null) {
                    contentDialog.findViewById(R.id.tv_content).setVisibility(View.GONE);
                }

                TextView leftButton = (TextView) contentDialog.findViewById(R.id.tv_left_button);
                TextView rightButton = (TextView) contentDialog.findViewById(R.id.tv_right_button);
                if (leftListener != null) {
                    leftButton.setOnClickListener(leftListener);
                } else {
                    leftButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            contentDialog.dismiss();
                        }
                    });
                }

                if (rightListener != null) {
                    rightButton.setOnClickListener(rightListener);
                } else {
                    rightButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            contentDialog.dismiss();
                        }
                    });
                }
                // Labels are set after the listeners; a null label shows an empty button, because
                // TextView treats null text as empty.
                leftButton.setText(leftText);
                rightButton.setText(rightText);


                if (leftColor != -1) {
                    leftButton.setTextColor(leftColor);
                }
                if (rightColor != -1) {
                    rightButton.setTextColor(rightColor);
                }
            }
        }, R.layout.dialog_text_two_button);

        if (contentDialog != null) {
            contentDialog.show();
        }
        return contentDialog;

    }

    /**
     * 显示更多内容的两个按钮dialog
     */
    public static com.didi.live.ui.view.CommonDialog showMoreRawTwoButtonDialog(final FragmentActivity activity, final CharSequence title, final CharSequence content, final String leftText,
                                                             final String rightText, final View.OnClickListener leftListener,
                                                             final View.OnClickListener rightListener, final int leftColor,
                                                             final int rightColor,final int iconRes) {
        // Works the same as showTwoButtonDialog, with the same -1 markers and dismiss-by-default
        // buttons, but inflates dialog_more_raw_text_two_button. That layout needs iv_expression
        // whenever iconRes is not -1.
        com.didi.live.ui.view.CommonDialog contentDialog = createDialog(activity, new com.didi.live.ui.view.CommonDialog.OnViewCreatedListener() {

            @Override
            public void onViewCreated(final com.didi.live.ui.view.CommonDialog contentDialog) {

                if(iconRes!=-1){
                    contentDialog.setImageResource(R.id.iv_expression,iconRes);
                }

            contentDialog.setText(R.id.tv_content, content);
            contentDialog.setText(R.id.tv_title, title);
            if (title == null) {
                contentDialog.findViewById(R.id.tv_title).setVisibility(View.GONE);
            } else {
                contentDialog.findViewById(R.id.tv_title).setVisibility(View.VISIBLE);
            }
            if (content == null) {
                contentDialog.findViewById(R.id.tv_content).setVisibility(View.GONE);
            }


            TextView leftButton = (TextView) contentDialog.findViewById(R.id.tv_left_button);
            TextView rightButton = (TextView) contentDialog.findViewById(R.id.tv_right_button);
            if (leftListener != null) {
                leftButton.setOnClickListener(leftListener);
            } else {
                leftButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        contentDialog.dismiss();
                    }
                });
            }

            if (rightListener != null) {
                rightButton.setOnClickListener(rightListener);
            } else {
                rightButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        contentDialog.dismiss();
                    }
                });
            }
            leftButton.setText(leftText);
            rightButton.setText(rightText);


            if (leftColor != -1) {
                leftButton.setTextColor(leftColor);
            }
            if (rightColor != -1) {
                rightButton.setTextColor(rightColor);
            }
        }
    }, R.layout.dialog_more_raw_text_two_button);

        if (contentDialog != null) {
        contentDialog.show();
    }
        return contentDialog;

}

    /**
     * 显示有取消和确定的dialog
     */
    public static com.didi.live.ui.view.CommonDialog showCancelConfirmDialog(final FragmentActivity activity, final CharSequence content,
                                                          final View.OnClickListener cancelListener, final View.OnClickListener okListener) {
        // Uses literal Chinese cancel and confirm labels rather than string resources, with no
        // title and no icon. The left button keeps its layout color and the right one is orange. A
        // null cancelListener makes the cancel button only dismiss.
        return showTwoButtonDialog(activity, null, content, "取消", "确定",
                cancelListener, okListener, -1, activity.getResources().getColor(R.color.orange_text_color),-1);
    }

    public static com.didi.live.ui.view.CommonDialog showCustomTwoButtonDialog(final FragmentActivity activity, final CharSequence content, final String leftText,
                                                            final String rightText, final View.OnClickListener leftListener,
                                                            final View.OnClickListener rightListener) {
        // Same layout and colors as showCancelConfirmDialog, but the caller supplies both labels
        // and both listeners.
        return showTwoButtonDialog(activity, null, content, leftText, rightText,
                leftListener, rightListener, -1, activity.getResources().getColor(R.color.orange_text_color),-1);
    }




    /**
     * 显示有取消和确定的dialog 色彩鲜艳
     */
    public static com.didi.live.ui.view.CommonDialog showTwoButtonWithColorDialog(final FragmentActivity activity, final CharSequence content, final String cancelText,
                                                               final String confirmText, final View.OnClickListener listener,
                                                               final int confirmTextColor) {
        // The left listener is always null, so the left button only dismisses. The caller's
        // listener and text color go to the right button.
        return showTwoButtonDialog(activity, null, content, cancelText, confirmText,
                null, listener, -1, confirmTextColor,-1);
    }


    /**
     * 显示用户信息的 弹框,
     */
    public static com.didi.live.ui.view.CommonDialog showUserInfoDialog(final FragmentActivity activity, final String uid, final int sex, final CharSequence username,
                                                     final CharSequence age, final CharSequence constellation, final String leftText,
                                                     final String rightText, final View.OnClickListener leftListener,
                                                     final View.OnClickListener rightListener, final int leftColor,
                                                     final int rightColor, final String headUrl) {
        // Profile dialog in dialog_repay_friend_show_user_info. Unlike showTwoButtonDialog, a null
        // listener leaves that button with no handler, so tapping it does nothing. constellation
        // must be non-null because toString() is called on it. age is concatenated with "", so a
        // null age shows as the text "null".
        com.didi.live.ui.view.CommonDialog contentDialog = createDialog(activity, new com.didi.live.ui.view.CommonDialog.OnViewCreatedListener() {

            @Override
            public void onViewCreated(final com.didi.live.ui.view.CommonDialog contentDialog) {
                contentDialog.setText(R.id.tv_username, username);
                contentDialog.setText(R.id.tv_constellation, constellation);
                // The uid is shown after a fixed text prefix and is not otherwise formatted.
                contentDialog.setText(R.id.tv_uid, "寨号:" + uid);
                YzImageView imageView = (YzImageView) contentDialog.findViewById(R.id.yiv_head);
                // The head image loads from the full URL returned by ViewUtils.getImageFullUrl, at
                // 53 dp square converted to pixels for this activity's density. sex is passed
                // through to loadImageWithPlaceholder.
                ImageLoader.loadImageWithPlaceholder(ViewUtils.getImageFullUrl(headUrl),
                        imageView, sex, DimensionUtil.dpToPx(activity, 53.0F), DimensionUtil.dpToPx(activity, 53.0F));
                SexStarAgeView sexStarAgeView = (SexStarAgeView) contentDialog.findViewById(R.id.dialog_view_sex_star_age);
                sexStarAgeView.setAgeAndConstellation(age + "", constellation.toString());
                sexStarAgeView.setSexDrawable(sex);
                TextView leftButton = (TextView) contentDialog.findViewById(R.id.tv_left_button);
                TextView rightButton = (TextView) contentDialog.findViewById(R.id.tv_right_button);
                if (leftListener != null) {
                    leftButton.setOnClickListener(leftListener);
                }
                if (rightListener != null) {
                    rightButton.setOnClickListener(rightListener);
                }
                leftButton.setText(leftText);
                rightButton.setText(rightText);
                if (leftColor != -1) {
                    leftButton.setTextColor(leftColor);
                }
                if (rightColor != -1) {
                    rightButton.setTextColor(rightColor);
                }
            }
        }, R.layout.dialog_repay_friend_show_user_info);

        if (contentDialog != null) {
            contentDialog.show();
        }
        return contentDialog;

    }

    /**
     * Two-row action sheet. Each of title, top and bottom is hidden when null, and a null listener
     * leaves that row with no handler. Nothing here dismisses the dialog after a tap, so the row
     * listeners must do it.
     */
    public static com.didi.live.ui.view.CommonDialog showEditPhotoDialog(final FragmentActivity activity, final CharSequence title, final CharSequence top,
                                                      final CharSequence bottom, final View.OnClickListener topListener,
                                                      final View.OnClickListener bottomListener) {
        com.didi.live.ui.view.CommonDialog contentDialog = createDialog(activity, new com.didi.live.ui.view.CommonDialog.OnViewCreatedListener() {

            @Override
            public void onViewCreated(final com.didi.live.ui.view.CommonDialog contentDialog) {
                contentDialog.setText(R.id.tv_title, title);
                if (title == null)
                    contentDialog.findViewById(R.id.tv_title).setVisibility(View.GONE);
                contentDialog.setText(R.id.tv_content_top, top);
                if (top == null)
                    contentDialog.findViewById(R.id.tv_content_top).setVisibility(View.GONE);
                contentDialog.setText(R.id.tv_content_bottom, bottom);
                if (bottom == null)
                    contentDialog.findViewById(R.id.tv_content_bottom).setVisibility(View.GONE);

                TextView tvTop = (TextView) contentDialog.findViewById(R.id.tv_content_top);
                TextView tvBottom = (TextView) contentDialog.findViewById(R.id.tv_content_bottom);
                if (topListener != null) {
                    tvTop.setOnClickListener(topListener);
                }
                if (bottomListener != null) {
                    tvBottom.setOnClickListener(bottomListener);
                }


            }
        }, R.layout.dialog_edit_photo);

        if (contentDialog != null) {
            contentDialog.show();
        }
        return contentDialog;

    }

    /**
     * Three-row version with dividers. A null title hides the title and line_first, and a null
     * bottom hides the bottom row and line_second, but a null top hides only its own row. Each
     * non-null listener is attached to its row, the title included.
     */
    public static com.didi.live.ui.view.CommonDialog showMoreOperateDialog(final FragmentActivity activity, final CharSequence title, final CharSequence top,
                                                        final CharSequence bottom, final View.OnClickListener titleListener,
                                                        final View.OnClickListener topListener,
                                                        final View.OnClickListener bottomListener) {
        com.didi.live.ui.view.CommonDialog contentDialog = createDialog(activity, new com.didi.live.ui.view.CommonDialog.OnViewCreatedListener() {

            @Override
            public void onViewCreated(final com.didi.live.ui.view.CommonDialog contentDialog) {
                contentDialog.setText(R.id.tv_title, title);
                if (title == null) {
                    contentDialog.findViewById(R.id.tv_title).setVisibility(View.GONE);
                    contentDialog.findViewById(R.id.line_first).setVisibility(View.GONE);
                }
                contentDialog.setText(R.id.tv_content_top, top);
                if (top == null)
                    contentDialog.findViewById(R.id.tv_content_top).setVisibility(View.GONE);
                contentDialog.setText(R.id.tv_content_bottom, bottom);
                if (bottom == null) {
                    contentDialog.findViewById(R.id.tv_content_bottom).setVisibility(View.GONE);
                    contentDialog.findViewById(R.id.line_second).setVisibility(View.GONE);
                }
                TextView tvTitle = (TextView) contentDialog.findViewById(R.id.tv_title);
                TextView tvTop = (TextView) contentDialog.findViewById(R.id.tv_content_top);
                TextView tvBottom = (TextView) contentDialog.findViewById(R.id.tv_content_bottom);

                if (titleListener != null) {
                    tvTitle.setOnClickListener(titleListener);
                }
                if (topListener != null) {
                    tvTop.setOnClickListener(topListener);
                }
                if (bottomListener != null) {
                    tvBottom.setOnClickListener(bottomListener);
                }


            }
        }, R.layout.dialog_more_operate);

        if (contentDialog != null) {
            contentDialog.show();
        }
        return contentDialog;
    }

    public static com.didi.live.ui.view.CommonDialog showReportDialog(final FragmentActivity activity,
                                                   final View.OnClickListener titleListener,
                                                   final View.OnClickListener topListener,
                                                   final View.OnClickListener bottomListener, String title) {
        // Uses a fixed top label and a null bottom, so the bottom row and second divider are
        // hidden and bottomListener ends up on a hidden view.
        return showMoreOperateDialog(activity, title, "举报", null, titleListener, topListener, bottomListener);
    }

    /**
     * Non-cancelable loading dialog; a null text keeps the layout's tip text. Nothing in this
     * class closes it, so the caller must dismiss the returned dialog when loading ends.
     */
    public static com.didi.live.ui.view.CommonDialog showLoadingDialog(final FragmentActivity activity, final String text) {
        com.didi.live.ui.view.CommonDialog contentDialog = createDialog(activity, new com.didi.live.ui.view.CommonDialog.OnViewCreatedListener() {

            @Override
            public void onViewCreated(final com.didi.live.ui.view.CommonDialog contentDialog) {
                if (text != null) {
                    contentDialog.setText(R.id.tv_loading_tip, text);
                }
                // The progress view's background is stored in loadingDrawable. It must be an
                // AnimationDrawable or the cast throws ClassCastException; a null background skips
                // the animation.
                loadingDrawable = contentDialog.findViewById(R.id.iv_Progress).getBackground();
                if (loadingDrawable != null) {
                    AnimationDrawable animationDrawable = (AnimationDrawable) loadingDrawable;
                    animationDrawable.start();
                }
            }
        }, R.layout.dialog_common_loading);
        contentDialog.setCancelable(false);
        if (contentDialog != null)
            contentDialog.show();

        return contentDialog;
    }

    public static com.didi.live.ui.view.CommonDialog showDefaultLoadingDialog(final FragmentActivity activity) {
        // Reads the loading string through the application context, so the activity is used only
        // to host the dialog.
        return showLoadingDialog(activity, YzApplication.context.getString(R.string.loading));
    }

    /**
     * Coin shortfall dialog with three buttons. The left one only dismisses. The center one opens
     * TaskRoomActivity_, dismisses, then calls leftListener. The right one dismisses, opens the
     * exchange page in WebViewActivity_, then calls rightListener. Each listener runs after the
     * navigation has started.
     */
    public static com.didi.live.ui.view.CommonDialog showNotEnoughCoinDialog(final FragmentActivity activity, final float needCoin, final int defaultReturn, final View.OnClickListener leftListener,
                                                          final View.OnClickListener rightListener) {
        com.didi.live.ui.view.CommonDialog contentDialog = createDialog(activity, new com.didi.live.ui.view.CommonDialog.OnViewCreatedListener() {

                    @Override
                    public void onViewCreated(final com.didi.live.ui.view.CommonDialog contentDialog) {
                        // StringUtils.highlightAll colors the listed substring inside the message
                        // with orange_text_color.
                        contentDialog.setText(R.id.tv_content_top, StringUtils.highlightAll("您的寨币不足", activity.getResources().getColor(R.color.orange_text_color), new String[]{"不足"}));
                        contentDialog.setText(R.id.tv_content_bottom, "您可以使用橙钻支付");
                        // Converts the coin amount to diamonds at 100 to 1, rounding up: needCoin
                        // 250 gives ceil(2.5) = 3 and the label "*3", while needCoin 200 gives
                        // exactly "*2".
                        contentDialog.setText(R.id.tv_change_diamond, "*" + (int) Math.ceil(needCoin * 1.0 / 100.0));
                        TextView leftButton = (TextView) contentDialog.findViewById(R.id.tv_left_button);
                        TextView centerButton = (TextView) contentDialog.findViewById(R.id.tv_center_button);
                        TextView rightButton = (TextView) contentDialog.findViewById(R.id.tv_right_button);
                        leftButton.setText("取消");
                        centerButton.setText("赚取寨币");
                        rightButton.setText("橙钻兑换");


                        leftButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                contentDialog.dismiss();
                            }
                        });
                        centerButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                activity.startActivity(new Intent(activity, TaskRoomActivity_.class));
                                contentDialog.dismiss();
                                if (leftListener != null) {
                                    leftListener.onClick(v);
                                }
                            }
                        });
                        rightButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                contentDialog.dismiss();
                                // Token and uid are read from UserSession when the button is
                                // tapped, not when the dialog is built, and are appended as query
                                // parameters.
                                String url = ApiConfig.DIAMOND_EXCHANGE_URL + "?token=" + UserSession.getToken()
                                        + "&uid="+ UserSession.getUid() ;
                                WebViewActivity_.intent(activity).url(url).start();
                                if (rightListener != null) {
                                    rightListener.onClick(v);
                                }
                            }
                        });

                    }
                }

                , R.layout.dialog_lolipop_zhaibi_not_enough);

        if (contentDialog != null) {
            contentDialog.show();
        }
        return contentDialog;

    }

    /**
     * Buy-diamond dialog with the title hidden and caller-supplied content and buy-button text.
     * The left button keeps its layout label.
     */
    public static com.didi.live.ui.view.CommonDialog showDiamondNotEnoughDialog(final FragmentActivity activity, final View.OnClickListener listener, final String content, final String buyText) {
        return showBuyDiamondDialog(activity, false, listener, content, null, buyText);
    }

    /**
     * The same dialog with the title shown and both button labels taken from the layout.
     */
    public static com.didi.live.ui.view.CommonDialog showTipDialog(final FragmentActivity activity, final View.OnClickListener listener, final String content) {
        return showBuyDiamondDialog(activity, true, listener, content, null, null);
    }

    /**
     * Two-button dialog in which the left button only dismisses. The right button opens
     * BuyDiamondActivity_, dismisses, then calls listener, which cannot stop the activity start. A
     * null leftText or rightText keeps the layout label.
     */
    public static com.didi.live.ui.view.CommonDialog showBuyDiamondDialog(final FragmentActivity activity, final boolean showTitle, final View.OnClickListener listener,
                                        final String content, final String leftText, final String rightText) {
        com.didi.live.ui.view.CommonDialog contentDialog = createDialog(activity, new com.didi.live.ui.view.CommonDialog.OnViewCreatedListener() {

                    @Override
                    public void onViewCreated(final com.didi.live.ui.view.CommonDialog contentDialog) {
                        TextView contentView = (TextView) contentDialog.findViewById(R.id.tv_content);
                        if (showTitle) {
                            contentDialog.findViewById(R.id.tv_title).setVisibility(View.VISIBLE);
                        } else {
                            contentDialog.findViewById(R.id.tv_title).setVisibility(View.GONE);
                        }
                        // content is set directly on the TextView, so null empties the view
                        // instead of hiding it.
                        contentView.setText(content);
                        TextView leftButton = (TextView) contentDialog.findViewById(R.id.tv_left_button);
                        TextView rightButton = (TextView) contentDialog.findViewById(R.id.tv_right_button);
                        if (leftText != null) {
                            leftButton.setText(leftText);
                        }
                        if (rightText != null) {
                            rightButton.setText(rightText);
                        }
                        leftButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                contentDialog.dismiss();
                            }
                        });
                        rightButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                activity.startActivity(new Intent(activity, BuyDiamondActivity_.class));
                                contentDialog.dismiss();
                                if (listener != null) {
                                    listener.onClick(v);
                                }
                            }
                        });
                    }
                }

                , R.layout.dialog_diamond_not_enough);

        if (contentDialog != null) {
            contentDialog.show();
        }
        return contentDialog;
    }

    /**
     * Shows a live-room user's profile card. It reads counts, level, nickname, avatar and sex from
     * houseUserInfo and its user, which must be non-null. It wires follow and unfollow through
     * ApiRequests, zone and private-message navigation, and a report or mute button chosen by the
     * host activity's type. The card spans the full screen width and is anchored at the top-left.
     */
    public static com.didi.live.ui.view.CommonDialog showUserCardDialog(final FragmentActivity context, final HouseUserInfo houseUserInfo, final boolean isFollow, final boolean isBan){
        // Must be set before the view is built, because the button's initial text and icon read
        // this static field, not isFollow.
        followed = isFollow;
        com.didi.live.ui.view.CommonDialog userCardDialog = createDialog(context, new com.didi.live.ui.view.CommonDialog.OnViewCreatedListener() {

            @Override
            public void onViewCreated(final com.didi.live.ui.view.CommonDialog contentDialog) {

                YzTextView onePrivateMsgButton = (YzTextView) contentDialog.findViewById(R.id.private_msg_btn);
                final YzTextView careAboutButton = (YzTextView) contentDialog.findViewById(R.id.care_about_btn);
                YzTextView seeSpaceButton = (YzTextView) contentDialog.findViewById(R.id.zone_btn);
                YzTextView reportButton = (YzTextView) contentDialog.findViewById(R.id.report_btn);

                YzTextView careCountTv = (YzTextView) contentDialog.findViewById(R.id.care_count_tv);
                YzImageView userIcon = (YzImageView) contentDialog.findViewById(R.id.iv_user_icon);
                YzImageView userSex = (YzImageView) contentDialog.findViewById(R.id.user_sex_iv);
                YzTextView nickNameTv = (YzTextView) contentDialog.findViewById(R.id.nick_name_tv);
                CircleTextView circleTextView = (CircleTextView) contentDialog.findViewById(R.id.circle_tv_user_grade);
                YzTextView fansCountTv = (YzTextView) contentDialog.findViewById(R.id.fensi_count_tv);
                YzTextView renqiCount = (YzTextView) contentDialog.findViewById(R.id.renqi_count);
                YzTextView richManCount = (YzTextView) contentDialog.findViewById(R.id.rich_man_count);
                RichBgWithIconView richIcon = (RichBgWithIconView) contentDialog.findViewById(R.id.user_card_richbg_icon_view);

                // Concatenating with "" turns each value into text; if a raw int were passed to
                // TextView.setText, it would be read as a string resource id.
                fansCountTv.setText(houseUserInfo.likeme+"");
                renqiCount.setText(houseUserInfo.user.charm+"");
                careCountTv.setText(houseUserInfo.ilike +"");
                richManCount.setText(houseUserInfo.rich +"");
                circleTextView.setTextContent(houseUserInfo.user.lev+"");
                userIcon.setPlaceholderImage(R.mipmap.icon_placeholder_face);

                // The initial button state mirrors followed: the followed label with
                // icon_followed, or the follow label with icon_care.
                if (followed) {
                    careAboutButton.setText("已关注");
                    TextViewHelper.setTopDrawableRes(careAboutButton, R.mipmap.icon_followed);
                } else {
                    careAboutButton.setText("关注");
                    TextViewHelper.setTopDrawableRes(careAboutButton, R.mipmap.icon_care);
                }
                // The rich-level icon and the nickname color both come from user.level with the
                // flag false, while the grade circle shows user.lev.
                richIcon.setLevel(houseUserInfo.user.level,false);
                nickNameTv.setTextColor(context.getResources().getColor(LevelResources.getLevelColor(houseUserInfo.user.level, false)));
                nickNameTv.setText(houseUserInfo.user.nickname);
                // The avatar loads at 100 by 100 from a fixed host prefix joined with user.face.
                ImageLoader.loadImageSized("http://down.media.example/comm" + houseUserInfo.user.face, userIcon, 100, 100);
                // Only a sex value of 1 selects the boy icon; any other value, including 0,
                // selects the girl icon.
                if (1 == houseUserInfo.user.sex) {
                    userSex.setImageResource(R.mipmap.icon_boy_color);
                } else {
                    userSex.setImageResource(R.mipmap.icon_girl_color);
                }
                // followed is read at tap time, so after a successful toggle the next tap takes
                // the other branch. When followed, the tap calls ApiRequests.closeRoom with the
                // user's room id; otherwise it calls openRoom. The button and field change only
                // when the response code is 1.
                careAboutButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (followed) {// 已关注，取消关注
                            ApiRequests.closeRoom(houseUserInfo.user.roomId + "", new UiCallback<BaseResponse>() {
                                @Override
                                public void onSucceeded(BaseResponse response) {
                                    // On code 1, the text, icon and field switch to unfollowed and
                                    // CareRoomEvent(false) is posted on the default EventBus. Any
                                    // other code shows the response's own message through
                                    // toastDetail.
                                    if (response.getCode() == 1) {
                                        careAboutButton.setText("关注");
                                        ToastUtils.showToast("已取消关注");
                                        followed = false;
                                        TextViewHelper.setTopDrawableRes(careAboutButton, R.mipmap.icon_care);
                                        de.greenrobot.event.EventBus.getDefault().post(new CareRoomEvent(false));
                                    }else {
                                        response.toastDetail();
                                    }

                                }

                                @Override
                                public FragmentActivity getDialogContext() {
                                    return context;
                                }

                                @Override
                                public void onFailed() {
                                    // A network failure leaves followed and the button unchanged
                                    // and only shows a connection error.
                                    ToastUtils.showConnectError();
                                }
                            });
                            // 未关注，关注
                        } else {
                            ApiRequests.openRoom(houseUserInfo.user.roomId + "", new UiCallback<BaseResponse>() {

                                @Override
                                public void onSucceeded(BaseResponse response) {


                                    if (response.getCode() == 1) {
                                        careAboutButton.setText("已关注");
                                        ToastUtils.showToast("关注成功");
                                        // followed flips only here and in the unfollow branch,
                                        // which keeps it in step with the button text and icon.
                                        followed = true;
                                        TextViewHelper.setTopDrawableRes(careAboutButton, R.mipmap.icon_followed);
                                        de.greenrobot.event.EventBus.getDefault().post(new CareRoomEvent(true));

                                        // After the first successful follow on this device,
                                        // ViewControlEventBus(18) is posted once and the
                                        // preference is saved as true, so later follows skip this
                                        // step.
                                        if(!PreferenceUtils.getBoolean("key_fisrt_like")) {
                                            de.greenrobot.event.EventBus.getDefault().post(new ViewControlEventBus(18));
                                            PreferenceUtils.saveBoolean("key_fisrt_like",true);
                                        }

                                    } else {
                                        response.toastDetail();
                                        }
                        }

                                @Override
                                public FragmentActivity getDialogContext() {
                                    return context;
                                }

                                @Override
                                public void onFailed() {
                                    ToastUtils.showConnectError();
                                }
                            });
                }
            }
                });

                // Dismisses the card, then compares uids as strings. If the card shows the
                // logged-in user, it opens that user's own zone; otherwise it opens the other
                // user's zone with their uid and sex.
                seeSpaceButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        contentDialog.dismiss();
                        if (UserSession.getUid().equals(houseUserInfo.user.uid + "")) {


                            MyZoneHomePageFragmeActivity_.intent(context).start();

                        } else {

                            OtherZonePageFragmentActivity_.intent(context).uid(houseUserInfo.user.uid + "").sex(houseUserInfo.user.sex).start();
                        }
                    }
                });




                onePrivateMsgButton.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(final View v) {
                        contentDialog.dismiss();
                        // isfriend equal to 1 opens a chat directly; any other value opens the
                        // add-friend verification screen.
                        if (1 == houseUserInfo.user.isfriend) {
                            SingleChatActivity_.intent(context).uid(houseUserInfo.user.uid + "").start();
                        } else {
                            AddFriendVerifyInfoAct_.intent(context).uid(houseUserInfo.user.uid + "" ).start();
                        }
                    }
                });
                 // The report button's role depends on the host activity: in a ViewerLiveActivity
                 // it opens a report screen, and in an AnchorLiveActivity it mutes the user. In
                 // any other activity it keeps the layout's text and gets no listener.
                 if(context instanceof ViewerLiveActivity){
                     reportButton.setText(context.getResources().getString(R.string.report));

                     reportButton.setOnClickListener(new View.OnClickListener() {
                         @Override
                         public void onClick(View v) {
                             contentDialog.dismiss();
                             // The report title is the report string followed by the nickname, and
                             // the uid is passed through Integer.valueOf.
                             ReportActivity_.intent(context).title(context.getResources().getString(R.string.report)+houseUserInfo.user.nickname).uid(Integer.valueOf(houseUserInfo.user.uid)).start();

                         }
                     });
                 }else if( context instanceof AnchorLiveActivity){

                reportButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String primary = "确定要将 "+houseUserInfo.user.nickname+" 禁言吗?" ;
                        SpannableStringBuilder builder = new SpannableStringBuilder(primary);
                        ForegroundColorSpan redSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.orange_text_color));
                        // The prefix is four characters plus a space, so the nickname starts at
                        // index 5. For a nickname "Tom" the span covers indices 4 to 8, that is
                        // the space and the three letters, in orange. EXCLUSIVE_INCLUSIVE also
                        // colors text inserted at the span's end.
                        builder.setSpan(redSpan, 4, 5 + houseUserInfo.user.nickname.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

                        // These handlers are created before showTwoButtonDialog returns the dialog
                        // they control, so they reach it through the static muteDialog field at
                        // click time instead of through a local.
                        View.OnClickListener cancel = new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                muteDialog.dismiss();

                            }
                        };
                        View.OnClickListener commit = new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                muteDialog.dismiss();
                                muteDialog = null;
                                // Confirm closes both the mute dialog and the card, then sends the
                                // IM command for the user's uid.
                                contentDialog.dismiss();
                                ImMessageSender.sendUserCommand(houseUserInfo.user.uid);
                            }
                        };
                        // Left button black, right button orange, and no icon. The returned dialog
                        // is what the handlers above dismiss.
                        muteDialog = DialogHelper.showTwoButtonDialog(context,
                                null,
                                builder,
                                context.getResources().getString(R.string.cancel),
                                ((AnchorLiveActivity)context).getResources().getString(R.string.confirm),

                                cancel,
                                commit,
                                context.getResources().getColor(R.color.black),
                                context.getResources().getColor(R.color.orange_text_color),-1);
                    }
                });
                // setClickable(false) must come after setOnClickListener, because
                // View.setOnClickListener makes the view clickable again. In the other order, a
                // banned user's button would still open the mute dialog.
                if(isBan){
                    reportButton.setText(context.getResources().getString(R.string.limit_speak_ed));
                    reportButton.setClickable(false);
                }else {
                    reportButton.setText(context.getResources().getString(R.string.limit_speak));
                }
            }

            // Card for the logged-in user: private message and follow are greyed out and made
            // non-clickable. Report becomes INVISIBLE, so it keeps its space in the row. This runs
            // after every listener is set, for the same setClickable reason.
            if (UserSession.getUid().equals(houseUserInfo.user.uid + "")) {
                onePrivateMsgButton.setClickable(false);
                TextViewHelper.setTopDrawableRes(onePrivateMsgButton, R.mipmap.icon_private_msg_gray);
                onePrivateMsgButton.setTextColor(context.getResources().getColor(R.color.white_20));
                careAboutButton.setClickable(false);
                TextViewHelper.setTopDrawableRes(careAboutButton, R.mipmap.icon_care_gray);
                careAboutButton.setTextColor(context.getResources().getColor(R.color.white_20));
                reportButton.setVisibility(View.INVISIBLE);
            }


            }
        },R.layout.dialog_new_house_info_card,R.style.dialog_enter_animtion_from_top);

        if(userCardDialog!=null){
            // The card takes the full screen width and is placed at the top-left of the window;
            // the theme style came in through the four-argument createDialog.
            userCardDialog.setDialogWidth(ScreenUtils.getScreenWidth(context));
            userCardDialog.getWindow().setGravity(Gravity.LEFT|Gravity.TOP);
            userCardDialog.show();
        }
        return userCardDialog;
    }







}
