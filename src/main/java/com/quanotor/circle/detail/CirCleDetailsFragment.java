/*
 * Shows the detail page of one circle post and handles likes, comments, replies, deleting a
 * comment or the whole post, calling the poster and opening profiles. `init` reads the post id
 * from the arguments and calls `loadDetail`, which stores the response in `detail` and hands it to
 * `bindDetail`; click handlers that read `detail` depend on that load having succeeded. Likes are
 * applied to `likeList` and the views at once, then confirmed by the server list or rolled back by
 * `undoPraise`. Comments go through one bottom input bar whose target is held in `commentConfig`,
 * while a global layout listener watches the keyboard to scroll the page or close the bar.
 */
package com.quanotor.circle.detail;

import android.Manifest;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.quanotor.circle.adapter.CircleLikeAdapter;
import com.quanotor.circle.praiselist.CircleLikePeopleFragment;
import com.quanotor.module_base.utils.TimeUtils;
import com.quanotor.module_base.utils.PhoneUtils;
import com.quanotor.partner.base.fragment.BaseFragment;
import com.quanotor.partner.common_lib.Bean;
import com.quanotor.partner.common_lib.CommentConfig;
import com.quanotor.partner.common_lib.Data;
import com.quanotor.partner.common_lib.R;
import com.quanotor.partner.common_lib.ReqCirCleClick;
import com.quanotor.partner.common_lib.ReqCircleDetail;
import com.quanotor.partner.common_lib.ReqCircleDetele;
import com.quanotor.partner.common_lib.ReqDeleteById;
import com.quanotor.partner.common_lib.ResCircleClick;
import com.quanotor.partner.common_lib.ResCircleCommentListBean;
import com.quanotor.partner.common_lib.ResCircleDetail;
import com.quanotor.partner.common_lib.ResCircleLikeListBean;
import com.quanotor.partner.corelib.typeface.EditTextFont;
import com.quanotor.partner.dialog.ActionSheetDialog;
import com.quanotor.partner.dialog.model.ActionSheetItem;
import com.quanotor.partner.dialog.listener.ItemClickListener;
import com.quanotor.partner.UserUtils;
import com.quanotor.partner.event.CircleDetailPraiseEvent;
import com.quanotor.partner.event.GoPersonDetailEvent;
import com.quanotor.partner.event.CircleChangedEvent;
import com.quanotor.partner.util.ImageLoader;
import com.quanotor.partner.utils.PermissionUtils;
import com.quanotor.partner.http.NonoException;
import com.quanotor.partner.http.api.CircleHttpClient;
import com.quanotor.partner.http.HttpCallback;
import com.quanotor.partner.log.Logger;
import com.quanotor.partner.general.ImageGridAdapter;
import com.quanotor.partner.widget.CommentListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Response;

/**
 * Registers the fragment under this router path; the arguments read here are "id" or "circleId"
 * through getStringArgument, "from", and optionally "replyId", "replyName" and "position".
 */
@Route(path = "/circle/detail")
public class CirCleDetailsFragment extends BaseFragment implements View.OnClickListener {

    private TextView userNameView, timeView, branchView, infoView, deleteView, praiseCountView, labelView;
    private ImageView avatarView;
    private GridView praiseGridView, imageGridView;
    private RelativeLayout praiseListLayout;
    private View praiseMoreView;
    private TextView praiseView, commentView, sendCommentView;
    private CommentListView commentListView;
    private ImageView callView;
    /**
     * Null until the first successful load; bindDetail, the comment item click, the avatar click
     * and the call permission callback all read it.
     */
    private ResCircleDetail detail;
    private LinearLayout commentInputLayout;
    private EditTextFont commentEditText;
    private int inputHeight;
    /**
     * Target of the next comment sent; it is set whenever the input bar is shown and reset to null
     * whenever it is hidden.
     */
    private CommentConfig commentConfig;
    private int position;
    private String from;
    /**
     * keyboardHeight keeps the last covered height so layout passes with an unchanged keyboard are
     * ignored; editHeight and rootHeight are recorded on each change.
     */
    private int keyboardHeight, editHeight, rootHeight;
    /**
     * Request code sent with the CALL_PHONE request and matched again in onPermissionGranted.
     */
    private static final int REQUEST_CALL_PHONE = 345;
    private ScrollView scrollView;
    private ImageView praiseIconView;
    /**
     * Whether the current user likes the post; it starts from the detail, turns true as soon as a
     * like is tapped and goes back to false in undoPraise.
     */
    private boolean likedIt;
    /**
     * Compared with detail.getSourceType() to pick the label text; type 3 also hides the image
     * grid.
     */
    private final int TYPE_PUBLIC_FLAG = 3;
    private final int TYPE_REPLY_FLAG = 4;

