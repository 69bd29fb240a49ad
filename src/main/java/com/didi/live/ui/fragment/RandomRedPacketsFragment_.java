/*
 * Subclass that binds the red-packet form to its layout. onCreate registers this instance on its
 * own notifier, and onCreateView keeps the root for lookups. onViewCreated fires the notifier, and
 * onViewChanged then assigns the five fields, attaches the submit click and two text watchers, and
 * finally calls setupViews. The watchers act only after text changes, and each one reports to its
 * own handler in the parent class.
 */
package com.didi.live.ui.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.live.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class RandomRedPacketsFragment_
    extends RandomRedPacketsFragment
    implements HasViews, OnViewChangedListener
{

    private View rootView;
    private final OnViewChangedNotifier annotationHelper = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registration goes to the installed notifier, so this instance's helper is installed
        // around it and the previous one is put back afterwards.
        OnViewChangedNotifier previousValue = OnViewChangedNotifier.replaceNotifier(this.annotationHelper);
        this.initAnnotations(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousValue);
    }

    @Override
    public View findViewById(int id) {
        // Returns null while no view exists, that is before onCreateView or after onDestroyView.
        if (this.rootView == null) {
            return null;
        }
        return this.rootView.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates the form layout, unattached, only when the parent returns no view.
        this.rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (this.rootView == null) {
            this.rootView = inflater.inflate(R.layout.fragment_random_red_packets, container, false);
        }
        return this.rootView;
    }

    @Override
    public void onDestroyView() {
        // Clears the cached root so that lookups stop once the view is destroyed.
        this.rootView = null;
        super.onDestroyView();
    }

    private void initAnnotations(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(((OnViewChangedListener) this));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Causes onViewChanged to run with this fragment as the lookup source.
        this.annotationHelper.notifyViewChanged(((HasViews) this));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A missing id leaves the matching field null; setupViews and onResume read these fields
        // directly.
        this.countContainer = ((LinearLayout) hasViews.findViewById(R.id.ll_count_container));
        this.submitButton = ((TextView) hasViews.findViewById(R.id.tv_submit));
        this.chengzuanCountInput = ((EditText) hasViews.findViewById(R.id.edt_chengzuan_count));
        this.msgInput = ((EditText) hasViews.findViewById(R.id.edt_red_packets_msg));
        this.redPacketCountInput = ((EditText) hasViews.findViewById(R.id.edt_red_packets_count));
        // The submit click is wired only if the button is present; it goes straight to onSubmit.
        if (this.submitButton != null) {
            this.submitButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    RandomRedPacketsFragment_.this.onSubmit();
                }

            });
        }
        {
            // The coin field's watcher is registered only if the field exists. Each completed edit
            // calls onChengzuanCountChanged, which re-checks the button and notifies the base
            // class.
            final TextView view = (TextView) hasViews.findViewById(R.id.edt_chengzuan_count);
            if (view!= null) {
                view.addTextChangedListener(new TextWatcher() {


                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        RandomRedPacketsFragment_.this.onChengzuanCountChanged(((TextView) view));
                    }

                });
            }
        }
        {
            // The packet-count watcher only re-checks whether submit is enabled.
            final TextView view = (TextView) hasViews.findViewById(R.id.edt_red_packets_count);
            if (view!= null) {
                view.addTextChangedListener(new TextWatcher() {


                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        RandomRedPacketsFragment_.this.onRedPacketCountChanged(((TextView) view));
                    }

                });
            }
        }
        // Called after all bindings so that setupViews can hide the count row safely.
        this.setupViews();
    }

}
