/*
 * Holds typed references to the views of one chat message row and builds them from an already
 * inflated view tree. The static bind method looks up each required child id under the given root
 * in a fixed order, casts the root itself to ConstraintLayout, and passes every reference to the
 * private constructor. The constructor copies them into final fields and stores seventeen of them
 * a second time under extra field names, so two fields can point at one view. The first id that
 * yields no view stops bind with a NullPointerException naming that id, so a returned instance has
 * every looked-up view present. getRoot and parentLayout return the same ConstraintLayout.
 */
package app.databinding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torvino.R;

/**
 * View binding for a chat message item with its sender and receiver variants.
 * Most fields follow their ids; the reply bubbles, message and caption texts, quote previews and
 * a few layouts carry the names ChatMessageAdapter reads them by.
 */
public final class MessageItemBinding implements ViewBinding {
  /**
   * Reachable from outside only through getRoot. bind fills it with the root it was handed, which
   * is also the object stored in parentLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout blockLayout;

  @NonNull
  public final TextView blockText;

  /**
   * The only CheckBox in the binding. Its checked state lives on the view, not in this object, so
   * a recycled row keeps whatever state was last set until a caller resets it.
   */
  @NonNull
  public final CheckBox checkItem;

  @NonNull
  public final ConstraintLayout dateNotificationLayout;

  @NonNull
  public final TextView dateText;

  /**
   * Typed as plain View, so any view class placed under image_line satisfies the lookup without a
   * cast failure. senderimageLine below is typed the same way.
   */
  @NonNull
  public final View imageLine;

  @NonNull
  public final ImageView imgRec;

  @NonNull
  public final ImageView imgSender;

  @NonNull
  public final ImageView ivDocSender;

  @NonNull
  public final ImageView ivImageSenderDownload;

  /**
   * ivMediaProgress and ivVideoProgress come from ids ivMedia_progress and ivVideo_progress. These
   * are separate from mediaProgress and mediavideoProgress, which use their own ids, so the four
   * fields hold four distinct ProgressBar lookups.
   */
  @NonNull
  public final ProgressBar ivMediaProgress;

  @NonNull
  public final ProgressBar ivVideoProgress;

  @NonNull
  public final ImageView ivVideoSenderDownload;

  @NonNull
  public final ImageView ivreceiverDoc;

  @NonNull
  public final ImageView ivsenderDoc;

  /**
   * Looked up under ll_receiver_audio. The constructor also copies this reference into
   * receiverAudioLayout, so both names reach one LinearLayout.
   */
  @NonNull
  public final LinearLayout llReceiverAudio;

  public final LinearLayout receiverAudioLayout;

  @NonNull
  public final LinearLayout lvReceive;

  /**
   * Set from lvReceive in the constructor, so it is the same LinearLayout. Assigning layout params
   * or visibility through one name is visible through the other.
   */
  public final LinearLayout receiveLayoutView;

  @NonNull
  public final LinearLayout lvSend;

  /**
   * Set from lvSend in the constructor, so it refers to the same LinearLayout. It is not a second
   * lookup and adds no cost to bind.
   */
  public final LinearLayout sendLayoutView;

  /**
   * mediaAudioForward, mediaDocForward and mediaImageForward each pair with a "Receiver"
   * counterpart under a distinct id. That gives six independent ImageViews, and none of them
   * aliases another.
   */
  @NonNull
  public final ImageView mediaAudioForward;

  @NonNull
  public final ImageView mediaAudioForwardReceiver;

  @NonNull
  public final ImageView mediaDocForward;

  @NonNull
  public final ImageView mediaDocForwardReceiver;

  @NonNull
  public final ImageView mediaImageForward;

  @NonNull
  public final ImageView mediaImageForwardReceiver;

  @NonNull
  public final ProgressBar mediaProgress;

  @NonNull
  public final ProgressBar mediavideoProgress;

  /**
   * Unlike the neighbouring fields, this is not found by id: bind casts the root view to
   * ConstraintLayout and stores it here and in rootView. parentLayout == getRoot() always holds
   * for a bound instance.
   */
  @NonNull
  public final ConstraintLayout parentLayout;

  /**
   * Found by quoteimageView. The constructor also stores it as senderQuoteImage, so the two names
   * reach one ImageView.
   */
  @NonNull
  public final ImageView quoteimageView;

  /**
   * Alias of quoteimageView, copied in the constructor rather than looked up. It is non-null
   * whenever quoteimageView is, which is always after a successful bind.
   */
  public final ImageView senderQuoteImage;

  @NonNull
  public final ImageView quotevideoView;

  /**
   * Found under receiveAttachLayout and also exposed as receiverAttachLayout. The two names differ
   * by the letter r and point at the same LinearLayout.
   */
  @NonNull
  public final LinearLayout receiveAttachLayout;

  public final LinearLayout receiverAttachLayout;

  @NonNull
  public final LinearLayout receiveLayout;

  /**
   * A CardView under receive_quote_layout, also exposed as receiverReplyMessage.
   * receivequoteLayout below is a separate lookup with a different id, so changing this card does
   * not affect that LinearLayout.
   */
  @NonNull
  public final CardView receiveQuoteLayout;

  /**
   * Same CardView as receiveQuoteLayout. It is set from the checked parameter, so it needs no null
   * test.
   */
  public final CardView receiverReplyMessage;

  @NonNull
  public final LinearLayout receivequoteLayout;

  @NonNull
  public final ConstraintLayout receiverAudioTypeLayout;

  @NonNull
  public final ConstraintLayout receiverConstraintSL;

  @NonNull
  public final ImageView receiverContactImage;

  @NonNull
  public final ImageView receiverDocDownload;

  @NonNull
  public final LinearLayout receiverDocLayout;

  @NonNull
  public final TextView receiverDuration;

  @NonNull
  public final RelativeLayout receiverImagelayout;

  @NonNull
  public final ImageView receiverIvDownload;

  /**
   * Alias of receiverIvDownload, copied in the constructor. A click listener set through either
   * field lands on the same ImageView.
   */
  public final ImageView receiverImageDownload;

  @NonNull
  public final ImageView receiverMic;

  @NonNull
  public final ImageView receiverPlayStop;

  /**
   * A SeekBar, distinct from receiverProgressStatus, which is a ProgressBar under its own id.
   * SeekBar extends ProgressBar, but the two fields come from separate ids, so they are separate
   * views.
   */
  @NonNull
  public final SeekBar receiverProgress;

  @NonNull
  public final ProgressBar receiverProgressStatus;

  @NonNull
  public final ImageView receiverSentStatus;

  @NonNull
  public final TextView receiverTime;

