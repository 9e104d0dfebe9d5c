/*
 * Provides the search input screen: a text field above a list of suggestions built from search
 * words stored locally in Realm, with history first when the user is logged in. Typing filters the
 * list by a case- and accent-insensitive substring match, and an empty field shows only the
 * history. A word submitted through the keyboard, the search button or a tapped suggestion moves
 * to the front of both lists and is saved to Realm. The word then either opens
 * SearchResultActivity along with the filter values or, in callback mode, goes to the
 * SearchListener before the screen is left. Filter values come from FilterDialogFragment and go
 * back to -1 after a search that used them.
 */
package com.obvinor.tv.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import com.obvinor.tv.R;
import com.obvinor.tv.activity.MainActivity;
import com.obvinor.tv.activity.SearchResultActivity;
import com.obvinor.tv.app.MyApp;
import com.obvinor.tv.customsview.MyLinearLayoutManager;
import com.obvinor.tv.realm.search.SearchHistoryLocal;
import com.obvinor.tv.realm.search.SearchSuggestLocal;
import com.obvinor.tv.util.AccentRemover;

import java.util.ArrayList;

import unnamed.BaseActivity;
import unnamed.FilterDialogFragment;
import unnamed.IndexedAdapter;
import unnamed.RecyclerItemClickListener;

public class SearchFragment extends BaseFragment implements View.OnClickListener, FilterDialogFragment.FilterListener {

    private ImageView filterButton;
    private View backView;
    EditText searchInput;
    private RecyclerView suggestionList;

    /**
     * Holds the rows shown; filterSuggestions rebuilds its items list.
     */
    private IndexedAdapter suggestionAdapter;

    /**
     * Every known word: history first, then suggestions not already present, newest first within
     * each group. It is searched when the field has text.
     */
    private ArrayList<String> allWords = new ArrayList<>();
    /**
     * History words only, newest first, shown when the field is empty. The list stays empty when
     * the user is not logged in.
     */
    private ArrayList<String> historyWords = new ArrayList<>();

    /**
     * Opened lazily by loadHistory and closed in onDestroy.
     */
    private io.realm.Realm realm;

    // search callback mode
    private SearchListener callback;
    /**
     * When true, saveSearch reports the word to callback instead of opening the results screen, so
     * callback must be set as well.
     */
    private boolean callbackMode;
    /**
     * Read only in onViewCreated, so hideFilterButton must be called before the view is created.
     */
    private boolean filterHidden;

    /**
     * Each value is -1 until a filter is chosen. They are passed to the filter dialog and to the
     * results screen.
     */
    public int filterTime, filterType, filterLength, filterQuality;
    public boolean filterApplied;

    private Context context;

