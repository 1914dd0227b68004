/*
 * Holds typed references to view_page_header, the page header included by the builder, about
 * and stretch player screens. Its root is the header itself, so an include may give it another id.
 */
package com.fendenia.sportdiary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fendenia.sportdiary.R;

/**
 * Typed access to the shared page header's back icon, close text and title. The screens that
 * include it reach it through their own bindings' pageHeader field, which is filled by bind on the
 * included root view.
 */
public final class ViewPageHeaderBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * The header field is the root view itself, so it stays valid whatever id an include gives to
     * that root.
     */
    @NonNull
    public final LinearLayout header;

    @NonNull
    public final TextView btnClose;

    @NonNull
    public final ImageView ivBack;

    @NonNull
    public final TextView tvTitle;

    private ViewPageHeaderBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout header, @NonNull TextView btnClose, @NonNull ImageView ivBack, @NonNull TextView tvTitle) {
        this.rootView = rootView;
        this.header = header;
        this.btnClose = btnClose;
        this.ivBack = ivBack;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewPageHeaderBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewPageHeaderBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated unattached and added by hand afterwards, so bind gets the header root and not
        // the parent.
        View root = inflater.inflate(R.layout.view_page_header, parent, false);
        // A null parent with attachToParent set to true throws here.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewPageHeaderBinding bind(@NonNull View rootView) {
        int id;
        // A missing child breaks out with its id kept in id. When all three are found, the method
        // returns inside the block, so only a failure gets past it.
        missingId: {
            id = R.id.btn_close;
            TextView btnClose = ViewBindings.findChildViewById(rootView, id);
            if (btnClose == null) {
                break missingId;
            }

            id = R.id.iv_back;
            ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
            if (ivBack == null) {
                break missingId;
            }

            id = R.id.tv_title;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            // The same root is passed for both rootView and header, and it must be a LinearLayout
            // or the cast throws.
            return new ViewPageHeaderBinding((LinearLayout) rootView, (LinearLayout) rootView, btnClose, ivBack, tvTitle);
        }
        // The resource name of the missing child goes into the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
