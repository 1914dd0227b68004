/*
 * Holds typed references to activity_about: the page header, the scroll container and the
 * version line.
 */
package com.fendenia.sportdiary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fendenia.sportdiary.R;

/**
 * Typed access to the about screen's views. Each inflate path ends in bind, which looks up every
 * required child by id and throws as soon as one is missing.
 */
public final class ActivityAboutBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * The header is held as its own binding, built by ViewPageHeaderBinding.bind from the included
     * header view, rather than as a plain view.
     */
    @NonNull
    public final ViewPageHeaderBinding pageHeader;

    @NonNull
    public final NestedScrollView scrollContainer;

    @NonNull
    public final TextView tvVersion;

    private ActivityAboutBinding(@NonNull LinearLayout rootView, @NonNull ViewPageHeaderBinding pageHeader, @NonNull NestedScrollView scrollContainer, @NonNull TextView tvVersion) {
        this.rootView = rootView;
        this.pageHeader = pageHeader;
        this.scrollContainer = scrollContainer;
        this.tvVersion = tvVersion;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent, so the returned root is attached nowhere until the caller sets it
     * as content.
     */
    @NonNull
    public static ActivityAboutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityAboutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The layout is always inflated unattached and then added by hand. This way the returned
        // root is the layout itself rather than the parent, while a given parent still provides
        // the layout params.
        View root = inflater.inflate(R.layout.activity_about, parent, false);
        // When attachToParent is true, parent must not be null, or addView throws.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityAboutBinding bind(@NonNull View rootView) {
        int id;
        // Each failed lookup breaks out of this block with id still holding the missing view's id.
        // Success returns from inside the block, so the code after it runs only on failure.
        missingId: {
            id = R.id.page_header;
            View pageHeader = ViewBindings.findChildViewById(rootView, id);
            if (pageHeader == null) {
                break missingId;
            }
            // The nested bind throws in the same way if one of the header's own children is
            // missing.
            ViewPageHeaderBinding binding_pageHeader = ViewPageHeaderBinding.bind(pageHeader);

            id = R.id.scroll_container;
            NestedScrollView scrollContainer = ViewBindings.findChildViewById(rootView, id);
            if (scrollContainer == null) {
                break missingId;
            }

            id = R.id.tv_version;
            TextView tvVersion = ViewBindings.findChildViewById(rootView, id);
            if (tvVersion == null) {
                break missingId;
            }

            // The cast requires the root of activity_about to be a LinearLayout; any other root
            // type throws ClassCastException.
            return new ActivityAboutBinding((LinearLayout) rootView, binding_pageHeader, scrollContainer, tvVersion);
        }
        // Turns the numeric id into its resource name so the exception names the view that was not
        // found.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
