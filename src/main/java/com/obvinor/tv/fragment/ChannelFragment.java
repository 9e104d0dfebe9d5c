/*
 * Shows one type of channel as a paged, pull-to-refresh list and lets the user open, follow or get
 * notifications from a channel. Pages of 20 are requested in fetchChannels and handled by
 * ChannelListCallback, which appends them to the adapter and advances pageTracker. The scroll
 * listener, onRefresh and that callback share pageTracker's page number and loading flag, which
 * keeps one page request in flight at a time. Follow and notify toggles update the local follow
 * and notify stores, report the action to the server and then refresh the host
 * ChannelTopActivity's tabs. onCreate must run before onCreateView, because the first fetch uses
 * the service and controllers created there.
 */
package com.obvinor.tv.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.obvinor.tv.R;
import com.obvinor.tv.activity.ChannelActivity;
import com.obvinor.tv.activity.ChannelTopActivity;
import com.obvinor.tv.activity.StartScreenActivity;
import com.obvinor.tv.fragment.home.ClipZoneFragment;
import com.obvinor.tv.model.ChannelTop;
import com.obvinor.tv.model.channel.ChannelDetailResponse;
import com.obvinor.tv.networkresponse.FlowVideoResponse;
import com.obvinor.tv.realm.controller.FollowController;
import com.obvinor.tv.realm.controller.NotifyController;
import com.obvinor.tv.realm.follow.ChannelFollowLocal;
import com.obvinor.tv.realm.notify.ChannelNotifyLocal;

import java.io.IOException;

import retrofit2.Response;

import unnamed.AlertDialogFragment;
import unnamed.ApiCall;
import unnamed.ApiCallback;
import unnamed.ApiService;
import unnamed.ApiServices;
import unnamed.ChannelListAdapter2;
import unnamed.RequestParams;
import unnamed.UserSession;

