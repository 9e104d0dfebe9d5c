/*
 * Connects a HotFragment's view fields and click handlers to the views of its inflated layout.
 * bind looks up each view by id in the source, casts it to the field's declared type and stores it
 * on the target. Where a view also has a handler method, bind attaches a debouncing click listener
 * that calls that method. unbind sets back to null each of the 24 fields that bind assigned, so
 * the fragment no longer holds views once its layout is gone. The listeners set on the views are
 * left in place.
 */
package com.obvinor.tv.fragment.home;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.obvinor.tv.R;
import de.hdodenhof.circleimageview.CircleImageView;
import com.obvinor.view.ui.ProgressHot;

public class HotFragment$$ViewBinder<T extends HotFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup. If an id is absent from the source, findRequiredView
    // fails, and its description string names the field or method that needed that view.
    View view;
    // castView narrows the found view to the field's declared type, such as ImageView here, using
    // the same description for its error text.
    view = finder.findRequiredView(source, R.id.imvEditComment, "field 'mImgShowEditComment'");
    target.mImgShowEditComment = finder.castView(view, R.id.imvEditComment, "field 'mImgShowEditComment'");
    view = finder.findRequiredView(source, R.id.rootView, "field 'rootView'");
    // rootView and vChat are declared as plain View, so they are stored without a cast.
    target.rootView = view;
    view = finder.findRequiredView(source, R.id.vChat, "field 'vChat'");
    target.vChat = view;
    view = finder.findRequiredView(source, R.id.imvEmotion, "field 'imvEmotion'");
    target.imvEmotion = finder.castView(view, R.id.imvEmotion, "field 'imvEmotion'");
    view = finder.findRequiredView(source, R.id.img_channel, "field 'mImgChannel' and method 'buttonChannelClickListener'");
    target.mImgChannel = finder.castView(view, R.id.img_channel, "field 'mImgChannel'");
    // ButterKnife's debouncing listener ignores taps that arrive before the previous tap has been
    // handled. A quick double tap therefore calls the handler only once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          // The listener captures the final target and calls the fragment's method directly, so
          // that method must stay non-private.
          target.buttonChannelClickListener();
        }
      });
    view = finder.findRequiredView(source, R.id.edtEnterComment, "field 'mEdtEnterComment'");
    target.mEdtEnterComment = finder.castView(view, R.id.edtEnterComment, "field 'mEdtEnterComment'");
    view = finder.findRequiredView(source, R.id.rv_hot_user_lst, "field 'mRecyclerViewUser'");
    target.mRecyclerViewUser = finder.castView(view, R.id.rv_hot_user_lst, "field 'mRecyclerViewUser'");
    view = finder.findRequiredView(source, R.id.rv_cmt_chat_lst, "field 'mRecyclerViewComment'");
    target.mRecyclerViewComment = finder.castView(view, R.id.rv_cmt_chat_lst, "field 'mRecyclerViewComment'");
    view = finder.findRequiredView(source, R.id.fl_main, "field 'mLayoutMain'");
    target.mLayoutMain = finder.castView(view, R.id.fl_main, "field 'mLayoutMain'");
    view = finder.findRequiredView(source, R.id.im_heart_gif, "field 'imgHeart'");
    target.imgHeart = finder.castView(view, R.id.im_heart_gif, "field 'imgHeart'");
    // This view gets both a field and a handler, so the description names both. The listener is
    // attached to the same view that was just cast into the field.
    view = finder.findRequiredView(source, R.id.im_follow_img, "field 'imgFollow' and method 'buttonFollowClickListener'");
    target.imgFollow = finder.castView(view, R.id.im_follow_img, "field 'imgFollow'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.buttonFollowClickListener();
        }
      });
    view = finder.findRequiredView(source, R.id.img_close_btn, "field 'imgClose'");
    target.imgClose = finder.castView(view, R.id.img_close_btn, "field 'imgClose'");
    view = finder.findRequiredView(source, R.id.rcv_edt_comment, "field 'rcvGift'");
    target.rcvGift = finder.castView(view, R.id.rcv_edt_comment, "field 'rcvGift'");
    view = finder.findRequiredView(source, R.id.scroll_view, "field 'scrollView'");
    target.scrollView = finder.castView(view, R.id.scroll_view, "field 'scrollView'");
    view = finder.findRequiredView(source, R.id.vg_header_hot, "field 'layoutHeader'");
    target.layoutHeader = finder.castView(view, R.id.vg_header_hot, "field 'layoutHeader'");
    view = finder.findRequiredView(source, R.id.vg_content_hot, "field 'layoutContent'");
    target.layoutContent = finder.castView(view, R.id.vg_content_hot, "field 'layoutContent'");
    view = finder.findRequiredView(source, R.id.vg_sub_view, "field 'layoutSubView'");
    target.layoutSubView = finder.castView(view, R.id.vg_sub_view, "field 'layoutSubView'");
    view = finder.findRequiredView(source, R.id.im_avatar_hot, "field 'imgAvatar' and method 'avatarClickListener'");
    target.imgAvatar = finder.castView(view, R.id.im_avatar_hot, "field 'imgAvatar'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.avatarClickListener();
        }
      });
    view = finder.findRequiredView(source, R.id.tv_username_hot, "field 'txtName' and method 'nameClickListener'");
    target.txtName = finder.castView(view, R.id.tv_username_hot, "field 'txtName'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.nameClickListener();
        }
      });
    // The handler is bound under the name iewClickListener exactly as declared on the fragment;
    // renaming one side means renaming the other.
    view = finder.findRequiredView(source, R.id.txt_view_hot, "field 'txtView' and method 'iewClickListener'");
    target.txtView = finder.castView(view, R.id.txt_view_hot, "field 'txtView'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.iewClickListener();
        }
      });
    view = finder.findRequiredView(source, R.id.txt_points_hot, "field 'txtPoint'");
    target.txtPoint = finder.castView(view, R.id.txt_points_hot, "field 'txtPoint'");
    view = finder.findRequiredView(source, R.id.im_gift_img, "field 'imgGift' and method 'buttonGiftClickedListener'");
    // imgGift is declared as View, so no cast is needed even though the view also carries a click
    // handler.
    target.imgGift = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.buttonGiftClickedListener();
        }
      });
    view = finder.findRequiredView(source, R.id.txt_star_hot, "field 'txtStar'");
    target.txtStar = finder.castView(view, R.id.txt_star_hot, "field 'txtStar'");
    view = finder.findRequiredView(source, R.id.progress_hot_idf, "field 'progressHot'");
    target.progressHot = finder.castView(view, R.id.progress_hot_idf, "field 'progressHot'");
    // The share and report views are looked up only to attach handlers. They have no field, so
    // unbind has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.im_share_img, "method 'buttonShareClickedListener'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.buttonShareClickedListener();
        }
      });
    view = finder.findRequiredView(source, R.id.im_share_icnd, "method 'buttonReportClickedListener'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.buttonReportClickedListener();
        }
      });
  }

  /**
   * Clears only the fields. The click listeners stay on the views and still refer to the target
   * until those views are discarded.
   */
  @Override
  public void unbind(T target) {
    target.mImgShowEditComment = null;
    target.rootView = null;
    target.vChat = null;
    target.imvEmotion = null;
    target.mImgChannel = null;
    target.mEdtEnterComment = null;
    target.mRecyclerViewUser = null;
    target.mRecyclerViewComment = null;
    target.mLayoutMain = null;
    target.imgHeart = null;
    target.imgFollow = null;
    target.imgClose = null;
    target.rcvGift = null;
    target.scrollView = null;
    target.layoutHeader = null;
    target.layoutContent = null;
    target.layoutSubView = null;
    target.imgAvatar = null;
    target.txtName = null;
    target.txtView = null;
    target.txtPoint = null;
    target.imgGift = null;
    target.txtStar = null;
    target.progressHot = null;
  }
}