  @NonNull
  public final ConstraintLayout receiverTypeContainer;

  @NonNull
  public final ImageView receiverVideoDownload;

  @NonNull
  public final RelativeLayout rvQuotevideolayout;

  /**
   * Same RelativeLayout as rvQuotevideolayout; the names differ only in letter case. A change
   * through one is seen through the other.
   */
  public final RelativeLayout receiverQuoteVideoLayout;

  @NonNull
  public final RelativeLayout rvVideolayout;

  @NonNull
  public final ImageView rvquoteimageView;

  /**
   * Alias of rvquoteimageView, assigned from the same constructor parameter, so it is never a
   * different view.
   */
  public final ImageView receiverQuoteImage;

  @NonNull
  public final ImageView rvquotevideoView;

  @NonNull
  public final ImageView rvvideoView;

  @NonNull
  public final LinearLayout sendLayout;

  @NonNull
  public final LinearLayout senderAttachLayout;

  @NonNull
  public final ConstraintLayout senderAudioTypeLayout;

  @NonNull
  public final LinearLayout senderDocLayout;

  @NonNull
  public final RelativeLayout senderImagelayout;

  @NonNull
  public final CardView senderQuoteLayout;

  /**
   * Set from senderQuoteLayout, so it is the same CardView under sender_quote_layout.
   */
  public final CardView senderReplyMessage;

  @NonNull
  public final ImageView senderVideoPlay;

  @NonNull
  public final RelativeLayout senderVideolayout;

  /**
   * Typed as plain View, so the lookup for senderimage_line accepts any view class there without a
   * ClassCastException.
   */
  @NonNull
  public final View senderimageLine;

  @NonNull
  public final ImageView sendervideoView;

  @NonNull
  public final RelativeLayout snQuotevideolayout;

  /**
   * Differs from snQuotevideolayout only in the case of V and L. Both fields hold the one
   * RelativeLayout found under snQuotevideolayout.
   */
  public final RelativeLayout snQuoteVideoLayout;

  /**
   * The seven status ImageViews each use a distinct id, so each is a separate view. Updating one
   * never changes another.
   */
  @NonNull
  public final ImageView statusReceiver;

  @NonNull
  public final ImageView statusReceiverimage;

  @NonNull
  public final ImageView statusReceiverreply;

  @NonNull
  public final ImageView statusSender;

  @NonNull
  public final ImageView statusSenderdocimage;

  @NonNull
  public final ImageView statusSenderimage;

  @NonNull
  public final ImageView statusSenderreply;

  @NonNull
  public final TextView textreceiveQuotedMessage;

  /**
   * Alias of textreceiveQuotedMessage. Text set through this name appears in the view found under
   * textreceiveQuotedMessage.
   */
  public final TextView receiveQuotedText;

  @NonNull
  public final TextView textsenderQuotedMessage;

  /**
   * Alias of textsenderQuotedMessage, assigned from the same checked parameter.
   */
  public final TextView senderQuotedText;

  @NonNull
  public final TextView tvReccaptiontime;

  @NonNull
  public final TextView tvReceiveChatUserName;

  @NonNull
  public final TextView tvReceiveTime;

  @NonNull
  public final TextView tvReceiverDocGroupName;

  @NonNull
  public final TextView tvReceiverImageGroupName;

  @NonNull
  public final TextView tvReceiverdoccaptiontime;

  @NonNull
  public final TextView tvReceivereplyTime;

  @NonNull
  public final TextView tvReceiverquoteuserName;

  @NonNull
  public final TextView tvReceiveruserName;

  @NonNull
  public final TextView tvReceivmessage;

  /**
   * Same TextView as tvReceivmessage. It is assigned in the constructor from the looked-up view,
   * not found again.
   */
  public final TextView receiverMessage;

  @NonNull
  public final TextView tvReplyreceivemessage;

  @NonNull
  public final TextView tvReplysendmessage;

  @NonNull
  public final TextView tvRvcaption;

  /**
   * Same TextView as tvRvcaption, found under tv_rvcaption.
   */
  public final TextView receiverImageCaption;

  @NonNull
  public final TextView tvSendTime;

  @NonNull
  public final TextView tvSenderChatUserName;

  @NonNull
  public final TextView tvSendercaption;

  /**
   * Same TextView as tvSendercaption, found under tv_sendercaption.
   */
  public final TextView senderCaption;

  @NonNull
  public final TextView tvSendercaptiontime;

  @NonNull
  public final TextView tvSenderdoccaptiontime;

  @NonNull
  public final TextView tvSenderquoteuserName;

  @NonNull
  public final TextView tvSendmessage;

  /**
   * Same TextView as tvSendmessage, found under tv_sendmessage. Any text or style applied through
   * one name shows through the other.
   */
  public final TextView senderMessage;

  @NonNull
  public final TextView tvSendreplyTime;

  @NonNull
  public final TextView tvreceiverAudioName;

  @NonNull
  public final TextView tvreceiverDoccaption;

  @NonNull
  public final TextView tvreceiverdocname;

  @NonNull
  public final TextView tvsenderAudioName;

  @NonNull
  public final TextView tvsenderDoccaption;

  @NonNull
  public final TextView tvsenderdocname;

  @NonNull
  public final ImageView videoPlay;

  @NonNull
  public final ImageView videoRecError;

  @NonNull
  public final ConstraintLayout vnConstraintSL;

  @NonNull
  public final ImageView vnContactImage;

  @NonNull
  public final TextView vnDuration;

  @NonNull
  public final ImageView vnMic;

  @NonNull
  public final ImageView vnPlayStop;

  /**
   * A SeekBar kept apart from vnProgressStatus, a ProgressBar looked up under vn_progress_status,
   * so the two fields are distinct views.
   */
  @NonNull
  public final SeekBar vnProgress;

  @NonNull
  public final ProgressBar vnProgressStatus;

  @NonNull
  public final ImageView vnSentStatus;

  @NonNull
  public final TextView vnTime;

  @NonNull
  public final ConstraintLayout vnTypeContainer;

