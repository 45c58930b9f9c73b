/*
 * Builds, entirely in code, a panel with three tappable text rows: camera, gallery and cancel.
 * They sit inside a white inner column that is nested in this vertical layout. The one- and
 * three-argument constructors call init, which creates the rows and stores them in fields. The
 * three setters then attach click handlers to those stored rows, so they only work on an instance
 * built by one of those constructors.
 */
package com.quarivio.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import com.yudiz.android.utillib.R;

/**
 * View used to choose image option
 */
public class ImageChooserView extends LinearLayout {
    /**
     * Assigned only in init; the listener setters depend on these being non-null.
     */
    private TextView tvCamera;
    private TextView tvGallery;
    private TextView tvCancel;

    public ImageChooserView(Context context) {
        super(context);
        init(context);
    }

    /* inflating from XML is not supported */
    public ImageChooserView(Context context, AttributeSet attr) throws IllegalAccessException {
        super(context, attr);
        // LayoutInflater builds views through this two-argument constructor, so throwing here
        // makes any layout XML that uses this view fail to inflate.
        throw new IllegalAccessException("Unable to create view using XML");
    }

    public ImageChooserView(Context context, AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);
        init(context);
    }

    /* initialize view components*/
    private void init(Context context) {
        setOrientation(VERTICAL);
        // Padding and margin values throughout are raw pixels, so the on-screen size changes with
        // display density.
        setPadding(10, 10, 10, 10);
        LayoutParams selfParems = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        selfParems.setMargins(16, 16, 16, 16);
        this.setLayoutParams(selfParems);
        LinearLayout parentLayout = new LinearLayout(context);
        parentLayout.setOrientation(VERTICAL);
        parentLayout.setBackgroundColor(Color.WHITE);
        LayoutParams parentParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        parentParams.setMargins(30, 30, 30, 30);
        parentLayout.setPadding(30, 30, 30, 30);
        parentLayout.setLayoutParams(parentParams);
        tvCamera = new TextView(context);
        LayoutParams cameraParems = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The bottom margin is zero, so the gap between rows comes from top margins and padding
        // only.
        cameraParems.setMargins(10, 10, 10, 0);
        tvCamera.setLayoutParams(cameraParems);
        tvCamera.setPadding(20, 20, 20, 20);
        tvCamera.setText(getResources().getString(R.string.photo_dialog_camera));
        tvCamera.setTextSize(20f);
        tvCamera.setTextColor(Color.parseColor("#ff3366"));
        parentLayout.addView(tvCamera);
        tvGallery = new TextView(context);
        LayoutParams galleryParems = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        galleryParems.setMargins(10, 10, 10, 0);
        tvGallery.setLayoutParams(galleryParems);
        tvGallery.setPadding(20, 20, 20, 20);
        tvGallery.setText(getResources().getString(R.string.photo_dialog_gallery));
        tvGallery.setTextColor(Color.parseColor("#31e0c3"));
        tvGallery.setTextSize(20f);
        parentLayout.addView(tvGallery);
        Space space = new Space(context);
        // A 6000-pixel-wide spacer is wider than the parent allows, so it stretches the
        // wrap_content column to the full width available.
        space.setLayoutParams(new ViewGroup.LayoutParams(6000, 1));
        parentLayout.addView(space);
        tvCancel = new TextView(context);
        tvCancel.setTextSize(17f);
        LayoutParams cancleParems = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // END gravity pushes cancel to the trailing edge, which is visible only because the spacer
        // widened the column.
        cancleParems.gravity = Gravity.END;
        cancleParems.setMargins(10, 0, 0, 0);
        tvCancel.setLayoutParams(cancleParems);
        tvCancel.setPadding(20, 20, 20, 20);
        tvCancel.setText(getResources().getString(R.string.photo_dialog_cancel));
        tvCancel.setTextColor(Color.parseColor("#524154"));
        parentLayout.addView(tvCancel);


        // The inner column is attached after all its children are added, making it this view's
        // only child.
        addView(parentLayout);
    }

    public void setCameraSelectListener(View.OnClickListener clickListener) {
        // A null listener is ignored, so these setters cannot clear a handler that is already set.
        if (clickListener != null) {
            tvCamera.setOnClickListener(clickListener);
        }
    }

    public void setGallerySelectListener(View.OnClickListener clickListener) {
        if (clickListener != null) {
            tvGallery.setOnClickListener(clickListener);
        }
    }

    public void setCancleClickListener(View.OnClickListener clickListener) {
        if (clickListener != null) {
            tvCancel.setOnClickListener(clickListener);
        }
    }
}
