/*
 * Row view that shows a frame-number heading. The number and the bound text view can arrive in
 * either order, so both setFrameNo and the after-views hook call populateView, which writes the
 * text only once both exist.
 */
package com.zenvetec.snooker.gui.play;

import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvetec.snooker.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.track_list_item_frame_divider)
public class TrackListItemDivider extends LinearLayout {

    @ViewById(R.id.frame_no)
    TextView frameNoTextView;

    /**
     * -1 means no frame number has been set yet, so populateView skips it.
     */
    int frameNo = -1;

    public TrackListItemDivider(ViewGroup parent) {
        super(parent.getContext());
        setLayoutParams(parent.getLayoutParams());
    }

    @AfterViews
    public void init(){
        populateView();
    }
    public void setFrameNo(int frameNo) {
        this.frameNo = frameNo;
        populateView();
    }

    public void populateView() {
        // Example: setFrameNo(3) before the view is bound returns here; once binding calls init,
        // the text becomes the frame_no string formatted with 3.
        if ((frameNoTextView == null)||(frameNo == -1)) return;
        frameNoTextView.setText(getContext().getString(R.string.frame_no, frameNo));
    }

}