  /**
   * Private, so bind is the only way to get an instance. Many adjacent parameters share a type,
   * such as long runs of TextView and ImageView, so the argument list in bind must match this
   * order exactly. Swapping two same-typed arguments would still compile but would wire a field to
   * the wrong view.
   */
  private MessageItemBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout blockLayout,
      @NonNull TextView blockText, @NonNull CheckBox checkItem,
      @NonNull ConstraintLayout dateNotificationLayout, @NonNull TextView dateText,
      @NonNull View imageLine, @NonNull ImageView imgRec, @NonNull ImageView imgSender,
      @NonNull ImageView ivDocSender, @NonNull ImageView ivImageSenderDownload,
      @NonNull ProgressBar ivMediaProgress, @NonNull ProgressBar ivVideoProgress,
      @NonNull ImageView ivVideoSenderDownload, @NonNull ImageView ivreceiverDoc,
      @NonNull ImageView ivsenderDoc, @NonNull LinearLayout llReceiverAudio,
      @NonNull LinearLayout lvReceive, @NonNull LinearLayout lvSend,
      @NonNull ImageView mediaAudioForward, @NonNull ImageView mediaAudioForwardReceiver,
      @NonNull ImageView mediaDocForward, @NonNull ImageView mediaDocForwardReceiver,
      @NonNull ImageView mediaImageForward, @NonNull ImageView mediaImageForwardReceiver,
      @NonNull ProgressBar mediaProgress, @NonNull ProgressBar mediavideoProgress,
      @NonNull ConstraintLayout parentLayout, @NonNull ImageView quoteimageView,
      @NonNull ImageView quotevideoView, @NonNull LinearLayout receiveAttachLayout,
      @NonNull LinearLayout receiveLayout, @NonNull CardView receiveQuoteLayout,
      @NonNull LinearLayout receivequoteLayout,
      @NonNull ConstraintLayout receiverAudioTypeLayout, @NonNull ConstraintLayout receiverConstraintSL,
      @NonNull ImageView receiverContactImage, @NonNull ImageView receiverDocDownload,
      @NonNull LinearLayout receiverDocLayout, @NonNull TextView receiverDuration,
      @NonNull RelativeLayout receiverImagelayout, @NonNull ImageView receiverIvDownload,
      @NonNull ImageView receiverMic, @NonNull ImageView receiverPlayStop,
      @NonNull SeekBar receiverProgress, @NonNull ProgressBar receiverProgressStatus,
      @NonNull ImageView receiverSentStatus, @NonNull TextView receiverTime,
      @NonNull ConstraintLayout receiverTypeContainer, @NonNull ImageView receiverVideoDownload,
      @NonNull RelativeLayout rvQuotevideolayout, @NonNull RelativeLayout rvVideolayout,
      @NonNull ImageView rvquoteimageView, @NonNull ImageView rvquotevideoView,
      @NonNull ImageView rvvideoView, @NonNull LinearLayout sendLayout,
      @NonNull LinearLayout senderAttachLayout, @NonNull ConstraintLayout senderAudioTypeLayout,
      @NonNull LinearLayout senderDocLayout, @NonNull RelativeLayout senderImagelayout,
      @NonNull CardView senderQuoteLayout, @NonNull ImageView senderVideoPlay,
      @NonNull RelativeLayout senderVideolayout, @NonNull View senderimageLine,
      @NonNull ImageView sendervideoView, @NonNull RelativeLayout snQuotevideolayout,
      @NonNull ImageView statusReceiver, @NonNull ImageView statusReceiverimage,
      @NonNull ImageView statusReceiverreply, @NonNull ImageView statusSender,
      @NonNull ImageView statusSenderdocimage, @NonNull ImageView statusSenderimage,
      @NonNull ImageView statusSenderreply, @NonNull TextView textreceiveQuotedMessage,
      @NonNull TextView textsenderQuotedMessage, @NonNull TextView tvReccaptiontime,
      @NonNull TextView tvReceiveChatUserName, @NonNull TextView tvReceiveTime,
      @NonNull TextView tvReceiverDocGroupName, @NonNull TextView tvReceiverImageGroupName,
      @NonNull TextView tvReceiverdoccaptiontime, @NonNull TextView tvReceivereplyTime,
      @NonNull TextView tvReceiverquoteuserName, @NonNull TextView tvReceiveruserName,
      @NonNull TextView tvReceivmessage, @NonNull TextView tvReplyreceivemessage,
      @NonNull TextView tvReplysendmessage, @NonNull TextView tvRvcaption,
      @NonNull TextView tvSendTime, @NonNull TextView tvSenderChatUserName,
      @NonNull TextView tvSendercaption, @NonNull TextView tvSendercaptiontime,
      @NonNull TextView tvSenderdoccaptiontime, @NonNull TextView tvSenderquoteuserName,
      @NonNull TextView tvSendmessage, @NonNull TextView tvSendreplyTime,
      @NonNull TextView tvreceiverAudioName, @NonNull TextView tvreceiverDoccaption,
      @NonNull TextView tvreceiverdocname, @NonNull TextView tvsenderAudioName,
      @NonNull TextView tvsenderDoccaption, @NonNull TextView tvsenderdocname,
      @NonNull ImageView videoPlay, @NonNull ImageView videoRecError,
      @NonNull ConstraintLayout vnConstraintSL, @NonNull ImageView vnContactImage,
      @NonNull TextView vnDuration, @NonNull ImageView vnMic, @NonNull ImageView vnPlayStop,
      @NonNull SeekBar vnProgress, @NonNull ProgressBar vnProgressStatus,
      @NonNull ImageView vnSentStatus, @NonNull TextView vnTime,
      @NonNull ConstraintLayout vnTypeContainer) {
    // rootView receives the first argument, which bind passes as the cast root; the same object
    // arrives again later as parentLayout.
    this.rootView = rootView;
    this.blockLayout = blockLayout;
    this.blockText = blockText;
    this.checkItem = checkItem;
    this.dateNotificationLayout = dateNotificationLayout;
    this.dateText = dateText;
    this.imageLine = imageLine;
    this.imgRec = imgRec;
    this.imgSender = imgSender;
    this.ivDocSender = ivDocSender;
    this.ivImageSenderDownload = ivImageSenderDownload;
    this.ivMediaProgress = ivMediaProgress;
    this.ivVideoProgress = ivVideoProgress;
    this.ivVideoSenderDownload = ivVideoSenderDownload;
    this.ivreceiverDoc = ivreceiverDoc;
    this.ivsenderDoc = ivsenderDoc;
    this.llReceiverAudio = llReceiverAudio;
    // The alias takes the same parameter as llReceiverAudio, so there is one view behind two
    // fields. The aliases that follow are handled the same way.
    this.receiverAudioLayout = llReceiverAudio;
    this.lvReceive = lvReceive;
    this.receiveLayoutView = lvReceive;
    this.lvSend = lvSend;
    this.sendLayoutView = lvSend;
    this.mediaAudioForward = mediaAudioForward;
    this.mediaAudioForwardReceiver = mediaAudioForwardReceiver;
    this.mediaDocForward = mediaDocForward;
    this.mediaDocForwardReceiver = mediaDocForwardReceiver;
    this.mediaImageForward = mediaImageForward;
    this.mediaImageForwardReceiver = mediaImageForwardReceiver;
    this.mediaProgress = mediaProgress;
    this.mediavideoProgress = mediavideoProgress;
    this.parentLayout = parentLayout;
    this.quoteimageView = quoteimageView;
    // senderQuoteImage is filled from quoteimageView, not from a separate sender lookup.
    this.senderQuoteImage = quoteimageView;
    this.quotevideoView = quotevideoView;
    this.receiveAttachLayout = receiveAttachLayout;
    this.receiverAttachLayout = receiveAttachLayout;
    this.receiveLayout = receiveLayout;
    this.receiveQuoteLayout = receiveQuoteLayout;
    // The alias is taken from receiveQuoteLayout, the CardView, not from receivequoteLayout, the
    // LinearLayout.
    this.receiverReplyMessage = receiveQuoteLayout;
    this.receivequoteLayout = receivequoteLayout;
    this.receiverAudioTypeLayout = receiverAudioTypeLayout;
    this.receiverConstraintSL = receiverConstraintSL;
    this.receiverContactImage = receiverContactImage;
    this.receiverDocDownload = receiverDocDownload;
    this.receiverDocLayout = receiverDocLayout;
    this.receiverDuration = receiverDuration;
    this.receiverImagelayout = receiverImagelayout;
    this.receiverIvDownload = receiverIvDownload;
    this.receiverImageDownload = receiverIvDownload;
    this.receiverMic = receiverMic;
    this.receiverPlayStop = receiverPlayStop;
    this.receiverProgress = receiverProgress;
    this.receiverProgressStatus = receiverProgressStatus;
    this.receiverSentStatus = receiverSentStatus;
    this.receiverTime = receiverTime;
    this.receiverTypeContainer = receiverTypeContainer;
    this.receiverVideoDownload = receiverVideoDownload;
    this.rvQuotevideolayout = rvQuotevideolayout;
    this.receiverQuoteVideoLayout = rvQuotevideolayout;
    this.rvVideolayout = rvVideolayout;
    this.rvquoteimageView = rvquoteimageView;
    this.receiverQuoteImage = rvquoteimageView;
    this.rvquotevideoView = rvquotevideoView;
    this.rvvideoView = rvvideoView;
    this.sendLayout = sendLayout;
    this.senderAttachLayout = senderAttachLayout;
    this.senderAudioTypeLayout = senderAudioTypeLayout;
    this.senderDocLayout = senderDocLayout;
    this.senderImagelayout = senderImagelayout;
    this.senderQuoteLayout = senderQuoteLayout;
    this.senderReplyMessage = senderQuoteLayout;
    this.senderVideoPlay = senderVideoPlay;
    this.senderVideolayout = senderVideolayout;
    this.senderimageLine = senderimageLine;
    this.sendervideoView = sendervideoView;
    this.snQuotevideolayout = snQuotevideolayout;
    // The alias and its source differ only in letter case, and both receive the same
    // snQuotevideolayout parameter.
    this.snQuoteVideoLayout = snQuotevideolayout;
    this.statusReceiver = statusReceiver;
    this.statusReceiverimage = statusReceiverimage;
    this.statusReceiverreply = statusReceiverreply;
    this.statusSender = statusSender;
    this.statusSenderdocimage = statusSenderdocimage;
    this.statusSenderimage = statusSenderimage;
    this.statusSenderreply = statusSenderreply;
    this.textreceiveQuotedMessage = textreceiveQuotedMessage;
    this.receiveQuotedText = textreceiveQuotedMessage;
    this.textsenderQuotedMessage = textsenderQuotedMessage;
    this.senderQuotedText = textsenderQuotedMessage;
    this.tvReccaptiontime = tvReccaptiontime;
    this.tvReceiveChatUserName = tvReceiveChatUserName;
    this.tvReceiveTime = tvReceiveTime;
    this.tvReceiverDocGroupName = tvReceiverDocGroupName;
    this.tvReceiverImageGroupName = tvReceiverImageGroupName;
    this.tvReceiverdoccaptiontime = tvReceiverdoccaptiontime;
    this.tvReceivereplyTime = tvReceivereplyTime;
    this.tvReceiverquoteuserName = tvReceiverquoteuserName;
    this.tvReceiveruserName = tvReceiveruserName;
    this.tvReceivmessage = tvReceivmessage;
    this.receiverMessage = tvReceivmessage;
    this.tvReplyreceivemessage = tvReplyreceivemessage;
    this.tvReplysendmessage = tvReplysendmessage;
    this.tvRvcaption = tvRvcaption;
    this.receiverImageCaption = tvRvcaption;
    this.tvSendTime = tvSendTime;
    this.tvSenderChatUserName = tvSenderChatUserName;
    this.tvSendercaption = tvSendercaption;
    this.senderCaption = tvSendercaption;
    this.tvSendercaptiontime = tvSendercaptiontime;
    this.tvSenderdoccaptiontime = tvSenderdoccaptiontime;
    this.tvSenderquoteuserName = tvSenderquoteuserName;
    this.tvSendmessage = tvSendmessage;
    this.senderMessage = tvSendmessage;
    this.tvSendreplyTime = tvSendreplyTime;
    this.tvreceiverAudioName = tvreceiverAudioName;
    this.tvreceiverDoccaption = tvreceiverDoccaption;
    this.tvreceiverdocname = tvreceiverdocname;
    this.tvsenderAudioName = tvsenderAudioName;
    this.tvsenderDoccaption = tvsenderDoccaption;
    this.tvsenderdocname = tvsenderdocname;
    this.videoPlay = videoPlay;
    this.videoRecError = videoRecError;
    this.vnConstraintSL = vnConstraintSL;
    this.vnContactImage = vnContactImage;
    this.vnDuration = vnDuration;
    this.vnMic = vnMic;
    this.vnPlayStop = vnPlayStop;
    this.vnProgress = vnProgress;
    this.vnProgressStatus = vnProgressStatus;
    this.vnSentStatus = vnSentStatus;
    this.vnTime = vnTime;
    // Last assignment. Every field is final and set exactly once here, so the binding's references
    // cannot change after construction, though the views themselves stay mutable.
    this.vnTypeContainer = vnTypeContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the stored root with no lookup. For any instance from bind it is the same object as
    // parentLayout.
    return rootView;
  }

  /**
   * Expects a view tree that is already inflated and whose root is a ConstraintLayout holding
   * every listed id. It performs more than a hundred id searches per call, so keeping one binding
   * per inflated row avoids repeating them. A root of another class throws ClassCastException at
   * the cast. A missing id throws NullPointerException.
   */
  @NonNull
  public static MessageItemBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that, after a break, it still holds the id of the
    // lookup that failed and can be turned into a name for the error message.
    int id;
    // The block either reaches the return at its end or is left by a break on the first missing
    // view. Control reaches the code after the block only in the failure case.
    missingId: {
      id = R.id.block_layout;
      // findChildViewById returns null when no matching view exists. Its result is cast to the
      // declared variable type at this assignment, so a view of the wrong class under a valid id
      // throws ClassCastException here rather than the missing-id error.
      ConstraintLayout blockLayout = ViewBindings.findChildViewById(rootView, id);
      // The first null ends the search, and later ids are never checked. If both block_text and
      // date_text were absent, the message would name only block_text, because it comes first.
      if (blockLayout == null) {
        break missingId;
      }

      id = R.id.block_text;
      TextView blockText = ViewBindings.findChildViewById(rootView, id);
      if (blockText == null) {
        break missingId;
      }

      id = R.id.checkItem;
      CheckBox checkItem = ViewBindings.findChildViewById(rootView, id);
      if (checkItem == null) {
        break missingId;
      }

      id = R.id.date_notification_layout;
      ConstraintLayout dateNotificationLayout = ViewBindings.findChildViewById(rootView, id);
      if (dateNotificationLayout == null) {
        break missingId;
      }

      id = R.id.date_text;
      TextView dateText = ViewBindings.findChildViewById(rootView, id);
      if (dateText == null) {
        break missingId;
      }

      id = R.id.image_line;
      View imageLine = ViewBindings.findChildViewById(rootView, id);
      if (imageLine == null) {
        break missingId;
      }

      id = R.id.img_rec;
      ImageView imgRec = ViewBindings.findChildViewById(rootView, id);
      if (imgRec == null) {
        break missingId;
      }

      id = R.id.img_sender;
      ImageView imgSender = ViewBindings.findChildViewById(rootView, id);
      if (imgSender == null) {
        break missingId;
      }

      id = R.id.ivDocSender;
      ImageView ivDocSender = ViewBindings.findChildViewById(rootView, id);
      if (ivDocSender == null) {
        break missingId;
      }

      id = R.id.iv_image_sender_download;
      ImageView ivImageSenderDownload = ViewBindings.findChildViewById(rootView, id);
      if (ivImageSenderDownload == null) {
        break missingId;
      }

      // Ids are matched by their exact R field names, including mixed case such as
      // ivMedia_progress. Renaming an id in the layout requires the same change here.
      id = R.id.ivMedia_progress;
      ProgressBar ivMediaProgress = ViewBindings.findChildViewById(rootView, id);
      if (ivMediaProgress == null) {
        break missingId;
      }

      id = R.id.ivVideo_progress;
      ProgressBar ivVideoProgress = ViewBindings.findChildViewById(rootView, id);
      if (ivVideoProgress == null) {
        break missingId;
      }

      id = R.id.iv_video_sender_download;
      ImageView ivVideoSenderDownload = ViewBindings.findChildViewById(rootView, id);
      if (ivVideoSenderDownload == null) {
        break missingId;
      }

      id = R.id.ivreceiverDoc;
      ImageView ivreceiverDoc = ViewBindings.findChildViewById(rootView, id);
      if (ivreceiverDoc == null) {
        break missingId;
      }

      id = R.id.ivsenderDoc;
      ImageView ivsenderDoc = ViewBindings.findChildViewById(rootView, id);
      if (ivsenderDoc == null) {
        break missingId;
      }

      id = R.id.ll_receiver_audio;
      LinearLayout llReceiverAudio = ViewBindings.findChildViewById(rootView, id);
      if (llReceiverAudio == null) {
        break missingId;
      }

      id = R.id.lv_receive;
      LinearLayout lvReceive = ViewBindings.findChildViewById(rootView, id);
      if (lvReceive == null) {
        break missingId;
      }

      id = R.id.lv_send;
      LinearLayout lvSend = ViewBindings.findChildViewById(rootView, id);
      if (lvSend == null) {
        break missingId;
      }

      id = R.id.media_audio_forward;
      ImageView mediaAudioForward = ViewBindings.findChildViewById(rootView, id);
      if (mediaAudioForward == null) {
        break missingId;
      }

      id = R.id.media_audio_forward_receiver;
      ImageView mediaAudioForwardReceiver = ViewBindings.findChildViewById(rootView, id);
      if (mediaAudioForwardReceiver == null) {
        break missingId;
      }

      id = R.id.media_doc_forward;
      ImageView mediaDocForward = ViewBindings.findChildViewById(rootView, id);
      if (mediaDocForward == null) {
        break missingId;
      }

      id = R.id.media_doc_forward_receiver;
      ImageView mediaDocForwardReceiver = ViewBindings.findChildViewById(rootView, id);
      if (mediaDocForwardReceiver == null) {
        break missingId;
      }

      id = R.id.media_image_forward;
      ImageView mediaImageForward = ViewBindings.findChildViewById(rootView, id);
      if (mediaImageForward == null) {
        break missingId;
      }

      id = R.id.media_image_forward_receiver;
      ImageView mediaImageForwardReceiver = ViewBindings.findChildViewById(rootView, id);
      if (mediaImageForwardReceiver == null) {
        break missingId;
      }

      id = R.id.media_progress;
      ProgressBar mediaProgress = ViewBindings.findChildViewById(rootView, id);
      if (mediaProgress == null) {
        break missingId;
      }

      id = R.id.mediavideo_progress;
      ProgressBar mediavideoProgress = ViewBindings.findChildViewById(rootView, id);
      if (mediavideoProgress == null) {
        break missingId;
      }

      // Not preceded by an id assignment, so a ClassCastException raised here carries no id. No
      // null check is needed because rootView is annotated @NonNull.
      ConstraintLayout parentLayout = (ConstraintLayout) rootView;

      id = R.id.quoteimageView;
      ImageView quoteimageView = ViewBindings.findChildViewById(rootView, id);
      if (quoteimageView == null) {
        break missingId;
      }

      id = R.id.quotevideoView;
      ImageView quotevideoView = ViewBindings.findChildViewById(rootView, id);
      if (quotevideoView == null) {
        break missingId;
      }

      id = R.id.receiveAttachLayout;
      LinearLayout receiveAttachLayout = ViewBindings.findChildViewById(rootView, id);
      if (receiveAttachLayout == null) {
        break missingId;
      }

      id = R.id.receiveLayout;
      LinearLayout receiveLayout = ViewBindings.findChildViewById(rootView, id);
      if (receiveLayout == null) {
        break missingId;
      }

      // receive_quote_layout and receivequoteLayout are two different ids, looked up separately
      // into a CardView and a LinearLayout.
      id = R.id.receive_quote_layout;
      CardView receiveQuoteLayout = ViewBindings.findChildViewById(rootView, id);
      if (receiveQuoteLayout == null) {
        break missingId;
      }

      id = R.id.receivequoteLayout;
      // Only the case of one letter separates this id from `receive_quote_layout`'s camel case,
      // yet the view class differs.
      LinearLayout receivequoteLayout = ViewBindings.findChildViewById(rootView, id);
      if (receivequoteLayout == null) {
        break missingId;
      }

      id = R.id.receiver_audio_type_layout;
      ConstraintLayout receiverAudioTypeLayout = ViewBindings.findChildViewById(rootView, id);
      if (receiverAudioTypeLayout == null) {
        break missingId;
      }

      // The id receiver_constraint_s_l maps to the field receiverConstraintSL. vn_constraint_s_l
      // later follows the same pattern.
      id = R.id.receiver_constraint_s_l;
      ConstraintLayout receiverConstraintSL = ViewBindings.findChildViewById(rootView, id);
      if (receiverConstraintSL == null) {
        break missingId;
      }

      id = R.id.receiver_contact_image;
      ImageView receiverContactImage = ViewBindings.findChildViewById(rootView, id);
      if (receiverContactImage == null) {
        break missingId;
      }

      id = R.id.receiverDocDownload;
      ImageView receiverDocDownload = ViewBindings.findChildViewById(rootView, id);
      if (receiverDocDownload == null) {
        break missingId;
      }

      id = R.id.receiverDocLayout;
      LinearLayout receiverDocLayout = ViewBindings.findChildViewById(rootView, id);
      if (receiverDocLayout == null) {
        break missingId;
      }

      id = R.id.receiver_duration;
      TextView receiverDuration = ViewBindings.findChildViewById(rootView, id);
      if (receiverDuration == null) {
        break missingId;
      }

      id = R.id.receiver_Imagelayout;
      RelativeLayout receiverImagelayout = ViewBindings.findChildViewById(rootView, id);
      if (receiverImagelayout == null) {
        break missingId;
      }

      id = R.id.receiverIvDownload;
      ImageView receiverIvDownload = ViewBindings.findChildViewById(rootView, id);
      if (receiverIvDownload == null) {
        break missingId;
      }

      id = R.id.receiver_mic;
      ImageView receiverMic = ViewBindings.findChildViewById(rootView, id);
      if (receiverMic == null) {
        break missingId;
      }

      id = R.id.receiver_play_stop;
      ImageView receiverPlayStop = ViewBindings.findChildViewById(rootView, id);
      if (receiverPlayStop == null) {
        break missingId;
      }

      id = R.id.receiver_progress;
      SeekBar receiverProgress = ViewBindings.findChildViewById(rootView, id);
      if (receiverProgress == null) {
        break missingId;
      }

      id = R.id.receiver_progress_status;
      ProgressBar receiverProgressStatus = ViewBindings.findChildViewById(rootView, id);
      if (receiverProgressStatus == null) {
        break missingId;
      }

      id = R.id.receiver_sent_status;
      ImageView receiverSentStatus = ViewBindings.findChildViewById(rootView, id);
      if (receiverSentStatus == null) {
        break missingId;
      }

      id = R.id.receiver_time;
      TextView receiverTime = ViewBindings.findChildViewById(rootView, id);
      if (receiverTime == null) {
        break missingId;
      }

      id = R.id.receiver_type_container;
      ConstraintLayout receiverTypeContainer = ViewBindings.findChildViewById(rootView, id);
      if (receiverTypeContainer == null) {
        break missingId;
      }

      id = R.id.receiverVideoDownload;
      ImageView receiverVideoDownload = ViewBindings.findChildViewById(rootView, id);
      if (receiverVideoDownload == null) {
        break missingId;
      }

      id = R.id.rvQuotevideolayout;
      RelativeLayout rvQuotevideolayout = ViewBindings.findChildViewById(rootView, id);
      if (rvQuotevideolayout == null) {
        break missingId;
      }

      id = R.id.rv_videolayout;
      RelativeLayout rvVideolayout = ViewBindings.findChildViewById(rootView, id);
      if (rvVideolayout == null) {
        break missingId;
      }

      id = R.id.rvquoteimageView;
      ImageView rvquoteimageView = ViewBindings.findChildViewById(rootView, id);
      if (rvquoteimageView == null) {
        break missingId;
      }

      id = R.id.rvquotevideoView;
      ImageView rvquotevideoView = ViewBindings.findChildViewById(rootView, id);
      if (rvquotevideoView == null) {
        break missingId;
      }

      id = R.id.rvvideoView;
      ImageView rvvideoView = ViewBindings.findChildViewById(rootView, id);
      if (rvvideoView == null) {
        break missingId;
      }

      id = R.id.sendLayout;
      LinearLayout sendLayout = ViewBindings.findChildViewById(rootView, id);
      if (sendLayout == null) {
        break missingId;
      }

      id = R.id.senderAttachLayout;
      LinearLayout senderAttachLayout = ViewBindings.findChildViewById(rootView, id);
      if (senderAttachLayout == null) {
        break missingId;
      }

      id = R.id.sender_audio_type_layout;
      ConstraintLayout senderAudioTypeLayout = ViewBindings.findChildViewById(rootView, id);
      if (senderAudioTypeLayout == null) {
        break missingId;
      }

      id = R.id.senderDocLayout;
      LinearLayout senderDocLayout = ViewBindings.findChildViewById(rootView, id);
      if (senderDocLayout == null) {
        break missingId;
      }

      id = R.id.sender_Imagelayout;
      RelativeLayout senderImagelayout = ViewBindings.findChildViewById(rootView, id);
      if (senderImagelayout == null) {
        break missingId;
      }

      id = R.id.sender_quote_layout;
      CardView senderQuoteLayout = ViewBindings.findChildViewById(rootView, id);
      if (senderQuoteLayout == null) {
        break missingId;
      }

      id = R.id.sender_video_play;
      ImageView senderVideoPlay = ViewBindings.findChildViewById(rootView, id);
      if (senderVideoPlay == null) {
        break missingId;
      }

      id = R.id.sender_videolayout;
      RelativeLayout senderVideolayout = ViewBindings.findChildViewById(rootView, id);
      if (senderVideolayout == null) {
        break missingId;
      }

      id = R.id.senderimage_line;
      View senderimageLine = ViewBindings.findChildViewById(rootView, id);
      if (senderimageLine == null) {
        break missingId;
      }

      id = R.id.sendervideoView;
      ImageView sendervideoView = ViewBindings.findChildViewById(rootView, id);
      if (sendervideoView == null) {
        break missingId;
      }

      id = R.id.snQuotevideolayout;
      RelativeLayout snQuotevideolayout = ViewBindings.findChildViewById(rootView, id);
      if (snQuotevideolayout == null) {
        break missingId;
      }

      id = R.id.status_receiver;
      ImageView statusReceiver = ViewBindings.findChildViewById(rootView, id);
      if (statusReceiver == null) {
        break missingId;
      }

      id = R.id.status_receiverimage;
      ImageView statusReceiverimage = ViewBindings.findChildViewById(rootView, id);
      if (statusReceiverimage == null) {
        break missingId;
      }

      id = R.id.status_receiverreply;
      ImageView statusReceiverreply = ViewBindings.findChildViewById(rootView, id);
      if (statusReceiverreply == null) {
        break missingId;
      }

      id = R.id.status_sender;
      ImageView statusSender = ViewBindings.findChildViewById(rootView, id);
      if (statusSender == null) {
        break missingId;
      }

      id = R.id.status_senderdocimage;
      ImageView statusSenderdocimage = ViewBindings.findChildViewById(rootView, id);
      if (statusSenderdocimage == null) {
        break missingId;
      }

      id = R.id.status_senderimage;
      ImageView statusSenderimage = ViewBindings.findChildViewById(rootView, id);
      if (statusSenderimage == null) {
        break missingId;
      }

      id = R.id.status_senderreply;
      ImageView statusSenderreply = ViewBindings.findChildViewById(rootView, id);
      if (statusSenderreply == null) {
        break missingId;
      }

      id = R.id.textreceiveQuotedMessage;
      TextView textreceiveQuotedMessage = ViewBindings.findChildViewById(rootView, id);
      if (textreceiveQuotedMessage == null) {
        break missingId;
      }

      id = R.id.textsenderQuotedMessage;
      TextView textsenderQuotedMessage = ViewBindings.findChildViewById(rootView, id);
      if (textsenderQuotedMessage == null) {
        break missingId;
      }

      id = R.id.tv_reccaptiontime;
      TextView tvReccaptiontime = ViewBindings.findChildViewById(rootView, id);
      if (tvReccaptiontime == null) {
        break missingId;
      }

      // Mixed-case ids such as tv_receive_chatUserName are matched by their exact R names.
      id = R.id.tv_receive_chatUserName;
      TextView tvReceiveChatUserName = ViewBindings.findChildViewById(rootView, id);
      if (tvReceiveChatUserName == null) {
        break missingId;
      }

      id = R.id.tv_receive_time;
      TextView tvReceiveTime = ViewBindings.findChildViewById(rootView, id);
      if (tvReceiveTime == null) {
        break missingId;
      }

      id = R.id.tvReceiverDocGroupName;
      TextView tvReceiverDocGroupName = ViewBindings.findChildViewById(rootView, id);
      if (tvReceiverDocGroupName == null) {
        break missingId;
      }

      id = R.id.tvReceiverImageGroupName;
      TextView tvReceiverImageGroupName = ViewBindings.findChildViewById(rootView, id);
      if (tvReceiverImageGroupName == null) {
        break missingId;
      }

      id = R.id.tv_receiverdoccaptiontime;
      TextView tvReceiverdoccaptiontime = ViewBindings.findChildViewById(rootView, id);
      if (tvReceiverdoccaptiontime == null) {
        break missingId;
      }

      id = R.id.tv_receivereply_time;
      TextView tvReceivereplyTime = ViewBindings.findChildViewById(rootView, id);
      if (tvReceivereplyTime == null) {
        break missingId;
      }

      id = R.id.tvReceiverquoteuserName;
      TextView tvReceiverquoteuserName = ViewBindings.findChildViewById(rootView, id);
      if (tvReceiverquoteuserName == null) {
        break missingId;
      }

      id = R.id.tvReceiveruserName;
      TextView tvReceiveruserName = ViewBindings.findChildViewById(rootView, id);
      if (tvReceiveruserName == null) {
        break missingId;
      }

      // The id is spelled `tv_receivmessage`; the field is named for the incoming text it
      // shows.
      id = R.id.tv_receivmessage;
      TextView tvReceivmessage = ViewBindings.findChildViewById(rootView, id);
      if (tvReceivmessage == null) {
        break missingId;
      }

      id = R.id.tv_replyreceivemessage;
      TextView tvReplyreceivemessage = ViewBindings.findChildViewById(rootView, id);
      if (tvReplyreceivemessage == null) {
        break missingId;
      }

      id = R.id.tv_replysendmessage;
      TextView tvReplysendmessage = ViewBindings.findChildViewById(rootView, id);
      if (tvReplysendmessage == null) {
        break missingId;
      }

      id = R.id.tv_rvcaption;
      TextView tvRvcaption = ViewBindings.findChildViewById(rootView, id);
      if (tvRvcaption == null) {
        break missingId;
      }

      id = R.id.tv_send_time;
      TextView tvSendTime = ViewBindings.findChildViewById(rootView, id);
      if (tvSendTime == null) {
        break missingId;
      }

      id = R.id.tv_sender_chatUserName;
      TextView tvSenderChatUserName = ViewBindings.findChildViewById(rootView, id);
      if (tvSenderChatUserName == null) {
        break missingId;
      }

      id = R.id.tv_sendercaption;
      TextView tvSendercaption = ViewBindings.findChildViewById(rootView, id);
      if (tvSendercaption == null) {
        break missingId;
      }

      id = R.id.tv_sendercaptiontime;
      TextView tvSendercaptiontime = ViewBindings.findChildViewById(rootView, id);
      if (tvSendercaptiontime == null) {
        break missingId;
      }

      id = R.id.tv_senderdoccaptiontime;
      TextView tvSenderdoccaptiontime = ViewBindings.findChildViewById(rootView, id);
      if (tvSenderdoccaptiontime == null) {
        break missingId;
      }

      id = R.id.tvSenderquoteuserName;
      TextView tvSenderquoteuserName = ViewBindings.findChildViewById(rootView, id);
      if (tvSenderquoteuserName == null) {
        break missingId;
      }

      id = R.id.tv_sendmessage;
      TextView tvSendmessage = ViewBindings.findChildViewById(rootView, id);
      if (tvSendmessage == null) {
        break missingId;
      }

      id = R.id.tv_sendreply_time;
      TextView tvSendreplyTime = ViewBindings.findChildViewById(rootView, id);
      if (tvSendreplyTime == null) {
        break missingId;
      }

      id = R.id.tvreceiverAudioName;
      TextView tvreceiverAudioName = ViewBindings.findChildViewById(rootView, id);
      if (tvreceiverAudioName == null) {
        break missingId;
      }

      id = R.id.tvreceiverDoccaption;
      TextView tvreceiverDoccaption = ViewBindings.findChildViewById(rootView, id);
      if (tvreceiverDoccaption == null) {
        break missingId;
      }

      id = R.id.tvreceiverdocname;
      TextView tvreceiverdocname = ViewBindings.findChildViewById(rootView, id);
      if (tvreceiverdocname == null) {
        break missingId;
      }

      id = R.id.tvsenderAudioName;
      TextView tvsenderAudioName = ViewBindings.findChildViewById(rootView, id);
      if (tvsenderAudioName == null) {
        break missingId;
      }

      id = R.id.tvsenderDoccaption;
      TextView tvsenderDoccaption = ViewBindings.findChildViewById(rootView, id);
      if (tvsenderDoccaption == null) {
        break missingId;
      }

      id = R.id.tvsenderdocname;
      TextView tvsenderdocname = ViewBindings.findChildViewById(rootView, id);
      if (tvsenderdocname == null) {
        break missingId;
      }

      id = R.id.video_play;
      ImageView videoPlay = ViewBindings.findChildViewById(rootView, id);
      if (videoPlay == null) {
        break missingId;
      }

      id = R.id.video_rec_error;
      ImageView videoRecError = ViewBindings.findChildViewById(rootView, id);
      if (videoRecError == null) {
        break missingId;
      }

      id = R.id.vn_constraint_s_l;
      ConstraintLayout vnConstraintSL = ViewBindings.findChildViewById(rootView, id);
      if (vnConstraintSL == null) {
        break missingId;
      }

      id = R.id.vn_contact_image;
      ImageView vnContactImage = ViewBindings.findChildViewById(rootView, id);
      if (vnContactImage == null) {
        break missingId;
      }

      id = R.id.vn_duration;
      TextView vnDuration = ViewBindings.findChildViewById(rootView, id);
      if (vnDuration == null) {
        break missingId;
      }

      id = R.id.vn_mic;
      ImageView vnMic = ViewBindings.findChildViewById(rootView, id);
      if (vnMic == null) {
        break missingId;
      }

      id = R.id.vn_play_stop;
      ImageView vnPlayStop = ViewBindings.findChildViewById(rootView, id);
      if (vnPlayStop == null) {
        break missingId;
      }

      id = R.id.vn_progress;
      SeekBar vnProgress = ViewBindings.findChildViewById(rootView, id);
      if (vnProgress == null) {
        break missingId;
      }

      id = R.id.vn_progress_status;
      ProgressBar vnProgressStatus = ViewBindings.findChildViewById(rootView, id);
      if (vnProgressStatus == null) {
        break missingId;
      }

      id = R.id.vn_sent_status;
      ImageView vnSentStatus = ViewBindings.findChildViewById(rootView, id);
      if (vnSentStatus == null) {
        break missingId;
      }

      id = R.id.vn_time;
      TextView vnTime = ViewBindings.findChildViewById(rootView, id);
      if (vnTime == null) {
        break missingId;
      }

      id = R.id.vn_type_container;
      // The final lookup. Reaching the return below means every id in the sequence resolved to a
      // non-null view.
      ConstraintLayout vnTypeContainer = ViewBindings.findChildViewById(rootView, id);
      if (vnTypeContainer == null) {
        break missingId;
      }

      // parentLayout appears twice, first as the rootView argument and again in the parentLayout
      // slot, which makes the two fields the same object. The order must track the constructor's
      // parameter list one for one.
      return new MessageItemBinding(parentLayout, blockLayout, blockText, checkItem,
          dateNotificationLayout, dateText, imageLine, imgRec, imgSender, ivDocSender,
          ivImageSenderDownload, ivMediaProgress, ivVideoProgress, ivVideoSenderDownload,
          ivreceiverDoc, ivsenderDoc, llReceiverAudio, lvReceive, lvSend, mediaAudioForward,
          mediaAudioForwardReceiver, mediaDocForward, mediaDocForwardReceiver, mediaImageForward,
          mediaImageForwardReceiver, mediaProgress, mediavideoProgress, parentLayout, quoteimageView,
          quotevideoView, receiveAttachLayout, receiveLayout, receiveQuoteLayout,
          receivequoteLayout, receiverAudioTypeLayout, receiverConstraintSL, receiverContactImage,
          receiverDocDownload, receiverDocLayout, receiverDuration, receiverImagelayout,
          receiverIvDownload, receiverMic, receiverPlayStop, receiverProgress,
          receiverProgressStatus, receiverSentStatus, receiverTime, receiverTypeContainer,
          receiverVideoDownload, rvQuotevideolayout, rvVideolayout, rvquoteimageView,
          rvquotevideoView, rvvideoView, sendLayout, senderAttachLayout, senderAudioTypeLayout,
          senderDocLayout, senderImagelayout, senderQuoteLayout, senderVideoPlay,
          senderVideolayout, senderimageLine, sendervideoView, snQuotevideolayout, statusReceiver,
          statusReceiverimage, statusReceiverreply, statusSender, statusSenderdocimage,
          statusSenderimage, statusSenderreply, textreceiveQuotedMessage, textsenderQuotedMessage,
          tvReccaptiontime, tvReceiveChatUserName, tvReceiveTime, tvReceiverDocGroupName,
          tvReceiverImageGroupName, tvReceiverdoccaptiontime, tvReceivereplyTime,
          tvReceiverquoteuserName, tvReceiveruserName, tvReceivmessage, tvReplyreceivemessage,
          tvReplysendmessage, tvRvcaption, tvSendTime, tvSenderChatUserName, tvSendercaption,
          tvSendercaptiontime, tvSenderdoccaptiontime, tvSenderquoteuserName, tvSendmessage,
          tvSendreplyTime, tvreceiverAudioName, tvreceiverDoccaption, tvreceiverdocname,
          tvsenderAudioName, tvsenderDoccaption, tvsenderdocname, videoPlay, videoRecError,
          vnConstraintSL, vnContactImage, vnDuration, vnMic, vnPlayStop, vnProgress,
          vnProgressStatus, vnSentStatus, vnTime, vnTypeContainer);
    }
    // Reached only by a break, with id holding the failed lookup. getResourceName returns the full
    // resource name in package:type/entry form, so for block_text the message ends in
    // id/block_text.
    String missingId = rootView.getResources().getResourceName(id);
    // The error is a NullPointerException that carries the resolved name. The caller learns which
    // view was absent, and no partially filled binding is ever returned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