public class ChannelFragment extends BaseSearchFragment implements
        SwipeRefreshLayout.OnRefreshListener,
        ChannelListAdapter2.ChannelActionListener
{
    /**
     * The type is stored under "typeChannel" and read back in onCreate, where 1 is the default.
     */
    public static ChannelFragment newInstance(int channelType)
    {
        Bundle args = new Bundle();
        args.putInt("typeChannel", channelType);
        ChannelFragment fragment = new ChannelFragment();
        fragment.setArguments(args);
        return fragment;
    }
    /**
     * Kept from onAttach and used to register the refresh receiver, build the adapter and start
     * activities. onFollowToggled casts it to ChannelTopActivity, so follow toggles need that
     * activity as host.
     */
    private Context hostContext;
    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        this.hostContext = context;
    }
    /**
     * Type 3 is the followed-channels tab: ChannelListCallback marks every row as followed, and
     * onFollowToggled removes the toggled row.
     */
    int channelType = 1;
    ChannelListAdapter2 adapter;
    /**
     * page holds the next page to request. loading is set while a request is out and cleared by
     * ChannelListCallback on every outcome.
     */
    ClipZoneFragment.PageCursor pageTracker = new ClipZoneFragment.PageCursor();
    @Bind(R.id.rcv_channel) RecyclerView rcvChannel;
    @Bind(R.id.swipe_refresh_layout) SwipeRefreshLayout swipeRefreshLayout;
    private BroadcastReceiver refreshReceiver;
    private CountDownTimer refreshTimer;

    private ApiService apiService;

    FollowController followController;
    NotifyController notifyController;


    /**
     * Paging goes through loadMore and fetchChannels, so this override does nothing.
     */
    @Override
    protected void loadPage(int page)
    {
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null)
        {
            channelType = bundle.getInt("typeChannel", 1);
        }
        // These must exist before onCreateView, whose first fetch and its callback use the service
        // and both controllers.
        apiService = ApiServices.getInstance().getFormService();
        followController = new FollowController();
        notifyController = new NotifyController();
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState)
    {
        View rootView = inflater.inflate(R.layout.fragment_channel,
                container,
                false);

        // Binding must come before setupViews, which dereferences rcvChannel and
        // swipeRefreshLayout.
        ButterKnife.bind(this, rootView);

        setupViews();
        // Requests the first page as soon as the list is set up, since the new adapter starts
        // empty.
        pageTracker.setPage(1);
        loadMore();
        return rootView;
    }

    private void setupViews()
    {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("REFRESH_VIEW_CHANNEL");
        intentFilter.addCategory(Intent.CATEGORY_DEFAULT);
        // The receiver is replaced each time the view is rebuilt. Unregistering the old one first
        // keeps one registration per fragment, and onDestroy releases only the latest one.
        if (refreshReceiver != null)
        {
            hostContext.unregisterReceiver(refreshReceiver);
        }
        refreshReceiver = new BroadcastReceiver()
        {
            @Override
            public void onReceive(Context context, Intent intent)
            {
                // A "REFRESH_VIEW_CHANNEL" broadcast reloads the list from page 1, the same as a
                // pull-to-refresh.
                onRefresh();
            }
        };
        hostContext.registerReceiver(refreshReceiver, intentFilter);

        swipeRefreshLayout.setColorSchemeResources(R.color.default_live_color,
                R.color.default_color,
                R.color.default_green,
                R.color.default_blue);
        swipeRefreshLayout.setOnRefreshListener(this);

        // A new adapter is built each time the view is created, so the list starts empty and is
        // filled from page 1.
        adapter =  new ChannelListAdapter2(hostContext, channelType, this);
        rcvChannel.setLayoutManager(new LinearLayoutManager(hostContext));
        rcvChannel.setItemAnimator(new DefaultItemAnimator());
        rcvChannel.setAdapter(adapter);

        rcvChannel.addOnScrollListener(new RecyclerView.OnScrollListener()
        {
            @Override
            public void onScrolled(RecyclerView recyclerView,
                                   int dx,
                                   int dy)
            {
                super.onScrolled(recyclerView, dx, dy);

                int totalItemCount = recyclerView.getLayoutManager()
                        .getItemCount();
                int lastVisibleItem = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastCompletelyVisibleItemPosition();
                // With 20 items loaded, the end counts as reached only when the last fully visible
                // position is exactly 18, because 18 + 2 == 20. The loading check below stops
                // further scroll events from requesting the same page again.
                boolean endHasBeenReached = lastVisibleItem + 2 == totalItemCount;

                // fetch the next page once the list nears its end
                if (endHasBeenReached && !pageTracker.isLoading())
                {
                    pageTracker.setLoading(true);
                    loadMore();
                }
            }
        });
    }

    /**
     * Reports a follow or notify change to the server, and the result is ignored on every path.
     * onFollowToggled sends 1 and 3 when following, 2 and 4 when unfollowing, and 3 or 4 alone for
     * a notify toggle.
     */
    private void logChannelAction(int action, String channelId){
        apiService.channelAction(RequestParams.getChannelActionParams(action, channelId)).enqueue(new ApiCallback<FlowVideoResponse>() {
            @Override
            public void success(Response<FlowVideoResponse> response) {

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
        });
    }


    /**
     * Callers set the page, and where needed the loading flag, before calling this.
     */
    private void loadMore()
    {
        fetchChannels();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Releases the receiver most recently registered in setupViews, which replaces any
        // earlier one on every onCreateView.
        hostContext.unregisterReceiver(refreshReceiver);
        // Cancelling stops a pending delayed refresh from fetching after the fragment is
        // destroyed.
        if (refreshTimer != null)
        {
            refreshTimer.cancel();
        }
        // Each controller is closed here, once, when the fragment is destroyed.
        if(followController != null){
            followController.close();
        }
        if(notifyController != null){
            notifyController.close();
        }
    }

    /**
     * Asks for page pageTracker.getPage() of channelType with 20 items. The page is advanced only
     * in ChannelListCallback.success, so after a failure the next request asks for the same page
     * again.
     */
    private void fetchChannels()
    {
        apiService.getChannelList(RequestParams.getTypePageParams(channelType, pageTracker.getPage(), 20))
                .enqueue(new ChannelListCallback(this));
    }

    /**
     * Shown when an action needs a signed-in user. Its negative text is null and its positive
     * button uses the login label.
     */
    public AlertDialogFragment showLoginDialog(){
        AlertDialogFragment alertDialogFragment = AlertDialogFragment
                .newInstance("",
                        "Bạn phải đăng nhập để thực hiện chức năng này! " +
                                "Hoặc đăng ký nếu chưa có tài khoản",
                        null,
                        getString(R.string.login));
        alertDialogFragment.styleListener = TextViewsBinder.create(this);
        alertDialogFragment.negativeListener = ItemClickListener.create(this);
        alertDialogFragment.show(getFragmentManager(),
                "alertLoginDialogFragment");
        return alertDialogFragment;
    }

    /**
     * Sets the dialog's OK text to the login label and gives the cancel text its own color. The
     * title and message views are not changed.
     */
    void showGuide(TextView titleView, TextView messageView, TextView cancelView, TextView okView) {
        okView.setText(getString(R.string.login));
        cancelView.setTextColor(getResources().getColor(R.color.dialog_cancel_text));
    }

    /**
     * Both arguments are ignored, and any call opens the start screen.
     */
    void handleClickItem(AlertDialogFragment dialog, View view) {
        startLoginActivity();
    }

    public void startLoginActivity(){
        startActivity(new Intent(hostContext, StartScreenActivity.class));
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
    }

    /**
     * The adapter takes its follow state from this fragment's controller, so the adapter must
     * already exist, which means the view has been created.
     */
    public void attachFollowController()
    {
        adapter.updateFollowState(followController);

    }
    /**
     * Each call cancels any pending timer and clears the list at once, so quick repeats collapse
     * into one fetch. Example: broadcasts at 0 ms and 100 ms cancel the first timer, and one
     * page-1 request goes out at about 400 ms.
     */
    @Override
    public void onRefresh()
    {
        if (refreshTimer != null)
        {
            refreshTimer.cancel();
        }

        if (adapter != null)
        {
            adapter.clear();
        }

        // The interval equals the total time, so only onFinish matters.
        refreshTimer = new CountDownTimer(300, 300)
        {
            @Override
            public void onTick(long millisUntilFinished)
            {
            }

            @Override
            public void onFinish()
            {
                // Resetting to page 1 and setting loading makes the scroll listener wait for this
                // reload instead of asking for a later page.
                pageTracker.setPage(1);
                pageTracker.setLoading(true);
                loadMore();
            }
        }.start();
    }
    /**
     * Holds the id from the latest click, which success puts in the intent as "channel_id".
     * Cancelling the earlier call keeps this id matched to the response that arrives.
     */
    private String channelId;
    private ApiCall<ChannelDetailResponse> detailCall = null;
    /**
     * success opens ChannelActivity only if the body and its data are present and the fragment is
     * still attached. Every other outcome is ignored.
     */
    private ApiCallback<ChannelDetailResponse> detailCallback = new ApiCallback<ChannelDetailResponse>() {
        @Override
        public void success(Response<ChannelDetailResponse> response) {
            if (response.body() == null) {
                return;
            }
            ChannelDetailResponse detailResponse = response.body();
            if (detailResponse == null || detailResponse.getData() == null) {
                return;
            }
            if (getActivity() == null) {
                return;
            }
            Intent intent = new Intent(getActivity(), ChannelActivity.class);
            intent.putExtra("data", detailResponse.getData());
            intent.putExtra("channel_id", channelId);
            getActivity().startActivity(intent);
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
    public void onChannelClicked(String channelId) {
        this.channelId = channelId;
        // Cancelling the previous detail request means only the latest tapped channel can open
        // ChannelActivity.
        if (detailCall != null) {
            detailCall.cancel();
        }
        detailCall = ApiServices.getInstance().getFormService().getChannelDetail(RequestParams.getDetailParams(channelId));
        detailCall.enqueue(detailCallback);
    }

    @Override
    public void onFollowToggled(ChannelTop.Ls channel, int pos, ImageView followImageView, ImageView notifyImageView, boolean isFollowClicked) {
        // An empty user id means no one is signed in. The login dialog is shown and no state
        // changes.
        if(UserSession.getInstance().getUserId().isEmpty()){
            showLoginDialog();
            return;
        }
        String id = String.valueOf(channel.getId());
        // isFollowClicked separates the follow button from the notify button, and each branch
        // flips only its own flag.
        if(isFollowClicked){
            channel.setMyFollow(!channel.isMyFollow());
        // following a channel also turns on its live notifications
        if(channel.isMyFollow()){
            followController.insertOrUpdateFollow(new ChannelFollowLocal(id));
            notifyController.insertOrUpdateNotify(new ChannelNotifyLocal(id));
            logChannelAction(1, channel.getId() + "");
            logChannelAction(3, channel.getId() + "");
        } else {
            // Unfollowing also removes the notify entry, so the two stores stay in step.
            followController.removeFollow(String.valueOf(channel.getId()));
            notifyController.removeNotify(String.valueOf(channel.getId()));
            logChannelAction(2, channel.getId() + "");
            logChannelAction(4, channel.getId() + "");
        }
        // On the followed tab the row at pos is removed after either toggle, and the host
        // refreshes its fragments. On other tabs only the icon changes, and the host's third
        // fragment is refreshed.
        if(channelType == 3) {
            adapter.removeChannel(pos);
            ((ChannelTopActivity)hostContext).refreshFragments();
        } else {
            if(channel.isMyFollow()){
                followImageView.setImageResource(R.drawable.btn_following);
            }
            else{
                followImageView.setImageResource(R.drawable.btn_follow);
            }
            ((ChannelTopActivity) hostContext).refreshThirdFragment();
        }
        } else {
            // The notify toggle stores or removes the local notify entry, updates the icon, and
            // reports 3 when turning it on and 4 when turning it off.
            channel.setGetNotify(!channel.isGetNotify());
            if(channel.isGetNotify()){
                notifyController.insertOrUpdateNotify(new ChannelNotifyLocal(id));
            } else {
                notifyController.removeNotify(String.valueOf(channel.getId()));
            }
            notifyImageView.setImageResource(channel.isGetNotify() ? R.drawable.ic_notification_enabled : R.drawable.ic_notification_disabled);
            logChannelAction(channel.isGetNotify() ? 3 : 4, channel.getId() + "");
        }
    }


}
