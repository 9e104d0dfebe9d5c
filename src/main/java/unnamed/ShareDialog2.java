/*
 * A bottom sheet lists the apps that accept shared text and sends the current item's share data to
 * the one the user taps. Each bind method fills title, subtitle and icon URL from a video, channel
 * or playlist, then requests a share link. A reply with code 0 overwrites the icon URL and title
 * and sets the URL. setupDialog builds the sheet, queries the package manager for text share
 * handlers once and caches them in shareTargets, and fills a three-column grid. A tap routes by
 * package prefix to one of ShareManager's senders, using the share fields as they stand at that
 * moment.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.obvinor.tv.R;
import com.obvinor.tv.model.RecyclerDataChannel;
import com.obvinor.tv.model.RecyclerDataPlaylist;
import com.obvinor.tv.model.RecyclerDataVideo;
import com.obvinor.tv.networkresponse.LinkShareResponse;
import com.obvinor.tv.util.LogHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

public class ShareDialog2 extends BottomSheetDialogFragment {

    private RecyclerDataVideo video;
    private RecyclerDataChannel channel;
    private RecyclerDataPlaylist playlist;
    private String shareTitle;
    private String shareSubtitle;
    private String shareUrl;
    private String shareIconUrl;
    private ShareManager shareHelper;
    private ApiCall<LinkShareResponse> linkCall;
    /**
     * Null until the first setupDialog; after that the same list is reused, so the package query
     * runs once per instance.
     */
    private ArrayList<ShareTarget> shareTargets = null;

    /**
     * The video's channel name becomes the subtitle, and the link request uses type "1" with no
     * playlist id.
     */
    public void bindVideo(RecyclerDataVideo video) {
        this.video = video;
        setShareTitle(video.getName());
        setShareSubtitle(video.getChannelName());
        setShareIconUrl(video.getIconUrl());
        requestShareLink(video.getId(), "1", null);
    }

    /**
     * Channels and playlists use their own name as subtitle too; a channel sends type "3".
     */
    public void bindChannel(RecyclerDataChannel channel) {
        this.channel = channel;
        setShareTitle(channel.getName());
        setShareSubtitle(channel.getName());
        setShareIconUrl(channel.getBannerUrl());
        requestShareLink(channel.getId(), "3", null);
    }

    public void bindPlaylist(RecyclerDataPlaylist playlist) {
        this.playlist = playlist;
        setShareTitle(playlist.getName());
        setShareSubtitle(playlist.getName());
        setShareIconUrl(playlist.getIconUrl());
        // A playlist's id is passed both as the share id and as the playlist id, with type "2".
        requestShareLink(playlist.getId(), "2", playlist.getId());
    }

    /**
     * Cancelling the previous call stops an earlier reply from overwriting fields set by a later
     * bind.
     */
    private void requestShareLink(String shareId, String type, String playlistId) {
        ApiService authenticateService = ApiServices.getInstance().getFormService();
        if (linkCall != null) {
            linkCall.cancel();
        }
        linkCall = authenticateService.getShareUrl(RequestParams.getPlaylistParams(shareId, type, playlistId));
        linkCall.enqueue(linkCallback);
    }

    private ApiCallback<LinkShareResponse> linkCallback = new ApiCallback<LinkShareResponse>() {
        @Override
        public void success(Response<LinkShareResponse> response) {
            LogHelper.logError("response", "Register " + new Gson().toJson(response));
            LinkShareResponse linkShareResponse = response.body();
            // Fields change only for a non-null body with code 0, and the subtitle set by the bind
            // method is kept. Until such a reply arrives, shareUrl keeps whatever value it had
            // before.
            if (linkShareResponse != null && linkShareResponse.getCode() == 0) {
                setShareIconUrl(linkShareResponse.getData().getIconUrl());
                setShareUrl(linkShareResponse.getData().getUrl());
                setShareTitle(linkShareResponse.getData().getTitle());
            }
        }

        @Override
        public void unauthenticated(Response<?> response) {

        }

        @Override
        public void clientError(Response<?> response) {

        }

        @Override
        public void serverError(Response<?> response) {

        }

        @Override
        public void networkError(IOException e) {

        }

        @Override
        public void unexpectedError(Throwable t) {

        }

        @Override
        public void dismissLoading() {

        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes every activity result on to ShareManager, which must already exist from onCreate.
        shareHelper.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        shareHelper = new ShareManager(getActivity());
        // If another fragment already holds the "ShareDialogFragment" tag, this one dismisses
        // itself, so only that one stays shown.
        Fragment fragment = getFragmentManager().findFragmentByTag("ShareDialogFragment");
        if (fragment != null && !fragment.equals(this)) {
            dismiss();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Status bar colour calls exist from API 21. Clearing the translucent flag and enabling
        // system bar backgrounds is required for setStatusBarColor to take effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && dialog.getWindow() != null) {
            dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            dialog.getWindow().setStatusBarColor(
                    getResources().getColor(R.color.status_bar_material_color));
        }
        return dialog;
    }

    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        final View contentView = View.inflate(getContext(), R.layout.dialog_share_bottom_sheet, null);
        dialog.setContentView(contentView);
        // The content's height is known only after layout, so this retries every 50 ms until it is
        // positive, then caps the first child's height at share_dialog_max_height. For example,
        // content of 900 px with a 600 px maximum sets the child's height to 600.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                int height = contentView.getHeight();
                if (height <= 0) {
                    new Handler().postDelayed(this, 50);
                    return;
                }
                int maxHeight = getResources().getDimensionPixelSize(R.dimen.share_dialog_max_height);
                if (height > maxHeight) {
                    ViewGroup layout = (ViewGroup) contentView;
                    View tabView = layout.getChildAt(0);
                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) tabView.getLayoutParams();
                    layoutParams.height = maxHeight;
                }
            }
        }, 50);
        // After setContentView, the content's parent is the sheet container inside a
        // CoordinatorLayout, and its behavior is where the sheet callback and peek height are set.
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) ((View) contentView.getParent()).getLayoutParams();
        CoordinatorLayout.Behavior behavior = params.getBehavior();
        if (behavior != null && behavior instanceof BottomSheetBehavior) {
            ((BottomSheetBehavior) behavior).setBottomSheetCallback(sheetCallback);
            // The peek height is how much of the sheet shows while it is collapsed.
            int peekHeight = getResources().getDimensionPixelSize(R.dimen.bottom_sheet_peek_height);
            ((BottomSheetBehavior) behavior).setPeekHeight(peekHeight);
        }
        ShareTargetAdapter shareTargetAdapter = new ShareTargetAdapter();
        // The adapter shares the cached list instance instead of building a new one.
        if (shareTargets != null) {
            shareTargetAdapter.targets = shareTargets;
        } else {
            ArrayList<ShareTarget> facebookTargets = new ArrayList<>();
            ShareTarget shareTarget;
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            // A plain-text ACTION_SEND with a placeholder extra matches every app that accepts
            // shared text.
            shareIntent.putExtra(Intent.EXTRA_TEXT, " ");
            shareIntent.setType("text/plain");
            List<ResolveInfo> activities = getContext().getPackageManager()
                    .queryIntentActivities(shareIntent, 0);
            for (ResolveInfo resolveInfo : activities) {
                shareTarget = new ShareTarget(resolveInfo.activityInfo.packageName);
                // Targets with this one package are collected apart from the rest so they can be
                // placed at the front of the list.
                if (TextUtils.equals(resolveInfo.activityInfo.packageName, "com.facebook.katana")) {
                    facebookTargets.add(shareTarget);
                } else {
                    shareTargetAdapter.targets.add(shareTarget);
                }
            }
            // Inserting from last to first at index 0 keeps their original order at the front: [A,
            // B] before the other targets [X] gives [A, B, X].
            for (int i = facebookTargets.size() - 1; i >= 0; i--) {
                shareTargetAdapter.targets.add(0, facebookTargets.get(i));
            }
            // Stored so that later setupDialog calls skip the package query.
            shareTargets = shareTargetAdapter.targets;
        }
        RecyclerView recyclerView = (RecyclerView) contentView.findViewById(R.id.recycler_target);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        recyclerView.setAdapter(shareTargetAdapter);
    }

    /**
     * Hiding the sheet by swiping also dismisses the fragment.
     */
    private BottomSheetBehavior.BottomSheetCallback sheetCallback = new BottomSheetBehavior.BottomSheetCallback() {

        @Override
        public void onSlide(View bottomSheet, float slideOffset) {

        }

        @Override
        public void onStateChanged(View bottomSheet, int newState) {
            if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                dismiss();
            }
        }
    };

    /**
     * Label and icon start null; the view holder fills them on the first bind and reuses them on
     * later binds.
     */
    private static class ShareTarget {
        private String packageName;
        private String label = null;
        private Drawable icon = null;

        public ShareTarget() {

        }

        public ShareTarget(String packageName) {
            this.packageName = packageName;
        }

        public String getPackageName() {
            return packageName;
        }

        public String getLabel() {
            return label;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public Drawable getIcon() {
            return icon;
        }

        public void setIcon(Drawable icon) {
            this.icon = icon;
        }
    }

    private class ShareTargetViewHolder extends RecyclerView.ViewHolder {
        private Context context;
        private TextView labelView;
        private ShareTarget target;

        public ShareTargetViewHolder(View itemView) {
            super(itemView);
            context = itemView.getContext();
            labelView = (TextView) itemView.findViewById(R.id.text);
            // The first matching package prefix picks the sender. The three named senders get
            // title, subtitle, URL and icon URL, read at click time.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DialogFragment dialog = (DialogFragment) getFragmentManager().
                            findFragmentByTag("ShareDialogFragment");
                    // compared with this listener, so a found dialog is always dismissed
                    if (dialog != null && !dialog.equals(this)) {
                        dialog.dismiss();
                    }
                    if (target.getPackageName().startsWith("com.google.android.apps.plus")) {
                        shareHelper.getGooglePlusShare().share(
                                getShareTitle(),
                                getShareSubtitle(),
                                getShareUrl(),
                                getShareIconUrl());
                    } else if (target.getPackageName().startsWith("com.facebook.katana")) {
                        shareHelper.getFacebookShare().share(getShareTitle(),
                                getShareSubtitle(),
                                getShareUrl(),
                                getShareIconUrl());
                    } else if (target.getPackageName().startsWith("com.twitter.android")) {
                        shareHelper.getTwitterShare().share(getShareTitle(),
                                getShareSubtitle(),
                                getShareUrl(),
                                getShareIconUrl());
                    } else {
                        // Any other app receives only the URL, addressed by its package name.
                        shareHelper.getOtherShare().share(getShareUrl(), target.getPackageName());
                    }
                }
            });
        }


        /**
         * Icon and label are looked up once and stored on the target, so rebinding a recycled view
         * skips the package manager. A package that cannot be found gets no icon and is labelled
         * "unknown".
         */
        public void bind(ShareTarget shareTarget) {
            target = shareTarget;
            PackageManager pm = context.getPackageManager();
            if (target.getIcon() != null) {
                // setCompoundDrawables needs a drawable with bounds; the cached icon got its
                // bounds from setCompoundDrawablesWithIntrinsicBounds on its first bind.
                labelView.setCompoundDrawables(null, target.getIcon(), null, null);
            } else {
                try {
                    Drawable icon = pm.getApplicationIcon(target.getPackageName());
                    labelView.setCompoundDrawablesWithIntrinsicBounds(null, icon, null, null);
                    target.setIcon(icon);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
            }
            if (target.getLabel() != null) {
                labelView.setText(target.getLabel());
            } else {
                try {
                    ApplicationInfo ai = pm.getApplicationInfo(target.getPackageName(), 0);
                    String label = pm.getApplicationLabel(ai).toString();
                    labelView.setText(label);
                    target.setLabel(label);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                    labelView.setText("unknown");
                }
            }
        }
    }

    /**
     * Its targets list starts empty and is replaced by the cached list or filled by setupDialog.
     */
    private class ShareTargetAdapter extends RecyclerView.Adapter {

        public ArrayList<ShareTarget> targets = new ArrayList<>();

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The cast holds because onCreateViewHolder creates only ShareTargetViewHolder
            // instances.
            bindTarget((ShareTargetViewHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createTargetViewHolder(parent, viewType);
        }

        public ShareTargetViewHolder createTargetViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.component_dialog_share_target, parent, false);
            ShareTargetViewHolder holder = new ShareTargetViewHolder(view);
            return holder;
        }

        public void bindTarget(ShareTargetViewHolder holder, int position) {
            ShareTarget target = targets.get(position);
            holder.bind(target);
        }

        @Override
        public int getItemCount() {
            return targets.size();
        }
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public String getShareSubtitle() {
        return shareSubtitle;
    }

    public void setShareSubtitle(String shareSubtitle) {
        this.shareSubtitle = shareSubtitle;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getShareIconUrl() {
        return shareIconUrl;
    }

    public void setShareIconUrl(String shareIconUrl) {
        this.shareIconUrl = shareIconUrl;
    }
}
