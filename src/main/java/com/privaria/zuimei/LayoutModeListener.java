/*
 * Switches AddLayout between template mode and free-drag mode when its radio group changes. Each
 * mode shows its own views and hides the other mode's.
 */
package com.privaria.zuimei;

import android.util.Log;
import android.view.View;
import android.widget.RadioGroup;

final class LayoutModeListener implements RadioGroup.OnCheckedChangeListener{

  private AddLayout layout;
  
  LayoutModeListener(AddLayout addLayout){
    layout = addLayout; 
  }
  
  @Override
  public void onCheckedChanged(RadioGroup group, int checkedId) {
    // Any other checked id stays -1 and falls to default, which leaves every view's visibility
    // unchanged.
    int id = -1;
    if (checkedId == R.id.button_template) {
      id = 0;
    } else if (checkedId == R.id.button_freedom) {
      id = 1;
    }

    switch (id) {
    case 2:
    case 0:
      // 模板
      Log.d("AddLayout","template action invoked");
      layout.layoutContainer.setVisibility(View.GONE);
      layout.freedomScroll.setVisibility(View.GONE);
      layout.scrollView.setVisibility(View.GONE);
      layout.freedomDraw.setVisibility(View.GONE);
      layout.imagePreview.setVisibility(View.GONE);

      layout.templateLayout.setVisibility(View.VISIBLE);
      layout.templateInflateLayout.setVisibility(View.VISIBLE);
      layout.changeTemplateButton.setVisibility(View.VISIBLE);
      layout.changeImageButton.setVisibility(View.VISIBLE);
 
      // Clearing before inflateTemplate keeps repeated switches into template mode from stacking
      // views left by an earlier selection.
      layout.templateInflateLayout.removeAllViews();
      layout.inflateTemplate();
      break;
    // Free-drag mode only hides the template views and keeps their children; they are cleared and
    // rebuilt on the next switch back to template mode.
    case 1:
      // 自由拖拽
      Log.d("AddLayout","freedom action invoked");
      layout.layoutContainer.setVisibility(View.VISIBLE);
      layout.freedomScroll.setVisibility(View.VISIBLE);
      layout.freedomDraw.setVisibility(View.VISIBLE);
      layout.scrollView.setVisibility(View.GONE);
      layout.imagePreview.setVisibility(View.GONE);

      layout.templateLayout.setVisibility(View.GONE);
      layout.templateInflateLayout.setVisibility(View.GONE);    
      layout.changeTemplateButton.setVisibility(View.GONE);
      layout.changeImageButton.setVisibility(View.GONE);
      break;
    default:
      break;
    }
  }

}
