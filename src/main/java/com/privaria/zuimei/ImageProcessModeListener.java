/*
 * Switches the image editor between its four tools when the tool radio group changes. First, the
 * checked button id is mapped to a mode number (0 beautify, 1 frame, 2 card, 3 makeup). At the
 * same step the text-input controls and the card view's draw and touch flags are set for that
 * tool. The switch that follows then shows the option strip for that mode and sets the navigation
 * arrows. For an id outside the four, the mode stays -1, so no case in the switch runs and nothing
 * on screen changes.
 */
package com.privaria.zuimei;

import android.util.Log;
import android.view.View;
import android.widget.RadioGroup;

final class ImageProcessModeListener implements RadioGroup.OnCheckedChangeListener {

    private ImageProcess process;

    ImageProcessModeListener(ImageProcess pProcess) {
        this.process = pProcess;
    }

    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {
        // Stays -1 for an unrecognised id, and -1 matches no case in the switch below.
        int newMode = -1;
        if (checkedId == R.id.button_beautify) {
            newMode = 0;
            process.inputTextLayout.setEnabled(false);
            process.inputTextImageView.setVisibility(View.GONE);
            Log.d("ImageProcess", "mBitmapDst in beautify:" + process.processedBitmap);
            process.cardView.touchEnabled = false;
            process.cardView.drawEnabled = true;
        } else if (checkedId == R.id.button_addframe) {
            newMode = 1;
            // Frame mode turns drawing off but leaves touch on, unlike beautify and makeup, which
            // do the opposite.
            process.prepareFrameMode();
            process.inputTextLayout.setEnabled(false);
            process.inputTextImageView.setVisibility(View.GONE);
            process.cardView.drawEnabled = false;
            process.cardView.touchEnabled = true;
        } else if (checkedId == R.id.button_addcard) {
            newMode = 2;

            // With no recorded action, the card text input stays disabled and its hint image is
            // removed from the layout.
            if (process.recordedActionId == 0) {
                process.inputTextLayout.setEnabled(false);
                process.inputTextImageView.setVisibility(View.GONE);
            } else if ((process.recordedActionId != 0) && (ImageProcess.cardText != null)) {
                process.inputTextLayout.setEnabled(true);
                process.inputTextImageView.setVisibility(View.INVISIBLE);
            } else {
                process.inputTextLayout.setEnabled(true);
                process.inputTextImageView.setVisibility(View.VISIBLE);
            }
            // Card mode is the only mode that sets the card view's orientation, and it turns both
            // drawing and touch on.
            process.cardView.orientation = "card";
            process.cardView.drawEnabled = true;
            process.cardView.touchEnabled = true;

        } else if (checkedId == R.id.button_makeup) {
            newMode = 3;
            process.inputTextLayout.setEnabled(false);
            process.inputTextImageView.setVisibility(View.GONE);
            process.cardView.touchEnabled = false;
            process.cardView.drawEnabled = true;
            Log.d("ImageProcess", "mBitmapDst in makeup" + process.processedBitmap);
        }
        // Each known mode makes exactly one of the four option strips visible and hides the other
        // three.
        switch (newMode) {
        case 0:
            process.beautifyScroll.setVisibility(View.VISIBLE);
            process.makeupScroll.setVisibility(View.GONE);
            process.frameScroll.setVisibility(View.GONE);
            process.cardScroll.setVisibility(View.GONE);
            // Only beautify and makeup make the card view visible; frame and card modes leave its
            // visibility as it was before.
            process.cardView.setVisibility(View.VISIBLE);

            process.inputTextLayout.setEnabled(false);
            process.inputTextImageView.setVisibility(View.GONE);
            process.editNaviLeft.setVisibility(View.VISIBLE);
            process.editNaviRight.setVisibility(View.VISIBLE);
            break;
        case 1:
            process.beautifyScroll.setVisibility(View.GONE);
            process.makeupScroll.setVisibility(View.GONE);
            process.frameScroll.setVisibility(View.VISIBLE);
            process.cardScroll.setVisibility(View.GONE);
            process.editNaviLeft.setVisibility(View.VISIBLE);
            process.editNaviRight.setVisibility(View.VISIBLE);
            break;
        case 2:
            process.beautifyScroll.setVisibility(View.GONE);
            process.makeupScroll.setVisibility(View.GONE);
            process.frameScroll.setVisibility(View.GONE);
            process.cardScroll.setVisibility(View.VISIBLE);
            process.editNaviLeft.setVisibility(View.VISIBLE);
            process.editNaviRight.setVisibility(View.VISIBLE);
            break;
        case 3:
            process.beautifyScroll.setVisibility(View.GONE);
            process.makeupScroll.setVisibility(View.VISIBLE);
            process.frameScroll.setVisibility(View.GONE);
            process.cardScroll.setVisibility(View.GONE);
            process.cardView.setVisibility(View.VISIBLE);
            // Makeup hides the navigation arrows but keeps their layout space; all the other modes
            // show them.
            process.editNaviLeft.setVisibility(View.INVISIBLE);
            process.editNaviRight.setVisibility(View.INVISIBLE);
            break;
        }
    }
}