    /**
     * Kept in a field so the item listener created later can dismiss the comment delete sheet.
     */
    private ActionSheetDialog actionSheet;
    /**
     * The layout that already has the keyboard listener attached; listenKeyboardChange compares
     * against it so the listener is added once.
     */
    private RelativeLayout bodyLayout;
    private boolean isMine;
    private String circleId;
    private CircleLikeAdapter likeAdapter;
    /**
     * Full list of likers behind the like grid, which shows at most 7; while a like request is
     * pending, index 0 holds the current user's entry.
     */
    private List<ResCircleLikeListBean> likeList = new ArrayList<>();
    private int viewHeight;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_circle_details;
    }

    @Override
    protected void initViews() {
        userNameView = (TextView) findView(R.id.tv_circle_user_name);
        // Draws the name in bold through the paint rather than through a bold typeface.
        userNameView.getPaint().setFakeBoldText(true);

        timeView = (TextView) findView(R.id.tv_circle_time);
        avatarView = (ImageView) findView(R.id.iv_mine_avatar);
        branchView = (TextView) findView(R.id.tv_circle_branch);
        praiseListLayout = (RelativeLayout) findView(R.id.rl_item_circle_praise_list);
        infoView = (TextView) findView(R.id.tv_item_circle_info);
        deleteView = (TextView) findView(R.id.tv_delete);
        praiseCountView = (TextView) findView(R.id.tv_praise_num);
        labelView = (TextView) findView(R.id.tv_label);
        callView = (ImageView) findView(R.id.iv_call);
        praiseMoreView = findView(R.id.tv_item_circle_praise_more);
        praiseGridView = (GridView) findView(R.id.nsgv_item_circle_praise_list);
        imageGridView = (GridView) findView(R.id.nsgv_item_circle_images);
        praiseView = (TextView) findView(R.id.tv_praise);
        commentView = (TextView) findView(R.id.tv_comment);
        commentListView = (CommentListView) findView(R.id.clv_circle_comment_list);
        commentInputLayout = (LinearLayout) findView(R.id.ll_comment_input);
        commentEditText = (EditTextFont) findView(R.id.et_circle_inputcomment);
        sendCommentView = (TextView) findView(R.id.tv_comment_send);
        scrollView = (ScrollView) findView(R.id.scrollview);
        praiseIconView = (ImageView) findView(R.id.iv_praise);
        // While the input bar is open, the first touch on the page only closes it and is consumed,
        // so it does not also scroll; otherwise returning false lets the ScrollView handle the
        // touch.
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (commentInputLayout.getVisibility() == View.VISIBLE) {
                    showCommentInput(View.GONE, null);
                    return true;
                }
                return false;
            }
        });
        //软键盘弹出时重新调整布局大小
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }


    /**
     * Precondition: when visibility is VISIBLE, commentConfig must be non-null because its
     * replyerName is read; hiding passes null, which also clears the send target.
     */
    private void showCommentInput(int visibility, CommentConfig commentConfig) {
        this.commentConfig = commentConfig;
        commentInputLayout.setVisibility(visibility);
        // The text is cleared on both show and hide, so a draft never carries over to another
        // reply target.
        commentEditText.setText(null);
        // Called on every show and hide, but listenKeyboardChange returns early after the first
        // registration.
        listenKeyboardChange(commentConfig);
        if (visibility == View.VISIBLE) {
            commentEditText.requestFocus();
            // A reply config carries the name of the person replied to and gets a hint built from
            // it; a config without a name gets the plain comment hint.
            if (commentConfig.replyerName != null) {
                commentEditText.setHint("回复" + commentConfig.replyerName + "：");
                /*播点评论*/
                tracker.onEvent(context, "Circle_comment_reply");
            } else {
                commentEditText.setHint("评论");
                tracker.onEvent(context, "Circle_comment");
            }

            KeyboardUtils.showSoftInput(commentEditText);
        } else if (View.GONE == visibility) {
            KeyboardUtils.hideSoftInput(commentEditText);
        }
    }

    /**
     * 动态布局处理触发的键盘
     */
    private void listenKeyboardChange(final CommentConfig commentConfig) {
        RelativeLayout layout = (RelativeLayout) findView(R.id.rl_bodylayout);
        // Same view object as before means the listener is already attached; returning here keeps
        // several listeners from stacking up on repeated calls.
        if (layout == bodyLayout) {
            return;
        }
        bodyLayout = layout;
        bodyLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Runs after each layout pass, including the resize caused by the ADJUST_RESIZE
                // soft input mode set in initViews.
                Rect r = new Rect();
                //状态栏高度
                int statusBarHeight = BarUtils.getStatusBarHeight();
                bodyLayout.getWindowVisibleDisplayFrame(r);

                rootHeight = bodyLayout.getRootView().getHeight();
                // The top of the visible frame is forced to the status bar height, so the status
                // bar is not counted as covered space.
                if (r.top != statusBarHeight) {
                    r.top = statusBarHeight;
                }
                //计算出键盘占用的高度
                int coveredHeight = rootHeight - (r.bottom - r.top);
                // Without this check every unrelated layout pass would scroll the page again.
                if (coveredHeight == keyboardHeight) {
                    return;
                }
                keyboardHeight = coveredHeight;

                editHeight = commentEditText.getHeight();
                // A covered height under 50 px counts as a closed keyboard, so closing the
                // keyboard also closes the input bar and drops the reply target.
                if (coveredHeight < 50) {
                    showCommentInput(View.GONE, null);
                    return;
                }
                // Scrolls to a y equal to the root height; ScrollView stops at its maximum scroll,
                // so the end of the content shows above the input bar.
                scrollView.smoothScrollTo(0, scrollView.getRootView().getHeight());
            }
        });
    }

    @Override
    protected void initListeners() {
        callView.setOnClickListener(this);
        praiseListLayout.setOnClickListener(this);
        avatarView.setOnClickListener(this);
        deleteView.setOnClickListener(this);
        praiseView.setOnClickListener(this);
        praiseIconView.setOnClickListener(this);
        commentView.setOnClickListener(this);
        sendCommentView.setOnClickListener(this);
        // The tapped position indexes detail.getComments(), the same list given to
        // commentListView; a comment by the current user opens the delete sheet, any other opens a
        // reply to its author.
        commentListView.setOnItemClickListener(new CommentListView.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                ResCircleCommentListBean commentListBean = detail.getComments().get(position);
                String replyId = commentListBean.getReplyer();
                if (replyId.equals(UserUtils.getUserId(context))) {//是自己
                    showDeleteCommentDialog(position, commentListBean.getId());
                } else {//评论别人
                    CommentConfig config = new CommentConfig();
                    config.circleId = "" + detail.getCircleId();
                    config.replyerId = commentListBean.getReplyer();
                    config.replyerName = commentListBean.getReplyerName();
                    config.commentType = CommentConfig.Type.REPLY;
                    showCommentInput(View.VISIBLE, config);
                }
            }
        });
    }

    private void showDeleteCommentDialog(final int position, final String commentId) {
        List<ActionSheetItem> sheetItemList = new ArrayList<>();
        actionSheet = new ActionSheetDialog(context, sheetItemList, null);
        sheetItemList.add(new ActionSheetItem("删除", 0));
        actionSheet.setItemTextSize(14f);
        // Touching outside does not close the sheet; it closes through the item, which dismisses
        // it before sending the request.
        actionSheet.setCanceledOnTouchOutside(false);
        actionSheet.show();

        actionSheet.setOnItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int which, long rowId) {
                actionSheet.dismiss();
                tracker.onEvent(context, "Circle_delete");
                ReqCircleDetele detele = new ReqCircleDetele(commentId);
                CircleHttpClient.deleteComment(getRequestTag(), detele, new HttpCallback<Data>() {
                    @Override
                    public void onSuccess(Response<Bean<Data>> response) {
                        if (response.body().isSuccess()) {
                            ToastUtils.showShort(response.body().getMsg());
                            // The entry is matched by id, because comments may have been added at
                            // index 0 between the tap and the response.
                            List<ResCircleCommentListBean> comments = detail.getComments();
                            // Removes the first comment with the matching id; when none matches,
                            // the list stays as it is and is still re-bound.
                            for (int i = 0; i < comments.size(); i++) {
                                if (commentId.equals(comments.get(i).getId())) {
                                    comments.remove(i);
                                    break;
                                }
                            }
                            // The list is bound again and refreshed so the view reflects the
                            // removal.
                            commentListView.setDatas(detail.getComments());
                            commentListView.refresh();
                        } else {
                            ToastUtils.showShort(response.body().getMsg());
                        }
                    }

                    @Override
                    public void onError(NonoException exception) {
                        Logger.log((Object) exception.getDisplayMessage());
                    }
                });
            }
        });
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        setTitleText("详情");

        // The same id is used for loading, liking, commenting, deleting the post and the like list
        // page.
        circleId = getStringArgument("id", "circleId");

        // When opened with "from" set to "dynamic", the reply input opens immediately for the
        // person named in the arguments, before the detail has loaded.
        from = getArguments().getString("from");
        if (from.equals("dynamic")) {
            CommentConfig config = new CommentConfig();
            config.circleId = circleId;
            config.replyerId = getArguments().getString("replyId");
            config.replyerName = getArguments().getString("replyName");
            config.commentType = CommentConfig.Type.REPLY;
            showCommentInput(View.VISIBLE, config);
        }

        // The loading view is shown here and hidden in both callbacks of loadDetail.
        showLoading();
        loadDetail();
    }

    /**
     * Fetches the post by circleId; on success it stores the data in detail and binds it, and on a
     * failed body or a request error it shows a retry view whose click calls this method again.
     */
    public void loadDetail() {
        ReqCircleDetail detailRequest = new ReqCircleDetail(circleId);

        CircleHttpClient.getCircleDetail(getRequestTag(), detailRequest, new HttpCallback<ResCircleDetail>(context) {
            @Override
            public void onSuccess(Response<Bean<ResCircleDetail>> response) {
                hideLoading();
                if (response.body().isSuccess()) {
                    detail = response.body().getData();
                    bindDetail();
                } else {
                    ToastUtils.showShort(response.body().getMsg());
                    showRetryView(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadDetail();
                        }
                    });
                }
            }

            @Override
            public void onError(NonoException exception) {
                hideLoading();
                Logger.log((Object) exception.getDisplayMessage());
                showRetryView(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadDetail();
                    }
                });
            }
        });
    }

    /**
     * Precondition: detail is non-null; fills every view from it and builds the like and image
     * grids.
     */
    public void bindDetail() {
        likedIt = detail.isLikedIt();
        // Only the poster sees the delete button, decided by comparing the post's user id with the
        // current user id.
        isMine = detail.getUserId().equals(UserUtils.getUserId(context));
        userNameView.setText(detail.getUserName());
        timeView.setText(TimeUtils.formatTime(detail.getAddTime()));
        ImageLoader.loadImage(context, detail.getIconUrl(), avatarView, R.drawable.broker_default_icon);
        branchView.setText(detail.getBranch());
        infoView.setText(detail.getDesc());
        // The label is always shown; its text changes only for source types 3 and 4, otherwise it
        // keeps what the layout has.
        labelView.setVisibility(View.VISIBLE);
        if (TYPE_PUBLIC_FLAG == detail.getSourceType()) {
            labelView.setText("急客");
        } else if (TYPE_REPLY_FLAG == detail.getSourceType()) {
            labelView.setText("靓盘");
        }
        commentListView.setDatas(detail.getComments());
        deleteView.setVisibility(isMine ? View.VISIBLE : View.GONE);
        updateLikeView();
        // The divider between likes and comments appears only when both lists are non-empty.
        if (detail.getLikeList() != null && detail.getLikeList().size() > 0 && detail.getComments() != null && detail.getComments().size() != 0) {
            findView(R.id.view_line).setVisibility(View.VISIBLE);
        } else {
            findView(R.id.view_line).setVisibility(View.GONE);
        }
        if (detail.getLikeList() != null && detail.getLikeList().size() > 0) {
            praiseListLayout.setVisibility(View.VISIBLE);
            // likeList is empty before the first bind, so this fills it with the server's likers.
            likeList.addAll(detail.getLikeList());
            praiseCountView.setText(likeList.size() + "");
            // With more than 7 likers the grid gets a copy of the first 7 and the more marker
            // shows, e.g. 10 likers show 7 faces while the count reads 10.
            if (detail.getLikeList().size() > 7) {
                likeAdapter = new CircleLikeAdapter(context, new ArrayList<ResCircleLikeListBean>(likeList.subList(0, 7)));
                praiseMoreView.setVisibility(View.VISIBLE);
            } else {
                likeAdapter = new CircleLikeAdapter(context, likeList);
                praiseMoreView.setVisibility(View.INVISIBLE);
            }
            praiseGridView.setAdapter(likeAdapter);
        } else {
            praiseListLayout.setVisibility(View.GONE);
        }
        List<String> data = detail.getImages();
        // At most 9 images are shown, e.g. 12 URLs yield a grid of the first 9; a null list is
        // passed through to the adapter as is.
        if (data != null && data.size() > 9) {
            imageGridView.setAdapter(new ImageGridAdapter(context, data.subList(0, 9)));
        } else {
            imageGridView.setAdapter(new ImageGridAdapter(context, data));
        }

        // The image grid is hidden for source type 3 and whenever there are no images.
        imageGridView.setVisibility((TYPE_PUBLIC_FLAG == detail.getSourceType() || data == null || data.size() == 0) ? View.GONE : View.VISIBLE);
    }

    /**
     * A liked post shows the liked icon and hides the like text with INVISIBLE, so the text keeps
     * its space in the layout.
     */
    private void updateLikeView() {
        if (likedIt) {
            praiseIconView.setImageResource(R.drawable.liked);
            praiseView.setVisibility(View.INVISIBLE);
        } else {
            praiseIconView.setImageResource(R.drawable.not_praise);
            praiseView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_delete) {
            // The delete sheet opens only when PermissionUtils.isDenied returns false for
            // DELETE_CIRCLE.
            if (!PermissionUtils.isDenied(context, PermissionUtils.DELETE_CIRCLE)) {
                String[] strings = {"删除"};
                showOperationDialog(strings, String.valueOf(circleId));
            }
        } else if (view.getId() == R.id.tv_praise || view.getId() == R.id.iv_praise) {
            // Text and icon both call praise, which does nothing once the post is liked, so
            // tapping again never removes a like.
            praise(String.valueOf(circleId));
        } else if (view.getId() == R.id.tv_comment) {
            // A public comment sets no replyer, so sendComment sends a null replyerId.
            CommentConfig config = new CommentConfig();
            config.circleId = circleId;
            config.commentType = CommentConfig.Type.PUBLIC;
            showCommentInput(View.VISIBLE, config);
        } else if (view.getId() == R.id.tv_comment_send) {
            // Input is trimmed, so input made only of spaces is rejected like empty input.
            String content = commentEditText.getText().toString().trim();
            if (TextUtils.isEmpty(content)) {
                ToastUtils.showShort(getString(R.string.content_null_toast));
                return;
            }
            // Order matters: sendComment reads commentConfig before hiding the input resets it to
            // null.
            sendComment(content, commentConfig);
            showCommentInput(View.GONE, null);

        } else if (view.getId() == R.id.rl_item_circle_praise_list) {
            Bundle bundle = new Bundle();
            bundle.putString("circleId", String.valueOf(circleId));
            startFragment(CircleLikePeopleFragment.class, bundle);
        } else if (view.getId() == R.id.iv_mine_avatar) {
            //播放点击头像
            tracker.onEvent(context, "Circle_click_head");
            // Opens the poster's personal list and finishes the host activity, so going back does
            // not return to this detail.
            Bundle bundle = new Bundle();
            bundle.putString("userId", detail.getUserId());
            navigateTo(getActivity(), "/circle/personalList", bundle);
            getActivity().finish();
        } else if (view.getId() == R.id.iv_call) {
            // The call itself is placed in onPermissionGranted once the CALL_PHONE permission is
            // granted.
            requestPermission(new String[]{Manifest.permission.CALL_PHONE}, REQUEST_CALL_PHONE);
        }
    }

    /**
     * replyerId is null for a public comment.
     */
    private void sendComment(String content, CommentConfig commentConfig) {
        // The request uses the fragment's circleId, not the circleId stored in the config.
        ReqCirCleClick click = new ReqCirCleClick(circleId, commentConfig.replyerId, content);

        CircleHttpClient.addComment(getRequestTag(), click, new HttpCallback<ResCircleCommentListBean>() {
            @Override
            public void onSuccess(Response<Bean<ResCircleCommentListBean>> response) {
                if (response.body().isSuccess()) {
                    // If the detail has not loaded yet, as when the reply input opened from the
                    // arguments is used before loadDetail returns, the comment is accepted by the
                    // server but not shown here.
                    if (detail == null) {
                        return;
                    }
                    List<ResCircleCommentListBean> comments = detail.getComments();
                    // A post without comments may come with no list at all.
                    if (comments == null) {
                        comments = new ArrayList<>();
                        detail.setComments(comments);
                    }
                    // New comments go in at index 0, which shifts the indexes of the others; this
                    // is why deleting a comment matches by id.
                    comments.add(0, response.body().getData());
                    commentListView.setDatas(comments);
                    commentListView.refresh();
                } else {
                    ToastUtils.showShort(response.body().getMsg());
                }
            }

            @Override
            public void onError(NonoException exception) {
                Logger.log((Object) exception.getDisplayMessage());
            }
        });
    }

    /**
     * Likes the post: the current user is added at index 0 of likeList and the views update and
     * animate at once, then the request runs; a successful reply replaces the list with the
     * server's, and a failed body or a request error calls undoPraise.
     */
    public void praise(final String id) {
        if (!likedIt) {
            if (likeList.size() > 0) {
                // Index 0 is used so undoPraise can remove this same entry if the request fails.
                likeList.add(0, new ResCircleLikeListBean(UserUtils.getUserInfo(context)));
            } else {
                likeList.add(new ResCircleLikeListBean(UserUtils.getUserInfo(context)));
                // With no likers bindDetail created no adapter, so one is made here before
                // notifyDataSetChanged below.
                likeAdapter = new CircleLikeAdapter(context, likeList);
            }
            if (likeList.size() > 0) {
                praiseListLayout.setVisibility(View.VISIBLE);
                showLikeGrid();
            } else {
                praiseListLayout.setVisibility(View.GONE);
            }
            likedIt = true;
            playLikeAnimation();
            updateLikeView();
            likeAdapter.notifyDataSetChanged();

            /*播点赞*/
            tracker.onEvent(context, "Circle_praise");

            ReqCirCleClick click = new ReqCirCleClick(id);

            CircleHttpClient.praiseCircle(getRequestTag(), click, new HttpCallback<ResCircleClick>() {
                @Override
                public void onSuccess(Response<Bean<ResCircleClick>> response) {
                    // On success the local list is replaced by the server's list, which already
                    // includes the current user, and the grid is rebuilt.
                    if (response.body().isSuccess()) {
                        likedIt = true;
                        likeList.clear();
                        List<ResCircleLikeListBean> list = response.body().getData().getList();
                        likeList.addAll(list);
                        praiseCountView.setText(likeList.size() + "人点赞");
                        showLikeGrid();
                        //发送广播，通知列表刷新
                        int position = getArguments().getInt("position", -1);
                        if (position > -1) {
                            CircleDetailPraiseEvent event = new CircleDetailPraiseEvent(position);
                            EventBus.getDefault().postSticky(event);
                        }
                    } else {
                        ToastUtils.showShort(response.body().getMsg());
                        undoPraise();
                    }
                }

                @Override
                public void onError(NonoException exception) {
                    Logger.log((Object) exception.getDisplayMessage());
                    undoPraise();
                }
            });
        }
    }

    /**
     * The adapter is rebuilt on each call; more than 7 likers gives a copy of the first 7 plus the
     * more marker, e.g. 8 likers show 7 faces.
     */
    private void showLikeGrid() {
        if (likeList.size() > 7) {
            likeAdapter = new CircleLikeAdapter(context, new ArrayList<ResCircleLikeListBean>(likeList.subList(0, 7)));
            praiseMoreView.setVisibility(View.VISIBLE);
        } else {
            likeAdapter = new CircleLikeAdapter(context, likeList);
            praiseMoreView.setVisibility(View.GONE);
        }
        praiseGridView.setAdapter(likeAdapter);
    }

    /**
     * Removes index 0, the entry added by praise, since a failure is the only path here and the
     * list has not been replaced by the server list; an empty list hides the whole like area.
     */
    private void undoPraise() {
        if (!likeList.isEmpty()) {
            likeList.remove(0);
        }
        likedIt = false;
        updateLikeView();
        if (likeList.isEmpty()) {
            praiseListLayout.setVisibility(View.GONE);
        } else {
            showLikeGrid();
        }
    }

    private void playLikeAnimation() {
      /*播点赞动画*/

        Animation animation = new ScaleAnimation(0.7f, 1.0f, 0.7f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(500);
        praiseIconView.startAnimation(animation);

        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                Drawable drawable = ContextCompat.getDrawable(context, R.drawable.liking);
                praiseIconView.setImageDrawable(drawable);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                Drawable drawable = ContextCompat.getDrawable(context, R.drawable.liked);
                praiseIconView.setImageDrawable(drawable);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Confirms deleting the whole post; cancel and confirm each report Circle_delete_button with a
     * "state" value, and confirm sends deleteCircle for the given id.
     */
    private void showOperationDialog(String[] strings, final String id) {
        final ActionSheetDialog sheet = new ActionSheetDialog(context, strings, null);
        sheet.setItemTextColor(ContextCompat.getColor(context, R.color.app_color));
        sheet.setTitleShown(true);
        sheet.setSheetTitle("操作");
        sheet.setTitleTextColor(ContextCompat.getColor(context, R.color.black));
        sheet.setCancelTextColor(ContextCompat.getColor(context, R.color.app_color));
        sheet.setCanceledOnTouchOutside(true);
        sheet.setCancelCallback(new ActionSheetDialog.ActionSheetCallback() {
            @Override
            public void onCancel() {
                HashMap<String, String> umeng = new HashMap<>();
                umeng.put("state", "cancel");
                tracker.onEvent(context, "Circle_delete_button", umeng);
            }
        });
        sheet.setOnItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int which, long rowId) {
                HashMap<String, String> umeng = new HashMap<>();
                umeng.put("state", "determine");
                tracker.onEvent(context, "Circle_delete_button", umeng);
                ReqDeleteById request = new ReqDeleteById(id);
                CircleHttpClient.deleteCircle(getRequestTag(), request, new HttpCallback<Data>(context) {
                    @Override
                    public void onSuccess(Response<Bean<Data>> response) {
                        // The sheet stays open while the request runs and is dismissed in both
                        // callbacks.
                        sheet.dismiss();
                        if (response.body().isSuccess()) {
                            // On success other screens are told the circle list changed, and the
                            // host activity finishes; a failed body only closes the sheet.
                            EventBus.getDefault().post(new CircleChangedEvent());
                            ToastUtils.showShort(response.body().getMsg());
                            getActivity().finish();
                        }
                    }

                    @Override
                    public void onError(NonoException exception) {
                        Logger.log((Object) exception.getDisplayMessage());
                        sheet.dismiss();
                    }
                });
            }
        });
        sheet.show();
    }


    @Override
    public void onPermissionGranted(int requestCode) {
        super.onPermissionGranted(requestCode);
        if (requestCode == REQUEST_CALL_PHONE) {
            // Dials the poster's short number from detail, so detail must already be loaded when
            // permission is granted.
            PhoneUtils.call(context, detail.getShortTel());
        }
    }

    @Override
    public void onEventMainThread(Object event) {
        super.onEventMainThread(event);
        // Profile taps that arrive as GoPersonDetailEvent open the personal list for the event's
        // user id; unlike the avatar click, the activity stays open.
        if (event instanceof GoPersonDetailEvent) {
            GoPersonDetailEvent newEvent = (GoPersonDetailEvent) event;
          /*播放点赞列表点击头像*/
            tracker.onEvent(context, "Circle_people");
            Bundle bundle = new Bundle();
            bundle.putString("userId", newEvent.getId());
            navigateTo(getActivity(), "/circle/personalList", bundle);
        }
    }
}
