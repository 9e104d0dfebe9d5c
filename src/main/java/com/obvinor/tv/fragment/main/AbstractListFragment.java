/*
 * Base fragment for list screens: loadData runs a DataProvider inside a ListLoadTask on a
 * single-thread executor, cancelling the previous task first, and onDestroy cancels the current
 * one. The fragment registers with ServiceLocator in onStart and unregisters in onDestroy. It
 * keeps its activity through a weak reference and offers helpers that swap child fragments and
 * show an add-money dialog.
 */
package com.obvinor.tv.fragment.main;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.transition.Slide;
import android.view.Gravity;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.obvinor.tv.R;
import com.obvinor.tv.util.ListLoadTask;
import com.obvinor.tv.util.ServiceLocator;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

import unnamed.ChatMessageHandler;

public abstract class AbstractListFragment<T> extends Fragment {
    /**
     * Set in onAttach; subclasses and the add-money listener read the activity through it, and
     * get() returns null once the activity has been collected.
     */
    public WeakReference<android.support.v7.app.AppCompatActivity> activityRef;
    private ListLoadTask<T> loader;
    private long startTime;
    private ExecutorService executor;





    protected void reportJson(JSONObject jsonObject) {
        ChatMessageHandler.getInstance().postMessageEvent(jsonObject.toString());
    }

    @Override
    public void onStart() {
        super.onStart();
        try {
            ServiceLocator.getInstance().register(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Prefer the context passed in; otherwise fall back to getActivity(), and the cast throws
        // if that activity is not an AppCompatActivity.
        if (context instanceof android.support.v7.app.AppCompatActivity) {
            activityRef = new WeakReference<>((android.support.v7.app.AppCompatActivity) context);
        } else {
            activityRef = new WeakReference<>((android.support.v7.app.AppCompatActivity) getActivity());
        }
    }

    /**
     * The provider runs on the executor thread, so its loadItems must not touch views; whatever it
     * returns becomes the return value of the task's loadItems.
     */
    public void loadData(final DataProvider<T> dataProvider) {
        if (loader != null) {
            loader.cancel(true);
            loader = null;
            System.gc();
            Runtime.getRuntime().gc();
        }
        loader = new ListLoadTask<T>(getLogTag().hashCode()) {
            @Override
            public void prepare() {

            }

            @Override
            public List<T> loadItems(Void... params) {
                List<T> ret = null;
                // When the fragment is no longer added, or the provider throws, the task yields
                // null instead of a list.
                if (isAdded()) {
                    try {
                        ret = dataProvider.loadItems();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return ret;
            }
        };
        // Any earlier executor is shut down with interrupts and a new one is made, so each load
        // gets its own worker thread.
        if (executor != null) {
            if (!executor.isShutdown()) {
                executor.shutdownNow();
            }
        }
        if (executor == null || executor.isShutdown()) {
            executor = Executors.newSingleThreadExecutor();
        }
        if (loader.getStatus() != AsyncTask.Status.RUNNING) {
            loader.executeOnExecutor(executor, new Void[0]);
        }
    }

    /**
     * Swaps the child fragment inside R.id.content; commitAllowingStateLoss lets this run after
     * state is saved, and any exception is printed rather than thrown.
     */
    public void replaceFragment(Fragment fragment) {
        try {
            FragmentManager fragmentManager = getChildFragmentManager();
            FragmentTransaction tx = fragmentManager.beginTransaction();
            tx.replace(R.id.content, fragment);
            tx.commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Like replaceFragment, but targets R.id.contentDetail with fade animations; with goDown true
     * the new fragment slides in from the bottom and exits toward the top, and the reverse when
     * false.
     */
    protected void replaceFragmentWithAnim(Fragment fragment, boolean goDown) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // set Fragment enter and exit transitions
                fragment.setEnterTransition(new Slide(goDown ? Gravity.BOTTOM : Gravity.TOP));
                fragment.setExitTransition(new Slide(goDown ? Gravity.TOP : Gravity.BOTTOM));
            }
            FragmentManager fragmentManager = getChildFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
            transaction.replace(R.id.contentDetail, fragment);
            transaction.commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        // The load task is cancelled before unregistering so a running load does not outlive the
        // fragment; super.onDestroy is also wrapped so that a failure there is swallowed.
        if (loader != null) {
            loader.cancel(true);
            loader = null;
        }
        try {
            ServiceLocator.getInstance().unregister(this);
        } catch (Exception e) {

        }
        try {
            super.onDestroy();
        } catch (Exception ignore) {
        }
    }

    protected abstract String getLogTag();

    /**
     * Returns the time of the first call and the same value afterwards; for example, a first call
     * at 1000 ms makes every later call return 1000.
     */
    protected long getStartTime() {
        if (startTime == 0) startTime = System.currentTimeMillis();
        return startTime;
    }

    public void showDialog(Activity activity, String msg) {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog_alert_add_money);
        TextView text = (TextView) dialog.findViewById(R.id.text);
        text.setText(msg);
        Button btAddMoney = (Button) dialog.findViewById(R.id.bt_add_money);
        Button btAfter = (Button) dialog.findViewById(R.id.bt_after);
        btAddMoney.setOnClickListener(AddMoneyClickListener.create(this,dialog));
        btAfter.setOnClickListener(DialogDismissListener.create(dialog));
        dialog.show();
    }

    public interface DataProvider<T> {
        List<T> loadItems();
    }

}