    public interface SearchListener {
        void onSearch(String query);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the lists every time the screen returns, so words saved since then appear.
        loadHistory();
        // Clearing the field may fire the text watcher. filterSuggestions is called after it
        // anyway, so the list reflects the reloaded history.
        searchInput.getText().clear();
        filterSuggestions();
        searchInput.requestFocus();
        ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE))
                .showSoftInput(searchInput, InputMethodManager.SHOW_IMPLICIT);
    }

    @Override
    public void onDestroy() {
        if (realm != null && !realm.isClosed()) {
            realm.close();
        }
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.view_search_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Filters start at -1 on every view creation.
        resetFilter();
        initAdapter();

        backView = view.findViewById(R.id.layout_back);
        // No back control is shown when the host is MainActivity.
        if (context instanceof MainActivity) {
            backView.setVisibility(View.GONE);
        }
        suggestionList = (RecyclerView) view.findViewById(R.id.list);
        suggestionList.setLayoutManager(new MyLinearLayoutManager(view.getContext()));
        suggestionList.setAdapter(suggestionAdapter);
        // initial hidden
        suggestionList.setVisibility(View.GONE);

        filterButton = (ImageView) view.findViewById(R.id.filter_btn);
        if (filterHidden) {
            filterButton.setVisibility(View.GONE);
        }
        searchInput = (EditText) view.findViewById(R.id.search_input);
        searchInput.setOnEditorActionListener((textView, actionId, event) -> {
            boolean handled = false;
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                // The word is trimmed and lowercased before saving, so history keeps a single form
                // of it.
                String query = searchInput.getText().toString().trim().toLowerCase();
                saveSearch(query);

                handled = true;
            }
            return handled;
        });
        searchInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Refilters on every change to the text.
                filterSuggestions();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        view.setOnClickListener(this);
        filterButton.setOnClickListener(this);
        backView.setOnClickListener(this);

        view.findViewById(R.id.search_button_alt).setVisibility(View.GONE);
        view.findViewById(R.id.search_button).setOnClickListener(this);

        suggestionList.addOnItemTouchListener(new RecyclerItemClickListener(getActivity() == null ? MyApp.getAppContext() : getActivity(), suggestionList, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                String word = (String) suggestionAdapter.items.get(position);
                // setText fires the text watcher and refilters on the chosen word. The word is
                // then saved as stored, without lowercasing.
                searchInput.setText(word);
                searchInput.setError(null);
                searchInput.setSelection(searchInput.getText().length());
                saveSearch(word);
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        }));
    }

    private void initAdapter() {
        loadHistory();
        suggestionAdapter = new IndexedAdapter();
    }

    @SuppressWarnings("ConstantConditions")
    private void loadHistory() {
        // Both lists are rebuilt from Realm on every call.
        allWords.clear();
        historyWords.clear();
        if (realm == null || realm.isClosed()) {
            realm = io.realm.Realm.getDefaultInstance();
        }
        // load history first (only when logged in), then suggestions
        if (((BaseActivity) getActivity()).isLoggedIn()) {
            // Sorted by time ascending and read backwards, so the newest history word comes first.
            io.realm.RealmResults historyResults = realm.where(SearchHistoryLocal.class)
                    .findAllSorted("time");
            for (int i = historyResults.size() - 1; i >= 0; i--) {
                String word = ((SearchHistoryLocal) historyResults.get(i)).getWord();
                allWords.add(word);
                historyWords.add(word);
            }
        }
        io.realm.RealmResults suggestResults = realm.where(SearchSuggestLocal.class)
                .findAll();
        // Suggestions are read in reverse stored order, and a word already taken from history is
        // skipped so each word appears once. Example: history [b, a] and suggestions [a, c] give
        // allWords [b, a, c].
        for (int i = suggestResults.size() - 1; i >= 0; i--) {
            String word = ((SearchSuggestLocal) suggestResults.get(i)).getWord();
            if (!allWords.contains(word)) {
                allWords.add(word);
            }
        }
    }

    private String normalize(String str) {
        // Applied both to the query and to each stored word, so matching ignores case, accents and
        // surrounding spaces.
        return AccentRemover.removeAccents(str.trim().toLowerCase());
    }

    private void filterSuggestions() {
        String query = normalize(searchInput.getText().toString());
        suggestionAdapter.items.clear();
        // An empty query shows the history with index 0. With no history the list is cleared, but
        // its visibility is left unchanged.
        if (TextUtils.isEmpty(query)) {
            if (!historyWords.isEmpty()) {
                suggestionAdapter.appendItems(historyWords);
                suggestionAdapter.setIndex(0);
                slideInView(suggestionList, null);
            }

        } else {
            // Substring match over all words, kept in allWords order and shown with index 1.
            // slideInView is called even when nothing matches.
            for (int i = 0, len = allWords.size(); i < len; i++) {
                String word = allWords.get(i);
                if (normalize(word).contains(query)) {
                    suggestionAdapter.items.add(word);
                }
            }
            suggestionAdapter.setIndex(1);
            slideInView(suggestionList, null);
        }
        suggestionAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onRefresh() {
        // setText below fires the text watcher, so filterSuggestions runs again and calls
        // slideInView when history exists.
        suggestionList.setVisibility(View.GONE);
        searchInput.requestFocus();
        searchInput.setText("");
        searchInput.setError(null);
        ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE))
                .showSoftInput(searchInput, InputMethodManager.SHOW_IMPLICIT);
    }

    @Override
    protected void loadPage(int page) {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_back:
                hideKeyboardAndExit();
                break;
            case R.id.search_button_alt:
                hideKeyboardAndExit();
                break;
            case R.id.filter_btn:
                // Seeds the dialog with the current values. The choice comes back through
                // onFilterSelected.
                FilterDialogFragment dialogFragment = FilterDialogFragment.newInstance(filterTime, filterType, filterLength, filterQuality);
                dialogFragment.setListener(this);
                // The cast requires this fragment to be hosted by MainActivity whenever the filter
                // button is used.
                dialogFragment.show(((MainActivity) context).getSupportFragmentManager(), "searchFilterDialogFragment");
                break;
            case R.id.search_button:
                saveSearch(searchInput.getText().toString().trim().toLowerCase());
                break;
        }
    }

    private void hideKeyboardAndExit() {
        ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
        searchInput.clearFocus();
        // Leaves through the activity's back handling once the keyboard is hidden.
        getActivity().onBackPressed();
    }

    @SuppressWarnings("ConstantConditions")
    private void saveSearch(String query) {
        // An empty query shows a message and saves nothing.
        if (TextUtils.isEmpty(query)) {
            showToast(getResources().getString(R.string.lb_bshopping_empty_keyword));
        } else {
            // Removing before inserting at 0 keeps a single copy and makes the word the most
            // recent. Example: [a, b, c] searched with b gives [b, a, c].
            if (allWords.contains(query)) {
                allWords.remove(query);
            }
            allWords.add(0, query);

            if (historyWords.contains(query)) {
                historyWords.remove(query);
            }
            historyWords.add(0, query);
            filterSuggestions();

            if (((BaseActivity) getActivity()).isLoggedIn()) {
                // Reuses the stored row for this word if one exists, so a repeated search only
                // updates its time.
                SearchHistoryLocal searchHistory = realm.where(SearchHistoryLocal.class).equalTo("word", query).findFirst();
                if (searchHistory == null) {
                    searchHistory = new SearchHistoryLocal();
                    searchHistory.setWord(query);
                }
                // setTime sits inside the transaction because a row found by the query is a
                // Realm-managed object, which may only be changed during a write transaction.
                realm.beginTransaction();
                searchHistory.setTime(System.currentTimeMillis());
                realm.copyToRealm(searchHistory);
                realm.commitTransaction();
            }

            // Suggestions are saved whether or not the user is logged in.
            SearchSuggestLocal searchSuggest = realm.where(SearchSuggestLocal.class).equalTo("word", query).findFirst();
            if (searchSuggest == null) {
                searchSuggest = new SearchSuggestLocal();
                searchSuggest.setWord(query);
            }
            realm.beginTransaction();
            searchSuggest.setTime(System.currentTimeMillis());
            realm.copyToRealm(searchSuggest);
            realm.commitTransaction();

            if (!callbackMode) {
                Bundle bundle = new Bundle();
                bundle.putString("searchWord", query);
                // Filter values are sent even when they are still -1.
                bundle.putInt("kye.time", filterTime);
                bundle.putInt("kye.type", filterType);
                bundle.putInt("kye.length", filterLength);
                bundle.putInt("kye.quality", filterQuality);
                ((BaseActivity) getActivity()).startScreen(SearchResultActivity.class, bundle);
                // reset filter
                if (filterApplied) {
                    // A chosen filter applies to one search only.
                    resetFilter();
                }
            } else {
                // callback must be non-null whenever callback mode is on.
                callback.onSearch(query);
                hideKeyboardAndExit();
            }
        }
    }

    public void setFilter(int time, int type, int length, int quality) {
        filterTime = time;
        filterType = type;
        filterLength = length;
        filterQuality = quality;
        // Marks the values as chosen, so saveSearch resets them after they are used.
        filterApplied = true;
    }

    private void resetFilter() {
        filterTime = -1;
        filterType = -1;
        filterLength = -1;
        filterQuality = -1;
        filterApplied = false;
    }

    @Override
    public void onFilterSelected(int time, int type, int duration, int quality) {
        setFilter(time, type, duration, quality);
    }

    public void hideFilterButton() {
        filterHidden = true;
    }

    public void setCallbackMode(boolean mode) {
        callbackMode = mode;
    }

    public void setCallback(SearchListener listener) {
        callback = listener;
    }
}
