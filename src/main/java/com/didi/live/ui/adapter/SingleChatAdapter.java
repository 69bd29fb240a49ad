/*
 * Renders one-to-one chat messages as rows of a list, choosing a sent or received row layout per
 * message and filling it according to the message's numeric type code. getView inflates or reuses
 * a row, looks up its MessageViewHolder, and calls bindView, which sets the time label and then
 * hands off to one bind method per type code. Each bind method shows one child view through
 * showOnly and writes the message's data into it. Click handling comes from one shared
 * ChatMessageController whose listeners are attached once per inflated row, while per-row position
 * tags are refreshed on every bind. The message list is a synchronized list that the add and
 * update methods change under its lock.
 */
package com.didi.live.ui.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.didi.live.R;
import com.didi.live.entity.im.chat.core.base.BaseMessage;
import com.didi.live.entity.im.chat.core.chat.SingleBlackListNotifyMessage;
import com.didi.live.entity.im.chat.core.chat.SingleExpressionMessage;
import com.didi.live.entity.im.chat.core.chat.SingleHongBaoMessage;
import com.didi.live.entity.im.chat.core.chat.SingleInviteJoinRoomMessage;
import com.didi.live.entity.im.chat.core.chat.SingleInviteToRoomMessage;
import com.didi.live.entity.im.chat.core.chat.SinglePictureMessage;
import com.didi.live.entity.im.chat.core.chat.SingleReceiveGiftMessage;
import com.didi.live.entity.im.chat.core.chat.SingleReceivePraiseMessage;
import com.didi.live.entity.im.chat.core.chat.SingleRelaShipLevelUpMessage;
import com.didi.live.entity.im.chat.core.chat.SingleRequestAddFriendMessage;
import com.didi.live.entity.im.chat.core.chat.SingleSecureTipsMessage;
import com.didi.live.entity.im.chat.core.chat.SingleSendGiftMessage;
import com.didi.live.entity.im.chat.core.chat.SingleTextMessage;
import com.didi.live.entity.im.chat.core.chat.SingleVoiceMessage;
import com.didi.live.helper.BlurImageCache;
import com.didi.live.helper.ImageLoader;
import com.didi.live.helper.media.PictureDownloadTask;
import com.didi.live.helper.media.PictureUploadCallback;
import com.didi.live.helper.media.VoiceDownloadManager;
import com.didi.live.ui.activity.BlackListActivity_;
import com.didi.live.ui.activity.SingleChatActivity;
import com.didi.live.ui.view.ChatActionView;
import com.didi.live.ui.view.ChatLikeView;
import com.didi.live.ui.view.ChatPictureImageView;
import com.didi.live.ui.view.FaceImageView;
import com.didi.live.ui.view.HongBaoMessageRecordView;
import com.didi.live.ui.view.InviteChatToRoomItemView;
import com.didi.live.ui.view.LinkTextView;
import com.didi.live.ui.view.VoiceItemView;
import com.didi.live.util.ColorUtils;
import com.didi.live.util.ExpressionUtil;
import com.didi.live.util.FileUtils;
import com.didi.live.util.Logger;
import com.didi.live.util.StringUtils;
import com.didi.live.util.TimeFormatter2;
import com.didi.live.util.ViewUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import pl.droidsonroids.gif.GifImageView;

/**
 * Requires its Context to be a SingleChatActivity, because the constructor casts it to create the
 * ChatMessageController; any other Context fails with ClassCastException.
 */
public class SingleChatAdapter extends BaseAdapter {
  protected Context context;
  protected LayoutInflater inflater;
  /**
   * Wrapped by Collections.synchronizedList, so iteration and check-then-act sequences elsewhere
   * in this class lock on this object explicitly.
   */
  protected List<BaseMessage> messages = Collections.synchronizedList(new ArrayList<BaseMessage>());
  /**
   * Pixel width read once from a dimension resource and passed to ExpressionUtil when inline
   * expressions are placed in text messages.
   */
  private final int expressionTextWidth;
  private ChatMessageController clickListener;
  private VoiceDownloadManager helper;

  public SingleChatAdapter(Context context) {
    this.context = context;
    this.expressionTextWidth = (context.getResources().getDimensionPixelSize(
      R.dimen.expression_with_text_width));
    this.inflater = LayoutInflater.from(context);
    this.clickListener = ChatMessageController.create((SingleChatActivity) context, this);
    this.helper = VoiceDownloadManager.getInstance();
  }

