/*
 * Holds typed references to the main screen's views: a root LinearLayout with a FrameLayout
 * container and a bar of four BottomNavTabView tabs. inflate builds the view tree from
 * activity_main and hands it to bind. bind looks up each required child by id, then either returns
 * a filled binding or throws when one is absent. Callers keep the binding, use getRoot for the
 * whole tree and reach the tabs, the bar and the container through the public fields.
 */
package com.fendenia.sportdiary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fendenia.sportdiary.R;
import com.fendenia.sportdiary.ui.widget.BottomNavTabView;

public final class ActivityMainBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout bottomNavBar;

    @NonNull
    public final LinearLayout bottomNavRow;

    @NonNull
    public final FrameLayout fragmentContainer;

    /**
     * bind fills this by casting rootView rather than by a lookup, so it is the same object that
     * getRoot returns.
     */
    @NonNull
    public final LinearLayout root;

    @NonNull
    public final BottomNavTabView tabHome;

    @NonNull
    public final BottomNavTabView tabRecord;

    @NonNull
    public final BottomNavTabView tabSettings;

    @NonNull
    public final BottomNavTabView tabStats;

    private ActivityMainBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout bottomNavBar,
            @NonNull LinearLayout bottomNavRow, @NonNull FrameLayout fragmentContainer,
            @NonNull LinearLayout root, @NonNull BottomNavTabView tabHome,
            @NonNull BottomNavTabView tabRecord, @NonNull BottomNavTabView tabSettings,
            @NonNull BottomNavTabView tabStats) {
        this.rootView = rootView;
        this.bottomNavBar = bottomNavBar;
        this.bottomNavRow = bottomNavRow;
        this.fragmentContainer = fragmentContainer;
        this.root = root;
        this.tabHome = tabHome;
        this.tabRecord = tabRecord;
        this.tabSettings = tabSettings;
        this.tabStats = tabStats;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the inflated root gets no layout params from a container and is attached
        // nowhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false here, so inflate returns the layout's own root, and parent
        // only supplies layout params; when attachToParent is true, parent must be non-null, or
        // addView throws NullPointerException.
        View root = inflater.inflate(R.layout.activity_main, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityMainBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        // Each step stores its id before the null check, so breaking out leaves id naming the
        // first missing view in this order; e.g. if tab_record is absent, the four earlier lookups
        // succeed, id holds R.id.tab_record and the message ends in id/tab_record, even if
        // tab_settings is missing too.
        missingId: {
            id = R.id.bottom_nav_bar;
            // findChildViewById searches the children of rootView and their descendants, not
            // rootView itself; a view that has the id but another class fails here with
            // ClassCastException instead of the missing-id error.
            LinearLayout bottomNavBar = ViewBindings.findChildViewById(rootView, id);
            if (bottomNavBar == null) {
                break missingId;
            }

            id = R.id.bottom_nav_row;
            LinearLayout bottomNavRow = ViewBindings.findChildViewById(rootView, id);
            if (bottomNavRow == null) {
                break missingId;
            }

            id = R.id.fragment_container;
            FrameLayout fragmentContainer = ViewBindings.findChildViewById(rootView, id);
            if (fragmentContainer == null) {
                break missingId;
            }

            // A root that is not a LinearLayout throws ClassCastException here, before the four
            // tab lookups run.
            LinearLayout root = (LinearLayout) rootView;

            id = R.id.tab_home;
            BottomNavTabView tabHome = ViewBindings.findChildViewById(rootView, id);
            if (tabHome == null) {
                break missingId;
            }

            id = R.id.tab_record;
            BottomNavTabView tabRecord = ViewBindings.findChildViewById(rootView, id);
            if (tabRecord == null) {
                break missingId;
            }

            id = R.id.tab_settings;
            BottomNavTabView tabSettings = ViewBindings.findChildViewById(rootView, id);
            if (tabSettings == null) {
                break missingId;
            }

            id = R.id.tab_stats;
            BottomNavTabView tabStats = ViewBindings.findChildViewById(rootView, id);
            if (tabStats == null) {
                break missingId;
            }

            return new ActivityMainBinding((LinearLayout) rootView, bottomNavBar, bottomNavRow,
                    fragmentContainer, root, tabHome, tabRecord, tabSettings, tabStats);
        }
        // getResourceName turns the numeric id into its package:type/entry name so the message is
        // readable.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
