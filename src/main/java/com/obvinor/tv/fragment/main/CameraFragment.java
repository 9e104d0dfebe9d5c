/*
 * Comment screen that inflates its layout, binds views with ButterKnife, and wires a RecyclerView
 * to a CommentAdapter2 and an input field. Half a second later it loads demo comments through
 * AbstractListFragment.loadData.
 */
package com.obvinor.tv.fragment.main;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.obvinor.tv.R;
import com.obvinor.tv.model.RecyclerDataComment;

import java.util.ArrayList;
import java.util.List;

import unnamed.CommentAdapter2;

public class CameraFragment extends AbstractListFragment<RecyclerDataComment> {

    private CommentAdapter2 adapter;

    @Bind(R.id.recyclerViewComment)
    RecyclerView mRecyclerViewComment;
    @Bind(R.id.edtEnterComment)
    EditText mEdtEnterComment;


    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        View rootView = layoutInflater.inflate(R.layout.fragment_camera, viewGroup, false);
        // Binding must come before the setup calls, which dereference the bound views.
        ButterKnife.bind(this, rootView);
        setupRecyclerView();
        setupCommentInput();
        // The 500 ms delay runs on the main looper; the load itself then runs on the base class
        // executor.
        new Handler(Looper.getMainLooper()).postDelayed(CameraLoadRunnable.create(this), 500);
        return rootView;
    }

    private void setupCommentInput() {
        mEdtEnterComment.setOnEditorActionListener(CameraEditorActionListener.create(this));
    }
    private void setupRecyclerView() {
        // When the fragment is not added, no adapter is created and the list is left without a
        // layout manager.
        if (isAdded()) {
            adapter = new CommentAdapter2(activityRef.get());
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activityRef.get());
            mRecyclerViewComment.setLayoutManager(linearLayoutManager);
            mRecyclerViewComment.setAdapter(adapter);
        }
    }
    @Override
    protected String getLogTag() {
        return "HomeFragment" + getStartTime();
    }

    /**
     * Builds 15 comments named 0 to 14; the indices divisible by three (0, 3, 6, 9 and 12) get
     * type 2, and the other ten get type 1.
     */
    final List<RecyclerDataComment> createDemoComments() {
        List<RecyclerDataComment> comments = new ArrayList<>();
        for (int i = 0; i < 15; i++) {
            RecyclerDataComment comment = new RecyclerDataComment();
            comment.setName("UserName " + i);
            comment.setComment("This is demo comment, content comment " + i);
            if(i%3==0){
                comment.setTypeComment(2);
            }else{
                comment.setTypeComment(1);
            }
            comments.add(comment);
        }
        return comments;
    }
}