  @Override
  public int getCount() {
    // The field starts non-null, so the null branch only matters if a subclass replaces the list
    // with null; an empty list gives 0 rows.
    return (messages == null ? 0 : messages.size());
  }

  @Override
  public Object getItem(int position) {
    return getMessage(position);
  }

  public BaseMessage getMessage(int position) {
    // Throws IndexOutOfBoundsException for a position outside the list; returns null only when the
    // list itself is null.
    return (messages == null ? null : messages.get(position));
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public View getView(int position, View view, ViewGroup parent) {
    int type = getItemViewType(position);
    Logger.debug("getView position " + position + " is from me:"
      + (type == 0 ? true : false));
    MessageViewHolder holder;
    if (view == null) {
      // Type 0 (a message of mine) uses the "from" layout and type 1 uses the "to" layout.
      if (type == 0) {
        view = inflater.inflate(R.layout.view_chat_message_from, null);
      }
      else {
        view = inflater.inflate(R.layout.view_chat_message_to, null);
      }
      holder = new MessageViewHolder(view, type);
      // Listeners are attached here, once per inflated view, not on every bind; bind methods set
      // fresh position tags instead, so a recycled row reports its current position.
      bindListeners(holder, position);
      if (type == 0) {
        holder.voiceView.setResPlay(R.mipmap.btn_chat_voice_play_from);
        holder.voiceView.setResStop(R.mipmap.btn_chat_voice_stop_from);
      }
      else {
        holder.voiceView.setResPlay(R.mipmap.btn_chat_voice_play_to);
        holder.voiceView.setResStop(R.mipmap.btn_chat_voice_stop_to);
      }
    }
    else {
      // The holder was stored on the view by the MessageViewHolder constructor through setTag.
      holder = (MessageViewHolder) view.getTag();
    }
    bindView(holder, position);
    return view;
  }

  @Override
  public int getViewTypeCount() {
    // Must match the two values returned by getItemViewType, or the list may hand back views of
    // the wrong layout.
    return 2;
  }

  @Override
  public int getItemViewType(int position) {
    // Deriving the type from isFromMe is what keeps the direction-specific setup in bindListeners
    // correct on recycled rows.
    return messages.get(position).isFromMe() ? 0 : 1;
  }

  /**
   * Runs only for a newly inflated row, so the isFromMe branch here is fixed for the view's
   * lifetime, which holds because recycling stays within one view type.
   */
  protected void bindListeners(MessageViewHolder holder, int position) {
    holder.nicknameView.setVisibility(View.GONE);
    if (getMessage(position).isFromMe()) {
      RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.nicknameView.getLayoutParams();
      params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
      holder.nicknameView.setLayoutParams(params);
      // Messages of mine react to clicks on the whole invite view; other messages react only
      // through the access button shown in the else branch.
      holder.inviteView.setOnClickListener(clickListener.getClickListener());
    } else {
      holder.inviteView.setAccessBtnIsVisible(0);
      holder.inviteView.getInviteAccessBtn().setOnClickListener(clickListener.getClickListener());
    }

    holder.actionView.setPlayImage(R.mipmap.icon_chat_action_play);
    holder.actionView.setOnClickListener(clickListener.getClickListener());

    holder.voiceView.setOnClickListener(clickListener.getClickListener());
    holder.hongBaoView.setOnClickListener(clickListener.getClickListener());
    holder.pictureView.setOnClickListener(clickListener.getClickListener());
    holder.pictureView.setOnFailedClickListener(clickListener.getClickListener());
    holder.contentView.setOnLongClickListener(clickListener.getLongClickListener());
    holder.contentView.setOnLinkClickListener(clickListener.getLinkClickListener());
    holder.likeView.setOnReplayClickListener(clickListener.getClickListener());
    // LinkMovementMethod is what lets ClickableSpan text, such as the span built by
    // highlightClickable, receive taps in this view.
    holder.aniContentView.setMovementMethod(LinkMovementMethod.getInstance());
  }

  protected void bindView(MessageViewHolder holder, int position) {
    BaseMessage message = getMessage(position);
    // show the time label only when three minutes or more passed since the previous message
    if (position == 0
      || getMessage(position).getMsg_time()
      - getMessage(position - 1).getMsg_time() >= 180000) {
      holder.timeView.setVisibility(View.VISIBLE);
      holder.timeView.setText(TimeFormatter2.formatTime(message.getMsg_time()));
    } else {
      holder.timeView.setVisibility(View.GONE);
    }
    // The code decides which subclass the message is cast to; a code absent from this switch binds
    // nothing, so the row keeps whatever child views it last showed.
    switch (message.getMsg_type()) {
      case 1:
        bindTextMessage(holder, (SingleTextMessage) message, position);
        break;
      case 2:
        bindPictureMessage(holder, (SinglePictureMessage) message, position);
        break;
      case 3:
        bindVoiceMessage(holder, (SingleVoiceMessage) message, position);
        break;
      case 4:
        bindExpressionMessage(holder, (SingleExpressionMessage) message,
          position);
        break;
      case 5:
        bindReceiveGiftMessage(holder, (SingleReceiveGiftMessage) message,
          position);
        break;
      case 7:
        bindInviteToRoomMessage(holder, (SingleInviteToRoomMessage) message, position);
        break;
      case 8:
        bindInviteJoinRoomMessage(holder, (SingleInviteJoinRoomMessage) message,
          position);
        break;
      case 9:
        bindHongBaoMessage(holder, (SingleHongBaoMessage) message, position);
        break;
      case 11:
        bindSendGiftMessage(holder, (SingleSendGiftMessage) message, position);
        break;
      case 12:
        bindRelaShipLevelUpMessage(holder,
          (SingleRelaShipLevelUpMessage) message, position);
        break;
      case 13:
        bindReceivePraiseMessage(holder, (SingleReceivePraiseMessage) message,
          position);
        break;
      case 14:
        bindBlackListNotifyMessage(holder,
          (SingleBlackListNotifyMessage) message, position);
        break;
      case 15:
        bindRequestAddFriendMessage(holder,
          (SingleRequestAddFriendMessage) message, position);
        break;
      case 16:
        bindSecureTipsMessage(holder, (SingleSecureTipsMessage) message,
          position);
        break;
    }
  }

  private void bindTextMessage(MessageViewHolder holder,
                               SingleTextMessage message, int position) {
    // showOnly is handed one of the child views registered in MessageViewHolder.
    holder.showOnly(holder.contentView);
    holder.contentView.setTag(position);
    if (message.isFromMe()) {
      holder.contentView.setLinkTextColor(context.getResources().getColor(R.color.link_color_from));
    } else {
      holder.contentView.setLinkTextColor(context.getResources().getColor(R.color.link_color_to));
    }
    // setLinkText must run first, because the next step rebuilds expressions on top of the text
    // the view now holds rather than on the raw content.
    holder.contentView.setLinkText(message.getContent());
    List<String> list = ExpressionUtil.parseKeywords(message.getContent());
    // Keywords are parsed from the raw content, then applied to the view's current text with the
    // fixed expression width.
    holder.contentView.setText(ExpressionUtil.applyExpressions(holder.contentView.getText(),
      list, expressionTextWidth));
  }

  private void bindExpressionMessage(MessageViewHolder holder,
                                     SingleExpressionMessage message, int position) {
    holder.showOnly(holder.expressionView);
    // The emoji key serves both to build the full image URL and to identify the target the loaded
    // GIF is delivered to.
    ImageLoader.loadImageIntoTarget(context, ViewUtils.getImageFullUrl(message.getEmojiKey()),
      new GifImageTarget(holder.expressionView, message.getEmojiKey()));
  }

  private void bindVoiceMessage(MessageViewHolder holder,
                                SingleVoiceMessage message, int position) {
    holder.showOnly(holder.voiceView);
    holder.voiceView.setTag(position);
    holder.voiceView.setVoiceImage(message.getThumbnailPath());
    if (message.isFromMe()) {
      holder.voiceView.setDurationColor(context.getResources().getColor(R.color.white));
    } else {
      holder.voiceView.setDurationColor(context.getResources().getColor(R.color.orange_text_color));
    }
    // Example: a duration of 5 is shown as 5".
    holder.voiceView.setDuration(message.getDuration() + "\"");
    // Play state is set on every bind, so a recycled row stops any animation left over from the
    // message it showed before.
    if (message.isPlaying()) {
      holder.voiceView.startPlaying();
    } else {
      holder.voiceView.stopPlaying();
    }
  }

  private void bindPictureMessage(MessageViewHolder holder,
                                  SinglePictureMessage message, int position) {
    holder.showOnly(holder.pictureView);
    String objectPath = message.getObjectPath();
    // The row and its failed-retry button carry the position, while the inner image is tagged with
    // the object path, which identifies the picture independently of the row.
    holder.pictureView.setTag(position);
    holder.pictureView.setFailedButtonTag(position);
    holder.pictureView.getPicImage().setTag(objectPath);
    holder.pictureView
      .setType(message.isFromMe() ? 0
        : 1);
    // states that only apply to pictures sent by me
    if (message.isFromMe()) {
      // This switch handles only states 1, 2, 4 and 8; the shared switch below handles a disjoint
      // set, so at most one branch acts per bind.
      switch (message.getState()) {
        case 1:
          holder.pictureView.setCombineBitmap(BlurImageCache.getInstance()
            .getBitmap(message.getThumbnailPath()));
          holder.pictureView.setPercent(0);
          holder.pictureView.setClickable(true);
          holder.pictureView.showProgress();
          // The message advances to state 2 and the list is redrawn, so the next bind of this row
          // goes through case 2 and attaches the upload callback.
          message.setState(2);
          notifyDataSetChanged();
          break;
        case 2:
          holder.pictureView.setCombineBitmap(BlurImageCache.getInstance()
            .getBitmap(message.getThumbnailPath()));
          holder.pictureView.setPercent(0);
          holder.pictureView.setClickable(true);
          holder.pictureView.showProgress();
          PictureUploadCallback callback = PictureUploadCallback
            .findByKey(objectPath);
          if (callback != null) {
            callback.setImageView(holder.pictureView);
          }
          break;
        case 4:
          holder.pictureView.showProgress();
          // The thumbnail is shown only while the local file at the object path still exists;
          // otherwise the picture shows as unavailable and cannot be clicked.
          if (FileUtils.exists(message.getObjectPath())) {
            holder.pictureView.setCombineBitmap(BlurImageCache.getInstance()
              .getBitmap(message.getThumbnailPath()));
            holder.pictureView.setProgressVisible(false);
            holder.pictureView.setClickable(true);
          } else {
            holder.pictureView.showUnavailable();
            holder.pictureView.setClickable(false);
          }
          break;
        case 8:
          holder.pictureView.setCombineBitmap(BlurImageCache.getInstance()
            .getBitmap(message.getThumbnailPath()));
          holder.pictureView.setProgressVisible(false);
          holder.pictureView.showFailed();
          // Left clickable so the failed-click listener attached in bindListeners can respond.
          holder.pictureView.setClickable(true);
          break;
      }
    }
    // states that apply to pictures in both directions
    switch (message.getState()) {
      case 16:
      case 4096:
        holder.pictureView.showUnavailable();
        holder.pictureView.setClickable(false);
        break;
      case 256:
      case 512:
        holder.pictureView.setPlaceholder(R.mipmap.icon_picture_no);
        holder.pictureView.setProgressVisible(false);
        holder.pictureView.getPicImage().setCombine(true);
        holder.pictureView.setClickable(false);
        // The download task receives this adapter, the path, the message and the view, so it can
        // report back to this row.
        helper.loadThumbnail(message.getObjectState(), new PictureDownloadTask(
          this, objectPath, message, holder.pictureView)); // 开始下载图片
        break;
      case 1024:
        // Shows the blurred thumbnail kept in BlurImageCache under the message's thumbnail path.
        holder.pictureView.setCombineBitmap(BlurImageCache.getInstance()
          .getBitmap(message.getThumbnailPath()));
        holder.pictureView.setClickable(true);
        break;
      case 2048:
        holder.pictureView.showUnlocked();
        holder.pictureView.setClickable(true);
        break;
    }
  }

  private void bindReceiveGiftMessage(MessageViewHolder holder,
                                      SingleReceiveGiftMessage message, int position) {
  }

  private void bindInviteJoinRoomMessage(MessageViewHolder holder,
                                         SingleInviteJoinRoomMessage message, int position) {

  }

  private void bindInviteToRoomMessage(MessageViewHolder holder,
                                       SingleInviteToRoomMessage message, int position) {
    holder.inviteView.setHeadViewUrl(ViewUtils.getImageFullUrl(message.getIcon()));
    holder.inviteView.setName(message.getName());
    holder.inviteView.setContent(message.getContent());
    // Both the whole invite view and its access button are tagged, because bindListeners attaches
    // the click listener to one or the other depending on direction.
    holder.inviteView.getInviteAccessBtn().setTag(position);
    holder.inviteView.setTag(position);
    holder.showOnly(holder.inviteView);
  }

  private void bindHongBaoMessage(MessageViewHolder holder,
                                  SingleHongBaoMessage message, int position) {
    // Only types 1 and 2 get the red-packet record view; any other type falls through to a
    // one-line text notice.
    if (message.getType() == 1
      || message.getType() == 2) {
      holder.showOnly(holder.hongBaoView);
      holder.hongBaoView.setTag(position);
      holder.hongBaoView.setFrom(message.isFromMe());
      if (message.getType() == 1) {
        // Type 1 maps to record view type 0 and shows the content; type 2 maps to view type 1 and
        // shows the command.
        holder.hongBaoView.setType(0);
        holder.hongBaoView.setMessage(message.getContent());
      } else {
        holder.hongBaoView.setType(1);
        holder.hongBaoView.setMessage(message.getCommand());
      }
      holder.hongBaoView.setGrabState(message.getState());
    } else {
      holder.showOnly(holder.aniContentView);
      // With a blank nickname the content is shown unstyled; otherwise every occurrence of the
      // nickname is highlighted in gray.
      if (StringUtils.isBlank(message.getNickname())) {
        holder.aniContentView.setText(message.getContent());
      } else {
        holder.aniContentView.setText(StringUtils.highlightAll(message.getContent(), ColorUtils.getGrayColor(1), new String[]{message.getNickname()}));
      }
    }
  }

  private void bindSendGiftMessage(MessageViewHolder holder,
                                   SingleSendGiftMessage message, int position) {
    Logger.debug("position " + position + " is from me:" + message.isFromMe());
    holder.showOnly(holder.aniContentView);
    // The sentence wording depends on direction, but both forms end with the gift name, an X and
    // the count; example: gift "Rose" with count 3 ends in RoseX3. The nickname is highlighted in
    // gray in both.
    if (message.isFromMe()) {
      String content = "你送了" + message.getNickname() + message.getGiftName()
        + "X" + message.getNum();
      holder.aniContentView.setText(StringUtils.highlightAll(content, ColorUtils.getGrayColor(1), new String[]{message.getNickname()}));
    } else {
      String content = message.getNickname() + "送了你" + message.getGiftName()
        + "X" + message.getNum();
      holder.aniContentView.setText(StringUtils.highlightAll(content, ColorUtils.getGrayColor(1), new String[]{message.getNickname()}));
    }
  }

  private void bindRelaShipLevelUpMessage(MessageViewHolder holder,
                                          SingleRelaShipLevelUpMessage message, int position) {
    holder.showOnly(holder.aniContentView);
    holder.aniContentView.setText(message.getContent());
  }

  private void bindReceivePraiseMessage(MessageViewHolder holder,
                                        SingleReceivePraiseMessage message, int position) {
    holder.showOnly(holder.likeView);
    holder.likeView.setContent(message.getContent());
    // The reply button is tagged with the position for the shared reply listener.
    holder.likeView.setBtnReplayTag(position);

  }

  private void bindBlackListNotifyMessage(MessageViewHolder holder,
                                          SingleBlackListNotifyMessage message, int position) {
    holder.showOnly(holder.aniContentView);
    // Only type 0 tries to make the fixed phrase clickable; if the content lacks it, the plain
    // content is shown instead.
    if (message.getType() == 0) {
      Spannable text = highlightClickable(message.getContent(), "取消拉黑");
      if (text != null) {
        holder.aniContentView.setText(text);
      } else {
        holder.aniContentView.setText(message.getContent());
      }
    } else {
      holder.aniContentView.setText(message.getContent());
    }
  }

  /**
   * Makes only the first occurrence of needHight clickable, or returns null when it does not
   * occur. Example: content "abXYc" with needHight "XY" finds index 2 and spans 2 to 4.
   */
  private Spannable highlightClickable(String content, String needHight) {
    int st = content.indexOf(needHight);
    if (st < 0)
      return null;

    int end = st + needHight.length();
    ClickableSpan clickableSpan = new ClickableSpan() {

      @Override
      public void onClick(View widget) {
        // A tap opens the blacklist screen through the activity's generated intent builder.
        BlackListActivity_.intent(context).start();
      }

      @Override
      public void updateDrawState(TextPaint ds) {
        // Draws the span in the paint's link color with no underline.
        ds.setColor(ds.linkColor);
        ds.setUnderlineText(false);
      }
    };

    SpannableStringBuilder builder = new SpannableStringBuilder(content);
    builder.setSpan(clickableSpan, st, end,
      Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
    return builder;
  }

  private void bindRequestAddFriendMessage(MessageViewHolder holder,
                                           SingleRequestAddFriendMessage message, int position) {

  }

  private void bindSecureTipsMessage(MessageViewHolder holder,
                                     SingleSecureTipsMessage message, int position) {
    holder.showOnly(holder.aniContentView);
    holder.aniContentView.setText(message.getContent());
  }

  /**
   * Prepends the whole list in its given order without checking for duplicates; callers need
   * notifyDataSetChanged afterwards to redraw.
   */
  public void addMessagesFirst(List<BaseMessage> list) {
    synchronized (messages) {
      messages.addAll(0, list);
    }
  }

  public void addMessage(BaseMessage msg) {
    // The lock makes the contains check and the add one atomic step, so two threads cannot both
    // add the same message; equality follows BaseMessage.equals.
    synchronized (messages) {
      if (!messages.contains(msg)) {
        messages.add(msg);
      }
    }
  }

  public void updateHongBaoState(String transId, int state) {
    // Iterating a synchronized list requires holding its lock, or a concurrent add can throw
    // ConcurrentModificationException.
    synchronized (messages) {
      for (BaseMessage msg : messages) {
        if (msg instanceof SingleHongBaoMessage) {
          SingleHongBaoMessage hongBao = (SingleHongBaoMessage) msg;
          // Only the first red-packet message whose id equals transId is updated, and the list is
          // redrawn once before the loop stops.
          if (hongBao.getbId().equals(transId)) {
            hongBao.setState(state);
            notifyDataSetChanged();
            break;
          }
        }
      }
    }
  }

  /**
   * Every registered child view is one that showOnly can switch between. pictureView is registered
   * first, and the rest after the tag is set.
   */
  protected static class MessageViewHolder extends ViewSelector {
    TextView timeView;
    TextView nicknameView;
    LinkTextView contentView;
    TextView aniContentView;
    FaceImageView headView;
    ImageView postView;
    ChatPictureImageView pictureView;
    VoiceItemView voiceView;
    HongBaoMessageRecordView hongBaoView;
    GifImageView expressionView;
    ChatLikeView likeView;
    InviteChatToRoomItemView inviteView;
    ChatActionView actionView;

    /**
     * The type argument is accepted but has no effect on which views are looked up.
     */
    public MessageViewHolder(View view, int type) {
      pictureView = (ChatPictureImageView) view
        .findViewById(R.id.pic_image_view);
      addView(pictureView);

      timeView = (TextView) view.findViewById(R.id.tv_time);
      headView = (FaceImageView) view.findViewById(R.id.iv_head);
      postView = (ImageView) view.findViewById(R.id.iv_post);
      nicknameView = (TextView) view.findViewById(R.id.tv_nickname);
      contentView = (LinkTextView) view
        .findViewById(R.id.tv_message_content);
      inviteView = (InviteChatToRoomItemView) view.findViewById(R.id.chat_invite_view);
      voiceView = (VoiceItemView) view.findViewById(R.id.item_voice_view);
      hongBaoView = (HongBaoMessageRecordView) view
        .findViewById(R.id.hongbao_view);
      expressionView = (GifImageView) view
        .findViewById(R.id.expression_view);
      actionView = (ChatActionView) view.findViewById(R.id.action_view);
      likeView = (ChatLikeView) view.findViewById(R.id.like_view);
      aniContentView = (TextView) view.findViewById(R.id.tv_ani_content);
      // Storing the holder on the row view is what lets getView recover it when the row is
      // recycled.
      view.setTag(this);
      addView(contentView);
      addView(inviteView);
      addView(voiceView);
      addView(hongBaoView);
      addView(expressionView);
      addView(actionView);
      addView(aniContentView);
      addView(likeView);
    }
  }
}
