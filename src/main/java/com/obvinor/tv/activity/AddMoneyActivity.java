/*
 * Fetches the coin-package list once on create and shows it in a RecyclerView. Each row tap goes
 * through buy, which needs a signed-in user and a still-valid row. The reply moves from the
 * network thread through TariffCallback, which stores the list in its own field and posts a task
 * to the main looper. That task calls deliverTariffs, which hands the list to showTariffs unless
 * the activity is destroyed. onDestroy cancels the pending call, and the callback drops the
 * resulting network error while the screen is finishing.
 */
package com.obvinor.tv.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obvinor.tv.R;
import com.obvinor.tv.networkresponse.money.Iap;
import com.obvinor.tv.networkresponse.money.MoneyResponse;

import java.io.IOException;
import java.util.List;

import retrofit2.Response;
import unnamed.ApiCall;
import unnamed.ApiCallback;
import unnamed.ApiServices;
import unnamed.IapViewHolder;
import unnamed.LoginActivity;
import unnamed.RequestParams;
import unnamed.SingleTypeAdapter;

/**
 * "Nạp xu": lists the coin packages of the tariff list. Tapping a package opens IAPMoneyActivity
 * to buy it through Google Play; the packages are Play's package1..3 in list order. Buying needs a
 * signed-in user.
 */
public class AddMoneyActivity extends LoginActivity {

    /**
     * One callback per activity, built with the field initializers, so every request loadTariffs
     * enqueues reports to the same object.
     */
    private final TariffCallback tariffCallback = new TariffCallback(this);
    /**
     * Kept so onDestroy can cancel the request still in flight.
     */
    private ApiCall<MoneyResponse> tariffCall;
    private SingleTypeAdapter adapter;
    private ProgressBar progress;
    private TextView emptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_money);
        setupToolbar();
        setTitleText(getString(R.string.add_money));
        progress = (ProgressBar) findViewById(R.id.progress);
        emptyView = (TextView) findViewById(R.id.empty_view);
        RecyclerView list = (RecyclerView) findViewById(R.id.recyclerView);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new SingleTypeAdapter() {
            @Override
            public void bindHolder(IapViewHolder holder, int position) {
                super.bindHolder(holder, position);
                // Reads the holder's position at tap time rather than at bind time, so a row that
                // moved after binding still buys the package it shows.
                holder.itemView.setOnClickListener(v -> buy(holder.getAdapterPosition()));
            }
        };
        list.setAdapter(adapter);
        loadTariffs();
    }

    @Override
    protected void onDestroy() {
        if (tariffCall != null) {
            tariffCall.cancel();
        }
        super.onDestroy();
    }

    private void loadTariffs() {
        progress.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        tariffCall = ApiServices.getInstance().getFormService().getPaymentTariffList(RequestParams.getUserParams());
        tariffCall.enqueue(tariffCallback);
    }

    /** A null list means the tariffs could not be loaded. */
    @SuppressWarnings("unchecked")
    void showTariffs(List<Iap> tariffs) {
        progress.setVisibility(View.GONE);
        if (tariffs == null) {
            showMessage(getString(R.string.account_network_error));
        } else {
            adapter.setItems(tariffs);
        }
        // A failed load keeps whatever rows were already shown. The empty view appears only when
        // the adapter ends with no rows, for example when a first load fails or a reply brings an
        // empty list.
        emptyView.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
    }

    private void buy(int position) {
        // getAdapterPosition is -1 (RecyclerView.NO_POSITION) for a row being removed or not yet
        // laid out, so such a tap is ignored, as is one past the end of the list.
        if (position < 0 || position >= adapter.items.size()) {
            return;
        }
        if (!isLoggedIn()) {
            showLoginDialog();
            return;
        }
        Iap iap = (Iap) adapter.items.get(position);
        Intent intent = new Intent(this, IAPMoneyActivity.class);
        // Packs are numbered from 1: the first row sends 1 and the third row sends 3.
        intent.putExtra(IAPMoneyActivity.EXTRA_PACK, position + 1);
        intent.putExtra(IAPMoneyActivity.EXTRA_NAME, iap.getName());
        intent.putExtra(IAPMoneyActivity.EXTRA_AMOUNT, iap.getVirtualAmt());
        intent.putExtra(IAPMoneyActivity.EXTRA_PRICE, iap.getMoney());
        startActivity(intent);
    }

    /**
     * Reply of the tariff list. It arrives on OkHttp's thread, so the list is shown from the main
     * thread (AddMoneyTask).
     */
    static final class TariffCallback implements ApiCallback<MoneyResponse> {
        private final AddMoneyActivity activity;
        private final Handler mainHandler = new Handler(Looper.getMainLooper());
        /**
         * Written on the network thread in done and read by the posted task on the main thread; a
         * later reply overwrites it.
         */
        private List<Iap> tariffs;

        TariffCallback(AddMoneyActivity activity) {
            this.activity = activity;
        }

        private void done(List<Iap> result) {
            tariffs = result;
            mainHandler.post(AddMoneyTask.create(this));
        }

        @Override
        public void success(Response<MoneyResponse> response) {
            MoneyResponse body = response.body();
            // Only code 0 with a data block yields a list. A missing body, a non-zero code or
            // absent data all become null, which showTariffs reports as a network error.
            done(body != null && body.getCode() == 0 && body.getData() != null ? body.getData().getIap() : null);
        }

        @Override
        public void unauthenticated(Response<?> response) {
            done(null);
        }

        @Override
        public void clientError(Response<?> response) {
            done(null);
        }

        @Override
        public void serverError(Response<?> response) {
            done(null);
        }

        @Override
        public void networkError(IOException e) {
            // A call cancelled when the screen closes ends here too; nothing is shown then.
            if (!activity.isFinishing()) {
                done(null);
            }
        }

        @Override
        public void unexpectedError(Throwable t) {
            done(null);
        }

        @Override
        public void dismissLoading() {
        }

        static void deliverTariffs(TariffCallback callback) {
            // The post may run after the screen is gone, so a destroyed activity receives nothing.
            if (!callback.activity.isDestroyed()) {
                callback.activity.showTariffs(callback.tariffs);
            }
        }
    }
}
